package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * Create [ViewModel] that does not have dependencies using reflection.
 */
object InstanceFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        // The cast is unchecked. The instance comes from the class's public no-argument
        // constructor, and extras are ignored.
        return ReflectiveFactory.create(modelClass.java) as T
    }
}
