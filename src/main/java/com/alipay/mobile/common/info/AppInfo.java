package com.alipay.mobile.common.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * What the app is: product id and version, channel, release type, whether it is a debug build.
 * Made once by {@link #createInstance(Context)}; {@link #getInstance()} gives it after that (and
 * makes it from the logging's context if nobody has).
 */
public class AppInfo {

    private static volatile AppInfo instance;

    private final Context context;
    private String mProductID;
    private String mProductVersion;
    private String mProductName;
    private String mChannels;
    private String mReleaseType;
    private String mAwid;
    private boolean debuggable;
    private long startTime;

    private AppInfo(Context context) {
        this.context = context;
        this.startTime = System.currentTimeMillis();
        if (context == null) {
            return;
        }
        mProductID = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            mProductVersion = info.versionName;
            ApplicationInfo app = context.getApplicationInfo();
            debuggable = (app.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            mProductName = String.valueOf(context.getPackageManager().getApplicationLabel(app));
            ApplicationInfo withMeta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA);
            Bundle meta = withMeta.metaData;
            if (meta != null) {
                Object channel = meta.get("CHANNEL");
                mChannels = channel == null ? null : String.valueOf(channel);
                Object productId = meta.get("PRODUCT_ID");
                if (productId != null) {
                    mProductID = String.valueOf(productId);
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("AppInfo", t);
        }
        if (mChannels == null) {
            mChannels = "";
        }
        mReleaseType = debuggable ? "dev" : "release";
        mAwid = java.util.UUID.randomUUID().toString();
    }

    public static synchronized AppInfo createInstance(Context context) {
        if (instance == null) {
            Context app = context == null ? null : context.getApplicationContext();
            instance = new AppInfo(app == null ? context : app);
        }
        return instance;
    }

    public static AppInfo getInstance() {
        if (instance == null) {
            return createInstance(LoggerFactory.getLogContext().getApplicationContext());
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    public String getProductID() {
        return mProductID;
    }

    public void setProductID(String productID) {
        this.mProductID = productID;
    }

    public String getmProductVersion() {
        return mProductVersion;
    }

    public String getProductVersion() {
        return mProductVersion;
    }

    public void setProductVersion(String productVersion) {
        this.mProductVersion = productVersion;
    }

    /** Takes the installed package's version again (after a setProductVersion). */
    public void recoverProductVersion() {
        if (context == null) {
            return;
        }
        try {
            mProductVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("AppInfo", t);
        }
    }

    public String getProductName() {
        return mProductName;
    }

    public String getmChannels() {
        return mChannels;
    }

    public String getReleaseType() {
        return mReleaseType;
    }

    public String getmAwid() {
        return mAwid;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public long getStartTime() {
        return startTime;
    }

    /** The memory of the device in kB, as /proc/meminfo says (0 when unknown). */
    public long getTotalMemory() {
        java.io.BufferedReader reader = null;
        try {
            reader = new java.io.BufferedReader(new java.io.FileReader("/proc/meminfo"));
            String line = reader.readLine();
            if (line != null) {
                String[] parts = line.trim().split("\\s+");
                return Long.parseLong(parts[1]);
            }
        } catch (Throwable t) {
            // unknown
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignore) {
                }
            }
        }
        return 0;
    }

    public String getFilesDirPath() {
        return context == null ? null : context.getFilesDir().getAbsolutePath();
    }
}
