package com.alipay.mobile.tinyappcommon.tinymenu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.tinyapp.R;
import com.alipay.mobile.tinyappcommon.tinymenu.corner.CornerMarkingData;
import com.alipay.mobile.tinyappcommon.view.TitleBarRightButtonView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tiny app menu panel: the app's description, the recently used apps (when asked for) and one
 * row per menu entry. A row's tag is the entry's index in the menu list, which the click listener
 * reads; the message row's badge is the view R.id.menu_item_badge. A tap closes the panel.
 */
public class TinyMenuPopupWindow extends Dialog {

    public interface OnMenuWindowDismissListener {
        void onDismiss(TinyMenuPopupWindow window);
    }

    private final LinearLayout content;
    private String appId;
    private H5Page h5Page;
    private List<TinyMenuItemData> menus = new ArrayList<>();
    private String tinyAppDesc;
    private TinyMenuItemData miniAbout;
    private List<TinyMenuFunctionModel> recentUseTinyAppList = new ArrayList<>();
    private boolean showRecentArea;
    private List<CornerMarkingData> cornerMarkings = new ArrayList<>();
    private View.OnClickListener menuClickListener;
    private OnMenuWindowDismissListener dismissListener;

    public TinyMenuPopupWindow(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setId(R.id.menu_content);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        setContentView(scroll);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(TinyMenuPopupWindow.this);
                }
            }
        });
    }

    public void setCurrentAppId(String appId) {
        this.appId = appId;
    }

    public void setH5Page(H5Page h5Page) {
        this.h5Page = h5Page;
    }

    public void setMenus(List<TinyMenuItemData> menus) {
        this.menus = menus;
    }

    public void setTinyAppDesc(String tinyAppDesc) {
        this.tinyAppDesc = tinyAppDesc;
    }

    public void setMiniAbout(TinyMenuItemData miniAbout) {
        this.miniAbout = miniAbout;
    }

    public void setRecentUseTinyAppList(List<TinyMenuFunctionModel> list) {
        this.recentUseTinyAppList = list;
    }

    public void isShowRecentUseTinyAppArea(boolean show) {
        this.showRecentArea = show;
    }

    public void setMenuClickListener(View.OnClickListener listener) {
        this.menuClickListener = listener;
    }

    public void setOnMenuWindowDismissListener(OnMenuWindowDismissListener listener) {
        this.dismissListener = listener;
    }

    /** Whether the menu is on screen. */
    public boolean isShowMenu() {
        return isShowing();
    }

    public void showMenu(Context context) {
        fill();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        show();
    }

    public void doDismissWithAnimation(boolean animate) {
        dismiss();
    }

    public void updateFavoriteMenuItem(boolean isFavorite, List<TinyMenuItemData> menus) {
        this.menus = menus;
        fill();
    }

    public void updateMessageMenuItem(List<TinyMenuItemData> menus) {
        this.menus = menus;
        fill();
    }

    public void updateCornerMarking(List<CornerMarkingData> cornerMarkings) {
        this.cornerMarkings = cornerMarkings == null ? new ArrayList<CornerMarkingData>() : cornerMarkings;
        if (isShowing()) {
            fill();
        }
    }

    private void fill() {
        content.removeAllViews();
        Context context = getContext();
        if (!TextUtils.isEmpty(tinyAppDesc)) {
            TextView desc = new TextView(context);
            desc.setId(R.id.tiny_app_desc);
            desc.setText(tinyAppDesc);
            content.addView(desc);
        }
        if (showRecentArea && recentUseTinyAppList != null && !recentUseTinyAppList.isEmpty()) {
            LinearLayout recent = new LinearLayout(context);
            recent.setId(R.id.recent_app_area);
            for (final TinyMenuFunctionModel app : recentUseTinyAppList) {
                TextView name = new TextView(context);
                name.setText(app.name);
                name.setPadding(16, 16, 16, 16);
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        app.start();
                    }
                });
                recent.addView(name);
            }
            content.addView(recent);
        }
        for (int i = 0; menus != null && i < menus.size(); i++) {
            TinyMenuItemData item = menus.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setPadding(32, 24, 32, 24);
            row.setTag(i);
            TextView text = new TextView(context);
            text.setId(R.id.menu_item_text);
            text.setText(item.menuName);
            row.addView(text);
            AUBadgeView badge = new AUBadgeView(context);
            badge.setId(R.id.menu_item_badge);
            TitleBarRightButtonView.applyBadge(badge, item.badgeType, item.messageCount, item.latestMsgTime, h5Page, "_messageLatestClickTime");
            row.addView(badge);
            if (isMarked(item.mid)) {
                AUBadgeView mark = new AUBadgeView(context);
                mark.setId(R.id.menu_item_corner_marking);
                mark.setRedPoint(true);
                row.addView(mark);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (menuClickListener != null) {
                        menuClickListener.onClick(v);
                    }
                }
            });
            content.addView(row);
        }
    }

    private boolean isMarked(String mid) {
        for (CornerMarkingData data : cornerMarkings) {
            if (data != null && TextUtils.equals(data.mid, mid)) {
                return true;
            }
        }
        return false;
    }
}
