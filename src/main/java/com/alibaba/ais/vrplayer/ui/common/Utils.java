package com.alibaba.ais.vrplayer.ui.common;

import android.content.Context;

import com.alibaba.ais.vrplayer.ui.exception.UIException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Helpers of the scene's nodes. */
public class Utils {

    /** A raw resource (a shader's source) as text. */
    public static String readRawResource(Context context, int id) {
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new UIException("Can't read raw resource " + id);
        }
    }
}
