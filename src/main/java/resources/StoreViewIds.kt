/*
 * View ids of the privacy policy, terms and subscription terms views.
 */
package resources

import com.game.boy.R

object StoreViewIds {
    val privacyPolicyView = R.id.privacyPolicyView
    val termsView = R.id.termsView
    val termsTextView = R.id.subscription_terms_textView
}
