/*
 * Runs parts of the chat-room member picker off the calling thread and binds its layout once the
 * content view is set. Chat-room creation results are posted to the UI thread and dropped if the
 * activity is already finishing. RPC requests run on a BackgroundExecutor task, and any failure is
 * passed to the thread's default uncaught exception handler. During onCreate the activity
 * registers itself with its own view-change notifier. The notifier is then restored, and each
 * setContentView overload fires the notification that looks up the fragment container and calls
 * afterView.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobilechat.biz.group.rpc.response.GroupCreateResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatRoomSelectPeopleActivity_ extends ChatRoomSelectPeopleActivity
    implements HasViews, OnViewChangedListener
{
	/**
	 * Handed to every PatchProxy.proxy check in this class; the anonymous tasks below declare
	 * their own field of the same name for their checks.
	 */
	public static ChangeQuickRedirect redirectTarget;
    /**
     * Owned by this activity. It collects the listener registered in init_ and is notified by
     * every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void handleChatRoomCreateResult(final GroupCreateResult result, final String chatType)
    {
    	// When PatchProxy reports the call as supported, the method returns here and nothing below
    	// runs; each method in this file opens with the same kind of check.
    	if (PatchProxy.proxy(new Object[] { result, chatType }, this, redirectTarget, false, "handleChatRoomCreateResult(com.alipay.mobilechat.biz.group.rpc.response.GroupCreateResult,java.lang.String)", new Class[] { GroupCreateResult.class, String.class }, void.class).isSupported) {
    		  return;
    	}
    	
        // Posts the real handling to the UI thread with an empty task id and no delay, so callers
        // on any thread can report the result.
        UiThreadExecutor.runTask("", new Runnable() {

        	public static ChangeQuickRedirect redirectTarget;

            @Override
            public final void run()
            {
            	if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], void.class).isSupported) {
            		  return;
            	}
            	
                // The result may arrive after the user has left; skipping a finishing activity
                // avoids updating a screen that is being torn down.
                if(!isFinishing())
                    ChatRoomSelectPeopleActivity_.super.handleChatRoomCreateResult(result, chatType);
            }

        }
, 0L);
    }

    @Override
    public final void sendChatRoomRpcRequest(final ArrayList<String> userIds, final String groupType)
    {
    	if (PatchProxy.proxy(new Object[] { userIds, groupType }, this, redirectTarget, false, "sendChatRoomRpcRequest(java.util.ArrayList,java.lang.String)", new Class[] { ArrayList.class, String.class }, void.class).isSupported) {
    		  return;
    	}
        // Empty id and serial with zero delay, so the task is not grouped with other tasks and
        // starts as soon as an executor thread is free.
        BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "") {

        	public static ChangeQuickRedirect redirectTarget;

            @Override
            public final void execute()
            {
            	if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "execute()", new Class[0], void.class).isSupported) {
            		  return;
            	}
            	
                try
                {
                    ChatRoomSelectPeopleActivity_.super.sendChatRoomRpcRequest(userIds, groupType);
                }
                catch(Throwable e)
                {
                    // Catching Throwable keeps the executor thread from swallowing the failure
                    // silently; it is reported as an uncaught exception of the current worker
                    // thread instead.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
;
        // Returns to the caller right away; the request itself runs inside execute on a background
        // thread.
        BackgroundExecutor.execute(task);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
    	if (PatchProxy.proxy(new Object[] { savedInstanceState }, this, redirectTarget, false, "onCreate(android.os.Bundle)", new Class[] { Bundle.class }, void.class).isSupported) {
    		  return;
    	}
    	
        // The activity's notifier is swapped in so that init_ registers this activity with it. The
        // previous notifier is put back after super.onCreate, so views created later by other code
        // do not report here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier swap, so the overridden setContentView below notifies
        // onViewChanged and afterView runs once the layout exists.
        setContentView(R.layout.fragment_container_layout);
    }

    private void init_(Bundle savedInstanceState)
    {
    	if (PatchProxy.proxy(new Object[] { savedInstanceState }, this, redirectTarget, false, "init_(android.os.Bundle)", new Class[] { Bundle.class }, void.class).isSupported) {
    		  return;
    	}
    	
        // Registers with whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void setContentView(int layoutResID)
    {
    	if (PatchProxy.proxy(new Object[] { new Integer(layoutResID) }, this, redirectTarget, false, "setContentView(int)", new Class[] { int.class }, void.class).isSupported) {
    		  return;
    	}
        super.setContentView(layoutResID);
        // Fires onViewChanged on the registered listeners only after the layout is in place, so
        // findViewById in onViewChanged can see it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
    	if (PatchProxy.proxy(new Object[] { view }, this, redirectTarget, false, "setContentView(android.view.View)", new Class[] { View.class }, void.class).isSupported) {
    		  return;
    	}
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
    	if (PatchProxy.proxy(new Object[] { view, params }, this, redirectTarget, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[] { View.class, android.view.ViewGroup.LayoutParams.class }, void.class).isSupported) {
    		  return;
    	}
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
    	if (PatchProxy.proxy(new Object[] { hasViews }, this, redirectTarget, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[] { HasViews.class }, void.class).isSupported) {
    		  return;
    	}
        // The cast assumes the layout's fragmentContainer view is an APFrameLayout; afterView is
        // called only once this field is set.
        fragmentContainer = (APFrameLayout)hasViews.findViewById(R.id.fragmentContainer);
        afterView();
    }
}
