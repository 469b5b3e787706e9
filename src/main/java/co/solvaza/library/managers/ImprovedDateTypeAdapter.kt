/*
 * Converts java.util.Date to and from JSON strings for Gson. Writing emits UTC text in a fixed
 * pattern, while reading tries epoch milliseconds, then medium date-time text in Traditional
 * Chinese and US locales, then that UTC pattern. FACTORY builds a new adapter on each create call
 * for Date. The DateFormat fields are mutable shared state, so parsing and writing are
 * synchronized on the adapter.
 */
package co.solvaza.library.managers

import app.common.logException
import app.common.requireObject
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ImprovedDateTypeAdapter : TypeAdapter<Date>() {
    private val usFormat = DateFormat.getDateTimeInstance(
        DateFormat.MEDIUM,
        DateFormat.MEDIUM,
        Locale.US
    )
    private val chineseFormat = DateFormat.getDateTimeInstance(
        DateFormat.MEDIUM,
        DateFormat.MEDIUM,
        Locale.TRADITIONAL_CHINESE
    )
    private val isoFormat = createUtcFormat()

    @Synchronized
    fun parseDate(dateStr: String): Date? {
        return try {
            // Dots are stripped before reading the value as milliseconds, e.g. "1700000000.000"
            // becomes 1700000000000. A NumberFormatException falls through to the text formats.
            Date(dateStr.replace(".", "").toLong())
        } catch (e: Exception) {
            try {
                chineseFormat.parse(dateStr)
            } catch (e: ParseException) {
                try {
                    usFormat.parse(dateStr)
                } catch (e: ParseException) {
                    try {
                        isoFormat.parse(dateStr)
                    } catch (e: ParseException) {
                        // Only the last failure is logged, and the field then reads as null.
                        e.logException()
                        null
                    }
                }
            }
        }
    }

    @Synchronized
    override fun write(out: JsonWriter, value: Date?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.value(isoFormat.format(value))
    }

    /**
     * Not synchronized itself, because parseDate takes the lock.
     */
    override fun read(input: JsonReader): Date? {
        if (input.peek() === JsonToken.NULL) {
            input.nextNull()
            return null
        }
        val value = input.nextString()
        return parseDate(value)
    }

    companion object {
        /**
         * The 'Z' is a quoted literal, not a zone, so the UTC timeZone set below is what makes the
         * text UTC.
         */
        private fun createUtcFormat(format: String = "yyyy-MM-dd'T'HH:mm:ss'Z'"): DateFormat {
            val dateFormat = SimpleDateFormat(format, Locale.US)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            return dateFormat
        }

        val FACTORY: TypeAdapterFactory = object : TypeAdapterFactory {
            override fun <T : Any?> create(gson: Gson, typeToken: TypeToken<T>): TypeAdapter<T>? {
                // Null for any other type lets Gson try its other factories.
                return if (typeToken.rawType == Date::class.java) ImprovedDateTypeAdapter().requireObject<ImprovedDateTypeAdapter>() as TypeAdapter<T> else null
            }
        }
    }
}
