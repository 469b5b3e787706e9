/*
 * Builds two color schemes and a background drawable for one ThemePad, all computed once in the
 * constructor and read back through getters. Each scheme comes from a when over the pad. A few
 * pads get fixed hex colors passed through applyAlpha, and several share opaque palettes from the
 * create*Theme helpers. DE_GARNET derives its colors from values resolved from the view's Material
 * theme, and any other pad falls to a translucent gray scheme. The alpha fractions and stroke
 * width declared above init feed both builders, so the primary and second schemes differ only
 * where a branch picks other colors or scales the stroke.
 */
package app.theme

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import app.res.DrawableIds
import app.resources.DrawableLoader
import com.google.android.material.R
import com.google.android.material.color.MaterialColors
import com.swordfish.touchinput.radial.theme.ThemePad

/**
 * The view supplies both the context used for drawable loading and the theme that MaterialColors
 * resolves attributes from. MaterialColors.getColor throws if an attribute is missing from that
 * theme, so construction fails on a view without a Material theme.
 */
class ThemeColors(view: View, themePad: ThemePad) {
    /**
     * Only the DE_GARNET branches read bgColor and the other mutable color fields below; nothing
     * in this class reassigns them, so they keep these initial values.
     */
    private var bgColor = Color.BLACK
    /**
     * Resolved from colorPrimaryVariant, as are accentColor, surfaceColor and rippleColor. As a
     * result, the DE_GARNET scheme's secondary, text, shadow and surface all start from that one
     * color and differ only in alpha.
     */
    private var primaryVariantColor = MaterialColors.getColor(view, R.attr.colorPrimaryVariant)
    private var shadowColor = Color.BLACK
    private var accentColor = MaterialColors.getColor(view, R.attr.colorPrimaryVariant)
    private var primaryColor = MaterialColors.getColor(view, R.attr.colorPrimary)
    private var surfaceColor = MaterialColors.getColor(view, R.attr.colorPrimaryVariant)
    /**
     * Feeds the DE_GARNET accentColor, not its secondaryColor.
     */
    private var secondaryColor = MaterialColors.getColor(view, R.attr.colorSecondary)
    private var outlineColor = Color.BLACK
    private var rippleColor = MaterialColors.getColor(view, R.attr.colorPrimaryVariant)
    /**
     * Branches that pass a stroke width copy this 2 or, in the second scheme, scale it: 1.5 times
     * gives 3 for FEATHER_LIGHT_MILKY and 2 times gives 4 for MIGHTY_YELLOW.
     */
    private var strokeWidth = 2f
    private var backgroundDrawable: Drawable? = null
    /**
     * An eight-digit string, so parseColor reads its leading 00 as alpha. applyAlpha keeps a zero
     * alpha at zero, so everything built from it stays fully transparent whatever fraction it
     * gets.
     */
    private val transparentColor = "#00FFFFFF"
    /**
     * A default ColorScheme fills the field until init replaces it, and secondTheme below works
     * the same way, so ColorScheme needs a no-argument form.
     */
    private var currentTheme = ColorScheme() // Initial state
    private var secondTheme = ColorScheme()

    /**
     * Fractions of 255 for applyAlpha, which truncates: 0.2 gives 51, 0.4 gives 102 and 0.6 gives
     * 153. dimAlpha and lightAlpha are both 0.2, so background, card and ripple get the same
     * scale.
     */
    private val dimAlpha = 0.2f
    private val lightAlpha = 0.2f
    private val mediumAlpha = 0.4f
    private val strongAlpha = 0.6f
    private val highAlpha = 0.9f
    /**
     * highAlpha is used only as the base of these three: 0.9 × 0.15 = 0.135 gives 34, 0.9 × 0.5 =
     * 0.45 gives 114 and 0.9 × 0.8 = 0.72 gives 183. Text at disabledAlpha is therefore the most
     * opaque role in the alpha-scaled schemes.
     */
    private val softAlpha = highAlpha * 0.15f
    private val mutedAlpha = highAlpha * 0.5f
    private val disabledAlpha = highAlpha * 0.8f
    private val defaultColor = Color.BLACK

    /**
     * Runs after every property initializer above it and depends on them. If the alpha fields,
     * strokeWidth or transparentColor were declared after this block, they would still hold 0 or
     * null when the builders read them.
     */
    init {
        currentTheme = buildPrimaryTheme(themePad)
        secondTheme = buildSecondTheme(themePad)
        backgroundDrawable = loadBackgroundDrawable(view, themePad)
    }


