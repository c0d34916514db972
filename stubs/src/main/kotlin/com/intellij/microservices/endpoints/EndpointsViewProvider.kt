// Stand-in for the IDE platform API.
package com.intellij.microservices.endpoints

import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.openapi.actionSystem.DataKey

interface EndpointsViewProvider {
  companion object {
    @JvmField
    val URL_TARGET_INFO: DataKey<Iterable<UrlTargetInfo>> = DataKey.create("endpoints.url.target.info")
  }
}
