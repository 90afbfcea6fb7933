/*
 * Subclass that binds the views and runs the parent's threaded methods. onCreate registers it with
 * a notifier that is swapped in only for that call; onCreateView inflates
 * recent_friend_single_select unless super already returned a view; onViewCreated fires the
 * notifier, and onViewChanged looks up five views by id and then calls afterViews. The four
 * @Background methods are re-dispatched as BackgroundExecutor tasks that call the parent body and
 * pass any Throwable to the default uncaught-exception handler. refreshListUi is posted to the UI
 * thread and runs only while the fragment is attached to a live activity.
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
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecentListSelectFriendFragment_ extends RecentListSelectFriendFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Separate from the inherited patchRedirect; the overrides in this class pass this one to
     * PatchProxy.proxy.
     */
    public static ChangeQuickRedirect patchRedirect_ = null;
    /**
     * Holds the listeners registered during onCreate; onViewCreated notifies them.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view stored by onCreateView; findViewById returns null until it is set.
     */
    private View contentView_;

    public RecentListSelectFriendFragment_()
    {
    }

    @Override
    public final void closeCursor(final Cursor cursor)
    {
        // The call returns right after queuing the task, so the cursors may still be open when it
        // returns.
        if(!PatchProxy.proxy(new Object[] {
            cursor
        }, this, patchRedirect_, false, "closeCursor(android.database.Cursor)", new Class[] {
            Cursor.class
        }, Void.TYPE).isSupported)
        {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void execute()
                {
                    if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported)
                        try
                        {
                            // Runs the parent's body on the background thread; an exception there
                            // goes to the default handler instead of reaching the caller.
                            RecentListSelectFriendFragment_.super.closeCursor(cursor);
                        }
                        catch(Throwable throwable)
                        {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        }
                }
            });
        }
    }

    @Override
    public final View findViewById(int i)
    {
        // Lookups go through contentView_, so a view is found only after onCreateView has run.
        View view = null;
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[] {
            Integer.valueOf(i)
        }, this, patchRedirect_, false, "findViewById(int)", new Class[] {
            Integer.TYPE
        }, View.class);
        if(patchproxyresult.isSupported)
            view = (View)patchproxyresult.result;
        else
        if(contentView_ != null)
            view = contentView_.findViewById(i);
        return view;
    }

    @Override
    public final void getRecentFriendSearched(final String keyWords)
    {
        if(!PatchProxy.proxy(new Object[] {
            keyWords
        }, this, patchRedirect_, false, "getRecentFriendSearched(java.lang.String)", new Class[] {
            String.class
        }, Void.TYPE).isSupported)
        {
            // Each call queues its own task, so several searches can be in flight; the parent
            // drops any result whose keyword no longer matches the box.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void execute()
                {
                    if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported)
                        try
                        {
                            RecentListSelectFriendFragment_.super.getRecentFriendSearched(keyWords);
                        }
                        catch(Throwable throwable)
                        {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        }
                }
            });
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        if(!PatchProxy.proxy(new Object[] {
            bundle
        }, this, patchRedirect_, false, "onCreate(android.os.Bundle)", new Class[] {
            Bundle.class
        }, Void.TYPE).isSupported)
        {
            // replaceNotifier returns the previous notifier, which is restored after
            // super.onCreate, so only registrations made during this call land in this fragment's
            // notifier.
            OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
            init_(bundle);
            super.onCreate(bundle);
            OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        }
    }

    private void init_(Bundle bundle)
    {
        if(!PatchProxy.proxy(new Object[] {
            bundle
        }, this, patchRedirect_, false, "init_(android.os.Bundle)", new Class[] {
            Bundle.class
        }, Void.TYPE).isSupported)
            OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[] {
            layoutinflater, viewgroup, bundle
        }, this, patchRedirect_, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[] {
            LayoutInflater.class, ViewGroup.class, Bundle.class
        }, View.class);
        View view;
        if(patchproxyresult.isSupported)
        {
            view = (View)patchproxyresult.result;
        } else
        {
            // The layout is inflated here only when super returns null; attachToRoot is false,
            // leaving the container to attach it.
            contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
            if(contentView_ == null)
                contentView_ = layoutinflater.inflate(R.layout.recent_friend_single_select, viewgroup, false);
            view = contentView_;
        }
        return view;
    }

    @Override
    public final void onSelectItem(final Cursor cursor)
    {
        if(!PatchProxy.proxy(new Object[] {
            cursor
        }, this, patchRedirect_, false, "onSelectItem(android.database.Cursor)", new Class[] {
            Cursor.class
        }, Void.TYPE).isSupported)
        {
            // The parent's onSelectItem runs off the UI thread, so the cursor read and the
            // mOpCallback call happen on a background thread.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void execute()
                {
                    if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported)
                        try
                        {
                            RecentListSelectFriendFragment_.super.onSelectItem(cursor);
                        }
                        catch(Throwable throwable)
                        {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        }
                }
            });
        }
    }

    @Override
    public final void onViewChanged(HasViews hasviews)
    {
        if(!PatchProxy.proxy(new Object[] {
            hasviews
        }, this, patchRedirect_, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[] {
            HasViews.class
        }, Void.TYPE).isSupported)
        {
            // The ids match the resNames in the parent's @ViewById fields.
            emptyAccountText = (APTextView)hasviews.findViewById(R.id.emptyAccountContent);
            contactsListView = (APListView)hasviews.findViewById(R.id.account_contacts_list);
            titleBar = (APTitleBar)hasviews.findViewById(R.id.title_name);
            emptyResultsLayout = (APRelativeLayout)hasviews.findViewById(R.id.emptyResults);
            searchInputBox = (AUSearchInputBox)hasviews.findViewById(R.id.searchBar);
            // afterViews runs only after all five views are assigned, because it uses each of them
            // and derives searchEditText from searchInputBox.
            afterViews();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        if(!PatchProxy.proxy(new Object[] {
            view, bundle
        }, this, patchRedirect_, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[] {
            View.class, Bundle.class
        }, Void.TYPE).isSupported)
        {
            super.onViewCreated(view, bundle);
            // Notifying after super.onViewCreated triggers onViewChanged and then afterViews.
            viewChangedNotifier_.notifyViewChanged(this);
        }
    }

    @Override
    public final void prepareDataSource()
    {
        if(!PatchProxy.proxy(new Object[0], this, patchRedirect_, false, "prepareDataSource()", new Class[0], Void.TYPE).isSupported)
        {
            // Keeps the recent-session database load off the UI thread; its result comes back
            // through refreshListUi.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void execute()
                {
                    if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported)
                        try
                        {
                            RecentListSelectFriendFragment_.super.prepareDataSource();
                        }
                        catch(Throwable throwable)
                        {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        }
                }
            });
        }
    }

    @Override
    public final void refreshListUi(final Cursor cursor, final boolean searching)
    {
        if(!PatchProxy.proxy(new Object[] {
            cursor, new Byte(searching ? (byte) 1 : (byte) 0)
        }, this, patchRedirect_, false, "refreshListUi(android.database.Cursor,boolean)", new Class[] {
            Cursor.class, Boolean.TYPE
        }, Void.TYPE).isSupported)
            UiThreadExecutor.runTask("", new Runnable() {

                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run()
                {
                    // The refresh is skipped entirely when there is no activity, the activity is
                    // finishing, or the fragment is detached.
                    if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && getActivity() != null && !getActivity().isFinishing() && !isDetached())
                        RecentListSelectFriendFragment_.super.refreshListUi(cursor, searching);
                }
            }, 0L);
    }


}
