/*
 * Subclass of OptionUserListActivity that moves selected calls onto the right thread and binds
 * views once the layout is set. showError, handleResponse, refreshFooter and stopLoading are
 * posted to the UI thread and skipped if the activity is finishing by then. loadData runs on a
 * background executor instead. onCreate installs a notifier and then sets the layout; that fires
 * onViewChanged, which looks up the four view fields and then calls init.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.socialfeedsmob.ResourceIds;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OptionUserListActivity_
    extends OptionUserListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onCreate registers the activity as its listener, and every
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public final void showError( final int errorCode, final String title, final String message,
                                 final View.OnClickListener listener )
    {
        // Posted with zero delay, so the caller returns at once; the finishing check runs when the
        // task executes, not when it is posted.
        UiThreadExecutor.runTask( "", new Runnable() {


            @Override
            public void run()
            {
                if ( ( ! OptionUserListActivity_.this.isFinishing() ) )
                {
                    OptionUserListActivity_.super.showError( errorCode, title, message, listener );
                }
            }

        }, 0L );
    }

    @Override
    public final void handleResponse( final Object response )
    {
        UiThreadExecutor.runTask( "", new Runnable() {


            @Override
            public void run()
            {
                if ( ( ! OptionUserListActivity_.this.isFinishing() ) )
                {
                    OptionUserListActivity_.super.handleResponse( response );
                }
            }

        }, 0L );
    }

    @Override
    public final void refreshFooter( final boolean flag )
    {
        UiThreadExecutor.runTask( "", new Runnable() {


            @Override
            public void run()
            {
                if ( ( ! OptionUserListActivity_.this.isFinishing() ) )
                {
                    OptionUserListActivity_.super.refreshFooter( flag );
                }
            }

        }, 0L );
    }

    @Override
    public final void loadData()
    {
        // The parent's loadData runs on a worker thread; any Throwable is passed to the default
        // uncaught-exception handler for that thread.
        BackgroundExecutor.execute( new BackgroundExecutor.Task( "", 0, "" ) {


            @Override
            public void execute()
            {
                try {
                    OptionUserListActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void stopLoading()
    {
        UiThreadExecutor.runTask( "", new Runnable() {


            @Override
            public void run()
            {
                if ( ( ! OptionUserListActivity_.this.isFinishing() ) )
                {
                    OptionUserListActivity_.super.stopLoading();
                }
            }

        }, 0L );
    }

    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        // replaceNotifier returns the notifier that was current. Registration during
        // super.onCreate therefore attaches this listener to onViewChangedNotifier_, and the
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier( onViewChangedNotifier_ );
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate( savedInstanceState );
        OnViewChangedNotifier.replaceNotifier( previousNotifier );
        // Called only after the previous notifier is restored. The override below then fires
        // onViewChangedNotifier_, which reaches onViewChanged.
        setContentView( ResourceIds.LayoutRes2.option_user_list );
    }

    @Override
    public final void onViewChanged( HasViews hasViews )
    {
        // All four view fields are assigned before init runs, so init can use any of them; a
        // missing id gives null for that field.
        errorView = ((AUNetErrorView) hasViews.findViewById( ResourceIds.IdRes2.content_empty ));
        listView = ((APListView) hasViews.findViewById( ResourceIds.IdRes2.option_user_list ));
        userNameView = ((APTextView) hasViews.findViewById( ResourceIds.IdRes2.tvUserName ));
        titleBar = ((APTitleBar) hasViews.findViewById( ResourceIds.IdRes2.option_user_title ));
        init();
    }

    @Override
    public final void setContentView( int layoutResID )
    {
        super.setContentView( layoutResID );
        // Every overload notifies, so calling setContentView again repeats the lookups and runs
        // init again.
        onViewChangedNotifier_.notifyViewChanged( this );
    }

    @Override
    public final void setContentView( View view )
    {
        super.setContentView( view );
        onViewChangedNotifier_.notifyViewChanged( this );
    }

    @Override
    public final void setContentView( View view, ViewGroup.LayoutParams layoutParams )
    {
        super.setContentView( view, layoutParams );
        onViewChangedNotifier_.notifyViewChanged( this );
    }

}
