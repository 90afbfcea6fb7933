package com.alipay.mobile.tinyappcommon.tinymenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.iconfont.manager.TypefaceCache;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5LogProvider;
import com.alipay.mobile.nebula.provider.H5SimpleRpcProvider;
import com.alipay.mobile.nebula.provider.H5TinyAppProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.IH5TinyPopMenu;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.tinyapp.R;
import com.alipay.mobile.tinyappcommon.TinyAppLoggerUtils;
import com.alipay.mobile.tinyappcommon.TinyappUtils;
import com.alipay.mobile.tinyappcommon.api.TinyAppMixActionService;
import com.alipay.mobile.tinyappcommon.api.TinyAppService;
import com.alipay.mobile.tinyappcommon.dynamicpanel.H5TinyPopMenu;
import com.alipay.mobile.tinyappcommon.h5plugin.TinyAppMiniServicePlugin;
import com.alipay.mobile.tinyappcommon.storage.H5SharedPreferenceStorage;
import com.alipay.mobile.tinyappcommon.storage.TinyAppStorage;
import com.alipay.mobile.tinyappcommon.utils.TinyAppParamUtils;
import com.alipay.mobile.tinyappcommon.view.TitleBarRightButtonView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Builds the tiny-app pop menu item list and drives the title bar's back-to-home and favorite
 * buttons; the title-bar methods do nothing once isRelease is set.
 */
public class TinyBlurMenu implements IH5TinyPopMenu {

    private List<TinyMenuItemData> mMenusList = new ArrayList<TinyMenuItemData>();
    private H5Page h5Page;
    private String menuStr;
    private String mAppId;
    private Context mContext;

    private Typeface mTinyAppIconFont;
    private TextView mBackToHomeTitleBar;
    private TitleBarRightButtonView rightButtonView;
    private boolean isShowOptionMenu = false;
    private volatile boolean isRelease = false;
    private boolean isFirstPage = false;
    /**
     * Fetched once when the object is built and may be null, so every use checks it first.
     */
    private TinyAppMixActionService mMixActionService = TinyAppService.get().getMixActionService();
    private H5TinyPopMenu.TitleBarTheme titleBarTheme = null;


    private void checkShowBackToAlipayHomeMenuItem(){

        // The item is appended only when menuStr is null or empty and the app can't transfer from
        // H5 to tiny; otherwise the list is left untouched.
        if (!TextUtils.isEmpty(menuStr)) {
            return;
        }

        if (H5Utils.canTransferH5ToTiny(mAppId)) {

            return;
        }

        // This lookup only finds an existing item if TinyMenuItemData equality goes by mid, since
        // the other fields are passed as placeholders; the same holds for every remove by mid
        // below.
        boolean shouldAdd = !mMenusList.contains(new TinyMenuItemData("","","", "1014"));

        if(shouldAdd){
            // add the menu item in java
            TinyMenuItemData menuItemData = new TinyMenuItemData();
            menuItemData.menuName = "支付宝首页";
            menuItemData.mid = "1014";
            menuItemData.action =  "startApp";
            menuItemData.callback = "function(){}";
            menuItemData.params = "{ appId: '20000001', param: { actionType: '20000002'}, closeCurrentApp: false }";
            mMenusList.add(menuItemData);
        }
    }

    /**
     * 检查是否可以展示关于菜单
     */
    private void checkCanShowAboutMenuItem() {
        if(mMixActionService == null){
            return;
        }
        // The removal runs before the menuStr check, so a disallowed About item is removed even
        // when menuStr is non-empty.
        if (!mMixActionService.allowedShowAboutMenu(mAppId)){
            removeAboutMenuItem();
            return;
        }

        if (!TextUtils.isEmpty(menuStr)) {
            return;
        }

        if (H5Utils.canTransferH5ToTiny(mAppId)) {

            return;
        }

        // The about item is added at most once per list, keyed by mid "1001".
        boolean shouldAdd = !mMenusList.contains(new TinyMenuItemData(null,null,null, "1001"));

        if(shouldAdd){
            // add the menu item in java
            TinyMenuItemData menuItemData = new TinyMenuItemData();
            menuItemData.menuName = "关于";
            menuItemData.mid = "1001";
            menuItemData.action =  "startApp";
            menuItemData.callback = "function(){}";
            // The params hold {%APP_ID%}, {%APP_PACKAGE_NICK%} and {%APP_SCENE%} tokens, which is
            // why the string goes through replacePlaceholderInMenu before it is stored.
            menuItemData.params = replacePlaceholderInMenu("{ appId: '66666718', param: { url: '/www/detail.html', tinyAppId: '{%APP_ID%}', tinyAppVersion: '{%APP_PACKAGE_NICK%}', tinyAppScene: '{%APP_SCENE%}', appClearTop: false }, closeCurrentApp: false }");
            mMenusList.add(menuItemData);
        }

    }


