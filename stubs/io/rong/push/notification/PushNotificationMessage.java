// Stand-in for RongCloud push's PushNotificationMessage: the app reads nothing from it.
package io.rong.push.notification;

public class PushNotificationMessage {
}
