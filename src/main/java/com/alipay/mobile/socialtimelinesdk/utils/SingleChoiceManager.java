/*
 * Builds the item lists for a SingleChoiceContextMenu, pairing numeric item ids with display text.
 * Text comes from the caller, or from a string resource chosen by id when the caller's string is
 * null or empty. buildDefaultMenu returns one item, id 38; buildMenuItems always returns three, in
 * the order 37, 32, 25.
 */
package com.alipay.mobile.socialtimelinesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu.MenuItem;
import com.alipay.mobile.socialtimelinesdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 构造SingleChoiceContextMenu菜单项的管理类
 */
public class SingleChoiceManager {
    private static MenuItem buildMenuItemFromResource(int itemId, Context cxt) {
        MenuItem item = new MenuItem();
        item.mItemId = itemId;

        String itemText = "";
        // Only ids 38, 37, 32 and 25 map to a resource; any other id keeps its id but gets an
        // empty label.
        switch (itemId) {
            case 38:
                itemText = cxt.getString(R.string.url_recognition_delete);
                break;
            case 37:
                itemText = cxt.getString(R.string.context_menu_op_generic_btn_text_m1);
                break;
            case 32:
                itemText = cxt.getString(R.string.context_menu_op_generic_btn_capture);
                break;
            case 25:
                itemText = cxt.getString(R.string.context_menu_op_generic_btn_thumb);
                break;
        }
        item.mItemText = itemText;

        return item;
    }

    private static MenuItem buildMenuItem(int itemId, String itemText) {
        MenuItem item = new MenuItem();
        item.mItemId = itemId;
        item.mItemText = itemText;
        return item;
    }

    public static List<MenuItem> buildDefaultMenu(Context cxt) {
        List<MenuItem> menuList = new ArrayList<MenuItem>();
        menuList.add(buildMenuItemFromResource(38, cxt));

        return menuList;
    }

    public static List<MenuItem> buildMenuItems(Context cxt, String copyStr, String alermFavoriteStr, String alermAlbumStr) {
        List<MenuItem> menuList = new ArrayList<MenuItem>();

        if (!TextUtils.isEmpty(copyStr)) {
            menuList.add(buildMenuItem(37, copyStr));
        } else {
            menuList.add(buildMenuItemFromResource(37, cxt));
        }

        // alermAlbumStr labels id 32 and alermFavoriteStr labels id 25, so the list order is copy
        // text, then 32, then 25, unlike the parameter order.
        if (!TextUtils.isEmpty(alermAlbumStr)) {
            menuList.add(buildMenuItem(32, alermAlbumStr));
        } else {
            menuList.add(buildMenuItemFromResource(32, cxt));
        }

        if (!TextUtils.isEmpty(alermFavoriteStr)) {
            menuList.add(buildMenuItem(25, alermFavoriteStr));
        } else {
            menuList.add(buildMenuItemFromResource(25, cxt));
        }

        return menuList;
    }
}
