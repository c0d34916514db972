/*
 * Common contract for generation errors that expose a displayable message.
 */
package com.intellij.ws.actions.generation

interface HttpRequestPresentableError {
  val message: String
}
