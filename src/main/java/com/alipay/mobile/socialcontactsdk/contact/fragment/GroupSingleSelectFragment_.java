/*
 * Wraps GroupSingleSelectFragment so its cursor, search and data-loading work runs on
 * BackgroundExecutor and its list refresh and item selection run on the UI thread. It also binds
 * the layout's search bar, title bar and list view into the parent's fields. onCreate registers
 * the fragment with its own OnViewChangedNotifier, onCreateView stores the root view, and
 * onViewCreated fires that notifier, which calls onViewChanged to bind the views and then
 * afterViews. Every method, including each inner task, first calls PatchProxy.proxy and returns
 * early, with its result where there is one, whenever isSupported is true.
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
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupSingleSelectFragment_ extends GroupSingleSelectFragment implements HasViews, OnViewChangedListener {
   /**
    * Passed as the redirect argument to each PatchProxy.proxy call made by this class.
    */
   public static ChangeQuickRedirect patchRedirect;
  /**
   * Set only in onCreateView, so it is null before the view exists and findViewById returns null
   * until then.
   */
  private View rootView;
  /**
   * Owned by this instance: it receives the registration made in onCreate and is fired once from
   * onViewCreated.
   */
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public final View findViewById(int paramInt) {
    PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { Integer.valueOf(paramInt) }, this, patchRedirect, false, "findViewById(int)", new Class[] { Integer.TYPE }, View.class);
    if (localPatchProxyResult.isSupported) {
      return (View)localPatchProxyResult.result;
    }
    // Guards lookups made before onCreateView has stored a root view, returning null instead of
    // throwing.
    if (this.rootView == null)
      return null;
    return this.rootView.findViewById(paramInt);
  }

  @Override
  public final void closeCursor(final Cursor paramCursor)
  {
    if (PatchProxy.proxy(new Object[] { paramCursor }, this, patchRedirect, false, "closeCursor(android.database.Cursor)", new Class[] { Cursor.class }, Void.TYPE).isSupported)
    {
      return;
    }
    // Hands the parent's closeCursor to a background task, so the calling thread does not wait for
    // the cursor to close.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public static ChangeQuickRedirect patchRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          // Calling the parent through super is required, because calling closeCursor on this
          // would enter this override again and queue tasks without end.
          GroupSingleSelectFragment_.super.closeCursor(paramCursor);
          return;
        } catch (Throwable localThrowable) {
          // Any failure in the parent's work is passed to the thread's default uncaught-exception
          // handler rather than being lost inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public final void getContactSerched(final String paramString)
  {
    if (PatchProxy.proxy(new Object[] { paramString }, this, patchRedirect, false, "getContactSerched(java.lang.String)", new Class[] { String.class }, Void.TYPE).isSupported)
    {
      return;
    }
    // The search text is captured as a final parameter, so each call queues its own task with its
    // own string.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public static ChangeQuickRedirect patchRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          GroupSingleSelectFragment_.super.getContactSerched(paramString);
          return;
        } catch (Throwable localThrowable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    if (PatchProxy.proxy(new Object[] { paramBundle }, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[] { Bundle.class }, Void.TYPE).isSupported)
    {
      return;
    }
    // replaceNotifier makes this instance's notifier the current one and returns the previous
    // notifier, which is put back once onCreate finishes.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
    // inlined init_: register for view injection unless patched
    if (!PatchProxy.proxy(new Object[] { paramBundle }, this, patchRedirect, false, "init_(android.os.Bundle)", new Class[] { Bundle.class }, Void.TYPE).isSupported) {
      // Registering here, while this notifier is current, is what later routes notifyViewChanged
      // to onViewChanged.
      OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
    // super.onCreate runs before the old notifier is restored, so any listeners the parent
    // registers also go to this fragment's notifier.
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramLayoutInflater, paramViewGroup, paramBundle }, this, patchRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class);
    if (localPatchProxyResult.isSupported) {
      return (View)localPatchProxyResult.result;
    }
    // The parent may supply its own view; group_single_select is inflated only when the parent
    // returns null, and attachToRoot is false so the container is not attached here.
    this.rootView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    if (this.rootView == null)
      this.rootView = paramLayoutInflater.inflate(R.layout.group_single_select, paramViewGroup, false);
    return this.rootView;
  }

  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    if (PatchProxy.proxy(new Object[] { paramHasViews }, this, patchRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[] { HasViews.class }, Void.TYPE).isSupported)
      return;
    // Each lookup goes through the HasViews findViewById, which is this fragment's rootView; an id
    // missing from the layout leaves that field null.
    this.searchBar = ((AUSearchInputBox)paramHasViews.findViewById(R.id.searchBar));
    this.titleBar = ((APTitleBar)paramHasViews.findViewById(R.id.title_name));
    this.listView = ((APListView)paramHasViews.findViewById(R.id.account_contacts_list));
    // afterViews runs only after all three fields have been assigned, so it can use them.
    afterViews();
  }

  @Override
  public final void onViewCreated(View paramView, Bundle paramBundle)
  {
    if (PatchProxy.proxy(new Object[] { paramView, paramBundle }, this, patchRedirect, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[] { View.class, Bundle.class }, Void.TYPE).isSupported)
    {
      return;
    }
    super.onViewCreated(paramView, paramBundle);
    // The notifier fires after the parent's onViewCreated, so view binding and afterViews follow
    // the parent's own setup.
    this.viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public final void prepareDataSource()
  {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "prepareDataSource()", new Class[0], Void.TYPE).isSupported)
    {
      return;
    }
    // Data preparation goes to a background task, so onCreate and other callers on the UI thread
    // are not blocked by the query.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public static ChangeQuickRedirect patchRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          GroupSingleSelectFragment_.super.prepareDataSource();
          return;
        } catch (Throwable localThrowable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public final void refreshListUi(final Cursor paramCursor, final boolean paramBoolean)
  {
    // The boolean is passed to the proxy as a Byte, for example true becomes 1 and false becomes
    // 0, while Boolean.TYPE is given as its declared type.
    if (PatchProxy.proxy(new Object[] { paramCursor, new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, "refreshListUi(android.database.Cursor,boolean)", new Class[] { Cursor.class, Boolean.TYPE }, Void.TYPE).isSupported)
    {
      return;
    }
    // The refresh is posted to the UI thread with no delay, because background work such as
    // prepareDataSource may produce the cursor.
    UiThreadExecutor.runTask("", new Runnable()
    {
      public static ChangeQuickRedirect patchRedirect;
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        // The posted work can run after the screen is gone, so the parent is called only when the
        // activity exists, is not finishing and the fragment is not detached.
        if ((GroupSingleSelectFragment_.this.getActivity() == null) || (GroupSingleSelectFragment_.this.getActivity().isFinishing()) || (GroupSingleSelectFragment_.this.isDetached()))
          return;
        GroupSingleSelectFragment_.super.refreshListUi(paramCursor, paramBoolean);
      }
    }
    , 0L);
  }

  @Override
  public final void selectItem(final ContactAccount paramContactAccount)
  {
    if (PatchProxy.proxy(new Object[] { paramContactAccount }, this, patchRedirect, false, "selectItem(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[] { ContactAccount.class }, Void.TYPE).isSupported)
    {
      return;
    }
    // Selection is also moved to the UI thread, because the parent's selectItem can be reached
    // from background results.
    UiThreadExecutor.runTask("", new Runnable()
    {
      public static ChangeQuickRedirect patchRedirect;
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        // The same lifecycle check as in refreshListUi stops a selection from acting on a finished
        // activity or a detached fragment.
        if ((GroupSingleSelectFragment_.this.getActivity() == null) || (GroupSingleSelectFragment_.this.getActivity().isFinishing()) || (GroupSingleSelectFragment_.this.isDetached()))
          return;
        GroupSingleSelectFragment_.super.selectItem(paramContactAccount);
      }
    }
    , 0L);
  }
}
