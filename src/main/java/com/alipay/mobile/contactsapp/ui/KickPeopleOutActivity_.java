/*
 * Subclass that puts KickPeopleOutActivity's annotations into effect: kickOutMember, stopQrcode
 * and stopShareCode are re-routed to BackgroundExecutor tasks that run the superclass bodies, and
 * setting the content view triggers setupFromIntent. onCreate registers this activity with its own
 * notifier while the superclass onCreate runs, restores the previous notifier, then sets the
 * annotated layout. Each setContentView overload notifies the listener, which reaches
 * onViewChanged and then setupFromIntent.
 */
package com.alipay.mobile.contactsapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KickPeopleOutActivity_
    extends KickPeopleOutActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in onCreate and is notified by every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Runs the superclass body off the calling thread; any throwable, including the rethrown
     * RpcException, is handed to the default uncaught exception handler.
     */
    @Override
    public void kickOutMember(final ContactAccount account) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    KickPeopleOutActivity_.super.kickOutMember(account);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public void stopQrcode() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    KickPeopleOutActivity_.super.stopQrcode();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public void stopShareCode() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    KickPeopleOutActivity_.super.stopShareCode();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the registration below land in
        // onViewChangedNotifier_; the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires the notifier, which runs setupFromIntent after the views
        // exist.
        setContentView(R.layout.layout_kick_people_out);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setupFromIntent();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call of any overload notifies, so setupFromIntent runs again every time the content
        // view is set.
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

}
