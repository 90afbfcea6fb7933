package com.alipay.mobile.nebula.view;

import android.content.Context;
import android.view.ViewGroup;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.callback.H5SimpleRpcListener;

import java.util.List;

/** The menu that a tiny app's title bar opens from its option button. */
public interface IH5TinyPopMenu {

    /** Loads the menu's configuration for the page; the listener gets it. */
    void requestRpc(H5SimpleRpcListener listener, H5Page page, Context context);

    /** Sets the menu up for the page from its configuration, its button going into the container. */
    void init(H5Page page, String menu, Context context, ViewGroup optionContainer);

    void onRelease();

    void onSwitchToBlueTheme();

    void onSwitchToWhiteTheme();

    void setH5MenuList(List<H5NavMenuItem> menuItemList, boolean isShowMenu);

    void setH5OptionMenuTextFlag();

    void setH5ShowOptionMenuFlag();

    void showMenu();
}
