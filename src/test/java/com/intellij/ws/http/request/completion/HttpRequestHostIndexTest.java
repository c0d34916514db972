/*
 * Checks that the host index collects the scheme-and-authority part of each request in the
 * project's request files, and that its input filter rejects files of the bundled request
 * collection.
 */
package com.intellij.ws.http.request.completion;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.ws.http.request.HttpRequestCollectionProvider;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import static org.junit.Assert.*;

public class HttpRequestHostIndexTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  @Test
  public void indexesProjectHostsButNotTheCollection() throws Exception {
    Path root = temp.getRoot().toPath();
    Files.writeString(root.resolve("a.http"), "GET https://api.example.com/users\n");
    Files.createDirectories(root.resolve("sub"));
    // The request line has no scheme and has a path and query, and the comment line above it adds
    // no host.
    Files.writeString(root.resolve("sub/b.http"), "# hello\nPOST localhost:8080/items?x=1\n");
    // Only scheme and authority are kept: the path is dropped from both files, and the query from
    // the second.
    assertEquals(Set.of("https://api.example.com", "localhost:8080"), HttpRequestHostIndex.getHostsFromIndex(new Project(root)));

    HttpRequestHostIndex index = new HttpRequestHostIndex();
    assertTrue(index.getInputFilter().acceptInput(LocalFileSystem.getInstance().findFileByIoFile(root.resolve("a.http").toFile())));
    // A file from the bundled collection is refused by the filter, so its hosts never reach the
    // index.
    assertFalse(index.getInputFilter().acceptInput(HttpRequestCollectionProvider.COLLECTION.getValue().findChild("get-requests.http")));
  }
}
