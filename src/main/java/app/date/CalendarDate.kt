package app.date

import java.util.Calendar

/**
 * A calendar day in the device time zone.
 */
class CalendarDate(timeMillis: Long) {
    private val calendar: Calendar = Calendar.getInstance().apply { timeInMillis = timeMillis }

    fun offsetDays(days: Int): CalendarDate =
        CalendarDate((calendar.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, days) }.timeInMillis)

    /**
     * Compares the days only: negative before, 0 the same day, positive after other.
     */
    fun compareDate(other: CalendarDate): Int =
        compareValuesBy(this, other, { it.calendar.get(Calendar.YEAR) }, { it.calendar.get(Calendar.DAY_OF_YEAR) })

    companion object {
        fun now(): CalendarDate = CalendarDate(System.currentTimeMillis())
    }
}
