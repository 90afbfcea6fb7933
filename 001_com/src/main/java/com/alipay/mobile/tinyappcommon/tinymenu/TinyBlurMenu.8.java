package com.alipay.mobile.tinyappcommon.tinymenu;

import android.text.TextUtils;
import android.view.View;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5NavMenuItem;
import com.alipay.mobile.nebula.view.IH5TinyPopMenu;
import com.alipay.mobile.tinyappcommon.TinyappUtils;
import com.alipay.mobile.tinyappcommon.remotedebug.TinyAppRemoteDebugInterceptorImpl;
import com.alipay.mobile.tinyappcommon.storage.H5SharedPreferenceStorage;
import com.alipay.mobile.tinyappcommon.view.TitleBarRightButtonView;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup option menu for tiny apps, together with the favorite and back-home
 * title bar controls and the H5 event plugin that reacts to page and menu actions.
 */
public class TinyBlurMenu implements IH5TinyPopMenu {
    public static ChangeQuickRedirect changeQuickRedirect;
    private H5Page h5Page;
    private String mAppId;
    private TinyMenuPopupWindow mMenuPanel;
    private List<H5NavMenuItem> menuItemList;
    private TitleBarRightButtonView rightButtonView;

    private List<TinyMenuItemData> mMenusList = new ArrayList<TinyMenuItemData>();
    /**
     * -1 means no favorite item position has been found yet.
     */
    private int mFavoritePosition = -1;
    private boolean isPaused = false;
    /**
     * volatile because the flag is written and read on different threads, including inside posted
     * main-thread runnables.
     */
    private volatile boolean isFavorite = false;
    private volatile boolean isRelease = false;
    private boolean isShowOptionMenu=false;
    private boolean isShowBackHome = false;

    private boolean mH5ShowOptionMenu = false;
    private boolean mH5OptionMenuTextFlag = false;


