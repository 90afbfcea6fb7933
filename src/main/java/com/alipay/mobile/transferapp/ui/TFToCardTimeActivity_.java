/*
 * Binds the views of TFToCardTimeActivity and starts its setup. onCreate runs the parent onCreate
 * while this instance's notifier is installed and registered, then restores the previous notifier
 * and sets the tf_to_card_time layout. Every setContentView variant fires the notifier, which
 * calls onViewChanged to look up the list and the title bar and then run setupViews. Because the
 * layout is set only after the parent onCreate, setupViews runs after the intent has been read.
 */
package com.alipay.mobile.transferapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.transferapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TFToCardTimeActivity_ extends TFToCardTimeActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this notifier so that the registration on the next line attaches to it; the
        // previous notifier is put back right after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged; the views exist only from this point on.
        setContentView(R.layout.tf_to_card_time);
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
    public void onViewChanged(HasViews hasViews) {
        // Both fields are filled before setupViews runs, because that method uses them
        // immediately.
        timeList = (APListView) hasViews.findViewById(R.id.time_list);
        titleBar = (APTitleBar) hasViews.findViewById(R.id.title_bar);
        setupViews();
    }

}
