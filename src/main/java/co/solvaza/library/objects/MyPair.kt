package co.solvaza.library.objects

import androidx.annotation.Keep

/**
 * A remote config key with its current value; the value starts as the default.
 */
@Keep
class MyPair(val key: String, val defaultValue: Any) {
    val first: String
        get() = key

    var second: Any = defaultValue
}
