package ui

import android.view.View
import utils.hide

fun View.hideView() = hide()
