/*
 * Runnable queued by WebViewScrollDownListener that calls scrollBy on node.uu with a vertical
 * offset of WebViewNode.ut.
 */
package com.alipay.android.app.vr.base.node;

final class ScrollDownTask implements Runnable
{
    final WebViewScrollDownListener listener ;
    
    ScrollDownTask(WebViewScrollDownListener listener)
    {
        this.listener = listener ;
    }
    
    @Override
    public final void run()
    {
        listener.node.uu.scrollBy(0, WebViewNode.ut);
    }
}
