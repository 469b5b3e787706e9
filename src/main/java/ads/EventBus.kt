/*
 * Publishes posted events to every current subscriber of the event's type. Each owner's
 * subscriptions are kept under an integer key so unregister can dispose them together.
 */
package ads

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** In-process event bus: events posted here reach every current subscriber of their type. */
object EventBus {
    /**
     * Serialized, so posts from several threads arrive one at a time. Subscribers miss any event
     * posted before they subscribed.
     */
    val publisher: Subject<Any> = PublishSubject.create<Any>().toSerialized()
    val bus: Subject<Any> get() = publisher

    /** Subscriptions per owner key; [unregister] disposes an owner's. */
    val disposables: MutableMap<Int, CompositeDisposable> = ConcurrentHashMap()
    private val keys = AtomicInteger()

    fun disposableMap(): MutableMap<Int, CompositeDisposable> = disposables

    fun rxBus(): EventBus = this

    fun <T : Any> listen(type: Class<T>): Observable<T> = publisher.ofType(type)

    fun post(event: Any) = publisher.onNext(event)

    fun send(event: Any) = post(event)

    /**
     * Keys start at 1 and are never reused while the process lives.
     */
    fun nextKey(): Int = keys.incrementAndGet()

    fun nextEventKey(): Int = nextKey()

    fun unregister(owner: FragmentStateOwner) {
        disposables.remove(owner.getEventKey())?.dispose()
    }

    fun bottomSheetTheme(): Int = com.google.android.material.R.style.Theme_Design_Light_BottomSheetDialog
}
