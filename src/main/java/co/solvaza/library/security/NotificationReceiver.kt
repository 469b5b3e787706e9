/*
 * Dismisses the billing notification and then acts on the intent's "type" extra through the
 * application singleton. VERIFY, VERIFY_FAIL, PURCHASE and PRODUCT refresh the billing state.
 * CONNECT restarts the billing manager, and TRIAL opens the subscriptions screen.
 */
package co.solvaza.library.security

import analytics.NotificationType
import app.base.BaseApplication
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import config.BillingConstants

class NotificationReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val app = BaseApplication.instance
        // A null context makes this cast throw, so the receiver relies on being given a non-null
        // context.
        val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(BillingConstants.notificationId())
        // A missing extra skips the dispatch, while a string that matches no NotificationType
        // constant makes valueOf throw.
        intent?.getStringExtra("type")?.let { s ->
            when (NotificationType.valueOf(s)) {
                NotificationType.VERIFY -> app.getDataManager().refreshBillingState()
                NotificationType.VERIFY_FAIL -> app.getDataManager().refreshBillingState()
                NotificationType.CONNECT -> app.restartBillingManager()
                NotificationType.TRIAL -> app.startActivity(app.getDataManager().getSubscriptionsIntent(null))
                NotificationType.PURCHASE -> app.getDataManager().refreshBillingState()
                NotificationType.PRODUCT -> app.getDataManager().refreshBillingState()
                else -> {}
            }
        }
    }
}
