/*
 * Builds a file-based index whose keys are the host strings written in HTTP request files, with no
 * stored values. The platform passes each file accepted by the input filter to the indexer. The
 * filter admits only the HTTP request file type and skips files directly inside the collection
 * directory. The indexer turns the file's PSI into host strings through getHostNames.
 * getHostsFromIndex reads the keys back for one project.
 */
package com.intellij.ws.http.request.completion;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;
import com.intellij.util.io.VoidDataExternalizer;
import com.intellij.ws.http.request.HttpRequestCollectionProvider;
import com.intellij.ws.http.request.HttpRequestFileType;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.HttpRequestPsiUtils;
import com.intellij.ws.http.request.psi.HttpHost;
import com.intellij.ws.http.request.psi.HttpPort;
import com.intellij.ws.http.request.psi.HttpRequestBlock;
import com.intellij.ws.http.request.psi.HttpRequestTarget;
import com.intellij.ws.http.request.psi.HttpScheme;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class HttpRequestHostIndex extends FileBasedIndexExtension<String, Void> {
  @NonNls public static final ID<String, Void> KEY = ID.create("http.request.completion.host");

  /**
   * The indexed hosts that some file of the project scope holds.
   */
  @NotNull
  public static Collection<String> getHostsFromIndex(@NotNull Project project) {
    FileBasedIndex index = FileBasedIndex.getInstance();
    GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
    // The filter keeps a key only if getContainingFiles finds it in at least one file of the
    // project scope, so keys held only by files outside that scope are dropped; the collected set
    // has no defined order.
    return index.getAllKeys(KEY, project).stream()
      .filter(key -> !index.getContainingFiles(KEY, key, scope).isEmpty())
      .collect(Collectors.toSet());
  }

  /**
   * The hosts that the requests of the file name, with their scheme and port when they have them.
   */
  @NotNull
  public static Collection<String> getHostNames(@NotNull HttpRequestPsiFile psiFile) {
    HttpRequestBlock[] requestBlocks = HttpRequestPsiUtils.getRequestBlocks(psiFile);
    // Insertion-ordered set, so a host written by several requests appears once, at the place of
    // its first request.
    Set<String> result = new LinkedHashSet<>();
    for (HttpRequestBlock block : requestBlocks) {
      // The null checks cascade, so a block without a target, or a target without a host, is
      // skipped instead of failing.
      final HttpRequestTarget requestTarget = block != null ? block.getRequest().getRequestTarget() : null;
      final HttpHost host = requestTarget != null ? requestTarget.getHost() : null;
      final HttpScheme scheme = requestTarget != null ? requestTarget.getScheme() : null;
      final HttpPort port = requestTarget != null ? requestTarget.getPort() : null;
      if (host != null) result.add((scheme != null ? scheme.getText() + "://" : "") + host.getText() + (port != null ? ":" + port.getText() : ""));
    }
    return result;
  }

  @NotNull
  @Override
  public ID<String, Void> getName() {
    return KEY;
  }

  @NotNull
  @Override
  public DataIndexer<String, Void, FileContent> getIndexer() {
    return new DataIndexer<String, Void, FileContent>() {
      @NotNull
      @Override
      public Map<String, Void> map(@NotNull FileContent inputData) {
        final PsiFile psiFile = inputData.getPsiFile();
        // Content whose PSI is not an HTTP request file adds no keys.
        if (!(psiFile instanceof HttpRequestPsiFile)) return Collections.emptyMap();
        Map<String, Void> result = new HashMap<>();
        // The value type is Void, so each host maps to null and only the key set is kept.
        for (String host : getHostNames((HttpRequestPsiFile)psiFile)) result.put(host, null);
        return result;
      }
    };
  }

  @NotNull
  @Override
  public KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @NotNull
  @Override
  public DataExternalizer<Void> getValueExternalizer() {
    return VoidDataExternalizer.INSTANCE;
  }

  @Override
  public int getVersion() {
    // Raising this number makes the platform rebuild the stored index, which is needed whenever
    // the key format produced by getHostNames changes.
    return 4;
  }

  @NotNull
  @Override
  public FileBasedIndex.InputFilter getInputFilter() {
    return new DefaultFileTypeSpecificInputFilter(new FileType[]{HttpRequestFileType.INSTANCE}) {
      @Override
      public boolean acceptInput(@NotNull VirtualFile file) {
        return super.acceptInput(file) && !isCollectionFile(file);
      }

      private boolean isCollectionFile(@NotNull VirtualFile file) {
        final VirtualFile parent = file.getParent();
        final VirtualFile collection = HttpRequestCollectionProvider.COLLECTION.getValue();
        // A file counts as a collection file when its parent directory has the same URL as the
        // COLLECTION value; a file with no parent, or an unset collection, is still indexed.
        return parent != null && collection != null &&
               parent.getUrl().equals(collection.getUrl());
      }
    };
  }

  @Override
  public boolean dependsOnFileContent() {
    // True because the keys come from parsing the file's PSI, not from its name or path.
    return true;
  }
}
