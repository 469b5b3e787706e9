/*
 * Pairs a Koin module with one instance factory as one value.
 */
package app.di2

data class KoinDefinition(
    val module: org.koin.core.module.Module,
    val factory: org.koin.core.instance.InstanceFactory<*>,
)
