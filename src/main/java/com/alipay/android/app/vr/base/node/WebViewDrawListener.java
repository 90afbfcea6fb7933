/*
 * Receives each bitmap drawn by the web view, wraps it in one texture and passes that texture to
 * both gL.a and gK.a; d("focus_leave") follows only when msp.R() is true. On bE it hides the tip
 * and scrolls the page by one pixel.
 */
package com.alipay.android.app.vr.base.node;

import android.graphics.Bitmap;

import com.alibaba.ais.vrplayer.ui.gl.Texture;
import com.alipay.android.app.vr.base.widget.VRWebView;

final class WebViewDrawListener implements VRWebView.ViewDrawListener
{
    final WebViewNode node ;
    
    WebViewDrawListener(WebViewNode node)
    {
        this.node = node ;
    }
    
    @Override
    public final void d(Bitmap bitmap)
    {
        final Texture texture = new Texture("TextPanelNode", bitmap);
        node.gL.a(texture);
        node.gK.a(texture);
        if (com.alipay.android.app.msp.R())
            node.d("focus_leave");
    }

    @Override
    public final void bE()
    {
        // hide the tip and nudge the page by one pixel
        node.tk.bF().bS().bp().hideTip();
        node.uu.scrollBy(0, 1);
    }
}
