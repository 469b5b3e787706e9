package security

import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

/**
 * Checks a purchase's signed data against the store's Base64 RSA public key. With no key, or on
 * any decoding failure, nothing verifies.
 */
class PurchaseVerifier(val publicKey: String) {
    fun verify(signedData: String, signature: String): Boolean {
        if (publicKey.isEmpty() || signedData.isEmpty() || signature.isEmpty()) return false
        return runCatching {
            val key = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)))
            Signature.getInstance("SHA1withRSA").run {
                initVerify(key)
                update(signedData.toByteArray())
                verify(Base64.getDecoder().decode(signature))
            }
        }.getOrDefault(false)
    }
}
