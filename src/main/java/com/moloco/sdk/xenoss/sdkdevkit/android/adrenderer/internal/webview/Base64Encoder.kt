package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.util.Base64

import kotlin.text.q_2

class Base64Encoder : TextEncoder {
    override fun encodeToBase64(content: String): String {
        // NO_PADDING drops trailing '=' characters. Kotlin's toByteArray encodes as UTF-8.
        return Base64.encodeToString(q_2.n(content).toByteArray(), Base64.NO_PADDING)
    }
}
