// Stands in for the vypurchase server purchase verification models (not served): nothing is ever verified
package com.solvaza.library.vypurchase.model

/** A verification answer; the stand-in never produces one, so no purchase is verified by it. */
class VerifyResponse

class VerifyErrorBody(private val message: String?) {
    fun b(): String? = message
}

class VerifyErrorException(private val body: VerifyErrorBody?) : Exception(body?.b()) {
    fun d(): VerifyErrorBody? = body
}
