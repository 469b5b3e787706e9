package app.viewmodel

import app.viewmodel2.BaseViewModel

/**
 * Dialog-scoped view model.
 */
class DialogViewModel : BaseViewModel()
