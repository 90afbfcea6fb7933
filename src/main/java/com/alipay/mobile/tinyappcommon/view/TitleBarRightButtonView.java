package com.alipay.mobile.tinyappcommon.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyapp.R;
import com.alipay.mobile.tinyappcommon.TinyappUtils;
import com.alipay.mobile.tinyappcommon.dynamicpanel.H5TinyPopMenu;
import com.alipay.mobile.tinyappcommon.tinymenu.corner.CornerMarkingData;
import com.alipay.mobile.tinyappcommon.utils.TinyAppParamUtils;

import java.util.List;

/**
 * The buttons at the right of a tiny app's title bar: favorite (a star, filled when the app is a
 * favorite), the option menu (with the message badge) and close.
 */
public class TitleBarRightButtonView extends LinearLayout {
    private final AUIconView favorite;
    private final TextView optionMenu;
    private final AUBadgeView badge;
    private final TextView closeButton;
    private H5Page h5Page;
    private String appId;
    private boolean isFavorite;

    public TitleBarRightButtonView(Context context, H5TinyPopMenu.TitleBarTheme theme) {
        super(context);
        setId(R.id.right_btn_container);
        setGravity(Gravity.CENTER_VERTICAL);
        favorite = new AUIconView(context);
        addView(favorite);
        optionMenu = new TextView(context);
        optionMenu.setText("···");
        optionMenu.setPadding(16, 0, 8, 0);
        addView(optionMenu);
        badge = new AUBadgeView(context);
        addView(badge);
        closeButton = new TextView(context);
        closeButton.setText("×");
        closeButton.setPadding(8, 0, 16, 0);
        addView(closeButton);
        switchFavoriteIconFont(false);
        switchTheme(theme);
    }

    public void setH5Page(H5Page h5Page) {
        this.h5Page = h5Page;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOptionMenuOnClickListener(OnClickListener listener) {
        optionMenu.setOnClickListener(listener);
    }

    public void setCloseButtonOnClickListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setCloseButtonOnLongClickListener(OnLongClickListener listener) {
        closeButton.setOnLongClickListener(listener);
    }

    public void setFavoriteButtonClickListener(OnClickListener listener) {
        favorite.setOnClickListener(listener);
    }

    public AUIconView getFavorite() {
        return favorite;
    }

    public void setFavoriteBtnVisibility(int visibility) {
        favorite.setVisibility(visibility);
    }

    public boolean isShowTitleBarFavorite() {
        return favorite.getVisibility() == VISIBLE;
    }

    public void switchFavoriteIconFont(boolean isFavorite) {
        setFavoriteStatus(isFavorite);
        favorite.setText(isFavorite ? "★" : "☆");
    }

    public void setFavoriteStatus(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void switchTheme(H5TinyPopMenu.TitleBarTheme theme) {
        int color = theme == H5TinyPopMenu.TitleBarTheme.TITLE_BAR_THEME_WHITE ? Color.WHITE : Color.BLACK;
        favorite.setIconfontColor(color);
        optionMenu.setTextColor(color);
        closeButton.setTextColor(color);
    }

    /** Shows the message badge of the app's life-cycle info (badgeType, unreadCount, latestMsgTime). */
    public void setBadgeData(JSONObject lifeCycleInfo) {
        applyBadge(badge, H5Utils.getInt(lifeCycleInfo, "badgeType"), H5Utils.getInt(lifeCycleInfo, "unreadCount"),
                H5Utils.getLong(lifeCycleInfo, "latestMsgTime"), h5Page, "_titleBarOptionLatestClickTime");
    }

    public boolean isBadgeViewShow() {
        return badge.getBadgeViewStyle() != AUBadgeView.Style.NONE;
    }

    public void dismissBadgeView() {
        badge.dismiss();
    }

    /** A mark on the option menu button when one of the menu's entries is marked. */
    public void updateCornerMarking(List<CornerMarkingData> cornerMarkings) {
        if (cornerMarkings != null && !cornerMarkings.isEmpty() && !isBadgeViewShow()) {
            badge.setRedPoint(true);
        }
    }

    /**
     * A count badge (badge type 1) shows the unread count; otherwise a point shows while the latest
     * message is newer than the last tap the menu kept (userId_hostAppId + keySuffix).
     */
    public static void applyBadge(AUBadgeView badge, int badgeType, int count, long latestMsgTime, H5Page page, String keySuffix) {
        if (badgeType == 1) {
            badge.setMsgCount(count);
            return;
        }
        String hostAppId = TinyAppParamUtils.getHostAppId(page);
        String userId = TinyappUtils.getUserId();
        long clickTime = 0;
        if (latestMsgTime > 0 && !TextUtils.isEmpty(hostAppId) && !TextUtils.isEmpty(userId)) {
            SharedPreferences prefs = H5Utils.getContext().getSharedPreferences(userId + "_" + hostAppId, Context.MODE_PRIVATE);
            try {
                clickTime = Long.parseLong(prefs.getString(userId + "_" + hostAppId + keySuffix, "0"));
            } catch (NumberFormatException e) {
                clickTime = 0;
            }
        }
        badge.setRedPoint(latestMsgTime > clickTime);
    }
}
