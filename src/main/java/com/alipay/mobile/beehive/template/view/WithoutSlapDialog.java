package com.alipay.mobile.beehive.template.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

/**
 * A dialog that is closed by a touch outside its window and that never throws when shown or
 * dismissed after its activity has gone (it then does nothing).
 */
public class WithoutSlapDialog extends android.app.Dialog {
    public WithoutSlapDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }

    public WithoutSlapDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
    }

    private boolean ownerGone() {
        Context context = getContext();
        if (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    @Override
    public void show() {
        if (ownerGone()) {
            return;
        }
        try {
            super.show();
        } catch (RuntimeException e) {
            // The window token may already be gone; the dialog is then simply not shown.
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (RuntimeException e) {
            // Dismissing after the window has been removed is ignored.
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
