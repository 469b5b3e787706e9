/*
 * Declares an asynchronous update keyed by a UUID that takes an androidx.work Data payload instead
 * of a ForegroundInfo.
 */
package app.work;

import android.content.Context;

import androidx.work.Data;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface LegacyForegroundUpdater {
    ListenableFuture updateForegroundInfo(Context context, UUID uuid, Data data);
}
