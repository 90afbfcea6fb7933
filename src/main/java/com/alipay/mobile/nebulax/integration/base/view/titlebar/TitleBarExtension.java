/*
 * Reacts to page lifecycle and title-bar events for one Page, looking up that page's title bar
 * anew on each call through a weak reference. Page start, page finish, received titles and load
 * errors are passed on to the title bar. Option clicks are sent to the page's view through the
 * bridge as an "optionMenu" action. A hide-close scene parameter is turned into a close-button
 * change. showFavorites adds or removes a favorites entry in the toolbar menu. setNode must run
 * first: until then pageRef is null and every handler does nothing.
 */
package com.alipay.mobile.nebulax.integration.base.view.titlebar;

import android.content.res.Resources;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.PageContext;
import com.alipay.mobile.nebulax.app.point.biz.SceneParamChangePoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarOptionClickPoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarShowClosePoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarShowFavoritesPoint;
import com.alipay.mobile.nebulax.app.ui.titlebar.PopMenuItem;
import com.alipay.mobile.nebulax.app.ui.titlebar.TitleBar;
import com.alipay.mobile.nebulax.app.ui.titlebar.TitleView;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;
import com.alipay.mobile.nebulax.engine.api.extensions.page.LoadErrorPagePoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageFinishedPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageStartedPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.ReceivedTitlePoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.node.NodeAware;

import java.lang.ref.WeakReference;

