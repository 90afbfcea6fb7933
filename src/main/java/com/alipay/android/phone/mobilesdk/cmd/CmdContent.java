package com.alipay.android.phone.mobilesdk.cmd;

/**
 * A command's content: its kind ("file", "db", "js", "sp", "apk"), which picks the adapter class,
 * and the adapter's arguments as JSON.
 */
public class CmdContent {
    public String command;
    public String arguments;
}
