/*
 * Runnable that, when run, passes the node and its tn, to, tp and tq fields to a static AlertNode
 * helper.
 */
package com.alipay.android.app.vr.base.node;

final class AlertUpdateTask implements Runnable
{
    final AlertNode node ;
    
    AlertUpdateTask(AlertNode node)
    {
        this.node = node ;
    }
    
    @Override
    public final void run()
    {
        AlertNode.access$8600(node, node.tn, node.to, node.tp, node.tq);
    }
}
