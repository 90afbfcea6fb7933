package com.alipay.mobile.tinyappcommon.tinymenu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.IH5TinyPopMenu;
import com.alipay.mobile.tinyappcommon.TinyAppLoggerUtils;
import com.alipay.mobile.tinyappcommon.TinyappUtils;
import com.alipay.mobile.tinyappcommon.api.TinyAppMixActionService;
import com.alipay.mobile.tinyappcommon.api.TinyAppService;
import com.alipay.mobile.tinyappcommon.dynamicpanel.H5TinyPopMenu;
import com.alipay.mobile.tinyappcommon.storage.TinyAppStorage;
import com.alipay.mobile.tinyappcommon.tinymenu.corner.CornerMarkingData;
import com.alipay.mobile.tinyappcommon.utils.Callback;
import com.alipay.mobile.tinyappcommon.utils.TinyAppParamUtils;
import com.alipay.mobile.tinyappcommon.view.TitleBarRightButtonView;

import java.util.ArrayList;
import java.util.List;

public class TinyBlurMenu implements IH5TinyPopMenu {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * menus params
     */
    private List<TinyMenuItemData> mMenusList = new ArrayList<TinyMenuItemData>();
    private List<CornerMarkingData> mCornerMarkings = new ArrayList<CornerMarkingData>();
    private String menuStr;

    /**
     * page information
     */
    private H5Page h5Page;
    private Context mContext;
    private String mAppId;
    private String mServiceAppId;

    /**
     * service
     */
    private TinyAppMixActionService mMixActionService = TinyAppService.get().getMixActionService();

    /**
     * button view & menu panel
     */
    private TinyMenuPopupWindow mMenuPanel;
    private TitleBarRightButtonView rightButtonView;
    private TextView mBackToHomeTitleBar;
    private H5TinyPopMenu.TitleBarTheme titleBarTheme = null;

    /**
     * status params
     */
    private volatile boolean isRelease = false;
    /**
     * These flags are volatile because they are read from runnables posted across the IO and main
     * threads.
     */
    private volatile boolean isQueryingLifeCycleFromResume = false;
    private boolean isShowMenu = false;
    private volatile String tinyDesc;
    private volatile TinyMenuItemData miniAbout;

    private void initView(Context context) {
        mContext = context;
    }

    private void initTitleBarTheme() {
        if (h5Page == null) {
            return;
        }
        // The theme is computed once. Later changes to titleBarColor are ignored after it is set.
        if (titleBarTheme == null) {
            int titleBarColor = H5Utils.getInt(h5Page.getParams(), "titleBarColor", Color.BLACK);
            // Forces full alpha so a colour given without an alpha byte still matches the
            // constants, e.g. 0x00FFFFFF becomes 0xFFFFFFFF, which equals Color.WHITE. A missing
            // param defaults to black, which leaves the theme null.
            titleBarColor |= 0xFF000000;
            if (titleBarColor == Color.BLACK) {
                // black keeps the theme unset
            } else if (titleBarColor == Color.WHITE) {
                titleBarTheme = H5TinyPopMenu.TitleBarTheme.TITLE_BAR_THEME_BLUE;
            } else{
                titleBarTheme = H5TinyPopMenu.TitleBarTheme.TITLE_BAR_THEME_WHITE;
            }
        }
    }

