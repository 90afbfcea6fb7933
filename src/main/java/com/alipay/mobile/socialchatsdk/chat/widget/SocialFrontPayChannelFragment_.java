/*
 * Extends SocialFrontPayChannelFragment to supply its view, bind its four widgets and move some of
 * its calls onto other threads. onCreate swaps this instance's notifier in while init_ registers
 * the fragment as a listener, and then restores the previous one. onCreateView stores rootView,
 * and onViewCreated fires the notifier, which calls onViewChanged to look up the widgets and run
 * initView. queryDefaultTransferInChannel runs the superclass method on a background executor,
 * while the render methods and selectChannel post theirs to the UI thread. Every method, inner
 * ones included, first calls PatchProxy.proxy and skips its own body when the result reports
 * isSupported.
 */
package com.alipay.mobile.socialchatsdk.chat.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.socialchatsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SocialFrontPayChannelFragment_ extends SocialFrontPayChannelFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Set only by onCreateView; until then findViewById returns null, so widget lookups made
     * before the view exists find nothing.
     */
    private View rootView;

    /**
     * Per-instance notifier; onCreate makes it current while init_ registers this fragment, and
     * onViewCreated later fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
        new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false,
                "findViewById(int)", new Class[]{Integer.TYPE},View.class);
        // Lookups go through rootView rather than the activity, so only views in this fragment's
        // own layout are found.
        return proxyResult.isSupported ? (View)proxyResult.result : (rootView == null ? null : rootView.findViewById(id));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "onCreate(android.os.Bundle)", new Class[]{Bundle.class},Void.TYPE).isSupported) {
            // Swap, register, restore: init_ registers this fragment on whichever notifier is
            // current, so installing onViewChangedNotifier_ first ties the registration to this
            // instance, and restoring previousNotifier_ afterwards leaves the shared current
            // notifier as it was. init_ runs before super.onCreate.
            OnViewChangedNotifier previousNotifier_ =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            init_(savedInstanceState);
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }

    }

    private void init_(Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "init_(android.os.Bundle)", new Class[]{Bundle.class},Void.TYPE);
        if(!proxyResult.isSupported){
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, savedInstanceState}, this, changeQuickRedirect, false,
                "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},View.class);
        if(proxyResult.isSupported){
            return (View) proxyResult.result;
        }else{
            // The superclass view takes precedence; the layout is inflated only when it returns
            // null, with attachToRoot false because the fragment manager adds the returned view to
            // the container itself.
            rootView = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
            if (rootView == null) {
                rootView = layoutInflater.inflate(R.layout.social_front_paychannle_layout, viewGroup, false);
            }
            return rootView;
        }


    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        if (!PatchProxy.proxy(new Object[]{hasViews}, this, changeQuickRedirect, false,
                "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class},Void.TYPE).isSupported) {
            // A missing id leaves the field null, and a view of another type makes the cast throw;
            // initView runs only after all four fields are assigned, so it can rely on them.
            detailLayout = ((APLinearLayout) hasViews.findViewById(R.id.frontpay_channelDetailLayout));
            loadingBar = ((APProgressBar) hasViews.findViewById(R.id.pay_channel_loading));
            payChannelText = ((APTextView) hasViews.findViewById(R.id.frontpay_payChannel));
            modifyChannelText = ((APTextView) hasViews.findViewById(R.id.frontpay_modifyChannel));
            initView();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false,
                "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class},Void.TYPE).isSupported) {
            // The superclass runs before the notifier fires, and rootView is already set by
            // onCreateView, so onViewChanged's lookups through this fragment succeed.
            super.onViewCreated(view, savedInstanceState);
            onViewChangedNotifier_.notifyViewChanged(this);
        }

    }

    @Override
    public final void queryDefaultTransferInChannel(final boolean queryCash, final double cashValue) {
        // The boolean travels in the argument array boxed as a Byte of 1 or 0, and the double is
        // autoboxed.
        if (!PatchProxy.proxy(new Object[]{new Byte(queryCash ? (byte) 1 : (byte) 0), cashValue}, this, changeQuickRedirect, false,
                "queryDefaultTransferInChannel(boolean,double)", new Class[]{Boolean.TYPE, Double.TYPE},Void.TYPE).isSupported) {
            // Returns at once; the superclass query runs later on a background thread, so anything
            // it updates on screen has to go through the UI-thread methods below.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0],
                            Void.TYPE).isSupported) {
                        try {
                            SocialFrontPayChannelFragment_.super.queryDefaultTransferInChannel(queryCash, cashValue);
                        } catch (Throwable e) {
                            // A failure in the background query is handed to the default
                            // uncaught-exception handler for the worker thread instead of being
                            // lost inside the executor.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }

    }

    @Override
    public final void renderAccountPay() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "renderAccountPay()", new Class[0],
                Void.TYPE).isSupported) {
            // Posted with no delay to the UI thread, so this is safe to call from the background
            // query.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                            Void.TYPE).isSupported && (getActivity() != null && !getActivity().isFinishing() && !isDetached())) {
                        SocialFrontPayChannelFragment_.super.renderAccountPay();
                    }
                }
            }, 0L);
        }
    }

    @Override
    public final void renderAddCard() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "renderAddCard()", new Class[0],
                Void.TYPE).isSupported) {
            // Same UI-thread posting and lifecycle guard as renderAccountPay; only the superclass
            // method called differs.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                            Void.TYPE).isSupported && (getActivity() != null && !getActivity().isFinishing() && !isDetached())) {
                        SocialFrontPayChannelFragment_.super.renderAddCard();
                    }
                }
            }, 0L);
        }
    }

    @Override
    public final void renderBankPay() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "renderBankPay()", new Class[0],
                Void.TYPE).isSupported) {
            // Same UI-thread posting and lifecycle guard as renderAccountPay.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                            Void.TYPE).isSupported && (getActivity() != null && !getActivity().isFinishing() && !isDetached())) {
                        SocialFrontPayChannelFragment_.super.renderBankPay();
                    }
                }
            }, 0L);
        }
    }

    @Override
    public final void renderChannelError() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "renderChannelError()", new Class[0],
                Void.TYPE).isSupported) {
            // Same pattern as the other render methods: the error state is drawn on the UI thread
            // only while the fragment is still attached to a live activity.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                            Void.TYPE).isSupported && (getActivity() != null && !getActivity().isFinishing() && !isDetached())) {
                        SocialFrontPayChannelFragment_.super.renderChannelError();
                    }
                }
            }, 0L);
        }
    }

    @Override
    public final void selectChannel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "selectChannel()", new Class[0],
                Void.TYPE).isSupported) {
            // selectChannel follows the same rule, so the superclass method always runs on the UI
            // thread and is skipped once the screen is going away.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                            Void.TYPE).isSupported && (getActivity() != null && !getActivity().isFinishing() && !isDetached())) {
                        SocialFrontPayChannelFragment_.super.selectChannel();
                    }
                }
            }, 0L);
        }
    }
    /**
     * Class-level redirect field passed to every PatchProxy.proxy call in the outer class; each
     * anonymous task and runnable declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

}
