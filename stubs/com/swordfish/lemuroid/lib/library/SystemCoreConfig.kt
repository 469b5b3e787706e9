// Replacement for the emulator library's per-system core configuration.
package com.swordfish.lemuroid.lib.library

import java.io.Serializable

data class SystemCoreConfig(
    val coreID: CoreID,
    val requiredBIOSFiles: List<String> = emptyList(),
) : Serializable
