package shared

import android.view.View
import utils.setOnSafeClickListener

enum class StoreEvent { LEGAL_CLICK }

fun View.setOnSafeClick(onClick: (View) -> Unit) = setOnSafeClickListener(onClick)