    /**
     * 检查是否可以展示分享菜单
     */
    private void checkCanShowShareMenuItem() {
        try{
            // Unlike the about check, a null service does not stop the remaining share checks.
            if(mMixActionService!=null &&
                    !mMixActionService.allowedShowShareMenu(mAppId)){
                removeShareMenuItem();
                return;
            }

            if(TinyAppMiniServicePlugin.appIsMiniService(h5Page)){
                Object showShareMenuExtra = h5Page == null ? null : h5Page.getExtra("showShareMenu");
                // For mini services share is kept only when the extra is a Boolean true; an absent
                // or non-Boolean extra removes it.
                boolean showShareMenu = showShareMenuExtra instanceof Boolean && (Boolean) showShareMenuExtra;

                if(showShareMenu){
                    H5Log.d("TinyBlurMenu", "checkCanShowShareMenuItem..mini service show share");
                }else{
                    H5Log.d("TinyBlurMenu", "checkCanShowShareMenuItem..mini service does not show share");
                    removeShareMenuItem();
                }

                return;
            }
            H5SimpleRpcProvider h5SimpleRpcProvider = (H5SimpleRpcProvider) H5Utils.getProvider(H5SimpleRpcProvider.class.getName());
            // Without an RPC provider or a page the share item is left as it is.
            if(h5SimpleRpcProvider == null || h5Page == null){
                return;
            }

            Object showShareMenu = h5Page.getExtra("showShareMenu");
            // For other apps the default is the opposite: share stays unless the extra is an
            // explicit Boolean false or the app can transfer H5 to tiny (&& binds before ||).
            if (showShareMenu instanceof Boolean && !(Boolean) showShareMenu
                    || H5Utils.canTransferH5ToTiny(mAppId)){
                H5Log.d("TinyBlurMenu", "checkCanShowShareMenuItem...DONOT show share menu");
                removeShareMenuItem();
            }

        }catch (Throwable e){
            H5Log.e("TinyBlurMenu", "checkCanShowShareMenuItem..e="+e);
        }
    }

    /**
     *  判断当前是否需要显示Debug 和性能监控菜单
     * */
    private void checkDebugAndPerformanceVisible(){
        if(h5Page == null){
            return;
        }

        try{
            Stack<H5Page> h5Pages = h5Page.getSession().getPages();
            // isFirstPage is only ever set to true in this class, so once it is set it stays set.
            if (h5Pages!=null && h5Pages.size()==1){
                H5Log.d("TinyBlurMenu", "checkDebugAndPerformanceVisible is First Page");
                isFirstPage = true;
            }

            // 如果是远程调试模式，则不显示Debug和性能按钮
            if (isFirstPage && !"true".equalsIgnoreCase(H5Utils.getString(h5Page.getParams(), "isRemoteDebug"))){
                checkToggleButtonVisible();
                checkPerformancePanelVisible();
            }

        }catch (Throwable e){
            H5Log.e("TinyBlurMenu", "checkDebugAndPerformanceVisible...e=" + e);
        }

    }

