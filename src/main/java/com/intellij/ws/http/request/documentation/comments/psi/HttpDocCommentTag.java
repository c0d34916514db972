package com.intellij.ws.http.request.documentation.comments.psi;

import com.intellij.psi.PsiElement;

/**
 * An {@code @tag} in a comment in front of a request. Unknown tags have this type only.
 */
public interface HttpDocCommentTag extends PsiElement {
}
