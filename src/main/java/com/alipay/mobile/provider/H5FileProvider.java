/*
 * Builds a Uri for a file: from Android N on, a content Uri from H5NebulaFileProviderImpl under a
 * fixed authority; on older versions, a plain file Uri.
 */
package com.alipay.mobile.provider;

import android.net.Uri;
import android.os.Build;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

public class H5FileProvider {

    /**
     * 获取file对应的uri对象
     *
     * @see FileProvider#getUriForFile(Context, String, File)
     */
    public static Uri getUriForFile(File file) {
        Uri uri;
        // From N on, handing a file Uri to another app is rejected, which is why the content Uri
        // path is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = H5NebulaFileProviderImpl.getUriForFile(LauncherApplicationAgent.getInstance().getApplicationContext(),
                    "com.alipay.mobile.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
