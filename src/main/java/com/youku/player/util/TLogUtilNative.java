/*
 * Writes play-flow and general messages at error level through Logger, so they show even where
 * debug output is filtered.
 */
package com.youku.player.util;

public class TLogUtilNative {


    public static void logPlayFlow(String msg) {
        Logger.error("YKPlayer.PlayFlow", msg);
    }

    public static void log(String tag, String msg) {
        Logger.error(tag, msg);
    }


    public static void logAliPlayer(String msg) {
        Logger.error("YKPlayer.AliMediaPlayer", msg);
    }
}
