/*
 * Subclass of ShareMultiSelectActivity that sets the multi-select layout and, once the views
 * exist, attaches a ShareMultiSelectFragment_ built from the launch intent's extras. onCreate
 * swaps in this activity's notifier around the parent's onCreate, then calls setContentView. All
 * three setContentView overloads fire onViewChanged, which builds and commits the fragment.
 */
package com.alipay.mobile.socialshare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.socialshare.ShareResources;
import com.alipay.mobile.socialshare.fragment.ShareMultiSelectFragment_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareMultiSelectActivity_ extends ShareMultiSelectActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShareMultiSelectActivity_()
    {
    }

    private void init_(Bundle bundle)
    {
        // Routes registrations made during the parent's onCreate to this instance's notifier, then
        // restores the previous global notifier.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        init_(bundle);
        setContentView(ShareResources.Layout2.layout_multi_select);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // With no launch intent the activity closes instead of showing an empty container.
        Intent intent = getIntent();
        if (intent == null)
        {
            finish();
        } else
        {
            FragmentTransaction fragmenttransaction = getSupportFragmentManager().beginTransaction();
            // Stored in the parent's field so onActivityResult can pass chosen targets to it; it
            // is assigned even when the commit below is skipped.
            shareFragment = new ShareMultiSelectFragment_();
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                // The extras are handed over as they are; with none, the fragment gets no
                // arguments.
                shareFragment.setArguments(bundle);
            }
            fragmenttransaction.replace(ShareResources.Id2.fragmentContainer, shareFragment);
            // commitAllowingStateLoss lets the replace go through even after state is saved; if
            // the activity is already finishing, nothing is committed.
            if (!isFinishing())
            {
                fragmenttransaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Each call leads to onViewChanged creating a fresh fragment that replaces the one in the
        // container.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
