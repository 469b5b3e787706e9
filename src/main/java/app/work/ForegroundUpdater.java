/*
 * Declares one asynchronous operation that updates foreground state for the work identified by a
 * UUID, returning a ListenableFuture.
 */
package app.work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface ForegroundUpdater {
    ListenableFuture updateForeground(Context context, UUID uuid, ForegroundInfo foregroundInfo);
}
