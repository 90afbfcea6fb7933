/*
 * Builds a SingleChoiceContextMenu item from a numeric menu id and labels it with the matching
 * localized string from the context. Each known id maps to one string resource, and any other id
 * gets the generic unknown-operation label. Every call therefore returns an item with both id and
 * text set.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.util;

import android.content.Context;

import com.alipay.android.phone.wallet.socialfeedsmob.ResourceIds;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;

public final class ContextMenuItemFactory {
    /**
     * The id is stored unchanged even when it is not recognised, so callers can still match on it
     * when handling the selection.
     */
    public static SingleChoiceContextMenu.MenuItem createMenuItem(int itemId, Context context) {
        SingleChoiceContextMenu.MenuItem menuItem = new SingleChoiceContextMenu.MenuItem();
        menuItem.mItemId = itemId;
        String str;
        // Recognised ids are 16, 19, 21 to 25 and 32 to 38. Gaps such as 17, 18, 20 and 26 to 31
        // get the unknown label.
        switch (itemId) {
            case 16:
                str = context.getString(ResourceIds.StringRes2.context_menu_op_copy);
                break;
            case 19:
                str = context.getString(ResourceIds.StringRes2.context_menu_op_collection);
                break;
            case 21:
                str = context.getString(ResourceIds.StringRes2.context_menu_op_phone_call);
                break;
            case 22:
                str = context.getString(ResourceIds.StringRes2.context_menu_op_add2_contact);
                break;
            case 23:
                str = context.getString(ResourceIds.StringRes2.context_menu_op_add2_contact_new);
                break;
            case 24:
                str = context.getString(ResourceIds.StringRes2.context_menu_op_add2_contact_edit);
                break;
            case 25:
                str = context.getString(ResourceIds.StringRes2.context_menu_op_generic_btn_thumb);
                break;
            // The default label sits among the cases, but it applies only when no case matches.
            // Its position does not change which label is chosen: id 20 falls here, while 32 still
            // reaches its own case.
            default:
                str = context.getString(ResourceIds.StringRes2.context_menu_op_unknow);
                break;
            case 32:
                str = context.getString(ResourceIds.StringRes2.context_menu_op_generic_btn_capture);
                break;
            case 33:
                str = context.getString(ResourceIds.StringRes2.context_menu_op_generic_btn_report);
                break;
            case 34:
                str = context.getString(ResourceIds.StringRes2.delete);
                break;
            case 35:
                str = context.getString(ResourceIds.StringRes2.context_menu_op_generic_btn_set_bg);
                break;
            case 36:
                str = context.getString(ResourceIds.StringRes2.context_menu_op_send2_friend);
                break;
            case 37:
                str = context.getString(ResourceIds.StringRes2.context_menu_op_generic_btn_text);
                break;
            case 38:
                str = context.getString(ResourceIds.StringRes2.url_recognition_delete);
                break;
        }
        menuItem.mItemText = str;
        return menuItem;
    }
}
