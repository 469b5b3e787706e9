/*
 * Builds a ViewModel through its public no-argument constructor using reflection. A missing or
 * non-public constructor, or an instantiation failure, becomes a RuntimeException that names the
 * class.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier

internal object ReflectiveFactory {

    fun create(modelClass: Class<out ViewModel>): ViewModel {
        val constructor: Constructor<out ViewModel>
        try {
            // getDeclaredConstructor also finds private constructors, which is why visibility is
            // checked next.
            constructor = modelClass.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
        if (!Modifier.isPublic(constructor.modifiers)) {
            throw RuntimeException("Cannot create an instance of $modelClass")
        }
        return try {
            // Exceptions thrown by the constructor itself arrive wrapped in
            // InvocationTargetException, which is not caught here.
            constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }
}
