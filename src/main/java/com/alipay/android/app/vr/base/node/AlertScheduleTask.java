/*
 * Runnable that reads a long delay from node.b(node) and passes a new AlertHideDelayTask, together
 * with that delay, to UIUtils.a.
 */
package com.alipay.android.app.vr.base.node;

import com.alipay.android.app.vr.base.UIUtils;

final class AlertScheduleTask implements Runnable
{
    final AlertNode node ;
    
    AlertScheduleTask(AlertNode node)
    {
        this.node = node ;
    }
    
    @Override
    public final void run()
    {
        long delay = node.b(node);
        UIUtils.a(new AlertHideDelayTask(this), delay);
    }
}
