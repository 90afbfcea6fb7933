/*
 * Wraps BarcodePayLiteFragment using the same pattern as the older lite fragment. onCreate
 * registers this fragment on its own notifier, onCreateView keeps or inflates the root view, and
 * onViewCreated fires the notifier so that onViewChanged binds the title bar and barcode layout
 * before initViews runs. The two callbacks overridden here post the parent's version to the UI
 * thread. They are dropped when there is no activity, the activity is finishing, or the fragment
 * is detached.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay9.payer.widgets.OspTitleBar;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.json.JSONObject;

public final class BarcodePayLiteFragment_ extends BarcodePayLiteFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Set in onCreateView. findViewById returns null until then.
     */
    private View rootView;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int i)
    {
        if (rootView == null)
        {
            return null;
        } else
        {
            return rootView.findViewById(i);
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // Saves the current notifier, registers this fragment on its own notifier, then restores
        // the saved one after super.onCreate.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null)
        {
            // Inflated only when the parent returns no view. attachToRoot is false, so the
            // container adds the view itself.
            rootView = layoutinflater.inflate(OnsitePayResources.LayoutRes2.barcode_pay_lite_fragment, viewgroup, false);
        }
        return rootView;
    }

    @Override
    public final void onGetPayChannelDone(final boolean showDialog)
    {
        // Posted with zero delay so the parent runs on the UI thread. The flag is captured as a
        // final.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run()
            {
                // The call is dropped, not retried, when there is no activity, the activity is
                // finishing, or the fragment is detached.
                if (getActivity() != null && !getActivity().isFinishing() && !isDetached())
                {
                    BarcodePayLiteFragment_.super.onGetPayChannelDone(showDialog);
                    return;
                } else
                {
                    return;
                }
            }
        }, 0L);
    }

    @Override
    public final void onOpenUrl(final JSONObject params)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run()
            {
                if (getActivity() != null && !getActivity().isFinishing() && !isDetached())
                {
                    BarcodePayLiteFragment_.super.onOpenUrl(params);
                    return;
                } else
                {
                    return;
                }
            }
        }, 0L);
    }

    @Override
    public final void onViewChanged(HasViews hasviews)
    {
        // Only these two fields are bound. An ID missing from the layout leaves its field null
        // before initViews runs.
        titleBar = (OspTitleBar)hasviews.findViewById(OnsitePayResources.IdRes2.titleBar);
        barcodeLayout = (RelativeLayout)hasviews.findViewById(OnsitePayResources.IdRes2.barcode_main);
        initViews();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Firing after super.onViewCreated means the parent runs before the fields are bound.
        notifier.notifyViewChanged(this);
    }
}
