// Replacement for the emulator library's base activity.
package com.swordfish.lemuroid.lib.android

import androidx.fragment.app.FragmentActivity

open class RetrogradeActivity : FragmentActivity()
