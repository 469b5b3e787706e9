package config

object AppConstants {
    /** The id the billing notifications are posted under (ads.NotificationHelper posts with 0). */
    fun getNotificationId(): Int = 0

    /** Length of a default vibration, in milliseconds. */
    fun getVibrationDuration(): Long = 50L
}
