/*
 * Declares an empty sealed base type, which can be subclassed only inside its own package and
 * module.
 */
package app.base2

sealed class BaseObject
