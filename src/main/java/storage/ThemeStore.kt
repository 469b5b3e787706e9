package storage

/**
 * The pad theme chosen in this process, by name.
 */
object ThemeStore {
    @Volatile
    var currentTheme: String? = null
        private set

    fun save(name: String) {
        currentTheme = name
    }
}
