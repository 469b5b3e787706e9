/*
 * Reloads app data in the background when WorkManager runs this worker, and reports success at
 * once while the reload goes on in its own coroutine. startReloadJob uses the shared reloadJob so
 * that only one reload is active at a time. The flow is retried after I/O failures. Its first
 * emitted value ends the job and, if billing is fully loaded, dismisses the notification.
 */
package co.solvaza.library.worker

import analytics.ConnectionState
import analytics.FatalReloadException
import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.base.BaseApplication
import app.common.cancelNotification
import app.service.reloadDataFlow
import app.common.reloadJob
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch

class ServiceWorker(val appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    override fun doWork(): ListenableWorker.Result {
        Log.d("BaseApplication", "ServiceWorker doWork")
        // The reload is launched in a separate IO scope, so doWork does not wait for it, and
        // WorkManager records success even if the reload later fails.
        startReloadJob(appContext)
        return ListenableWorker.Result.success()
    }

    fun startReloadJob(context: Context) {
        val reload = reloadJob
        // A still-active earlier job makes this call a no-op, while a finished or cancelled job is
        // replaced.
        if (reload != null && reload.isActive) return
        reloadJob = CoroutineScope(Dispatchers.IO).launch {
            // The context must be the BaseApplication instance, or the cast throws inside the
            // coroutine.
            reloadDataFlow(context as BaseApplication)
                .retryWhen { cause, _ ->
                    if (cause is FatalReloadException) {
                        delay(5000L)
                    } else {
                        delay(10000L)
                    }
                    // The wait runs before this check, so every failure pauses 5 s or 10 s. Only
                    // an IOException returns true and restarts the flow; any other error goes on
                    // to catch.
                    cause is IOException
                }
                .catch {
                    Log.d("BaseApplication", "FlowReloadData catch ${it.message}")
                }
                .collect {
                    Log.d("BaseApplication", "FlowReloadData checkReloadData collect $it")
                    // Cancels the launched coroutine after the first value. Cancellation takes
                    // effect at the next suspension, so the billing check below still runs once.
                    cancel()

                    val billingState = BaseApplication.instance.getDataManager().billingStateLiveData.value
                    // The notification is dismissed only when connection, purchases and products
                    // all report success; a null state leaves it showing.
                    if (billingState?.connectionState == ConnectionState.CONNECTED &&
                        billingState.purchaseState == ConnectionState.LOAD_PURCHASE_SUCCESS &&
                        billingState.productState == ConnectionState.LOAD_PRODUCT_SUCCESS
                    ) {
                        context.cancelNotification()
                    }
                }
        }
    }
}
