/*
 * Applies trimIndent, then Base64-encodes the string's bytes with no trailing padding characters.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.util.Base64

import kotlin.text.trimIndent

class Base64Encoder : TextEncoder {
    override fun encodeToBase64(content: String): String {
        return Base64.encodeToString(content.trimIndent().toByteArray(), Base64.NO_PADDING)
    }
}
