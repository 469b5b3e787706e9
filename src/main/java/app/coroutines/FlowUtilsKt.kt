package app.coroutines

import timber.log.Timber
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

suspend fun Timber.Forest.reportError(e: Throwable) {
    handleError(e)
}

suspend fun Timber.Forest.handleError(e: Throwable) {
    this.e(e)
}

// Groups values into lists, emitting when the list reaches maxSize or when a value arrives
// more than maxDelayMillis after the previous emission; leftovers are emitted on completion.
fun <T> Flow<T>.batchBySizeOrTime(maxSize: Int, maxDelayMillis: Int): Flow<List<T>> = flow {
    val batch = ArrayList<T>()
    var lastEmitTime = System.currentTimeMillis()

    suspend fun flush() {
        // Emits a copy, since batch is cleared as soon as emit returns.
        emit(batch.toList())
        batch.clear()
        lastEmitTime = System.currentTimeMillis()
    }

    collect { value ->
        batch += value

        val now = System.currentTimeMillis()
        // Time is checked only when a value arrives, so a quiet upstream holds a partial batch
        // until the next value or completion.
        if (batch.size >= maxSize || now > lastEmitTime + maxDelayMillis) {
            flush()
        }
    }

    if (batch.isNotEmpty()) {
        // Not copied: collection has ended, so batch never changes again.
        emit(batch)
    }
}

/**
 * Int.MAX_VALUE makes the size limit unreachable, leaving only the time rule.
 */
inline fun <T> Flow<T>.batchByTime(timeMillis: Int) = batchBySizeOrTime(Int.MAX_VALUE, timeMillis)

suspend fun <T> Flow<T>.collectCatching(action: suspend (value: T) -> Unit) {
    collectWithHandlers({ Timber.reportError(it) }, action)
}

// Upstream errors are logged; errors thrown by action are passed to onError.
suspend fun <T> Flow<T>.collectWithHandlers(
    onError: suspend (e: Throwable) -> Unit,
    action: suspend (value: T) -> Unit
) {
    catch { Timber.e(it) }.collect {
        try {
            action(it)
        } catch (t: Throwable) {
            onError(t)
        }
    }
}
