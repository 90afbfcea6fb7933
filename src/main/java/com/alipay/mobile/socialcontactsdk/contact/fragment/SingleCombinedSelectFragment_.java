/*
 * Subclass that binds SingleCombinedSelectFragment's views and decides which thread each of
 * several parent methods runs on. The lifecycle runs onCreate, which registers this fragment on
 * its own notifier, then onCreateView, which inflates the layout, then onViewCreated, which fires
 * the notifier so onViewChanged assigns six view fields and calls afterViews. closeCursor,
 * getContactSearched and tryToRefreshData each queue the parent body as a BackgroundExecutor task
 * and return at once, with failures sent to the default uncaught-exception handler.
 * showSelectItemPopup posts the parent body to the UI thread and drops it if the fragment has left
 * its activity by then. Every override first asks PatchProxy, using patchRedirect, whether the
 * call is handled elsewhere.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingleCombinedSelectFragment_
    extends SingleCombinedSelectFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Filled by init_ during onCreate and fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set in onCreateView and read by findViewById.
     */
    private View rootView;
	/**
	 * Shared by all PatchProxy calls in this class; each inner task carries its own taskRedirect
	 * instead.
	 */
	public static ChangeQuickRedirect patchRedirect;

	@Override
	public final View findViewById(int id) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, "findViewById(int)", new Class[]{Integer.TYPE}, View.class);
    	if(proxyResult.isSupported){
    		return (View) proxyResult.result;
    	}else{
	        // Before onCreateView has run there is no view to search, so lookups yield null.
	        if (rootView == null) {
	            return null;
	        }
	        return rootView.findViewById(id);
    	}
    }

	@Override
    public final void closeCursor(final Cursor cursor) {
    	if(!PatchProxy.proxy(new Object[]{cursor}, this, patchRedirect, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported){
	        // The cursor is captured by the task and the parent's closeCursor runs later on a
	        // background thread, so this call returns before that work finishes.
	        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
				public static ChangeQuickRedirect taskRedirect;

				@Override
		        public void execute() {
		            if (!PatchProxy.proxy(new Object[0], this, taskRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
			            try {
			                SingleCombinedSelectFragment_.super.closeCursor(cursor);
			            } catch (Throwable e) {
			                // The exception is reported through the default handler, since nothing
			                // on the calling thread is still waiting for it.
			                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
			            }
		            }
		        }


		    });
    	}
    }

	@Override
    public final void getContactSearched(final String keyword) {
    	if(!PatchProxy.proxy(new Object[]{keyword}, this, patchRedirect, false, "getContactSearched(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported){
	        // Each call queues its own task with the keyword captured at call time; nothing here
	        // cancels a search queued earlier.
	        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
				public static ChangeQuickRedirect taskRedirect;

				@Override
	        	public void execute() {
		            if (!PatchProxy.proxy(new Object[0], this, taskRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
			            try {
			                // The parent's search body runs on the background thread with the
			                // captured keyword.
			                SingleCombinedSelectFragment_.super.getContactSearched(keyword);
			            } catch (Throwable e) {
			                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
			            }
		            }
		        }


		    });
    	}
    }

	@Override
    public final void onCreate(Bundle savedInstanceState) {
    	if(!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported){
	        // Swap in this fragment's notifier, register through init_, run the parent's onCreate,
	        // then restore the previous notifier; init_ has to sit inside that window.
	        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
	        init_(savedInstanceState);
	        super.onCreate(savedInstanceState);
	        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    	}
    }

    private void init_(Bundle savedInstanceState) {
    	if(!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported){
	        OnViewChangedNotifier.registerOnViewChangedListener(this);
    	}
    }

	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
    	if(proxyResult.isSupported){
    		return (View) proxyResult.result;
    	}else{
	        // A view from the parent is kept; only a null return falls back to inflating
	        // single_friend_select, unattached to the container.
	        rootView = super.onCreateView(inflater, container, savedInstanceState);
	        if (rootView == null) {
	            rootView = inflater.inflate(R.layout.single_friend_select, container, false);
	        }
	        return rootView;
    	}
    }

	@Override
    public final void onViewChanged(HasViews hasViews) {
    	if(!PatchProxy.proxy(new Object[]{hasViews}, this, patchRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported){
	        // Views are resolved from rootView by id; any id missing from the layout leaves its
	        // field null.
	        emptyResultsLayout = ((APRelativeLayout) hasViews.findViewById(R.id.emptyResults));
	        titleBar = ((APTitleBar) hasViews.findViewById(R.id.title_name));
	        accountContactsList = ((APListView) hasViews.findViewById(R.id.account_contacts_list));
	        lettersBladeView = ((CustomBladeView) hasViews.findViewById(R.id.contacts_letters_list));
	        emptyAccountText = ((APTextView) hasViews.findViewById(R.id.emptyAccountContent));
	        searchInputBox = ((AUSearchInputBox) hasViews.findViewById(R.id.searchBar));
	        // Called only after all six fields are assigned, so afterViews can use any of them.
	        afterViews();
    	}
    }

	@Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    	if(!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported){
	        super.onViewCreated(view, savedInstanceState);
	        // Triggers onViewChanged on this fragment, which is the listener that init_
	        // registered.
	        onViewChangedNotifier_.notifyViewChanged(this);
    	}
    }

	@Override
    public final void showSelectItemPopup(final List<ContactAccount> accounts) {
    	if(!PatchProxy.proxy(new Object[]{accounts}, this, patchRedirect, false, "showSelectItemPopup(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported){
	        // The accounts list is captured by reference and read when the UI task runs, so
	        // changes made to it before then will be seen.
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
		            // Reached only when the fragment still has a live, attached activity.
		            SingleCombinedSelectFragment_.super.showSelectItemPopup(accounts);
		        }


		    }, 0L);
    	}
    }

	@Override
    public final void tryToRefreshData() {
    	if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "tryToRefreshData()", new Class[0], Void.TYPE).isSupported){
	        // Queued like the other background calls; this method returns before the parent's
	        // refresh has run.
	        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
				public static ChangeQuickRedirect taskRedirect;

				@Override
		        public void execute() {
		            if (!PatchProxy.proxy(new Object[0], this, taskRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
			            try {
			                // Runs the parent's refresh logic on the background thread.
			                SingleCombinedSelectFragment_.super.tryToRefreshData();
			            } catch (Throwable e) {
			                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
			            }
		            }
		        }
		    });
    	}
    }

}
