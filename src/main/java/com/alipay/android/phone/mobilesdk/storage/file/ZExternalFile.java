package com.alipay.android.phone.mobilesdk.storage.file;

import android.content.Context;

import java.io.File;

/**
 * A file of a business in the app's external files folder (the private one when there is no
 * external storage): GROUP_ID/[SUB_PATH/]NAME.
 */
public class ZExternalFile extends File {

    public ZExternalFile(Context context, String groupId, String name) {
        this(context, groupId, name, null);
    }

    public ZExternalFile(Context context, String groupId, String name, String subPath) {
        super(ZFile.folder(root(context), groupId, subPath), name);
    }

    private static File root(Context context) {
        File external = context.getExternalFilesDir(null);
        return external != null ? external : context.getFilesDir();
    }
}
