package app.purchase

/**
 * Licence of the stored purchase; offline, a stored lease keeps it for a while.
 */
sealed class LicenseState {
    object NotLicensed : LicenseState()
    object OfflineLicensed : LicenseState()
    object OfflineExpired : LicenseState()
}
