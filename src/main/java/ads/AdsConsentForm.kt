package ads

/** Extra consent settings an app may hand to the ads setup. */
data class AdsConsentForm(val tagForUnderAgeOfConsent: Boolean = false, val testDeviceHashedIds: List<String> = emptyList())
