package shared

import utils.setOnSingleClickListener
import android.view.View

/**
 * Events of the store screen posted on the event bus.
 */
enum class StoreEvent { LEGAL_CLICK }

/** The same debounced click as utils.setOnSingleClickListener. */
fun View.setOnSafeClick(intervalMs: Long = 600L, action: (View) -> Unit) = setOnSingleClickListener(intervalMs, action)
