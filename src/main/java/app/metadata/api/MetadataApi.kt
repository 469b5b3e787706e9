package app.metadata.api

import android.content.Context
import com.swordfish.lemuroid.lib.library.GameSystem
import java.net.URLEncoder

/**
 * Game metadata from a ROM's file name: the title without extension and dump tags, and the box
 * art URL of the libretro thumbnail server for that title.
 */
class MetadataApi(private val context: Context) {
    fun titleFor(fileName: String): String =
        fileName.substringBeforeLast('.').replace(TAGS, "").replace('_', ' ').trim()

    fun coverUrlFor(title: String, system: GameSystem): String {
        val name = URLEncoder.encode(title.replace(INVALID_CHARS, "_"), "UTF-8").replace("+", "%20")
        val folder = URLEncoder.encode(system.id.displayName, "UTF-8").replace("+", "%20")
        return "$THUMBNAILS_URL/$folder/Named_Boxarts/$name.png"
    }

    private companion object {
        const val THUMBNAILS_URL = "https://thumbnails.libretro.com"
        val TAGS = Regex("\\s*[\\[(][^])]*[])]")
        val INVALID_CHARS = Regex("[&*/:`<>?\\\\|\"]")
    }
}
