/*
 * Registers back callbacks at the platform's default priority through the shared registration
 * logic.
 */
package app.backpress

import android.window.OnBackInvokedDispatcher

class DefaultBackDispatcher(onBackInvokedDispatcher: OnBackInvokedDispatcher) : BackCallbackRegistration(
    dispatcher = onBackInvokedDispatcher,
    priority = OnBackInvokedDispatcher.PRIORITY_DEFAULT
)
