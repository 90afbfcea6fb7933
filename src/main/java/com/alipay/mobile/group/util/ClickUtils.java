/*
 * Static helpers for the group pages: reading a Reader into a string, copying text to the
 * clipboard, closing quietly, emptying a directory tree, detecting calls that come too close
 * together, opening the dialer and shortening large counts. Checked exceptions from reading and
 * deleting are rethrown unchecked through sneakyThrow, so callers see them without a throws
 * clause. deleteRecursively sends each File.delete through the aspect center, using the join point
 * prepared once in the static block. The only mutable state is lastClickTime, which every caller
 * of isRapidRepeat shares.
 */
package com.alipay.mobile.group.util;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.group.GroupResources;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public final class ClickUtils {
    static final Charset US_ASCII = Charset.forName("US-ASCII");
    static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Describes the File.delete call. It is built once here and paired with each file in
     * deleteRecursively to form a join point for that call.
     */
    private static final JoinPoint.StaticPart deleteFileJoinPoint;
    /**
     * Time in milliseconds of the last call isRapidRepeat let through. It starts at 0, so the
     * first call is never rejected.
     */
    private static long lastClickTime;

    static {
        Factory factory = new Factory("Util.java", ClickUtils.class);
        deleteFileJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 83);
    }

    private ClickUtils() {
    }

    /**
     * Copies the reader into a StringWriter 1024 chars at a time until read returns -1, so an
     * empty reader gives an empty string. The reader is closed in every case, and any failure,
     * checked or not, reaches the caller as is but undeclared.
     */
    static String readAll(Reader reader) {
        try {
            try {
                StringWriter stringWriter = new StringWriter();
                char[] cArr = new char[1024];
                while (true) {
                    int read = reader.read(cArr);
                    if (read == -1) {
                        return stringWriter.toString();
                    }
                    stringWriter.write(cArr, 0, read);
                }
            } finally {
                reader.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void copyToClipboard(Context context, String str) {
        if (context != null) {
            // A null text is replaced by a single space, so the clipboard is still overwritten.
            if (str == null) {
                str = " ";
            }
            // From Honeycomb on, the content ClipboardManager takes a ClipData labelled TimeLine.
            // Earlier versions only have the text ClipboardManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("TimeLine", str));
                return;
            }
            ((android.text.ClipboardManager) context.getSystemService("clipboard")).setText(str);
        }
    }

    /**
     * Null is ignored. Runtime exceptions from close still propagate, while checked ones are only
     * logged.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e2) {
                LogCatLog.e("Util", e2);
            }
        }
    }

    /**
     * Empties the directory depth first, and the given directory itself is kept. Each subdirectory
     * is emptied before its own delete is tried. A path that is not a listable directory, or any
     * delete that returns false, stops the walk with an unchecked IOException, and files already
     * removed stay removed.
     */
    static void deleteRecursively(File file) {
        try {
            File[] listFiles = file.listFiles();
            if (listFiles == null) {
                throw new IOException("not a readable directory: " + file);
            }
            for (File file2 : listFiles) {
                if (file2.isDirectory()) {
                    deleteRecursively(file2);
                }
                // The File.delete() call is routed through the aspect center
                JoinPoint joinPoint = Factory.makeJP(deleteFileJoinPoint, null, file2);
                AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
                // The aspect center returns the outcome as an Object, which is unboxed into the
                // boolean result of the delete.
                if (!Conversions.booleanValue(aspectCenter.doAspect(new DeleteFileClosure(new Object[]{file2, joinPoint}).linkClosureAndJoinPoint(16)))) {
                    throw new IOException("failed to delete file: " + file2);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns true for a call less than 500 ms after the last accepted one. A rejected call does
     * not move lastClickTime, so calls at 0, 300 and 600 ms give false, true, false, because 600
     * minus 0 is not under 500. The method lock and the inner block use the same class monitor.
     */
    public static synchronized boolean isRapidRepeat() {
        boolean z;
        synchronized (ClickUtils.class) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastClickTime < 500) {
                z = true;
            } else {
                lastClickTime = currentTimeMillis;
                z = false;
            }
        }
        return z;
    }

    public static void dialPhone(Context context, String str) {
        // Phone type 0 is PHONE_TYPE_NONE, a device with no telephony. Such a device gets a toast
        // instead of the dialer.
        if (((TelephonyManager) context.getSystemService("phone")).getPhoneType() != 0) {
            try {
                // ACTION_DIAL only fills in the dialer. A null number becomes the text tel:null
                // through String.valueOf.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:".concat(String.valueOf(str))));
                // 268435456 is FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(268435456);
                MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
                // Started through the micro application framework on behalf of the app now on top.
                microApplicationContext.startExtActivity(microApplicationContext.findTopRunningApp(), intent);
            } catch (ActivityNotFoundException e) {
                LoggerFactory.getTraceLogger().error("StackTrace", e);
            }
        } else {
            Toast.makeText(context, context.getString(GroupResources.StringRes2.phone_call_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shortens counts of at least one unit: 10000 with 万 for CN, 10000 with 萬 for TW and HK, and
     * 1000 with k for any other country. A null locale keeps the 万 defaults. One truncated decimal
     * is kept and dropped when it is zero. Under CN, 12345 gives 1 and 2345/1000 = 2, so 1.2万, and
     * 10050 prints 1万. Under US, 1999 gives 1.9k. Smaller and negative counts print as they are,
     * and any failure is logged and yields an empty string.
     */
    public static String formatCount(Context context, int i) {
        String valueOf;
        try {
            String str = "%1$s.%2$s万";
            int i2 = 10000;
            String str2 = "%1$s万";
            Locale locale = context.getResources().getConfiguration().locale;
            if (locale != null) {
                if ("CN".equalsIgnoreCase(locale.getCountry())) {
                    str = "%1$s.%2$s万";
                    i2 = 10000;
                    str2 = "%1$s万";
                } else if ("TW".equalsIgnoreCase(locale.getCountry()) || "HK".equalsIgnoreCase(locale.getCountry())) {
                    str = "%1$s.%2$s萬";
                    i2 = 10000;
                    str2 = "%1$s萬";
                } else {
                    str = "%1$s.%2$sk";
                    i2 = 1000;
                    str2 = "%1$sk";
                }
            }
            if (i >= i2) {
                String str3 = i / i2 + "";
                String str4 = (i % i2) / (i2 / 10) + "";
                valueOf = !str4.equals("0") ? String.format(locale, str, new Object[]{str3, str4}) : String.format(locale, str2, new Object[]{str3});
            } else {
                valueOf = String.valueOf(i);
            }
            return valueOf;
        } catch (Throwable th) {
            LogCatUtil.error("Util", th.getMessage(), th);
            return "";
        }
    }

    /**
     * Plain File.delete. False means the file was not removed.
     */
    static final boolean deleteFile(File file) {
        return file.delete();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
