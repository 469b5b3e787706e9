// Replacement for the emulator library's cheat entry.
package com.swordfish.lemuroid.lib.cheat

import java.io.Serializable

data class CheatCode(
    val id: Int,
    val name: String,
    val enabled: Boolean,
    val code: String,
    val description: String? = null,
) : Serializable
