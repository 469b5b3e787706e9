package app.resources

import android.content.Context

/**
 * App resources for code that holds no context.
 */
interface ResourceProvider {
    fun getString(resId: Int, vararg args: Any): String
}

class ResourceProviderImpl(private val context: Context) : ResourceProvider {
    override fun getString(resId: Int, vararg args: Any): String = context.getString(resId, *args)
}
