/*
 * Runs the chat info screen's methods on the right thread: UI updates are posted to the main
 * thread, and data work is queued on a background executor. Each posted or queued task ends by
 * calling the parent class's own version of the method. Setup happens in onCreate, which makes
 * this activity's notifier current while the activity registers as its listener. It then sets the
 * layout, and that fires onViewChanged to look up each view field and call afterViews. A patch can
 * take over each override, and separately each queued task; when it does, the normal body is
 * skipped.
 */
package com.alipay.mobile.chatapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSwitchListItem;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds the views and runs the annotated methods
 * on the UI thread or in the background. Every method first lets a hot patch
 * take over the call through {@link PatchProxy}.
 */
public final class PersonalChatInfoUIActivity_ extends PersonalChatInfoUIActivity
    implements HasViews, OnViewChangedListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Owned by this activity. It is made current only during onCreate, so that the registration
     * there lands here. Every setContentView overload fires it, and that leads to onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Returns at once. The parent's version runs later on the UI thread, using the path captured
     * by the Runnable, and is dropped if the activity is finishing by then.
     */
    @Override
    public final void onStartSetBg(final String personalBgPath) {
        // The signature string and the parameter-type array name this method for the proxy. When
        // the result reports isSupported, a patch has already handled the call and nothing is
        // posted.
        if (!PatchProxy.proxy(new Object[]
            {personalBgPath}, this, patchRedirect, false, "onStartSetBg(java.lang.String)",
            new Class[]{String.class}, Void.TYPE).isSupported) {
            // Posted with zero delay, so the parent's code runs on the UI thread even when this
            // method is called from a background task.
            UiThreadExecutor.runTask("", new Runnable() {
                // Shadows the outer field, so the run body has its own patch hook. That hook is
                // checked each time the task runs, not when it was posted.
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    // Both the patch check and isFinishing are evaluated when the task runs, so a
                    // screen closed between posting and running gets no update.
                    if (!PatchProxy.proxy(new Object[0], this,
                        patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported
                        && !PersonalChatInfoUIActivity_.this.isFinishing()) {
                        // Calls the parent's implementation directly; calling onStartSetBg here
                        // would land back in this override and post the task again without end.
                        PersonalChatInfoUIActivity_.super.onStartSetBg(personalBgPath);
                    }
                }
            }, 0L);
        }
    }

    /**
     * Queues the parent's version on a background thread and returns at once, so the caller gets
     * neither a result nor an exception from it.
     */
    @Override
    public final void collectBrowseImage(final List<PhotoInfo> list) {
        if (!PatchProxy.proxy(new Object[]
            {list}, this, patchRedirect, false, "collectBrowseImage(java.util.List)",
            new Class[]{List.class}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void execute() {
                    // As in the UI tasks, the patch check happens on the worker thread when the
                    // task starts, not when it is queued.
                    if (!PatchProxy
                        .proxy(new Object[0], this, patchRedirect, false, "execute()",
                            new Class[0], Void.TYPE).isSupported) {
                        try {
                            PersonalChatInfoUIActivity_.super.collectBrowseImage(list);
                        } catch (Throwable e) {
                            // Any Throwable from the parent's code, errors included, goes to the
                            // default uncaught-exception handler for the worker thread. It is
                            // reported the same way as a crash instead of being lost inside the
                            // executor.
                            Thread.getDefaultUncaughtExceptionHandler()
                                .uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Same background pattern as collectBrowseImage, with the flag carried into the queued task.
     */
    @Override
    public final void operateRecentSession(final boolean check) {
        // The boolean is boxed as a Byte holding 1 for true and 0 for false before it goes into
        // the argument array. For example, check false is passed as Byte 0, while the type array
        // still declares Boolean.TYPE.
        if (!PatchProxy.proxy(new Object[]
            {new Byte(check ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
            "operateRecentSession(boolean)", new Class[]{Boolean.TYPE},
            Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void execute() {
                    if (!PatchProxy
                        .proxy(new Object[0], this, patchRedirect, false, "execute()",
                            new Class[0], Void.TYPE).isSupported) {
                        try {
                            PersonalChatInfoUIActivity_.super.operateRecentSession(check);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler()
                                .uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs the parent's handling of the given switch item on the UI thread. The item and the
     * checked flag are both captured for the later call.
     */
    @Override
    public final void showSwitchItemOnUiThread(
        final SpecialSpecAUSwitchListItem switchItem, final boolean checked) {
        if (!PatchProxy.proxy(new Object[]
            {switchItem, new Byte(checked ? (byte) 1 : (byte) 0)}, this, patchRedirect,
            false,
            "showSwitchItemOnUiThread(com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSwitchListItem,boolean)",
            new Class[]{SpecialSpecAUSwitchListItem.class,
                Boolean.TYPE}, Void.TYPE).isSupported) {
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    // If the activity is finishing when this runs, the parent's code is not called
                    // for the switch at all.
                    if (!PatchProxy.proxy(new Object[0], this,
                        patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported
                        && !PersonalChatInfoUIActivity_.this.isFinishing()) {
                        PersonalChatInfoUIActivity_.super.showSwitchItemOnUiThread(
                            switchItem, checked);
                    }
                }
            }, 0L);
        }
    }

    /**
     * Posts the parent's version, with str captured, to the UI thread under the same finishing
     * check as the other UI tasks.
     */
    @Override
    public final void showClearDialog(final String str) {
        if (!PatchProxy.proxy(new Object[]
            {str}, this, patchRedirect, false, "showClearDialog(java.lang.String)",
            new Class[]{String.class},
            Void.TYPE).isSupported) {
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this,
                        patchRedirect, false, "run()", new Class[0],
                        Void.TYPE).isSupported
                        && !PersonalChatInfoUIActivity_.this.isFinishing()) {
                        PersonalChatInfoUIActivity_.super.showClearDialog(str);
                    }
                }
            }, 0L);
        }
    }

    /**
     * Background task like collectBrowseImage. The task holds the same list reference the caller
     * passed, so changes the caller makes before the task runs are seen by the parent's code.
     */
    @Override
    public final void deleteMessages(final List<PhotoInfo> list) {
        if (!PatchProxy.proxy(new Object[]
            {list}, this, patchRedirect, false, "deleteMessages(java.util.List)",
            new Class[]{List.class},
            Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void execute() {
                    if (!PatchProxy
                        .proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0],
                            Void.TYPE).isSupported) {
                        try {
                            PersonalChatInfoUIActivity_.super.deleteMessages(list);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler()
                                .uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Queues the parent's version with the enable flag. Nothing here waits for it, so it may
     * finish after UI tasks posted later.
     */
    @Override
    public final void botherMessage(final boolean enable) {
        if (!PatchProxy.proxy(new Object[]
            {new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
            "botherMessage(boolean)", new Class[]{Boolean.TYPE},
            Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void execute() {
                    if (!PatchProxy
                        .proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0],
                            Void.TYPE).isSupported) {
                        try {
                            PersonalChatInfoUIActivity_.super.botherMessage(enable);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler()
                                .uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Background task with the same shape as collectBrowseImage, passing the list to the parent's
     * forwardBrowseImage.
     */
    @Override
    public final void forwardBrowseImage(final List<PhotoInfo> list) {
        if (!PatchProxy.proxy(new Object[]
            {list}, this, patchRedirect, false, "forwardBrowseImage(java.util.List)",
            new Class[]{List.class}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void execute() {
                    if (!PatchProxy
                        .proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0],
                            Void.TYPE).isSupported) {
                        try {
                            PersonalChatInfoUIActivity_.super.forwardBrowseImage(list);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler()
                                .uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * There are no arguments to capture, so the proxy gets an empty array. The parent's version
     * runs on the UI thread only while the activity is not finishing.
     */
    @Override
    public final void setNameIcon() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false,
            "setNameIcon()", new Class[0], Void.TYPE).isSupported) {
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this,
                        patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported
                        && !PersonalChatInfoUIActivity_.this.isFinishing()) {
                        PersonalChatInfoUIActivity_.super.setNameIcon();
                    }
                }
            }, 0L);
        }
    }

    /**
     * Queues the parent's startSetBg, which takes no arguments, on a background thread.
     */
    @Override
    public final void startSetBg() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false,
            "startSetBg()", new Class[0], Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void execute() {
                    if (!PatchProxy
                        .proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0],
                            Void.TYPE).isSupported) {
                        try {
                            PersonalChatInfoUIActivity_.super.startSetBg();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler()
                                .uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Background task like the others; an exception thrown inside it cannot reach the caller,
     * which has already returned.
     */
    @Override
    public final void clearMsgLog() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false,
            "clearMsgLog()", new Class[0], Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void execute() {
                    if (!PatchProxy
                        .proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0],
                            Void.TYPE).isSupported) {
                        try {
                            PersonalChatInfoUIActivity_.super.clearMsgLog();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler()
                                .uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * The order of steps matters here. The listener must be registered while viewChangedNotifier_
     * is current. The parent's onCreate runs next, and the earlier notifier is put back. Only then
     * is the layout set, which fires onViewChanged.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false,
                "onCreate(android.os.Bundle)",
                new Class[]{Bundle.class},
                Void.TYPE).isSupported) {
            // replaceNotifier makes this activity's notifier the current one and returns whichever
            // was current before. That earlier notifier is kept here so it can be restored.
            OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier
                .replaceNotifier(this.viewChangedNotifier_);
            // init_
            if (!PatchProxy
                .proxy(new Object[]{bundle}, this, patchRedirect, false,
                    "init_(android.os.Bundle)",
                    new Class[]{Bundle.class},
                    Void.TYPE).isSupported) {
                // Registers this activity on the notifier that is current now,
                // viewChangedNotifier_. This block has its own patch hook under the name init_, so
                // a patch can replace just this registration step.
                OnViewChangedNotifier.registerOnViewChangedListener(this);
            }
            // Runs before the layout is set, so this class has not yet bound any view field while
            // the parent's onCreate executes.
            super.onCreate(bundle);
            // Restores the earlier notifier so that later registrations do not land on this
            // activity's notifier. The listener added above stays on viewChangedNotifier_.
            OnViewChangedNotifier.replaceNotifier(replaceNotifier);
            // Dispatches to the int override below, which notifies viewChangedNotifier_ and so
            // reaches onViewChanged.
            setContentView(R.layout.single_chat_info_activity);
        }
    }

    /**
     * Called through viewChangedNotifier_ after one of the setContentView overloads has set the
     * content.
     */
    @Override
    public final void onViewChanged(HasViews hasViews) {
        if (!PatchProxy
            .proxy(new Object[]{hasViews}, this, patchRedirect, false,
                "onViewChanged(org.androidannotations.api.view.HasViews)",
                new Class[]{HasViews.class},
                Void.TYPE).isSupported) {
            // Each lookup casts the view found by its id. An id absent from the layout leaves the
            // field null, and a view of another type throws ClassCastException.
            this.backupItem = (SpecialSpecAUSingleTitleListItem) hasViews
                .findViewById(R.id.backup_TableView);
            this.stickSwitch = (SpecialSpecAUSwitchListItem) hasViews
                .findViewById(R.id.sastick_TableView);
            this.searchItem = (SpecialSpecAUSingleTitleListItem) hasViews
                .findViewById(R.id.search_TableView);
            this.clearItem = (SpecialSpecAUSingleTitleListItem) hasViews
                .findViewById(R.id.clear_TableView);
            this.userNameView = (APTextView) hasViews.findViewById(R.id.user_name);
            this.titleBar = (APTitleBar) hasViews.findViewById(R.id.single_chat_info_title_bar);
            this.disturbSwitch = (SpecialSpecAUSwitchListItem) hasViews
                .findViewById(R.id.bother_TableView);
            this.addUserIcon = (APImageView) hasViews.findViewById(R.id.add_user_icon);
            this.chatImageItem = (SpecialSpecAUSingleTitleListItem) hasViews
                .findViewById(R.id.chat_image_TableView);
            this.reportItem = (SpecialSpecAUSingleTitleListItem) hasViews
                .findViewById(R.id.report_TableView);
            this.userIcon = (APImageView) hasViews.findViewById(R.id.user_icon);
            this.lbsIcon = (APImageView) hasViews.findViewById(R.id.lbs);
            this.transferRecordItem = (SpecialSpecAUSingleTitleListItem) hasViews
                .findViewById(R.id.transferRecord_TableView);
            // Runs only after every field above is assigned, so afterViews can use them. Each
            // further setContentView call binds all the fields again and repeats afterViews.
            afterViews();
        }
    }

    @Override
    public final void setContentView(int i) {
        if (!PatchProxy
            .proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, "setContentView(int)",
                new Class[]{Integer.TYPE},
                Void.TYPE).isSupported) {
            // The parent sets the content first, so the views exist when the notifier triggers the
            // lookups.
            super.setContentView(i);
            // Notifying before super.setContentView would make every findViewById search the old
            // content instead of the new layout.
            this.viewChangedNotifier_.notifyViewChanged(this);
        }
    }

    /**
     * Same order as the layout-id overload, for content given as an already built view.
     */
    @Override
    public final void setContentView(View view) {
        if (!PatchProxy
            .proxy(new Object[]{view}, this, patchRedirect, false,
                "setContentView(android.view.View)", new Class[]{View.class},
                Void.TYPE).isSupported) {
            super.setContentView(view);
            this.viewChangedNotifier_.notifyViewChanged(this);
        }
    }

    /**
     * Same again with explicit layout params. All three overloads notify, so no way of setting
     * content skips the view binding.
     */
    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        if (!PatchProxy
            .proxy(new Object[]{view, layoutParams}, this, patchRedirect, false,
                "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)",
                new Class[]{View.class, ViewGroup.LayoutParams.class},
                Void.TYPE).isSupported) {
            super.setContentView(view, layoutParams);
            this.viewChangedNotifier_.notifyViewChanged(this);
        }
    }
}
