/*
 * Small helpers that give the current thread's id and bind a ThreadLocal value to a coroutine
 * context.
 */
package app.filelock

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.asContextElement as asCoroutineContextElement

internal val currentThreadId: Long
    get() = Thread.currentThread().id

internal fun <T> ThreadLocal<T>.asContextElement(value: T): CoroutineContext.Element =
    asCoroutineContextElement(value)
