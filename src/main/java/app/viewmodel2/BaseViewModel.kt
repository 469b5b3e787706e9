/*
 * Base for view models that send UI events through LiveData and release RxJava subscriptions.
 * Events are wrapped in Event before posting. Coroutines using exceptionHandler turn any failure
 * into an error snackbar event. Subclasses assign disposable, and onCleared disposes it if it is
 * set.
 */
package app.viewmodel2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenrelia.gopro.base_lib.utils.Event
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

abstract class BaseViewModel : ViewModel() {

    val events = MutableLiveData<Event<UiEvent>>()
    val messages = MutableLiveData<Any>()
    val exceptionHandler =
        CoroutineErrorHandler(CoroutineExceptionHandler.Key, this)
    var disposable: CompositeDisposable? = null
    fun postEvent(uiEvent: UiEvent) {
        // postValue may be called from any thread. If several values are posted before the main
        // thread runs, only the last one is delivered.
        events.postValue(Event(uiEvent))
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()

    }

    class CoroutineErrorHandler(
        key: CoroutineExceptionHandler.Key,
        private val viewModel: BaseViewModel
    ) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.postEvent(UiEvent.ErrorSnackBar())
            println("CoroutineExceptionHandler got $exception")
        }
    }
}