    private void checkPerformancePanelVisible() {
        boolean performancePanelVisible = H5SharedPreferenceStorage.getInstance().getPerformancePanelVisible(getRealAppId());
        H5Log.d("TinyBlurMenu", "checkPerformancePanelVisible...state="+performancePanelVisible);
        if(performancePanelVisible){
            // The 510 ms delay, against 10 ms for the toggle button, makes showPerformancePanel
            // dispatch after showToggleButton.
            H5Utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    generateNativeJsApiInvoke(new TinyMenuItemData("showPerformancePanel", "{}",null, null));
                }
            }, 510L);
        }
    }

    private void checkToggleButtonVisible() {
        boolean vConsoleVisible = H5SharedPreferenceStorage.getInstance().getVConsoleVisible(getRealAppId());
        H5Log.d("TinyBlurMenu", "checkToggleButtonVisible...state="+vConsoleVisible);
        // Unlike the performance panel, the toggle button also needs a debug version.
        if(vConsoleVisible && TinyappUtils.isDebugVersion(h5Page)){
            H5Utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    generateNativeJsApiInvoke(new TinyMenuItemData("showToggleButton", null,null, null));
                }
            }, 10L);
        }

    }

    /**
     * 生成Debug和性能配置的菜单
     * */
    private void configDebugMenu(){
        if(shouldShowDebugMenu()){
            configDebugPanelMenu();
            configPerformancePanelMenu();
        }
    }

    private void configDebugPanelMenu() {
        boolean vConsoleVisible = H5SharedPreferenceStorage.getInstance().getVConsoleVisible(getRealAppId());
        H5Log.d("TinyBlurMenu", "show debug menu...vconsole="+vConsoleVisible);
        if(vConsoleVisible){
            //移除原有的开启调试、关闭调试菜单
            mMenusList.remove(new TinyMenuItemData("", "", "", "OPEN_VCONSOLE_ID"));
            mMenusList.remove(new TinyMenuItemData("", "", "", "CLOSE_VCONSOLE_ID"));
            // 添加关闭调试菜单
            TinyMenuItemData menuItemData = new TinyMenuItemData("shouldShowConsoleBtn", "{showBtn: false}",null, "CLOSE_VCONSOLE_ID");
            menuItemData.menuName = "关闭调试";
            mMenusList.add(menuItemData);
        }else{

            mMenusList.remove(new TinyMenuItemData(null, null, null, "CLOSE_VCONSOLE_ID"));
            mMenusList.remove(new TinyMenuItemData("", "", "", "OPEN_VCONSOLE_ID"));

            TinyMenuItemData menuItemData = new TinyMenuItemData("shouldShowConsoleBtn", "{showBtn: true}",null, "OPEN_VCONSOLE_ID");
            menuItemData.menuName = "打开调试";
            mMenusList.add(menuItemData);
        }
    }

    private void configPerformancePanelMenu() {
        boolean performancePanelVisible = H5SharedPreferenceStorage.getInstance().getPerformancePanelVisible(getRealAppId());
        if(performancePanelVisible){
            mMenusList.remove(new TinyMenuItemData(null,null, null, "OPEN_PERFORMANCE_ID"));
            mMenusList.remove(new TinyMenuItemData(null, null, null, "CLOSE_PERFORMANCE_ID"));
            TinyMenuItemData menuItemData = new TinyMenuItemData("hidePerformancePanel", "{}",null, "CLOSE_PERFORMANCE_ID");
            menuItemData.menuName = "关闭性能监控面板";
            mMenusList.add(menuItemData);

        }else{
            mMenusList.remove(new TinyMenuItemData(null,null, null, "CLOSE_PERFORMANCE_ID"));
            mMenusList.remove(new TinyMenuItemData(null, null, null, "OPEN_PERFORMANCE_ID"));
            TinyMenuItemData menuItemData = new TinyMenuItemData("showPerformancePanel", "{}", null,"OPEN_PERFORMANCE_ID");
            menuItemData.menuName = "打开性能监控面板";
            mMenusList.add(menuItemData);
        }
    }


    /**
     * 控制是否显示回到首页按钮
     */
    private void controlTitleBarBackToHome() {
        if(isRelease){
            return;
        }

        // 使用老的体验，则不显示回首页按钮
        if(mMixActionService!=null){
            String hostAppId = TinyAppParamUtils.getHostAppId(h5Page);
            if(mMixActionService.isUseOldMenuStyle(hostAppId)){
                hideBackToHomeTitleBar();
                return;
            }
        }

        if(h5Page!=null && TinyAppMiniServicePlugin.appIsMiniService(h5Page)){
            hideBackToHomeTitleBar();
            return;
        }

        if(h5Page!=null &&
                h5Page.getExtra("showBackToHomeTitleBar") instanceof  Boolean &&
                !(boolean)h5Page.getExtra("showBackToHomeTitleBar")){
            hideBackToHomeTitleBar();
            return;
        }

        // 判断是否需要展示回到首页
        if(!TinyAppStorage.getInstance().getShouldShowBackToHomeInTitleBar(mAppId)){
            hideBackToHomeTitleBar();
            return;
        }

        if (h5Page != null && mBackToHomeTitleBar != null){

            H5TitleView h5TitleView = h5Page.getH5TitleBar();
            View rootTitleView = h5TitleView != null ? h5TitleView.getContentView() : null;
            if (rootTitleView != null) {
                View backBtn = rootTitleView.findViewById(com.alipay.mobile.nebula.R.id.h5_tv_nav_back);
                View closeBtn = rootTitleView.findViewById(com.alipay.mobile.nebula.R.id.h5_nav_close);

                // 只有返回和关闭按钮都存在且都不可见时才显示回首页
                boolean show_back_home = backBtn != null && backBtn.getVisibility() != View.VISIBLE
                        && closeBtn != null && closeBtn.getVisibility() != View.VISIBLE;

                if (!show_back_home) {
                    if(mBackToHomeTitleBar != null){
                        mBackToHomeTitleBar.setVisibility(View.GONE);
                    }
                }

                // The setup runs only on the change to visible, so calling this again while the
                // button shows changes nothing.
                if(show_back_home && mBackToHomeTitleBar.getVisibility() != View.VISIBLE){
                    // The icon font is loaded once and kept; if loading fails, the error is logged
                    // and the button keeps its current typeface.
                    if(mTinyAppIconFont==null && mContext!=null) {
                        try{
                            mTinyAppIconFont = TypefaceCache.getTypeface(mContext, "tinyfont", "tinyfont/iconfont.ttf");
                            if(mTinyAppIconFont!=null) {
                                mBackToHomeTitleBar.setTypeface(mTinyAppIconFont);
                            }
                        }catch (Throwable e){
                            H5Log.e("TinyBlurMenu", "iconfont failed");
                        }

                    }
                    // Themes other than white and blue leave the text color as it is.
                    if(titleBarTheme == H5TinyPopMenu.TitleBarTheme.TITLE_BAR_THEME_WHITE){
                        mBackToHomeTitleBar.setTextColor(Color.WHITE);
                    } else if(titleBarTheme == H5TinyPopMenu.TitleBarTheme.TITLE_BAR_THEME_BLUE){
                        mBackToHomeTitleBar.setTextColor(Color.rgb(30, 144, 230));
                    }
                    if(mContext!=null) {
                        Resources resources = mContext.getResources();
                        if(resources!=null){
                            String backToHomeDesc = resources.getString(R.string.tiny_back_to_home);
                            mBackToHomeTitleBar.setContentDescription(backToHomeDesc);
                        }
                    }

                    mBackToHomeTitleBar.setVisibility(View.VISIBLE);
                    TinyAppLoggerUtils.markSpmExpose(mContext,"a192.b5743.c20485.d37321","appId",mAppId);

                    RelativeLayout relativeLayout = (RelativeLayout) rootTitleView.findViewById(com.alipay.mobile.nebula.R.id.h5_rl_title);
                    if (null != relativeLayout) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                        if (null != params) {
                            // All margins of the title layout are cleared once the back-to-home
                            // button appears.
                            params.setMargins(0, 0, 0, 0);
                        }
                    }

                    mBackToHomeTitleBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(h5Page!=null && h5Page.getBridge()!=null){
                                h5Page.getBridge().sendDataWarpToWeb("onBackHomeClick", null, null);
                            }
                            TinyAppLoggerUtils.markSpmBehavor("a192.b5743.c20485.d37321","appId",mAppId);
                        }
                    });
                }

            }

        }
    }

    /**
     * 设置右侧的收藏按钮
     * */
    private void controlTitleBarFavorite() {
        if (rightButtonView == null || isRelease) {
            return;
        }
        // With the option menu shown, the favorite button is always hidden.
        if (isShowOptionMenu) {
            rightButtonView.setFavoriteBtnVisibility(View.GONE);
        } else {

            String hostAppId = TinyAppParamUtils.getHostAppId(h5Page);
            boolean shouldShowFavorite = true; // 默认为显示
            if(mMixActionService!=null){
                // This equals "not old style and bar favorite enabled"; without a service it stays
                // true.
                shouldShowFavorite =  !(mMixActionService.isUseOldMenuStyle(hostAppId) ||
                        !mMixActionService.isShowBarFavorite(hostAppId));
            }

            // A false here leaves the current visibility as it is rather than hiding the button.
            if (shouldShowFavorite) {
                rightButtonView.setFavoriteBtnVisibility(View.VISIBLE);
            }

            // 如果要求隐藏收藏按钮，也隐藏掉
            if(h5Page!=null && (h5Page.getExtra("showFavoriteMenu") instanceof  Boolean && !(boolean)h5Page.getExtra("showFavoriteMenu")
                    || !TinyAppStorage.getInstance().getShouldShowFavorite(hostAppId))){
                if(rightButtonView!=null){
                    rightButtonView.setFavoriteBtnVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 打印打开监控性能面板，vConsole，调试菜单的日志
     */
    private void doMonitorLog(TinyMenuItemData menuItemData) {
        if (menuItemData == null) {
            return;
        }

        markSpmBehavor(menuItemData);

        try {

            String bizType = "";
            String seedId = null;
            // Only the debug and performance ids get a seedId; every other item is only logged at
            // debug level.
            if ("OPEN_VCONSOLE_ID".equals(menuItemData.getMid()) || "CLOSE_VCONSOLE_ID".equals(menuItemData.getMid())) {
                bizType = "debug";
                seedId = "TINY_APP_ASSIST_PANEL";
            } else if ("OPEN_PERFORMANCE_ID".equals(menuItemData.getMid()) || "CLOSE_PERFORMANCE_ID".equals(menuItemData.getMid())) {
                bizType = "performance";
                seedId = "TINY_APP_ASSIST_PANEL";
            }


            if(TextUtils.isEmpty(seedId)){
                H5Log.d("TinyBlurMenu", "doMonitorLog.. seedId is null");
            }else {
                H5LogProvider h5LogProvider = (H5LogProvider) H5Utils.getH5ProviderManager().getProvider(H5LogProvider.class.getName());

                if (h5LogProvider != null) {

                    // For example, appId "A", panel "debug" and scene "S" give
                    // "appId=A^panel=debug^scene=S".
                    String otherDetails = "appId=" + mAppId;

                    otherDetails = otherDetails + "^";
                    if(!TextUtils.isEmpty(bizType)){
                        otherDetails = otherDetails + "panel=" + bizType;
                        otherDetails = otherDetails + "^";
                    }

                    String scene = TinyappUtils.getScene(h5Page);

                    otherDetails = otherDetails + "scene=" + scene;

                    h5LogProvider.h5BehaviorLogger("H5behavior",
                            seedId,null,null, null, null, null,null, null,otherDetails,null, 0, "", null);

                }
            }
        }catch (Throwable e){
            H5Log.e("TinyBlurMenu", "doMonitorLog..."+(e));
        }

    }

    /**
     * 触发调用Native的分享逻辑
     * */
    private void doNativeShareAction(){
        if(h5Page==null){
            return;
        }

        H5TinyAppProvider h5TinyAppProvider = (H5TinyAppProvider) Nebula.getProviderManager().getProvider(H5TinyAppProvider.class.getName());
        JSONObject shareMap = null;
        if(h5TinyAppProvider!=null){
            shareMap = h5TinyAppProvider.handlerOnShareData(h5Page);
        }

        // A null result becomes an empty object, so useNativeShare is always sent when a bridge
        // exists.
        if(shareMap==null){
            shareMap = new JSONObject();
        }

        shareMap.put("useNativeShare",true);
        if (h5Page.getBridge() != null) {
            h5Page.getBridge().sendDataWarpToWeb("onShare", shareMap, null);
        }

    }
}
