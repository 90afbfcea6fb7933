/*
 * Subclass that binds SingleFriendSelectFragment's views and moves its closeCursor work onto a
 * background thread. onCreate registers this fragment on its own view-change notifier,
 * onCreateView inflates single_friend_select when the parent returns no view, and onViewCreated
 * fires the notifier. That leads to onViewChanged, which assigns six view fields before calling
 * afterViews. findViewById searches only the stored root view and gives null before it exists.
 * Each override first checks PatchProxy with patchRedirect and skips its own body when the call is
 * reported as handled.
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
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingleFriendSelectFragment_
    extends SingleFriendSelectFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this fragment as its listener once init_ has run inside onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Stays null until onCreateView runs.
     */
    private View rootView;
	public static ChangeQuickRedirect patchRedirect;

	@Override
    public final void closeCursor(final Cursor cursor) {
    	if(!PatchProxy.proxy(new Object[]{cursor}, this, patchRedirect, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported){
	        // The task captures the cursor and runs the parent's closeCursor later on a background
	        // thread, so the caller gets control back before that happens.
	        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
				public static ChangeQuickRedirect taskRedirect;

				@Override
		        public void execute() {
		            if (!PatchProxy.proxy(new Object[0], this, taskRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
			            try {
			                SingleFriendSelectFragment_.super.closeCursor(cursor);
			            } catch (Throwable e) {
			                // Failures from the parent body go to the default uncaught-exception
			                // handler instead of being lost in the executor.
			                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
			            }
		            }
		        }


		    });
    	}
    }

	@Override
	public final View findViewById(int id) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, "findViewById(int)", new Class[]{Integer.TYPE}, View.class);
    	if(proxyResult.isSupported){
    		return (View) proxyResult.result;
    	}else{
	        // Lookups made before onCreateView has run return null instead of failing.
	        if (rootView == null) {
	            return null;
	        }
	        return rootView.findViewById(id);
    	}
    }

	@Override
    public final void onCreate(Bundle savedInstanceState) {
    	if(!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported){
	        // Registration in init_ must happen while this fragment's notifier is installed, and
	        // the earlier notifier is restored after the parent's onCreate.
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
	        // A parent-supplied view takes precedence over inflating the default layout.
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
	        // Every field is assigned from rootView by id before afterViews runs; an id absent
	        // from the layout leaves its field null.
	        mLetters = ((CustomBladeView) hasViews.findViewById(R.id.contacts_letters_list));
	        mEmptyView = ((APRelativeLayout) hasViews.findViewById(R.id.emptyResults));
	        mSearchBar = ((AUSearchInputBox) hasViews.findViewById(R.id.searchBar));
	        mListView = ((APListView) hasViews.findViewById(R.id.account_contacts_list));
	        mEmptyContentText = ((APTextView) hasViews.findViewById(R.id.emptyAccountContent));
	        mTitleBar = ((APTitleBar) hasViews.findViewById(R.id.title_name));
	        // Runs once per view creation, immediately after the fields above are filled.
	        afterViews();
    	}
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    	if(!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported){
	        super.onViewCreated(view, savedInstanceState);
	        // Fired after the parent's onViewCreated, which is how onViewChanged and afterViews
	        // get called.
	        onViewChangedNotifier_.notifyViewChanged(this);
    	}
    }

}
