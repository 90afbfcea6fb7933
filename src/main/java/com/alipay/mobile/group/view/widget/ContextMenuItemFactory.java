/*
 * Builds single-choice context menu items from numeric item ids for the group view widgets.
 * createMenuItem stores the id unchanged on a new item and chooses a localized label by matching
 * the id in a fixed switch over string resources, which it resolves through the given Context. Any
 * id the switch does not list gets the generic unknown-operation label.
 */
package com.alipay.mobile.group.view.widget;

import android.content.Context;

import com.alipay.mobile.group.R;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;

public final class ContextMenuItemFactory {
    /**
     * Each call returns a new MenuItem, so callers build a menu by calling it once per id. The
     * Context must be able to resolve this module's R.string resources, because getString runs on
     * every path, including the default.
     */
    public static SingleChoiceContextMenu.MenuItem createMenuItem(int itemId, Context context) {
        SingleChoiceContextMenu.MenuItem menuItem = new SingleChoiceContextMenu.MenuItem();
        // The id is kept even when it is not recognized, so a click handler still receives the
        // value the caller passed in. For example, id 99 yields an item with mItemId 99 and the
        // unknown label.
        menuItem.mItemId = itemId;
        switch (itemId) {
            case 16:
                menuItem.mItemText = context.getString(R.string.context_menu_op_copy);
                break;
            case 19:
                menuItem.mItemText = context.getString(R.string.context_menu_op_collection);
                break;
            case 21:
                menuItem.mItemText = context.getString(R.string.context_menu_op_phone_call);
                break;
            case 22:
                menuItem.mItemText = context.getString(R.string.context_menu_op_add2_contact);
                break;
            case 23:
                menuItem.mItemText = context.getString(R.string.context_menu_op_add2_contact_new);
                break;
            case 24:
                menuItem.mItemText = context.getString(R.string.context_menu_op_add2_contact_edit);
                break;
            case 25:
                menuItem.mItemText = context.getString(R.string.context_menu_op_generic_btn_thumb);
                break;
            case 32:
                menuItem.mItemText = context.getString(R.string.context_menu_op_generic_btn_capture);
                break;
            case 33:
                menuItem.mItemText = context.getString(R.string.context_menu_op_generic_btn_report);
                break;
            case 34:
                menuItem.mItemText = context.getString(R.string.delete);
                break;
            case 35:
                menuItem.mItemText = context.getString(R.string.context_menu_op_generic_btn_set_bg);
                break;
            case 36:
                menuItem.mItemText = context.getString(R.string.context_menu_op_send2_friend);
                break;
            case 37:
                menuItem.mItemText = context.getString(R.string.context_menu_op_generic_btn_text);
                break;
            case 38:
                menuItem.mItemText = context.getString(R.string.url_recognition_delete);
                break;
            default:
                menuItem.mItemText = context.getString(R.string.context_menu_op_unknow);
                break;
        }
        return menuItem;
    }
}
