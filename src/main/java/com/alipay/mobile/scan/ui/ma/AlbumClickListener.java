/*
 * Click handler that forwards a tap to the owning ToolScanTopView's openAlbum method; the view is
 * fixed at construction and the handler keeps no other state.
 */
package com.alipay.mobile.scan.ui.ma;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * 点击相册按钮回调
 */
public final class AlbumClickListener
    implements View.OnClickListener
{
    public static ChangeQuickRedirect redirectTarget;
    
    final ToolScanTopView topView;

    AlbumClickListener(ToolScanTopView view)
    {
        this.topView = view;
    }

    @Override
    public final void onClick(View view)
    {
        // When the redirect target reports the call as supported, its handling replaces the whole
        // body and openAlbum is not called.
        if (PatchProxy.proxy(new Object[] { view }, this, redirectTarget, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) return;

        topView.openAlbum();
    }
}
