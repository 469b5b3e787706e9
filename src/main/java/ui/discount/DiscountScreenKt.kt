/*
 * Builds a full-screen discount offer in Jetpack Compose over a stretched background image, inside
 * a vertically scrolling column. DSDiscountScreen receives every displayed value and click
 * callback from its caller and passes them down to private composables. Those composables draw the
 * time badge, the struck-through old price, the outlined new price, the benefit list, the legal
 * links and the claim button. The only state the screen keeps is a flag that enables the close
 * button three seconds after the screen first enters composition. The prices, the badge text and
 * whether the claim button is enabled all come from the parameters.
 */
package ui.discount

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.game.boy.R
import kotlinx.coroutines.delay

/**
 * Stateless apart from the close-button flag: buttonState only toggles the claim button, and each
 * callback is invoked as-is by the matching element without any checks here.
 */
@Composable
internal fun DSDiscountScreen(
    modifier: Modifier = Modifier,
    timeText: String,
    oldPrice: String,
    newPrice: String,
    subscriptionDetail: String,
    buttonState: Boolean,
    onCloseClick: () -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onCancelClick: () -> Unit,
    onClaimClick: () -> Unit,
) {
    // Held with remember rather than rememberSaveable, so a configuration change or re-entry into
    // composition resets it to false and restarts the three-second wait.
    var isVisible by remember { mutableStateOf(false) }
    // Reveal the close button after a delay when the screen is first displayed
    LaunchedEffect(Unit) {
        delay(3000) // Delay for 3 seconds
        // If the screen leaves composition before the delay ends, the coroutine is cancelled and
        // this assignment never runs.
        isVisible = true
    }

// Children of a Box are stacked in order, so the background image is drawn first and the scrolling
// column is drawn over it.
Box(modifier.fillMaxSize()) {
        // FillBounds scales the image independently on each axis to cover the whole screen, so its
        // aspect ratio is not kept.
        Image(
            painter = painterResource(id = R.drawable.fimg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )

// The bar insets are applied before verticalScroll, so the scrolling area sits between the status
// and navigation bars. The content scrolls only when it is taller than that area.
Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState())
        ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp),
            horizontalArrangement = Arrangement.Start
        ) {
            // The close button stays invisible and disabled until the delay has passed
            IconButton(
                onClick = onCloseClick,
                enabled = isVisible,
                modifier = Modifier
                    .size(44.dp)
                    .alpha(if (isVisible) 1f else 0f)
            ) {
                Icon(
                    imageVector = Icons.Default.Clear,
                    contentDescription = "Close"
                )
            }
        }

            Text(
                text = stringResource(2132082904),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 24.sp,
                    fontFamily = FontFamily(Font(2131296270)),
                    lineHeight = 32.sp,
                ),
                textAlign = TextAlign.Center,
            )

        // Offset moves only where the image is drawn, 30dp higher; the column still reserves its
        // full measured height below the title.
        Image(
            painter = painterResource(2131231721),
            contentDescription = "Discount illustration",
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .offset(y = (-30).dp),
            contentScale = ContentScale.Fit,
        )

        // The benefits section draws 120dp above its layout slot. It follows an image already
        // drawn 30dp high, so the list ends up 90dp closer to the illustration than the layout
        // spacing suggests.
        DiscountBenefitsSection(
            bulletPoints = listOf(
                stringResource(2132082905),
                stringResource(2132082907),
                stringResource(2132082906),
                stringResource(2132082908),
                stringResource(2132084122),
            )
        )

        // This card, the legal links and the detail text are each drawn 100dp higher, which keeps
        // their spacing to one another. The column's scroll height is still measured from their
        // unshifted positions.
        Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .offset(y = (-100).dp),
                contentAlignment = Alignment.Center
            ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(16.dp)
            ) {
                // Width fills the card and aspectRatio derives the height, e.g. 328dp wide gives
                // 328 × 3 / 4 = 246dp tall; Crop fills that box and trims overflow.
                Image(
                    painter = painterResource(id = R.drawable.frame),
                    contentDescription = "Offer card background",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(4f / 3f),
                    contentScale = ContentScale.Crop
                )

                // Declared after the image inside the same Box, so it is drawn on top of it. Its
                // 16dp vertical padding keeps the badge and button off the card's edges.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp)
                ) {
                    TimeBadge(timeText)
                    Spacer(modifier = Modifier.height(15.dp))
                    Text(
                        text = stringResource(2132082902),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(2131296275)),
                            lineHeight = 20.sp,
                        ),
                        textAlign = TextAlign.Center,
                    )
                    Spacer(modifier = Modifier.height(19.dp))
                    // The spacers and arrow take 8 + 24 + 8 = 40dp of fixed width. The two prices
                    // split what remains equally by weight, but fill = false lets each one take
                    // less than its share.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp)
                    ) {
                        // Each price falls back to the other one when it is empty
                        OldPriceText(
                            if (oldPrice.isEmpty()) newPrice else oldPrice,
                            Modifier.weight(1f, fill = false)
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Image(
                            painter = painterResource(2131231695),
                            contentDescription = "Arrow right",
                            modifier = Modifier.size(width = 24.dp, height = 9.dp),
                            contentScale = ContentScale.Fit
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        NewPriceText(
                            if (newPrice.isEmpty()) oldPrice else newPrice,
                            Modifier.weight(1f, fill = false)
                        )
                    }
                    Spacer(modifier = Modifier.height(19.dp))
                    // enabled is passed straight from buttonState; when false, the button ignores
                    // taps and is drawn dimmed.
                    CtaButtonImage(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        enabled = buttonState,
                        onClick = onClaimClick,
                    )
                }
            }
        }

        LegalLinksSection(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .offset(y = (-100).dp)
                    .padding(horizontal = 16.dp),
                onTermsClick = onTermsClick,
                onPrivacyClick = onPrivacyClick,
                onCancelClick = onCancelClick,
            )
        // subscriptionDetail is shown unchanged, start-aligned, and wraps over as many lines as it
        // needs.
        Text(
            text = subscriptionDetail,
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = (-100).dp)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            textAlign = TextAlign.Start,
            style = TextStyle(
                color = Color(0xFF777E90),
                fontSize = 11.sp,
                fontFamily = FontFamily(Font(2131296288)),
            )
        )
    }
    }
}

