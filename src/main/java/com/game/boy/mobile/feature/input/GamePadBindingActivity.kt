/*
 * Asks the user to press a gamepad key in a dialog and hands each key event from that dialog to
 * InputBindingUpdater, which is built in onCreate from the injected store and the launching
 * intent. The activity closes when a consumed key is released or when the dialog is dismissed.
 */
package com.game.boy.mobile.feature.input

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import com.swordfish.lemuroid.lib.android.RetrogradeActivity
import app.input.InputBindingStore
import inputbinding.InputBindingUpdater
import org.koin.android.ext.android.inject

class GamePadBindingActivity : RetrogradeActivity() {
    private val inputStore: InputBindingStore by inject()

    lateinit var inputBindingUpdater: InputBindingUpdater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        inputBindingUpdater = InputBindingUpdater(inputStore, intent)

        // The dialog is shown only on a fresh start, so a recreated activity shows no dialog.
        if (savedInstanceState == null) {
            AlertDialog.Builder(this)
                .setTitle(inputBindingUpdater.buildTitle(applicationContext))
                .setMessage(inputBindingUpdater.buildMessage(applicationContext))
                .setOnKeyListener { _, _, event -> handleKeyEvent(event) }
                .setOnDismissListener { finish() }
                .show()
        }
    }

    fun handleKeyEvent(event: KeyEvent): Boolean {
        val result = inputBindingUpdater.consumeKeyEvent(event)
        // Only the key-up of a consumed event closes the screen, so the matching key-down is
        // consumed but keeps the dialog open.
        if (event.action == KeyEvent.ACTION_UP && result) {
            finish()
        }
        return result
    }
}
