/*
 * Wraps BarcodePayLiteFragmentOld so that its widget fields are bound by ID and a set of its
 * callbacks always run on the UI thread. onCreate registers this fragment on its own notifier,
 * onCreateView keeps the root view that findViewById searches, and onViewCreated fires the
 * notifier so that onViewChanged looks up every widget and then calls initViews. The remaining
 * overrides each post the parent's version through UiThreadExecutor with zero delay. Each posted
 * call is dropped when there is no activity, the activity is finishing, or the fragment is
 * detached.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay.payer.barcode.SizeEventImageView;
import com.alipay.mobile.onsitepay9.payer.widgets.OspTitleBar;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.json.JSONObject;

public final class BarcodePayLiteFragmentOld_ extends BarcodePayLiteFragmentOld
    implements HasViews, OnViewChangedListener
{

    /**
     * Set in onCreateView and searched by findViewById, so it must be assigned before any widget
     * lookup.
     */
    private View rootView;
    /**
     * One notifier per instance: onCreate registers this fragment on it and onViewCreated fires
     * it, which is what triggers onViewChanged.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public final void addBadgeViewToTitleBar()
    {
        // Posting with zero delay moves the parent's work onto the UI thread even when this is
        // called from a background task.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run()
            {
                // The call is dropped silently, not retried, when there is no activity, the
                // activity is finishing, or the fragment is detached.
                if (getActivity() != null && !getActivity().isFinishing() && !isDetached())
                {
                    // Calls the parent's implementation directly, because calling this override
                    // again would only post another task.
                    BarcodePayLiteFragmentOld_.super.addBadgeViewToTitleBar();
                    return;
                } else
                {
                    return;
                }
            }
        }, 0L);
    }

    @Override
    public final View findViewById(int i)
    {
        // Null before onCreateView has run, so lookups made that early yield null instead of
        // throwing.
        if (rootView == null)
        {
            return null;
        } else
        {
            return rootView.findViewById(i);
        }
    }

    @Override
    public final void initChannelSelector()
    {
        // Uses the same posting and guard as addBadgeViewToTitleBar.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run()
            {
                if (getActivity() != null && !getActivity().isFinishing() && !isDetached())
                {
                    BarcodePayLiteFragmentOld_.super.initChannelSelector();
                    return;
                } else
                {
                    return;
                }
            }
        }, 0L);
    }

    @Override
    public final void onAdSuccess(final List<SpaceInfo> spaceInfos, final AdvertisementService adService)
    {
        // The list and service are captured as finals, so the deferred task hands the parent the
        // same objects it was given.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run()
            {
                if (getActivity() != null && !getActivity().isFinishing() && !isDetached())
                {
                    BarcodePayLiteFragmentOld_.super.onAdSuccess(spaceInfos, adService);
                    return;
                } else
                {
                    return;
                }
            }
        }, 0L);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // replaceNotifier returns the notifier that was current before, which is saved so it can
        // be put back. Registering between the two swaps attaches this fragment to its own
        // notifier only.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        // Restores the saved notifier so that registrations made later go where they went before
        // this onCreate.
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The parent's view is used when it supplies one. Only a null result inflates the old lite
        // layout, with attachToRoot false so the container does the attaching.
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null)
        {
            rootView = layoutinflater.inflate(OnsitePayResources.LayoutRes2.barcode_pay_lite_fragment_old, viewgroup, false);
        }
        return rootView;
    }

    @Override
    public final void onDisconnect()
    {
        // Network status callbacks are marshalled the same way, so they may arrive from any
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run()
            {
                if (getActivity() != null && !getActivity().isFinishing() && !isDetached())
                {
                    BarcodePayLiteFragmentOld_.super.onDisconnect();
                    return;
                } else
                {
                    return;
                }
            }
        }, 0L);
    }

    @Override
    public final void onGetPayChannelDone(final boolean showDialog)
    {
        // The flag is captured as a final and passed unchanged to the parent once the task runs.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run()
            {
                if (getActivity() != null && !getActivity().isFinishing() && !isDetached())
                {
                    BarcodePayLiteFragmentOld_.super.onGetPayChannelDone(showDialog);
                    return;
                } else
                {
                    return;
                }
            }
        }, 0L);
    }

    @Override
    public final void onNetworkOK()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run()
            {
                if (getActivity() != null && !getActivity().isFinishing() && !isDetached())
                {
                    BarcodePayLiteFragmentOld_.super.onNetworkOK();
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
        // The JSON parameters are captured as a final for the deferred call.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run()
            {
                if (getActivity() != null && !getActivity().isFinishing() && !isDetached())
                {
                    BarcodePayLiteFragmentOld_.super.onOpenUrl(params);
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
        // Reached from notifyViewChanged in onViewCreated, after rootView is set, so each lookup
        // goes through findViewById above. An ID absent from the layout leaves its field null.
        selectedChannelText = (TextView)hasviews.findViewById(OnsitePayResources.IdRes2.selected_channel);
        qrCodeImageView = (SizeEventImageView)hasviews.findViewById(OnsitePayResources.IdRes2.qrcode_sizeimageview);
        hintTopText = (TextView)hasviews.findViewById(OnsitePayResources.IdRes2.text_hint_top);
        shortcutChannelContainer = (ViewGroup)hasviews.findViewById(OnsitePayResources.IdRes2.shortcut_channel_container);
        barcodeMainLayout = (RelativeLayout)hasviews.findViewById(OnsitePayResources.IdRes2.barcode_main);
        memberIcon = (ImageView)hasviews.findViewById(OnsitePayResources.IdRes2.member_icon);
        qrBarContainer = (ViewGroup)hasviews.findViewById(OnsitePayResources.IdRes2.qr_bar_container);
        channelIcon = (ImageView)hasviews.findViewById(OnsitePayResources.IdRes2.channel_icon);
        displayChannelTipsView = (TextView)hasviews.findViewById(OnsitePayResources.IdRes2.display_channel_tips);
        barcodeImageView = (SizeEventImageView)hasviews.findViewById(OnsitePayResources.IdRes2.barcode_sizeimageview);
        memberText = (TextView)hasviews.findViewById(OnsitePayResources.IdRes2.member_text);
        hintLayout = (LinearLayout)hasviews.findViewById(OnsitePayResources.IdRes2.text_hint_layout);
        hintDetailText = (TextView)hasviews.findViewById(OnsitePayResources.IdRes2.text_hint_detail);
        memberContainer = (LinearLayout)hasviews.findViewById(OnsitePayResources.IdRes2.member_container);
        shortcutChannelBtn = (TextView)hasviews.findViewById(OnsitePayResources.IdRes2.shortcut_channel_btn);
        shortcutChannelIcon = (ImageView)hasviews.findViewById(OnsitePayResources.IdRes2.shortcut_channel_icon);
        barcodeText = (TextView)hasviews.findViewById(OnsitePayResources.IdRes2.barcode_text);
        titleBarAdView = (APAdvertisementView)hasviews.findViewById(OnsitePayResources.IdRes2.title_bar_ad_view);
        titleBar = (OspTitleBar)hasviews.findViewById(OnsitePayResources.IdRes2.titleBar);
        channelSwitchContainer = (ViewGroup)hasviews.findViewById(OnsitePayResources.IdRes2.channel_switch_container);
        shortcutChannelPromo = (TextView)hasviews.findViewById(OnsitePayResources.IdRes2.shortcut_channel_promo);
        // initViews runs only after every field above has been assigned.
        initViews();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        // The parent's onViewCreated runs before binding, so the fields are not yet assigned while
        // it runs.
        super.onViewCreated(view, bundle);
        notifier.notifyViewChanged(this);
    }

    @Override
    public final void refreshMenu(final String currentChannelName, final String icon)
    {
        // Both strings are captured as finals for the deferred call.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run()
            {
                if (getActivity() != null && !getActivity().isFinishing() && !isDetached())
                {
                    BarcodePayLiteFragmentOld_.super.refreshMenu(currentChannelName, icon);
                    return;
                } else
                {
                    return;
                }
            }
        }, 0L);
    }
}
