package config

object AppConstants {
    private const val VIBRATION_DURATION_MS = 50L
    private const val NOTIFICATION_ID = 1001

    fun getVibrationDuration() = VIBRATION_DURATION_MS

    fun getNotificationId() = NOTIFICATION_ID
}
