package com.alipay.mobile.nebula.appcenter.res;

import android.content.Context;

import com.alipay.mobile.nebula.util.H5IOUtils;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** The container's own resources that pages are made of (error pages ...). */
public class H5ResourceManager {

    private static final String TAG = "H5ResourceManager";

    /** The text of a raw resource (UTF-8), or null when it can't be read. */
    public static String getRaw(int resId) {
        Context context = H5Utils.getContext();
        if (context == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(resId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int count;
            while ((count = in.read(buf)) != -1) {
                out.write(buf, 0, count);
            }
            return out.toString("UTF-8");
        } catch (Throwable t) {
            H5Log.e(TAG, "cannot read raw resource " + resId, t);
            return null;
        } finally {
            H5IOUtils.closeQuietly(in);
        }
    }
}