public class TitleBarExtension implements SceneParamChangePoint, TitleBarOptionClickPoint, TitleBarShowClosePoint,
        TitleBarShowFavoritesPoint, LoadErrorPagePoint, PageFinishedPoint, PageStartedPoint,
        ReceivedTitlePoint, NodeAware<Page> {

    /**
     * Held weakly, so once the page is collected every handler finds null and returns without
     * acting.
     */
    private WeakReference<Page> pageRef;

    /**
     * Captured in setNode and passed to onPageStarted; it stays null if the page or its app was
     * missing then.
     */
    private App.AppType appType;

    /**
     * Null when the reference is unset, the page is gone, or the page has no context, so callers
     * must check before use.
     */
    private TitleBar getTitleBar() {
        if (pageRef != null && pageRef.get() != null) {
            PageContext pageContext = pageRef.get().getPageContext();
            if (pageContext != null) {
                return pageContext.getTitleBar();
            }
        }
        return null;
    }

    @Override
    public void onLoadErrorPage(String url, int errorCode) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            ((NavigationTitleBar) titleBar).handleLoadErrorPage();
        }
    }

    // 1.通知H5点击了哪个option按钮；2.来自菜单的点击再通知标题栏
    @Override
    public void onOptionClick(int index, boolean fromMenu) {
        if (pageRef != null && pageRef.get() != null) {
            JSONObject param = new JSONObject();
            // The payload has the form {"data":{"index":i,"fromMenu":b}}; for example, a menu
            // click on option 2 sends index 2 with fromMenu true.
            JSONObject data = new JSONObject();
            data.put("index", index);
            data.put("fromMenu", fromMenu);
            param.put("data", data);
            pageRef.get().getNXView().getNebulaXBridge().sendToView(ViewCallContext.newBuilder().action("optionMenu").param(param).build());
            // Only clicks that came from the menu also reach the title bar, and only after the
            // view has been told.
            if (fromMenu) {
                pageRef.get().getPageContext().getTitleBar().onOptionMenuClick();
            }
        }
    }

    @Override
    public void onPageFinish(PageFinishedContext pageFinishedContext) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            ((NavigationTitleBar) titleBar).onPageFinish(pageFinishedContext);
        }
    }

    @Override
    public void onReceivedTitle(String url, String title) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            ((NavigationTitleBar) titleBar).onReceivedTitle(url, title);
        }
    }

    @Override
    public boolean onSceneParamChange(String key, Object newValue) {
        boolean handled = false;
        if (pageRef != null && pageRef.get() != null) {
            // Only the hide-close key is acted on; every other key is ignored.
            if (H5Plugin.CommonEvents.HIDE_CLOSE_BUTTON.equals(key)) {
                // A value that is neither Boolean nor String, null included, leaves this false, so
                // the close button is shown.
                Boolean hideClose = false;
                if (newValue instanceof Boolean) {
                    hideClose = (Boolean)newValue;
                } else if (newValue instanceof String) {
                    String sHideClose = (String)newValue;
                    // A string counts as true if it is "yes" in any case; otherwise the page's
                    // start parameter decides. For example, "no" with the start flag true still
                    // hides the button.
                    hideClose = "yes".equalsIgnoreCase(sHideClose) ||
                            BundleUtils.getBoolean(pageRef.get().getStartParams(), H5Plugin.CommonEvents.HIDE_CLOSE_BUTTON, false);
                }
                // The change is sent through the extension point for this page, not by calling
                // this instance's showClose directly.
                TitleBarShowClosePoint showClosePoint = ExtensionPoint.as(TitleBarShowClosePoint.class).node(pageRef.get()).create();
                showClosePoint.showClose(!hideClose);
            }
        }
        return handled;
    }

    @Override
    public void onStarted(String url) {
        TitleBar titleBar = getTitleBar();
        NXLogger.d("NebulaXInt:TitleBarExtension", "PageStartedPoint url: " + url + " titleBar: " + titleBar);
        if (titleBar != null) {
            ((NavigationTitleBar) titleBar).onPageStarted(appType);
        }
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void setNode(WeakReference<Page> node) {
        pageRef = node;
        // appType is only replaced when both the page and its app exist; otherwise the earlier
        // value stays.
        if (pageRef.get() != null && pageRef.get().getApp() != null) {
            appType = pageRef.get().getApp().getAppType();
        }
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void showClose(boolean show) {
        // A missing title bar or title view leaves the close button as it is.
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            TitleView titleView =  titleBar.getTitleView();
            if (titleView != null) {
                titleView.showCloseButton(show);
            }
        }
    }

    @Override
    public void showFavorites(boolean show) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            if (titleBar.getToolbarMenu() != null) {
                // The same tag is used to look up, insert and remove the entry, so hasMenu and
                // removeMenu find the item added here.
                String tag = "favorites";
                if (show) {
                    if (titleBar.getToolbarMenu().hasMenu(tag)) {
                        // An existing entry is logged and nothing more is added.
                        NXLogger.e("NebulaXInt:TitleBarExtension", "favorites menu has been already existed");
                        return;
                    }
                    Resources resources = H5Environment.getResources();
                    // With an empty menu list the tag stays empty and matches neither case below,
                    // so no entry is added.
                    String menuTag = "";
                    if (titleBar.getToolbarMenu().getMenuItemList().size() > 0) {
                        menuTag = ((PopMenuItem) titleBar.getToolbarMenu().getMenuItemList().get(0)).tag;
                    }
                    // The position depends on the first entry: if it is "copy", favorites goes at
                    // index 0 in front of it; if it is "shareFriend", favorites goes at index 1
                    // after it; any other first tag adds nothing.
                    if (menuTag.equals("copy")) {
                        PopMenuItem item = new PopMenuItem(
                                resources.getString(R.string.h5_menu_favorites),
                                tag,
                                resources.getDrawable(R.drawable.h5_nav_favorites),
                                false);
                        titleBar.getToolbarMenu().addMenu(0, item);
                    }
                    if (menuTag.equals("shareFriend")) {
                        PopMenuItem item = new PopMenuItem(
                                resources.getString(R.string.h5_menu_favorites),
                                tag,
                                resources.getDrawable(R.drawable.h5_nav_favorites),
                                false);
                        titleBar.getToolbarMenu().addMenu(1, item);
                    }
                } else {
                    // Hiding when no favorites entry exists does nothing.
                    if (titleBar.getToolbarMenu().hasMenu(tag)) {
                        titleBar.getToolbarMenu().removeMenu(tag);
                    }
                }
            }
        }
    }
}
