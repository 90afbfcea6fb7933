/*
 * Subclass of ShareEntryActivity that binds its views after the layout is set and moves several
 * superclass methods onto the right thread. onCreate makes this.notifier the current notifier so
 * init_ registers the activity on it, runs super.onCreate, restores the previous notifier, then
 * inflates the layout. Each setContentView overload fires the notifier, which calls onViewChanged
 * to bind four view fields and then initViews. Cursor closing, loading, searching, sharing and
 * forwarding run the superclass code on the background executor. refreshList and
 * showOutShareResult post it to the UI thread and skip it once the activity is finishing.
 */
package com.alipay.mobile.socialchatsdk.chat.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.socialchatsdk.R;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareEntryActivity_ extends ShareEntryActivity implements HasViews, OnViewChangedListener {
    /**
     * Passed to every PatchProxy.proxy call in this class; whenever a call's result reports
     * isSupported, the method's own body is skipped entirely.
     */
    public static ChangeQuickRedirect patchRedirect;
   /**
    * Per-instance notifier that init_ registers this activity on; the setContentView overloads
    * fire it so onViewChanged runs after each layout change.
    */
   private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // replaceNotifier installs this.notifier as the current one and returns the one it
            // replaced, so the registration made in init_ lands on this instance's notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
            init_(bundle);
            super.onCreate(bundle);
            // Put back before setContentView, so later registrations elsewhere do not go to this
            // activity's notifier.
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            // Inflated only after super.onCreate returns, so the superclass's onCreate runs before
            // the view fields are bound; the setContentView override below then triggers
            // onViewChanged.
            setContentView(R.layout.layout_share_enty);
        }
    }

    private void init_(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // Registers on whichever notifier is current, which onCreate has just set to
            // this.notifier; calling this outside that window would register elsewhere.
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }
    }

   @Override
   public final void setContentView(int layoutResID) {
        if (!PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, patchRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            super.setContentView(layoutResID);
            // Fired after super.setContentView so that findViewById in onViewChanged sees the
            // newly inflated views.
            this.notifier.notifyViewChanged(this);
        }
    }

   @Override
   public final void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!PatchProxy.proxy(new Object[]{view, params}, this, patchRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            super.setContentView(view, params);
            this.notifier.notifyViewChanged(this);
        }
    }

   @Override
   public final void setContentView(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            super.setContentView(view);
            this.notifier.notifyViewChanged(this);
        }
    }

   @Override
   public final void onViewChanged(HasViews hasViews) {
        if (!PatchProxy.proxy(new Object[]{hasViews}, this, patchRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
      // Fills fields declared in the superclass; an id absent from the layout gives null, and the
      // cast of null still succeeds, so the field is simply left null.
      this.emptyContentView = (APLinearLayout) hasViews.findViewById(R.id.empty_content);
      this.recentContactsList = (APListView) hasViews.findViewById(R.id.recent_contacts);
      this.searchInputBox = (AUSearchInputBox) hasViews.findViewById(R.id.searchBar);
      this.titleBar = (APTitleBar) hasViews.findViewById(R.id.title);
            // Called only after all four fields are assigned, so initViews can rely on them being
            // looked up.
            initViews();
        }
    }

   @Override
   public final void closeCursor(final Cursor cursor) {
        if (!PatchProxy.proxy(new Object[]{cursor}, this, patchRedirect, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            // The superclass's closeCursor runs on a background thread, and this call returns
            // before the cursor is actually closed.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

               @Override
               public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            // The qualified super call reaches ShareEntryActivity's
                            // implementation; calling closeCursor plainly would hit this override
                            // again and only queue another task.
                            ShareEntryActivity_.super.closeCursor(cursor);
                        } catch (Throwable throwable) {
                            // A throwable from the body is passed to the default
                            // uncaught-exception handler instead of stopping inside the executor
                            // unseen.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        }
                    }
                }
            });
        }
    }

   @Override
   public final void refreshList(final Cursor cursor, final boolean searchMode, final int contactSize, final boolean loadData) {
        // Booleans are boxed as Byte 1 or 0 for PatchProxy, so searchMode true with loadData false
        // is passed as Byte 1 and Byte 0.
        if (!PatchProxy.proxy(new Object[]{cursor, Byte.valueOf(searchMode ? (byte) 1 : 0), Integer.valueOf(contactSize), Byte.valueOf(loadData ? (byte) 1 : 0)}, this, patchRedirect, false, "refreshList(android.database.Cursor,boolean,int,boolean)", new Class[]{Cursor.class, Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            // The superclass's refreshList runs on the UI thread, whatever thread this is called
            // from.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

               @Override
               public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // Checked when the task runs on the UI thread, so a refresh that arrives
                        // after finish() has been called is dropped.
                        if (!ShareEntryActivity_.this.isFinishing()) {
                            ShareEntryActivity_.super.refreshList(cursor, searchMode, contactSize, loadData);
                        }
                    }
                }
            }, 0);
        }
    }

   @Override
   public final void showOutShareResult(final ShareModel shareModel) {
        if (!PatchProxy.proxy(new Object[]{shareModel}, this, patchRedirect, false, "showOutShareResult(com.alipay.mobile.personalbase.model.ShareModel)", new Class[]{ShareModel.class}, Void.TYPE).isSupported) {
            // Same UI-thread hop as refreshList: the result is shown only if the activity is not
            // finishing when the task runs.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

               @Override
               public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        if (!ShareEntryActivity_.this.isFinishing()) {
                            ShareEntryActivity_.super.showOutShareResult(shareModel);
                        }
                    }
                }
            }, 0);
        }
    }

   @Override
   public final void sendShareContent(final RecentSession session, final ShareModel shareModel, final String extraWord) {
        if (!PatchProxy.proxy(new Object[]{session, shareModel, extraWord}, this, patchRedirect, false, "sendShareContent(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession,com.alipay.mobile.personalbase.model.ShareModel,java.lang.String)", new Class[]{RecentSession.class, ShareModel.class, String.class}, Void.TYPE).isSupported) {
            // Sending runs off the calling thread; session, shareModel and extraWord are captured
            // as final and used when the task runs.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

               @Override
               public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            ShareEntryActivity_.super.sendShareContent(session, shareModel, extraWord);
                        } catch (Throwable throwable) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        }
                    }
                }
            });
        }
    }

   @Override
   public final void getContactSearched(final String value) {
        if (!PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "getContactSearched(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // The search runs in the background, so the search text is only captured here and the
            // caller returns at once.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

               @Override
               public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            ShareEntryActivity_.super.getContactSearched(value);
                        } catch (Throwable throwable) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        }
                    }
                }
            });
        }
    }

   @Override
   public final void sendForwardChatMsgObjs(final ArrayList<ChatMsgObj> arrayList, final RecentSession session) {
        if (!PatchProxy.proxy(new Object[]{arrayList, session}, this, patchRedirect, false, "sendForwardChatMsgObjs(java.util.ArrayList,com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession)", new Class[]{ArrayList.class, RecentSession.class}, Void.TYPE).isSupported) {
            // The list is captured by reference, so changes made to it before the task runs are
            // seen by the superclass's sendForwardChatMsgObjs.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

               @Override
               public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            ShareEntryActivity_.super.sendForwardChatMsgObjs(arrayList, session);
                        } catch (Throwable throwable) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        }
                    }
                }
            });
        }
    }

   @Override
   public final void loadListData() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "loadListData()", new Class[0], Void.TYPE).isSupported) {
            // Loading runs on the background executor; any error in it goes to the default
            // uncaught-exception handler like the other tasks.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

               @Override
               public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            ShareEntryActivity_.super.loadListData();
                        } catch (Throwable throwable) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        }
                    }
                }
            });
        }
    }
}
