/*
 * Runnable created by AlertScheduleTask; when run, it reaches that task's node and calls
 * tl.a(null) on it.
 */
package com.alipay.android.app.vr.base.node;

final class AlertHideDelayTask implements Runnable
{
    final AlertScheduleTask scheduler ;
    
    AlertHideDelayTask(AlertScheduleTask scheduler)
    {
        this.scheduler = scheduler ;
    }
    
    @Override
    public final void run()
    {
        scheduler.node.tl.a(null);
    }
}
