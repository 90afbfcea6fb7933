/*
 * Generated subclass that supplies FrontPayChannelFragment's annotation behavior. During onCreate
 * it installs its own view notifier and registers itself. When onViewCreated fires, it binds the
 * two text views by id and then calls initView. It runs queryDefaultTransferInChannel on the
 * background executor and posts each render method to the UI thread. The base render runs only
 * while the activity exists, is not finishing, and the fragment is not detached. This class, not
 * the base, must be instantiated for that threading to apply.
 */
package com.alipay.android.phone.personalapp.socialpayee.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.mobile.commonui.widget.APTextView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FrontPayChannelFragment_
    extends FrontPayChannelFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView has produced a root.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored afterwards, so only registrations made during this
        // onCreate go to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The base Fragment returns no view by default, so the annotated layout is inflated
        // instead.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.front_paychannle_layout, container, false);
        }
        return rootView;
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        modifyChannelText = ((APTextView) hasViews.findViewById(R.id.frontpay_modifyChannel));
        payChannelText = ((APTextView) hasViews.findViewById(R.id.frontpay_payChannel));
        initView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, which triggers onViewChanged and then initView.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void queryDefaultTransferInChannel(final String productName, final String productSubName, final String amount) {
        // Runs the base query off the main thread. Any throwable goes to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    FrontPayChannelFragment_.super.queryDefaultTransferInChannel(productName, productSubName, amount);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void renderAccountPay() {
        // Posts with no delay.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                // Skips the render once the screen is gone, so views of a finishing or detached
                // fragment are not touched.
                if ((getActivity()!= null)&&(!getActivity().isFinishing())&&(!isDetached())){
                    FrontPayChannelFragment_.super.renderAccountPay();
                }
            }
        }, 0L);
    }

    @Override
    public final void renderAddCard() {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                if ((getActivity()!= null)&&(!getActivity().isFinishing())&&(!isDetached())){
                    FrontPayChannelFragment_.super.renderAddCard();
                }
            }
        }, 0L);
    }

    @Override
    public final void renderBankPay() {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                if ((getActivity()!= null)&&(!getActivity().isFinishing())&&(!isDetached())){
                    FrontPayChannelFragment_.super.renderBankPay();
                }
            }
        }, 0L);
    }

    @Override
    public final void renderChannelError() {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                if ((getActivity()!= null)&&(!getActivity().isFinishing())&&(!isDetached())){
                    FrontPayChannelFragment_.super.renderChannelError();
                }
            }
        }, 0L);
    }

}
