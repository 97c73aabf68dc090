/*
 * Stand-in for JPush's NotificationMessage: the JPush SDK is not served. Only the type of the
 * notification callbacks the app's receiver overrides; no notification is ever delivered here.
 */
package cn.jpush.android.api;

public class NotificationMessage {

    public String notificationTitle;
    public String notificationContent;
}
