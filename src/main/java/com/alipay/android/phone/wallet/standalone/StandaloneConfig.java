package com.alipay.android.phone.wallet.standalone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import com.alipay.android.phone.wallet.standalone.util.ResourceHelper;

/**
 * What the stand-alone pay code page shows and how it behaves, set up when the page's process
 * starts: the pay channel (bank name, code and logo, card number), which tabs and hints show,
 * whether the screen stays on (timeoutSeconds) and whether the page was opened once.
 */
public final class StandaloneConfig {

    private static final StandaloneConfig INSTANCE = new StandaloneConfig();
    private static final long CLASS_LOADED = SystemClock.elapsedRealtime();

    public boolean initialized;
    public boolean registered;
    public boolean debug;
    public boolean vibrate;
    public boolean offline;
    public boolean loginRequired;
    public boolean showBalance;
    public boolean showCardNo;
    public int timeoutSeconds = 60;
    public String userId;
    public String sessionId;
    public String bankCode;
    public String bankName;
    public String bankLogoUrl;
    public String cardNo;
    public String theme;

    private StandaloneConfig() {
    }

    public static StandaloneConfig getInstance() {
        return INSTANCE;
    }

    /** When the process started, on the elapsed-realtime clock. */
    public static long getProcessStartupTime() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Process.getStartElapsedRealtime();
        }
        return CLASS_LOADED;
    }

    /** The picture kept in the app under the given name, null when there is none. */
    public static Bitmap loadBitmap(Context context, String name) {
        int id = ResourceHelper.getDrawableId(context, name);
        return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
    }
}
