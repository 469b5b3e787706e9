// Replacement for the emulator library's AppCompat base activity.
package com.swordfish.lemuroid.lib.android

import androidx.appcompat.app.AppCompatActivity

open class RetrogradeAppCompatActivity : AppCompatActivity()
