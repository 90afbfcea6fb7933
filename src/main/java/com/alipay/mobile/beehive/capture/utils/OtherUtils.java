package com.alipay.mobile.beehive.capture.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

/** File helpers of the capture screens. */
public class OtherUtils {
    private static final String FILE_SCHEME = "file://";

    /** The plain path of a path or file:// url; null stays null. */
    public static String getAbsPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.startsWith(FILE_SCHEME)) {
            return Uri.parse(path).getPath();
        }
        return path;
    }

    /** Has the media scanner add a file to the gallery; nothing happens for a missing file. */
    public static void scanMediaFile(String path) {
        String absPath = getAbsPath(path);
        if (TextUtils.isEmpty(absPath) || !new File(absPath).exists()) {
            return;
        }
        Context context;
        try {
            context = LauncherApplicationAgent.getInstance().getApplicationContext();
        } catch (RuntimeException e) {
            return;
        }
        if (context != null) {
            MediaScannerConnection.scanFile(context, new String[]{absPath}, null, null);
        }
    }
}
