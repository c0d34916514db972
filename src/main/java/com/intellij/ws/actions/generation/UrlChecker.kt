package com.intellij.ws.actions.generation

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.ws.http.request.HttpRequestPsiFactory
import com.intellij.ws.http.request.HttpRequestPsiUtils
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor
import com.intellij.ws.http.request.psi.HttpRequest
import com.intellij.ws.http.request.psi.impl.HttpRequestPsiImplUtil

object UrlChecker {

  fun isValidRequest(project: Project, url: String = "/intellijRulez", authority: String = "localhost:8000"): Boolean {

    // Building and reading PSI needs read access, so outside a read action the check reports false
    // instead.
    if (!ApplicationManager.getApplication().isReadAccessAllowed) return false
    val urlToCheck = "http://$authority$url"
    val httpRequest = "GET $urlToCheck"
    val dummyFile = HttpRequestPsiFactory.createDummyFile(project, httpRequest)
    val request = HttpRequestPsiUtils.getFirstRequest(dummyFile)

    if (request?.requestTarget == null || !checkGeneratedUrlIsEqualsTo(request, urlToCheck) || PsiTreeUtil.hasErrorElements(request)) {
      return false
    }
    return true
  }

  private fun checkGeneratedUrlIsEqualsTo(request: HttpRequest, url: String): Boolean {
    val urlFromRequest = HttpRequestPsiImplUtil.getHttpUrl(request, HttpRequestVariableSubstitutor.empty())?.trimEnd('/')
    val expectedUrl = url.trimStart('/').trimEnd('/')
    return urlFromRequest == expectedUrl
  }

}
