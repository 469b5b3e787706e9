/*
 * Immutable value holding a notification id, its Notification and a foreground service type, with
 * equals, hashCode and toString based on those three fields.
 */
package app.work;

import android.app.Notification;

public final class ForegroundInfo {
    public final int foregroundServiceType;
    public final int notificationId;
    public final Notification notification;

    public ForegroundInfo(int notificationId, Notification notification) {
        // The two-argument form passes 0 as the foreground service type.
        this(notificationId, notification, 0);
    }

    public int getForegroundServiceType() {
        return this.foregroundServiceType;
    }

    public Notification getNotification() {
        return this.notification;
    }

    public int getNotificationId() {
        return this.notificationId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ForegroundInfo.class != obj.getClass()) {
            return false;
        }
        ForegroundInfo foregroundInfo = (ForegroundInfo) obj;
        if (this.notificationId != foregroundInfo.notificationId || this.foregroundServiceType != foregroundInfo.foregroundServiceType) {
            return false;
        }
        // Reached only when id and type match; notification must be non-null here and in hashCode,
        // or a NullPointerException is thrown.
        return this.notification.equals(foregroundInfo.notification);
    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31: id 1, type 0 and notification hash h give (31 +
        // 0) * 31 + h = 961 + h.
        return (((this.notificationId * 31) + this.foregroundServiceType) * 31) + this.notification.hashCode();
    }

    @Override
    public String toString() {
        return "ForegroundInfo{mNotificationId=" + this.notificationId + ", mForegroundServiceType=" + this.foregroundServiceType + ", mNotification=" + this.notification + '}';
    }

    public ForegroundInfo(int notificationId, Notification notification, int foregroundServiceType) {
        this.notificationId = notificationId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }
}
