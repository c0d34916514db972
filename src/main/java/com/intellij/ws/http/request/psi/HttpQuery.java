package com.intellij.ws.http.request.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The query of a target, from the question mark.
 */
public interface HttpQuery extends HttpRequestCompositeElement {
  @NotNull
  List<HttpQueryParameter> getQueryParameterList();
}
