package ads

import android.app.Application
import app.billing.support.isEntitled
import org.koin.core.context.GlobalContext

/** The app's AdsManager: entitlement from the billing code, the ads settings from Koin. */
fun AdsManager(app: Application, purchaseManager: PurchaseManager) =
    AdsManager(app, GlobalContext.get().get()) { purchaseManager.isEntitled() }
