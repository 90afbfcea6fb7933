/*
 * Subclass that moves five of the parent activity's methods onto other threads and binds its
 * views. closeCursor, getContactSearched, loadData and deleMember each wrap the parent call in a
 * BackgroundExecutor task and return at once, while refreshListUi is posted to the UI thread.
 * onCreate makes viewChangedNotifier current while the parent creates, then sets the
 * discussion_member_list layout; each setContentView variant fires the notifier, which calls
 * onViewChanged to fill the view fields and run initView. Each method first asks PatchProxy.proxy
 * and skips its own body when the result reports isSupported.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscussionMembersActivity_ extends DiscussionMembersActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Read by the PatchProxy.proxy calls in this class's own methods; the anonymous tasks below hold
   * separate static fields of the same name.
   */
  public static ChangeQuickRedirect redirectTarget;

  /**
   * Owned by this instance: init_ registers the activity on it while it is the current notifier,
   * and each setContentView variant fires it afterwards.
   */
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public final void closeCursor(final Cursor cursor)
  {
	  if (!PatchProxy.proxy(new Object[] { cursor }, this, redirectTarget, false, "closeCursor(android.database.Cursor)",
			  new Class[] { Cursor.class }, Void.TYPE).isSupported) {
		  // The parent closeCursor runs on the background executor, so this returns before the
		  // cursor is closed. Any throwable goes to the default uncaught handler instead of being
		  // lost in the executor.
		  BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "") {

			  public static ChangeQuickRedirect redirectTarget;

			  @Override
			  public void execute() {
				  if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, 
						  "execute()", new Class[0], Void.TYPE).isSupported)
					  try {
						  DiscussionMembersActivity_.super.closeCursor(cursor);
						  return;
					  } catch (Throwable throwable) {
						  Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
								  throwable);
					  }
			  }
		  };
		  BackgroundExecutor.execute(task);
	  }
  }

  /**
   * Returns before the parent search has run, so callers cannot rely on its effects being done
   * when this method returns.
   */
  @Override
  public final void getContactSearched(final String keyword)
  {
	  if (!PatchProxy.proxy(new Object[] { keyword }, this, redirectTarget, false, "getContactSearched(java.lang.String)",
			  new Class[] { String.class }, Void.TYPE).isSupported) {
		  BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "") {

			  public static ChangeQuickRedirect redirectTarget;

			  @Override
			  public void execute() {
				  if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, 
						  "execute()", new Class[0], Void.TYPE).isSupported)
					  try {
						  DiscussionMembersActivity_.super.getContactSearched(keyword);
						  return;
					  } catch (Throwable throwable) {
						  Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
								  throwable);
					  }
			  }
		  };
		  BackgroundExecutor.execute(task);
	  }
  }

  @Override
  public final void loadData(final boolean refresh)
  {
	  // The boolean goes to the proxy boxed as a Byte, 1 for true and 0 for false, matching the
	  // Boolean.TYPE given in the signature array beside it.
	  if (!PatchProxy.proxy(new Object[] { new Byte(refresh ? (byte) 1 : (byte) 0) }, this, redirectTarget, false, "loadData(boolean)",
			  new Class[] { Boolean.TYPE }, Void.TYPE).isSupported) {
		  // refresh is final so the task can still read it after loadData has returned.
		  BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "") {

			  public static ChangeQuickRedirect redirectTarget;

			  @Override
			  public void execute() {
				  if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, 
						  "execute()", new Class[0], Void.TYPE).isSupported)
					  try {
						  DiscussionMembersActivity_.super.loadData(refresh);
						  return;
					  } catch (Throwable throwable) {
						  Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
								  throwable);
					  }
			  }
		  };
		  BackgroundExecutor.execute(task);
	  }
  }

  /**
   * Posted to the UI thread with zero delay rather than to the background executor; the call
   * returns before the parent method runs.
   */
  @Override
  public final void refreshListUi()
  {
	  if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "refreshListUi()", new Class[0], Void.TYPE).isSupported) {
		  Runnable task = new Runnable() {

			  public static ChangeQuickRedirect redirectTarget;

			  @Override
			  public void run() {
				  // By the time the runnable runs the activity may be finishing, and in that case
				  // the parent refresh is skipped.
				  if ((!PatchProxy.proxy(new Object[0], this, redirectTarget, false, 
						  "run()", new Class[0], Void.TYPE).isSupported) &&
						  (!DiscussionMembersActivity_.this.isFinishing()))
					  DiscussionMembersActivity_.super.refreshListUi();
			  }
		  };
		  UiThreadExecutor.runTask("", task, 0L);
	  }
  }

  /**
   * Removal runs on the background executor; a throwable from the parent call goes to the default
   * uncaught handler after this method has already returned.
   */
  @Override
  public final void deleMember(final DiscussionAccount account)
  {
	  if (!PatchProxy.proxy(new Object[] { account }, this, redirectTarget, false,
			  "deleMember(com.alipay.mobile.framework.service.ext.contact.DiscussionAccount)",
			  new Class[] { DiscussionAccount.class }, Void.TYPE).isSupported) {
		  BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "") {

			  public static ChangeQuickRedirect redirectTarget;

			  @Override
			  public void execute() {
				  if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, 
						  "execute()", new Class[0], Void.TYPE).isSupported)
					  try {
						  DiscussionMembersActivity_.super.deleMember(account);
						  return;
					  } catch (Throwable throwable) {
						  Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
								  throwable);
					  }
			  }
		  };
		  BackgroundExecutor.execute(task);
	  }
  }

  @Override
  public final void onCreate(Bundle bundle)
  {
	  if (!PatchProxy.proxy(new Object[] { bundle }, this, redirectTarget, false, "onCreate(android.os.Bundle)",
			  new Class[] { Bundle.class }, Void.TYPE).isSupported) {
		  // Makes this instance's notifier the current one, so init_ registers the activity on it
		  // and not on whatever notifier was current before.
		  OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
		  init_(bundle);
		  super.onCreate(bundle);
		  // Restores the notifier that was current before; the registration made by init_ stays on
		  // viewChangedNotifier.
		  OnViewChangedNotifier.replaceNotifier(previousNotifier);
		  // Setting the layout fires viewChangedNotifier, which reaches onViewChanged; the view
		  // fields stay null until this call has run.
		  setContentView(R.layout.discussion_member_list);
	  }
  }

  /**
   * Called only from onCreate while viewChangedNotifier is current, so the registration lands on
   * it.
   */
  private void init_(Bundle bundle)
  {
	  if (!PatchProxy.proxy(new Object[] { bundle }, this, redirectTarget, false, "init_(android.os.Bundle)",
			  new Class[] { Bundle.class }, Void.TYPE).isSupported) {
		  OnViewChangedNotifier.registerOnViewChangedListener(this);
	  }
  }

  /**
   * findViewById gives null when the layout lacks an id, and the cast keeps that null; initView
   * runs only after all five fields are assigned.
   */
  @Override
  public final void onViewChanged(HasViews views)
  {
	  if (!PatchProxy.proxy(new Object[] { views }, this, redirectTarget, 
			  false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[] { HasViews.class }, Void.TYPE).isSupported) {
		  this.emptyLayout = ((APRelativeLayout)views.findViewById(R.id.emptyResults));
		  this.mDiscussionMembersList = ((APListView)views.findViewById(R.id.dc_members_list));
		  this.letterBlade = ((CustomBladeView)views.findViewById(R.id.dc_letters_list));
		  this.searchBar = ((AUSearchInputBox)views.findViewById(R.id.searchBar));
		  this.emptyText = ((APTextView)views.findViewById(R.id.emptyAccountContent));
		  initView();
	  }
  }

  /**
   * Every setContentView variant notifies after the super call, so onViewChanged looks up views in
   * the layout that was just set.
   */
  @Override
  public final void setContentView(int layoutResId)
  {
	  if (!PatchProxy.proxy(new Object[] { new Integer(layoutResId) }, this, redirectTarget, false, "setContentView(int)", new Class[] { Integer.TYPE }, Void.TYPE).isSupported) {
		  super.setContentView(layoutResId);
		  this.viewChangedNotifier.notifyViewChanged(this);
	  }
  }

  @Override
  public final void setContentView(View view)
  {
	  if (!PatchProxy.proxy(new Object[] { view }, this, redirectTarget, false, "setContentView(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
		  super.setContentView(view);
		  this.viewChangedNotifier.notifyViewChanged(this);
	  }
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams layoutParams)
  {
	  if (!PatchProxy.proxy(new Object[] { view, layoutParams }, this, redirectTarget, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)",
			  new Class[] { View.class, ViewGroup.LayoutParams.class }, Void.TYPE).isSupported) {
		  super.setContentView(view, layoutParams);
		  this.viewChangedNotifier.notifyViewChanged(this);
	  }
  }
}
