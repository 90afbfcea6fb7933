package com.alipay.mobile.tinyappcommon.tinymenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5SimpleRpcProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.IH5TinyPopMenu;
import com.alipay.mobile.tinyappcommon.TinyAppLoggerUtils;
import com.alipay.mobile.tinyappcommon.TinyappUtils;
import com.alipay.mobile.tinyappcommon.api.TinyAppMixActionService;
import com.alipay.mobile.tinyappcommon.api.TinyAppService;
import com.alipay.mobile.tinyappcommon.dynamicpanel.H5TinyPopMenu;
import com.alipay.mobile.tinyappcommon.h5plugin.TinyAppMiniServicePlugin;
import com.alipay.mobile.tinyappcommon.storage.TinyAppStorage;
import com.alipay.mobile.tinyappcommon.utils.Callback;
import com.alipay.mobile.tinyappcommon.utils.TinyAppParamUtils;
import com.alipay.mobile.tinyappcommon.view.RecentUseTinyAppView;
import com.alipay.mobile.tinyappcommon.view.TitleBarRightButtonView;

import java.util.ArrayList;
import java.util.List;

/**
 * 小程序菜单
 */
public class TinyBlurMenu implements IH5TinyPopMenu {

    public TinyMenuItemData mFavoriteJsInvokeModel;
    private List<TinyMenuItemData> mMenusList = new ArrayList<TinyMenuItemData>();
    private H5Page h5Page;
    /**
     * -1 means no remembered position; favorite entries are then inserted at index 0.
     */
    private int mFavoritePosition = -1;
    /**
     * Read and written from click handlers and background or main-thread runnables, hence
     * volatile.
     */
    private volatile boolean isFavorite = false;
    /**
     * Checked by posted runnables so they do nothing once the menu is released.
     */
    private volatile boolean isRelease = false;
    private boolean isShowOptionMenu = false;
    private boolean mH5ShowOptionMenu = false;
    private boolean mH5OptionMenuTextFlag = false;
    /**
     * Fetched once at construction and may be null; every use checks it first.
     */
    private TinyAppMixActionService mMixActionService = TinyAppService.get().getMixActionService();
    /**
     * 小程序appId
     */
    private String mAppId;
    private H5TinyPopMenu.TitleBarTheme titleBarTheme = null;
    private TitleBarRightButtonView rightButtonView;

    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean shouldShowAddToDesktopMenuItem() {
        // If the patch proxy reports the call as supported, its result is returned and the body is
        // skipped; the same pattern opens every method and callback here.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "shouldShowAddToDesktopMenuItem()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean isShowAdd2Desktop = false;
        // Without the RPC provider the item is never shown, whatever the page or service say.
        if (H5Utils.getProvider(H5SimpleRpcProvider.class.getName()) == null) {
            return false;
        }
        if (this.mMixActionService != null && !this.mMixActionService.allowedShowAddToDesktopMenu(this.mAppId)) {
            isShowAdd2Desktop = false;
        } else if (this.h5Page == null) {
            isShowAdd2Desktop = false;
        } else {
            Object showDesktopMenu = this.h5Page.getExtra("showDesktopMenu");
            // Only an explicit Boolean false suppresses the item; a missing or non-Boolean extra
            // leaves the decision to stored per-app settings.
            if ((showDesktopMenu instanceof Boolean) && !((Boolean) showDesktopMenu).booleanValue()) {
                H5Log.d("TinyBlurMenu", "checkCanShowAddToDesktopMenuItem...DONOT show add2desktop menu");
            } else {
                isShowAdd2Desktop = TinyAppStorage.getInstance().getShouldShowAdd2Desktop(this.mAppId);
            }
        }
        return isShowAdd2Desktop;
    }

