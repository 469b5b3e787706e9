/*
 * Loads game cover images into ImageViews with Coil and falls back to a generated text cover. Each
 * instance owns one ImageLoader that crossfades images and keeps them in a disk cache under the
 * app cache directory. Every request uses the game's n() value as image data. A CoverData, built
 * from a short title and the formatted game info, serves as both placeholder and error image.
 */
package app.images

import cover.CoverData
import app.format.GameInfoFormatter
import kotlin.io.resolve
import coil.ImageLoader
import android.content.Context
import android.widget.ImageView
import kotlin.sequences.joinToString
import com.swordfish.lemuroid.lib.library.db.entity.Game
import kotlin.text.replaceFirstChar

class GameCoverLoader(applicationContext: Context) {
    private val imageLoader = ImageLoader
        .Builder(applicationContext)
        .crossfade(true)
        .diskCache { createImageLoader(applicationContext) }
        .build()

    companion object {
        private val companion = CoverHelper()

        // Coil runs this lazily when it first needs the disk cache. maxSizePercent(0.02) caps the
        // cache at 2% of the disk space available to that directory.
        private fun createImageLoader(context: Context) =
            coil.disk.DiskCache
                .Builder()
                .directory(context.cacheDir.resolve("image_cache"))
                .maxSizePercent(0.02)
                .build()
    }

    fun loadCover(
        game: Game,
        coverView: ImageView?,
    ) {
        // A null view leaves nothing to load into, so no request is queued.
        if (coverView == null) return
        // The same drawable serves as placeholder and as error image
        val coverData = companion.createCoverData(game, coverView.context)
        // enqueue returns at once. Coil shows the placeholder right away and swaps in the loaded
        // image, or the same CoverData if the load fails.
        imageLoader.enqueue(
            coil.request.ImageRequest
                .Builder(coverView.context)
                .data(game.n())
                .target(coverView)
                .placeholder(coverData)
                .error(coverData)
                .build(),
        )
    }

    fun resetImage(imageView: ImageView) {
        // Nothing to reset.
    }

    private class CoverHelper {
        fun createCoverData(
            game: Game,
            context: Context,
        ): CoverData {
            return CoverData(buildTitle(game), GameInfoFormatter.format(context, game))
        }

        // Up to three digits, capital letters or '&' from the name, ignoring text in parentheses
        private fun buildTitle(game: Game): String {
            // The greedy regex removes everything from the first '(' to the last ')'. For example,
            // 'Super Mario (USA) (Rev 1)' becomes 'Super Mario ', which yields the title 'SM'.
            val cleanGameFilename = game.j()
            val regex = Regex("\\(.*\\)")

            val actualTitle =
                regex.replace(cleanGameFilename, "").let {
                    it.asSequence()
                        .let { chars -> chars.filter { c -> isTitleChar(c) } }
                        .let { chars -> chars.take(3) }
                        .let { str -> str.joinToString("") }
                }
            // If no title character survives, the first character of p() is used, or an empty
            // string if p() is empty. replaceFirstChar then capitalises this fallback as well.
            return if (actualTitle.isBlank()) {
                if (game.p().isNotEmpty()) game.p().first().toString() else ""
            } else {
                actualTitle
            }.let { it.replaceFirstChar { c -> c.titlecase() } }
        }

        private fun isTitleChar(c: Char): Boolean {
            return c.isDigit() || c.isUpperCase() || c == '&'
        }
    }
}
