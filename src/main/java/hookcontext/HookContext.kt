package hookcontext

/**
 * Values handed to lifecycle hooks; empty holds none.
 */
class HookContext(val values: Map<String, Any?>) {
    operator fun get(key: String): Any? = values[key]

    companion object {
        val empty = HookContext(emptyMap())
    }
}
