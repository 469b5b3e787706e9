package app.store

import android.widget.TextView
import banner.setLifetimePriceText
import co.solvaza.library.objects.SkuInfo

// Terms under a one-time (remove-ads) offer: the lifetime price text.
fun TextView.bindSkuTerms(skuList: List<SkuInfo>) = setLifetimePriceText(skuList)
