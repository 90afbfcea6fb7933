package com.alipay.android.phone.mobilesdk.storage.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files on the external storage.
 */
public class AlipayStorageUtil {

    /** The app's own folder on the external storage, or null when there is none (or no context). */
    public static File getAppExternalFile(Context context) {
        if (context == null) {
            return null;
        }
        return context.getExternalFilesDir(null);
    }
}
