/*
 * Runnable that, when run, calls a with null on the tl field of the given node.
 */
package com.alipay.android.app.vr.base.node;

final class AlertDismissTask implements Runnable
{
    final AlertNode node;
    
    AlertDismissTask(AlertNode node)
    {
        this.node = node ;
    }
    
    @Override
    public final void run()
    {
        node.tl.a(null);
    }
}
