// Stand-in for the IDE platform API.
package com.intellij.microservices.url.references

import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlResolveRequest
import com.intellij.microservices.url.UrlResolverManager
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceBase
import com.intellij.psi.util.PartiallyKnownString

class UrlPathContext @JvmOverloads constructor(val resolveRequests: List<UrlResolveRequest>, val contentTypes: Set<String> = emptySet()) {
  val methods: Set<String>
    get() = resolveRequests.mapNotNull { it.method }.toSet()

  fun withMethod(method: String): UrlPathContext = UrlPathContext(resolveRequests.map { it.copy(method = method) }, contentTypes)

  companion object {
    @JvmStatic
    fun supportingSchemes(schemes: List<String>): UrlPathContext =
      UrlPathContext(schemes.map { UrlResolveRequest(it, null, UrlPath(emptyList())) })
  }
}

/**
 * Just runs the action here; the platform marks the call so that expensive URL contexts are not
 * computed.
 */
inline fun forbidExpensiveUrlContext(action: () -> Unit) = action()

interface PathSegmentHandler {
  fun render(segment: UrlPath.PathSegment): String
  fun getExactPrefix(path: UrlPath): List<UrlPath.PathSegment>
}

class UrlPathReferenceInjector<S : PsiElement> private constructor(private val stringOf: (S) -> PartiallyKnownString) {
  private var rootContextOf: (S) -> UrlPathContext = { UrlPathContext(emptyList()) }
  private var segmentHandler: PathSegmentHandler? = null
  val urlParser = UrlParser()

  fun withDefaultRootContextProviderFactory(factory: (S) -> UrlPathContext) = apply { rootContextOf = factory }

  fun withPathSegmentHandler(handler: PathSegmentHandler) = apply { segmentHandler = handler }

  /**
   * Gives one reference spanning the whole path, or none when a scheme is required and absent; the
   * platform builds separate references for the scheme, the authority and each path segment.
   */
  fun buildFullUrlReference(element: S, host: PsiElement): Array<PsiReference> {
    val string = stringOf(element)
    val text = string.range.substring(string.text)
    val schemeEnd = text.indexOf("://").let { if (it < 0) 0 else it + 3 }
    if (schemeEnd == 0 && urlParser.shouldHaveScheme) return PsiReference.EMPTY_ARRAY
    val pathStart = text.indexOf('/', schemeEnd).let { if (it < 0) text.length else it }
    val pathEnd = text.indexOfAny(charArrayOf('?', '#'), pathStart).let { if (it < 0) text.length else it }
    val path = UrlPath(text.substring(pathStart, pathEnd).split('/').filter { it.isNotEmpty() }.map { segment ->
      VARIABLE.matchEntire(segment)?.let { UrlPath.PathSegment.Variable(it.groupValues[1].takeUnless { name -> name.startsWith("$") }) }
      ?: UrlPath.PathSegment.Exact(segment)
    })
    val scheme = text.substring(0, schemeEnd).ifEmpty { null }
    val authority = text.substring(schemeEnd, pathStart).ifEmpty { null }
    val requests = rootContextOf(element).resolveRequests
      .map { UrlResolveRequest(scheme ?: it.schemeHint, authority ?: it.authorityHint, path, it.method) }
    return arrayOf(UrlPathReference(host, TextRange(pathStart, pathEnd).shiftRight(string.range.startOffset), requests))
  }

  private inner class UrlPathReference(host: PsiElement, range: TextRange, private val requests: List<UrlResolveRequest>)
    : PsiReferenceBase<PsiElement>(host, range) {
    private val manager get() = UrlResolverManager.getInstance(element.project)

    override fun resolve(): PsiElement? =
      requests.asSequence().flatMap { manager.resolve(it) }.firstNotNullOfOrNull { it.resolveToPsiElement() }

    override fun getVariants(): Array<Any> = manager.getVariants().map { target ->
      segmentHandler?.let { handler -> handler.getExactPrefix(target.path).joinToString("/", "/") { handler.render(it) } }
      ?: target.path.presentation
    }.distinct().toTypedArray()
  }

  class UrlParser {
    var shouldHaveScheme: Boolean = true
  }

  companion object {
    private val VARIABLE = Regex("\\{\\{(.+)}}")

    @JvmStatic
    fun forPartialStringFrom(stringOf: (PsiElement) -> PartiallyKnownString): UrlPathReferenceInjector<PsiElement> =
      UrlPathReferenceInjector(stringOf)
  }
}
