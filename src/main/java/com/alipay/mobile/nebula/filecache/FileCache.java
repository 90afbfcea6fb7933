package com.alipay.mobile.nebula.filecache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * The files an H5 app (a tiny app, by its app id) keeps in the client's cache: its temp files
 * (canvas snapshots and the like) sit in a folder of their own for each app.
 */
public class FileCache {

    private final String appId;

    private final File root;

    public FileCache(Context context, String appId) {
        this.appId = TextUtils.isEmpty(appId) ? "default" : appId;
        File cacheDir = context == null ? null : context.getCacheDir();
        this.root = new File(cacheDir, "h5_file_cache" + File.separator + this.appId);
    }

    /**
     * The path of the app's temp file with this identifier and extension (the extension without
     * its dot, or empty). The file itself is not created.
     */
    public String getTempPath(Context context, String identifier, String extension) {
        String name = TextUtils.isEmpty(extension) ? identifier : identifier + "." + extension;
        return new File(new File(root, "temp"), name).getAbsolutePath();
    }
}
