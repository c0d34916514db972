/*
 * Finds, on first use, the folder of example request files that sits beside this class as a
 * resource named collection, and keeps it as a virtual file. The lookup runs once, and a null
 * result is kept as well.
 */
package com.intellij.ws.http.request;

import com.intellij.openapi.util.NullableLazyValue;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.net.URL;

import org.jetbrains.annotations.Nullable;

/**
 * The folder of example request files shipped with the plug-in.
 */
public final class HttpRequestCollectionProvider {
  public static final NullableLazyValue<VirtualFile> COLLECTION = new NullableLazyValue<>() {
    @Nullable
    @Override
    protected VirtualFile compute() {
      // The relative name is resolved against this class's package; a missing resource gives null
      // rather than an error.
      URL url = HttpRequestCollectionProvider.class.getResource("collection");
      return url != null ? VirtualFileManager.getInstance().findFileByUrl(VfsUtilCore.pathToUrl(url.getPath())) : null;
    }
  };

  private HttpRequestCollectionProvider() {
  }
}
