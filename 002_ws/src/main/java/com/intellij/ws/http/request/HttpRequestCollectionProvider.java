package com.intellij.ws.http.request;

import com.intellij.openapi.util.NullableLazyValue;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

import org.jetbrains.annotations.Nullable;

/**
 * The folder of example request files shipped with the plug-in, when it is a folder on disk.
 */
public final class HttpRequestCollectionProvider {
  public static final NullableLazyValue<VirtualFile> COLLECTION = new NullableLazyValue<VirtualFile>() {
    @Nullable
    @Override
    protected VirtualFile compute() {
      URL url = HttpRequestCollectionProvider.class.getResource("/com/intellij/ws/http/request/collection");
      try {
        return url != null && "file".equals(url.getProtocol()) ? LocalFileSystem.getInstance().findFileByIoFile(new File(url.toURI())) : null;
      }
      catch (URISyntaxException e) {
        return null;
      }
    }
  };

  private HttpRequestCollectionProvider() {
  }
}
