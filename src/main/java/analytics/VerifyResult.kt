/*
 * Holds a verification outcome that callers can change. It starts at VERIFY_START, START and the
 * DEFAULT values. The second constructor sets the status and the result, which defaults to
 * "Error".
 */
package analytics

class VerifyResult {
    var verifyStatus = VerifyStatus.VERIFY_START
    var flowState = ConnectionState.START
    var resultType: ResultType = ResultType.DEFAULT
    var sourceType: SourceType = SourceType.DEFAULT
    var category: Category = Category.DEFAULT
    var result = ""
    /**
     * tokenStatus and apiStatus are read-only aliases of resultType and sourceType.
     */
    val tokenStatus get() = resultType
    val apiStatus get() = sourceType

    constructor() {}
    constructor(verifyStatus: VerifyStatus, result: String = "Error") {
        this.verifyStatus = verifyStatus
        this.result = result
    }
}
