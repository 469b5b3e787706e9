package com.game.boy.utils.custom_native_ad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.game.boy.R
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Shows a native ad in a template layout (R.layout.layout_native_template unless setupTemplate picks another).
 */
class TemplateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var adView: NativeAdView? = null

    init {
        setupTemplate(R.layout.layout_native_template)
    }

    fun setupTemplate(layoutId: Int) {
        removeAllViews()
        LayoutInflater.from(context).inflate(layoutId, this, true)
        adView = findViewById(R.id.native_ad_view)
    }

    fun setNativeAd(ad: NativeAd) {
        val view = adView ?: return
        view.headlineView = findViewById<TextView>(R.id.ad_headline)?.apply { text = ad.headline }
        view.bodyView = findViewById<TextView>(R.id.ad_body)?.apply { text = ad.body }
        view.callToActionView = findViewById<TextView>(R.id.ad_call_to_action)?.apply { text = ad.callToAction }
        view.iconView = findViewById<ImageView>(R.id.ad_icon)?.apply { setImageDrawable(ad.icon?.drawable) }
        view.setNativeAd(ad)
    }
}
