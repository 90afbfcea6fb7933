/*
 * Runs on the UI thread for one adapter position of the feed list and produces a measured,
 * laid-out item view for the background capture loop. When the position is visible it reuses the
 * on-screen child; otherwise it asks the adapter for a new view. It then decides whether the view
 * must be measured to the exact list width with unbounded height. The resulting view is pushed on
 * the shared stack for the waiting thread to pop. Skipped views push nothing and leave success
 * true; only an exception sets it false.
 */
package com.alipay.mobile.homefeeds.helper;

import static com.alipay.mobile.homefeeds.helper.HomeFeedsExposureHelper.logCachePlan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.alipay.mobile.beehive.template.view.BosomPullRefreshListView;
import com.alipay.mobile.framework.LoadingCache.LoadingCacheUtil;
import com.alipay.mobile.homefeeds.view.HomeCacheLoadingView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.JoinGroupBuyTime;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

import java.util.Stack;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

final class MeasureLayoutTask implements Runnable {
	final int position;
	final int lastVisiblePosition;
	final int firstVisiblePosition;
	final ListAdapter adapter;
	final BosomPullRefreshListView listView;
	final int listWidth;
	/**
	 * Shared with the capture loop, which pops at most one view after each task; each task pushes
	 * at most one.
	 */
	final Stack stack;
	final AtomicBoolean success;
	final CountDownLatch latch;
	MeasureLayoutTask(
            int position,
            int lastVisiblePosition,
            int firstVisiblePosition,
            BosomPullRefreshListView listView,
            ListAdapter adapter,
            int listWidth,
            Stack views,
            AtomicBoolean success,
            CountDownLatch signal
    ) {
        this.position=position;
        this.lastVisiblePosition=lastVisiblePosition;
        this.firstVisiblePosition=firstVisiblePosition;
        this.listView=listView;
        this.adapter=adapter;
        this.listWidth=listWidth;
        this.stack=views;
        this.success=success;
        this.latch=signal;
    }

    @Override
    public final void run() {
        try {
            View view = null;
            // Visible positions map to child indices by subtracting the first visible position;
            // for example, position 5 with first visible 3 reads child 2.
            if (position <= lastVisiblePosition && position >= firstVisiblePosition) {
                view = listView.getChildAt(position - firstVisiblePosition);
                SocialLogger.info(LoadingCacheBitmapHelper.TAG, " getChildAt " + position + " view is " + view);
            }
            if (view == null) {
                // Called with no view to reuse; if the returned view has no parent, it is always
                // measured below.
                view = adapter.getView(position, null, listView);
                SocialLogger.info(LoadingCacheBitmapHelper.TAG, " getView " + position + " view is " + view);
            }
            boolean needRelayout = true;
            String oldViewInfo = " old view = " + view;
            String childInfo = "";
            // 跳过 JoinGroupBuyTime 卡片
            if (view instanceof JoinGroupBuyTime) {
                return;
            }
            // Null or GONE views are skipped without marking failure, so the loop simply gets no
            // view for this position.
            if (view == null || view.getVisibility() == View.GONE) {
                SocialLogger.error(LoadingCacheBitmapHelper.TAG, "pos" + position +
                        view);
                return;
            } else if (HomeCacheLoadingView.isOverCacheLoading(view.getHeight())) {
                if (view instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) view;
                    int childCount = vg.getChildCount();
                    StringBuilder children = new StringBuilder(childCount + " child are ");
                    for (int i = 0; i < childCount; i++) {
                        View child = vg.getChildAt(i);
                        if (child != null) {
                            children.append(child).append(" ");
                            children.append("visible=").append(child.getVisibility()).
                                    append(" ");
                        } else {
                            children.append("null ");
                        }

                    }
                    childInfo = children.toString();
                } else {
                    childInfo = "not group " + view;
                }
                SocialLogger.error(LoadingCacheBitmapHelper.TAG, childInfo);
            } else if (!(view.getHeight() > 0.9f * LoadingCacheUtil.getWindowScreen().heightPixels)) {
                // 超过屏幕高度 90% 的卡片始终重新测量布局
                if (view.getWidth() > listWidth) {
                    // 横屏
                    logCachePlan("HorizontalScreen", oldViewInfo, "listWidthWhenPause = " + listWidth);
                } else if (view.getParent() == null || view.getWidth() > 0 && view.getHeight() > 0) {
                    // A view skips relayout only when it is no taller than 90% of the screen, no
                    // wider than listWidth, and either detached or already sized in both
                    // dimensions. For example, with a 2000 px screen a 1900 px item is always
                    // remeasured.
                    needRelayout = false;
                }
            }

            // A view with no parent is measured even when needRelayout is false. Width is forced
            // to exactly listWidth, and height is left unspecified so the item reports its full
            // content height.
            if (view.getParent() == null || needRelayout) {
                view.measure(View.MeasureSpec.makeMeasureSpec(listWidth,
                        View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                SocialLogger.info(LoadingCacheBitmapHelper.TAG, String.format("left %s top %s ",
                        view.getLeft(), view.getTop()));
                // The left edge is reset to 0 and the width to listWidth while the existing top is
                // kept, so the bottom becomes the top plus the measured height.
                view.layout(0, view.getTop(), listWidth, view.getTop() + view.getMeasuredHeight());
                // This extra log fires only for views judged to need relayout, not for views
                // measured only because they have no parent.
                if (needRelayout) {
                    String msg = "new view = " + view + oldViewInfo;
                    logCachePlan("needRelayout", "new view = " + view + oldViewInfo, childInfo);
                    SocialLogger.error(LoadingCacheBitmapHelper.TAG, msg);
                }
            }

            stack.push(view);
        } catch (Throwable e) {
            success.set(false);
            SocialLogUtil.reportBusinessError("100104", e.getMessage(), null);
            logCachePlan("saveToBitmapFail", "100104", e.getMessage());
            SocialLogger.error(LoadingCacheBitmapHelper.TAG, " measure layout ", e);
        } finally {
            // Always released so the worker thread blocked on the latch resumes even after an
            // early return or an exception.
            this.latch.countDown();
        }
    }
}
