// Stands in for Google Mobile Ads' initialization listener (play-services-ads, not served)
package com.google.android.gms.ads.initialization

interface InitializationStatus { val adapterStatusMap: Map<String, Any> }

fun interface OnInitializationCompleteListener { fun onInitializationComplete(status: InitializationStatus) }
