package ads

/** Callbacks of a banner request and of the loading view shown around full-screen ads. */
interface AdsListener {
    fun onRequestBannerAd() {}

    fun onAdLoaded(success: Boolean) {}

    fun onBannerAdLoaded(result: Boolean) {}

    fun onAdClosed() {}

    fun setLoading(loading: Boolean) {}
}
