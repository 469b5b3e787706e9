/*
 * String resource ids for a confirmation dialog, a support email chooser with its subject and
 * device info, and the subscription terms text.
 */
package resources

import com.game.boy.R

object AppStrings {
    val dialogTitle = R.string.confirm_dialog_title
    val dialogMessage = R.string.confirm_dialog_message
    val dialogNegativeButton = R.string.confirm_dialog_negative
    val supportMail = R.string.dialog_support_email
    val supportChooserTitle = R.string.support_chooser_title
    val supportSubject = R.string.support_subject
    val deviceInfo = R.string.device_info
    val subscriptionTerms = R.string.subscription_terms
}
