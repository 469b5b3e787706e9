/*
 * Supplies the current time in milliseconds through a swappable function.
 */
package app.memory

internal object Clock {
    var timeSource: () -> Long = System::currentTimeMillis
    fun now(): Long = timeSource()
}
