/*
 * Delayed task from PayPwdBox.showNumber. Holding the box's handler lock, it swaps in the dot
 * texture, or the blank texture if the box was cleared.
 */
package com.alipay.android.app.vr.base.node;

final class PwdBoxRefreshTask implements Runnable
{
    final PayPwdBox box ;
    
    PwdBoxRefreshTask(PayPwdBox box)
    {
        this.box = box ;
    }
    
    @Override
    public final void run()
    {
        synchronized (box.mHandler)
        {
            box.gL.a(box.blank?box.blankTexture:box.dotTexture);
            box.d("focus_leave");
        }
    }
}
