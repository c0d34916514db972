/*
 * Checks the references on a request's method and body. The method refers to its request target. A
 * body variable refers to its defining property in the environment file.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.json.psi.JsonProperty;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.*;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.psi.impl.HttpMethodImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.*;

public class HttpRequestReferenceContributorTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  @Test
  public void referencesMethodUrlAndBodyVariables() throws Exception {
    Path root = temp.getRoot().toPath();
    // This environment file defines the variable that the body reference must resolve into.
    Files.writeString(root.resolve("http-client.env.json"), "{\"dev\": {\"host\": \"h\", \"token\": \"t\"}}");
    Files.writeString(root.resolve("a.http"), "POST https://api.example.com/users\n\n{\"token\": \"{{token}}\", \"id\": \"{{$uuid}}\"}\n");
    PsiFile file = PsiManager.getInstance(new Project(root)).findFile(LocalFileSystem.getInstance().findFileByIoFile(root.resolve("a.http").toFile()));

    PsiReference[] method = PsiTreeUtil.findChildOfType(file, HttpMethod.class).getReferences();
    assertEquals(1, method.length);
    assertEquals("https://api.example.com/users", method[0].getCanonicalText());
    // The method's one reference has the full target text as its canonical text and resolves to
    // the target element itself.
    assertSame(PsiTreeUtil.findChildOfType(file, HttpRequestTarget.class), method[0].resolve());
    // A method node built with no parent has no request target, so it gets no references.
    assertEquals(0, new HttpMethodImpl(new ASTNode(HttpRequestElementTypes.METHOD, null)).getReferences().length);

    PsiReference[] body = PsiTreeUtil.findChildOfType(file, HttpMessageBody.class).getReferences();
    // Only {{token}} yields a reference; the dynamic {{$uuid}} in the same body does not, so the
    // count is one.
    assertEquals(1, body.length);
    JsonProperty token = (JsonProperty)body[0].resolve();
    assertEquals("token", token.getName());
    // The reference resolves to the JSON property named token inside the environment file, not to
    // anything in a.http.
    assertEquals("http-client.env.json", token.getContainingFile().getName());
  }
}
