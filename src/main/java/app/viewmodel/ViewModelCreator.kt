package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

object ViewModelCreator {

    fun <T: ViewModel> createViewModel(factory: ViewModelProvider.Factory, modelClass: KClass<T>, extras: CreationExtras): T {
        return try {
            // AbstractMethodError means the factory has no body for this overload. Overloads are
            // tried in order: KClass with extras, Class with extras, then Class alone.
            factory.create(modelClass, extras)
        } catch (e: AbstractMethodError) {
            /**
             * Falls back to the Class-based create methods of [ViewModelProvider.Factory]
             * for factories that don't implement the KClass-based one
             */
            try {
                factory.create(modelClass.java, extras)
            } catch (e0: AbstractMethodError) {
                factory.create(modelClass.java)
            }
        }
    }
}
