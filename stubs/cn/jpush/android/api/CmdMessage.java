/*
 * Stand-in for JPush's CmdMessage: the JPush SDK is not served. Only the type of the command
 * callback the app's receiver overrides; no command result is ever delivered here.
 */
package cn.jpush.android.api;

public class CmdMessage {
}
