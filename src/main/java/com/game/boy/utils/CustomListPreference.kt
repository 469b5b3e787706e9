/*
 * Replaces the list preference's built-in dialog with an AlertDialog of single-choice items,
 * opened on click with the current value pre-checked. Picking an item offers the new value to the
 * change listener, stores it only if accepted, then closes the dialog. Every dismissal, whether
 * from a pick or the negative button, logs and sends an analytics event carrying the value at that
 * moment.
 */
package com.game.boy.utils

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.util.Log
import analytics.Analytics
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsParams
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference

class CustomListPreference : ListPreference {
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyle,
        defStyleRes
    )

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    private var dialog: AlertDialog? = null

    override fun onClick() {
        showDialog()
    }

    /**
     * indexOf gives -1 when the value is null or not among entryValues, and the dialog then shows
     * no item checked.
     */
    private val selectedIndex get() = entryValues.indexOf(value)

    fun showDialog() {
        dialog = AlertDialog.Builder(context)
            .setSingleChoiceItems(
                entries,
                selectedIndex,
                onItemSelected
            )
            .setNegativeButton(negativeButtonText, onNegativeClicked)
            .setTitle(title)
            .create()
            .apply {
                // Runs after onItemSelected, so the tracked value is the new one when a pick was
                // accepted and the old one after a rejected pick or a cancel.
                setOnDismissListener {
                    Log.d("AAAAA", "setOnDismissListener ${value}")
                    Analytics.track(AdsEventTracker.dismissEvent(), mapOf(AnalyticsParams.ACTION to value.toString()))
                }
            }

        dialog?.show()
    }

    /**
     * A getter, so each showDialog call gets a fresh listener.
     */
    private val onItemSelected
        get() = DialogInterface.OnClickListener { di, i ->
            if (callChangeListener(entryValues[i].toString()))
                // The listener can veto the change, but the dialog is dismissed either way.
                setValueIndex(i)
            di.dismiss()
        }

    private val onNegativeClicked
        get() = DialogInterface.OnClickListener { di, _ ->
            di.dismiss()
        }
}
