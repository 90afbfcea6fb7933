package com.alipay.android.phone.falcon.common;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.falcon.util.file.FileUtil;
import com.alipay.android.phone.falcon.util.file.StringUtil;
import com.alipay.android.phone.falcon.util.log.LogUtil;
import com.alipay.mobile.common.utils.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Files of the recognition models: a model shipped in a bundle's assets is copied once into the
 * app's files folder and checked against its md5 before the native engine loads it.
 */
public class FalconFileUtil {
    private static final String TAG = "FalconFileUtil";

    /**
     * The path of the model file named modelName, copied from bundle's assets when it is not there
     * yet; "" when it can't be had or its md5 differs from md5 (an empty md5 is not checked).
     */
    public static String CheckFaceModel(Context context, String modelName, String bundle, String md5) {
        try {
            String dir = FileUtil.getFileDir(context);
            if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(modelName)) {
                return "";
            }
            File model = new File(dir, modelName);
            if (!model.exists() || !md5Matches(model, md5)) {
                FileUtil.CopyData(modelName, dir, bundle);
            }
            if (model.exists() && md5Matches(model, md5)) {
                return model.getAbsolutePath();
            }
            LogUtil.logInfo(TAG, "model check failed:" + modelName);
        } catch (Throwable e) {
            LogUtil.logError(TAG, "CheckFaceModel " + modelName, e);
        }
        return "";
    }

    private static boolean md5Matches(File file, String md5) {
        return TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(MD5Util.getFileMD5String(file));
    }

    /** The file's bytes; null when it can't be read. */
    public static byte[] getByteData(String path) {
        return FileUtil.getDataFromFile(path);
    }

    /** The file's bytes in a stream; an unreadable file throws. */
    public static ByteArrayOutputStream toByteArray(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(path);
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out;
    }

    /** A path as the native engine takes it. */
    public static byte[] convertUnicodeToAscii(String str) {
        return StringUtil.convertUnicodeToAscii(str);
    }
}
