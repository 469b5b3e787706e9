package analytics

/** One row of a settings list. */
data class SettingItem(val title: String, val icon: Int = 0, val key: String = title)
