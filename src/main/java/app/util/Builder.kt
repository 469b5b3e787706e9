package app.util

import app.http.Response
import app.http.ResponseBuilder

/**
 * Builds a [Response] by applying [block] to a new [ResponseBuilder].
 */
inline fun build(block: ResponseBuilder.() -> Unit): Response =
    ResponseBuilder().apply(block).build()
