package analytics

/** Value of the "type" extra of billing notification actions. */
enum class NotificationType { VERIFY, VERIFY_FAIL, CONNECT, TRIAL, PURCHASE, PRODUCT }
