/*
 * Mirrors pay-channel, shortcut, extra-text and two switch settings into the security guard's
 * dynamic data store, and saves icons as PNG files in app-private storage. updateStandAloneState
 * is the entry point. On first use it fills the static CachedState from the store through
 * readDataStore. It then compares each incoming value with the cache, updates the cache and calls
 * writeDataStore for what changed. The SecurityGuardManager is created lazily by whichever store
 * helper runs first and is shared through a static field; reads run on the caller's thread while
 * writes run on an AsyncTask.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.ReusableBitmapDrawable;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.onsitepay9.utils.ConfigFlags;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.onsitepaystatic.OspSwitches;

import java.io.FileOutputStream;

public final class StandAloneHelper {
    /**
     * Null until initSecurityGuard succeeds; while it stays null, each store helper tries
     * initialization again, reads return null and writes do nothing.
     */
    static SecurityGuardManager securityGuardManager;
    /**
     * In-memory copy of the stored values, loaded on the first updateStandAloneState call and used
     * to skip writes whose value has not changed.
     */
    static CachedState state;

    static final class CachedState {
        String payChannelName;
        Drawable payChannelIcon;
        String payChannelKey;
        String shortcutName;
        Drawable shortcutIcon;
        String extraText;
        boolean globalFlagEnabled;
        boolean payChannelEnabled;
        boolean shortcutEnabled;
        boolean extraEnabled;
        boolean busQrCodeEnabled;

        CachedState() {
        }
    }

    private static SecurityGuardManager initSecurityGuard(Application app) {
        SecurityGuardManager mgr = null;
        try {
            int initResult = SecurityGuardManager.getInitializer().initialize(app);
            // Only an initializer result of 0 yields a manager; any other code, or an exception,
            // is logged and null is returned.
            if (initResult == 0) {
                return SecurityGuardManager.getInstance(app);
            }
            LoggerFactory.getTraceLogger().error("StandAloneHelper", "无线保镖初始化失败，错误码：" + initResult);
            return mgr;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StandAloneHelper", "无线保镖初始化异常：" + e.getMessage());
            return mgr;
        }
    }

    private static String readDataStore(String key) {
        if (securityGuardManager == null) {
            securityGuardManager = initSecurityGuard(LauncherApplicationAgent.getInstance().getApplicationContext());
        }
        String data = null;
        IDynamicDataStoreComponent dataStore = securityGuardManager == null ? null : securityGuardManager.getDynamicDataStoreComp();
        if (dataStore != null) {
            try {
                // A SecException is logged with its error code, and the read yields null, the same
                // as when no store component is available.
                data = dataStore.getStringDDpEx(key, 0);
            } catch (SecException e) {
                LoggerFactory.getTraceLogger().error("StandAloneHelper", String.format("无线保镖读数据异常：%s %d", new Object[]{key, Integer.valueOf(e.getErrorCode())}));
            }
        }
        return data;
    }

    private static void saveBitmap(Bitmap bitmap, String name) {
        // Any Throwable from opening, compressing, flushing or closing is caught and dropped, so a
        // failed icon save does not stop the caller from writing the file-name key.
        try {
            // Mode 0 is Context.MODE_PRIVATE, so any existing file of that name in the app's
            // private files directory is replaced.
            FileOutputStream localFileOutputStream = LauncherApplicationAgent.getInstance().getApplicationContext().openFileOutput(name, 0);
            try {
                boolean succ = bitmap.compress(Bitmap.CompressFormat.PNG, 100, localFileOutputStream);
                LoggerFactory.getTraceLogger().debug("StandAloneHelper", "writeBitmap: bitmap=" + bitmap + ", name=" + name + ", result=" + succ);
                localFileOutputStream.flush();
            } finally {
                localFileOutputStream.close();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Manager initialization runs on the calling thread, but the put runs later on an AsyncTask,
     * so this returns before the value is stored; with the default serial executor, queued writes
     * run in call order.
     */
    private static void writeDataStore(final String key, final String value) {
        new StringBuilder("put ").append(key).append(" ").append(value);
        if (securityGuardManager == null) {
            securityGuardManager = initSecurityGuard(LauncherApplicationAgent.getInstance().getApplicationContext());
        }
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected final Object doInBackground(Object... arg0) {
                // The static field is read again on the background thread; a null manager or
                // missing component makes the write a no-op.
                IDynamicDataStoreComponent dataStore = StandAloneHelper.securityGuardManager == null ? null : StandAloneHelper.securityGuardManager.getDynamicDataStoreComp();
                if (dataStore != null) {
                    try {
                        dataStore.putStringDDpEx(key, value, 0);
                    } catch (SecException e) {
                        LoggerFactory.getTraceLogger().error("StandAloneHelper", String.format("无线保镖写数据异常：%s %d %s", new Object[]{key, Integer.valueOf(e.getErrorCode()), e.getMessage()}));
                    }
                }
                return null;
            }
        }.execute(new Object[0]);
    }

    /**
     * Each enabled flag is written only when it differs from the cache, and the data behind a flag
     * is touched only while that flag is true, so disabling a feature leaves its last stored
     * values in place. Example: with the cache holding p as false, a call with payChannelEnabled
     * true writes p as true, then q and s only if the name or key changed, and always the icon
     * file and r.
     */
    public static void updateStandAloneState(boolean payChannelEnabled, String payChannelName, Drawable payChannelIcon, String payChannelActionDataString, boolean shortcutEnabled, String shortcutName, Drawable shortcutIcon, boolean extraEnabled, String extraText, String clientKey) {
        String fileName;
        boolean globalFlagEnabled = true;
        boolean busQrCodeEnabled = false;
        // First call only: nine keys are read synchronously, each read may trigger manager
        // initialization, and any flag not stored as the exact string true loads as false.
        if (state == null) {
            CachedState cached = new CachedState();
            cached.payChannelEnabled = "true".equals(readDataStore("p"));
            cached.payChannelName = readDataStore("q");
            cached.payChannelKey = readDataStore("s");
            cached.shortcutEnabled = "true".equals(readDataStore("m"));
            cached.shortcutName = readDataStore("n");
            cached.extraEnabled = "true".equals(readDataStore("t"));
            cached.extraText = readDataStore("u");
            cached.busQrCodeEnabled = "true".equals(readDataStore("v"));
            cached.globalFlagEnabled = "true".equals(readDataStore("m_g"));
            // Icons are not read back from the store; the cached icon fields start null and are
            // not set anywhere else in this class.
            cached.shortcutIcon = null;
            cached.payChannelIcon = null;
            state = cached;
        }
        if (payChannelEnabled != state.payChannelEnabled) {
            state.payChannelEnabled = payChannelEnabled;
            writeDataStore("p", payChannelEnabled ? "true" : "false");
        }
        if (payChannelEnabled) {
            if (!TextUtils.equals(payChannelName, state.payChannelName)) {
                state.payChannelName = payChannelName;
                writeDataStore("q", payChannelName);
            }
            if (!TextUtils.equals(payChannelActionDataString, state.payChannelKey)) {
                state.payChannelKey = payChannelActionDataString;
                writeDataStore("s", payChannelActionDataString);
            }
            // The icon file name is MD5Util.encrypt of the channel name, so a renamed channel gets
            // a new file; the icon is saved and r is written on every enabled call, changed or
            // not.
            String payChannelFileName = MD5Util.encrypt(payChannelName);
            LoggerFactory.getTraceLogger().debug("StandAloneHelper", "writeBitmap payChannelIcon: name=" + payChannelName);
            LoggerFactory.getTraceLogger().debug("StandAloneHelper", "writeBitmap payChannelIcon: payChannelIcon=" + payChannelIcon);
            // A drawable of neither type, including null, saves no file, but r is still written
            // with the file name.
            if (payChannelIcon instanceof ReusableBitmapDrawable) {
                LoggerFactory.getTraceLogger().debug("StandAloneHelper", "writeBitmap: payChannelIcon ： ReusableBitmapDrawable");
                ReusableBitmapDrawable apImg = (ReusableBitmapDrawable) payChannelIcon;
                if (apImg != null) {
                    saveBitmap(apImg.getBitmap(), payChannelFileName);
                }
            } else if (payChannelIcon instanceof BitmapDrawable) {
                LoggerFactory.getTraceLogger().debug("StandAloneHelper", "writeBitmap: payChannelIcon ： BitmapDrawable");
                saveBitmap(((BitmapDrawable) payChannelIcon).getBitmap(), payChannelFileName);
            }
            writeDataStore("r", payChannelFileName);
        }
        if (shortcutEnabled != state.shortcutEnabled) {
            state.shortcutEnabled = shortcutEnabled;
            writeDataStore("m", shortcutEnabled ? "true" : "false");
        }
        // Unlike the pay channel, the shortcut name, icon file name, client key and m_e are
        // written on every enabled call without checking the cache, and state.shortcutName is
        // never updated.
        if (shortcutEnabled) {
            writeDataStore("n", shortcutName);
            fileName = MD5Util.encrypt(shortcutName);
            LoggerFactory.getTraceLogger().debug("StandAloneHelper", "writeBitmap shortcutIcon: name=" + shortcutIcon);
            LoggerFactory.getTraceLogger().debug("StandAloneHelper", "writeBitmap shortcutIcon: payChannelIcon=" + shortcutIcon);
            if (shortcutIcon instanceof ReusableBitmapDrawable) {
                saveBitmap(((ReusableBitmapDrawable) shortcutIcon).getBitmap(), fileName);
            } else if (shortcutIcon instanceof BitmapDrawable) {
                saveBitmap(((BitmapDrawable) shortcutIcon).getBitmap(), fileName);
            }
            writeDataStore("o", fileName);
            writeDataStore("m_d", clientKey);
            // m_e records whether clientKey is non-empty: null or an empty string gives false, and
            // anything else gives true.
            if (clientKey == null || TextUtils.isEmpty(clientKey)) {
                writeDataStore("m_e", "false");
            } else {
                writeDataStore("m_e", "true");
            }
        }
        if (extraEnabled != state.extraEnabled) {
            state.extraEnabled = extraEnabled;
            writeDataStore("t", extraEnabled ? "true" : "false");
        }
        // Text passed while extraEnabled is false is ignored, and the cache keeps the old text.
        if (extraEnabled) {
            if (!TextUtils.equals(extraText, state.extraText)) {
                state.extraText = extraText;
                writeDataStore("u", extraText);
            }
        }
        // busQrCodeEnabled ends up true only when the switches can be read and busQrCodeSwitch is
        // set; a null result counts as false.
        OspSwitches sw = ConfigUtilBiz.readOspSwitches();
        if (sw != null) {
            if (sw.busQrCodeSwitch) {
                busQrCodeEnabled = true;
            }
        }
        if (state.busQrCodeEnabled != busQrCodeEnabled) {
            state.busQrCodeEnabled = busQrCodeEnabled;
            writeDataStore("v", busQrCodeEnabled ? "true" : "false");
        }
        // globalFlagEnabled is true unless ConfigFlags.globalFlagDisabled is set; like v, it is
        // written only when it differs from the cached value.
        if (ConfigFlags.globalFlagDisabled) {
            globalFlagEnabled = false;
        }
        if (state.globalFlagEnabled != globalFlagEnabled) {
            state.globalFlagEnabled = globalFlagEnabled;
            writeDataStore("m_g", globalFlagEnabled ? "true" : "false");
        }
    }
}
