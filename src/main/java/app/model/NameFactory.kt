/*
 * Both functions wrap the given name in a StringValue unchanged.
 */
package app.model

fun fromString(name: String) = StringValue(name)

fun fromName(name: String) = StringValue(name)