    fun getBackgroundDrawable(): Drawable? = backgroundDrawable

    /**
     * Covers the same pads as the scheme builders except DE_GARNET, which, like every unlisted
     * pad, gets bg_magnet. A pad added to the builders needs a branch here too, or it also gets
     * bg_magnet.
     */
    private fun loadBackgroundDrawable(view: View, themePad: ThemePad): Drawable? {
        return when (themePad) {
            ThemePad.MIGHTY_RED -> DrawableLoader.load(view.context, DrawableIds.bg5)
            ThemePad.FEATHER_LIGHT_MILKY -> DrawableLoader.load(view.context, DrawableIds.bg6)
            ThemePad.MIGHTY_YELLOW -> DrawableLoader.load(view.context, DrawableIds.bg8)
            ThemePad.CYPHER_FLAT -> DrawableLoader.load(view.context, DrawableIds.bg9)
            ThemePad.FEATHER_DARK_BLUE -> DrawableLoader.load(view.context, DrawableIds.bg10)
            ThemePad.HAPPY_SMILES -> DrawableLoader.load(view.context, DrawableIds.bg4)
            ThemePad.CIRCUIT_BOARD -> DrawableLoader.load(view.context, DrawableIds.bg3)
            ThemePad.GRAFFITI1 -> DrawableLoader.load(view.context, DrawableIds.bg2)
            ThemePad.BLACK_N_WHITE -> DrawableLoader.load(view.context, DrawableIds.bg1)
            ThemePad.FLUID_ART_COLORS -> DrawableLoader.load(view.context, DrawableIds.bg_fluid_art)
            ThemePad.LIQUID_PAINTING -> DrawableLoader.load(view.context, DrawableIds.bg7)
            ThemePad.GRAFFITI2 -> DrawableLoader.load(view.context, DrawableIds.bg_graffiti2)
            ThemePad.BURNED_WALL -> DrawableLoader.load(view.context, DrawableIds.bg_burned_wall)
            ThemePad.GRADIENT -> DrawableLoader.load(view.context, DrawableIds.square_gradient)
            else -> DrawableLoader.load(view.context, DrawableIds.bg_magnet)
        }
    }

    /**
     * Returns the scheme built in init; calling buildPrimaryTheme later returns a new scheme
     * without changing this one.
     */
    fun getCurrentTheme() = currentTheme

    /**
     * Likewise fixed at construction; buildSecondTheme does not update it.
     */
    fun getSecondTheme() = secondTheme

    /**
     * Like the other create*Theme helpers, this passes six-digit colors without applyAlpha, so
     * every color is fully opaque. It leaves accent, shadow, surface and stroke width to
     * ColorScheme's defaults.
     */
    private fun createOrangeTheme() = ColorScheme(
        bgColor = Color.parseColor("#18050E"),
        primaryColor = Color.parseColor("#b45005"),
        textColor = Color.parseColor("#c8c8c8"),
        cardColor = Color.parseColor("#231b12"),
        secondaryColor = Color.parseColor("#453125"),
        rippleColor = Color.parseColor("#624e3f"),
    )


    /**
     * Uses the same background, card, secondary and ripple as the purple, gray, copper and red
     * helpers; those five differ only in primary and text color.
     */
    private fun createBlueTheme() = ColorScheme(
        bgColor = Color.parseColor("#030303"),
        primaryColor = Color.parseColor("#087dc1"),
        textColor = Color.parseColor("#fefefe"),
        cardColor = Color.parseColor("#211f1f"),
        secondaryColor = Color.parseColor("#5f5f5f"),
        rippleColor = Color.parseColor("#333232"),
    )

    private fun createPurpleTheme() = ColorScheme(
        bgColor = Color.parseColor("#030303"),
        primaryColor = Color.parseColor("#86359c"),
        textColor = Color.parseColor("#fefefe"),
        cardColor = Color.parseColor("#211f1f"),
        secondaryColor = Color.parseColor("#5f5f5f"),
        rippleColor = Color.parseColor("#333232"),
    )

