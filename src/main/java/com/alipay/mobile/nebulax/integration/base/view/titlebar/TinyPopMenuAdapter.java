/*
 * Adapts the mini-program TinyPopMenu interface onto an IH5TinyPopMenu, which every method calls
 * through to. init does not set the menu up at once: it first asks the wrapped menu to fetch menu
 * data by RPC, then initialises the menu with the returned string before telling the callback.
 * setMenuList copies each PopMenuItem into an H5NavMenuItem, and the theme, flag, release and show
 * calls pass straight through.
 */
package com.alipay.mobile.nebulax.integration.base.view.titlebar;

import android.content.Context;
import android.view.ViewGroup;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.callback.H5SimpleRpcListener;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.view.H5NavMenuItem;
import com.alipay.mobile.nebula.view.IH5TinyPopMenu;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.ui.titlebar.PopMenuItem;
import com.alipay.mobile.nebulax.app.ui.titlebar.TinyPopMenu;
import com.alipay.mobile.nebulax.app.ui.titlebar.TitleView;

import java.util.LinkedList;
import java.util.List;

/**
 * 小程序弹出菜单适配，将 TinyPopMenu 的调用转给 IH5TinyPopMenu
 */
public final class TinyPopMenuAdapter implements TinyPopMenu {

    /**
     * The wrapped menu, set once by the constructor and used by every method.
     */
    private IH5TinyPopMenu menu;

    public TinyPopMenuAdapter(IH5TinyPopMenu menu) {
        this.menu = menu;
    }
    
    @Override
    public void init(final Page page, final Context context, final ViewGroup container, final InitCallback callback) {
        // The callback fires later, from the RPC listener, and not before init returns.
        menu.requestRpc(new H5SimpleRpcListener() {
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                H5Log.d("TinyPopMenuAdapter", "getTinyPopMenuData onFailed errorCode " + errorCode + ", errorMessage " + errorMessage);
                // On failure the menu is still initialised, with an empty data string, before the
                // callback reports the failure.
                menu.init((H5Page) page, "", context, container);
                callback.onFail();
            }

            @Override
            public void onSuccess(String result) {
                // A null page on success skips both the menu init and the callback, so the
                // InitCallback hears nothing in that case.
                if (page == null) {
                    return;
                }
                menu.init((H5Page) page, result, context, container);
                callback.onSuccess();
            }
        }, (H5Page) page, context);
    }

    @Override
    public void onRelease() {
        menu.onRelease();
    }

    @Override
    public void onSwitchTheme(TitleView.Theme theme) {
        // Any value other than BLUE, including null, selects the white theme.
        if (TitleView.Theme.BLUE == theme) {
            menu.onSwitchToBlueTheme();
        } else {
            menu.onSwitchToWhiteTheme();
        }
    }

    @Override
    public void setMenuList(List<PopMenuItem> menuList, boolean append) {
        // Item order from menuList is kept, and append is passed on unchanged.
        List<H5NavMenuItem> items = new LinkedList<>();
        for (PopMenuItem item : menuList) {
            // Five fields go through the constructor; redDotNum, iconDownloading and iconUrl are
            // copied one by one afterwards.
            H5NavMenuItem menuItem = new H5NavMenuItem(item.name, item.tag, item.icon, item.temp, item.selected);
            menuItem.redDotNum = item.redDotNum;
            menuItem.iconDownloading = item.iconDownloading;
            menuItem.iconUrl = item.iconUrl;
            items.add(menuItem);
        }
        menu.setH5MenuList(items, append);
    }
    
    @Override
    public void setOptionMenuTextFlag() {
        menu.setH5OptionMenuTextFlag();
    }
    
    @Override
    public void setShowOptionMenuFlag() {
        menu.setH5ShowOptionMenuFlag();
    }

    @Override
    public void showMenu() {
        menu.showMenu();
    }
}
