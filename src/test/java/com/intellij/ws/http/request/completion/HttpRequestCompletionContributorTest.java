/*
 * Tests completion in request files: methods, schemes, hosts, header names and values, variables
 * and comment tags. The complete helper writes a.http, runs CompletionService at the marker and
 * keys the results by lookup string. Two cases then open an editor on that same file and insert
 * one result, so complete must run before those steps.
 */
package com.intellij.ws.http.request.completion;

import com.intellij.codeInsight.completion.CompletionService;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import static org.junit.Assert.*;

public class HttpRequestCompletionContributorTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  /**
   * Holds the file from the most recent complete call, so a test can open an editor on it
   * afterwards.
   */
  private PsiFile myFile;

  /** Completes at the '|' of the text, written as a.http into a new project. */
  private Map<String, LookupElementBuilder> complete(String text) throws Exception {
    File file = new File(temp.getRoot(), "a.http");
    Files.writeString(file.toPath(), text.replace("|", ""));
    // Each call builds a new Project over the temporary root, so other files written there first
    // (other.http, the env file) are visible to completion.
    myFile = PsiManager.getInstance(new Project(temp.getRoot().toPath())).findFile(LocalFileSystem.getInstance().findFileByIoFile(file));
    // LinkedHashMap keeps the order in which completion returned items, which the comment-tag case
    // depends on; if a lookup string repeats, the later item replaces the earlier one.
    Map<String, LookupElementBuilder> result = new LinkedHashMap<>();
    for (LookupElement item : CompletionService.complete(myFile, text.indexOf('|'))) {
      // The cast assumes every completion item is a LookupElementBuilder; any other kind would
      // throw ClassCastException here.
      result.put(item.getLookupString(), (LookupElementBuilder)item);
    }
    return result;
  }

  @Test
  public void completesMethodsSchemesHostsAndHeaders() throws Exception {
    // This second request file gives host completion a host it can offer from the project.
    Files.writeString(temp.getRoot().toPath().resolve("other.http"), "GET https://api.example.com/users\n");
    Map<String, LookupElementBuilder> start = complete("|");
    // At the start of an empty file both methods (shown bold) and schemes are offered; a scheme's
    // presentable text includes the "://".
    assertTrue(start.get("GET").isBold());
    assertEquals("http://", start.get("http").getPresentableText());
    Map<String, LookupElementBuilder> afterMethod = complete("GET |");
    // Once a method is written, schemes are offered and methods are not.
    assertTrue(afterMethod.containsKey("https") && !afterMethod.containsKey("POST"));
    Map<String, LookupElementBuilder> hosts = complete("GET http://|x.org:9090/");
    assertTrue(hosts.containsKey("localhost") && hosts.containsKey("https://api.example.com"));
    // The host already in the request being edited is not offered back, while hosts from other
    // files are.
    assertFalse(hosts.containsKey("http://x.org:9090"));
    assertTrue(complete("GET http://|").keySet().containsAll(List.of("localhost", "https://api.example.com")));
    assertTrue(complete("GET http://h\nContent-Type: |").keySet().containsAll(List.of("application/json", "charset")));

    Map<String, LookupElementBuilder> names = complete("GET http://h\n|");
    // Header names are offered at the start of a line after the request line; a deprecated one is
    // struck out.
    assertTrue(names.get("Warning").isStrikeout() && !names.get("Accept").isStrikeout());
    Editor editor = new Editor(myFile.getProject(), FileDocumentManager.getInstance().getDocument(myFile.getVirtualFile()));
    editor.getCaretModel().moveToOffset(13);
    CompletionService.insert(editor, names.get("Accept"));
    // Inserting a header name also adds ": " after it.
    assertEquals("GET http://h\nAccept: ", editor.getDocument().getText());
  }

  @Test
  public void completesVariablesAndDocTags() throws Exception {
    // The "dev" environment defines two variables, which become completion items inside {{ }}.
    Files.writeString(temp.getRoot().toPath().resolve("http-client.env.json"), "{\"dev\": {\"token\": \"t\", \"host\": \"h\"}}");
    // Empty braces offer both environment variables and dynamic variables, the latter with their
    // '$'.
    assertTrue(complete("GET http://h/{{|}}").keySet().containsAll(List.of("host", "token", "$uuid")));
    Map<String, LookupElementBuilder> dynamic = complete("GET http://h/{{$|}}");
    // After a typed '$', lookup strings omit the '$', but the presentable text keeps it.
    assertEquals(Set.of("uuid", "timestamp", "randomInt"), dynamic.keySet());
    assertEquals("$timestamp", dynamic.get("timestamp").getPresentableText());
    // Inside a JSON string in the body, the prefix "to" narrows the items to the one matching
    // variable.
    assertEquals(Set.of("token"), complete("POST http://h\n\n{\"a\": \"{{to|\"}").keySet());
    // In a comment line above a request, the four tags come in this exact order.
    assertEquals(List.of("@no-redirect", "@no-log", "@no-cookie-jar", "@use-os-credentials"),
                 List.copyOf(complete("# |\nGET http://h").keySet()));
    Map<String, LookupElementBuilder> beforePort = complete("GET http://loc|:8080/a");
    Editor editor = new Editor(myFile.getProject(), FileDocumentManager.getInstance().getDocument(myFile.getVirtualFile()));
    editor.getCaretModel().moveToOffset(14);
    CompletionService.insert(editor, beforePort.get("localhost"));
    // The inserted host replaces only the prefix "loc", and the port and path after the caret stay
    // as they were.
    assertEquals("GET http://localhost:8080/a", editor.getDocument().getText());
  }
}
