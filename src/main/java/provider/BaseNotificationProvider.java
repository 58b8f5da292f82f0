/*
 * Subclasses build the notification for a RecorderState and name its id; this base keeps the
 * NotificationManager and a running flag that callers set. updateNotification posts only while
 * that flag is true, so state changes before setRunning(true) or after setRunning(false) change
 * nothing.
 */
package provider;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import capture.RecorderState;

/**
 * Builds the recorder's notification for a state and, while the service runs in the foreground,
 * posts it again whenever the state changes.
 */
public abstract class BaseNotificationProvider {
    private final NotificationManager notificationManager;
    private boolean running;

    public BaseNotificationProvider(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /** The id the notification is posted under. */
    protected abstract int getNotificationId();

    public abstract Notification buildNotification(RecorderState state);

    public void updateNotification(RecorderState state) {
        if (running) {
            // notify with the same id replaces the notification already shown instead of adding
            // another.
            notificationManager.notify(getNotificationId(), buildNotification(state));
        }
    }
}
