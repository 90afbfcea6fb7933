/*
 * Wires the views and threads for ChatRoomTypeActivity. onCreate lets the parent run with this
 * class's notifier installed, then sets the layout. Each setContentView call fires onViewChanged,
 * which binds the list view and calls init. preCheckAndCreate and loadStages run the parent's code
 * on BackgroundExecutor and pass any Throwable to the default uncaught exception handler.
 * createChatRoom is posted to the UI thread and skipped if the activity is finishing.
 */
package com.alipay.mobile.contactsapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.socialcontactsdk.contact.model.AppExtra;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatRoomTypeActivity_
    extends ChatRoomTypeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void preCheckAndCreate(final App app, final AppExtra appExtra) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    // An RpcException rethrown by the parent ends up at the default uncaught
                    // exception handler.
                    ChatRoomTypeActivity_.super.preCheckAndCreate(app, appExtra);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void loadStages() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    ChatRoomTypeActivity_.super.loadStages();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void createChatRoom(final App app, final AppExtra appExtra) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                // Checked when the task runs, so a room is not created after the activity has
                // begun finishing.
                if (!isFinishing()) {
                    ChatRoomTypeActivity_.super.createChatRoom(app, appExtra);
                }
            }

        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration below and any made during
        // super.onCreate attach to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers notifyViewChanged, which leads to onViewChanged and then to init.
        setContentView(R.layout.layout_chatroom_type);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The list view must be bound before init, which sets its click listener.
        typeListView = ((APListView) hasViews.findViewById(R.id.groupTypeList));
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant runs onViewChanged again, so init, along with its observer
        // registration, runs once per call.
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
