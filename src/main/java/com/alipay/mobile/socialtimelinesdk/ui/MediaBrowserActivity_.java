/*
 * Binds the view and starts initBrowser for MediaBrowserActivity. During onCreate it installs its
 * own notifier so that it can register itself as a listener, then puts back the previous notifier
 * and sets the layout. Each setContentView overload notifies listeners, which reaches
 * onViewChanged; that method looks up photoBrowseView and calls initBrowser.
 */
package com.alipay.mobile.socialtimelinesdk.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.beehive.photo.ui.PhotoBrowseView;
import com.alipay.mobile.socialtimelinesdk.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MediaBrowserActivity_ extends MediaBrowserActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in makes the registration on the next line target this instance's
        // notifier. Restoring it after super.onCreate leaves other components' registrations
        // untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate keeps it after the window-feature request.
        setContentView(R.layout.layout_single_feed_browse_activity);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        photoBrowseView = ((PhotoBrowseView) hasViews.findViewById(R.id.single_feed_browser));
        // Runs on every setContentView call, so setting the content view again also reruns
        // initBrowser.
        initBrowser();
    }

}
