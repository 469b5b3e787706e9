// Stands in for Koin's lazyModule DSL (koin-core-coroutines, not served at 3.5.6)
package org.koin.dsl

import org.koin.core.module.LazyModule

fun lazyModule(moduleDeclaration: ModuleDeclaration) = LazyModule(lazy { module(moduleDeclaration = moduleDeclaration) })
