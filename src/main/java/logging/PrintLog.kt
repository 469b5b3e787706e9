/*
 * Logs a debug message through the shared Logger, tagged "Logger".
 */
package logging

fun printLog(message: String) = Logger.debug(message)
