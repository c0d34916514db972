// Stand-in for the IDE platform API.
package com.intellij.microservices.url

import com.intellij.openapi.extensions.impl.PluginXml
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

object UrlConstants {
  @JvmField val HTTP_SCHEMES: List<String> = listOf("http://", "https://")
  @JvmField val HTTP_METHODS: List<String> = listOf("GET", "POST", "PUT", "PATCH", "DELETE", "HEAD", "OPTIONS", "TRACE")
}

sealed class Authority {
  data class Exact(val text: String) : Authority()
}

data class UrlPath(val segments: List<PathSegment>) {
  val presentation: String
    get() = segments.joinToString("/", "/") { if (it is PathSegment.Exact) it.value else "{" + ((it as PathSegment.Variable).variableName ?: "") + "}" }

  sealed class PathSegment {
    data class Exact(val value: String) : PathSegment()
    data class Variable(val variableName: String?) : PathSegment()
  }
}

interface UrlTargetInfo {
  val schemes: List<String>
  val authorities: List<Authority>
  val methods: Set<String>
  val path: UrlPath
  fun resolveToPsiElement(): PsiElement?
}

data class UrlResolveRequest(val schemeHint: String?, val authorityHint: String?, val path: UrlPath, val method: String? = null)

interface UrlResolver {
  val supportedSchemes: List<String>
  fun getAuthorityHints(): List<Authority.Exact>
  fun resolve(request: UrlResolveRequest): Iterable<UrlTargetInfo>
  fun getVariants(): Iterable<UrlTargetInfo>
}

abstract class HttpUrlResolver : UrlResolver {
  override val supportedSchemes: List<String>
    get() = UrlConstants.HTTP_SCHEMES
}

interface UrlResolverFactory {
  fun forProject(project: Project): UrlResolver?
}

class UrlResolverManager(private val project: Project) {
  private val resolvers: List<UrlResolver>
    get() = PluginXml.extensions("com.intellij.microservices.urlResolverFactory")
      .mapNotNull { (PluginXml.instantiate(it) as UrlResolverFactory).forProject(project) }

  val authorityHints: List<Authority.Exact>
    get() = resolvers.flatMap { it.getAuthorityHints() }

  fun resolve(request: UrlResolveRequest): List<UrlTargetInfo> = resolvers.flatMap { it.resolve(request) }

  fun getVariants(): List<UrlTargetInfo> = resolvers.flatMap { it.getVariants() }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): UrlResolverManager = project.getService(UrlResolverManager::class.java)
  }
}
