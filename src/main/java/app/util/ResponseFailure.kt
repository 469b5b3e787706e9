/*
 * Pairs an ApiResponse with a Throwable cause; a plain holder with no behavior.
 */
package app.util

import app.api.ApiResponse

class ResponseFailure(
    val response: ApiResponse,
    val cause: Throwable
)
