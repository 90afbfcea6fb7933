/*
 * Wraps a native DRM library as a lazily created singleton. The constructor copies matching config
 * assets from the APK's data folder into the app's data directory. It then calls native_init with
 * that directory, a small JSON device description and the application context. startup and
 * shutdown later pass straight through to native code, with startup sending the same path and JSON
 * again.
 */
package com.youku.uplayer;

import android.content.Context;
import android.os.Build;

import com.youku.player.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ChinaDrm {
    private static String TAG = ChinaDrm.class.getSimpleName();

    private static ChinaDrm ourInstance = null;

    private Context mContext;
    private DeviceInfo2 mDeviceInfo;
    private String mSecurePath;

    public int startup() {
        return native_startup(mSecurePath, mDeviceInfo.toJson());
    }

    public int shutdown() {
        return native_shutdown();
    }

    /**
     * The context from the first call is kept for the singleton's lifetime; later calls ignore
     * their argument.
     */
    public static ChinaDrm getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new ChinaDrm(context);
        }
        return ourInstance;
    }

    private final class DeviceInfo2 {
        private String model = "";
        private String osName = "";
        private String osVersion = "";

        DeviceInfo2() {
            model = Build.MODEL;
            osName = "Android Phone";
            osVersion = Build.VERSION.RELEASE;
        }

        /**
         * Builds the JSON by string concatenation, e.g. {"DMDeviceModel":"<model>","DMOS":"Android
         * Phone","DMOSVersion":"<release>"}.
         */
        public final String toJson() {
            return "{" + "\"DMDeviceModel\":\"" + model + "\"," +
                    "\"DMOS\":\"" + osName + "\"," +
                    "\"DMOSVersion\":\"" + osVersion + "\""
                    + "}";
        }
    }

    private ChinaDrm(Context context) {
        mContext = context;
        // The path ends with a slash and copyConfigFiles adds another, so targets look like
        // <app data dir>//acv.dat.
        mSecurePath = context.getApplicationInfo().dataDir + "/";
        mDeviceInfo = new DeviceInfo2();

        // Files are copied before native_init, which receives the directory they were written to.
        copyConfigFiles(mContext, mSecurePath);
        native_init(mSecurePath, mDeviceInfo.toJson(), mContext.getApplicationContext());
    }

    private void copyConfigFiles(Context context, String securePath) {
        String FN_ACV   = "acv.dat";
        String FN_CONF  = "cdrm_config.dat";

        String[] file_list = null;

        try {
            file_list = context.getAssets().list("data");
        } catch (Exception e) {
            Logger.errorWithDefaultTag(TAG, e);
        }

        // Copies only asset names that start with acv.dat or cdrm_config.dat, so suffixed variants
        // are included. If listing fails, nothing is copied and initialisation still goes ahead.
        if (file_list != null) for (String f : file_list) {
            if (f.startsWith(FN_ACV) || f.startsWith(FN_CONF)) {
                String src = "data/" + f;
                String dst = securePath + "/" + f;

                try {
                    copyFile(context, src, dst);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void copyFile(Context context, String fASrc, String fBDst) throws IOException {
        InputStream in = null;
        FileOutputStream out = null;

        new StringBuilder("copy file ").append(fASrc).append(" to ").append(fBDst);

        // Streams the asset in 4 KB chunks and overwrites any existing target. Read and write
        // errors are caught and printed here, so only a failing close reaches the caller as an
        // IOException.
        try {
            in = context.getAssets().open(fASrc);
            out = new FileOutputStream(fBDst);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally{
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }

    }

    /**
     * Native entry points; startup and shutdown pass their return codes back unchanged.
     */
    private native int native_init(String configPath, String deviceInfo, Context context);
    private native int native_shutdown();
    private native int native_startup(String configPath, String deviceInfo);
}
