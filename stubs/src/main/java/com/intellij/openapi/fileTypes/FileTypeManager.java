// Stand-in for the IDE platform API.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.extensions.impl.PluginXml;

import java.util.*;

public class FileTypeManager {
  private static final FileTypeManager INSTANCE = new FileTypeManager();
  private final Map<String, FileType> myByExtension = new LinkedHashMap<>();

  public static FileTypeManager getInstance() {
    return INSTANCE;
  }

  private FileTypeManager() {
    registerFileType(com.intellij.json.JsonFileType.INSTANCE, "json");
    registerFileType(PlainTextFileType.INSTANCE, "txt");
    registerFileType(com.intellij.ide.highlighter.XmlFileType.INSTANCE, "xml", "wsdl", "xsd");
    for (Map<String, String> entry : PluginXml.extensions("com.intellij.fileType")) {
      FileType type = entry.containsKey("implementationClass") ? (FileType)PluginXml.instantiate(entry) : findFileTypeByName(entry.get("name"));
      for (String extension : entry.getOrDefault("extensions", "").split(";")) {
        if (!extension.isEmpty()) myByExtension.put(extension, type);
      }
    }
    FileTypeConsumer consumer = new FileTypeConsumer() {
      @Override
      public void consume(FileType fileType, String extensions) {
        registerFileType(fileType, extensions.split(";"));
      }

      @Override
      public FileType getStandardFileTypeByName(String name) {
        return myByExtension.values().stream().filter(type -> type.getName().equals(name)).findFirst().orElse(null);
      }
    };
    for (Map<String, String> entry : PluginXml.extensions("com.intellij.fileTypeFactory")) {
      ((FileTypeFactory)PluginXml.instantiate(entry)).createFileTypes(consumer);
    }
  }

  private FileType findFileTypeByName(String name) {
    return myByExtension.values().stream().filter(type -> type.getName().equals(name)).findFirst().orElse(null);
  }

  public void registerFileType(FileType type, String... extensions) {
    for (String extension : extensions) myByExtension.put(extension, type);
  }

  public FileType getFileTypeByExtension(String extension) {
    // An unknown extension gives null here; the platform returns UnknownFileType.INSTANCE.
    return myByExtension.get(extension);
  }

  public FileType getFileTypeByFileName(String name) {
    int dot = name.lastIndexOf('.');
    // Only the text after the last dot is looked up, so whole file names and multi-dot patterns
    // that the platform matches are not recognised.
    FileType type = dot < 0 ? null : myByExtension.get(name.substring(dot + 1));
    return type != null ? type : UnknownFileType.INSTANCE;
  }
}
