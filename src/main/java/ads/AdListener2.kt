package ads

/** Hears when a full-screen ad appears and when it is closed. */
interface AdListener2 {
    fun onAdShown() {}

    fun onAdClosed() {}
}
