/*
 * Holds one mutable boolean, seeded from RemoteConfigKeys.isFreeCountry.second, with a plain
 * getter and setter.
 */
package analytics.events

object FlagStore {
    private var enabled: Boolean
            = RemoteConfigKeys.isFreeCountry.second as Boolean

    fun getEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
