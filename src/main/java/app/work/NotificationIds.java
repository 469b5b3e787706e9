/*
 * Holds one notification icon resource id as a fixed int literal.
 */
package app.work;

public abstract class NotificationIds {
    public static final int notificationIcon = 2131034123;
}
