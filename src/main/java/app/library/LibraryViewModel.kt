/*
 * Moves a user-picked file into a chosen document tree, tracks network state and a once-per-day
 * check, and exposes rows read from the Retrograde database. addFile launches moveFile in
 * viewModelScope. moveFile copies the bytes on the IO dispatcher, deletes the source, and runs the
 * success or error callback on Main. A collector started in init turns debounced connectivity
 * values into one-shot events. updateDailyCheck compares today with the stored timestamp before
 * overwriting it.
 */
package app.library

import analytics.events.AdsEventTracker
import analytics.events.AnalyticsEvents
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import config.ConfigRepository
import core.CoreUpdateManager
import app.core.StorageStatus
import app.date.CalendarDate
import app.io.queryDisplayName
import logging.Logger
import app.network.NetworkMonitor
import app.viewmodel2.BaseViewModel
import com.fenrelia.gopro.base_lib.utils.Event
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LibraryViewModel(
    val appContext: Context,
    private val iStorage: ConfigRepository,
    private val retrogradeDb: RetrogradeDatabase,
    private val networkMonitor: NetworkMonitor
) : BaseViewModel() {

    /**
     * Computed once when the view model is built, not refreshed later.
     */
    val storageStatus = StorageStatus(appContext).status()

    /**
     * All three events start as Event(false) so observers have an initial value. Later posts
     * always carry a new Event instance.
     */
    val dailyCheckEvent = MutableLiveData<Event<Boolean>>(Event(false))
    val falseStateEvent = MutableLiveData<Event<Boolean>>(Event(false))
    val trueStateEvent = MutableLiveData<Event<Boolean>>(Event(false))

    /**
     * Maps each connectivity value to one of two events: true posts to trueStateEvent and false
     * posts to falseStateEvent. postValue is used because emit may run off the main thread.
     */
    private class ConnectivityCollector(
        private val viewModel: LibraryViewModel
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value) {
                viewModel.trueStateEvent.postValue(Event(true))
            } else {
                viewModel.falseStateEvent.postValue(Event(true))
            }
        }
    }

    init {
        // Collection lives in viewModelScope, so it stops when the view model is cleared. With
        // debounce(300), a flip true→false→true inside 300 ms delivers only the final true.
        viewModelScope.launch {
            networkMonitor.stateFlow
                .debounce(300)
                .collect(ConnectivityCollector(this@LibraryViewModel))
        }
    }

    val recentItemsLiveData = retrogradeDb.b0().u()
    private val favoritesLiveData = retrogradeDb.b0().d()
    val allItemsFlow = retrogradeDb.b0().f()
    /**
     * The flow is built on first access of throttledItems, not at construction.
     */
    val throttledItems by lazy { observeThrottledItems() }
    /**
     * Drops repeated equal values, then waits 250 ms of quiet before emitting, so a burst of
     * changes yields one value.
     */
    private fun observeThrottledItems() =
        retrogradeDb.b0().p().distinctUntilChanged().debounce(250)

    /**
     * The returned Job lets callers wait for or cancel the move. destinationPath must be a
     * document-tree URI string because moveFile reads its tree document id.
     */
    fun addFile(uri: Uri, destinationPath: String?): Job {
        return viewModelScope.launch {
            try {
                val destinationFolderUri = destinationPath?.let { Uri.parse(it) }
                if (destinationFolderUri == null) {
                    Logger.withTag("addFile").error("Destination folder URI is null or invalid.")
                    return@launch
                }
                // Both callbacks run on Main. A successful move also reports the ADD_FILE
                // analytics event.
                moveFile(
                    appContext,
                    uri,
                    destinationFolderUri,
                    onSuccess = {
                        Logger.withTag("addFile").info("File moved successfully by new method.")
                        CoreUpdateManager.sendEvent(
                            appContext,
                            AdsEventTracker.eventName(),
                            AnalyticsEvents.ADD_FILE
                        )
                    },
                    onError = { e ->
                        Logger.withTag("addFile").error(e, "Error moving file by new method.")
                    }
                )

            } catch (e: Exception) {
                Logger.withTag("addFile").error(e)
            }
        }

    }

    // Posts whether the date shifted by one day matches the stored date, then stores the current time.
    fun updateDailyCheck() {
        // True only when compareDate returns 0 for yesterday and the stored time. If the stored
        // time falls on yesterday, as compareDate judges it, the event carries true. On a first
        // run the default 0L is compared instead.
        dailyCheckEvent.postValue(
            Event(
                CalendarDate.now().offsetDays(-1)
                    .compareDate(CalendarDate(iStorage.getLong("PREF_CURRENT_DATE", 0L))) == 0
            )
        )

        // Written after the comparison so the check above still sees the previous timestamp.
        iStorage.putLong("PREF_CURRENT_DATE", System.currentTimeMillis())
    }


    /**
     * Copies first and deletes the source only after the copy completes. A failed copy therefore
     * leaves the source in place.
     */
    private suspend fun moveFile(
        context: Context,
        sourceUri: Uri,
        destinationFolderUri: Uri,
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit
    ) {
        withContext(Dispatchers.IO) {
            val contentResolver = context.contentResolver
            // Declared outside try so the catch block can remove a partly written destination.
            var destinationUri: Uri? = null
            try {
                // Without a display name, a timestamped name keeps the new document from being
                // nameless.
                val fileName = queryDisplayName(context, sourceUri)
                    ?: "unknown_file_${System.currentTimeMillis()}"
                // createDocument needs a parent document URI, so the tree URI is turned into the
                // URI of the tree's root document.
                val destinationDocumentUri = DocumentsContract.buildDocumentUriUsingTree(
                    destinationFolderUri,
                    DocumentsContract.getTreeDocumentId(destinationFolderUri)
                )
                destinationUri = DocumentsContract.createDocument(
                    contentResolver, destinationDocumentUri,
                    contentResolver.getType(sourceUri) ?: "application/octet-stream",
                    fileName
                )
                    ?: throw IOException("Failed to create destination document in the target directory.")

                // use closes both streams even when a read or write throws.
                contentResolver.openInputStream(sourceUri).use { input ->
                    if (input == null) {
                        throw IOException("Failed to open input stream for source URI: $sourceUri")
                    }
                    contentResolver.openOutputStream(destinationUri).use { output ->
                        if (output == null) {
                            throw IOException("Failed to open output stream for destination URI: $destinationUri")
                        }
                        // Copies in 4096-byte chunks. A 10000-byte file reads 4096, 4096, 1808,
                        // then -1 ends the loop.
                        val buffer = ByteArray(4096)
                        while (true) {
                            val read = input.read(buffer)
                            if (read == -1) {
                                break
                            }
                            output.write(buffer, 0, read)
                        }
                    }
                }
                // Deletion failures only log a warning and do not reach the catch block, so the
                // copy is kept and the move still counts as a success.
                if (DocumentsContract.isDocumentUri(context, sourceUri)) {
                    if (!DocumentsContract.deleteDocument(contentResolver, sourceUri)) {
                        Logger.warn("Failed to delete source document after copy: $sourceUri")
                    }
                } else if ("file" == sourceUri.scheme) {
                    val sourceFile = sourceUri.path?.let { File(it) }
                    if (sourceFile != null && sourceFile.exists() && sourceFile.isFile) {
                        if (!sourceFile.delete()) {
                            Logger.warn("Failed to delete source file: ${sourceFile.path}")
                        }
                    }
                } else {
                    Logger.warn("Source URI is not a document URI and not a local file URI, cannot delete: $sourceUri")
                }

                Logger.debug("File moved successfully to $destinationUri")
                withContext(Dispatchers.Main) { onSuccess() }

            } catch (e: Exception) {
                Logger.error(e, "Error moving file")

                // Runs only if createDocument returned a URI. A cleanup failure is logged and
                // swallowed, so onError still runs.
                destinationUri?.let {
                    try {
                        DocumentsContract.deleteDocument(contentResolver, it)
                        Logger.debug("Cleaned up partially created file: $destinationUri")
                    } catch (cleanupException: Exception) {
                        Logger.error(
                            cleanupException,
                            "Error cleaning up partially created file: $destinationUri"
                        )
                    }
                }
                withContext(Dispatchers.Main) { onError(e) }
            }
        }
    }
}
