package com.alipay.android.render.engine.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The configurable colours (and icons) of the wealth home's cards. A value is looked up in the
 * config service, first under "CARDTYPEID_KEY" (the card's own value), then under "KEY" (the value
 * of every card); a colour is "#RRGGBB" or "#AARRGGBB". Without a value the caller's default
 * stands. The boolean argument says whether a text colour (true) or a fill colour (false) is asked
 * for: both come from the same table. The status colours (rise, fall, hidden ...) of an amount come
 * from the module's resources.
 */
public class ColorUtils {
    private static final Map<Integer, Integer> STATUS_COLORS = new HashMap<Integer, Integer>();

    static {
        STATUS_COLORS.put(9, R.color.fh_assets_colorStatus_9);
        STATUS_COLORS.put(10, R.color.fh_assets_colorStatus_10);
        STATUS_COLORS.put(11, R.color.fh_assets_colorStatus_11);
        STATUS_COLORS.put(12, R.color.fh_assets_colorStatus_12);
        STATUS_COLORS.put(13, R.color.fh_assets_colorStatus_13);
    }

    /**
     * The config value of the key, or the default when the config service has none.
     */
    public static String getConfigValue(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        String value = null;
        try {
            ConfigService configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                value = configService.getConfig(key);
            }
        } catch (Throwable e) {
            LoggerUtils.error("ColorUtils", e);
        }
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    private static String lookup(String cardTypeId, String key) {
        String value = null;
        if (!TextUtils.isEmpty(cardTypeId)) {
            value = getConfigValue(cardTypeId + "_" + key, null);
        }
        if (value == null) {
            value = getConfigValue(key, null);
        }
        return value;
    }

    private static int parse(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public static int getConfigColor(String cardTypeId, String key, boolean isText, int defaultColor) {
        return parse(lookup(cardTypeId, key), defaultColor);
    }

    public static int getCardColor(String cardTypeId, String key, boolean isText, int defaultColor) {
        return getConfigColor(cardTypeId, key, isText, defaultColor);
    }

    public static int getCardTypeColor(String cardTypeId, String key, boolean isText, int defaultColor) {
        return getConfigColor(cardTypeId, key, isText, defaultColor);
    }

    public static int getColor(String cardTypeId, String key, boolean isText, int defaultColor) {
        return getConfigColor(cardTypeId, key, isText, defaultColor);
    }

    /** The short form of getConfigColor. */
    public static int a(String cardTypeId, String key, boolean isText, int defaultColor) {
        return getConfigColor(cardTypeId, key, isText, defaultColor);
    }

    /**
     * A configured colour, else the colour the server sent with the content, else the default.
     */
    public static int a(String cardTypeId, String key, boolean isText, String contentColor, int defaultColor) {
        return getConfigColor(cardTypeId, key, isText, parse(contentColor, defaultColor));
    }

    /** The colour of the theme key (title bar, tabs ...). */
    public static int getThemeColor(String key, int defaultColor) {
        return parse(getConfigValue(key, null), defaultColor);
    }

    /** The configured icon of the key, else the given one. */
    public static String getIconUrl(String key, String defaultUrl) {
        return getConfigValue(key + "_ICON", defaultUrl);
    }

    /**
     * The colour of an amount in the given status: the configured "KEY_STATUS" colour, else the
     * module's colour of the status, else the title colour.
     */
    public static int getStatusColor(Context context, int colorStatus, String cardTypeId, String key, boolean isText) {
        Integer res = STATUS_COLORS.get(colorStatus);
        int defaultColor = context.getResources().getColor(res != null ? res : R.color.fh_title);
        return getConfigColor(cardTypeId, key + "_" + colorStatus, isText, defaultColor);
    }

    /** The short form of getStatusColor. */
    public static int a(Context context, int colorStatus, String cardTypeId, String key, boolean isText) {
        return getStatusColor(context, colorStatus, cardTypeId, key, isText);
    }

    /**
     * As above; a hidden amount and a status without a colour take the given default.
     */
    public static int getStatusColor(Context context, String cardTypeId, String key, boolean isText, int colorStatus,
                                     boolean hideStatus, int defaultColor) {
        if (hideStatus) {
            return defaultColor;
        }
        Integer res = STATUS_COLORS.get(colorStatus);
        int statusColor = res != null ? context.getResources().getColor(res) : defaultColor;
        return getConfigColor(cardTypeId, key + "_" + colorStatus, isText, statusColor);
    }

    /** The background of an asset's item: its configured colour, else the module's background. */
    public static Drawable getBackground(Context context, String cardTypeId, String assetType) {
        int defaultColor = context.getResources().getColor(R.color.fh_background);
        return new ColorDrawable(getConfigColor(cardTypeId, "COMMON_" + assetType + "_BACKGROUND", false, defaultColor));
    }
}
