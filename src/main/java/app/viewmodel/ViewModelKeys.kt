/*
 * Builds a key from the default-key prefix, a colon and the class's qualified name; classes
 * without a qualified name make requireNotNull throw IllegalArgumentException.
 */
package app.viewmodel

import kotlin.reflect.KClass

object ViewModelKeys {
    private const val DEFAULT_KEY = "androidx.lifecycle.ViewModelProvider.DefaultKey"

    fun <T : Any> getKey(modelClass: KClass<T>): String {
        val name = requireNotNull(modelClass.qualifiedName) { "Local and anonymous classes can not be ViewModels" }
        return "$DEFAULT_KEY:$name"
    }
}
