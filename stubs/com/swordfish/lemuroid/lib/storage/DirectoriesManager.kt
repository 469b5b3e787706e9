// Replacement for the emulator library's directory layout: folders under the app's files dir.
package com.swordfish.lemuroid.lib.storage

import android.content.Context
import java.io.File

class DirectoriesManager(private val appContext: Context) {
    fun getSystemDirectory() = dir("system")

    fun getInternalRomsDirectory() = dir("roms")

    fun getSavesDirectory() = dir("saves")

    fun getStatesDirectory() = dir("states")

    fun getStatesPreviewDirectory() = dir("state-previews")

    fun getCheatsDirectory() = dir("cheats")

    private fun dir(name: String) = File(appContext.filesDir, name).apply { mkdirs() }
}
