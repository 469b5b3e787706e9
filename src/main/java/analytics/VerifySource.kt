/*
 * Names the two verification sources: by token or by API.
 */
package analytics

enum class VerifySource { VERIFY_BY_TOKEN, VERIFY_BY_API }
