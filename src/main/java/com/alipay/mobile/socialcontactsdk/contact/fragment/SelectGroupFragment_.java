/*
 * Subclass that binds SelectGroupFragment's views and moves its work between threads. onCreate
 * registers this fragment with its own view-change notifier, onCreateView inflates the layout, and
 * onViewCreated fires the notifier so onViewChanged can look up the three views and call
 * afterViews. loadData runs the parent body on BackgroundExecutor, and its closing initListView
 * call resolves to the override here, which posts the parent body back to the UI thread. So the
 * database reads stay off the main thread while list binding happens on it. Each override first
 * checks PatchProxy with patchRedirect37.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectGroupFragment_
    extends SelectGroupFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects this fragment as a listener during onCreate and is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set in onCreateView; until then findViewById returns null.
     */
    private View rootView;

    @Override
	public final View findViewById(final int id) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect37, false, "findViewById(int)", new Class[]{Integer.TYPE}, View.class);
    	if(proxyResult.isSupported){
    		return (View) proxyResult.result;
    	}else{
	        if (rootView == null) {
	            return null;
	        }
	        return rootView.findViewById(id);
    	}
    }

	@Override
    public final void initListView() {
    	if(!PatchProxy.proxy(new Object[0], this, patchRedirect37, false, "initListView()", new Class[0], Void.TYPE).isSupported){
	        // The runnable is posted with a zero delay, so by the time it runs the fragment may
	        // have left its activity; the check below guards that case.
	        UiThreadExecutor.runTask("", new Runnable() {
				public static ChangeQuickRedirect taskRedirect;

				@Override
		        public void run() {
		            if (PatchProxy.proxy(new Object[0], this, taskRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
		                return;
		            }
		            if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
		                // Activity finishing or fragment detached (we're running in a delayed task) => do nothing
		                return;
		            }
		            // Runs the parent's binding code, which sets the adapter or the empty tip.
		            SelectGroupFragment_.super.initListView();
		        }


		    }, 0L);
    	}
    }
	@Override
    public final void loadData() {
    	if(!PatchProxy.proxy(new Object[0], this, patchRedirect37, false, "loadData()", new Class[0], Void.TYPE).isSupported){
	        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
				public static ChangeQuickRedirect taskRedirect;

				@Override
		        public void execute() {
		            if (!PatchProxy.proxy(new Object[0], this, taskRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
			            try {
			                // The parent body queries both DAOs here, off the main thread, then
			                // calls initListView, which this class sends back to the UI thread.
			                SelectGroupFragment_.super.loadData();
			            } catch (Throwable e) {
			                // Any failure is handed to the process's default uncaught-exception
			                // handler rather than disappearing inside the executor.
			                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
			            }
		            }
		        }


			});
    	}
    }
	public static ChangeQuickRedirect patchRedirect37;
	@Override
    public final void onCreate(Bundle savedInstanceState) {
    	if(!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect37, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported){
	        // The swap makes the registration in init_ land on this fragment's notifier; restoring
	        // the previous one afterwards keeps it from leaking into other objects. init_ must run
	        // between the two swaps.
	        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
	        init_(savedInstanceState);
	        super.onCreate(savedInstanceState);
	        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    	}
    }

    private void init_(Bundle savedInstanceState) {
    	if(!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect37, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported){
	        OnViewChangedNotifier.registerOnViewChangedListener(this);
    	}
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect37, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
    	if(proxyResult.isSupported){
    		return (View) proxyResult.result;
    	}else{
	        // The parent's view wins if it returns one; otherwise the chat-room layout is inflated
	        // without attaching, leaving attachment to the fragment machinery.
	        rootView = super.onCreateView(inflater, container, savedInstanceState);
	        if (rootView == null) {
	            rootView = inflater.inflate(R.layout.layout_share_select_chatroom, container, false);
	        }
	        return rootView;
    	}
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
    	if(!PatchProxy.proxy(new Object[]{hasViews}, this, patchRedirect37, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported){
	        // All three fields are assigned before afterViews, which uses titleBar immediately and
	        // the list and tip later.
	        chatRoomList = ((APListView) hasViews.findViewById(R.id.chatRoomList));
	        noChatRoomTips = ((APTextView) hasViews.findViewById(R.id.tips_no_chat_room));
	        titleBar = ((APTitleBar) hasViews.findViewById(R.id.title));
	        afterViews();
    	}
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    	if(!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect37, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported){
	        super.onViewCreated(view, savedInstanceState);
	        // Fired after the superclass call; this fragment is the registered listener, so this
	        // leads to onViewChanged and from there to afterViews.
	        onViewChangedNotifier_.notifyViewChanged(this);
    	}
    }

}
