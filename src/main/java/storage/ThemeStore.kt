package storage

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The pad theme chosen in this process, by AppTheme name; null until one is applied.
 */
object ThemeStore {
    private val current = MutableStateFlow<String?>(null)

    val theme: StateFlow<String?> get() = current

    fun save(name: String) {
        current.value = name
    }
}
