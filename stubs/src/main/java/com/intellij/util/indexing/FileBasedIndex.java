// Stand-in for the IDE platform API.
package com.intellij.util.indexing;

import com.intellij.openapi.extensions.impl.PluginXml;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.*;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.*;

public class FileBasedIndex {
  private static final FileBasedIndex INSTANCE = new FileBasedIndex();
  private List<FileBasedIndexExtension<?, ?>> myExtensions;

  public interface InputFilter {
    boolean acceptInput(VirtualFile file);
  }

  public static FileBasedIndex getInstance() {
    return INSTANCE;
  }

  public <K> Collection<K> getAllKeys(ID<K, ?> id, Project project) {
    Set<K> keys = new LinkedHashSet<>();
    for (Map<K, ?> map : index(id, project).values()) keys.addAll(map.keySet());
    return keys;
  }

  public <K, V> Collection<VirtualFile> getContainingFiles(ID<K, V> id, K key, GlobalSearchScope scope) {
    List<VirtualFile> files = new ArrayList<>();
    for (Map.Entry<VirtualFile, Map<K, ?>> entry : index(id, scope.getProject()).entrySet()) {
      if (entry.getValue().containsKey(key) && scope.contains(entry.getKey())) files.add(entry.getKey());
    }
    return files;
  }

  @SuppressWarnings("unchecked")
  private synchronized <K> Map<VirtualFile, Map<K, ?>> index(ID<K, ?> id, Project project) {
    if (myExtensions == null) {
      myExtensions = new ArrayList<>();
      for (Map<String, String> entry : PluginXml.extensions("com.intellij.fileBasedIndex")) {
        myExtensions.add((FileBasedIndexExtension<?, ?>)PluginXml.instantiate(entry));
      }
    }
    Map<VirtualFile, Map<K, ?>> result = new LinkedHashMap<>();
    VirtualFile base = project.getBasePath() != null ? LocalFileSystem.getInstance().findFileByPath(project.getBasePath()) : null;
    for (FileBasedIndexExtension<?, ?> extension : myExtensions) {
      if (extension.getName() == id && base != null) collect(base, (FileBasedIndexExtension<K, ?>)extension, project, result);
    }
    return result;
  }

  private static <K> void collect(VirtualFile directory, FileBasedIndexExtension<K, ?> extension, Project project, Map<VirtualFile, Map<K, ?>> result) {
    for (VirtualFile child : directory.getChildren()) {
      if (child.isDirectory()) {
        // Only files under the project base path are indexed here, and directories whose names
        // start with a dot are skipped.
        if (!child.getName().startsWith(".")) collect(child, extension, project, result);
      }
      else if (extension.getInputFilter().acceptInput(child)) {
        result.put(child, extension.getIndexer().map(new FileContent(PsiManager.getInstance(project).findFile(child))));
      }
    }
  }
}
