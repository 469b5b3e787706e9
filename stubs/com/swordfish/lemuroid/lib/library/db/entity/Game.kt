// Replacement for the emulator library's game entity, written from the app's callers.
package com.swordfish.lemuroid.lib.library.db.entity

import androidx.recyclerview.widget.DiffUtil
import java.io.Serializable

/**
 * Lemuroid's Game is itself the Room row, whereas here the row is GameEntity, and toEntity and
 * toGame copy every field between the two.
 */
data class Game(
    val id: Int = 0,
    val fileName: String,
    val fileUri: String,
    val title: String,
    val systemId: String,
    val developer: String? = null,
    val coverFrontUrl: String? = null,
    val lastIndexedAt: Long = 0,
    val lastPlayed: Long? = null,
    val isFavorite: Boolean = false,
) : Serializable {
    fun l() = id

    fun j() = fileName

    fun p() = title

    fun n() = coverFrontUrl

    fun q() = isFavorite

    internal fun toEntity() = GameEntity().also {
        it.id = id
        it.fileName = fileName
        it.fileUri = fileUri
        it.title = title
        it.systemId = systemId
        it.developer = developer
        it.coverFrontUrl = coverFrontUrl
        it.lastIndexedAt = lastIndexedAt
        it.lastPlayedAt = lastPlayed
        it.isFavorite = isFavorite
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Game>() {
            override fun areItemsTheSame(oldItem: Game, newItem: Game) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Game, newItem: Game) = oldItem == newItem
        }

        fun a(): DiffUtil.ItemCallback<Game> = DIFF_CALLBACK
    }
}

internal fun GameEntity.toGame() =
    Game(id, fileName, fileUri, title, systemId, developer, coverFrontUrl, lastIndexedAt, lastPlayedAt, isFavorite)
