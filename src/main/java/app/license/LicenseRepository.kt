/*
 * Declares a licence repository type and an implementation that holds a context and adds no
 * members.
 */
package app.license

import android.content.Context

interface LicenseRepository

class LicenseRepositoryImpl(private val context: Context) : LicenseRepository
