/*
 * Shows a bitmap on the task's faceCircle background view by wrapping it in a BitmapDrawable built
 * from the application resources.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

final class BackgroundBitmapRunnable implements Runnable {
    final BaseTask   task;
    final Bitmap     bitmap;
    
    BackgroundBitmapRunnable(BaseTask task, Bitmap bitmap) {
        this.task   = task;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // 显示模糊背景图
        if (task.faceCircle != null) {
            // When faceCircle is null the runnable does nothing, so a run queued after the circle
            // is gone has no effect. The view is made visible before its drawable is set.
            task.faceCircle.getGuassianBackgroud().setVisibility(View.VISIBLE);
            task.faceCircle.getGuassianBackgroud().setBackgroundDrawable(new BitmapDrawable(task.appContext.getResources(), bitmap));
        }
    }

}
