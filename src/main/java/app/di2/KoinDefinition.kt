package app.di2

/**
 * Pairs a module with one factory of any type.
 */
data class KoinDefinition(
    val module: Ad.b_2,
    val factory: yd.b_2<*>,
)
