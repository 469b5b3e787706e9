/*
 * Lets app code name Koin qualifiers without importing the Koin package.
 */
package app.model

typealias Qualifier = org.koin.core.qualifier.Qualifier
