package analytics

import android.os.Bundle

/** Builds the extra parameters of an ad revenue event. */
class ParamBuilder {
    private val params = Bundle()

    fun put(key: String, value: String?) = apply { params.putString(key, value) }

    fun build(): Bundle = Bundle(params)
}
