// Stands in for the Moloco SDK's web-view text encoder and asset reader interfaces (not served)
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

interface TextEncoder {
    fun encodeToBase64(content: String): String
}

interface AssetReader {
    fun readAsset(fileName: String): String
}
