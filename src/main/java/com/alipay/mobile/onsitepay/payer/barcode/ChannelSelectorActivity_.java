/*
 * Subclass that performs the view wiring the annotations on ChannelSelectorActivity ask for.
 * onCreate makes its own notifier current while the superclass creates and registers itself as
 * listener, then restores the previous notifier and sets the layout. Each setContentView override
 * fires the notifier, which calls onViewChanged to look up the title bar and group view by id and
 * then run initViews. loadChannels is routed through UiThreadExecutor, so its body runs on the UI
 * thread and is skipped once the activity is finishing.
 */
package com.alipay.mobile.onsitepay.payer.barcode;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APLineGroupView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChannelSelectorActivity_
    extends ChannelSelectorActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration below land on this activity's own notifier; the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(OnsitePayResources.LayoutRes2.channel_selector_activity);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((APTitleBar) hasViews.findViewById(OnsitePayResources.IdRes2.titleBar));
        channelsGroupView = ((APLineGroupView) hasViews.findViewById(OnsitePayResources.IdRes2.channels_group_view));
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void loadChannels() {
        // Uses an empty id and a zero delay, so the task is posted to run as soon as possible.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ChannelSelectorActivity_.super.loadChannels();
                }
            }
        }
        , 0L);
    }

}