    private fun createGrayTheme() = ColorScheme(
        bgColor = Color.parseColor("#030303"),
        primaryColor = Color.parseColor("#464646"),
        textColor = Color.parseColor("#c8c8c8"),
        cardColor = Color.parseColor("#211f1f"),
        secondaryColor = Color.parseColor("#5f5f5f"),
        rippleColor = Color.parseColor("#333232"),
    )

    /**
     * Uses the same primary as createOrangeTheme but sits on the shared dark base, with #fefefe
     * text instead of the orange theme's #c8c8c8.
     */
    private fun createCopperTheme() = ColorScheme(
        bgColor = Color.parseColor("#030303"),
        primaryColor = Color.parseColor("#b45005"),
        textColor = Color.parseColor("#fefefe"),
        cardColor = Color.parseColor("#211f1f"),
        secondaryColor = Color.parseColor("#5f5f5f"),
        rippleColor = Color.parseColor("#333232"),
    )

    /**
     * Shares its background and text color with createOrangeTheme, but has its own card, secondary
     * and ripple.
     */
    private fun createMagentaTheme() = ColorScheme(
        bgColor = Color.parseColor("#18050E"),
        primaryColor = Color.parseColor("#AF1157"),
        textColor = Color.parseColor("#c8c8c8"),
        cardColor = Color.parseColor("#28141c"),
        secondaryColor = Color.parseColor("#411C2D"),
        rippleColor = Color.parseColor("#412A34"),
    )


    private fun createRedTheme() = ColorScheme(
        bgColor = Color.parseColor("#030303"),
        primaryColor = Color.parseColor("#a80f1c"),
        textColor = Color.parseColor("#fefefe"),
        cardColor = Color.parseColor("#211f1f"),
        secondaryColor = Color.parseColor("#5f5f5f"),
        rippleColor = Color.parseColor("#333232"),
    )

