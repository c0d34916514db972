package com.intellij.ws.http.request.documentation.comments;

import com.intellij.psi.PsiElement;
import com.intellij.ws.http.request.documentation.comments.psi.HttpDocCommentTag;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * The comment lines in front of a request, with the tags they hold.
 */
public interface HttpDocComment extends PsiElement {
  @NotNull
  Collection<HttpDocCommentTag> getTags();
}
