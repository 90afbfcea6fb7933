/*
 * Runnable queued by WebViewScrollUpListener that calls scrollBy on node.uu with a vertical offset
 * of minus WebViewNode.ut.
 */
package com.alipay.android.app.vr.base.node;

final class ScrollUpTask implements Runnable
{
    final WebViewScrollUpListener listener ;
    
    ScrollUpTask(WebViewScrollUpListener listener)
    {
        this.listener = listener ;
    }
    
    @Override
    public final void run()
    {
        listener.node.uu.scrollBy(0, -WebViewNode.ut);
    }
}
