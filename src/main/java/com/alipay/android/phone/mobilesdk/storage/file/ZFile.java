package com.alipay.android.phone.mobilesdk.storage.file;

import android.content.Context;

import java.io.File;

/**
 * A file of a business in the app's private files folder: files/GROUP_ID/[SUB_PATH/]NAME. The
 * business's folder is made when the file is named.
 */
public class ZFile extends File {

    public ZFile(Context context, String groupId, String name) {
        this(context, groupId, name, null);
    }

    public ZFile(Context context, String groupId, String name, String subPath) {
        super(folder(context.getFilesDir(), groupId, subPath), name);
    }

    static File folder(File root, String groupId, String subPath) {
        File dir = new File(root, groupId);
        if (subPath != null && subPath.length() > 0) {
            dir = new File(dir, subPath);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
