/*
 * Builds the launcher's favorites content URI and checks it for a shortcut with a given title, and
 * saves and reads a tab description in the "launcherTab" preferences file. The provider authority
 * is looked up in three steps: providers guarded by the stock launcher read permission, then
 * providers guarded by the current home app's own READ_SETTINGS permission, then a fixed stock
 * authority chosen by API level. isShortCutExist caches the resulting URI in AUTHORITY on first
 * use, so later calls skip the package scan. saveCurrentLorrezoTab writes the same file and three
 * keys that getCurrentLorrezoTab reads back with defaults.
 */
package com.alipay.android.launcher;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.launcher.beans.WidgetGroup;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

public class LauncherUtil {
    /**
     * Holds the full favorites URI string, not only the authority. getAuthorityFromPermission
     * never returns empty, so after the first isShortCutExist call this stays set for the life of
     * the process, whatever Context later calls pass.
     */
    private static String AUTHORITY;
    /**
     * These values equal the preference keys that the tab methods write as literals.
     */
    public static final String O2OTAB_BUNDLE_NAME = "o2oBundle";
    public static final String O2OTAB_CLASS = "o2oClass";
    public static final String O2OTAB_ID = "o2oTabid";

    static {
        AUTHORITY = null;
    }

    public static String getAuthorityFromPermission(Context paramContext) {
        String authorityDefault = getAuthorityFromPermissionDefault(paramContext);
        if ((authorityDefault == null) || (authorityDefault.trim().equals(""))) {
            // If no home app resolves, the package name is "", so the permission searched becomes
            // ".permission.READ_SETTINGS".
            authorityDefault = getThirdAuthorityFromPermission(paramContext, getCurrentLauncherPackageName(paramContext) + ".permission.READ_SETTINGS");
        }
        if (TextUtils.isEmpty(authorityDefault)) {
            // Fall back to the stock launcher's authority for this API level
            int sdkInt = Build.VERSION.SDK_INT;
            // Example: API 18 is not below 8 but is below 19, so the authority becomes
            // "com.android.launcher2.settings".
            if (sdkInt < 8) {
                authorityDefault = "com.android.launcher.settings";
            } else if (sdkInt < 19) {
                authorityDefault = "com.android.launcher2.settings";
            } else {
                authorityDefault = "com.android.launcher3.settings";
            }
        }
        return "content://" + authorityDefault + "/favorites?notify=true";
    }

    public static String getAuthorityFromPermissionDefault(Context paramContext) {
        return getThirdAuthorityFromPermission(paramContext, "com.android.launcher.permission.READ_SETTINGS");
    }

    /**
     * Returns null only for a null context. Otherwise it always returns a WidgetGroup, built from
     * stored values or the defaults, with "false" as its fourth argument.
     */
    public static WidgetGroup getCurrentLorrezoTab(Context context) {
        WidgetGroup localWidgetGroup;
        if (context == null) {
            LoggerFactory.getTraceLogger().info("LauncherUtil", "context is null");
            localWidgetGroup = null;
        } else {
            SharedPreferences localSharedPreferences = context.getSharedPreferences("launcherTab", Context.MODE_PRIVATE);
            // These defaults apply until saveCurrentLorrezoTab has written the keys.
            String str1 = localSharedPreferences.getString("o2oTabid", "20000238");
            String str2 = localSharedPreferences.getString("o2oBundle", "android-phone-wallet-o2ohome");
            String str3 = localSharedPreferences.getString("o2oClass", "com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup");
            localWidgetGroup = new WidgetGroup(str1, str2, str3, "false");
        }
        return localWidgetGroup;
    }

    /**
     * Resolves the default handler for MAIN/HOME. A null result and the platform's own "android"
     * package both give "", so callers get no launcher name.
     */
    public static String getCurrentLauncherPackageName(Context paramContext) {
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.addCategory("android.intent.category.HOME");
        ResolveInfo localResolveInfo = paramContext.getPackageManager().resolveActivity(localIntent, 0);
        String str;
        if ((localResolveInfo == null) || (localResolveInfo.activityInfo == null)) {
            str = "";
        } else if (localResolveInfo.activityInfo.packageName.equals("android")) {
            str = "";
        } else {
            str = localResolveInfo.activityInfo.packageName;
        }
        return str;
    }

    /**
     * Returns the authority of the first provider, in the order PackageManager lists installed
     * packages, whose read or write permission equals the given permission and whose authority
     * contains ".launcher.settings". It returns "" for an empty permission, for no match, or when
     * any exception is thrown during the scan.
     */
    public static String getThirdAuthorityFromPermission(Context context, String permission) {
        String str = "";
        if (TextUtils.isEmpty(permission)) {
            return str;
        }

        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> listPackages = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (listPackages == null) {
                return "";
            }

            for (PackageInfo info : listPackages) {
                if (info.providers == null) {
                    continue;
                }

                for (ProviderInfo p : info.providers) {
                    String readPermission = p.readPermission;
                    String writePermission = p.writePermission;

                    // Example: a provider with a matching permission and authority
                    // "com.android.launcher3.settings" is returned, while one with a matching
                    // permission and any other authority is skipped.
                    if ((permission.equals(readPermission) || permission.equals(writePermission))
                            && !TextUtils.isEmpty(p.authority)
                            && p.authority.contains(".launcher.settings")) {
                        return p.authority;
                    }
                }
            }

        } catch (Exception ignored) { }
        return "";
    }


    /**
     * Returns true when the favorites provider has at least one row whose title equals the label
     * exactly. A null context or an empty label returns false before the provider is touched.
     */
    public static boolean isShortCutExist(Context context, String label) {
        boolean exists = false;
        if ((context == null) || (TextUtils.isEmpty(label))) {
            return false;
        }

        if (TextUtils.isEmpty(AUTHORITY)) {
            AUTHORITY = getAuthorityFromPermission(context);
        }

        ContentResolver resolver = context.getContentResolver();
        if (!TextUtils.isEmpty(AUTHORITY)) {
            try {
                Uri uri = Uri.parse(AUTHORITY);
                // The label is bound as a selection argument, so quotes in it are matched
                // literally.
                Cursor cursor = resolver.query(uri, new String[]{"title", "iconResource"}, "title=?", new String[]{label}, null);
                if ((cursor != null) && (cursor.getCount() > 0)) {
                    exists = true;
                }
                if ((cursor != null) && (!cursor.isClosed()))
                    cursor.close();
            } catch (Exception e) {
                // The exception is discarded, so a parse or query failure before the row count is
                // checked leaves the result false.
                e.getMessage();
            }
        }
        return exists;
    }

    public static void saveCurrentLorrezoTab(Context context, String id, String bundleName, String className) {
        if (context == null) {
            LoggerFactory.getTraceLogger().info("LauncherUtil", "context is null");
            return;
        }
        LoggerFactory.getTraceLogger().info("LauncherUtil", "saveCurrentLorrezoTab");
        // These use the same file and keys that getCurrentLorrezoTab reads. apply() writes to disk
        // asynchronously.
        SharedPreferences.Editor localEditor = context.getSharedPreferences("launcherTab", Context.MODE_PRIVATE).edit();
        localEditor.putString("o2oTabid", id);
        localEditor.putString("o2oBundle", bundleName);
        localEditor.putString("o2oClass", className);
        localEditor.apply();
    }
}