    /**
     * Only reads fields and returns a new ColorScheme, so it can be called for another pad without
     * touching currentTheme. Branches with inline ColorScheme calls set all ten roles, while the
     * helper branches set six.
     */
    fun buildPrimaryTheme(themePad: ThemePad): ColorScheme {
        return when (themePad) {


            // #D50821 is opaque, so lightAlpha sets its alpha to 51 and keeps the RGB. The ripple
            // starts at alpha 0x33 = 51 and ends at 51 × 51 / 255 = 10, and that ripple value
            // recurs in every inline branch.
            ThemePad.MIGHTY_RED -> ColorScheme(
                bgColor = applyAlpha(Color.parseColor("#D50821"), lightAlpha),        // Bright Red
                primaryColor = applyAlpha(Color.parseColor("#822020"), strongAlpha),  // Darker Red
                accentColor = applyAlpha(Color.parseColor("#D50821"), mediumAlpha),   // Bright Red
                textColor = applyAlpha(Color.parseColor("#FFFFFF"), disabledAlpha),   // White
                cardColor = applyAlpha(Color.parseColor("#142027"), dimAlpha),        // Dark Cyan
                secondaryColor = applyAlpha(Color.parseColor("#822020"), mutedAlpha), // Darker Red variant
                strokeWidth = strokeWidth,                  // Keep stroke width
                rippleColor = applyAlpha(Color.parseColor("#336B6B6B"), lightAlpha),  // Light Gray for ripple
                shadowColor = applyAlpha(Color.parseColor(transparentColor), softAlpha), // Transparent shadow
                surfaceColor = applyAlpha(Color.parseColor("#CD0D26"), softAlpha)     // Soft Red for surface
            )

            // The accent is the same #D50821 red as in MIGHTY_RED; every other color here is a
            // neutral.
            ThemePad.FEATHER_LIGHT_MILKY -> ColorScheme(
                bgColor = applyAlpha(Color.parseColor("#000000"), lightAlpha),        // Pure Black for background
                primaryColor = applyAlpha(Color.parseColor("#5C5C5C"), strongAlpha),  // Dark Gray
                accentColor = applyAlpha(Color.parseColor("#D50821"), mediumAlpha),   // Bright Red for accents
                textColor = applyAlpha(Color.parseColor("#FFFFFF"), disabledAlpha),   // White for text
                cardColor = applyAlpha(Color.parseColor("#1B1919"), dimAlpha),        // Dark Gray-Black for cards
                secondaryColor = applyAlpha(Color.parseColor("#5C5C5C"), mutedAlpha), // Dark Gray variant
                strokeWidth = strokeWidth,                  // Keep stroke width
                rippleColor = applyAlpha(Color.parseColor("#336B6B6B"), lightAlpha),  // Light Gray for ripple
                shadowColor = applyAlpha(Color.parseColor(transparentColor), softAlpha), // Transparent shadow
                surfaceColor = applyAlpha(Color.parseColor("#505050"), softAlpha)     // Medium Gray for surface
            )

            // The only hex branch whose text is not white: text and secondary share #C58509.
            ThemePad.MIGHTY_YELLOW -> ColorScheme(
                bgColor = applyAlpha(Color.parseColor("#F6E377"), lightAlpha),        // Light Yellow for background
                primaryColor = applyAlpha(Color.parseColor("#F5D935"), strongAlpha),  // Bright Yellow for primary
                accentColor = applyAlpha(Color.parseColor("#F5D935"), mediumAlpha),   // Bright Yellow for accents
                textColor = applyAlpha(Color.parseColor("#C58509"), disabledAlpha),   // Brownish
                cardColor = applyAlpha(Color.parseColor("#1B1919"), dimAlpha),        // Dark Gray-Black for cards
                secondaryColor = applyAlpha(Color.parseColor("#C58509"), mutedAlpha), // Brownish for secondary
                strokeWidth = strokeWidth,                  // Keep stroke width
                rippleColor = applyAlpha(Color.parseColor("#336B6B6B"), lightAlpha),  // Light Gray for ripple
                shadowColor = applyAlpha(Color.parseColor(transparentColor), softAlpha), // Transparent shadow
                surfaceColor = applyAlpha(Color.parseColor("#F6E377"), softAlpha)     // Light Yellow for surface
            )

            // Primary, accent, secondary and surface all use #CF3492 and differ only in alpha:
            // 153, 102, 114 and 34 from an opaque start.
            ThemePad.CYPHER_FLAT -> ColorScheme(
                bgColor = applyAlpha(Color.parseColor("#01133D"), lightAlpha),        // Dark Blue for background
                primaryColor = applyAlpha(Color.parseColor("#CF3492"), strongAlpha),  // Pinkish for primary
                accentColor = applyAlpha(Color.parseColor("#CF3492"), mediumAlpha),   // Pinkish for accents
                textColor = applyAlpha(Color.parseColor("#FFFFFF"), disabledAlpha),   // White for text
                cardColor = applyAlpha(Color.parseColor("#011B4B"), dimAlpha),        // Darker Blue for cards
                secondaryColor = applyAlpha(Color.parseColor("#CF3492"), mutedAlpha), // Pinkish secondary
                strokeWidth = strokeWidth,                  // Keep stroke width
                rippleColor = applyAlpha(Color.parseColor("#336B6B6B"), lightAlpha),  // Light Gray for ripple
                shadowColor = applyAlpha(Color.parseColor(transparentColor), softAlpha), // Transparent shadow
                surfaceColor = applyAlpha(Color.parseColor("#CF3492"), softAlpha)     // Pinkish for surface
            )

            // The secondary is the gray #5C5C5C, unlike the blue primary and accent.
            ThemePad.FEATHER_DARK_BLUE -> ColorScheme(
                bgColor = applyAlpha(Color.parseColor("#050D18"), lightAlpha),        // Dark Blue for background
                primaryColor = applyAlpha(Color.parseColor("#3DA1C4"), strongAlpha),  // Light Blue for primary
                accentColor = applyAlpha(Color.parseColor("#3DA1C4"), mediumAlpha),   // Light Blue for accents
                textColor = applyAlpha(Color.parseColor("#FFFFFF"), disabledAlpha),   // White for text
                cardColor = applyAlpha(Color.parseColor("#15202C"), dimAlpha),        // Dark Blue-Gray for cards
                secondaryColor = applyAlpha(Color.parseColor("#5C5C5C"), mutedAlpha), // Dark Gray for secondary
                strokeWidth = strokeWidth,                  // Keep stroke width
                rippleColor = applyAlpha(Color.parseColor("#336B6B6B"), lightAlpha),  // Light Gray for ripple
                shadowColor = applyAlpha(Color.parseColor(transparentColor), softAlpha), // Transparent shadow
                surfaceColor = applyAlpha(Color.parseColor("#1C3341"), softAlpha)     // Dark Slate for surface
            )

            // Built from the class fields instead of hex strings, so it follows the view's
            // Material theme. The fields feed other roles: the secondaryColor field becomes
            // accentColor, and the accentColor field becomes surfaceColor. bgColor, shadowColor
            // and outlineColor are black, giving a black background, card and ripple at alpha 51.
            ThemePad.DE_GARNET -> {
                ColorScheme(
                    bgColor = applyAlpha(bgColor, lightAlpha),
                    primaryColor = applyAlpha(primaryColor, strongAlpha),
                    accentColor = applyAlpha(secondaryColor, mediumAlpha),
                    textColor = applyAlpha(surfaceColor, disabledAlpha),
                    cardColor = applyAlpha(shadowColor, dimAlpha),
                    secondaryColor = applyAlpha(primaryVariantColor, mutedAlpha),
                    strokeWidth = strokeWidth,
                    rippleColor = applyAlpha(outlineColor, lightAlpha),
                    shadowColor = applyAlpha(rippleColor, softAlpha),
                    surfaceColor = applyAlpha(accentColor, softAlpha),
                )
            }

            // These pads use no alpha fractions and take an opaque palette; GRAFFITI1 and
            // BLACK_N_WHITE share the gray one, and GRAFFITI2 and BURNED_WALL share the copper
            // one.
            ThemePad.HAPPY_SMILES -> createMagentaTheme()
            ThemePad.CIRCUIT_BOARD -> createOrangeTheme()
            ThemePad.GRAFFITI1 -> createGrayTheme()
            ThemePad.BLACK_N_WHITE -> createGrayTheme()
            ThemePad.FLUID_ART_COLORS -> createBlueTheme()
            ThemePad.LIQUID_PAINTING -> createRedTheme()
            ThemePad.GRAFFITI2 -> createCopperTheme()
            ThemePad.BURNED_WALL -> createCopperTheme()
            ThemePad.GRADIENT -> createPurpleTheme()


            else -> {
                // Reached by any pad not named above. Transparent inputs stay at alpha 0 after
                // applyAlpha, so only the #ACACAC and #3D3637 roles show, for example text at 183
                // and surface at 34.
                ColorScheme(
                    bgColor = applyAlpha(Color.TRANSPARENT, lightAlpha),
                    primaryColor = applyAlpha(Color.parseColor("#ACACAC"), strongAlpha),
                    accentColor = applyAlpha(Color.parseColor("#ACACAC"), mediumAlpha),
                    textColor = applyAlpha(Color.parseColor("#ACACAC"), disabledAlpha),
                    cardColor = applyAlpha(Color.TRANSPARENT, dimAlpha),
                    secondaryColor = applyAlpha(Color.parseColor("#3D3637"), mutedAlpha),
                    strokeWidth = strokeWidth,
                    rippleColor = applyAlpha(Color.TRANSPARENT, lightAlpha), // Keep transparent ripple
                    shadowColor = applyAlpha(Color.TRANSPARENT, softAlpha), // Keep transparent shadow
                    surfaceColor = applyAlpha(Color.parseColor("#3D3637"), softAlpha),
                )
            }
        }
    }

