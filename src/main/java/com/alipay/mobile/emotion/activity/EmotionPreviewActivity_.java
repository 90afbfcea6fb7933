/*
 * Connects the annotated preview activity to the Android lifecycle: it binds the annotated view
 * fields once a layout is set, then calls init, and it moves updateListView onto the UI thread.
 */
package com.alipay.mobile.emotion.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.emotion.R;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageDetailVO;
import com.alipay.multimedia.widget.APMGifView;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmotionPreviewActivity_
    extends EmotionPreviewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's view-change listeners; each setContentView notifies it once the layout
     * is in place.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Installs this notifier while super.onCreate runs so listeners registered then attach to
        // it, and restores the previous notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so view binding and init happen inside
        // onCreate, after super.onCreate.
        setContentView(R.layout.emotion_preview_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Binds each annotated field by id before calling init; init must not run earlier, because
        // initParam resizes mGifView.
        mDownloadBtn = ((APButton) hasViews.findViewById(R.id.btn_emoi));
        mAPTitleBar = ((APTitleBar) hasViews.findViewById(R.id.titleBar));
        mIconIV = ((APImageView) hasViews.findViewById(R.id.img_emoi_icon));
        mNameTV = ((APTextView) hasViews.findViewById(R.id.emoi_package_name));
        mLine = ((APImageView) hasViews.findViewById(R.id.line));
        mGifView = ((APMGifView) hasViews.findViewById(R.id.gif_view));
        packageInfoLayout = ((APRelativeLayout) hasViews.findViewById(R.id.ll_packageInfo));
        init();
    }

    @Override
    public final void updateListView(final EmotionPackageDetailVO  emotionPackageDetailVO) {
        // Posts the base implementation to the UI thread with no delay, and drops it if the
        // activity is already finishing, as it is after onStop.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    EmotionPreviewActivity_.super.updateListView(emotionPackageDetailVO);
                }
            }
        }, 0L);
    }

}
