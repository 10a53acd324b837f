package app.hotspot.connect;

/**
 * The type of SenderManager.notification, which nothing reads yet.
 */
public class NotificationHelper {
}
