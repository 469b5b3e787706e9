package navigation

import analytics.Analytics

/**
 * Reports that a legal page (privacy policy, terms) was opened from a store screen.
 */
fun trackTerms() = Analytics.logEvent(LEGAL_LINK_EVENT)

private const val LEGAL_LINK_EVENT = "legal_link_click"
