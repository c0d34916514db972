/*
 * Turns the URL targets selected in the endpoints view into HTTP requests opened in the HTTP
 * editor. Each target first gets a scheme and authority context; the targets that succeed are
 * grouped by that context, and each of their URL paths is then checked. Failures at either stage
 * are kept as target and error pairs and reported in a sticky error notification whose actions
 * jump to the failing declarations. The surviving paths of each context group become one
 * generation request, and all requests go to HttpRequestGenerationManager in one call.
 */
package com.intellij.ws.actions.microservices

import com.intellij.microservices.endpoints.EndpointsViewProvider
import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationDisplayType
import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationType
import com.intellij.notification.NotificationsManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable
import com.intellij.psi.SmartPointerManager
import com.intellij.util.Consumer
import com.intellij.ws.actions.generation.HttpRequestGenerationManager
import com.intellij.ws.actions.generation.HttpRequestPresentableError
import com.intellij.ws.actions.generation.HttpRequestUrlContextInfo
import com.intellij.ws.actions.generation.HttpRequestUrlPathInfo
import com.intellij.ws.actions.generation.HttpRequestUrlsGenerationRequest
import com.intellij.ws.actions.generation.partitionBySuccessAndErrors
import com.intellij.ws.actions.generation.unwrapErrors
import com.intellij.ws.actions.generation.unwrapSuccess
import com.intellij.ws.rest.client.RestClientBundle
import icons.RestClientIcons

class HttpGenerateRequestFromEndpointsAction : AnAction(RestClientBundle.message("http.request.microservices.generate.from.endpoints.view.title"),
                                                        null,
                                                        RestClientIcons.Http_requests_filetype) {
  /**
   * Sticky balloon group used for every failure notification raised by this action instance.
   */
  private val defaultNotificationGroup = NotificationGroup(
    "http.generation.notifications",
    NotificationDisplayType.STICKY_BALLOON,
    true
  )

  /**
   * Only the missing-data case touches the presentation; when targets are present the enabled
   * state is left as it is.
   */
  override fun update(e: AnActionEvent) {
    e.getData(EndpointsViewProvider.URL_TARGET_INFO) ?: run {
      e.presentation.isEnabled = false
      return
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = AnAction.getEventProject(e) ?: return
    val urlInfos = e.getData(EndpointsViewProvider.URL_TARGET_INFO)?.toList() ?: return
    if (urlInfos.isEmpty()) return

    // Each target becomes a result whose success or error side is paired with the target itself,
    // so later steps can report which endpoint failed. Only exact authorities are passed on; other
    // authority kinds are dropped.
    val validAndInvalidContexts = urlInfos.map { urlTargetInfo ->
      HttpRequestUrlContextInfo.create(
        project,
        urlTargetInfo.schemes,
        urlTargetInfo.authorities.filterIsInstance<Authority.Exact>().map { it.text }
      ).map { httpRequestUrlContextInfo ->  urlTargetInfo.withAdditionalInfo(httpRequestUrlContextInfo)
      }.mapError { urlTargetInfo.withAdditionalInfo(it) }
    }
    // Both lists keep the target alongside its context info or its error.
    val (validContexts, invalidContexts) = validAndInvalidContexts.partitionBySuccessAndErrors()

    if (invalidContexts.isNotEmpty()) {
      showNotification(project, invalidContexts)
    }

    // groupBy relies on the context info's equality, so targets with equal schemes and hosts share
    // one request. Within each group, paths are checked one by one.
    val urlsWithPathInfos =
      validContexts
      .groupBy { it.additionalInfo }
      .mapValues { (_ , urlContext) ->
        urlContext.map { (url, _) ->
          val methods = url.methods.takeIf { it.isNotEmpty() } ?: UrlConstants.HTTP_METHODS
          HttpRequestUrlPathInfo.create(
            project,
            getHttpRequestUrlByUrlPath(url.path),
            methods
          ).mapError { url.withAdditionalInfo(it) }
        }
      }

    // Path errors from all groups are flattened so that a single notification reports them
    // together.
    val urlsWithWrongPathInfo = urlsWithPathInfos
      .flatMap { it.value.unwrapErrors() }

    if (urlsWithWrongPathInfo.isNotEmpty()) {
      showNotification(project, urlsWithWrongPathInfo)
    }

    // A group whose paths all failed produces no request.
    val httpRequestGenerationRequests = urlsWithPathInfos.mapNotNull { (context, pathInfos) ->
      pathInfos.unwrapSuccess().takeIf { it.isNotEmpty() }?.let { HttpRequestUrlsGenerationRequest(it, context) }
    }

    if (httpRequestGenerationRequests.isNotEmpty()) {
      HttpRequestGenerationManager(project).generateRequestsInHttpEditor(httpRequestGenerationRequests)
    }
  }


  private fun showNotification(project: Project, invalidUrlTargetInfos: List<UrlTargetInfoAdditionalInfo<out HttpRequestPresentableError>>) {
    // One pointer per failed target, in the same order, so action number ind can find its element
    // later. A null entry is resolved again when the action is clicked.
    val pointers = invalidUrlTargetInfos.map { it.url.resolveToPsiElement()?.navigationElement?.let { psi -> SmartPointerManager.createPointer(psi) } }

    // Wrapping in MyNotification copies group, title, content and type, and gives the notification
    // a type that the expiry handler can search for.
    val notification = MyNotification(
      defaultNotificationGroup.createNotification(RestClientBundle.message("http.request.microservices.generate.from.endpoints.view.fail.title"),
      RestClientBundle.message("http.request.microservices.generate.from.endpoints.view.fail.message"), NotificationType.ERROR)
    )

    // Each action's label combines the error message with the endpoint's path presentation.
    invalidUrlTargetInfos.forEachIndexed { ind, v ->
      notification.addAction(NotificationAction.create(
        RestClientBundle.message("http.request.microservices.generate.from.endpoints.view.fail.concrete.message",
                                 v.additionalInfo.message,
                                 v.url.path.presentation),
        Consumer<AnActionEvent> {
          // navigate to the declaration of the failed endpoint
          val element = pointers[ind]?.element ?: invalidUrlTargetInfos[ind].url.resolveToPsiElement()
          (element?.navigationElement as? Navigatable)?.navigate(true)
        }))
    }
    // Actions collapse into a dropdown with the given text, keeping the leftmost action visible.
    notification.setCollapseActionsDirection(Notification.CollapseActionsDirection.KEEP_LEFTMOST)
    notification.setDropDownText(RestClientBundle.message("http.request.microservices.generate.from.endpoints.view.fail.dropdown"))
    // Expiring this notification also expires every other MyNotification in the project, so stale
    // failure lists are cleared together.
    notification.whenExpired {
      // clear all previous notifications
      with(NotificationsManager.getNotificationsManager()) {
        getNotificationsOfType(MyNotification::class.java, project).forEach {
          expire(it)
        }
      }
    }
    notification.notify(project)
  }

  /**
   * Exists only as a marker type for getNotificationsOfType.
   */
  private class MyNotification(delegate: Notification) : Notification(delegate.groupId, delegate.title, delegate.content, delegate.type)

  /**
   * Pairs a target with its derived context info, its path info or its error.
   */
  private data class UrlTargetInfoAdditionalInfo<T : Any>(
    val url: UrlTargetInfo,
    val additionalInfo: T
  )

  /**
   * Lets a mapping lambda attach data to the target without naming the data class.
   */
  private fun <T : Any> UrlTargetInfo.withAdditionalInfo(additionalInfo: T): UrlTargetInfoAdditionalInfo<T> = UrlTargetInfoAdditionalInfo(this, additionalInfo)
}
