/*
 * Wraps four BillQueryAuthFragment methods so that each runs on a suitable thread.
 * loadFormFromServer and sendCode are handed to a background executor. renderBody and
 * afterSendCode are posted to the UI thread and skipped if the host activity is gone or finishing,
 * or if the fragment is detached. It also keeps the view returned by onCreateView so findViewById
 * can search it, and routes view-change notifications through its own notifier, which fires once
 * the view exists.
 */
package com.alipay.ccrapp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardBillQueryFormRespVO;
import com.alipay.mobile.commonui.widget.SendResultCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BillQueryAuthFragment_ extends BillQueryAuthFragment implements HasViews
{
    /**
     * Set only in onCreateView; before that, findViewById returns null for every id.
     */
    private View rootView;
    /**
     * Collects listeners registered while onCreate runs and notifies them from onViewCreated.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void afterSendCode(final SendResultCallback sendResultCallback, final boolean isSuccess)
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public final void run()
            {
                // The task may run after the user has left the screen, so the superclass method is
                // called only while the activity is alive and the fragment is still attached;
                // otherwise the call is silently dropped.
                if ((BillQueryAuthFragment_.this.getActivity() != null) && (!BillQueryAuthFragment_.this.getActivity().isFinishing()) && (!BillQueryAuthFragment_.this.isDetached()))
                    BillQueryAuthFragment_.super.afterSendCode(sendResultCallback, isSuccess);
            }
        }
        , 0L);
    }

    @Override
    public final View findViewById(int id)
    {
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final void loadFormFromServer(final String certNo)
    {
        // The superclass call runs off the UI thread, so this method returns at once, and any UI
        // work must be posted back, as renderBody is.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    BillQueryAuthFragment_.super.loadFormFromServer(certNo);
                    return;
                }
                catch (Throwable throwable)
                {
                    // Any failure, including errors, goes to the process-wide default handler
                    // instead of dying quietly on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Installs this fragment's notifier for the duration of super.onCreate so that
        // registrations made there land in it, then restores the previous notifier so nothing else
        // is affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        return this.rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Called after super so listeners see a fully created view.
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void renderBody(final GetCreditCardBillQueryFormRespVO getCreditCardBillQueryFormRespVO)
    {
        // Same UI-thread hop and liveness check as afterSendCode.
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public final void run()
            {
                if ((BillQueryAuthFragment_.this.getActivity() != null) && (!BillQueryAuthFragment_.this.getActivity().isFinishing()) && (!BillQueryAuthFragment_.this.isDetached()))
                    BillQueryAuthFragment_.super.renderBody(getCreditCardBillQueryFormRespVO);
            }
        }
        , 0L);
    }

    @Override
    public final void sendCode(final SendResultCallback sendResultCallback)
    {
        // Same background hand-off as loadFormFromServer; callers must not assume the code has
        // been sent when this returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    BillQueryAuthFragment_.super.sendCode(sendResultCallback);
                    return;
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }
}
