/*
 * Passes an overlay click to a wrapped listener as a click on the AsyncClick's target view, so the
 * listener receives targetView and never the overlay. AsyncClick.setup installs it on the overlay.
 */
package com.alipay.android.phone.home.util;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class ForwardOverlayClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final AsyncClick      asyncClick;
    final View.OnClickListener listener;

    public ForwardOverlayClickListener(AsyncClick asyncClick, View.OnClickListener onClickListener) {
        this.asyncClick = asyncClick;
        this.listener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        if(!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported){
            listener.onClick(asyncClick.targetView);
        }
    }
}
