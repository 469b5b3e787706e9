/*
 * Four stages of a flow: start, running, success and fail.
 */
package analytics

enum class FlowState { START, RUNNING, SUCCESS, FAIL }
