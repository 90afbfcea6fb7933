/*
 * Selection listener that calls dismiss on its WebViewNode, whichever node was selected.
 */
package com.alipay.android.app.vr.base.node;

final class WebViewDismissListener implements BaseUINode.OnSelectedListener
{
    final WebViewNode node ;
    
    WebViewDismissListener(WebViewNode node)
    {
        this.node = node ;
    }
    
    @Override
    public final void a(BaseUINode uiNode)
    {
        node.dismiss();
    }
}
