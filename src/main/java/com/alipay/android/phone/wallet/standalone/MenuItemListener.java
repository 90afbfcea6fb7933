/*
 * Handles popup menu choices for BarcodeFragment, mapping each entry to a host action through
 * ActionDispatcher, a confirm dialog, a toast, or a refresh message to the fragment's handler.
 */
package com.alipay.android.phone.wallet.standalone;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.phone.wallet.standalone.util.ActionDispatcher;
import com.alipay.android.phone.wallet.standalone.util.ResourceHelper;
import com.alipay.android.phone.wallet.standalone.view.ConfirmDialog2;
import com.alipay.android.phone.wallet.standalone.view.MenuItem2;
import com.alipay.android.phone.wallet.standalone.view.PopupMenu;

final class MenuItemListener implements PopupMenu.PopupMenuItemListener {
    final BarcodeFragment fragment;
    final Context context;

    MenuItemListener(BarcodeFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onItemSelected(int position) {
        // The entry is identified by comparing its text with the localized strings, not by
        // position, so reordering menuItems does not break it. Two entries with the same text
        // would both match the first branch.
        MenuItem2 menuItem = fragment.menuItems.get(position);
        String optionName = menuItem.text.toString();
        String paySetting = fragment.getString(ResourceHelper.getStringId(context, "payment_setting"));
        if (TextUtils.equals(optionName, paySetting)) {
            // Payment setting and user guide both set StandaloneConfig.registered before leaving
            // the page; the other choices leave it unchanged.
            StandaloneConfig.getInstance().registered = true;
            ActionDispatcher.getInstance().dispatch(fragment.getContext(), "ACTION_PAY_SETTING", null);
        } else if (optionName.equals(fragment.getString(ResourceHelper.getStringId(context, "user_guide")))) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_URL", "https://support.example/detailSolution.htm?knowledgeType=1&scene=app_questionId_stats&questionId=565809");
            StandaloneConfig.getInstance().registered = true;
            ActionDispatcher.getInstance().dispatch(fragment.getContext(), "ACTION_OPEN_URL", bundle);
        } else if (optionName.equals(fragment.getString(ResourceHelper.getStringId(context, "turn_off_onsitepay")))) {
            // Turning the feature off needs confirmation; ExitDialogListener does the work only on
            // confirm.
            ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(fragment.getActivity(), ResourceHelper.getStringValue(fragment.getContext(), "close_hint"),
                    ResourceHelper.getStringValue(fragment.getContext(), "Ensure"), ResourceHelper.getStringValue(fragment.getContext(), "Cancel"));
            confirmDialog2.confirmListener = new ExitDialogListener(fragment);
            confirmDialog2.show();
        } else if (optionName.equals(fragment.getString(ResourceHelper.getStringId(context, "create_barcode_shortcut")))) {
            // The shortcut entry only shows a toast.
            Toast.makeText(fragment.getActivity(), "该应用桌面快捷方式已创建", Toast.LENGTH_SHORT).show();
        } else if (optionName.equals(fragment.getString(ResourceHelper.getStringId(context, "refresh_barcode")))) {
            // The same message 300 as the 30 second timer, so BarcodeHandler clears any queued
            // refresh and regenerates the code at once.
            fragment.handler.sendEmptyMessage(300);
        }
    }
}
