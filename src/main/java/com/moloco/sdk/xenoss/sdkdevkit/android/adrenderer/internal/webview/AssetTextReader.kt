/*
 * Reads an entire asset file as text and closes the reader even if reading throws.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context

class AssetTextReader(private val context: Context) : AssetReader {
    override fun readAsset(fileName: String): String {
        context.assets.open(fileName).bufferedReader().use { reader ->
            return reader.readText()
        }
    }
}
