package app.util.thread

/**
 * Helper function to create and configure a new [Thread]. By default, the [start] parameter
 * automatically starts the thread after it is created.
 */
fun startThread(
    start: Boolean = true,
    daemon: Boolean = false,
    contextClassLoader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1,
    block: () -> Unit
): Thread {
    val thread = object : Thread() {
        override fun run() {
            block()
        }
    }
    if (daemon) thread.isDaemon = true
    // Zero or negative, including the default -1, keeps the inherited priority.
    if (priority > 0) thread.priority = priority
    if (name != null) thread.name = name
    if (contextClassLoader != null) thread.contextClassLoader = contextClassLoader
    // With start false, the caller must start the returned thread.
    if (start) thread.start()
    return thread
}
