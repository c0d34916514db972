/*
 * PSI for a multipart body. Its fields are its direct HttpMultipartField children, collected into
 * a new list in document order on each call; the list is empty when there are none.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.psi.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HttpMultipartMessageImpl extends HttpRequestCompositeElementImpl implements HttpMultipartMessage {
  public HttpMultipartMessageImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public List<HttpMultipartField> getMultipartFieldList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HttpMultipartField.class);
  }
}
