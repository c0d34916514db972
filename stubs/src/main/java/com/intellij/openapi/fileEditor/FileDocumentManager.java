// Stand-in for the IDE platform API.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

public class FileDocumentManager {
  private static final FileDocumentManager INSTANCE = new FileDocumentManager();
  private static final Key<VirtualFile> FILE = Key.create("document.file");
  private final Map<VirtualFile, Document> myDocuments = new HashMap<>();
  private final Map<VirtualFile, long[]> myStamps = new HashMap<>();

  public static FileDocumentManager getInstance() {
    return INSTANCE;
  }

  public synchronized Document getDocument(VirtualFile file) {
    Document document = myDocuments.get(file);
    long[] stamps = myStamps.get(file);
    boolean unchanged = document != null && stamps[1] == document.getModificationStamp();
    if (document == null || unchanged && stamps[0] != file.getModificationStamp()) {
      document = new Document(file.exists() ? file.loadText() : "");
      document.putUserData(FILE, file);
      myDocuments.put(file, document);
      myStamps.put(file, new long[]{file.getModificationStamp(), 0});
    }
    return document;
  }

  public VirtualFile getFile(Document document) {
    return document.getUserData(FILE);
  }

  public synchronized List<Document> getOpenDocuments() {
    return new ArrayList<>(myDocuments.values());
  }

  public void saveDocument(Document document) {
    VirtualFile file = getFile(document);
    if (file == null || !file.exists() || file.loadText().equals(document.getText())) return;
    try {
      // This writes straight to disk and bypasses the virtual file system that the platform saves
      // through.
      Files.writeString(file.toIoFile().toPath(), document.getText(), StandardCharsets.UTF_8);
      myStamps.put(file, new long[]{file.getModificationStamp(), document.getModificationStamp()});
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void saveAllDocuments() {
    for (Document document : getOpenDocuments()) saveDocument(document);
  }

  public String getLineSeparator(VirtualFile file, Project project) {
    // The project setting is ignored: any CRLF in the file gives "\r\n", and anything else,
    // including a file that does not exist, gives "\n".
    return file != null && file.exists() && file.loadText().contains("\r\n") ? "\r\n" : "\n";
  }
}
