package analytics

object Constants {
    /** force_update_activity value that lets any activity show the update prompt. */
    const val anyActivity = "any"

    fun defaultForceUpdateActivity(): String = anyActivity

    /** verify_param default: no verification parameters. */
    fun defaultVerifyParam(): String = ""
}
