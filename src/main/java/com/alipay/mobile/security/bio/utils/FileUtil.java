package com.alipay.mobile.security.bio.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Files of the bio kit: its assets (models, keys) and saved images. */
public class FileUtil {

    /** The asset's bytes, or null when it is not there. */
    public static byte[] getAssetsData(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            BioLog.e(e.toString());
            return null;
        }
    }

    public static void save(File file, byte[] data) {
        if (data == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (Exception e) {
            BioLog.e(e.toString());
        }
    }
}
