/*
 * Close-button handler for ToolScanTopView: it cancels pending work, tells the page listener the
 * page is closing when one is set, then finishes the activity.
 */
package com.alipay.mobile.scan.ui.ma;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * 点击关闭按钮回调
 */
public final class CloseClickListener
    implements View.OnClickListener
{
    public static ChangeQuickRedirect redirectTarget;
    
    /** 所属view */
    final ToolScanTopView topView;

    CloseClickListener(ToolScanTopView view)
    {
        this.topView = view;
    }

    @Override
    public final void onClick(View view)
    {
        if (PatchProxy.proxy(new Object[] { view }, this, redirectTarget, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) return;

        // Order is cancelPending, then the optional onClose, then finish; topView.activity has to
        // be non-null by now.
        topView.cancelPending();
        if (topView.pageListener != null) {
            topView.pageListener.onClose();
        }
        topView.activity.finish();
    }
}
