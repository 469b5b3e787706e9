/*
 * Three source constants: DEFAULT, TOKEN and API, compared by identity.
 */
package analytics

enum class SourceType { DEFAULT, TOKEN, API }
