/*
 * Stand-in for JPush's CustomMessage (a pass-through message): the JPush SDK is not served.
 * Holds the message's extra JSON, as delivered to JPushMessageReceiver.onMessage.
 */
package cn.jpush.android.api;

public class CustomMessage {

    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{extra='" + extra + "'}";
    }
}
