package com.alipay.mobile.tinyappcommon;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Helpers of the tiny apps: their ids, the user, versions. */
public class TinyappUtils {

    private static final String TAG = "TinyappUtils";

    /** The app id of the page that sent the event, or null. */
    public static String getAppId(H5Event event) {
        if (event == null) {
            return null;
        }
        H5Page page = event.getH5page();
        return page == null ? null : getAppId(page.getParams());
    }

    /** The app id of start parameters, or null. */
    public static String getAppId(Bundle params) {
        String appId = H5Utils.getString(params, "appId");
        return TextUtils.isEmpty(appId) ? null : appId;
    }

    private static H5AppProvider appProvider() {
        return H5Utils.getProvider(H5AppProvider.class.getName());
    }

    private static String versionOf(H5Page page) {
        return page == null ? null : H5Utils.getString(page.getParams(), "appVersion", null);
    }

    /** The app's name from the offline apps, or null. */
    public static String getAppName(String appId, H5Page page) {
        H5AppProvider provider = appProvider();
        return provider == null || appId == null ? null : provider.getAppName(appId, versionOf(page));
    }

    /** The app's description from the offline apps, or null. */
    public static String getAppDesc(String appId, H5Page page) {
        H5AppProvider provider = appProvider();
        return provider == null || appId == null ? null : provider.getAppDesc(appId);
    }

    /** The url of the app's icon from the offline apps, or null. */
    public static String getAppIcon(String appId, H5Page page) {
        H5AppProvider provider = appProvider();
        return provider == null || appId == null ? null : provider.getIconUrl(appId, versionOf(page));
    }

    /** The scene (debug, trial, online ...) of the page's app version, or null. */
    public static String getScene(H5Page page) {
        H5AppProvider provider = appProvider();
        String appId = page == null ? null : getAppId(page.getParams());
        return provider == null || appId == null ? null : provider.getScene(appId, versionOf(page));
    }

    /** True for pages of a development version of their app ("nbsource" debug). */
    public static boolean isDebugVersion(H5Page page) {
        return page != null && "debug".equalsIgnoreCase(H5Utils.getString(page.getParams(), "nbsource"));
    }

    /** The id of the logged-in user, or null. */
    public static String getUserId() {
        AuthService authService = H5Utils.findServiceByInterface(AuthService.class.getName());
        if (authService == null) {
            return null;
        }
        UserInfo userInfo = authService.getUserInfo();
        return userInfo == null ? null : userInfo.getUserId();
    }

    /** Compares dotted versions part by part: negative, zero or positive as v1 is lower, equal or higher. */
    public static int versionCompare(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The stream's bytes (it is not closed), or null when it can't be read. */
    public static byte[] toByteArray(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            H5Log.e(TAG, "toByteArray exception", e);
            return null;
        }
    }

    /**
     * A page's path of a local file ("https://resource/ID.type", the url of a local id) as the
     * file's path; any other path, or one whose id can't be decoded, stays as it is.
     */
    public static String transferApPathToLocalPath(String path) {
        if (path == null || !path.startsWith(H5ResourceHandlerUtil.RESOURCE_PREFIX)) {
            return path;
        }
        String localId = path.substring(H5ResourceHandlerUtil.RESOURCE_PREFIX.length());
        int dot = localId.indexOf('.');
        if (dot >= 0) {
            localId = localId.substring(0, dot);
        }
        APMToolService toolService = (APMToolService) H5Utils.findServiceByInterface(APMToolService.class.getName());
        String localPath = toolService == null ? null : toolService.decodeToPath(localId);
        return TextUtils.isEmpty(localPath) ? path : localPath;
    }

    public static float getDensity(Context context) {
        Context use = context != null ? context : H5Utils.getContext();
        return use == null ? 1f : use.getResources().getDisplayMetrics().density;
    }

    /**
     * Whether a developer's remote debugger is attached to the tiny app. This client carries no
     * remote-debug link, so none is.
     */
    public static boolean isRemoteDebugConnected(String appId) {
        return false;
    }

    /** Whether the on-device debug console panel is open; this client has no such panel. */
    public static boolean isVConsolePanelOpened() {
        return false;
    }

    /** A debug message for the remote debugger or the console: with neither here, it is logged. */
    public static void sendMsgToRemoteWorkerOrVConsole(String appId, String msg, String content) {
        H5Log.d(TAG, "debug message of " + appId + ": " + msg + " " + content);
    }
}
