package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import kotlin.reflect.KClass

/**
 * Obtains [ViewModel]s with Kotlin classes from a [ViewModelStore] and creates missing
 * instances of [ViewModel] with specified CreationExtras.
 */
class ViewModelProviderImpl(  val store: ViewModelStore,   val factory: androidx.lifecycle.ViewModelProvider.Factory,   val defaultExtras: CreationExtras) {
    /**
     * One lock per provider makes lookup, creation and store.put a single step.
     */
    private val lock: LockObject = LockObject()

    /**
     * Returns the ViewModel stored under [key], or creates one with the factory when the stored
     * one is missing or of another class.
     *
     * @param modelClass The class of the ViewModel to create an instance of it if it
     * is not present.
     * @return A ViewModel that is an instance of the given type `T`.
     */
    fun <T : ViewModel> getViewModel(
        modelClass: KClass<T>,
        key: String = ViewModelKeys.getKey(modelClass)
    ): T {
        // Two callers asking for the same key get the same instance instead of each creating one.
        synchronized(lock) {
            var viewModel = store.get(key)
            return when {
                modelClass.isInstance(viewModel) -> {
                    // onRequery is called only for an instance reused from the store, never for
                    // one just created.
                    if (factory is ViewModelProvider.OnRequeryFactory) {
                        factory.onRequery(viewModel!!)
                    }
                    @Suppress("UNCHECKED_CAST")
                    viewModel as T
                }
                else -> {
                    // Copies defaultExtras and adds the store key, so the factory can tell which
                    // entry it is filling.
                    val extras = MutableCreationExtras(defaultExtras).apply {
                        set(ViewModelProvider.VIEW_MODEL_KEY, key)
                    }
                    viewModel = ViewModelCreator.createViewModel(factory, modelClass, extras)
                    // Anything stored under this key with another class is replaced.
                    store.put(key, viewModel)
                    viewModel
                }
            }
        }
    }
}
