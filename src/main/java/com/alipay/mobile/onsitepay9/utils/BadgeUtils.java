package com.alipay.mobile.onsitepay9.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;

/**
 * The pay code's home screen shortcut and the badge (the menu's red dot) that tells the user of
 * it. The badge is shown where the configuration service's OSP_BADGE_VIEW_CONFIG is set and the
 * launcher can pin shortcuts.
 */
public final class BadgeUtils {
    private static final String TAG = "BadgeUtils";
    /** The link that the shortcut opens: the pay code app. */
    private static final String PAY_CODE_URL = "alipays://platformapi/startapp?appId=20000056&source=shortcut";
    private static final String SHORTCUT_ID = "osp_barcode";
    private static volatile boolean enabled;

    private BadgeUtils() {
    }

    /** Whether the launcher can pin a shortcut (Android 8 and up, when the launcher allows it). */
    public static boolean isBadgeSupported() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /** Reads the badge's configuration for the page of the activity. */
    public static void initBadge(Activity activity) {
        update(activity);
    }

    public static void update(Activity activity) {
        enabled = isBadgeSupported() && !TextUtils.isEmpty(ConfigUtilBiz.getConfigFromConfigServer("OSP_BADGE_VIEW_CONFIG"));
    }

    public static boolean isEnabled() {
        return isBadgeSupported();
    }

    public static boolean shouldUpdate() {
        return isBadgeSupported() && !enabled;
    }

    public static boolean isBadgeEnabled() {
        return enabled;
    }

    /** Asks the launcher to pin a shortcut that opens the pay code. */
    public static void createShortcut(Activity activity) {
        if (activity == null) {
            return;
        }
        if (!isBadgeSupported()) {
            return;
        }
        try {
            ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
            if (manager == null || !manager.isRequestPinShortcutSupported()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PAY_CODE_URL));
            intent.setPackage(activity.getPackageName());
            Context context = activity.getApplicationContext();
            ShortcutInfo info = new ShortcutInfo.Builder(context, SHORTCUT_ID)
                    .setShortLabel(activity.getString(OnsitePayResources.StringRes2.barcode_pay))
                    .setIcon(Icon.createWithResource(context, OnsitePayResources.DrawableRes2.shortcut_icon))
                    .setIntent(intent)
                    .build();
            manager.requestPinShortcut(info, null);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }

    public static void createBarcodeShortcut(Activity activity) {
        createShortcut(activity);
    }
}
