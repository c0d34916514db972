// Stand-in for the IDE platform API.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.*;
import com.intellij.openapi.util.UserDataHolderBase;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class VirtualFile extends UserDataHolderBase {
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];
  private final File myFile;

  public VirtualFile(File file) {
    myFile = file.getAbsoluteFile().toPath().normalize().toFile();
  }

  public String getPath() {
    return myFile.getPath().replace(File.separatorChar, '/');
  }

  public String getUrl() {
    return "file://" + getPath();
  }

  public String getName() {
    return myFile.getName();
  }

  public String getPresentableName() {
    return getName();
  }

  public String getNameWithoutExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  public String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  public VirtualFile getParent() {
    File parent = myFile.getParentFile();
    return parent == null ? null : new VirtualFile(parent);
  }

  public VirtualFile[] getChildren() {
    File[] files = myFile.listFiles();
    if (files == null) return EMPTY_ARRAY;
    Arrays.sort(files);
    return Arrays.stream(files).map(VirtualFile::new).toArray(VirtualFile[]::new);
  }

  public VirtualFile findChild(String name) {
    File child = new File(myFile, name);
    return child.exists() ? new VirtualFile(child) : null;
  }

  public VirtualFile findFileByRelativePath(String path) {
    File child = new File(myFile, path);
    return child.exists() ? new VirtualFile(child) : null;
  }

  public VirtualFile findOrCreateChildData(Object requestor, String name) throws IOException {
    File child = new File(myFile, name);
    if (!child.exists()) Files.createFile(child.toPath());
    return new VirtualFile(child);
  }

  public void delete(Object requestor) throws IOException {
    Files.delete(myFile.toPath());
  }

  public LocalFileSystem getFileSystem() {
    return LocalFileSystem.getInstance();
  }

  public String getPresentableUrl() {
    return myFile.getPath();
  }

  public boolean isDirectory() {
    return myFile.isDirectory();
  }

  public boolean exists() {
    return myFile.exists();
  }

  /**
   * Only checks that the file is on disk, unlike the platform, where validity means the file
   * system entry has not been deleted.
   */
  public boolean isValid() {
    return myFile.exists();
  }

  public long getLength() {
    return myFile.length();
  }

  /**
   * Computed from timestamp and length here, unlike the platform, whose stamp is a counter raised
   * on each change.
   */
  public long getModificationStamp() {
    return myFile.lastModified() * 31 + myFile.length();
  }

  public FileType getFileType() {
    return FileTypeManager.getInstance().getFileTypeByFileName(getName());
  }

  public byte[] contentsToByteArray() throws IOException {
    return Files.readAllBytes(myFile.toPath());
  }

  public String loadText() {
    try {
      return new String(contentsToByteArray(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public File toIoFile() {
    return myFile;
  }

  @Override
  public boolean equals(Object o) {
    // Equality is by normalized path here because each lookup makes a new object; the platform
    // keeps one instance per file.
    return o instanceof VirtualFile && ((VirtualFile)o).myFile.equals(myFile);
  }

  @Override
  public int hashCode() {
    return myFile.hashCode();
  }

  @Override
  public String toString() {
    return getPath();
  }
}
