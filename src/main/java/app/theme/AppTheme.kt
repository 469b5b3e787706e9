package app.theme

import androidx.annotation.StringRes
import com.game.boy.R

/**
 * Pad themes offered on the theme screen. Names match the pad library's themes; DEFAULT follows the
 * app's own colours and is the only free one.
 */
enum class AppTheme(@StringRes val labelRes: Int) {
    DEFAULT(R.string.theme_default),
    MIGHTY_RED(R.string.theme_mighty_red),
    FEATHER_LIGHT_MILKY(R.string.theme_feather_light_milky),
    MIGHTY_YELLOW(R.string.theme_mighty_yellow),
    CYPHER_FLAT(R.string.theme_cypher_flat),
    FEATHER_DARK_BLUE(R.string.theme_feather_dark_blue),
    HAPPY_SMILES(R.string.theme_happy_smiles),
    CIRCUIT_BOARD(R.string.theme_circuit_board),
    GRAFFITI1(R.string.theme_graffiti1),
    BLACK_N_WHITE(R.string.theme_black_n_white),
    FLUID_ART_COLORS(R.string.theme_fluid_art_colors),
    LIQUID_PAINTING(R.string.theme_liquid_painting),
    GRAFFITI2(R.string.theme_graffiti2),
    BURNED_WALL(R.string.theme_burned_wall),
    GRADIENT(R.string.theme_gradient),
    ;

    val titleRes get() = labelRes

    val isPremium get() = this != DEFAULT

    companion object {
        fun fromName(name: String?) = entries.firstOrNull { it.name == name } ?: DEFAULT

        fun fromKey(key: String?) = fromName(key)
    }
}
