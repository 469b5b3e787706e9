<<<<<<< ours
package config

object AppConstants {
    private const val VIBRATION_DURATION_MS = 50L
    private const val NOTIFICATION_ID = 1001

    fun getVibrationDuration() = VIBRATION_DURATION_MS

    fun getNotificationId() = NOTIFICATION_ID
}
||||||| base
<<<<<<<<< Temporary merge branch 1
package config

object AppConstants {
    private const val VIBRATION_DURATION_MS = 50L
    private const val NOTIFICATION_ID = 1001

    fun getVibrationDuration() = VIBRATION_DURATION_MS

    fun getNotificationId() = NOTIFICATION_ID
}
||||||||| c14574f
=======
package config

object AppConstants {
    /** The id the billing notifications are posted under (ads.NotificationHelper posts with 0). */
    fun getNotificationId(): Int = 0

    /** Length of a default vibration, in milliseconds. */
    fun getVibrationDuration(): Long = 50L
}
>>>>>>>>> Temporary merge branch 2
=======
package config

object AppConstants {
    /** The id the billing notifications are posted under (ads.NotificationHelper posts with 0). */
    fun getNotificationId(): Int = 0

    /** Length of a default vibration, in milliseconds. */
    fun getVibrationDuration(): Long = 50L
}
>>>>>>> theirs
