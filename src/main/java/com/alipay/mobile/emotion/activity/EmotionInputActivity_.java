/*
 * Sets up EmotionInputActivity's views for the emotion_input layout. onCreate briefly makes this
 * activity's own notifier the current one and registers the activity with it. It then runs the
 * parent's onCreate, restores the earlier notifier and sets the layout. Each setContentView
 * overload then fires onViewChanged, which binds the five parent fields by id and calls init().
 */
package com.alipay.mobile.emotion.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.emotion.R;
import com.alipay.mobile.beehive.compositeui.common.KeyBoardRelativeLayout;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmotionInputActivity_
    extends EmotionInputActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EmotionInputActivity_() {
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public final void onCreate(Bundle savedInstanceState) {
        // The earlier notifier is saved so it can be put back after super.onCreate. The
        // registration in init_ runs between the two swaps, so it lands on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored. This call goes through the
        // override below, which triggers the view binding.
        setContentView(R.layout.emotion_input);
    }

    /**
     * This runs after every setContentView call, not just the first, so a later call binds the
     * fields and runs init() again. init() runs only after all five fields are assigned.
     */
    public final void onViewChanged(HasViews hasViews) {
        mTlMainView = ((KeyBoardRelativeLayout) hasViews.findViewById(R.id.tl_main));
        mSendBtn = ((APTextView) hasViews.findViewById(R.id.sendBtn));
        mEmotionIcon = ((APImageView) hasViews.findViewById(R.id.tl_reply_emotion));
        mRepayEdit = ((APEditText) hasViews.findViewById(R.id.tl_reply_edit));
        mEmotionContent = ((APFrameLayout) hasViews.findViewById(R.id.emotionContent));
        init();
    }

    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after super.setContentView so that findViewById in onViewChanged
        // can find the new views.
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

}
