// Stand-in for the IDE platform API.
package com.intellij.openapi.application.impl

import com.intellij.openapi.application.AppUIExecutor
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

fun coroutineDispatchingContext(executor: AppUIExecutor): CoroutineContext = Dispatchers.Unconfined
