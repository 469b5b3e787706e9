// Stand-in for the on-screen pad library's themes.
package com.swordfish.touchinput.radial.theme

enum class ThemePad {
    DE_GARNET,
    MIGHTY_RED,
    FEATHER_LIGHT_MILKY,
    MIGHTY_YELLOW,
    CYPHER_FLAT,
    FEATHER_DARK_BLUE,
    HAPPY_SMILES,
    CIRCUIT_BOARD,
    GRAFFITI1,
    BLACK_N_WHITE,
    FLUID_ART_COLORS,
    LIQUID_PAINTING,
    GRAFFITI2,
    BURNED_WALL,
    GRADIENT,
}
