/*
 * Makes the strong-notice progress bar a square as wide as the icon view, so the ring fits the
 * icon. When the icon has not been measured yet, the bar's size is left alone.
 */
package com.alipay.mobile.verifyidentity.module.safezone.ui;

import android.view.ViewGroup;

import com.alipay.mobile.verifyidentity.log.VerifyLogCat;

class IconSizeUpdate implements Runnable{
    final IconSizeTask task;

    IconSizeUpdate(IconSizeTask task){
        this.task = task;
    }

    @Override
    public void run() {

        ViewGroup.LayoutParams params = task.activity.rotateProgress.getLayoutParams();

        VerifyLogCat.i("SafeZoneActivity", "safezone icon width："+task.activity.iconView.getWidth());
        // A width of 0 means layout has not happened yet. Copying it would shrink the progress bar
        // to 0 by 0.
        if(0 == task.activity.iconView.getWidth()){
            VerifyLogCat.i("SafeZoneActivity", "safezone icon width is 0, don't adjust size");
        }else{
            params.height = task.activity.iconView.getWidth();
            params.width = task.activity.iconView.getWidth();
            task.activity.rotateProgress.setLayoutParams(params);
        }
    }
}
