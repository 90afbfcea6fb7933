/*
 * Editor action handler for the keyboard's Next action. On that action it moves focus to the
 * fragment's count box edit text and reports the action as handled; any other action is left
 * unhandled, so the default handling applies.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import android.view.KeyEvent;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public final class PrimaryEditorActionListener implements TextView.OnEditorActionListener {
    public static ChangeQuickRedirect changeRedirect;
    final UniversalSendFormFragment fragment;

    PrimaryEditorActionListener(UniversalSendFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, Integer.valueOf(actionId), event}, this, changeRedirect, false, "onEditorAction(android.widget.TextView,int,android.view.KeyEvent)", new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        // When the patch proxy supports this method, its boolean result is returned and the logic
        // below is skipped.
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        } else {
            // 5 is EditorInfo.IME_ACTION_NEXT
            if (actionId == 5) {
                this.fragment.countBox.getEditText().requestFocus();
                // Returning true consumes the action, so the input method does not also apply its
                // own focus move for Next.
                handled = true;
            }

            return handled;
        }
    }
}
