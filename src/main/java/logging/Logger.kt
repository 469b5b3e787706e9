/*
 * Tag-bound wrappers around android.util.Log with printf-style formatting and several aliases.
 * Logger is the shared instance, tagged "Logger".
 */
package logging

import android.util.Log

open class TaggedLogger(private val tag: String) {
    /**
     * String.format runs only when arguments are given, so a message containing % but no args is
     * logged unchanged.
     */
    private fun format(message: String, args: Array<out Any?>) =
        if (args.isEmpty()) message else String.format(message, *args)

    fun log(message: String, vararg args: Any?) = debug(message, *args)
    fun debug(message: String, vararg args: Any?) { Log.d(tag, format(message, args)) }
    fun info(message: String, vararg args: Any?) { Log.i(tag, format(message, args)) }
    fun warn(message: String, vararg args: Any?) { Log.w(tag, format(message, args)) }
    fun error(message: String) { Log.e(tag, message) }
    /**
     * With no message, the throwable's own message is logged.
     */
    fun error(t: Throwable, message: String? = null) { Log.e(tag, message ?: t.message, t) }
    fun d(message: String, vararg args: Any?) = debug(message, *args)
    fun d(t: Throwable) { Log.d(tag, t.message, t) }
    fun w(message: String, vararg args: Any?) = warn(message, *args)
    fun e(t: Throwable, message: String? = null) = error(t, message)
}

object Logger : TaggedLogger("Logger") {
    val instance: TaggedLogger get() = this
    val debug: TaggedLogger get() = this

    fun withTag(tag: String) = TaggedLogger(tag)
    fun tag(tag: String) = TaggedLogger(tag)
    fun debugLogger(message: String) = debug(message)
    /**
     * Logs at error level using the throwable's message.
     */
    fun logException(t: Throwable) = error(t)
}
