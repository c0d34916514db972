/*
 * Adds a gutter marker on REST resource methods that opens a matching request in the HTTP client.
 * The list-based collect call checks once per batch that the module has a REST library, then hands
 * off to the base implementation, which feeds each element to the per-element overload. That
 * overload finds the enclosing UAST method and requires a path or HTTP-method JAM element on it or
 * its supers. It then builds the URL path context and request context and adds the built marker.
 * All of that runs inside forbidExpensiveUrlContext.
 */
package com.intellij.ws.rest.providers.httpClient

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider
import com.intellij.httpClient.http.request.microservices.OpenInHttpClientLineMarkerBuilder
import com.intellij.jam.JamService
import com.intellij.jam.model.util.getJamElementForMethodOrSupers
import com.intellij.microservices.url.references.forbidExpensiveUrlContext
import com.intellij.openapi.module.ModuleUtil
import com.intellij.psi.PsiElement
import com.intellij.ws.rest.RSBundle
import com.intellij.ws.rest.model.jam.RSHttpMethod
import com.intellij.ws.rest.model.jam.RSJamPsiMethodPath
import com.intellij.ws.rest.model.jam.RsUrlPathSpecification
import com.intellij.ws.rest.utils.RSUtils
import icons.JavaUltimateIcons
import javax.swing.Icon
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.getUParentForDeclarationLineMarkerElement

/**
 * Gutter icon that opens REST resource methods in the HTTP client.
 */
class RSOpenInHttpClientLineMarkerProvider : RelatedItemLineMarkerProvider() {

  override fun collectNavigationMarkers(
    elements: List<PsiElement>,
    result: MutableCollection<in RelatedItemLineMarkerInfo<*>>,
    forNavigation: Boolean,
  ) {
    // Only the first element decides the module, so the whole batch is accepted or skipped
    // together; an empty list adds nothing.
    val element = elements.firstOrNull() ?: return
    val module = ModuleUtil.findModuleForPsiElement(element)
    // Without a REST library in the module, no per-element lookup runs at all.
    if (!RSUtils.hasRestLibrary(module)) {
      return
    }

    super.collectNavigationMarkers(elements, result, forNavigation)
  }

  override fun getIcon(): Icon {
    return JavaUltimateIcons.Web.RequestMapping
  }

  override fun getId(): String {
    return RSOpenInHttpClientLineMarkerProvider::class.java.simpleName
  }

  override fun getName(): String {
    return RSBundle.message("gutter.open.in.http.client.name");
  }

  override fun collectNavigationMarkers(element: PsiElement, result: MutableCollection<in RelatedItemLineMarkerInfo<*>>) {
    forbidExpensiveUrlContext {
      // Elements that are not a method's declaration-marker anchor resolve to null and get no
      // marker.
      val uMethod = getUParentForDeclarationLineMarkerElement<UMethod>(element)
                      ?: return@forbidExpensiveUrlContext

      val psiMethod = uMethod.javaPsi

      val jamService = JamService.getJamService(element.project)

      // The second JAM lookup below runs only when this path lookup finds nothing, so either kind
      // of JAM element on the method or a super method is enough.
      val hasNotRsMethodJam = getJamElementForMethodOrSupers(jamService, psiMethod, RSJamPsiMethodPath.META) == null

      if (hasNotRsMethodJam &&
          getJamElementForMethodOrSupers(jamService, RSHttpMethod.RS_HTTP_METHOD_JAM_KEY, psiMethod) == null) return@forbidExpensiveUrlContext

      val urlPathContext = RsUrlPathSpecification.getUrlPathContext(psiMethod)

      // Yields content types, plus a JSON body schema when one can be derived.
      val requestContextData = computeRequestContext(psiMethod,urlPathContext)

      // The builder or createLineMarkerInfo may return null, in which case nothing is added to the
      // result.
      OpenInHttpClientLineMarkerBuilder.fromUrlPathContext(element.project,urlPathContext, requestContextData)
        ?.createLineMarkerInfo(element, JavaUltimateIcons.Web.Gutter.RequestMapping)?.let {
          result.add(it)
        }
    }
  }

}
