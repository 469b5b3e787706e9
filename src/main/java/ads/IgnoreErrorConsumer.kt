/*
 * An RxJava error consumer that drops every Throwable and does nothing with it.
 */
package ads

import io.reactivex.rxjava3.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) = Unit
}
