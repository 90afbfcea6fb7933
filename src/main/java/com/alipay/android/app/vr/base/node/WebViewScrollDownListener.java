/*
 * Selection listener that hands a new ScrollDownTask to UIUtils.d, so the scroll itself runs
 * inside that task rather than directly in this callback.
 */
package com.alipay.android.app.vr.base.node;

import com.alipay.android.app.vr.base.UIUtils;

final class WebViewScrollDownListener implements BaseUINode.OnSelectedListener
{
    final WebViewNode node ;
    
    WebViewScrollDownListener(WebViewNode node)
    {
        this.node = node ;
    }
    
    @Override
    public final void a(BaseUINode uiNode)
    {
        UIUtils.d(new ScrollDownTask(this));
    }
}
