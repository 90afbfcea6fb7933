/*
 * Keeps one process-wide list of ids in a static string, joined by '^', and emits it after an
 * "@@VI@@" marker.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.text.TextUtils;

public class LogFieldVid extends com.alipay.android.msp.framework.statistics.logfield.LogField
{
    public static String vidList = "";

    public LogFieldVid()
    {
        super("vid");

        // Constructing an instance empties the shared list, so any ids appended before it are
        // dropped.
        if (!TextUtils.isEmpty(vidList))
        {
            vidList = "";
        }
    }

    public static void appendVid(String vid)
    {
        if (!TextUtils.isEmpty(vidList))
        {
            // Appending "a" and then "b" gives "a^b"; no separator goes before the first id.
            vidList = vidList + "^";
        }

        vidList = vidList + vid;
    }

    public static void clearVid()
    {
        vidList = "";
    }

    @Override
    public final String format()
    {
        return "@@VI@@" + vidList;
    }

    @Override
    public final String getPrefix()
    {
        return "";
    }
}
