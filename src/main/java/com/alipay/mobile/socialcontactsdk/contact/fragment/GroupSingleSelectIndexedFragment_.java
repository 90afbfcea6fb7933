/*
 * Wraps GroupSingleSelectIndexedFragment in the same way: cursor closing, contact search, data
 * preparation and data reload run as BackgroundExecutor tasks, while list refresh and item
 * selection are posted to the UI thread. The wrapper also binds the letter blade, empty-results
 * layout, title bar, search box and list view from the group_single_select layout. onCreate
 * registers the fragment with its own OnViewChangedNotifier, onCreateView keeps the root view, and
 * onViewCreated fires the notifier so onViewChanged binds the views and calls afterViews. Every
 * method, inner tasks included, returns early when PatchProxy.proxy reports isSupported.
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
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupSingleSelectIndexedFragment_ extends GroupSingleSelectIndexedFragment implements HasViews, OnViewChangedListener {
   /**
    * Passed as the redirect argument to each PatchProxy.proxy call made by this class.
    */
   public static ChangeQuickRedirect patchRedirect;
  /**
   * Assigned in onCreateView; until then findViewById has no root to search and returns null.
   */
  private View rootView;
  /**
   * Per-instance notifier that collects this fragment's registration in onCreate and is fired from
   * onViewCreated.
   */
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public final View findViewById(int paramInt) {
    PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { Integer.valueOf(paramInt) }, this, patchRedirect, false, "findViewById(int)", new Class[] { Integer.TYPE }, View.class);
    if (localPatchProxyResult.isSupported) {
      return (View)localPatchProxyResult.result;
    }
    // A lookup made before onCreateView has set rootView yields null rather than a
    // NullPointerException.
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
    // Closing the cursor is queued on a background task, so callers on the UI thread return at
    // once.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public static ChangeQuickRedirect patchRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          // super reaches the parent implementation; calling closeCursor on this would re-enter
          // this override and never do the work.
          GroupSingleSelectIndexedFragment_.super.closeCursor(paramCursor);
          return;
        } catch (Throwable localThrowable) {
          // Failures are sent to the default uncaught-exception handler so they are not silently
          // dropped by the executor thread.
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
    // Each search string is captured by its own task, so successive keystrokes each run a separate
    // background search through the parent.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public static ChangeQuickRedirect patchRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          GroupSingleSelectIndexedFragment_.super.getContactSerched(paramString);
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
    // The returned notifier is the one that was current before; it is restored after
    // super.onCreate, so only this fragment's setup uses its notifier.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
    // inlined init_: register for view injection unless patched
    if (!PatchProxy.proxy(new Object[] { paramBundle }, this, patchRedirect, false, "init_(android.os.Bundle)", new Class[] { Bundle.class }, Void.TYPE).isSupported) {
      // This registration is what makes notifyViewChanged in onViewCreated call onViewChanged on
      // this fragment.
      OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
    // Registrations the parent makes during onCreate also land in this fragment's notifier,
    // because it is still current here.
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
    // A non-null view from the parent is used as is; otherwise group_single_select is inflated
    // without attaching it to the container.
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
    // All five fields are read from rootView by id; an id absent from the layout leaves the
    // matching field null when afterViews runs.
    this.letterBladeView = ((CustomBladeView)paramHasViews.findViewById(R.id.contacts_letters_list));
    this.emptyResultsView = ((APRelativeLayout)paramHasViews.findViewById(R.id.emptyResults));
    this.titleBar = ((APTitleBar)paramHasViews.findViewById(R.id.title_name));
    this.searchInputBox = ((AUSearchInputBox)paramHasViews.findViewById(R.id.searchBar));
    this.accountListView = ((APListView)paramHasViews.findViewById(R.id.account_contacts_list));
    // afterViews is reached only after every view field has been assigned.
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
    // The notifier is fired after the parent's onViewCreated, so view binding follows the parent's
    // setup.
    this.viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public final void prepareDataSource()
  {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "prepareDataSource()", new Class[0], Void.TYPE).isSupported)
    {
      return;
    }
    // The parent's data preparation runs in the background, keeping its query off the UI thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public static ChangeQuickRedirect patchRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          GroupSingleSelectIndexedFragment_.super.prepareDataSource();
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
    // The flag goes to the proxy boxed as a Byte, true as 1 and false as 0, with Boolean.TYPE
    // given as its declared type.
    if (PatchProxy.proxy(new Object[] { paramCursor, new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, "refreshListUi(android.database.Cursor,boolean)", new Class[] { Cursor.class, Boolean.TYPE }, Void.TYPE).isSupported)
    {
      return;
    }
    // The list refresh is posted to the UI thread with zero delay, because the cursor it receives
    // may come from a background task.
    UiThreadExecutor.runTask("", new Runnable()
    {
      public static ChangeQuickRedirect patchRedirect;
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        // The parent's refresh is skipped when the activity is null or finishing or the fragment
        // is detached, since the posted work may outlive the screen.
        if ((GroupSingleSelectIndexedFragment_.this.getActivity() == null) || (GroupSingleSelectIndexedFragment_.this.getActivity().isFinishing()) || (GroupSingleSelectIndexedFragment_.this.isDetached()))
          return;
        GroupSingleSelectIndexedFragment_.super.refreshListUi(paramCursor, paramBoolean);
      }
    }
    , 0L);
  }

  @Override
  public final void reloadData()
  {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "reloadData()", new Class[0], Void.TYPE).isSupported)
    {
      return;
    }
    // reloadData is the one task this wrapper adds beyond the plain fragment; it also runs the
    // parent's work on a background thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public static ChangeQuickRedirect patchRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          // super is needed here too; calling reloadData on this would only queue another task.
          GroupSingleSelectIndexedFragment_.super.reloadData();
          return;
        } catch (Throwable localThrowable) {
          // Reload failures go to the default uncaught-exception handler, like those of the other
          // background tasks.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public final void selectItem(final ContactAccount paramContactAccount)
  {
    if (PatchProxy.proxy(new Object[] { paramContactAccount }, this, patchRedirect, false, "selectItem(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[] { ContactAccount.class }, Void.TYPE).isSupported)
    {
      return;
    }
    // Selection is posted to the UI thread so the parent's selectItem runs there whatever thread
    // calls it.
    UiThreadExecutor.runTask("", new Runnable()
    {
      public static ChangeQuickRedirect patchRedirect;
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        // The same lifecycle check as in refreshListUi keeps a late selection from acting on a
        // finished activity or detached fragment.
        if ((GroupSingleSelectIndexedFragment_.this.getActivity() == null) || (GroupSingleSelectIndexedFragment_.this.getActivity().isFinishing()) || (GroupSingleSelectIndexedFragment_.this.isDetached()))
          return;
        GroupSingleSelectIndexedFragment_.super.selectItem(paramContactAccount);
      }
    }
    , 0L);
  }
}
