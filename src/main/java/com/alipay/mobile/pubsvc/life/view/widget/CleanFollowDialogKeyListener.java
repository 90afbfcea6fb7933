/*
 * Makes the back key close the given CleanFollowDialog and lets every other key pass through
 * unhandled.
 */
package com.alipay.mobile.pubsvc.life.view.widget;

import android.view.KeyEvent;
import android.view.View;

final class CleanFollowDialogKeyListener extends Object
        implements View.OnKeyListener
{
    final CleanFollowDialog dialog;

    CleanFollowDialogKeyListener(CleanFollowDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event)
    {
        boolean handled;
        // The event action is not checked, so both the press and the release of back reach
        // dismiss.
        switch (keyCode)
        {
            // KEYCODE_BACK
            case 4:
                this.dialog.dismiss();
                handled = true;
                break;
            default:
                // Returning false leaves other keys to the view's default handling.
                handled = false;
                break;
        }
        return handled;
    }
}
