// Stands in for the Moloco SDK's ad renderer content slot (not served)
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import androidx.compose.runtime.Composable

fun interface ContentSlot {
    @Composable fun Content(content: @Composable () -> Unit)
}
