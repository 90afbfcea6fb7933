/*
 * Connects VRWebView page-scroll reports to the two scroll buttons. Each report sets the up
 * button's selectable state from upSelectable and the down button's from downSelectable.
 */
package com.alipay.android.app.vr.base.node;

import com.alipay.android.app.vr.base.widget.VRWebView;

final class WebViewPageScrollListener implements VRWebView.PageScrollListener
{
    final WebViewNode node ;
    final PayBaseButton upButton ;
    final PayBaseButton downButton ;
    
    WebViewPageScrollListener(WebViewNode node, PayBaseButton upButton, PayBaseButton downButton)
    {
        this.node = node ;
        this.upButton = upButton ;
        this.downButton = downButton ;
    }
    
    @Override
    public final void a(boolean upSelectable, boolean downSelectable)
    {
        upButton.setSelectable(upSelectable);
        downButton.setSelectable(downSelectable);
    }
}
