/*
 * Registers back callbacks at overlay priority, so they are offered back events ahead of
 * default-priority callbacks.
 */
package app.backpress

import android.window.OnBackInvokedDispatcher

class PriorityBackDispatcher(onBackInvokedDispatcher: OnBackInvokedDispatcher) : BackCallbackRegistration(
    dispatcher = onBackInvokedDispatcher,
    priority = OnBackInvokedDispatcher.PRIORITY_OVERLAY
)
