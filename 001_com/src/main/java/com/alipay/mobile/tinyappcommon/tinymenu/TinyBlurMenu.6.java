package com.alipay.mobile.tinyappcommon.tinymenu;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.iconfont.manager.TypefaceCache;
import com.alipay.mobile.antui.pop.AUPopTipItemView;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5ImageListener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.IH5TinyPopMenu;
import com.alipay.mobile.tinyapp.R;
import com.alipay.mobile.tinyappcommon.TinyappUtils;
import com.alipay.mobile.tinyappcommon.api.TinyAppMixActionService;
import com.alipay.mobile.tinyappcommon.api.TinyAppService;
import com.alipay.mobile.tinyappcommon.dynamicpanel.H5TinyPopMenu;
import com.alipay.mobile.tinyappcommon.h5plugin.TinyAppMiniServicePlugin;
import com.alipay.mobile.tinyappcommon.tinymenu.corner.CornerMarkingData;
import com.alipay.mobile.tinyappcommon.utils.TinyAppParamUtils;
import com.alipay.mobile.tinyappcommon.utils.graphics.TinyAppImageUtils;
import com.alipay.mobile.tinyappcommon.view.TitleBarRightButtonView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TinyBlurMenu implements IH5TinyPopMenu {
    public static ChangeQuickRedirect changeQuickRedirect;

    private volatile String appIcon;

    private volatile String appName;

    private AUPopTipItemView favoritePopupTips;

    private H5Page h5Page;

    private String mAppId;
    private TextView mBackToHomeTitleBar;
    private Context mContext;
    private TinyMenuPopupWindow mMenuPanel;

    private Typeface mTinyAppIconFont;
    private String mServiceAppId;
    private String menuStr;

    private TitleBarRightButtonView rightButtonView;
    private List<JSONObject> developerCustomMenu = new ArrayList<>();

    private List<TinyMenuItemData> mMenusList = new ArrayList<>();

    private List<CornerMarkingData> mCornerMarkings = new ArrayList<>();
    private boolean isPaused = false;
    private volatile boolean isRelease = false;
    private boolean isShowBackHome = false;
    private TinyAppMixActionService mMixActionService = TinyAppService.get().getMixActionService();
    private H5TinyPopMenu.TitleBarTheme titleBarTheme = null;
    private LocalBroadcastManager mBroadcastManager;


    @SuppressWarnings("unchecked")
    private void showDeveloperCustomMenu() {
        try {
            if (h5Page != null) {
                List<JSONObject> tmpCustomMenus = developerCustomMenu;
                developerCustomMenu = (List<JSONObject>) h5Page.getExtra("setCustomPopMenu");
                if (developerCustomMenu != null && !developerCustomMenu.isEmpty()) {
                    if (tmpCustomMenus != null && tmpCustomMenus.size() > 0) {
                        for (JSONObject jsonObject : tmpCustomMenus) {
                            String name = H5Utils.getString(jsonObject, "name");
                            // The probe item carries only the name, so a match depends on
                            // TinyMenuItemData equality covering the name. lastIndexOf removes the
                            // latest entry with that name.
                            int index = mMenusList.lastIndexOf(new TinyMenuItemData("", "", "", name));
                            if (index >= 0 && index < mMenusList.size()) {
                                mMenusList.remove(index);
                            }
                        }
                    }
                    int count = 0;
                    // At most three developer entries are appended, in list order. Any beyond the
                    // third are ignored.
                    int limitDeveloperMenu = 3;
                    int tmpDeveloperCustomMenus = developerCustomMenu.size();
                    while (count < limitDeveloperMenu && count < tmpDeveloperCustomMenus) {
                        JSONObject jsonObject = developerCustomMenu.get(count);
                        String name = H5Utils.getString(jsonObject, "name");
                        String menuIconUrl = H5Utils.getString(jsonObject, "menuIconUrl");
                        TinyMenuItemData sourceData = new TinyMenuItemData("", "", "", name);
                        // Names longer than six characters keep their first five plus "...". For
                        // example, "abcdefg" (7) becomes "abcde...", while a 6-character name is
                        // kept whole.
                        if (!TextUtils.isEmpty(name) && name.length() > 6) {
                            sourceData.menuName = name.substring(0, 5) + "...";
                        } else {
                            sourceData.menuName = name;
                        }
                        sourceData.iconUrl = menuIconUrl;
                        mMenusList.add(sourceData);
                        count++;
                    }
                }
            }
        } catch (Throwable e) {
            H5Log.e("TinyBlurMenu", e);
        }
    }

    /**
     * 显示气泡提示
     */
    private void showFavoritePopupWindow() {
        String appId = TinyAppParamUtils.getHostAppId(h5Page);
        String appName = TinyappUtils.getAppName(appId, h5Page);
        String appIcon = TinyappUtils.getAppIcon(appId, h5Page);
        // Both the name and the icon must resolve. These locals shadow the volatile fields of the
        // same names.
        if (appName != null && appIcon != null) {
            TinyAppImageUtils.loadImage(appIcon, new H5ImageListener() {
                @Override
                public void onImage(final Bitmap bitmap) {
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // The tip appears 3000 ms after the icon loads. It is dropped if the
                            // menu was released or paused in the meantime.
                            if (isRelease || isPaused) {
                                return;
                            }
                            showPopUpTips(bitmap);

                        }
                    }, 3000);
                }
            });
        }
    }

    /**
     * 显示气泡tips
     *
     * @param bitmap
     */
    private void showPopUpTips(Bitmap bitmap) {
        if (mContext == null || rightButtonView == null) {
            return;
        }
        if (rightButtonView.isShowTitleBarFavorite()) {
            final AUIconView menuFavorite = rightButtonView.getFavorite();
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(-2, -2);
            favoritePopupTips = new AUPopTipItemView(mContext);
            favoritePopupTips.setLayoutParams(iconParams);
            favoritePopupTips.getLeftIcon().setVisibility(View.VISIBLE);
            if (bitmap != null) {
                favoritePopupTips.getLeftIcon().setImageBitmap(bitmap);
            } else {
                favoritePopupTips.getLeftIcon().setImageResource(R.drawable.failed);
            }
            favoritePopupTips.getLeftIcon().setBackgroundColor(Color.WHITE);
            favoritePopupTips.setTitleAndContent("收藏小程序", "下次使用更便捷");
            // This margin is provisional. It is replaced below with half the measured popup width.
            favoritePopupTips.setTriangleLeftMargin(200);
            favoritePopupTips.setTriangleVisible(1);
            favoritePopupTips.setVisibility(View.VISIBLE);
            final PopupWindow popupWindow = new PopupWindow(favoritePopupTips,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            // Reads 0 if the favorite icon has not been measured yet.
            int iconWidth = menuFavorite.getMeasuredWidth();
            // The popup is not laid out yet, so it is measured unconstrained to learn its natural
            // width.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popViewWidth = popupWindow.getContentView().getMeasuredWidth();
            favoritePopupTips.setTriangleLeftMargin(popViewWidth / 2);
            try {
                //收藏按钮已附加到窗口时才显示
                if (menuFavorite.getWindowToken() != null) {
                    // The x offset centres the popup under the icon. With a 300 px popup and a 40
                    // px icon, the offset is -150 + 20 = -130. The popup sits 15 px below the
                    // icon.
                    popupWindow.showAsDropDown(menuFavorite, -1 * (popViewWidth / 2) + iconWidth / 2, 15);
                    // Auto-dismisses after 3000 ms unless the menu has been released.
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (isRelease) {
                                return;
                            }
                            try {
                                popupWindow.dismiss();
                            } catch (Exception e) {
                                H5Log.e("TinyBlurMenu", e);
                            }

                        }
                    }, 3000);

                }

            } catch (Exception e) {
                H5Log.e("TinyBlurMenu", e);
            }
        }
    }

    /***
     * 显示菜单，需要时附带最近使用的小程序列表
     */
    private void showPopMenu() {
        // When recent apps are shown, the list is loaded off the main thread. A load failure
        // leaves it null, and the menu still opens.
        boolean showExternalTiny = mMixActionService != null ? mMixActionService.isShowRecentAppAreaInMenu(mAppId) : false;
        if (showExternalTiny) {
            H5Utils.getExecutor("URGENT").execute(new Runnable() {
                @Override
                public void run() {
                    List<TinyMenuFunctionModel> recentUseApps = null;
                    try {
                        recentUseApps = TinyMenuFunctionModel.transfer(getRecentUseTinyAppList());
                    } catch (Throwable e) {
                        H5Log.e("TinyBlurMenu", e);
                    }
                    final List<TinyMenuFunctionModel> finalRecentUseApps = recentUseApps;
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            internalShowMenu(finalRecentUseApps);
                        }
                    });
                }
            });
        } else {
            // Either way, internalShowMenu only ever runs on the main thread.
            if (H5Utils.isMain()) {
                internalShowMenu(null);
            } else {
                H5Utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        internalShowMenu(null);
                    }
                });
            }
        }
    }

    /**
     * 切换到蓝色主题
     */
    @Override
    public void onSwitchToBlueTheme() {
        titleBarTheme = H5TinyPopMenu.TitleBarTheme.TITLE_BAR_THEME_BLUE;
        if (rightButtonView != null) {
            rightButtonView.switchTheme(titleBarTheme);
        }
        // The back-home text colour changes only while that label is visible.
        if (mBackToHomeTitleBar != null && mBackToHomeTitleBar.getVisibility() == View.VISIBLE) {
            mBackToHomeTitleBar.setTextColor(Color.rgb(30, 144, 230));
        }
    }

    /**
     * 切换到白色主题
     */
    @Override
    public void onSwitchToWhiteTheme() {
        titleBarTheme = H5TinyPopMenu.TitleBarTheme.TITLE_BAR_THEME_WHITE;
        if (rightButtonView != null) {
            rightButtonView.switchTheme(titleBarTheme);
        }
        if (mBackToHomeTitleBar != null && mBackToHomeTitleBar.getVisibility() == View.VISIBLE) {
            mBackToHomeTitleBar.setTextColor(Color.WHITE);
        }
    }

    private void updateCornerMarking() {
        // Returns only when both targets are missing. The posted runnable checks each again
        // because onRelease may null them before it runs.
        if (mMenuPanel == null && rightButtonView == null) {
            return;
        }
        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mMenuPanel != null) {
                    mMenuPanel.updateCornerMarking(mCornerMarkings);
                }
                if (rightButtonView != null) {
                    rightButtonView.updateCornerMarking(mCornerMarkings);
                }
            }
        });
    }


    public void fireShareEvent(H5Event event, H5BridgeContext context) {
        // Any missing state is reported as UNKNOWN_ERROR.
        if (h5Page == null || mMenusList == null) {
            context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
            return;
        }
        // Only events aimed at this menu's page are handled. Others get UNKNOWN_ERROR.
        if (h5Page.equals(event.getTarget())) {
            Iterator<TinyMenuItemData> it = mMenusList.iterator();
            while (it.hasNext()) {
                TinyMenuItemData tinyMenuItemData = it.next();
                // Acts on the first item with mid "1002" only. It is logged whether native share
                // or the JS API path is taken.
                if ("1002".equals(tinyMenuItemData.getMid())) {
                    if (isCanUseNativeShare()) {
                        doNativeShareAction();
                    } else {
                        generateNativeJsApiInvoke(tinyMenuItemData);
                    }
                    doMonitorLog(tinyMenuItemData);
                    break;
                }
            }
        } else {
            context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
        }
    }

    @Override
    public void init(final H5Page page, String menu, final Context context, final ViewGroup optionContainer) {
        // The menu string and the view are set up, and the page stored, before the app id is read
        // from the page params.
        initMenu(page, menu);
        initView(context);
        setPage(page);
        String tmpAppId = null;
        if (page != null && page.getParams() != null) {
            Bundle params = page.getParams();
            // For a mini service, the host is parentAppId and the service's own id is kept
            // separately. Otherwise "MINI-PROGRAM-WEB-VIEW-TAG" is preferred, falling back to
            // appId. mAppId is left unchanged when the page has no params.
            if (TinyAppMiniServicePlugin.appIsMiniService(page)) {
                tmpAppId = H5Utils.getString(params, "parentAppId");
                mServiceAppId = H5Utils.getString(params, "appId");
            } else {
                tmpAppId = H5Utils.getString(params, "MINI-PROGRAM-WEB-VIEW-TAG");
                if (TextUtils.isEmpty(tmpAppId)) {
                    tmpAppId = H5Utils.getString(params, "appId");
                }
            }
            mAppId = tmpAppId;
        }
        final String finalAppId = tmpAppId;
        // Menu data is parsed on the NORMAL executor. Any parse failure yields an empty list
        // rather than aborting init.
        H5Utils.getExecutor("NORMAL").execute(new Runnable() {
            @Override
            public void run() {
                List<TinyMenuItemData> tmpMenuLists = new ArrayList<>();
                if (page != null && page.getParams() != null) {
                    try {
                        if (!TextUtils.isEmpty(menuStr)) {
                            tmpMenuLists = parseRpcData(menuStr, finalAppId);
                        } else {
                            tmpMenuLists = new ArrayList<>();
                        }
                    } catch (Throwable e) {
                        H5Log.e("TinyBlurMenu", e);
                        tmpMenuLists = new ArrayList<>();
                    }
                }
                final List<TinyMenuItemData> finalMenuList = tmpMenuLists;
                H5Utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (page != null && page.getParams() != null) {
                            checkDebugAndPerformanceVisible();
                        }
                        registerExitSessionInterceptor();
                        // The menu list is swapped in on the main thread. It is never left null.
                        mMenusList = finalMenuList;
                        if (mMenusList == null) {
                            mMenusList = new ArrayList<>();
                        }

                        if (page != null && mContext != null) {
                            // The panel exists only when both page and context are present.
                            // Otherwise corner markings go only to the right button view.
                            mMenuPanel = new TinyMenuPopupWindow(mContext);

                            updateCornerMarking();

                            // used for title back home
                            try {
                                H5TitleView titleView = page.getH5TitleBar();
                                if (titleView != null && titleView.getContentView() != null) {
                                    mBackToHomeTitleBar = (TextView) titleView
                                            .getContentView().findViewById(com.alipay.mobile.nebula.R.id.h5_tv_nav_back_to_home);
                                    if (mBackToHomeTitleBar != null) {
                                        try {
                                            // The icon font is loaded once and kept in the field.
                                            // If loading fails, it is only logged, and the label
                                            // text is still set.
                                            if (mTinyAppIconFont == null) {
                                                mTinyAppIconFont = TypefaceCache.getTypeface(mContext, "tinyfont", "tinyfont/iconfont.ttf");
                                                if (mTinyAppIconFont != null) {
                                                    mBackToHomeTitleBar.setTypeface(mTinyAppIconFont);
                                                }
                                            }
                                        } catch (Throwable e) {
                                            // iconfont file failed
                                            H5Log.e("TinyBlurMenu", "iconfont failed");
                                        }

                                        Resources resources = mContext.getResources();
                                        if (resources != null) {
                                            mBackToHomeTitleBar.setText(resources.getText(R.string.bar_back_to_home));
                                        }
                                        // Back-to-home is applied only if it was requested before
                                        // this view lookup ran. An error there does not stop the
                                        // rest of setup.
                                        if (isShowBackHome) {
                                            try {
                                                controlTitleBarBackToHome();
                                            } catch (Throwable e) {
                                                H5Log.e("TinyBlurMenu", e);
                                            }
                                        }
                                    }

                                }
                            } catch (Throwable e) {
                                H5Log.e("TinyBlurMenu", e);
                            }

                        }
                        // Runs even when no panel or title view could be created.
                        showCustomRightView(context, optionContainer);
                        if (mMixActionService != null && mMixActionService.isShowBarFavorite(mAppId)) {
                            queryFavoriteStatus(page);
                        }
                    }
                });
                // The favorite tip check runs off the main thread. It is skipped if this page is
                // no longer on top. It needs both a non-empty app id and a user id.
                H5Utils.runNotOnMain("IO", new Runnable() {
                    @Override
                    public void run() {
                        if (page != getTopH5Page()) {
                            return;
                        }
                        String userId = TinyappUtils.getUserId();
                        if (!TextUtils.isEmpty(finalAppId) && !TextUtils.isEmpty(userId)) {
                            boolean allowShow = mMixActionService.shouldAllowShowFavoriteTips(userId, finalAppId);
                            if (allowShow) {
                                H5Utils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        showFavoritePopupWindow();
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onRelease() {
        // Unregisters the receiver first, so no broadcast reaches a released menu.
        if (mBroadcastManager != null && mTinyPopMenuReceiver != null) {
            mBroadcastManager.unregisterReceiver(mTinyPopMenuReceiver);
        }
        if (mMenuPanel != null && mMenuPanel.isShowing()) {
            mMenuPanel.doDismissWithAnimation(false);
        }
        // The flag is set before views are cleared. Delayed runnables check it and return instead
        // of touching the nulled fields.
        isRelease = true;
        mMenuPanel = null;
        h5Page = null;
        favoritePopupTips = null;
        // Dropping these references releases the views and context held by this menu.
        rightButtonView = null;
        mContext = null;
    }
}
