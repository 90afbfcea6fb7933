/*
 * Sets up the emotion package detail screen: it assigns the fifteen view fields from the layout
 * and moves both list updates onto the UI thread. During onCreate, this object is registered with
 * its own OnViewChangedNotifier while that notifier is current, then the previous notifier is
 * restored. The later setContentView call notifies this object, so onViewChanged looks up every
 * view and then calls init(). The two update methods post the parent's logic with their argument
 * captured, and skip it once the activity is finishing.
 */
package com.alipay.mobile.emotion.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.emotion.R;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.emotion.view.NoAutoScrollView;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefVO;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageDetailResp;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmotionDetailActivity_ extends EmotionDetailActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Only listeners registered while this notifier is the current one hear its notifications,
     * which is why onCreate swaps it in around registration.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        // This registers with the notifier that is current at this moment, so it depends on
        // running between the two replaceNotifier calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public final void onCreate(Bundle savedInstanceState) {
        // The notifier returned here is kept so the outer one is put back afterwards, and nested
        // setups are not disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged on this object's own notifier, which drives
        // onViewChanged and so init().
        setContentView(R.layout.emotion_detail_activity);
    }

    public final void onViewChanged(HasViews hasViews) {
        mDownloadBtn = ((APButton) hasViews.findViewById(R.id.emotion_detail_submit_button));
        mAPProgressBar = ((APProgressBar) hasViews.findViewById(R.id.emoi_download_progress));
        mNoAutoScrollView = ((NoAutoScrollView) hasViews.findViewById(R.id.scroll_view));
        mBigIconIV = ((APImageView) hasViews.findViewById(R.id.emtion_detail_big_icon));
        mCopyrightTV = ((APTextView) hasViews.findViewById(R.id.emotion_detail_copyright));
        mAPTitleBar = ((APTitleBar) hasViews.findViewById(R.id.titleBar));
        mDesciptionTV = ((APTextView) hasViews.findViewById(R.id.emotion_detail_desciption));
        mForwordBtn = ((APButton) hasViews.findViewById(R.id.emotion_detail_forword_button));
        mDeclareServiceTV = ((APTextView) hasViews.findViewById(R.id.declare_service));
        thumbnailLayout = ((APFrameLayout) hasViews.findViewById(R.id.emotion_detail_thumbnail));
        mUseLimitTV = ((APTextView) hasViews.findViewById(R.id.emotion_detail_use_limit));
        emoiDownloadCancel = ((APImageView) hasViews.findViewById(R.id.emoi_download_cancel));
        mUseFeeTV = ((APTextView) hasViews.findViewById(R.id.emotion_detail_use_fee));
        emoiDownloadProgressInfo = ((APLinearLayout) hasViews.findViewById(R.id.emoi_download_progress_info));
        mPackageNameTV = ((APTextView) hasViews.findViewById(R.id.emotion_detail_name));
        // init() can rely on every field above being set, because it runs only after all the
        // lookups; a second setContentView repeats both steps.
        init();
    }

    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public final void updateListView(final EmotionPackageDetailResp result) {
        // The response is captured in a final variable and handled later on the UI thread with no
        // delay, so the caller's thread does not touch the views.
        UiThreadExecutor.runTask("", new Runnable() {
              public void run() {
                  // If the activity is finishing when the task runs, the result is dropped rather
                  // than applied to a closing screen.
                  if (!isFinishing()) {
                      EmotionDetailActivity_.super.updateListView(result);
                  }
              }
            }
        , 0L);
    }

    public final void updateListViewByBriefVO(final EmotionPackageBriefVO briefVO) {
        // This works like updateListView but carries the brief package data; it is also posted
        // with an empty id and zero delay.
        UiThreadExecutor.runTask("", new Runnable() {
              public void run() {
                  if (!isFinishing()) {
                      // The same finishing check applies, so the parent's update runs only while
                      // the screen is still active.
                      EmotionDetailActivity_.super.updateListViewByBriefVO(briefVO);
                  }
              }
            }
        , 0L);
    }
}
