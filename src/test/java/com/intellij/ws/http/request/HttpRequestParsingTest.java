/*
 * Parses HTTP request text into PSI with the dummy-file factory and checks the resulting tree:
 * request blocks, method, URL parts, headers, bodies, doc-comment tags, separators and variable
 * ranges. All tests share one project rooted at the system temporary directory.
 */
package com.intellij.ws.http.request;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.documentation.comments.HttpDocComment;
import com.intellij.ws.http.request.documentation.comments.psi.HttpDocNoRedirectTag;
import com.intellij.ws.http.request.psi.*;
import com.intellij.ws.http.request.psi.impl.HttpRequestPsiImplUtil;
import org.junit.Test;

import java.nio.file.Path;
import java.util.List;

import static org.junit.Assert.*;

public class HttpRequestParsingTest {
  private final Project project = new Project(Path.of(System.getProperty("java.io.tmpdir")));

  @Test
  public void parsesTwoRequests() {
    HttpRequestPsiFile file = HttpRequestPsiFactory.createDummyFile(project,
      "# @no-redirect\nGET http://{{host}}:8080/users?id=1 HTTP/1.1\nAccept: application/json\nX-Token: {{token}}\n\n{\n  \"a\": 1\n}\n\n###\nPOST /upload\nContent-Type: application/json\n\n< ./body.json\n");
    HttpRequestBlock[] blocks = HttpRequestPsiUtils.getRequestBlocks(file);
    assertEquals(2, blocks.length);
    HttpRequest first = blocks[0].getRequest();
    assertEquals("GET", first.getHttpMethod());
    HttpRequestTarget target = first.getRequestTarget();
    assertEquals("http", target.getScheme().getText());
    assertEquals("{{host}}", target.getHost().getText());
    assertEquals("host", PsiTreeUtil.findChildOfType(target.getHost(), HttpVariable.class).getName());
    assertEquals("/users", target.getPathAbsolute().getText());
    // The empty substitutor leaves variables as written, which is why the header value below reads
    // {{token}}.
    assertEquals("id", target.getQuery().getQueryParameterList().get(0).getKey(HttpRequestVariableSubstitutor.empty()));
    List<HttpHeaderField> headers = first.getHeaderFieldList();
    assertEquals(2, headers.size());
    assertEquals("Accept", headers.get(0).getName());
    assertEquals("application/json", headers.get(0).getValue(HttpRequestVariableSubstitutor.empty()));
    // Header lookup ignores case: x-token finds X-Token.
    assertEquals("{{token}}", first.getHeaderField("x-token").getValue(HttpRequestVariableSubstitutor.empty()));
    HttpRequestMessagesGroup body = (HttpRequestMessagesGroup)first.getRequestBody();
    // The body spans from after the blank line up to the blank line before the separator, without
    // trailing newlines.
    assertEquals("{\n  \"a\": 1\n}", body.getRequestMessageList().get(0).getText());
    HttpDocComment comment = HttpRequestPsiUtils.findDocComment(first);
    // The # @no-redirect line above the request is its doc comment, parsed into a no-redirect tag.
    assertTrue(comment.getTags().iterator().next() instanceof HttpDocNoRedirectTag);

    HttpRequest second = blocks[1].getRequest();
    assertEquals("POST", second.getHttpMethod());
    HttpInputFile input = (HttpInputFile)((HttpRequestMessagesGroup)second.getRequestBody()).getRequestMessageList().get(0);
    assertEquals("./body.json", input.getFilePath().getPresentablePath());
    assertNull(HttpRequestPsiUtils.findDocComment(second));
    // Each block after the first starts at its separator, so the first block's next separator
    // offset equals the second block's start; the last block has no next separator and gets -1.
    assertEquals(blocks[1].getTextRange().getStartOffset(), HttpRequestPsiUtils.getNextSeparatorStartOffset(blocks[0]));
    assertEquals(-1, HttpRequestPsiUtils.getNextSeparatorStartOffset(blocks[1]));
    assertSame(first, HttpRequestPsiUtils.getFirstRequest(file));
    // Parsing keeps the text unchanged.
    assertEquals(file.getText(), "# @no-redirect\nGET http://{{host}}:8080/users?id=1 HTTP/1.1\nAccept: application/json\nX-Token: {{token}}\n\n{\n  \"a\": 1\n}\n\n###\nPOST /upload\nContent-Type: application/json\n\n< ./body.json\n");
  }

  @Test
  public void lineBreakAloneIsWhitespace() {
    PsiElement[] children = HttpRequestPsiFactory.createDummyFile(project, "\n").getChildren();
    assertEquals(1, children.length);
    assertTrue(children[0] instanceof PsiWhiteSpace);
  }

  @Test
  public void garbageAfterSchemeIsAnError() {
    HttpRequestPsiFile file = HttpRequestPsiFactory.createDummyFile(project, "GET http:// garbage here\n");
    // Garbage after the scheme must produce at least one error element.
    assertFalse(PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class).isEmpty());
  }

  @Test
  public void urlIsRebuiltFromTarget() {
    HttpRequest request = HttpRequestPsiUtils.getFirstRequest(HttpRequestPsiFactory.createDummyFile(project, "GET http://localhost:8000/a/b?x=1"));
    assertEquals("http://localhost:8000/a/b?x=1", HttpRequestPsiImplUtil.getHttpUrl(request, HttpRequestVariableSubstitutor.empty()));
  }

  @Test
  public void variableRangesInBody() {
    String body = "a {{x}} {{ }} {{ $uuid }}";
    List<TextRange> ranges = HttpRequestPsiUtils.collectVariablesRangesInMessageBody(body);
    // In "a {{x}} {{ }} {{ $uuid }}", {{x}} spans offsets 2 to 7 and {{ $uuid }} spans 14 to 25;
    // the empty {{ }} at 8 to 13 is not collected.
    assertEquals(List.of(new TextRange(2, 7), new TextRange(14, 25)), ranges);
    assertEquals("x", HttpRequestPsiUtils.getVariableNameRange(body, ranges.get(0)).substring(body));
    // Inside a range the plain name is x, while the dynamic name drops the dollar sign and the
    // spaces to give uuid.
    assertEquals("uuid", HttpRequestPsiUtils.getDynamicVariableNameRange(body, ranges.get(1)).substring(body));
  }
}