    private class H5EventInterceptPlugin extends H5SimplePlugin {
        @Override
        public boolean interceptEvent(H5Event event, H5BridgeContext context) {
            // Without a page, an event or an app id nothing is handled, but the event is still
            // passed to the base plugin.
            if (h5Page == null || event == null || TextUtils.isEmpty(mAppId)) {
                return super.interceptEvent(event, context);
            }

            String actionName = event.getAction();
            if (TextUtils.equals(actionName, "h5PageResume")) {
                // The flag is updated on the calling thread at once, before any main-thread work
                // is posted.
                isPaused = false;

                // Title bar and panel changes must run on the main thread, so every branch either
                // runs inline on the main thread or posts the same work there.
                if (!H5Utils.isMain()) {
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            handlePageResume();
                        }
                    });
                } else {
                    handlePageResume();
                }

            } else if ("showFavoriteMenu".equals(actionName)) {

                if (!H5Utils.isMain()) {
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            controlTitleBarFavorite();
                            if (rightButtonView != null) {
                                rightButtonView.switchFavoriteIconFont(isFavorite);
                            }
                        }
                    });
                } else {
                    controlTitleBarFavorite();
                    if (rightButtonView != null) {
                        rightButtonView.switchFavoriteIconFont(isFavorite);
                    }
                }
            } else if ("hideFavoriteMenu".equals(actionName)) {
                if(!H5Utils.isMain()) {
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (rightButtonView!=null) {
                                rightButtonView.setFavoriteBtnVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    if(rightButtonView!=null) {
                        rightButtonView.setFavoriteBtnVisibility(View.GONE);;
                    }
                }
            } else if("hideOptionMenuItem".equals(actionName)) {
                JSONObject param = event.getParam();
                final String name = H5Utils.getString(param, "name");

                if (!H5Utils.isMain()) {
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Only the item named "favorite" has an effect here; any other name is
                            // ignored.
                            if (TextUtils.equals("favorite", name)) {
                                if (rightButtonView != null) {
                                    rightButtonView.setFavoriteBtnVisibility(View.GONE);;
                                }
                            }
                        }
                    });
                } else {
                    if (TextUtils.equals("favorite", name) && rightButtonView != null) {
                        rightButtonView.setFavoriteBtnVisibility(View.GONE);
                    }
                }
            } else if ("showOptionMenu".equals(actionName) || "setOptionMenu".equals(actionName)
                    || "setOptionMenuItem".equals(actionName)) {

                // The flag is set on the calling thread before the title bar refresh runs or is
                // posted.
                isShowOptionMenu = true;
                if (!H5Utils.isMain()) {
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            controlTitleBarFavorite();
                        }
                    });
                } else {
                    controlTitleBarFavorite();
                }
            } else if ("hideOptionMenu".equals(actionName)) {
                isShowOptionMenu = false;
                if (!H5Utils.isMain()) {
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            controlTitleBarFavorite();
                        }
                    });
                } else {
                    controlTitleBarFavorite();
                }
            } else if ("showBackHome".equals(actionName)) {
                isShowBackHome = true;
                if (!H5Utils.isMain()) {
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Failures while adding the back-home control are logged and
                            // swallowed, so the event still reaches the base plugin.
                            try {
                                controlTitleBarBackToHome();
                            }catch (Throwable e){
                                H5Log.e("TinyBlurMenu", e);
                            }
                        }
                    });
                } else {
                    try {
                        controlTitleBarBackToHome();
                    }catch (Throwable e){
                        H5Log.e("TinyBlurMenu", e);
                    }
                }
            } else if ("h5PagePause".equals(actionName)) {
                // A pause closes an open panel, so it is not left showing over a paused page.
                isPaused = true;
                if (!H5Utils.isMain()) {
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if ((mMenuPanel != null) && mMenuPanel.isShowing()) {
                                mMenuPanel.doDismissWithAnimation(false);
                            }
                        }
                    });
                } else {
                    if ((mMenuPanel != null) && mMenuPanel.isShowing()) {
                        mMenuPanel.doDismissWithAnimation(false);
                    }
                }
            }
            // Every branch falls through to here, so this plugin only reacts to the actions it
            // sees and leaves the result to the base plugin.
            return super.interceptEvent(event, context);
        }

        @Override
        public void onPrepare(H5EventFilter filter) {
            super.onPrepare(filter);
            // interceptEvent only receives the actions registered here, so a new branch there
            // needs a matching addAction, and the reverse.
            filter.addAction("h5PageResume");
            filter.addAction("h5PagePause");
            filter.addAction("showFavoriteMenu");
            filter.addAction("hideFavoriteMenu");
            filter.addAction("hideOptionMenuItem");
            filter.addAction("showOptionMenu");
            filter.addAction("setOptionMenu");
            filter.addAction("setOptionMenuItem");
            filter.addAction("hideOptionMenu");
            filter.addAction("showBackHome");
        }
    }

    @Override
    public void setH5MenuList(List<H5NavMenuItem> menuItemlist, boolean isShowMenu) {
        // If a hot patch handles this method, its body is skipped. The boolean is boxed as a Byte,
        // 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{menuItemlist, new Byte(isShowMenu ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, "setH5MenuList(java.util.List,boolean)",
                new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        H5Log.d("TinyBlurMenu", "setH5MenuList...");
        this.menuItemList = menuItemlist;

        // The list is always stored, but the menu is only shown when asked.
        if(isShowMenu) {
            asyncShowMenu();
        }
    }

    @Override
    public void setH5OptionMenuTextFlag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setH5OptionMenuTextFlag()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        H5Log.d("TinyBlurMenu", "setH5OptionMenuTextFlag");
        // This flag is only ever set to true here, never cleared.
        mH5OptionMenuTextFlag = true;
    }

    @Override
    public void setH5ShowOptionMenuFlag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setH5ShowOptionMenuFlag()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        H5Log.d("TinyBlurMenu", "setH5ShowOptionMenuFlag");
        // This flag is only ever set to true here, never cleared.
        mH5ShowOptionMenu = true;
    }

    public void setPage(H5Page page) {
        if (PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false,
                "setPage(com.alipay.mobile.h5container.api.H5Page)", new Class[]{H5Page.class}, Void.TYPE).isSupported) {
            return;
        }
        this.h5Page = page;
        if (h5Page != null) {
            // This menu is registered on the page under "POP_MENU_EXTRA_KEY". A null page clears
            // the field without removing an earlier registration.
            h5Page.setExtra("POP_MENU_EXTRA_KEY", this);
        }
    }


    /**
     * 是否展示调试面板菜单入口
     */
    public boolean shouldShowDebugMenu() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "shouldShowDebugMenu()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (TinyappUtils.isDebugVersion(h5Page) && H5SharedPreferenceStorage.getInstance().getAssistantPanelSwitch() && !TinyAppRemoteDebugInterceptorImpl.getInstance().isRemoteDebugConnected(getRealAppId())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * show the optionMenu
     */
    @Override
    public void showMenu() {
        // Returns early when the panel already shows the menu, so the OPTION_MENU mark below is
        // also skipped then.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showMenu()", new Class[0], Void.TYPE).isSupported || (mMenuPanel != null && mMenuPanel.isShowMenu())) {
            return;
        }
        // With no panel or list the menu is not built, but the OPTION_MENU mark below still runs.
        if (!(mMenuPanel == null || mMenusList == null)) {
            // All checks and additions run before showPopMenu, so the panel opens only after every
            // one of them; keep showPopMenu last.
            shouldShowFavoriteMenuItem();
            removeAddToDesktopMenuItemIfNeed();
            checkCanShowShareMenuItem();
            checkCanShowAboutMenuItem();
            checkShowBackToAlipayHomeMenuItem();
            shouldShowBackToHome();
            addH5MenuList();
            configDebugMenu();
            showDeveloperCustomMenu();
            showPopMenu();
        }

        markSpmBehavor(new TinyMenuItemData(null, null, null, "OPTION_MENU"));
    }


    /**
     * update the favorite icon and text
     */
    public void updateFavorite() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateFavorite()", new Class[0],
                Void.TYPE).isSupported) {
            return;
        }

        // The open panel is refreshed only while it is showing and the menu is not released.
        if ((mMenuPanel != null) && mMenuPanel.isShowing() && !isRelease) {
            // The probe item carries only the id "1005", so it is found only if TinyMenuItemData
            // equality compares that field.
            int favoriteIndex = mMenusList.indexOf(new TinyMenuItemData(null, null, null,
                    "1005"));
            // When the item is not found, mFavoritePosition keeps its earlier value, which starts
            // at -1.
            if ((favoriteIndex >= 0) && (favoriteIndex < mMenusList.size())) {
                mFavoritePosition = favoriteIndex;
            }
            shouldShowFavoriteMenuItem();
            mMenuPanel.updateFavoriteMenuItem(isFavorite, mMenusList);
        }

        //title bar的favorite按钮处理
        if ((rightButtonView != null) && rightButtonView.isShowTitleBarFavorite() && !isRelease) {
            rightButtonView.switchFavoriteIconFont(isFavorite);
        } else if (rightButtonView != null) {
            rightButtonView.setFavoriteStatus(isFavorite);
        }

    }

}
