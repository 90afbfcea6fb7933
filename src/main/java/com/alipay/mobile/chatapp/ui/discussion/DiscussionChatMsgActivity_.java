/*
 * Subclass of the discussion chat activity that moves dozens of the parent's operations onto a
 * chosen thread and binds its views once the layout is inflated. Each override first offers the
 * call to PatchProxy.proxy with the class's changeQuickRedirect. If the result reports
 * isSupported, the override returns; otherwise it wraps the matching super call in a task.
 * Main-thread tasks are queued through UiThreadExecutor and skip the super call once isFinishing
 * is true; worker tasks run the super call through BackgroundExecutor and pass any Throwable to
 * the default uncaught handler. View binding follows a fixed order: onCreate registers this
 * activity on its own OnViewChangedNotifier, setContentView fires that notifier, and onViewChanged
 * looks up every view, attaches two click listeners and then calls init.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.view.ChatContentListView;
import com.alipay.mobile.chatapp.view.ChatEditTextView;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;
import java.util.Set;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscussionChatMsgActivity_ extends DiscussionChatMsgActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Redirect handle passed to every outer-level PatchProxy.proxy call in this class. Each
     * anonymous Runnable, Task or listener below declares its own static field with the same name,
     * which shadows this one inside that class. The checks inside queued tasks therefore use a
     * different handle from the method that queued them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Notifier owned by this instance. onCreate makes it the current notifier while the listener
     * is registered, and each setContentView override fires it. Views are bound only after one of
     * those overrides runs.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Main thread: queues super.showRedTips and skips it if the activity is finishing by then.
     */
    @Override
    public final void showRedTips()
    {
        // The method takes no arguments, so the array given to the redirect check is empty.
        // Methods with parameters put them here in declaration order, boxed where they are
        // primitives.
        java.lang.Object[] args = {};
        // When the redirect reports isSupported, the method returns before anything is queued, so
        // super.showRedTips never runs for this call.
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "showRedTips()", new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        // The call is queued with a delay of 0 instead of being made inline. super.showRedTips
        // therefore runs on a later turn of the main thread, even when this method is already
        // running on it.
        UiThreadExecutor.runTask("", new Runnable() {
            // Separate static handle for the queued Runnable; the run-time check below uses this
            // one, not the activity's field.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                java.lang.Object[] args = {};
                // Second gate, checked at run time: the queued body can still be taken over here
                // even though the outer check let the call through.
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "run()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                // isFinishing is checked when the task runs, not when it was queued. An activity
                // that starts finishing in between gets no red-tips update.
                if(!isFinishing()) {
                    // The qualified super reaches the parent's showRedTips from inside the
                    // anonymous class. A plain showRedTips() here would call this override again
                    // and queue another Runnable each time.
                    DiscussionChatMsgActivity_.super.showRedTips();
                }
            }

        }, 0);
    }

    /**
     * Background thread: super.autoPlayAnimation runs off the main thread, without an isFinishing
     * check.
     */
    @Override
    public final void autoPlayAnimation()
    {
        java.lang.Object[] args = {};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "autoPlayAnimation()", new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        // The second Task argument is the delay, 0 here, so the task goes to the executor at once.
        // This method returns without waiting for the animation work.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                // Inner gate for the worker: only the execute() signature is offered, with an
                // empty array, so the redirect never sees the values the task captured.
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                // The try covers only the super call; the redirect check above it sits outside and
                // is not caught.
                try {
                    DiscussionChatMsgActivity_.super.autoPlayAnimation();
                } catch (Throwable e) {
                    // Any Throwable from super.autoPlayAnimation, Errors included, goes to the
                    // process-wide default handler together with the worker thread. It does not
                    // escape from execute into the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background thread: super.startShareLocation runs off the main thread.
     */
    @Override
    public final void startShareLocation()
    {
        java.lang.Object[] args = {};
        // Returns early when the redirect takes the call; no background task is then created and
        // starting the location share is not attempted.
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "startShareLocation()", new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        // The caller gets control back before super.startShareLocation begins. Code that runs
        // after a call to this method cannot rely on sharing having started.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.startShareLocation();
                } catch (Throwable e) {
                    // Failures are routed the same way as in every background wrapper here: to the
                    // default uncaught handler, with the current worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Main thread: queues super.setKeyBoardEvent, dropped if the activity is finishing by then.
     */
    @Override
    public final void setKeyBoardEvent()
    {
        java.lang.Object[] args = {};
        // When the redirect reports isSupported, nothing reaches the main thread for this call.
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "setKeyBoardEvent()", new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        // Because the Runnable is queued, keyboard event setup takes effect only after the current
        // main-thread message finishes, not before this method returns.
        UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "run()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                // A finishing activity skips the setup; the queued Runnable still runs but does
                // nothing.
                if(!isFinishing()) {
                    DiscussionChatMsgActivity_.super.setKeyBoardEvent();
                }
            }

        }, 0);
    }

    /**
     * Background thread: latitude and longitude are captured as finals and passed unchanged to
     * super.openShareLocation.
     */
    @Override
    public final void openShareLocation(final double latitude, final double longitude)
    {
        // Both doubles are boxed as new Double objects for the Object array, matching the
        // double.class entries of the Class array. For example, (30.0, 120.0) becomes two Double
        // values, latitude first.
        java.lang.Object[] args = {new Double(latitude),new Double(longitude)};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "openShareLocation(double,double)", new Class[] { double.class,double.class }, Void.TYPE).isSupported) {
            return;
        }

        // latitude and longitude are final so the anonymous Task can read them; the worker sees
        // exactly the values passed to this call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                // The captured coordinates are not offered to this inner check; only the run-time
                // execute() signature is.
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // The coordinates reach super unmodified, because this wrapper does no range
                    // check on latitude or longitude.
                    DiscussionChatMsgActivity_.super.openShareLocation(latitude, longitude);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background thread: the same LBSLocation object is passed to super.shareLocationContinuous.
     */
    @Override
    public final void shareLocationContinuous(final LBSLocation location)
    {
        // The LBSLocation reference itself goes into the array; nothing is boxed or copied.
        java.lang.Object[] args = {location};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "shareLocationContinuous(com.alipay.mobile.common.lbs.LBSLocation)", new Class[] { LBSLocation.class }, Void.TYPE).isSupported) {
            return;
        }

        // The worker later reads the same LBSLocation object. State the caller sets on it after
        // this method returns can be what super sees.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.shareLocationContinuous(location);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background thread: msgObj is passed unchanged to super.onGameread.
     */
    @Override
    public final void onGameread(final ChatMsgObj msgObj)
    {
        // msgObj is placed in the Object array as it is, and the Class array names ChatMsgObj, so
        // the check sees the full parameter type.
        java.lang.Object[] args = {msgObj};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "onGameread(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj)", new Class[] { ChatMsgObj.class }, Void.TYPE).isSupported) {
            return;
        }

        // msgObj is handled off the main thread. The wrapper reads nothing from msgObj itself, so
        // a null msgObj is passed straight through to super.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.onGameread(msgObj);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background thread: msgId, state and item are passed unchanged to super.updateVoiceMessage.
     */
    @Override
    public final void updateVoiceMessage(final String msgId, final int state, final ChatMsgWrapperItem item)
    {
        // state is boxed as an Integer and placed between msgId and item in parameter order. For
        // example, a state of 2 travels as Integer 2.
        java.lang.Object[] args = {msgId,new Integer(state),item};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "updateVoiceMessage(java.lang.String,int,com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[] { String.class,int.class,ChatMsgWrapperItem.class }, Void.TYPE).isSupported) {
            return;
        }

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // All three captured values are passed to super in the same order they
                    // arrived.
                    DiscussionChatMsgActivity_.super.updateVoiceMessage(msgId, state, item);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background thread: super.deleteMsgs gets the caller's Set.
     */
    @Override
    public final void deleteMsgs(final Set<ChatMsgWrapperItem> items)
    {
        // The Set is placed in the array by reference. The Class array lists the raw Set type
        // because generic element types are erased at run time.
        java.lang.Object[] args = {items};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "deleteMsgs(java.util.Set)", new Class[] {Set.class}, Void.TYPE).isSupported) {
            return;
        }

        // Deletion runs on a worker thread and the Set is shared with the caller. Changes the
        // caller makes to it after this method returns can change what super.deleteMsgs finds in
        // it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.deleteMsgs(items);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Main thread: queues super.showTipVoiceLayout with the given visibility, dropped if the
     * activity is finishing.
     */
    @Override
    public final void showTipVoiceLayout(final boolean visible)
    {
        // A boolean is carried as a Byte, 1 for true and 0 for false, while the Class array names
        // Boolean.TYPE. visible=false therefore appears as Byte 0.
        java.lang.Object[] args = {new Byte(visible ? (byte) 1 : (byte) 0)};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "showTipVoiceLayout(boolean)", new Class[] {Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "run()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                if(!isFinishing()) {
                    // visible is the value captured when the call was made. Each queued Runnable
                    // keeps its own value, so several queued calls do not overwrite one another.
                    DiscussionChatMsgActivity_.super.showTipVoiceLayout(visible);
                }
            }

        }, 0);
    }

    /**
     * Main thread: queues super.triggerContentEggsShow, dropped if the activity is finishing.
     */
    @Override
    public final void triggerContentEggsShow(final boolean visible, final String contentId)
    {
        // Two values go to the redirect: the boolean as Byte 1 or 0, then contentId as given.
        // These match Boolean.TYPE and String in the Class array.
        java.lang.Object[] args = {new Byte(visible ? (byte) 1 : (byte) 0),contentId};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "triggerContentEggsShow(boolean,java.lang.String)", new Class[] { Boolean.TYPE,String.class }, Void.TYPE).isSupported) {
            return;
        }

        UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "run()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                // When the activity is finishing, neither visible nor contentId reaches super, so
                // no show or hide happens for this call.
                if(!isFinishing()) {
                    DiscussionChatMsgActivity_.super.triggerContentEggsShow(visible, contentId);
                }
            }

        }, 0);
    }

    /**
     * Background thread: super.tryToUpdateDisInfoByRpc runs off the main thread.
     */
    @Override
    public final void tryToUpdateDisInfoByRpc()
    {
        java.lang.Object[] args = {};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "tryToUpdateDisInfoByRpc()", new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        // The update runs off the main thread and this method returns at once. The caller learns
        // nothing about whether the update succeeded.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.tryToUpdateDisInfoByRpc();
                } catch (Throwable e) {
                    // A thrown error does not reach the caller; it goes to the default uncaught
                    // handler on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Main thread: queues super.onFireModeCountDownUpdate, dropped if the activity is finishing.
     */
    @Override
    public final void onFireModeCountDownUpdate()
    {
        java.lang.Object[] args = {};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "onFireModeCountDownUpdate()", new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        // Each call queues its own Runnable. Repeated countdown updates produce repeated super
        // calls, and this wrapper merges none of them.
        UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "run()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                if(!isFinishing()) {
                    DiscussionChatMsgActivity_.super.onFireModeCountDownUpdate();
                }
            }

        }, 0);
    }

    /**
     * Main thread: queues super.setGenericBtn, dropped if the activity is finishing.
     */
    @Override
    public final void setGenericBtn()
    {
        java.lang.Object[] args = {};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "setGenericBtn()", new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        // Queued onto the main thread whichever thread made the call, with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "run()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                if(!isFinishing()) {
                    DiscussionChatMsgActivity_.super.setGenericBtn();
                }
            }

        }, 0);
    }

    /**
     * Main thread: queues super.addAtWatcher, dropped if the activity is finishing.
     */
    @Override
    public final void addAtWatcher()
    {
        java.lang.Object[] args = {};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "addAtWatcher()", new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        // The Runnable captures no arguments; it reaches only the activity, through the enclosing
        // instance.
        UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "run()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                if(!isFinishing()) {
                    DiscussionChatMsgActivity_.super.addAtWatcher();
                }
            }

        }, 0);
    }

    /**
     * Main thread: queues super.refreshChatList, dropped if the activity is finishing.
     */
    @Override
    public final void refreshChatList()
    {
        java.lang.Object[] args = {};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "refreshChatList()", new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        // Refreshes are not merged: two calls made before the main thread gets to them give two
        // super.refreshChatList calls.
        UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "run()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                if(!isFinishing()) {
                    DiscussionChatMsgActivity_.super.refreshChatList();
                }
            }

        }, 0);
    }

    /**
     * Main thread: queues super.refreshHistoryMessage, dropped if the activity is finishing.
     */
    @Override
    public final void refreshHistoryMessage()
    {
        java.lang.Object[] args = {};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "refreshHistoryMessage()", new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        // Like refreshChatList, this posts to the main thread with no delay. Nothing here orders
        // the two beyond the order in which their Runnables are queued.
        UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "run()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                if(!isFinishing()) {
                    DiscussionChatMsgActivity_.super.refreshHistoryMessage();
                }
            }

        }, 0);
    }

    /**
     * Background thread: super.exit runs off the main thread, and runs even if the activity is
     * already finishing.
     */
    @Override
    public final void exit()
    {
        java.lang.Object[] args = {};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "exit()", new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        // The method returns before super.exit starts. Any code after a call to exit keeps running
        // on the calling thread while exit proceeds on a worker.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.exit();
                } catch (Throwable e) {
                    // An exception thrown while exiting is handed to the default handler, not to
                    // the code that called exit.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background thread: super.loadHistoryMsg runs off the main thread.
     */
    @Override
    public final void loadHistoryMsg()
    {
        java.lang.Object[] args = {};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "loadHistoryMsg()", new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        // History loading is kept off the main thread, and nothing is returned to the caller of
        // loadHistoryMsg.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.loadHistoryMsg();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background thread: latitude and longitude are passed unchanged to
     * super.updateShareLocation.
     */
    @Override
    public final void updateShareLocation(final double latitude, final double longitude)
    {
        // Boxed as two Double objects in parameter order, the same shape as openShareLocation's
        // check but under its own signature string.
        java.lang.Object[] args = {new Double(latitude),new Double(longitude)};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "updateShareLocation(double,double)", new Class[] { double.class,double.class }, Void.TYPE).isSupported) {
            return;
        }

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.updateShareLocation(latitude, longitude);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Main thread: uri and data are passed unchanged to super.dealMsgDataChange; the call is
     * dropped if the activity is finishing.
     */
    @Override
    public final void dealMsgDataChange(final Uri uri, final Object data)
    {
        // uri and data go into the array as they are. data is typed Object, so the Class array
        // entry is Object.class for any value.
        java.lang.Object[] args = {uri,data};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "dealMsgDataChange(android.net.Uri,java.lang.Object)", new Class[] { Uri.class,Object.class }, Void.TYPE).isSupported) {
            return;
        }

        // The data change is handled on the main thread. uri and data are captured by reference,
        // so the Runnable later sees the same objects.
        UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "run()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                if(!isFinishing()) {
                    DiscussionChatMsgActivity_.super.dealMsgDataChange(uri, data);
                }
            }

        }, 0);
    }

    /**
     * Main thread: model is passed to super.updateLbsToolbar; the call is dropped if the activity
     * is finishing.
     */
    @Override
    public final void updateLbsToolbar(final SyncLBSModel model)
    {
        java.lang.Object[] args = {model};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "updateLbsToolbar(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel)", new Class[] {SyncLBSModel.class}, Void.TYPE).isSupported) {
            return;
        }

        // Toolbar updates run on the main thread, with one Runnable for each SyncLBSModel passed
        // in.
        UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "run()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                if(!isFinishing()) {
                    DiscussionChatMsgActivity_.super.updateLbsToolbar(model);
                }
            }

        }, 0);
    }

    /**
     * Background thread: super.storeDraft runs with the given draft, whether or not the activity
     * is finishing.
     */
    @Override
    public final void storeDraft(final String draft)
    {
        java.lang.Object[] args = {draft};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "storeDraft(java.lang.String)", new Class[] {String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Java strings are immutable, so the worker stores exactly the text given. A null draft is
        // passed through unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.storeDraft(draft);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background thread: targetId and shareId are passed unchanged to
     * super.closeShareLocationBackGround.
     */
    @Override
    public final void closeShareLocationBackGround(final String targetId, final String shareId)
    {
        // Both ids are Strings, so the signature reads (String,String), with targetId first and
        // shareId second.
        java.lang.Object[] args = {targetId,shareId};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "closeShareLocationBackGround(java.lang.String,java.lang.String)", new Class[] {String.class,String.class}, Void.TYPE).isSupported) {
            return;
        }

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // The ids reach super in the same order. Swapping them at a call site would go
                    // undetected here, since both have the same type.
                    DiscussionChatMsgActivity_.super.closeShareLocationBackGround(targetId, shareId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Main thread: super.addSendingMsgList2List gets the caller's list, dropped if the activity
     * is finishing.
     */
    @Override
    public final void addSendingMsgList2List(final List<ChatMsgWrapperItem> messages)
    {
        java.lang.Object[] args = {messages};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "addSendingMsgList2List(java.util.List)", new Class[] {List.class}, Void.TYPE).isSupported) {
            return;
        }

        // The list is added on the main thread and shared by reference. Changes the caller makes
        // to it before the Runnable runs are what super sees.
        UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "run()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                if(!isFinishing()) {
                    DiscussionChatMsgActivity_.super.addSendingMsgList2List(messages);
                }
            }

        }, 0);
    }

    /**
     * Main thread: super.processDeleteResults gets the caller's Set, dropped if the activity is
     * finishing.
     */
    @Override
    public final void processDeleteResults(final Set<ChatMsgWrapperItem> items)
    {
        // The same erasure as in deleteMsgs applies: the Class array holds the raw Set type, with
        // no element type.
        java.lang.Object[] args = {items};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "processDeleteResults(java.util.Set)", new Class[] {Set.class}, Void.TYPE).isSupported) {
            return;
        }

        // Delete results are applied on the main thread, unlike deleteMsgs, which runs on a
        // worker. A caller on a worker thread hands the Set to the main thread by reference.
        UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "run()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                if(!isFinishing()) {
                    DiscussionChatMsgActivity_.super.processDeleteResults(items);
                }
            }

        }, 0);
    }

    /**
     * Background thread: msgId and reason are passed unchanged to super.rejectMsg.
     */
    @Override
    public final void rejectMsg(final String msgId, final int reason)
    {
        // reason is boxed as an Integer and placed after msgId, and the Class array uses
        // Integer.TYPE for it. For example, reason 3 becomes Integer 3.
        java.lang.Object[] args = {msgId,new Integer(reason)};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "rejectMsg(java.lang.String,int)", new Class[] {String.class,Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.rejectMsg(msgId, reason);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background thread: super.deleteMessages gets the caller's photo list.
     */
    @Override
    public final void deleteMessages(final List<PhotoInfo> photos)
    {
        // The Class array has a raw List, so the PhotoInfo element type does not appear in the
        // check.
        java.lang.Object[] args = {photos};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "deleteMessages(java.util.List)", new Class[] {List.class}, Void.TYPE).isSupported) {
            return;
        }

        // The photo list is processed off the main thread, and this method returns immediately.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.deleteMessages(photos);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background thread: super.forwardBrowseImage gets the caller's photo list.
     */
    @Override
    public final void forwardBrowseImage(final List<PhotoInfo> photos)
    {
        java.lang.Object[] args = {photos};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "forwardBrowseImage(java.util.List)", new Class[] {List.class}, Void.TYPE).isSupported) {
            return;
        }

        // Same background shape as deleteMessages, under its own signature string for the redirect
        // check.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.forwardBrowseImage(photos);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background thread: super.collectBrowseImage gets the caller's photo list.
     */
    @Override
    public final void collectBrowseImage(final List<PhotoInfo> photos)
    {
        java.lang.Object[] args = {photos};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "collectBrowseImage(java.util.List)", new Class[] {List.class}, Void.TYPE).isSupported) {
            return;
        }

        // Photos are collected on a worker thread. An empty list is passed through, because the
        // wrapper does no size check.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.collectBrowseImage(photos);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background thread: super.autoPlayAnimationForOne runs with the given item.
     */
    @Override
    public final void autoPlayAnimationForOne(final ChatMsgWrapperItem item)
    {
        java.lang.Object[] args = {item};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "autoPlayAnimationForOne(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[] {ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            return;
        }

        // Unlike autoPlayAnimation, this carries a single item; both run on worker threads.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.autoPlayAnimationForOne(item);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background thread: super.acceptFriendRequest runs with the given account.
     */
    @Override
    public final void acceptFriendRequest(final ContactAccount account)
    {
        // The ContactAccount goes into the array unchanged, and the signature string gives its
        // full class path.
        java.lang.Object[] args = {account};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "acceptFriendRequest(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[] {ContactAccount.class}, Void.TYPE).isSupported) {
            return;
        }

        // Accepting runs on a worker thread, and this wrapper does not observe the outcome of
        // super.acceptFriendRequest.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.acceptFriendRequest(account);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background thread: super.updateMediaStateToReaded runs with the given item.
     */
    @Override
    public final void updateMediaStateToReaded(final ChatMsgWrapperItem item)
    {
        java.lang.Object[] args = {item};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "updateMediaStateToReaded(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[] { ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            return;
        }

        // Marking media as read happens on a worker; the item reference is the one the caller
        // passed in.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.updateMediaStateToReaded(item);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background thread: super.addFriendForOutOfTimeRequest runs with the given account.
     */
    @Override
    public final void addFriendForOutOfTimeRequest(final ContactAccount account)
    {
        java.lang.Object[] args = {account};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "addFriendForOutOfTimeRequest(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[] {ContactAccount.class}, Void.TYPE).isSupported) {
            return;
        }

        // Runs on a worker like acceptFriendRequest, taking the same ContactAccount parameter type
        // under a different signature string.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.addFriendForOutOfTimeRequest(account);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background thread: super.revertMessage runs with the given item.
     */
    @Override
    public final void revertMessage(final ChatMsgWrapperItem item)
    {
        java.lang.Object[] args = {item};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "revertMessage(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[] {ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            return;
        }

        // The revert runs on a worker thread, and the caller continues before super.revertMessage
        // starts.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.revertMessage(item);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background thread: super.ignoreFriendRequest runs with the given account.
     */
    @Override
    public final void ignoreFriendRequest(final ContactAccount account)
    {
        java.lang.Object[] args = {account};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "ignoreFriendRequest(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[] { ContactAccount.class}, Void.TYPE).isSupported) {
            return;
        }

        // Ignoring a request runs on a worker, parallel in shape to acceptFriendRequest; any
        // Throwable goes to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.ignoreFriendRequest(account);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background thread: although its name points to a click, super.onClickImage runs off the
     * main thread here.
     */
    @Override
    public final void onClickImage(final ChatMsgWrapperItem item)
    {
        java.lang.Object[] args = {item};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "onClickImage(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[] { ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            return;
        }

        // The call returns to the click path at once, and super.onClickImage starts later on a
        // worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.onClickImage(item);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Main thread: super.processDeleteResult runs with the given item, dropped if the activity is
     * finishing.
     */
    @Override
    public final void processDeleteResult(final ChatMsgWrapperItem item)
    {
        java.lang.Object[] args = {item};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "processDeleteResult(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[] { ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            return;
        }

        // Single-item counterpart of processDeleteResults, following the same main-thread and
        // isFinishing rules.
        UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "run()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                if(!isFinishing()) {
                    DiscussionChatMsgActivity_.super.processDeleteResult(item);
                }
            }

        }, 0);
    }

    /**
     * Background thread: super.refreshChatAccountByDb runs with the given userId.
     */
    @Override
    public final void refreshChatAccountByDb(final String userId)
    {
        java.lang.Object[] args = {userId};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "refreshChatAccountByDb(java.lang.String)", new Class[] {String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The account refresh runs on a worker; userId is an immutable String, so the value cannot
        // change before it is used.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.refreshChatAccountByDb(userId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Background thread: super.initData runs off the main thread and may overlap with work queued
     * on the main thread.
     */
    @Override
    public final void initData()
    {
        java.lang.Object[] args = {};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "initData()", new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        // initData returns before any data is loaded. State that super.initData sets up is not
        // ready when the caller continues.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.initData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Main thread: super.addSendingMsg2List runs with the given item, dropped if the activity is
     * finishing.
     */
    @Override
    public final void addSendingMsg2List(final ChatMsgWrapperItem item)
    {
        java.lang.Object[] args = {item};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "addSendingMsg2List(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[] { ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            return;
        }

        // Single-item counterpart of addSendingMsgList2List: it runs on the main thread and is
        // skipped when the activity is finishing.
        UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "run()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                if(!isFinishing()) {
                    DiscussionChatMsgActivity_.super.addSendingMsg2List(item);
                }
            }

        }, 0);
    }

    /**
     * Background thread: super.setTagsByRpc runs with the given groupId.
     */
    @Override
    public final void setTagsByRpc(final String groupId)
    {
        java.lang.Object[] args = {groupId};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "setTagsByRpc(java.lang.String)", new Class[] {String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The tag request runs on a worker thread; groupId reaches super as given, including null.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.setTagsByRpc(groupId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Sets up view binding around the parent's onCreate. The current notifier is swapped in and
     * the listener registered, the parent runs, the previous notifier is restored, and then the
     * layout is set, which fires the binding.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        java.lang.Object[] args = {savedInstanceState};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[] { Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        // Makes this instance's notifier the current one and keeps the one it replaced, so the
        // registration below goes to viewChangedNotifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // Registration is gated by a redirect check under the name init_(android.os.Bundle). When
        // that check reports isSupported, the activity is not registered, so the later
        // notifyViewChanged has no listener from here and onViewChanged and init do not run
        // through it.
        if (!PatchProxy.proxy(new Object[] {savedInstanceState}, this, changeQuickRedirect, false, "init_(android.os.Bundle)", new Class[] { Bundle.class}, Void.TYPE).isSupported) {
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }
        // super.onCreate runs while this notifier is still current and before any content view is
        // set, so onViewChanged has not yet assigned the view fields.
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so that this activity's notifier does not stay current
        // after onCreate.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflates the chat layout through the override below, which fires viewChangedNotifier and
        // so runs onViewChanged. This must come after registration, or the views would not be
        // bound.
        setContentView(R.layout.activity_chat_msg);
    }

    /**
     * Run by the notifier after each setContentView override. It assigns every view field,
     * attaches listeners to the voice switch and send button, and then calls init.
     */
    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        java.lang.Object[] args = {hasViews};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[] { HasViews.class}, Void.TYPE).isSupported) {
            return;
        }

        // Each lookup casts to the field's declared view type. If the layout holds a view of
        // another type under that id, the cast throws ClassCastException; if the id is missing,
        // the field is left null.
        unreadPromptStub = ((ViewStub) hasViews.findViewById(R.id.activity_chat_msg_unread_prompt));
        chatEditText = ((ChatEditTextView) hasViews.findViewById(R.id.chat_msg_edit));
        chatEditSeparator = ((APView) hasViews.findViewById(R.id.chat_msg_edit_seprator));
        lbsToolbarStub = ((ViewStub) hasViews.findViewById(R.id.chat_toolbar_lbs_stub));
        titleBar = ((AUTitleBar) hasViews.findViewById(R.id.chat_title_bar));
        voiceBtnStub = ((ViewStub) hasViews.findViewById(R.id.activity_chat_msg_voicebtn));
        fundsStub = ((ViewStub) hasViews.findViewById(R.id.chat_toolbar_funds_stub));
        stageControlBtn = ((APImageView) hasViews.findViewById(R.id.chat_stage_control_btn));
        backgroundImage = ((ImageView) hasViews.findViewById(R.id.iv_bg));
        quickTransferText = ((APTextView) hasViews.findViewById(R.id.quick_transfer));
        addFriendStub = ((ViewStub) hasViews.findViewById(R.id.activity_chat_add_friend));
        mainView = ((KeyBoardRelativeLayout) hasViews.findViewById(R.id.chat_mainview));
        bottomMsgStageLayout = ((APRelativeLayout) hasViews.findViewById(R.id.bottom_msg_stage_layout));
        announceStub = ((ViewStub) hasViews.findViewById(R.id.activity_chat_announce));
        bottomButtonLine = ((APView) hasViews.findViewById(R.id.bottom_button_line));
        bottomImage = ((APImageView) hasViews.findViewById(R.id.voiceSwitchBtn));
        inputBoxLayout = ((APRelativeLayout) hasViews.findViewById(R.id.chat_msg_inputbox_rl));
        chatBgLayout = ((APRelativeLayout) hasViews.findViewById(R.id.chat_msg_bg));
        sendBtn = ((APTextView) hasViews.findViewById(R.id.sendBtn));
        voiceTipsStub = ((ViewStub) hasViews.findViewById(R.id.activity_chat_msg_voice_tips));
        redTipsBadge = ((BadgeView) hasViews.findViewById(R.id.red_tips));
        chatListView = ((ChatContentListView) hasViews.findViewById(R.id.chat_msg_list));
        stageViewStub = ((ViewStub) hasViews.findViewById(R.id.activity_chat_stageview));
        moreOpStub = ((ViewStub) hasViews.findViewById(R.id.activity_chat_msg_op_more));
        recordPromptStub = ((ViewStub) hasViews.findViewById(R.id.activity_chat_msg_record_prompt));
        expressionBtn = ((APImageView) hasViews.findViewById(R.id.chat_expression_ctr_btn));
        emotionLayoutStub = ((ViewStub) hasViews.findViewById(R.id.activity_chat_emotionlayout));
        msgBottomLayout = ((APRelativeLayout) hasViews.findViewById(R.id.msg_bottom_layout));
        tipStub = ((ViewStub) hasViews.findViewById(R.id.discussion_tip_stub));
        // Copied to a local and null-checked, so a layout without voiceSwitchBtn simply gets no
        // click listener.
        View view_bottomImage = bottomImage;
        if (view_bottomImage!= null) {
            view_bottomImage.setOnClickListener(new View.OnClickListener() {

				// The listener's own static handle, used only by its onClick check.
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View view) {
					// The click goes through its own redirect check first. When that reports
					// isSupported, voiceSwitchBtn is not called.
					if(!PatchProxy.proxy(new Object[]{view},this,changeQuickRedirect,false,"onClick(android.view.View)",new Class[]{View.class},Void.TYPE).isSupported) {
		                DiscussionChatMsgActivity_.this.voiceSwitchBtn();
		            }
				}
			});
        }
        // Same null guard for the send button: no listener is attached if the layout lacks
        // sendBtn.
        APTextView view_sendBtn = sendBtn;
        if (view_sendBtn!= null) {
            view_sendBtn.setOnClickListener(new View.OnClickListener() {
            	  public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View view) {
					// Same gate for the send button: sendBtn runs only when the redirect does
					// not take the click.
					if(!PatchProxy.proxy(new Object[]{view},this,changeQuickRedirect,false,"onClick(android.view.View)",new Class[]{View.class},Void.TYPE).isSupported) {
		                DiscussionChatMsgActivity_.this.sendBtn();
		            }
				}

			});
        }
        // init runs last, after every field is assigned and both listeners are attached. Because
        // onViewChanged runs on each setContentView, init runs again after every content view
        // change.
        init();
    }

    /**
     * Background thread: super.hideTranslate runs with the given item.
     */
    @Override
    public final void hideTranslate(final ChatMsgWrapperItem item)
    {
        java.lang.Object[] args = {item};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "hideTranslate(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[] { ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            return;
        }

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                java.lang.Object[] args = {};
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "execute()", new Class[] {}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    DiscussionChatMsgActivity_.super.hideTranslate(item);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Every setContentView variant calls the framework first and notifies afterwards, so views are
     * looked up only once the new content is attached.
     */
    @Override
    public final void setContentView(int layoutResID)
    {
        java.lang.Object[] args = {new Integer(layoutResID)};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "setContentView(int)", new Class[] {int.class}, Void.TYPE).isSupported) {
            return;
        }

        super.setContentView(layoutResID);
        // Notifies the listeners of viewChangedNotifier. With the activity registered in onCreate,
        // this runs onViewChanged, which rebinds the fields and calls init again.
        viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Same sequence for a ready-made view: the view is attached, then the notifier is fired.
     */
    @Override
    public final void setContentView(View view)
    {
        java.lang.Object[] args = {view};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "setContentView(android.view.View)", new Class[] {View.class}, Void.TYPE).isSupported) {
            return;
        }

        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Layout parameters are passed through to the framework unchanged before the notifier is
     * fired.
     */
    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        java.lang.Object[] args = {view,params};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[] {View.class,ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }

        super.setContentView(view, params);
        // The notification follows the framework call here too, so the fields point into the view
        // just set.
        viewChangedNotifier.notifyViewChanged(this);
    }

}
