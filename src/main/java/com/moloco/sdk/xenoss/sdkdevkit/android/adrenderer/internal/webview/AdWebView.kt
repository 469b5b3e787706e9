package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.graphics.Color
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.isVisible

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.ContentSlot

/**
 * Minimal [AndroidView] backed by the provided [WebView].
 *
 * @param webView Root [WebView] instance to render inside composition.
 * @param modifier Optional modifier applied to the underlying [AndroidView].
 * @param contentSlot Optional slot composed alongside the web view.
 */
@Composable
internal fun AdWebView(webView: WebView, modifier: Modifier = Modifier, contentSlot: ContentSlot? = null) {
    AndroidView(
        factory = {
            FrameLayout(it).apply {
                // A transparent background lets whatever is composed behind this view show through
                // the web page's empty areas.
                webView.run {
                    setBackgroundColor(Color.TRANSPARENT)
                    isVisible = true
                }
                // addView throws if the web view still has a parent, so the removal on dispose is
                // what lets the same instance be attached again.
                addView(
                    webView,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
        },
        modifier = modifier
    )

    // The slot is composed beside the AndroidView, not inside the FrameLayout.
    contentSlot?.Content {}

    // Detach the web view from its container when it leaves the composition
    DisposableEffect(webView) {
        // Any parent is detached, not only the FrameLayout made in factory.
        onDispose { (webView.parent as? ViewGroup)?.removeView(webView) }
    }
}