    /**
     * 返回首页菜单的判断
     * 当前应用不是小服务，并且没配置showBackToHomeBackMenu为false
     */
    private void shouldShowBackToHome() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "shouldShowBackToHome()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Mini services never get the back-to-home entry, and nothing is added or removed for
        // them.
        if (this.h5Page != null && !TinyAppMiniServicePlugin.appIsMiniService(this.h5Page)) {
            Object showBackToHome = this.h5Page.getExtra("showBackToHomeBackMenu");
            // Only an explicit Boolean false removes the entry; a missing or non-Boolean extra
            // falls through to the "showBackToHomepage" check, which adds the entry only on an
            // explicit true.
            if ((showBackToHome instanceof Boolean) && !((Boolean) showBackToHome).booleanValue()) {
                H5Log.d("TinyBlurMenu", "checkCanShowBackToHomeItem...DONOT show back to home menu");
                // The lookup uses a throwaway item carrying only the id, so contains and remove
                // match only if item equality goes by that last argument.
                this.mMenusList.remove(new TinyMenuItemData("", "", "", "BACK_TO_HOME"));
                return;
            }
            Object showBackToHome2 = this.h5Page.getExtra("showBackToHomepage");
            if ((showBackToHome2 instanceof Boolean) && ((Boolean) showBackToHome2).booleanValue()) {
                showBackToHome();
            }
        }
    }

    private void showBackToHome() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showBackToHome()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The contains check keeps repeated calls from adding a second back-to-home entry.
        if (!this.mMenusList.contains(new TinyMenuItemData("", "", "", "BACK_TO_HOME"))) {
            TinyMenuItemData model = new TinyMenuItemData("返回首页", null, null, "BACK_TO_HOME");
            model.menuName = "返回首页";
            this.mMenusList.add(model);
        }
    }

    private void shouldShowFavoriteMenuItem() {
        // With no RPC provider the favorite entries are left untouched.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "shouldShowFavoriteMenuItem()", new Class[0], Void.TYPE).isSupported && H5Utils.getProvider(H5SimpleRpcProvider.class.getName()) != null) {
            // When the service disallows favorites, both entries are removed regardless of page
            // extras.
            if (this.mMixActionService != null && !this.mMixActionService.allowedShowFavoriteMenu(this.mAppId)) {
                removeFavoriteMenuItem();
                removeCancelFavoriteMenuItem();
            } else if (this.h5Page != null) {
                // When the title bar already shows its favorite button, both menu entries are
                // removed so favorites are never offered twice.
                if (this.rightButtonView != null && this.rightButtonView.isShowTitleBarFavorite()) {
                    H5Log.d("TinyBlurMenu", "title bar has show favorite...DONOT show favorite menu");
                    removeFavoriteMenuItem();
                    removeCancelFavoriteMenuItem();
                    return;
                }
                Object showFavoriteMenu = this.h5Page.getExtra("showFavoriteMenu");
                if ((showFavoriteMenu instanceof Boolean) && !((Boolean) showFavoriteMenu).booleanValue()) {
                    H5Log.d("TinyBlurMenu", "checkCanShowFavoriteMenuItem...DONOT show favorite menu");
                    removeFavoriteMenuItem();
                    removeCancelFavoriteMenuItem();
                    if (this.rightButtonView != null) {
                        this.rightButtonView.setFavoriteBtnVisibility(8);
                    }
                } else if (!TinyAppStorage.getInstance().getShouldShowFavorite(this.mAppId) || H5Utils.canTransferH5ToTiny(this.mAppId)) {
                    removeFavoriteMenuItem();
                    removeCancelFavoriteMenuItem();
                    if (this.rightButtonView != null) {
                        this.rightButtonView.setFavoriteBtnVisibility(8);
                    }
                } else {
                    // The add and cancel favorite entries are mutually exclusive: the other one is
                    // removed before inserting. They go back at the remembered position, or at
                    // index 0 while it is still the initial -1.
                    if (!this.isFavorite && !this.mMenusList.contains(new TinyMenuItemData("", "", "", "1005"))) {
                        removeCancelFavoriteMenuItem();
                        if (this.mFavoritePosition >= 0) {
                            addFavoriteMenuItem(this.mFavoritePosition);
                        } else {
                            addFavoriteMenuItem(0);
                        }
                    }
                    if (this.isFavorite && !this.mMenusList.contains(new TinyMenuItemData("", "", "", "1011"))) {
                        removeFavoriteMenuItem();
                        if (this.mFavoritePosition >= 0) {
                            addCancelFavoriteMenuItem(this.mFavoritePosition);
                        } else {
                            addCancelFavoriteMenuItem(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * 绘画右上角的自定义布局
     */
    private void showCustomRightView(final Context context, final ViewGroup optionContainer) {
        if (PatchProxy.proxy(new Object[] { context, optionContainer }, this, changeQuickRedirect, false, "showCustomRightView(android.content.Context,android.view.ViewGroup)", new Class[] { Context.class, ViewGroup.class }, Void.TYPE).isSupported || context == null || optionContainer == null) {
            return;
        }
        // Existing children are set to GONE (8) so only the right button view added below is
        // visible in the container.
        for (int i = 0; i < optionContainer.getChildCount(); i++) {
            View view = optionContainer.getChildAt(i);
            if (view != null) {
                view.setVisibility(8);
            }
        }
        initTitleBarTheme();
        H5Log.d("TinyBlurMenu", "init..optionContainer=" + optionContainer);
        this.rightButtonView = new TitleBarRightButtonView(context, this.titleBarTheme);
        this.rightButtonView.setH5Page(this.h5Page);
        this.rightButtonView.setAppId(this.mAppId);
        this.rightButtonView.setOptionMenuOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
                    if (TinyBlurMenu.this.rightButtonView != null && TinyBlurMenu.this.rightButtonView.isBadgeViewShow()) {
                        TinyBlurMenu.this.rightButtonView.dismissBadgeView();
                        // 记录右上角菜单按钮的最近点击时间
                        H5Utils.runNotOnMain("IO", new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    try {
                                        long time = System.currentTimeMillis();
                                        String hostAppId = TinyAppParamUtils.getHostAppId(TinyBlurMenu.this.h5Page);
                                        String userId = TinyappUtils.getUserId();
                                        if (!TextUtils.isEmpty(hostAppId) && !TextUtils.isEmpty(userId)) {
                                            String key = userId + "_" + hostAppId + "_titleBarOptionLatestClickTime";
                                            String clickVal = String.valueOf(time);
                                            if (!TextUtils.isEmpty(clickVal)) {
                                                SharedPreferences sp = H5Utils.getContext().getSharedPreferences(userId + "_" + hostAppId, 0);
                                                if (sp != null) {
                                                    SharedPreferences.Editor editor = sp.edit();
                                                    if (editor != null) {
                                                        editor.putString(key, clickVal).commit();
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Throwable t) {
                                        H5Log.e("TinyBlurMenu", t);
                                    }
                                }
                            }
                        });
                    }
                    // When the H5 page has shown its own option menu without the text flag, the
                    // click goes to the web side as an "optionMenu" event with index 0 and
                    // fromMenu true instead of opening the native menu.
                    if (H5Utils.canTransferH5ToTiny(TinyBlurMenu.this.mAppId)) {
                        if (!TinyBlurMenu.this.mH5OptionMenuTextFlag && TinyBlurMenu.this.mH5ShowOptionMenu) {
                            JSONObject param = new JSONObject();
                            param.put("fromMenu", (Object) true);
                            param.put("index", (Object) 0);
                            JSONObject data = new JSONObject();
                            data.put("data", (Object) param);
                            if (!(TinyBlurMenu.this.h5Page == null || TinyBlurMenu.this.h5Page.getBridge() == null)) {
                                TinyBlurMenu.this.h5Page.getBridge().sendToWeb("optionMenu", data, null);
                            }
                        } else {
                            TinyBlurMenu.this.asyncShowMenu();
                        }
                    } else {
                        TinyBlurMenu.this.asyncShowMenu();
                    }
                    H5Log.d("TinyBlurMenu", "OptionMenuClick");
                }
            }
        });
        this.rightButtonView.setCloseButtonOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
                    if (TinyBlurMenu.this.h5Page != null) {
                        // Closing just sends "exitSession" to the page; with no page the tap is
                        // only logged.
                        TinyBlurMenu.this.h5Page.sendEvent("exitSession", null);
                    }
                    TinyAppLoggerUtils.markSpmBehavor("a192.b5743.c20485.d37320", "appId", TinyBlurMenu.this.mAppId);
                }
            }
        });
        this.rightButtonView.setCloseButtonOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, "onLongClick(android.view.View)", new Class[] { View.class }, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
                // A null service counts as allowing the recent-use panel. Both branches return
                // true so the long press is consumed and no click follows it.
                if (TinyBlurMenu.this.mMixActionService == null || TinyBlurMenu.this.mMixActionService.shouldLongLickShowPanel()) {
                    H5Utils.getExecutor("URGENT").execute(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                JSONArray recentUseList = null;
                                try {
                                    recentUseList = TinyBlurMenu.this.getRecentUseTinyAppList();
                                    // The panel is shown only for two or more recent entries; a
                                    // null, empty or single-entry list logs and returns.
                                    if (recentUseList == null || recentUseList.size() <= 1) {
                                        H5Log.d("TinyBlurMenu", "recent use list is empty");
                                        return;
                                    }
                                } catch (Throwable t) {
                                    H5Log.e("TinyBlurMenu", t);
                                    return;
                                }
                                final JSONArray finalRecentUseList = recentUseList;
                                H5Utils.runOnMain(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        // This runs on the main thread after a background fetch,
                                        // so the page, container, app id and release flag are
                                        // checked again; the menu may have been released while the
                                        // list was loading.
                                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && TinyBlurMenu.this.h5Page != null && optionContainer != null && context != null && !TextUtils.isEmpty(TinyBlurMenu.this.mAppId) && !TinyBlurMenu.this.isRelease) {
                                            RecentUseTinyAppView recentUseTinyAppView = new RecentUseTinyAppView(context, finalRecentUseList);
                                            recentUseTinyAppView.tinyAppId = TinyBlurMenu.this.mAppId;
                                            recentUseTinyAppView.h5Page = TinyBlurMenu.this.h5Page;
                                            recentUseTinyAppView.show(optionContainer);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    return true;
                }
                if (TinyBlurMenu.this.h5Page != null) {
                    TinyBlurMenu.this.h5Page.sendEvent("exitSession", null);
                }
                return true;
            }
        });
        this.rightButtonView.setFavoriteButtonClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
                    // The add call uses the item id "1005" and the cancel call the id "1011",
                    // matching the ids the menu list uses for the two favorite entries.
                    if (!TinyBlurMenu.this.isFavorite) {
                        TinyAppLoggerUtils.markSpmBehavor("a192.b5743.c20485.d37318", "appId", TinyBlurMenu.this.mAppId);
                        if (TinyBlurMenu.this.mFavoriteJsInvokeModel != null) {
                            TinyBlurMenu.this.generateNativeJsApiInvoke(TinyBlurMenu.this.mFavoriteJsInvokeModel);
                        } else {
                            TinyBlurMenu.this.generateNativeJsApiInvoke(new TinyMenuItemData("internalAPI", "{method: 'add2Favorite', param: {bizType: 'MINI_APP_TITLEBAR'}}", "function(result) {if ('success' in result) {if (result.success) {AlipayJSBridge.call('toast', {content: '收藏成功，可在小程序收藏中查看'});} else {AlipayJSBridge.call('toast', {content: result.resultMsg});}} else {AlipayJSBridge.call('toast', {content: '收藏失败，请稍后再试'});}}", "1005"));
                        }
                        // The flag flips as soon as the JS call is sent; the JS callback only
                        // shows a toast and does not change it.
                        TinyBlurMenu.this.isFavorite = true;
                    } else {
                        TinyAppLoggerUtils.markSpmBehavor("a192.b5743.c20485.d38379", "appId", TinyBlurMenu.this.mAppId);
                        TinyBlurMenu.this.generateNativeJsApiInvoke(new TinyMenuItemData("internalAPI", "{method: 'cancelKeepFavorite', param: {bizType: 'MINI_APP_TITLEBAR'}}", "function(result) {if ('success' in result) {if (result.success) {AlipayJSBridge.call('toast', {content: '已取消收藏'});} else {AlipayJSBridge.call('toast', {content: result.resultMsg});}} else {AlipayJSBridge.call('toast', {content: '取消收藏失败'});}}", "1011"));
                        TinyBlurMenu.this.isFavorite = false;
                    }
                    if (TinyBlurMenu.this.rightButtonView != null) {
                        TinyBlurMenu.this.rightButtonView.switchFavoriteIconFont(TinyBlurMenu.this.isFavorite);
                    }
                }
            }
        });
        float density = TinyappUtils.getDensity(context);
        // WRAP_CONTENT width, MATCH_PARENT height, vertically centred (gravity 16).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -1);
        layoutParams.gravity = 16;
        // Margins are in dp scaled by density and truncated by the int cast. For example, density
        // 3.0 gives 36 px left and 6 px right, and density 1.5 gives 18 and 3.
        layoutParams.leftMargin = (int) (12.0f * density);
        layoutParams.rightMargin = (int) (2.0f * density);
        optionContainer.addView(this.rightButtonView, layoutParams);
        // The tags let the container's owner find this view later and reach this menu instance
        // from it.
        this.rightButtonView.setTag(H5TinyPopMenu.TAG_VIEW);
        this.rightButtonView.setTag(H5TinyPopMenu.TAG_VIEW_KEY, this);
        String publicId = TinyAppParamUtils.getHostAppId(this.h5Page);
        boolean isFavoriteBtnCanShow = false;
        // The title-bar favorite button starts visible only when the option menu is not forced,
        // the new menu style applies and the bar favorite is enabled, all keyed by the host app
        // id. Each check in the try block below can only hide it again, never re-show it, so the
        // order is free but any check returning GONE wins.
        if (this.mMixActionService != null && !this.isShowOptionMenu && !this.mMixActionService.isUseOldMenuStyle(publicId) && this.mMixActionService.isShowBarFavorite(publicId)) {
            isFavoriteBtnCanShow = true;
        }
        // 0 is VISIBLE and 8 is GONE.
        this.rightButtonView.setFavoriteBtnVisibility(isFavoriteBtnCanShow ? 0 : 8);
        try {
            if (H5Utils.getProvider(H5SimpleRpcProvider.class.getName()) == null && this.rightButtonView != null) {
                this.rightButtonView.setFavoriteBtnVisibility(8);
            }
            if (!(this.mMixActionService == null || this.mMixActionService.allowedShowFavoriteMenu(this.mAppId) || this.rightButtonView == null)) {
                this.rightButtonView.setFavoriteBtnVisibility(8);
            }
            // Without a page the extra and storage checks are skipped, so the visibility set above
            // stays as it is.
            if (this.h5Page == null) {
                return;
            }
            Object showFavoriteMenu = this.h5Page.getExtra("showFavoriteMenu");
            if ((showFavoriteMenu instanceof Boolean) && !((Boolean) showFavoriteMenu).booleanValue() && this.rightButtonView != null) {
                this.rightButtonView.setFavoriteBtnVisibility(8);
            }
            if ((!TinyAppStorage.getInstance().getShouldShowFavorite(this.mAppId) || H5Utils.canTransferH5ToTiny(this.mAppId)) && this.rightButtonView != null) {
                this.rightButtonView.setFavoriteBtnVisibility(8);
            }
        } catch (Throwable e) {
            H5Log.e("TinyBlurMenu", e);
        }
        // The lifecycle message is queried on an IO thread and applied on the main thread. The
        // badge is set only if the menu is not released and the new menu style applies for this
        // app id.
        H5Utils.runNotOnMain("IO", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && TinyBlurMenu.this.mMixActionService != null) {
                    TinyBlurMenu.this.queryLifeCycleMessage(new Callback<JSONObject>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void callback(final JSONObject lifeCycleInfo) {
                            if (!PatchProxy.proxy(new Object[] { lifeCycleInfo }, this, changeQuickRedirect, false, "callback(com.alibaba.fastjson.JSONObject)", new Class[] { JSONObject.class }, Void.TYPE).isSupported) {
                                H5Utils.runOnMain(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && !TinyBlurMenu.this.isRelease && TinyBlurMenu.this.rightButtonView != null && TinyBlurMenu.this.mMixActionService != null && !TinyBlurMenu.this.mMixActionService.isUseOldMenuStyle(TinyBlurMenu.this.mAppId) && lifeCycleInfo != null) {
                                            TinyBlurMenu.this.rightButtonView.setBadgeData(lifeCycleInfo);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        updateCornerMarking();
    }

}
