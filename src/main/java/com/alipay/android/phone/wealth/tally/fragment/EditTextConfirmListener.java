/*
 * Confirm handler for the category name dialog. It trims the typed text and passes it to the
 * fragment's saveCategory with the flag and tag fixed when the dialog was built. Blank input
 * arrives as an empty string.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.alipay.mobile.commonui.widget.APEditText;

final class EditTextConfirmListener implements OnClickListener {
    final TallyInputBasicFragment fragment;
    final boolean flag;
    final String tag;
    final APEditText text;

    EditTextConfirmListener(TallyInputBasicFragment tallyInputBasicFragment, APEditText editText, boolean flag, String tag) {
        this.fragment = tallyInputBasicFragment;
        this.text = editText;
        this.flag = flag;
        this.tag = tag;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String trim = this.text.getText().toString().trim();
        this.fragment.saveCategory(trim, this.flag, this.tag);
    }
}
