/*
 * A mutable builder gathers the status, message, headers and body, then build() copies them into a
 * read-only response.
 */
package app.http

/**
 * An HTTP response: status code, message, headers and body text.
 */
class Response(
    val code: Int,
    val message: String,
    val headers: Map<String, String>,
    val body: String?
) {
    val isSuccessful: Boolean
        get() = code in 200..299
}

class ResponseBuilder {
    var code: Int = 0
    var message: String = ""
    var body: String? = null
    /**
     * Keeps insertion order, and setting the same header name again replaces its value.
     */
    private val headers = linkedMapOf<String, String>()

    fun header(name: String, value: String) {
        headers[name] = value
    }

    fun build(): Response = Response(code, message, headers.toMap(), body)
}