    /**
     * Covers the same pads and helper mapping as buildPrimaryTheme; only the five inline hex
     * branches differ, in background, text, secondary or surface colors and, for two pads, stroke
     * width. DE_GARNET, the helper pads and the fallback are built from the same arguments as
     * their primary versions.
     */
    fun buildSecondTheme(themePad: ThemePad): ColorScheme {
        return when (themePad) {

            // Compared with the primary scheme, the background moves to the dark #142027 used for
            // cards, the secondary darkens to #411313 and the surface switches to #D50821.
            ThemePad.MIGHTY_RED -> ColorScheme(
                bgColor = applyAlpha(Color.parseColor("#142027"), lightAlpha),        // Dark Cyan for background
                primaryColor = applyAlpha(Color.parseColor("#822020"), strongAlpha),  // Darker Red
                accentColor = applyAlpha(Color.parseColor("#D50821"), mediumAlpha),   // Bright Red for accents
                textColor = applyAlpha(Color.parseColor("#FFFFFF"), disabledAlpha),   // White for text
                cardColor = applyAlpha(Color.parseColor("#142027"), dimAlpha),        // Dark Cyan for cards
                secondaryColor = applyAlpha(Color.parseColor("#411313"), mutedAlpha), // Very Dark Red for secondary
                strokeWidth = strokeWidth,                  // Keep stroke width
                rippleColor = applyAlpha(Color.parseColor("#336B6B6B"), lightAlpha),  // Light Gray for ripple
                shadowColor = applyAlpha(Color.parseColor(transparentColor), softAlpha), // Transparent shadow
                surfaceColor = applyAlpha(Color.parseColor("#D50821"), softAlpha)     // Bright Red for surface
            )

            // The background becomes #1B1919 and the secondary #000000, and strokes are 2 × 1.5 =
            // 3 wide.
            ThemePad.FEATHER_LIGHT_MILKY -> ColorScheme(
                bgColor = applyAlpha(Color.parseColor("#1B1919"), lightAlpha),        // Dark Gray-Black for background
                primaryColor = applyAlpha(Color.parseColor("#5C5C5C"), strongAlpha),  // Dark Gray for primary
                accentColor = applyAlpha(Color.parseColor("#D50821"), mediumAlpha),   // Bright Red for accents
                textColor = applyAlpha(Color.parseColor("#FFFFFF"), disabledAlpha),   // White for text
                cardColor = applyAlpha(Color.parseColor("#1B1919"), dimAlpha),        // Dark Gray-Black for cards
                secondaryColor = applyAlpha(Color.parseColor("#000000"), mutedAlpha), // Pure Black for secondary
                strokeWidth = strokeWidth * 1.5f,           // Slightly increased stroke width
                rippleColor = applyAlpha(Color.parseColor("#336B6B6B"), lightAlpha),  // Light Gray for ripple
                shadowColor = applyAlpha(Color.parseColor(transparentColor), softAlpha), // Transparent shadow
                surfaceColor = applyAlpha(Color.parseColor("#505050"), softAlpha)     // Medium Gray for surface
            )

            // Background and secondary come from the transparent string, so both end at alpha 0.
            // Text switches to #F6E377, and the stroke doubles to 4.
            ThemePad.MIGHTY_YELLOW -> ColorScheme(
                bgColor = applyAlpha(Color.parseColor(transparentColor), lightAlpha), // Transparent for background
                primaryColor = applyAlpha(Color.parseColor("#F5D935"), strongAlpha),  // Bright Yellow for primary
                accentColor = applyAlpha(Color.parseColor("#F5D935"), mediumAlpha),   // Bright Yellow for accents
                textColor = applyAlpha(Color.parseColor("#F6E377"), disabledAlpha),   // Light Yellow for text
                cardColor = applyAlpha(Color.parseColor("#1B1919"), dimAlpha),        // Dark Gray-Black for cards
                secondaryColor = applyAlpha(Color.parseColor(transparentColor), mutedAlpha), // Transparent for secondary
                strokeWidth = strokeWidth * 2,              // Doubled stroke width
                rippleColor = applyAlpha(Color.parseColor("#336B6B6B"), lightAlpha),  // Light Gray for ripple
                shadowColor = applyAlpha(Color.parseColor(transparentColor), softAlpha), // Transparent shadow
                surfaceColor = applyAlpha(Color.parseColor("#F6E377"), softAlpha)     // Light Yellow for surface
            )

            // Differs from the primary scheme only in the secondary, which takes the card blue
            // #011B4B.
            ThemePad.CYPHER_FLAT -> ColorScheme(
                bgColor = applyAlpha(Color.parseColor("#01133D"), lightAlpha),        // Dark Blue for background
                primaryColor = applyAlpha(Color.parseColor("#CF3492"), strongAlpha),  // Pinkish for primary
                accentColor = applyAlpha(Color.parseColor("#CF3492"), mediumAlpha),   // Pinkish for accents
                textColor = applyAlpha(Color.parseColor("#FFFFFF"), disabledAlpha),   // White for text
                cardColor = applyAlpha(Color.parseColor("#011B4B"), dimAlpha),        // Darker Blue for cards
                secondaryColor = applyAlpha(Color.parseColor("#011B4B"), mutedAlpha), // Same Darker Blue for secondary
                strokeWidth = strokeWidth,                  // Keep stroke width
                rippleColor = applyAlpha(Color.parseColor("#336B6B6B"), lightAlpha),  // Light Gray for ripple
                shadowColor = applyAlpha(Color.parseColor(transparentColor), softAlpha), // Transparent shadow
                surfaceColor = applyAlpha(Color.parseColor("#CF3492"), softAlpha)     // Pinkish for surface
            )

            // Differs from the primary scheme only in the secondary, which is now the card color
            // #15202C.
            ThemePad.FEATHER_DARK_BLUE -> ColorScheme(
                bgColor = applyAlpha(Color.parseColor("#050D18"), lightAlpha),        // Dark Blue for background
                primaryColor = applyAlpha(Color.parseColor("#3DA1C4"), strongAlpha),  // Light Blue for primary
                accentColor = applyAlpha(Color.parseColor("#3DA1C4"), mediumAlpha),   // Light Blue for accents
                textColor = applyAlpha(Color.parseColor("#FFFFFF"), disabledAlpha),   // White for text
                cardColor = applyAlpha(Color.parseColor("#15202C"), dimAlpha),        // Dark Blue-Gray for cards
                secondaryColor = applyAlpha(Color.parseColor("#15202C"), mutedAlpha), // Same Dark Blue-Gray for secondary
                strokeWidth = strokeWidth,                  // Keep stroke width
                rippleColor = applyAlpha(Color.parseColor("#336B6B6B"), lightAlpha),  // Light Gray for ripple
                shadowColor = applyAlpha(Color.parseColor(transparentColor), softAlpha), // Transparent shadow
                surfaceColor = applyAlpha(Color.parseColor("#1C3341"), softAlpha)     // Dark Slate for surface
            )

            // Uses the same arguments as the primary DE_GARNET branch, so both schemes come out
            // alike.
            ThemePad.DE_GARNET -> {
                ColorScheme(
                    bgColor = applyAlpha(bgColor, lightAlpha),
                    primaryColor = applyAlpha(primaryColor, strongAlpha),
                    accentColor = applyAlpha(secondaryColor, mediumAlpha),
                    textColor = applyAlpha(surfaceColor, disabledAlpha),
                    cardColor = applyAlpha(shadowColor, dimAlpha),
                    secondaryColor = applyAlpha(primaryVariantColor, mutedAlpha),
                    strokeWidth = strokeWidth,
                    rippleColor = applyAlpha(outlineColor, lightAlpha),
                    shadowColor = applyAlpha(rippleColor, softAlpha),
                    surfaceColor = applyAlpha(accentColor, softAlpha),
                )
            }

            // Same helper mapping as the primary builder; each helper call builds a fresh scheme,
            // so the two themes are separate objects.
            ThemePad.HAPPY_SMILES -> createMagentaTheme()
            ThemePad.CIRCUIT_BOARD -> createOrangeTheme()
            ThemePad.GRAFFITI1 -> createGrayTheme()
            ThemePad.BLACK_N_WHITE -> createGrayTheme()
            ThemePad.FLUID_ART_COLORS -> createBlueTheme()
            ThemePad.LIQUID_PAINTING -> createRedTheme()
            ThemePad.GRAFFITI2 -> createCopperTheme()
            ThemePad.BURNED_WALL -> createCopperTheme()
            ThemePad.GRADIENT -> createPurpleTheme()

            else -> {
                // A copy of the primary fallback, reached by any pad not named in this when.
                ColorScheme(
                    bgColor = applyAlpha(Color.TRANSPARENT, lightAlpha),
                    primaryColor = applyAlpha(Color.parseColor("#ACACAC"), strongAlpha),
                    accentColor = applyAlpha(Color.parseColor("#ACACAC"), mediumAlpha),
                    textColor = applyAlpha(Color.parseColor("#ACACAC"), disabledAlpha),
                    cardColor = applyAlpha(Color.TRANSPARENT, dimAlpha),
                    secondaryColor = applyAlpha(Color.parseColor("#3D3637"), mutedAlpha),
                    strokeWidth = strokeWidth,
                    rippleColor = applyAlpha(Color.TRANSPARENT, lightAlpha), // Keep transparent ripple
                    shadowColor = applyAlpha(Color.TRANSPARENT, softAlpha), // Keep transparent shadow
                    surfaceColor = applyAlpha(Color.parseColor("#3D3637"), softAlpha),
                )
            }
        }
    }

    // Composites with the given alpha, a fraction from 0 to 1.
    private fun applyAlpha(color: Int, alpha: Float): Int {
        // compositeARGBWithAlpha scales the color's own alpha by the given fraction, so a
        // transparent color stays at 0.
        return MaterialColors.compositeARGBWithAlpha(color, (alpha * 255).toInt())
    }
}
