// Stands in for Koin's KoinApplication.lazyModules (koin-core-coroutines, not served at 3.5.6): loads them eagerly
package org.koin.core

import org.koin.core.module.LazyModule

fun KoinApplication.lazyModules(modules: List<LazyModule>) = modules(modules.map { it.value })
