/*
 * Wraps the chat activity so that many of its operations run on a chosen thread and its view
 * fields are bound from the layout. Each overriding method first offers the call to PatchProxy and
 * returns at once if the proxy reports it handled it. Otherwise it packages the parent's method
 * into a task, posting UI work to the main thread behind a finishing check and sending other work
 * to a background executor. onCreate registers this activity with a private OnViewChangedNotifier
 * before the parent's onCreate runs, then sets the layout. Every setContentView overload then
 * notifies that notifier, which calls onViewChanged to look up the views, attach the two click
 * listeners and call init().
 */
package com.alipay.mobile.chatapp.ui;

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

/**
 * Final, and its overrides are final, so the thread choice made here for each parent method cannot
 * be changed by a further subclass. It is both the view holder the notifier passes back (HasViews)
 * and the listener that receives that callback (OnViewChangedListener).
 */
public final class PersonalChatMsgActivity_ extends PersonalChatMsgActivity implements HasViews, OnViewChangedListener {
  /**
   * Shared static handle passed to every PatchProxy.proxy call made by this activity's own
   * methods; each anonymous task below has a separate static field of its own for the same
   * purpose.
   */
  public static ChangeQuickRedirect instantRunRedirect;
  /**
   * Per-activity notifier that receives this activity as listener during onCreate and is told
   * about every new content view by the setContentView overloads.
   */
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Runs the parent's showRedTips on the UI thread; the caller gets control back before it has
   * run.
   */
  @Override
  public final void showRedTips() {
    // PatchProxy receives the argument array, this object, the redirect handle and the signature
    // text; when the result's isSupported is true the method returns and none of the dispatch
    // below happens.
    if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "showRedTips()", new Class[0], Void.TYPE).isSupported) {
      return;
    }

    // Posted to the UI thread with a zero delay, so the parent's method runs later from the main
    // thread's queue rather than inside this call.
    UiThreadExecutor.runTask("", new Runnable() {
      // Redirect handle for this one task; the check inside run() is separate from the one on the
      // outer method, so a call can pass the first gate and still be stopped at the second.
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void run() {
        // Here the signature text is "run()" and the arguments are empty, because the task itself
        // holds the captured values.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        // By the time the posted task runs the activity may be finishing, in which case the
        // parent's UI work is skipped and nothing else happens.
        if (!isFinishing()) {
          // Qualified super reaches the parent's version directly; a plain call would land back on
          // this override and post itself again without end.
          PersonalChatMsgActivity_.super.showRedTips();
        }
      }
    }, 0L);
  }

  /**
   * Hands the parent's autoPlayAnimation to a background task, so it runs off the UI thread and
   * the call returns before it starts.
   */
  @Override
  public final void autoPlayAnimation() {
    if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "autoPlayAnimation()", new Class[0], Void.TYPE).isSupported) {
      return;
    }

    // Task is built with an empty id, zero delay and an empty serial. Background tasks here have
    // no isFinishing check, so they can still run after the activity has begun to finish.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        // Anything thrown by the parent, including errors, is caught here so it does not escape
        // the executor.
        try {
          PersonalChatMsgActivity_.super.autoPlayAnimation();
        } catch (Throwable e) {
          // The throwable goes to the default uncaught handler with the worker thread as the
          // source, so it is reported the same way a crash on that thread would be.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Background dispatch of startShareLocation with no arguments to capture.
   */
  @Override
  public final void startShareLocation() {
    if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "startShareLocation()", new Class[0], Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.startShareLocation();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void setKeyBoardEvent() {
    if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "setKeyBoardEvent()", new Class[0], Void.TYPE).isSupported) {
      return;
    }

    UiThreadExecutor.runTask("", new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        if (!isFinishing()) {
          PersonalChatMsgActivity_.super.setKeyBoardEvent();
        }
      }
    }, 0L);
  }

  /**
   * Background dispatch of openShareLocation; both coordinates are final so the task can capture
   * them, and it sees exactly the values passed at call time.
   */
  @Override
  public final void openShareLocation(final double latitude, final double longitude) {
    // The doubles are autoboxed into Double objects for the array, while the Class array lists
    // double.class for both, matching the signature text.
    if (PatchProxy.proxy(new Object[]{latitude, longitude}, this, instantRunRedirect, false, "openShareLocation(double,double)", new Class[]{double.class, double.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.openShareLocation(latitude, longitude);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Background dispatch of shareLocationContinuous. The location object is captured by reference,
   * so any change made to it before the task runs is what the parent sees.
   */
  @Override
  public final void shareLocationContinuous(final LBSLocation location) {
    // The signature text spells out the fully qualified parameter type; it must stay in step with
    // the Class array beside it.
    if (PatchProxy.proxy(new Object[]{location}, this, instantRunRedirect, false, "shareLocationContinuous(com.alipay.mobile.common.lbs.LBSLocation)", new Class[]{LBSLocation.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.shareLocationContinuous(location);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Background dispatch of onGameread with the message object captured as passed.
   */
  @Override
  public final void onGameread(final ChatMsgObj data) {
    if (PatchProxy.proxy(new Object[]{data}, this, instantRunRedirect, false, "onGameread(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj)", new Class[]{ChatMsgObj.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.onGameread(data);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Background dispatch of deleteMsgs. The set is captured by reference and not copied here, so
   * the caller should not change it until the task has run.
   */
  @Override
  public final void deleteMsgs(final Set<ChatMsgWrapperItem> itemsToDelete) {
    if (PatchProxy.proxy(new Object[]{itemsToDelete}, this, instantRunRedirect, false, "deleteMsgs(java.util.Set)", new Class[]{Set.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.deleteMsgs(itemsToDelete);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Background dispatch of updateVoiceMessage; the int status is autoboxed to Integer in the
   * argument array while int.class is listed as its type.
   */
  @Override
  public final void updateVoiceMessage(final String localUid, final int status, final ChatMsgWrapperItem item) {
    if (PatchProxy.proxy(new Object[]{localUid, status, item}, this, instantRunRedirect, false, "updateVoiceMessage(java.lang.String,int,com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{String.class, int.class, ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.updateVoiceMessage(localUid, status, item);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Runs the parent's showTipVoiceLayout on the UI thread, behind the finishing check.
   */
  @Override
  public final void showTipVoiceLayout(final boolean show) {
    // The boolean is passed to PatchProxy as a Byte, not a Boolean: true becomes Byte 1 and false
    // becomes Byte 0, while the Class array still says boolean.class.
    if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, instantRunRedirect, false, "showTipVoiceLayout(boolean)", new Class[]{boolean.class}, Void.TYPE).isSupported) {
      return;
    }

    UiThreadExecutor.runTask("", new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        if (!isFinishing()) {
          PersonalChatMsgActivity_.super.showTipVoiceLayout(show);
        }
      }
    }, 0L);
  }

  /**
   * UI-thread dispatch of triggerContentEggsShow; isStart is encoded as a Byte of 1 or 0 for
   * PatchProxy, and the original boolean and string are captured for the task.
   */
  @Override
  public final void triggerContentEggsShow(final boolean isStart, final String contentEggs) {
    if (PatchProxy.proxy(new Object[]{new Byte(isStart ? (byte) 1 : (byte) 0), contentEggs}, this, instantRunRedirect, false, "triggerContentEggsShow(boolean,java.lang.String)", new Class[]{boolean.class, String.class}, Void.TYPE).isSupported) {
      return;
    }

    UiThreadExecutor.runTask("", new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        if (!isFinishing()) {
          PersonalChatMsgActivity_.super.triggerContentEggsShow(isStart, contentEggs);
        }
      }
    }, 0L);
  }

  /**
   * UI-thread dispatch of onFireModeCountDownUpdate. Each call posts its own task, so repeated
   * calls queue repeated runs of the parent's method.
   */
  @Override
  public final void onFireModeCountDownUpdate() {
    if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "onFireModeCountDownUpdate()", new Class[0], Void.TYPE).isSupported) {
      return;
    }

    UiThreadExecutor.runTask("", new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        if (!isFinishing()) {
          PersonalChatMsgActivity_.super.onFireModeCountDownUpdate();
        }
      }
    }, 0L);
  }

  /**
   * Background dispatch of refreshAccountInfoInDb, so the parent's work does not block the UI
   * thread.
   */
  @Override
  public final void refreshAccountInfoInDb() {
    if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "refreshAccountInfoInDb()", new Class[0], Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.refreshAccountInfoInDb();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * UI-thread dispatch of refreshChatList; it may be called from any thread, because the parent's
   * method only ever runs from the posted task.
   */
  @Override
  public final void refreshChatList() {
    if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "refreshChatList()", new Class[0], Void.TYPE).isSupported) {
      return;
    }

    UiThreadExecutor.runTask("", new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        if (!isFinishing()) {
          PersonalChatMsgActivity_.super.refreshChatList();
        }
      }
    }, 0L);
  }

  /**
   * Background dispatch of sendScreenShotMsg.
   */
  @Override
  public final void sendScreenShotMsg() {
    if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "sendScreenShotMsg()", new Class[0], Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.sendScreenShotMsg();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Background dispatch of updateShareLocation; same boxing of the two doubles as
   * openShareLocation.
   */
  @Override
  public final void updateShareLocation(final double latitude, final double longitude) {
    if (PatchProxy.proxy(new Object[]{latitude, longitude}, this, instantRunRedirect, false, "updateShareLocation(double,double)", new Class[]{double.class, double.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.updateShareLocation(latitude, longitude);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * UI-thread dispatch of dealMsgDataChange. The uri and the untyped object are captured as given;
   * a null for either is passed through unchanged to the parent.
   */
  @Override
  public final void dealMsgDataChange(final Uri uri, final Object object) {
    if (PatchProxy.proxy(new Object[]{uri, object}, this, instantRunRedirect, false, "dealMsgDataChange(android.net.Uri,java.lang.Object)", new Class[]{Uri.class, Object.class}, Void.TYPE).isSupported) {
      return;
    }

    UiThreadExecutor.runTask("", new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        if (!isFinishing()) {
          PersonalChatMsgActivity_.super.dealMsgDataChange(uri, object);
        }
      }
    }, 0L);
  }

  /**
   * UI-thread dispatch of updateLbsToolbar with the model captured by reference.
   */
  @Override
  public final void updateLbsToolbar(final SyncLBSModel model) {
    if (PatchProxy.proxy(new Object[]{model}, this, instantRunRedirect, false, "updateLbsToolbar(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel)", new Class[]{SyncLBSModel.class}, Void.TYPE).isSupported) {
      return;
    }

    UiThreadExecutor.runTask("", new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        if (!isFinishing()) {
          PersonalChatMsgActivity_.super.updateLbsToolbar(model);
        }
      }
    }, 0L);
  }

  /**
   * Background dispatch of storeDraft. The draft string cannot change after the call, so the task
   * stores exactly the text passed, even if the input box has changed meanwhile.
   */
  @Override
  public final void storeDraft(final String draftText) {
    if (PatchProxy.proxy(new Object[]{draftText}, this, instantRunRedirect, false, "storeDraft(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.storeDraft(draftText);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Background dispatch of closeShareLocationBackGround with both strings captured.
   */
  @Override
  public final void closeShareLocationBackGround(final String localId, final String shareTime) {
    if (PatchProxy.proxy(new Object[]{localId, shareTime}, this, instantRunRedirect, false, "closeShareLocationBackGround(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.closeShareLocationBackGround(localId, shareTime);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * UI-thread dispatch of addSendingMsgList2List. The list is shared with the caller, not copied,
   * until the posted task runs.
   */
  @Override
  public final void addSendingMsgList2List(final List<ChatMsgWrapperItem> items) {
    if (PatchProxy.proxy(new Object[]{items}, this, instantRunRedirect, false, "addSendingMsgList2List(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
      return;
    }

    UiThreadExecutor.runTask("", new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        if (!isFinishing()) {
          PersonalChatMsgActivity_.super.addSendingMsgList2List(items);
        }
      }
    }, 0L);
  }

  /**
   * UI-thread dispatch of processDeleteResults; skipped entirely if the activity is finishing when
   * the task reaches the front of the queue.
   */
  @Override
  public final void processDeleteResults(final Set<ChatMsgWrapperItem> items) {
    // The Set parameter is described only by its raw type, as Set.class and java.util.Set, because
    // generic element types are not visible at run time.
    if (PatchProxy.proxy(new Object[]{items}, this, instantRunRedirect, false, "processDeleteResults(java.util.Set)", new Class[]{Set.class}, Void.TYPE).isSupported) {
      return;
    }

    UiThreadExecutor.runTask("", new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        if (!isFinishing()) {
          PersonalChatMsgActivity_.super.processDeleteResults(items);
        }
      }
    }, 0L);
  }

  /**
   * Background dispatch of rejectMsg; the int flag is autoboxed for PatchProxy and captured as a
   * plain int for the task.
   */
  @Override
  public final void rejectMsg(final String chatMsgId, final int rejected) {
    if (PatchProxy.proxy(new Object[]{chatMsgId, rejected}, this, instantRunRedirect, false, "rejectMsg(java.lang.String,int)", new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.rejectMsg(chatMsgId, rejected);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Background dispatch of deleteMessages for a list of PhotoInfo, captured by reference.
   */
  @Override
  public final void deleteMessages(final List<PhotoInfo> itemsToDelete) {
    if (PatchProxy.proxy(new Object[]{itemsToDelete}, this, instantRunRedirect, false, "deleteMessages(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.deleteMessages(itemsToDelete);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Background dispatch of forwardBrowseImage.
   */
  @Override
  public final void forwardBrowseImage(final List<PhotoInfo> itemsForForward) {
    if (PatchProxy.proxy(new Object[]{itemsForForward}, this, instantRunRedirect, false, "forwardBrowseImage(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.forwardBrowseImage(itemsForForward);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Background dispatch of collectBrowseImage; it takes the same list type and uses the same
   * parameter name as forwardBrowseImage, but calls a different parent method.
   */
  @Override
  public final void collectBrowseImage(final List<PhotoInfo> itemsForForward) {
    if (PatchProxy.proxy(new Object[]{itemsForForward}, this, instantRunRedirect, false, "collectBrowseImage(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.collectBrowseImage(itemsForForward);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Background dispatch of autoPlayAnimationForOne for a single item.
   */
  @Override
  public final void autoPlayAnimationForOne(final ChatMsgWrapperItem item) {
    if (PatchProxy.proxy(new Object[]{item}, this, instantRunRedirect, false, "autoPlayAnimationForOne(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.autoPlayAnimationForOne(item);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * UI-thread dispatch of processDeleteResult for a single item, behind the finishing check.
   */
  @Override
  public final void processDeleteResult(final ChatMsgWrapperItem item) {
    if (PatchProxy.proxy(new Object[]{item}, this, instantRunRedirect, false, "processDeleteResult(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
      return;
    }

    UiThreadExecutor.runTask("", new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        if (!isFinishing()) {
          PersonalChatMsgActivity_.super.processDeleteResult(item);
        }
      }
    }, 0L);
  }

  /**
   * Background dispatch of acceptFriendRequest; the account object is captured as passed.
   */
  @Override
  public final void acceptFriendRequest(final ContactAccount account) {
    if (PatchProxy.proxy(new Object[]{account}, this, instantRunRedirect, false, "acceptFriendRequest(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.acceptFriendRequest(account);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * UI-thread dispatch of refreshTitleInput; the flag uses the same Byte 1 or 0 encoding for
   * PatchProxy as showTipVoiceLayout.
   */
  @Override
  public final void refreshTitleInput(final boolean isInputBoxTitle) {
    if (PatchProxy.proxy(new Object[]{new Byte(isInputBoxTitle ? (byte) 1 : (byte) 0)}, this, instantRunRedirect, false, "refreshTitleInput(boolean)", new Class[]{boolean.class}, Void.TYPE).isSupported) {
      return;
    }

    UiThreadExecutor.runTask("", new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        if (!isFinishing()) {
          PersonalChatMsgActivity_.super.refreshTitleInput(isInputBoxTitle);
        }
      }
    }, 0L);
  }

  /**
   * Background dispatch of updateMediaStateToReaded.
   */
  @Override
  public final void updateMediaStateToReaded(final ChatMsgWrapperItem item) {
    if (PatchProxy.proxy(new Object[]{item}, this, instantRunRedirect, false, "updateMediaStateToReaded(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.updateMediaStateToReaded(item);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Background dispatch of addFriendForOutOfTimeRequest.
   */
  @Override
  public final void addFriendForOutOfTimeRequest(final ContactAccount account) {
    if (PatchProxy.proxy(new Object[]{account}, this, instantRunRedirect, false, "addFriendForOutOfTimeRequest(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.addFriendForOutOfTimeRequest(account);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Background dispatch of revertMessage.
   */
  @Override
  public final void revertMessage(final ChatMsgWrapperItem item) {
    if (PatchProxy.proxy(new Object[]{item}, this, instantRunRedirect, false, "revertMessage(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.revertMessage(item);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Background dispatch of ignoreFriendRequest.
   */
  @Override
  public final void ignoreFriendRequest(final ContactAccount account) {
    if (PatchProxy.proxy(new Object[]{account}, this, instantRunRedirect, false, "ignoreFriendRequest(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.ignoreFriendRequest(account);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Background dispatch of onClickImage, so the parent's handling runs off the UI thread even when
   * this is reached from a tap.
   */
  @Override
  public final void onClickImage(final ChatMsgWrapperItem item) {
    if (PatchProxy.proxy(new Object[]{item}, this, instantRunRedirect, false, "onClickImage(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.onClickImage(item);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Background dispatch of initData; it returns at once, so the caller cannot assume the parent's
   * initData has finished, or even started, when control comes back.
   */
  @Override
  public final void initData() {
    if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "initData()", new Class[0], Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.initData();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * UI-thread dispatch of addSendingMsg2List behind the finishing check.
   */
  @Override
  public final void addSendingMsg2List(final ChatMsgWrapperItem item) {
    if (PatchProxy.proxy(new Object[]{item}, this, instantRunRedirect, false, "addSendingMsg2List(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
      return;
    }

    UiThreadExecutor.runTask("", new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        if (!isFinishing()) {
          PersonalChatMsgActivity_.super.addSendingMsg2List(item);
        }
      }
    }, 0L);
  }

  /**
   * Order matters here: the listener must be registered while this activity's notifier is current,
   * and the layout is set only after the parent's onCreate, so the setContentView at the end is
   * what binds the views and runs init().
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, instantRunRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
      return;
    }

    // The notifier that was current is kept so it can be put back afterwards; static registration
    // goes to whichever notifier is current.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    // Register for view injection before the parent's onCreate runs
    if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, instantRunRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
      // Skipped when PatchProxy takes over the init_ signature, in which case onViewChanged is
      // never called by the notifier, so the view fields stay unbound and init() does not run.
      OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
    // Runs with this activity's notifier still current, so any registration that happens inside
    // the parent's onCreate also lands on it.
    super.onCreate(savedInstanceState);
    // Restores the earlier notifier so that later static registrations elsewhere do not attach to
    // this activity.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through this class's override, which notifies viewChangedNotifier_ and so triggers
    // onViewChanged.
    setContentView(R.layout.activity_chat_msg);
  }

  /**
   * Called by the notifier each time a content view is set. It reassigns every view field,
   * attaches new click listeners and calls init() again, so setting the layout twice runs init()
   * twice.
   */
  @Override
  public final void onViewChanged(HasViews hasViews) {
    if (PatchProxy.proxy(new Object[]{hasViews}, this, instantRunRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
      return;
    }

    // Each lookup is cast to a concrete widget type; a view with this id but a different type
    // throws ClassCastException, while a missing id leaves the field null.
    quickTransferText = (APTextView) hasViews.findViewById(R.id.quick_transfer);
    emotionLayoutStub = (ViewStub) hasViews.findViewById(R.id.activity_chat_emotionlayout);
    addFriendStub = (ViewStub) hasViews.findViewById(R.id.activity_chat_add_friend);
    mainView = (KeyBoardRelativeLayout) hasViews.findViewById(R.id.chat_mainview);
    lbsToolbarStub = (ViewStub) hasViews.findViewById(R.id.chat_toolbar_lbs_stub);
    sendBtn = (APTextView) hasViews.findViewById(R.id.sendBtn);
    expressionBtn = (APImageView) hasViews.findViewById(R.id.chat_expression_ctr_btn);
    chatBgLayout = (APRelativeLayout) hasViews.findViewById(R.id.chat_msg_bg);
    titleBar = (AUTitleBar) hasViews.findViewById(R.id.chat_title_bar);
    voiceBtnStub = (ViewStub) hasViews.findViewById(R.id.activity_chat_msg_voicebtn);
    chatEditText = (ChatEditTextView) hasViews.findViewById(R.id.chat_msg_edit);
    redTipsBadge = (BadgeView) hasViews.findViewById(R.id.red_tips);
    msgBottomLayout = (APRelativeLayout) hasViews.findViewById(R.id.msg_bottom_layout);
    stageControlBtn = (APImageView) hasViews.findViewById(R.id.chat_stage_control_btn);
    announceStub = (ViewStub) hasViews.findViewById(R.id.activity_chat_announce);
    bottomMsgStageLayout = (APRelativeLayout) hasViews.findViewById(R.id.bottom_msg_stage_layout);
    chatListView = (ChatContentListView) hasViews.findViewById(R.id.chat_msg_list);
    bottomImage = (APImageView) hasViews.findViewById(R.id.voiceSwitchBtn);
    bottomButtonLine = (APView) hasViews.findViewById(R.id.bottom_button_line);
    recordPromptStub = (ViewStub) hasViews.findViewById(R.id.activity_chat_msg_record_prompt);
    fundsStub = (ViewStub) hasViews.findViewById(R.id.chat_toolbar_funds_stub);
    backgroundImage = (ImageView) hasViews.findViewById(R.id.iv_bg);
    moreOpStub = (ViewStub) hasViews.findViewById(R.id.activity_chat_msg_op_more);
    stageViewStub = (ViewStub) hasViews.findViewById(R.id.activity_chat_stageview);
    chatEditSeparator = (APView) hasViews.findViewById(R.id.chat_msg_edit_seprator);
    inputBoxLayout = (APRelativeLayout) hasViews.findViewById(R.id.chat_msg_inputbox_rl);
    unreadPromptStub = (ViewStub) hasViews.findViewById(R.id.activity_chat_msg_unread_prompt);
    voiceTipsStub = (ViewStub) hasViews.findViewById(R.id.activity_chat_msg_voice_tips);
    // Listeners are attached only to views that were found, so a layout without the send button or
    // the voice switch still binds without a NullPointerException.
    if (sendBtn!= null) {
      sendBtn.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View view) {
          if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
          }
          // Goes through this activity, so any override of sendBtn is the one that runs.
          PersonalChatMsgActivity_.this.sendBtn();
        }
      });
    }
    if (bottomImage!= null) {
      bottomImage.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View view) {
          if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
          }
          // Routed through this activity, like the send button, so an override of voiceSwitchBtn
          // here would be the one that runs.
          PersonalChatMsgActivity_.this.voiceSwitchBtn();
        }
      });
    }
    // Called last so that init() sees every view field already assigned and both listeners
    // attached.
    init();
  }

  /**
   * Background dispatch of hideTranslate.
   */
  @Override
  public final void hideTranslate(final ChatMsgWrapperItem item) {
    if (PatchProxy.proxy(new Object[]{item}, this, instantRunRedirect, false, "hideTranslate(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
      return;
    }

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          PersonalChatMsgActivity_.super.hideTranslate(item);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Every overload sets the view through the parent first, then notifies, so the lookups in
   * onViewChanged find the new hierarchy.
   */
  @Override
  public final void setContentView(int layoutResID) {
    if (PatchProxy.proxy(new Object[]{layoutResID}, this, instantRunRedirect, false, "setContentView(int)", new Class[]{int.class}, Void.TYPE).isSupported) {
      return;
    }

    super.setContentView(layoutResID);
    // Calls onViewChanged only if this activity was registered in onCreate; otherwise the new
    // content is set but no fields are rebound.
    viewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Same set-then-notify order for a view passed in directly.
   */
  @Override
  public final void setContentView(View view) {
    if (PatchProxy.proxy(new Object[]{view}, this, instantRunRedirect, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
      return;
    }

    super.setContentView(view);
    viewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Same set-then-notify order when layout params are supplied as well.
   */
  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    if (PatchProxy.proxy(new Object[]{view, params}, this, instantRunRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
      return;
    }

    super.setContentView(view, params);
    viewChangedNotifier_.notifyViewChanged(this);
  }
}
