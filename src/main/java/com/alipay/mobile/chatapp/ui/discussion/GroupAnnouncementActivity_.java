/*
 * Subclass that binds GroupAnnouncementActivity's annotated views and then runs its initView.
 * onCreate registers this instance as a listener on its own notifier and then sets the layout.
 * Each setContentView overload notifies that notifier, which calls onViewChanged to look up the
 * three views by id and run initView.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupAnnouncementActivity_
        extends GroupAnnouncementActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The instance's notifier is swapped in only around init_ and super.onCreate, so the
        // registration lands on it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_group_announcement_brow);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // All three fields must be assigned before initView, which reads them.
        announceText = ((APTextView) hasViews.findViewById(R.id.input_announce_brow));
        titleBar = ((APTitleBar) hasViews.findViewById(R.id.group_annouce_title_bar));
        noAnnounceTip = ((APTextView) hasViews.findViewById(R.id.no_announce_tip));
        initView();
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

}
