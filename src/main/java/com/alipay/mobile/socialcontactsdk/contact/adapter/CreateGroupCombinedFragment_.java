/*
 * Extends CreateGroupCombinedFragment to bind its views and move several of its methods onto other
 * threads before delegating to the superclass. closeCursor, createQRCodeChatRoom,
 * getContactSearched and tryToRefreshData return at once and run the super implementation later on
 * BackgroundExecutor. refreshSelection, showSelectItem and showSelectItemPopup post the super call
 * to the UI thread through UiThreadExecutor. View binding follows the fragment lifecycle: onCreate
 * registers this object with its notifier, onCreateView keeps the root view, and onViewCreated
 * fires the notifier, which calls onViewChanged to look up the widget fields and then afterViews.
 * Callers cannot rely on any of the seven threaded methods having finished when they return.
 */
package com.alipay.mobile.socialcontactsdk.contact.adapter;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateGroupCombinedFragment_
  extends CreateGroupCombinedFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Passed to each PatchProxy.proxy call in this class; when a call reports isSupported, the
   * method skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Root view kept from onCreateView; findViewById searches only this view.
   */
  private View rootView;
  /**
   * Notifier owned by this fragment; onCreate installs it while registering listeners, and
   * onViewCreated fires it.
   */
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public final void closeCursor(final Cursor paramCursor)
  {
    if (!PatchProxy.proxy(new Object[]{paramCursor}, this, changeQuickRedirect, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported)
    {
      // The super call runs as a background task, so the caller returns before the cursor is
      // closed.
      BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
      {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void execute()
        {
          if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported)
          {
            // A Throwable from the super call is not rethrown; it is handed to the default
            // uncaught exception handler together with the worker thread.
            try
            {
              CreateGroupCombinedFragment_.super.closeCursor(paramCursor);
              return;
            }
            catch (Throwable localThrowable)
            {
              Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
              return;
            }
          }
        }
      });
    }
  }

  @Override
  public final void createQRCodeChatRoom()
  {
    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "createQRCodeChatRoom()", new Class[0], Void.TYPE).isSupported)
    {
      // The chat room is created off the calling thread, and failures take the same
      // uncaught-exception path as closeCursor.
      BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
      {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void execute()
        {
          if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported)
          {
            try
            {
              CreateGroupCombinedFragment_.super.createQRCodeChatRoom();
              return;
            }
            catch (Throwable localThrowable)
            {
              Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
              return;
            }
          }
        }
      });
    }
  }

  @Override
  public final View findViewById(int paramInt)
  {
    PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{new Integer(paramInt)}, this, changeQuickRedirect, false, "findViewById(int)", new Class[]{Integer.TYPE}, View.class);
    if (localPatchProxyResult.isSupported)
      return (View)localPatchProxyResult.result;
    // Before onCreateView has stored a root view, lookups return null instead of searching
    // anything.
    if (this.rootView == null)
      return null;
    return this.rootView.findViewById(paramInt);
  }

  @Override
  public final void getContactSearched(final String paramString)
  {
    if (!PatchProxy.proxy(new Object[]{paramString}, this, changeQuickRedirect, false, "getContactSearched(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported)
    {
      // The search runs in the background with the query string captured at call time.
      BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
      {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void execute()
        {
          if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported)
          {
            try
            {
              CreateGroupCombinedFragment_.super.getContactSearched(paramString);
              return;
            }
            catch (Throwable localThrowable)
            {
              Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
              return;
            }
          }
        }
      });
    }
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    if (!PatchProxy.proxy(new Object[]{paramBundle}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported)
    {
      // replaceNotifier makes this fragment's notifier current and returns the previous one. The
      // registration below therefore lands on viewChangedNotifier_, and the previous notifier is
      // put back after super.onCreate.
      OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
      // This check uses the init_ signature; when it reports isSupported, the fragment is not
      // registered, and the notifier will not call onViewChanged.
      if (!PatchProxy.proxy(new Object[]{paramBundle}, this, changeQuickRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported)
        OnViewChangedNotifier.registerOnViewChangedListener(this);
      // super.onCreate runs while this notifier is still current, so listeners registered during
      // it also attach here.
      super.onCreate(paramBundle);
      OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{paramLayoutInflater, paramViewGroup, paramBundle}, this, changeQuickRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
    if (localPatchProxyResult.isSupported)
      return (View)localPatchProxyResult.result;
    // The superclass may supply its own view. Only when it returns null is multi_friend_select
    // inflated into the container without being attached.
    this.rootView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    if (this.rootView == null)
      this.rootView = paramLayoutInflater.inflate(R.layout.multi_friend_select, paramViewGroup, false);
    return this.rootView;
  }

  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    if (!PatchProxy.proxy(new Object[]{paramHasViews}, this, changeQuickRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported)
    {
      // Each widget field of the superclass is filled from the layout by id, and a missing id
      // leaves its field null. afterViews runs only after all ten lookups, so it can use any of
      // them.
      this.titleBar = ((APTitleBar)paramHasViews.findViewById(R.id.title_name));
      this.maxTipsBanner = ((APRelativeLayout)paramHasViews.findViewById(R.id.selectMaxTipsBanner));
      this.friendsChooseWidget = ((FriendsChooseWidget)paramHasViews.findViewById(R.id.multi_choose_widget));
      this.accountContactsList = ((APListView)paramHasViews.findViewById(R.id.account_contacts_list));
      this.tipsText = ((APTextView)paramHasViews.findViewById(R.id.tv_tips));
      this.emptyResultsLayout = ((APRelativeLayout)paramHasViews.findViewById(R.id.emptyResults));
      this.lettersBladeView = ((CustomBladeView)paramHasViews.findViewById(R.id.contacts_letters_list));
      this.emptyAccountText = ((APTextView)paramHasViews.findViewById(R.id.emptyAccountContent));
      this.closeTipIcon = ((AUIconView)paramHasViews.findViewById(R.id.au_icon_close_tip));
      this.searchInputBox = ((AUSearchInputBox)paramHasViews.findViewById(R.id.searchBar));
      afterViews();
    }
  }

  @Override
  public final void onViewCreated(View paramView, Bundle paramBundle)
  {
    if (!PatchProxy.proxy(new Object[]{paramView, paramBundle}, this, changeQuickRedirect, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported)
    {
      // super.onViewCreated runs before the notifier fires, so the superclass sees its view before
      // onViewChanged assigns the fields and calls afterViews.
      super.onViewCreated(paramView, paramBundle);
      this.viewChangedNotifier_.notifyViewChanged(this);
    }
  }

  @Override
  public final void refreshSelection(final boolean paramBoolean1, final ContactAccount paramContactAccount, final boolean paramBoolean2)
  {
    if (!PatchProxy.proxy(new Object[]{new Byte(paramBoolean1 ? (byte) 1 : (byte) 0), paramContactAccount, new Byte(paramBoolean2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "refreshSelection(boolean,com.alipay.mobile.framework.service.ext.contact.ContactAccount,boolean)", new Class[]{Boolean.TYPE, ContactAccount.class, Boolean.TYPE}, Void.TYPE).isSupported)
      UiThreadExecutor.runTask("", new Runnable()
    {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void run()
      {
        // The task is posted to the UI thread with no delay. When it runs, the super call is
        // skipped if the fragment has no activity, the activity is finishing, or the fragment is
        // detached.
        if ((PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) || (getActivity() == null) || (getActivity().isFinishing()) || (isDetached()))
          return;
        // The selection refresh reaches the superclass only on the UI thread and only after the
        // guard above.
        CreateGroupCombinedFragment_.super.refreshSelection(paramBoolean1, paramContactAccount, paramBoolean2);
      }
    }
    , 0L);
  }

  @Override
  public final void showSelectItem(final List<ContactAccount> paramList)
  {
    if (!PatchProxy.proxy(new Object[]{paramList}, this, changeQuickRedirect, false, "showSelectItem(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported)
      UiThreadExecutor.runTask("", new Runnable()
    {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void run()
      {
        // Uses the same UI-thread posting and lifecycle guard as refreshSelection, with the list
        // reference captured at call time.
        if ((PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) || (getActivity() == null) || (getActivity().isFinishing()) || (isDetached()))
          return;
        CreateGroupCombinedFragment_.super.showSelectItem(paramList);
      }
    }
    , 0L);
  }

  @Override
  public final void showSelectItemPopup(final List<ContactAccount> paramList)
  {
    if (!PatchProxy.proxy(new Object[]{paramList}, this, changeQuickRedirect, false, "showSelectItemPopup(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported)
      UiThreadExecutor.runTask("", new Runnable()
    {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void run()
      {
        // The popup is shown through the same posting and guard as showSelectItem.
        if ((PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) || (getActivity() == null) || (getActivity().isFinishing()) || (isDetached()))
          return;
        CreateGroupCombinedFragment_.super.showSelectItemPopup(paramList);
      }
    }
    , 0L);
  }

  @Override
  public final void tryToRefreshData()
  {
    // The data refresh is queued in the background, so returning from this method does not mean
    // the data has been refreshed.
    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "tryToRefreshData()", new Class[0], Void.TYPE).isSupported)
      BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void execute()
      {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported)
        {
          try
          {
            CreateGroupCombinedFragment_.super.tryToRefreshData();
            return;
          }
          catch (Throwable localThrowable)
          {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
            return;
          }
        }
      }
    });
  }
}
