/*
 * PSI element grouping request messages, which lists the request message children it directly
 * contains, in source order.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.psi.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HttpRequestMessagesGroupImpl extends HttpRequestCompositeElementImpl implements HttpRequestMessagesGroup {
  public HttpRequestMessagesGroupImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public List<HttpRequestMessage> getRequestMessageList() {
    // Messages nested deeper than one level are not included; with none, the list is empty.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HttpRequestMessage.class);
  }
}
