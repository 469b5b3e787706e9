/*
 * Screen names with string keys; key, key() and getKey() all return the same value.
 */
package screens

enum class ScreenName(val value: String) {
    DS_AT_LAUNCH("ds_at_launch"), DS_OB("ds_ob"), REMOVE_ADS("remove_ads"), STORE("store"), SYNC("sync");

    @get:JvmName("keyValue")
    val key: String get() = value

    fun key() = value

    fun getKey() = value
}