    /**
     * update favorite, because something in this page will change favorite status.
     */
    private void handlePageResume() {
        if(mMenusList != null){
            H5Log.e("TinyBlurMenu","pageResume for update favorite and lifecycle");
            if(mMixActionService!=null && mMenuPanel!=null && (mMixActionService.isShowBarFavorite(mAppId) || mMenuPanel.isShowMenu())
                    && rightButtonView != null && rightButtonView.isShowTitleBarFavorite()){
                queryFavoriteStatus(h5Page);
            }

            // Stops repeated resumes from starting overlapping lifecycle queries. The flag is
            // cleared only inside the runnable posted to main, so the next query can start only
            // after the previous callback has run.
            if(!isQueryingLifeCycleFromResume){
                isQueryingLifeCycleFromResume = true;
                queryLifeCycleMessage(new Callback<JSONObject>() {
                    @Override
                    public void callback(final JSONObject lifeCycleInfo) {
                        H5Utils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // The callback can arrive after release, so results are dropped
                                // once isRelease is set. Only the first item with mid "1012"
                                // receives the badge fields.
                                if (lifeCycleInfo != null && mMenusList != null && !isRelease) {
                                    for(TinyMenuItemData itemData : mMenusList) {
                                        if (itemData != null) {
                                            if (TextUtils.equals(itemData.getMid(), "1012")) {
                                                itemData.badgeType = H5Utils.getInt(lifeCycleInfo, "badgeType");
                                                itemData.messageCount = H5Utils.getInt(lifeCycleInfo, "unreadCount");
                                                itemData.latestMsgTime = H5Utils.getLong(lifeCycleInfo, "latestMsgTime");
                                                break;
                                            }
                                        }
                                    }
                                    // The message item is refreshed only while the panel is on
                                    // screen.
                                    if (mMenuPanel != null && mMenuPanel.isShowing()) {
                                        mMenuPanel.updateMessageMenuItem(mMenusList);
                                    }

                                    if (rightButtonView != null) {
                                        if (mMixActionService != null) {
                                            // Badge data goes to the title-bar button only with
                                            // the new menu style.
                                            if (!mMixActionService.isUseOldMenuStyle(mAppId)) {
                                                rightButtonView.setBadgeData(lifeCycleInfo);
                                            }
                                        }
                                    }
                                }
                                isQueryingLifeCycleFromResume = false;
                            }
                        });
                    }
                });

            }
        }

        if (h5Page != null) {
            Object showFavoriteExtra = h5Page.getExtra("showFavoriteMenu");
            // Because && binds tighter than ||, this hides the button when the page extra is an
            // explicit false or storage says not to show favorite, provided the button exists.
            // This path never makes the button visible again.
            if ((showFavoriteExtra instanceof Boolean && !((boolean) showFavoriteExtra)
                    || !TinyAppStorage.getInstance().getShouldShowFavorite(mAppId)) &&
                    rightButtonView != null) {
                rightButtonView.setFavoriteBtnVisibility(View.GONE);
            }
        }
    }

    private void hideBackToHomeTitleBar() {
        // Acts only while the back-to-home view is visible. It hides the view and restores the
        // title's 16dp left margin.
        if (mBackToHomeTitleBar != null && h5Page != null && mBackToHomeTitleBar.getVisibility() == View.VISIBLE) {
            mBackToHomeTitleBar.setVisibility(View.GONE);
            H5TitleView h5TitleBar = h5Page.getH5TitleBar();
            if (h5TitleBar != null && h5TitleBar.getContentView() != null) {
                RelativeLayout titleLayout = (RelativeLayout) h5TitleBar.getContentView()
                        .findViewById(com.alipay.mobile.nebula.R.id.h5_rl_title);
                if (titleLayout != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
                    if (layoutParams != null && mContext != null) {
                        layoutParams.setMargins(H5DimensionUtil.dip2px(mContext, 16.0F), 0, 0, 0);
                    }
                }
            }
        }
    }

    private void initMenu(final H5Page h5Page, final String menu) {
        // A fresh list replaces the old one. Anything still holding the old list keeps the stale
        // items.
        mMenusList = new ArrayList<>();
        this.menuStr = menu;
        // Keeps a copy of the menu text for the background write. mMenusList is reset
        // synchronously, before the write runs.
        final StringBuilder sb = new StringBuilder(menu);
        H5Utils.runNotOnMain("IO", new Runnable() {
            @Override
            public void run() {
                try {
                    String appId = TinyAppParamUtils.getHostAppId(h5Page);
                    String userId = TinyappUtils.getUserId();
                    if (!TextUtils.isEmpty(menu) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appId) && sb != null) {
                        SharedPreferences share = H5Utils.getContext().getSharedPreferences(
                                userId + "_" + appId, Context.MODE_PRIVATE);
                        if (share != null) {
                            SharedPreferences.Editor edit = share.edit();
                            if (edit != null) {
                                // commit() blocks until written, which is acceptable here because
                                // this runs on the IO thread. Failures are only logged.
                                edit.putString(userId + "_" + appId + "_menu", sb.toString()).commit();
                            }
                        }

                    }
                } catch (Throwable throwable) {
                    H5Log.e("TinyBlurMenu", throwable);
                }
            }
        });
    }

    /**
     * internal show menu
     */
    private void internalShowMenu(List<TinyMenuFunctionModel> recentUseTinyAppList){
        // Shows nothing unless the page, panel, context and app id are present and the menu is not
        // released.
        if(h5Page!=null && mMenuPanel!=null && mMenusList!=null && mContext!=null
                && !TextUtils.isEmpty(mAppId) && !isRelease){
            // A null recent list is passed on as an empty list.
            if(recentUseTinyAppList==null){
                recentUseTinyAppList = new ArrayList<TinyMenuFunctionModel>();
            }
            mMenuPanel.setCurrentAppId(mAppId);
            mMenuPanel.setH5Page(h5Page);
            mMenuPanel.setMenus(mMenusList);
            mMenuPanel.setTinyAppDesc(tinyDesc);
            mMenuPanel.setMiniAbout(miniAbout);
            mMenuPanel.setRecentUseTinyAppList(recentUseTinyAppList);
            mMenuPanel.setMenuClickListener(onClickListener);
            if(mMixActionService!=null){
                mMenuPanel.isShowRecentUseTinyAppArea(mMixActionService.isShowRecentAppAreaInMenu(mAppId));
            }
            // Every time the panel is shown, the favorite and lifecycle data are queried again, so
            // the badges reflect the latest state.
            mMenuPanel.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    queryFavoriteStatus(h5Page);
                    queryLifeCycleMessage(new Callback<JSONObject>() {
                        @Override
                        public void callback(final JSONObject lifeCycleInfo) {
                            H5Utils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (lifeCycleInfo != null && !isRelease && mMenusList != null) {
                                        for(TinyMenuItemData itemData : mMenusList){
                                            if(itemData != null) {
                                                if (TextUtils.equals(itemData.getMid(), "1012")) {
                                                    itemData.badgeType = H5Utils.getInt(lifeCycleInfo, "badgeType");
                                                    itemData.messageCount = H5Utils.getInt(lifeCycleInfo, "unreadCount");
                                                    itemData.latestMsgTime = H5Utils.getLong(lifeCycleInfo, "latestMsgTime");
                                                    break;
                                                }
                                            }
                                        }
                                        // The panel may already be dismissed or released by the
                                        // time the result lands.
                                        if(!isRelease && mMenuPanel!=null && mMenuPanel.isShowing()) {
                                            mMenuPanel.updateMessageMenuItem(mMenusList);
                                        }
                                    }
                                }
                            }, 100L);
                        }
                    });
                }
            });
            mMenuPanel.setOnMenuWindowDismissListener(new TinyMenuPopupWindow.OnMenuWindowDismissListener() {
                @Override
                public void onDismiss(TinyMenuPopupWindow window) {
                    // Reset only on dismiss, so the flag stays true for the whole time the panel
                    // is open.
                    isShowMenu = false;
                }
            });
            mMenuPanel.showMenu(mContext);
        }
    }

    /**
     * is can use native share
     */
    private boolean isCanUseNativeShare(){
        if(mMixActionService!=null){
            String localVersion = TinyAppStorage.getInstance().getAppxVersion(mAppId);
            // Returns false for an appx version below 1.7.4, e.g. "1.7.3", or when the switch is
            // off. If the service is null, native share is allowed.
            int versionCompareResult = TinyappUtils.versionCompare(localVersion,"1.7.4");
            if(versionCompareResult<0){
                return false;
            }
            if(!mMixActionService.isUseNativeShareSwitch()){
                return false;
            }
        }

        return true;
    }

    /**
     * get top h5page
     */
    private H5Page getTopH5Page(){
        // Returns null when the service is missing or the lookup throws.
        H5Page topH5Page = null;
        try {
            H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(H5Service.class.getName());
            if(h5Service == null){
                H5Log.d("TinyBlurMenu", "getTopH5Page ");
                return topH5Page;
            }
            topH5Page = h5Service.getTopH5PageForTiny();

        } catch (Throwable throwable) {
            H5Log.d("TinyBlurMenu", "getTopH5Page...e:" + throwable);
        }
        return topH5Page;
    }

    private String getRealAppId(){
        // Prefers the service app id and falls back to mAppId when it is empty.
        return TextUtils.isEmpty(mServiceAppId)? mAppId : mServiceAppId;
    }

    /**
     * recently used tiny apps, without the current one
     */
    private JSONArray getRecentUseTinyAppList(){
        if(mMixActionService == null){
            return null;
        }
        return RecentUseTinyAppFilter.filter(mMixActionService.getRecentUserTinyAppList(), mAppId);
    }

    private String getAppUrl(){
        // Gives "" when there is no page. Falls back to the "url" start param when the page url is
        // empty.
        String url = "";
        if(h5Page!= null){
            url = h5Page.getUrl();
            if(TextUtils.isEmpty(url)){
                url = H5Utils.getString(h5Page.getParams(), "url");
            }
        }
        return url;
    }

    /**
     * corner markings contains favourite
     *
     */
    private boolean isCornerMarkingContainsFavoriteItem(){
        // Returns false for a null or empty list.
        boolean contain = false;
        if(mCornerMarkings!=null){
            for(CornerMarkingData eachItem : mCornerMarkings){
                if("1005".equals(eachItem.mid)){ // mid='1005'
                    contain = true;
                    break;
                }
            }
        }
        return contain;
    }

    private void generateNativeJsApiInvoke(TinyMenuItemData menuData){
        try {
            if(h5Page!=null){
                // The action is placed inside single quotes, but getParams() and getCallback() are
                // spliced in unquoted. They must already be valid JavaScript expressions, or the
                // script will not parse.
                String finalInvoke = String.format("javascript:(function(){function tinyApp_presetPopMenu_ready(callback){if(window.AlipayJSBridge){callback&&callback();}else{document.addEventListener('AlipayJSBridgeReady',callback,false);}}tinyApp_presetPopMenu_ready(AlipayJSBridge.call('%s', %s, %s));})();",
                        menuData.getAction(), menuData.getParams(), menuData.getCallback());
                H5Log.d("TinyBlurMenu", "generateNativeJsApiInvoke finalInvoke " + finalInvoke);
                if(h5Page!=null && h5Page.getWebView()!=null){
                    h5Page.getWebView().loadUrl(finalInvoke);
                }
            }
        } catch (Throwable throwable) {
            H5Log.e("TinyBlurMenu", throwable);
        }
    }

    private String getPagePathFromUrl(String url){
        String pagePath = ""; // url maybe null
        if(TextUtils.isEmpty(url)){
            return pagePath;
        }

        int id = url.indexOf("#");
        if (id != -1) {
            int fromIndex = id + 1;
            int paramsIndex = url.indexOf("?$", fromIndex);
            if (paramsIndex != -1) {
                pagePath = url.substring(fromIndex, paramsIndex);
            } else {
                pagePath = url.substring(fromIndex);
            }
        }else{
            pagePath = url;
        }
        return pagePath;
    }

    /**
     * Mids without an entry log nothing. Logging errors are swallowed so that a click still
     * proceeds.
     */
    private void markSpmBehavor(TinyMenuItemData menuData){
        try {
            String spm = null;
            if("1005".equals(menuData.getMid())){
                spm = "a192.b5743.c12614.d23119";
            }
            else if("BACK_TO_HOME".equals(menuData.getMid())){
                spm = "a192.b5743.c12614.d25586";
            }
            else if("1001".equals(menuData.getMid())){
                spm = "a192.b5743.c12614.d23114";
            }
            else if("1004".equals(menuData.getMid())){
                spm = "a192.b5743.c12614.d23120";
            }
            else if("1002".equals(menuData.getMid())){
                spm = "a192.b5743.c12614.d23118";
            }
            else if("1012".equals(menuData.getMid())){
                spm = "a192.b5743.c12614.d37333";
            }
            else if("1015".equals(menuData.getMid())){
                spm = "a192.b5743.c12614.d37334";
            }
            else if("OPTION_MENU".equals(menuData.getMid())){
                spm = "a192.b5743.c20485.d37319";
            }
            else if("1014".equals(menuData.getMid())){
                spm = "a192.b5743.c12614.d37335";
            }
            else if("1011".equals(menuData.getMid())){
                spm = "a192.b5743.c12614.d40051";
            }

            if(!TextUtils.isEmpty(spm)){
                TinyAppLoggerUtils.markSpmBehavor(spm, "appId", mAppId);
            }
        } catch (Throwable throwable) {
            H5Log.e("TinyBlurMenu", "markSpmBehavor..." + throwable);
        }
    }

}
