package com.intellij.ws.http.request

import com.intellij.lang.Language

/**
 * The language of HTTP request files.
 */
object HttpRequestLanguage : Language("HTTP Request")
