/*
 * Subclass of ShareEntryAllChannel that binds the parent's view fields and sends each of its
 * worker and UI methods to the right thread through the AndroidAnnotations runtime. onCreate runs
 * the parent's onCreate with this instance's view-change notifier installed, then sets the
 * share-entry layout. Each setContentView overload fires that notifier, which calls onViewChanged
 * to find the title bar, recent-contacts list, chooser widget and empty view before initViews
 * runs. Loading, search, cursor closing, contact resolution and sending run on a background
 * executor. List refreshes, target selection and dialogs are posted to the UI thread and dropped
 * once the activity is finishing.
 */
package com.alipay.mobile.socialshare.ui;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.socialshare.ShareResources;
import com.alipay.mobile.socialshare.widget.APShareChoseWidget;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.LinkedHashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareEntryAllChannel_ extends ShareEntryAllChannel
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while the parent's onCreate runs, plus this activity, and is
     * fired after every setContentView so view fields are bound only once the layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Makes onViewChangedNotifier_ the global notifier for the length of super.onCreate, so this
     * activity and anything registered during it listen to this instance, then puts back the
     * notifier that was active before so other screens keep their own.
     */
    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // super.onCreate runs before any layout is set, so titleBar, recentContactsList and the
        // other view fields are still null during the parent's onCreate; they are assigned only by
        // the notification that the next line fires.
        init_(bundle);
        setContentView(ShareResources.Layout2.layout_share_entry);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // The fields are assigned before initViews so it can use them; if the layout has no view
        // with one of these ids, findViewById returns null and that field stays null.
        titleBar = (AUTitleBar)hasviews.findViewById(ShareResources.Id2.title);
        recentContactsList = (APListView)hasviews.findViewById(ShareResources.Id2.recent_contacts);
        chooseWidget = (APShareChoseWidget)hasviews.findViewById(ShareResources.Id2.multi_choose_widget);
        emptyContent = (APLinearLayout)hasviews.findViewById(ShareResources.Id2.empty_content);
        initViews();
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Notifying after super.setContentView lets onViewChanged find views in the new hierarchy;
        // calling any overload again rebinds the fields and runs initViews a second time.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void closeCursors(final Cursor cursor)
    {
        final Cursor c = cursor;
        // The parent's closeCursors runs on a background thread, so this method returns before the
        // cursor is actually closed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute()
            {
                try
                {
                    ShareEntryAllChannel_.super.closeCursors(c);
                    return;
                }
                catch (Throwable throwable)
                {
                    // A failure inside the task is passed to the default uncaught exception
                    // handler, so it is not lost inside the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public void handleTargetSelected(final Bundle bundle)
    {
        // Posted to the UI thread with zero delay, so even a call from the main thread runs later,
        // after the current message; the isFinishing check drops the selection once the activity
        // is closing.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                if (!isFinishing())
                {
                    ShareEntryAllChannel_.super.handleTargetSelected(bundle);
                }
            }

        }, 0L);
    }

    @Override
    public void loadShareData()
    {
        // Runs the parent's loading off the main thread; the caller gets no return value and no
        // completion signal from this method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute()
            {
                try
                {
                    ShareEntryAllChannel_.super.loadShareData();
                    return;
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public void refreshList(final Cursor cursor, final boolean profile, final int select, final boolean filter)
    {
        // The cursor and flags are final captures, so the posted runnable passes exactly the
        // call's values; if the activity is finishing, the refresh is skipped and the cursor never
        // reaches the parent.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                if (!isFinishing())
                {
                    ShareEntryAllChannel_.super.refreshList(cursor, profile, select, filter);
                }
            }

        }, 0L);
    }

    @Override
    public void resolveAndShowDialog(final LinkedHashMap<String, ShareTarget> shareTargetMap)
    {
        // Runs off the main thread, so any view work inside the parent's method has to go through
        // one of the UI-thread overrides in this class.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute()
            {
                try
                {
                    ShareEntryAllChannel_.super.resolveAndShowDialog(shareTargetMap);
                    return;
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public void resolveContactsAndShare(final LinkedHashMap<String, ShareTarget> shareTargetMap)
    {
        // The same background pattern; the map is passed by reference, so changes made to it on
        // the main thread while the task runs are visible to the parent's code.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute()
            {
                try
                {
                    ShareEntryAllChannel_.super.resolveContactsAndShare(shareTargetMap);
                    return;
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public void searchAsync(final String keyword)
    {
        // Each call queues a separate background search; nothing in this override cancels an
        // earlier one.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute()
            {
                try
                {
                    ShareEntryAllChannel_.super.searchAsync(keyword);
                    return;
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public void sendMessages(final LinkedHashMap<String, ShareTarget> shareTargetMap, final ShareModel shareModelInstance, final String text)
    {
        // The targets, share model and typed text are captured at call time and sent from the
        // background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute()
            {
                try
                {
                    ShareEntryAllChannel_.super.sendMessages(shareTargetMap, shareModelInstance, text);
                    return;
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public void showChatShareDialog(final LinkedHashMap<String, ShareTarget> shareTargetMap)
    {
        // UI-thread dispatch, skipped once the activity is finishing.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                if (!isFinishing())
                {
                    ShareEntryAllChannel_.super.showChatShareDialog(shareTargetMap);
                }
            }

        }, 0L);
    }

    @Override
    public void showDialogSafely(final Dialog shareDialog)
    {
        // The isFinishing check keeps a dialog from being shown for an activity that is closing.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                if (!isFinishing())
                {
                    ShareEntryAllChannel_.super.showDialogSafely(shareDialog);
                }
            }

        }, 0L);
    }

    @Override
    public void showOutShareResult(final ShareModel shareModel)
    {
        // Result display is posted to the UI thread and dropped if the activity is finishing.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                if (!isFinishing())
                {
                    ShareEntryAllChannel_.super.showOutShareResult(shareModel);
                }
            }

        }, 0L);
    }

    @Override
    public void showShareDialog(final LinkedHashMap<String, ShareTarget> shareTargetMap)
    {
        // Same UI-thread dispatch as showChatShareDialog, with the target map captured at call
        // time.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                if (!isFinishing())
                {
                    ShareEntryAllChannel_.super.showShareDialog(shareTargetMap);
                }
            }

        }, 0L);
    }

}
