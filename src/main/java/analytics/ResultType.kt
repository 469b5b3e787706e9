/*
 * Three result constants: DEFAULT, SUCCESS and ERROR, compared by identity.
 */
package analytics

enum class ResultType { DEFAULT, SUCCESS, ERROR }