/**
 * Autosizes the price to one line, then draws a thin red slanted line over it. The Box is at least
 * 60dp wide, so a short price still gets a visible strike.
 */
@Composable
private fun OldPriceText(
    oldPrice: String,
    modifier: Modifier = Modifier
) {
    // Trimming keeps surrounding whitespace from taking width that would otherwise shrink the
    // autosized text.
    val text = oldPrice.trim()
    Box(
        modifier = modifier.widthIn(min = 60.dp),
        contentAlignment = Alignment.Center
    ) {
        // Tries sizes from 10sp to 20sp in 1sp steps (11 candidates) and uses the largest that
        // fits on one line within the available width.
        val autoSize = TextAutoSize.StepBased(
            minFontSize = 10.sp,
            maxFontSize = 20.sp,
            stepSize = 1.sp
        )
        BasicText(
            text = text,
            style = TextStyle(
                color = Color.White,
                fontFamily = FontFamily(Font(2131296270)),
            ),
            maxLines = 1,
            autoSize = autoSize
        )
        // matchParentSize takes the Box's size after the price text is measured, so the strike
        // line spans the price width minus 2dp per side. It is rotated -7 degrees around its
        // centre before its colour is painted.
        Box(
            modifier = Modifier
                .matchParentSize()
                .padding(horizontal = 2.dp)
        ) {
            // Slanted strike-through line across the old price
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .align(Alignment.Center)
                    .rotate(-7f)
                    .background(Color(0xFFC42430))
            )
        }
    }
}

/**
 * Draws the price nine times in one Box: eight red copies shifted 1.5dp in every direction, then a
 * white copy on top. The visible rim around the white glyphs comes from those shifted copies.
 */
@Composable
private fun NewPriceText(
    newPrice: String,
    modifier: Modifier = Modifier
) {
    val text = newPrice.trim()
    // Ranges from 12sp to 30sp in 1sp steps (19 candidates); the largest size that fits on one
    // line is chosen.
    val autoSize = TextAutoSize.StepBased(
        minFontSize = 12.sp,
        maxFontSize = 30.sp,
        stepSize = 1.sp
    )
    val baseStyle = TextStyle(
        color = Color.White,
        fontFamily = FontFamily(Font(2131296270)),
    )
    // copy keeps the base font and changes only the colour, so the outline glyphs match the front
    // layer's shapes.
    val outlineStyle = baseStyle.copy(color = Color(0xFFE53945))
    // Offsets of the copies drawn behind the price to form an outline
    val offsets = listOf(
        (-1.5).dp to 0.dp,
        1.5.dp to 0.dp,
        0.dp to (-1.5).dp,
        0.dp to 1.5.dp,
        (-1.5).dp to (-1.5).dp,
        (-1.5).dp to 1.5.dp,
        1.5.dp to (-1.5).dp,
        1.5.dp to 1.5.dp,
    )
    // Alignment.Center stacks all nine layers on one centre point. The 2dp padding is wider than
    // the 1.5dp shift, so the shifted copies stay within the padded area.
    Box(
        modifier = modifier
            .wrapContentWidth()
            .padding(horizontal = 2.dp, vertical = 2.dp),
        contentAlignment = Alignment.Center
    ) {
        // Every copy has the same text, style metrics and constraints, so autosize picks the same
        // font size for each and the copies line up with the front layer.
        offsets.forEach { (xOffset, yOffset) ->
            BasicText(
                text = text,
                modifier = Modifier.offset(x = xOffset, y = yOffset),
                style = outlineStyle,
                maxLines = 1,
                autoSize = autoSize
            )
        }
        // Front layer with the original color and a glow
        BasicText(
            text = text,
            style = baseStyle.copy(
                shadow = Shadow(
                    color = Color(0xCCFF4757),
                    offset = Offset.Zero,
                    blurRadius = 8f
                )
            ),
            maxLines = 1,
            autoSize = autoSize
        )
    }
}

