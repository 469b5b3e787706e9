package discount

import androidx.compose.runtime.Composable

/**
 * The discount offer screen (ui.discount) under the names the store activity passes.
 */
@Composable
fun DSDiscountScreen(
    timeLeftText: String,
    title: String,
    oldPrice: String,
    price: String,
    canShowActions: Boolean,
    onBackClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onTermsClick: () -> Unit,
    onDiscoverListClick: () -> Unit,
    onClaimClick: () -> Unit,
) {
    ui.discount.DSDiscountScreen(
        timeText = timeLeftText,
        oldPrice = oldPrice,
        newPrice = price,
        subscriptionDetail = title,
        buttonState = canShowActions,
        onCloseClick = onBackClick,
        onTermsClick = onTermsClick,
        onPrivacyClick = onPrivacyClick,
        onCancelClick = onDiscoverListClick,
        onClaimClick = onClaimClick
    )
}
