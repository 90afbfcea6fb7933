/*
 * Message handler for the input fragment. Message 1000 focuses the EditText carried in obj and
 * toggles the soft keyboard, while message 1001 reloads the categories. Any other code is ignored.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class FragmentHandler extends Handler {
    final TallyInputBasicFragment fragment;

    FragmentHandler(TallyInputBasicFragment tallyInputBasicFragment) {
        this.fragment = tallyInputBasicFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1000:
                ((EditText) message.obj).requestFocus();
                TallyInputBasicFragment tallyInputBasicFragment = this.fragment;
                // The keyboard is toggled only while the activity exists and is not finishing; the
                // focus request above happens either way.
                if (tallyInputBasicFragment.getActivity() != null && !tallyInputBasicFragment.getActivity().isFinishing()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) tallyInputBasicFragment.getActivity().getSystemService("input_method");
                    if (inputMethodManager != null) {
                        // Flags 0 and 2 are no show flag and HIDE_NOT_ALWAYS. Because it is a
                        // toggle, a keyboard that is already showing is hidden.
                        inputMethodManager.toggleSoftInput(0, 2);
                        return;
                    }
                    return;
                }
                return;
            case 1001:
                this.fragment.loadCategories();
                return;
            default:
                return;
        }
    }
}
