/*
 * Handles taps on highlighted phone numbers by offering call, add-to-address-book and copy in an
 * InfoDialog; the add choice opens a second dialog with two contact actions. Each choice comes
 * back as its label string and is matched against the labels loaded in the constructor. Those same
 * strings therefore have to feed both the dialog lists and the comparisons.
 */
package com.alipay.android.phone.personalapp.favorite.widget;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.ui.InfoDialog;
import com.alipay.mobile.common.clickspan.ClickableSpanListener;

import java.util.ArrayList;
import java.util.List;

public class PhoneClickSpan implements ClickableSpanListener {

    /**
     * Read once from resources in the constructor. These strings serve both as the dialog entries
     * and as the keys the click handlers compare against.
     */
    String                     copyLabel;
    String                     addBookLabel;
    String                     callLabel;
    String                     addNowLabel;
    String                     createNewLabel;

    public PhoneClickSpan(Context context) {
        copyLabel = context.getString(R.string.span_phone_copy);
        addBookLabel = context.getString(R.string.span_add_book);
        callLabel = context.getString(R.string.span_call_others);
        addNowLabel = context.getString(R.string.span_add_now);
        createNewLabel = context.getString(R.string.span_create_new);
    }

    @Override
    public void onClick(final Context context, final String phone) {
        // The list begins with an empty string ahead of the three actions. Because only the labels
        // are matched, picking an entry that equals none of them does nothing.
        List<String> selectarr = new ArrayList<String>();
        selectarr.add("");
        selectarr.add(callLabel);
        selectarr.add(addBookLabel);
        selectarr.add(copyLabel);
        final InfoDialog dialog = new InfoDialog(context, selectarr, new InfoDialog.OnInfoDialogClickListener() {
            @Override
            public void onInfoDialogClick(String clickedItem, Object extraData) {
                // Matching is by text, so if two labels resolved to the same string, only the
                // first branch tested would run.
                if (TextUtils.equals(clickedItem, addBookLabel)) {
                    List<String> inserarr = new ArrayList<String>();
                    inserarr.add("");
                    inserarr.add(createNewLabel);
                    inserarr.add(addNowLabel);
                    // The nested listener captures context and phone from the outer call, so the
                    // second dialog acts on the same number.
                    InfoDialog dialog2 = new InfoDialog(context, inserarr, new InfoDialog.OnInfoDialogClickListener() {
                        @Override
                        public void onInfoDialogClick(String clickedItem, Object extraData) {
                            // "Add now" goes to addContact, "create new" goes to insertContact,
                            // and any other entry is ignored.
                            if (TextUtils.equals(clickedItem, addNowLabel)) {
                                AlipayUtils.addContact(context, phone);
                            } else if (TextUtils.equals(clickedItem, createNewLabel)) {
                                AlipayUtils.insertContact(context, phone);
                            }
                        }
                    }, phone);
                    dialog2.show();
                } else if (TextUtils.equals(clickedItem, callLabel)) {
                    AlipayUtils.dialPhone(context, phone);
                } else if (TextUtils.equals(clickedItem, copyLabel)) {
                    AlipayUtils.copyToClipboard(context, phone);
                }
            }
        }, phone);
        dialog.show();
    }
}
