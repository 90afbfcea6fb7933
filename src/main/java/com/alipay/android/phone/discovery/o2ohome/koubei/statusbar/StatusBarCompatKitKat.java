/*
 * Sets up the status bar on KitKat by making it translucent so content can draw beneath it, then
 * either paints a colored view of status-bar height at the top of the decor view or removes that
 * view. The two entry points share state through view tags. "statusBarView" marks the added color
 * view so it can be found and removed. "marginAdded" on the first content child records that its
 * top margin already includes the status bar height. setStatusBarColor adds that margin once and
 * translucentStatusBar takes it back, so switching between them keeps the margin balanced.
 */
package com.alipay.android.phone.discovery.o2ohome.koubei.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

@TargetApi(Build.VERSION_CODES.KITKAT)
class StatusBarCompatKitKat {

    /**
     * Finds the colored view added earlier by its tag and detaches it, doing nothing when none
     * exists, so it can run before any view was ever added.
     */
    private static void removeStatusBarView(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View fakeStatusBarView = decorView.findViewWithTag("statusBarView");

        if (fakeStatusBarView != null) {
            decorView.removeView(fakeStatusBarView);
        }

    }

    static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
        View mChildView = contentView.getChildAt(0);

        // The status bar height sizes both the colored view and the content child's extra top
        // margin.
        int status = StatusBarCompat.getStatusBarHeight(activity);

        // Removing the old view first leaves at most one colored bar in the decor view when the
        // color is set repeatedly.
        removeStatusBarView(activity);

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

        //创建状态栏视图
        View mStatusBarView = new View(activity);

        // Full width, status-bar tall, with top gravity pinning it to the top edge of the decor
        // view.
        ViewGroup.LayoutParams lParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, status);
        ((FrameLayout.LayoutParams) lParams).gravity = Gravity.TOP;
        mStatusBarView.setLayoutParams(lParams);
        mStatusBarView.setBackgroundColor(color);
        mStatusBarView.setTag("statusBarView");
        decorView.addView(mStatusBarView);

        // The tag makes the shift happen once: with a height of 24, calling twice leaves the
        // margin at +24, not +48.
        if (mChildView != null && !"marginAdded".equals(mChildView.getTag())) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mChildView.getLayoutParams();

            params.topMargin = params.topMargin + status;//预留出状态栏
            mChildView.setLayoutParams(params);
            mChildView.setTag("marginAdded");
        }
        if (mChildView != null) {
            // The child is told not to fit system windows, so it relies only on the manual margin.
            ViewCompat.setFitsSystemWindows(mChildView, false);
        }
    }

    static void translucentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        View mChildView = contentView.getChildAt(0);

        removeStatusBarView(activity);

        int status = StatusBarCompat.getStatusBarHeight(activity);
        if (mChildView != null) {
            // Only a margin that setStatusBarColor added is undone, e.g. a margin of 24 with
            // height 24 returns to 0. Clearing the tag lets a later setStatusBarColor add it
            // again.
            if ("marginAdded".equals(mChildView.getTag())) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mChildView.getLayoutParams();
                params.topMargin = params.topMargin - status;
                mChildView.setLayoutParams(params);
                mChildView.setTag(null);
            }
        }
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
        }
    }

}