/**
 * Shows timeText unchanged inside two nested rounded gradient boxes.
 */
@Composable
private fun TimeBadge(timeText: String) {
    // The 4dp padding lets this red gradient show around the inner box, so it forms a border ring
    // with 12dp corners.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFFFF8A66),
                        Color(0xFFE54853),
                        Color(0xFFBF1F35),
                    )
                )
            )
            .padding(4.dp)
    ) {
        // An end of infinite coordinates resolves to the box's own size, so the yellow gradient
        // runs diagonally from the top-left to the bottom-right corner.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .clip(RoundedCornerShape(9.dp))
                .background(
                    Brush.linearGradient(
                        colors = listOf(
                            Color(0xFFFFF14A),
                            Color(0xFFFFD126),
                            Color(0xFFFFB000),
                        ),
                        start = Offset(0f, 0f),
                        end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
                    )
                )
                .padding(horizontal = 18.dp, vertical = 12.dp)
        ) {
            Text(
                text = timeText,
                style = TextStyle(
                    color = Color(0xFF151515),
                    fontSize = 20.sp,
                    fontFamily = FontFamily(Font(2131296275)),
                    lineHeight = 30.sp,
                )
            )
        }
    }
}

/**
 * Renders one icon-and-text row per entry, in list order; an empty list draws nothing but still
 * takes the Box's slot.
 */
@Composable
private fun DiscountBenefitsSection(bulletPoints: List<String>) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .offset(y = (-120).dp),
        contentAlignment = Alignment.Center
    ) {
        // wrapContentWidth sizes the column to its widest row, and the parent Box centres it, so
        // the block is centred while its rows stay left-aligned.
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.wrapContentWidth()
        ) {
            bulletPoints.forEach { point ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.wrapContentWidth()
                ) {
                    Image(
                        painter = painterResource(2131231514),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // uppercase() in Kotlin is locale-independent, so the casing does not change
                    // with the device language.
                    Text(
                        point.uppercase(),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 10.sp,
                            fontFamily = FontFamily(Font(2131296275)),
                        ),
                    )
                }
            }
        }
    }
}

/**
 * Lays out three equal-width link cells. The first two are followed by a "|" separator and the
 * last has none.
 */
@Composable
private fun LegalLinksSection(
    modifier: Modifier = Modifier,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onCancelClick: () -> Unit,
) {

    // One style shared by all three cells keeps their font and colour identical.
    val linkStyle = TextStyle(
        color = Color(0xFF777E90),
        fontSize = 11.sp,
        fontFamily = FontFamily(Font(2131296287)),
    )

    // Each cell gets a third of the width left after two 8dp gaps, e.g. 328dp gives (328 − 16) / 3
    // = 104dp per cell.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        LegalLinkText(
            modifier = Modifier.weight(1f),
            text = stringResource(2132084161),
            style = linkStyle,
            separator = "|",
            onClick = onTermsClick
        )
        LegalLinkText(
            modifier = Modifier.weight(1f),
            text = stringResource(2132083909),
            style = linkStyle,
            separator = "|",
            onClick = onPrivacyClick
        )
        LegalLinkText(
            modifier = Modifier.weight(1f),
            text = stringResource(2132082903),
            style = linkStyle,
            onClick = onCancelClick
        )
    }
}

/**
 * Only the label text is clickable; the separator is plain text next to it.
 */
@Composable
private fun LegalLinkText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle,
    separator: String? = null,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Center
    ) {
        // minLines = 2 reserves two lines of height, so cells whose labels fit on one line stay as
        // tall as a cell that wraps.
        Text(text,
            modifier = Modifier
                .clickable(onClick = onClick),
            textAlign = TextAlign.Center,
            minLines = 2,
            style = style,
        )
        // A null separator omits the extra Text, so that cell's label alone is centred in its
        // cell.
        if (separator != null) {
            Text(
                separator,
                modifier = Modifier.padding(start = 4.dp),
                style = style,
            )
        }
    }
}


/**
 * Uses a transparent Surface as the click target, with an image and a centred label drawn over it.
 */
@Composable
private fun CtaButtonImage(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // When enabled is false, the Surface does not invoke onClick. Transparent colour and zero
    // shadow leave only the image visible.
    Surface(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        color = Color.Transparent,
        shadowElevation = 0.dp,
    ) {
        // The same enabled flag dims the contents to 60% opacity, so the disabled look follows the
        // click state.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .alpha(if (enabled) 1f else 0.6f)
        ) {
            // wrapContentHeight leaves the height to the image's own aspect ratio at full width,
            // and Crop fills that area.
            Image(
                painter = painterResource(id = R.drawable.image_34),
                contentDescription = "Claim offer background",
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                contentScale = ContentScale.Crop
            )

            // Drawn after the image in the centred Box, so the label sits on top of the image's
            // centre, 8dp in from each side.
            Text(
                text = stringResource(id = R.string.discount_button_text),
                modifier = Modifier.padding(horizontal = 8.dp),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(2131296275)),
                    lineHeight = 24.sp,
                ),
                textAlign = TextAlign.Center
            )
        }
    }
}
