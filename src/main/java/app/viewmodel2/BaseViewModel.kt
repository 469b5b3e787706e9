package app.viewmodel2

import androidx.lifecycle.P_2
import androidx.lifecycle.o0_2
import com.fenrelia.gopro.base_lib.utils.Event
import io.reactivex.rxjava3.disposables.a_2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

abstract class BaseViewModel : o0_2() {

    val events = P_2<Event<UiEvent>>()
    val messages = P_2<Any>()
    val exceptionHandler =
        CoroutineErrorHandler(CoroutineExceptionHandler.Key, this)
    var disposable: a_2? = null
    fun postEvent(uiEvent: UiEvent) {
        events.n(Event(uiEvent))
    }

    /**
     * Cancels outstanding Rx work before the base cleanup runs; a null disposable is skipped.
     */
    override fun e() {
        disposable?.e()
        super.e()

    }

    class CoroutineErrorHandler(
        key: CoroutineExceptionHandler.Key,
        private val viewModel: BaseViewModel
    ) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        /**
         * Any uncaught coroutine failure surfaces as the generic error snackbar and is printed to
         * standard output.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.postEvent(UiEvent.ErrorSnackBar())
            println("CoroutineExceptionHandler got $exception")
        }
    }
}
