/*
 * UI events posted by view models. ErrorSnackBar defaults to a generic error message resource.
 */
package app.viewmodel2

import app.resources.ResourceIds

sealed class UiEvent {
    data class ErrorSnackBar(val msg: Int = ResourceIds.UNKNOWN_ERROR) : UiEvent()
}
