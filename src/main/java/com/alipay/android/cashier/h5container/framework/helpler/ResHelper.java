/*
 * Resource utilities for serving web content. They classify a response by mime type, open an app
 * resource's underlying file as a stream, render a Drawable to PNG bytes, read a stream or raw
 * resource into a string, and map a url's extension to a mime type. Failures are logged through
 * H5Log and turned into null or empty results rather than thrown.
 */
package com.alipay.android.cashier.h5container.framework.helpler;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;

import com.alipay.android.cashier.h5container.framework.app.H5ApplicationAgent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResHelper {

    // Maps a mime type (and for scripts the url) to a resource type code.
    public static int resolveResourceType(String mime, String url) {
        // A null or empty mime counts as an image and also returns 1001. The checks run in order,
        // so "text/css" returns 1002 and any unlisted type falls through to 1000.
        if (TextUtils.isEmpty(mime) || mime.startsWith("image/")) {
            return 1001;
        }
        if (mime.equals("text/css")) {
            return 1002;
        }
        if (mime.equals("application/javascript")) {
            // Scripts are split further by url suffix: a url ending in MQPJSBridge.js gives 1004,
            // amc.js gives 1005, and any other or missing url gives 1003.
            if (!TextUtils.isEmpty(url)) {
                if (url.endsWith("MQPJSBridge.js")) {
                    return 1004;
                } else if (url.endsWith("amc.js")) {
                    return 1005;
                }
            }
            return 1003;
        }
        return 1000;
    }

    public static InputStream openResourceStream(Resources res, int resId){
        if (res==null || resId <= 0) {
            return null;
        }

        InputStream inputStream = null;
        TypedValue outValue = new TypedValue();
        // With resolveRefs true, outValue.string receives the resource's file path inside the
        // package, which openNonAssetFd then opens.
        res.getValue(resId, outValue, true);
        try {
            AssetFileDescriptor afd = res.getAssets().openNonAssetFd(outValue.string.toString());
            inputStream = afd.createInputStream();
        } catch (Throwable th){
            H5Log.logThrowable(th);
        }
        return inputStream;
    }

    public static InputStream drawableToStream(Drawable drawable){
         // An opaque drawable fits in RGB_565, while any transparency needs ARGB_8888 to keep
         // alpha. The intrinsic sizes must be positive or createBitmap throws.
         Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                 drawable.getIntrinsicHeight(),
                 drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
         Canvas canvas = new Canvas(bitmap);
         drawable.setBounds(0, 0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
         drawable.draw(canvas);
         ByteArrayOutputStream os = new ByteArrayOutputStream();
         // PNG is lossless, so the quality argument 0 has no effect.
         bitmap.compress(Bitmap.CompressFormat.PNG, 0, os);
         return new ByteArrayInputStream(os.toByteArray());
    }

    public static String readRawResource(int resId) {
        InputStream inputStream = H5ApplicationAgent.getInstance().context.getResources().openRawResource(resId);
        return readStreamAsString(inputStream);
    }

    public static String readStreamAsString(InputStream in) {
        if (in == null) {
            return "";
        }

        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        try {
            streamReader = new InputStreamReader(in);
            reader = new BufferedReader(streamReader);
            StringBuilder sb = new StringBuilder();
            String line = reader.readLine();
            while (line != null) {
                // Lines are rejoined with '\n', so the last line always gets a trailing newline
                // and \r\n endings come back as \n.
                sb.append(line).append('\n');
                line = reader.readLine();
            }
            return sb.toString();
        } catch (Throwable th) {
            H5Log.logThrowable(th);
        } finally {
            // The outer reader is closed first, then the raw stream. Each close is guarded on its
            // own, so one failed close does not skip the rest.
            closeQuietly(reader);
            closeQuietly(streamReader);
            closeQuietly(in);
        }
        return "";
    }

    public static String getMimeType(String url) {
        String fileExtensionFromUrl = null;
        String uriPath = Uri.parse(url).getPath();
        String type = MimeTypeMap.getFileExtensionFromUrl(uriPath);
        // "js" is mapped by hand to the exact string resolveResourceType tests for. Other
        // extensions go to MimeTypeMap, which gives null for an unknown one.
        if ("js".equalsIgnoreCase(type)) {
            fileExtensionFromUrl =  "application/javascript";
        } else if (type != null) {
            fileExtensionFromUrl = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
        }
        return fileExtensionFromUrl;
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable th) {
            H5Log.logThrowable(th);
        }
    }
}
