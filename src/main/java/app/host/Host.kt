package app.host

import android.content.Context

/**
 * What trims its memory on the system's request.
 */
interface Host {
    val context: Context
    val config: Config

    fun prepare()

    fun trimMemory(level: Int)

    interface Config {
        fun isEngineSupported(): Boolean
    }
}
