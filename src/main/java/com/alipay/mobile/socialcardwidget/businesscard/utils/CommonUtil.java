package com.alipay.mobile.socialcardwidget.businesscard.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

/** Sizes, colors and card kinds for the card views. */
public class CommonUtil {

    /** dp to px by the antui density rules. */
    public static int antuiDip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    /** A dimension resource in px. */
    public static int antuiGetDimen(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height of an image shown across the screen width less the horizontal padding, keeping
     * its aspect ratio; 0 for an image without a size.
     */
    public static int getImageHeightPXByScreenWidth(Context context, int horizontalPadding, int imageWidth, int imageHeight) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return 0;
        }
        int width = getScreenWidth(context) - horizontalPadding;
        return (int) ((long) width * imageHeight / imageWidth);
    }

    /**
     * The height of an image shown across the screen width less the horizontal padding at the
     * given width-to-height ratio (16f / 9f for a 16:9 cover); 0 for a ratio that is not positive.
     */
    public static int getRatioHeightByScreenWidth(Context context, int horizontalPadding, float ratio) {
        if (ratio <= 0) {
            return 0;
        }
        return (int) ((getScreenWidth(context) - horizontalPadding) / ratio);
    }

    /** The color of a "#rrggbb" text, the default for empty or bad text. */
    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /** The app of the page showing the card, or the app on top for any other context. */
    public static MicroApplication getMicroApplication(Context context) {
        if (context instanceof BaseActivity) {
            return ((BaseActivity) context).getActivityApplication();
        }
        if (context instanceof BaseFragmentActivity) {
            return ((BaseFragmentActivity) context).getActivityApplication();
        }
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp();
    }

    /** A user's name as a link in the cards' rich text, opening the action (none for empty). */
    public static String buildAlipayUserTag(String name, String action) {
        String text = TextUtils.htmlEncode(name == null ? "" : name);
        return "<a href=\"" + TextUtils.htmlEncode(action == null ? "" : action) + "\">" + text + "</a>";
    }

    /** A card still uploading can't be acted on: tells the user so. */
    public static void showUploadingToast(Context context) {
        Toast.makeText(context, R.string.uploading_toast, Toast.LENGTH_SHORT).show();
    }

    /** A card of the native templates (no mist template). */
    public static boolean isOldCard(BaseCard card) {
        return card != null && !card.isMistTemplate();
    }

    /** A feed of the friends' timeline page. */
    public static boolean isSocialFeed(BaseCard card) {
        return card != null && "timeline".equals(card.mPageSource);
    }

    /** Outside the home page a card shows its top title bar. */
    public static boolean isShowTopTitleOnly(BaseCard card) {
        return card != null && !"home".equals(card.mPageSource);
    }

    /** Cards other than friends' feeds parse their links without the friends' names. */
    public static boolean isCommonSpanCard(BaseCard card) {
        return !isSocialFeed(card);
    }
}
