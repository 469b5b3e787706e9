// Stands in for Koin's lazy module (koin-core-coroutines, not served at 3.5.6): a Module made on first use
package org.koin.core.module

class LazyModule(definition: Lazy<Module>) : Lazy<Module> by definition
