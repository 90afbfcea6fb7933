/*
 * Binds the group chat screen's views and moves many of its superclass operations onto the right
 * thread. onCreate installs this activity's OnViewChangedNotifier, registers the activity as its
 * listener, runs the superclass onCreate, restores the previous notifier and then sets the layout.
 * Each setContentView overload fires the notifier, which calls onViewChanged to look up the view
 * fields, attach two click handlers and call init. Each overridden operation either queues its
 * superclass body for the UI thread, where it is skipped once the activity is finishing, or runs
 * it in a BackgroundExecutor task whose failures go to the default uncaught exception handler.
 * Every method and every listener, Runnable and Task body first offers the call to PatchProxy and
 * does nothing itself when the result reports isSupported.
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
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.SyncFundsModel;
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
 * Final subclass that adds view binding and thread dispatch on top of GroupChatMsgActivity. Its
 * overrides are final, so a further subclass cannot change how calls are dispatched. The real work
 * of each operation stays in the superclass and is reached only through explicit super calls
 * inside the wrappers below.
 */
public final class GroupChatMsgActivity_ extends GroupChatMsgActivity implements HasViews, OnViewChangedListener {
   /**
    * Static hook passed to every PatchProxy.proxy call made with the activity as target. Each
    * anonymous listener, Runnable and Task below declares its own field of the same name, which
    * shadows this one inside that body.
    */
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Notifier owned by this instance. It receives the listener registration made in onCreate and
    * is fired by each setContentView overload, so view binding follows this activity's own
    * notifier rather than whichever notifier is globally current at that moment.
    */
   private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

   /**
    * Wraps the superclass onCreate in the notifier swap and then inflates the layout. Inflating
    * goes through setContentView, which fires the notifier and reaches onViewChanged and init, so
    * views are bound only at the end of this method.
    */
   @Override
   public final void onCreate(Bundle savedActivityState) {
      // If PatchProxy reports this call as supported, the whole body is skipped: there is no
      // notifier swap, no superclass onCreate and no layout.
      if(!PatchProxy.proxy(new Object[]{savedActivityState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
         // Makes this instance's notifier the current one and keeps the old one so it can be put
         // back after super.onCreate. The registration in the next step goes to whichever notifier
         // is current, which at this point is this instance's.
         OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
         // This is a second PatchProxy gate, keyed to the init_ signature. If it reports
         // supported, the activity is never registered as a listener, so later setContentView
         // calls fire a notifier that has no listener, and the view fields stay unbound.
         if(!PatchProxy.proxy(new Object[]{savedActivityState}, this, changeQuickRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            OnViewChangedNotifier.registerOnViewChangedListener(this);
         }
         // The superclass onCreate runs while this instance's notifier is current, that is,
         // between the swap and the restore.
         super.onCreate(savedActivityState);
         // Puts the earlier notifier back so global notifier state is left as it was found. The
         // instance field still holds this activity as its listener, so later notifications keep
         // working.
         OnViewChangedNotifier.replaceNotifier(previousNotifier);
         // The layout is inflated through the overridden setContentView(int), which notifies the
         // listener. This is what leads to onViewChanged and then to init.
         this.setContentView(R.layout.activity_chat_msg);
      }
   }

   /**
    * Each of the three overloads sets the content through the superclass and then fires the
    * notifier. Replacing the content at any later time therefore rebinds every view field and runs
    * init again.
    */
   @Override
   public final void setContentView(int layoutResID) {
      // layoutResID is boxed into an Integer only for the PatchProxy argument array. The parameter
      // type is still declared as the primitive Integer.TYPE.
      if(!PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
         super.setContentView(layoutResID);
         // The notification must come after the superclass call, because onViewChanged looks up
         // views in the content that was just set.
         this.viewChangedNotifier.notifyViewChanged(this);
      }
   }

   /**
    * Uses the same set-then-notify order as the int overload, this time for a view the caller has
    * already built.
    */
   @Override
   public final void setContentView(View view) {
      if(!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
         super.setContentView(view);
         this.viewChangedNotifier.notifyViewChanged(this);
      }
   }

   /**
    * Uses the same order again; the layout parameters are passed unchanged to the superclass.
    */
   @Override
   public final void setContentView(View view, ViewGroup.LayoutParams params) {
      if(!PatchProxy.proxy(new Object[]{view, params}, this, changeQuickRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
         super.setContentView(view, params);
         this.viewChangedNotifier.notifyViewChanged(this);
      }
   }

   /**
    * Looks up each view field by resource id in the current content and wires click handlers to
    * two buttons. It ends by calling init. This happens on every notification, not only the first
    * one.
    */
   @Override
   public final void onViewChanged(HasViews hasViews) {
      if(!PatchProxy.proxy(new Object[]{hasViews}, this, changeQuickRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
         // Each lookup casts the result of findViewById. If an id is missing from the current
         // layout, the field is left null; if the view found there is of another class, a
         // ClassCastException is thrown.
         this.bottomButtonLine = (APView)hasViews.findViewById(R.id.bottom_button_line);
         // ViewStub fields hold the stubs themselves. Nothing in this class inflates them.
         this.voiceTipsStub = (ViewStub)hasViews.findViewById(R.id.activity_chat_msg_voice_tips);
         this.chatBgLayout = (APRelativeLayout)hasViews.findViewById(R.id.chat_msg_bg);
         this.moreOpStub = (ViewStub)hasViews.findViewById(R.id.activity_chat_msg_op_more);
         this.fundsStub = (ViewStub)hasViews.findViewById(R.id.chat_toolbar_funds_stub);
         this.inputBoxLayout = (APRelativeLayout)hasViews.findViewById(R.id.chat_msg_inputbox_rl);
         this.stageControlBtn = (APImageView)hasViews.findViewById(R.id.chat_stage_control_btn);
         this.voiceBtnStub = (ViewStub)hasViews.findViewById(R.id.activity_chat_msg_voicebtn);
         this.sendBtn = (APTextView)hasViews.findViewById(R.id.sendBtn);
         this.backgroundImage = (ImageView)hasViews.findViewById(R.id.iv_bg);
         this.mainView = (KeyBoardRelativeLayout)hasViews.findViewById(R.id.chat_mainview);
         this.titleBar = (AUTitleBar)hasViews.findViewById(R.id.chat_title_bar);
         this.lbsToolbarStub = (ViewStub)hasViews.findViewById(R.id.chat_toolbar_lbs_stub);
         // The field bottomImage is bound to the voiceSwitchBtn id, and its click handler below
         // calls voiceSwitchBtn().
         this.bottomImage = (APImageView)hasViews.findViewById(R.id.voiceSwitchBtn);
         this.expressionBtn = (APImageView)hasViews.findViewById(R.id.chat_expression_ctr_btn);
         this.quickTransferText = (APTextView)hasViews.findViewById(R.id.quick_transfer);
         this.emotionLayoutStub = (ViewStub)hasViews.findViewById(R.id.activity_chat_emotionlayout);
         this.chatEditText = (ChatEditTextView)hasViews.findViewById(R.id.chat_msg_edit);
         this.recordPromptStub = (ViewStub)hasViews.findViewById(R.id.activity_chat_msg_record_prompt);
         this.chatEditSeparator = (APView)hasViews.findViewById(R.id.chat_msg_edit_seprator);
         this.unreadPromptStub = (ViewStub)hasViews.findViewById(R.id.activity_chat_msg_unread_prompt);
         this.stageViewStub = (ViewStub)hasViews.findViewById(R.id.activity_chat_stageview);
         this.redTipsBadge = (BadgeView)hasViews.findViewById(R.id.red_tips);
         this.msgBottomLayout = (APRelativeLayout)hasViews.findViewById(R.id.msg_bottom_layout);
         this.chatListView = (ChatContentListView)hasViews.findViewById(R.id.chat_msg_list);
         this.announceStub = (ViewStub)hasViews.findViewById(R.id.activity_chat_announce);
         this.bottomMsgStageLayout = (APRelativeLayout)hasViews.findViewById(R.id.bottom_msg_stage_layout);
         this.addFriendStub = (ViewStub)hasViews.findViewById(R.id.activity_chat_add_friend);
         // The null checks let a layout that lacks the voice switch or the send button still bind
         // without crashing. In that case the missing button simply gets no handler.
         if(this.bottomImage != null) {
            // Each rebind attaches a fresh listener that replaces the earlier one, because a View
            // keeps a single OnClickListener.
            this.bottomImage.setOnClickListener(new View.OnClickListener() {
               // Each anonymous class has its own static hook, which is passed to PatchProxy
               // together with the listener as target.
               public static ChangeQuickRedirect changeQuickRedirect;

               @Override
               public void onClick(View view) {
                  // The click runs voiceSwitchBtn() directly on the thread that delivers the
                  // click. Unlike the queued operations, there is no finishing check.
                  if(!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                     GroupChatMsgActivity_.this.voiceSwitchBtn();
                  }
               }
            });
         }

         if(this.sendBtn != null) {
            // The send button gets the same treatment: a fresh listener on each rebind, attached
            // only when the view exists.
            this.sendBtn.setOnClickListener(new View.OnClickListener() {
               public static ChangeQuickRedirect changeQuickRedirect;

               @Override
               public void onClick(View view) {
                  if(!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                     // Sending is invoked directly from the click, with no thread hop and no
                     // finishing check.
                     GroupChatMsgActivity_.this.sendBtn();
                  }
               }
            });
         }

         // runs once all views are bound
         this.init();
      }
   }

   /**
    * Whatever thread calls this, the superclass handler runs on the UI thread. This call only
    * queues it with zero delay and returns, and uri and data are captured exactly as they were
    * passed.
    */
   @Override
   public final void dealMsgDataChange(Uri uri, Object data) {
      if(!PatchProxy.proxy(new Object[]{uri, data}, this, changeQuickRedirect, false, "dealMsgDataChange(android.net.Uri,java.lang.Object)", new Class[]{Uri.class, Object.class}, Void.TYPE).isSupported) {
         // The superclass method is reached through GroupChatMsgActivity_.super inside the
         // Runnable. Calling it plainly would dispatch back to this final override and queue the
         // work again without end.
         UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                  // A body whose turn comes after the activity has begun finishing is dropped
                  // silently. The caller gets no signal either way.
                  if(!GroupChatMsgActivity_.this.isFinishing()) {
                     GroupChatMsgActivity_.super.dealMsgDataChange(uri, data);
                  }

               }
            }
         }, 0L);
      }
   }

   /**
    * The superclass voice-message update runs on a background worker, not the UI thread. msgId,
    * code and chatMsg are captured at call time, and the method returns as soon as the task is
    * handed over.
    */
   @Override
   public final void updateVoiceMessage(String msgId, int code, ChatMsgWrapperItem chatMsg) {
      if(!PatchProxy.proxy(new Object[]{msgId, new Integer(code), chatMsg}, this, changeQuickRedirect, false, "updateVoiceMessage(java.lang.String,int,com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{String.class, Integer.TYPE, ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
         // The Task is built with zero delay, so it is handed to the executor at once rather than
         // scheduled for later.
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  // Every Throwable is caught, including Errors, so the task body completes. The
                  // failure is then passed to the process-wide default handler on the worker
                  // thread.
                  try {
                     GroupChatMsgActivity_.super.updateVoiceMessage(msgId, code, chatMsg);
                  } catch (Throwable throwable) {
                     // Forwarding the failure makes it reach the same handler an uncaught crash
                     // would, instead of being swallowed inside the executor. There is no
                     // finishing check on this path, so background bodies run even after the
                     // activity finishes.
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * Hiding a translation runs on a background task, with the same catch-and-forward handling.
    * chatMsg is captured as a reference, so the superclass sees the object's state at the time the
    * task runs.
    */
   @Override
   public final void hideTranslate(ChatMsgWrapperItem chatMsg) {
      if(!PatchProxy.proxy(new Object[]{chatMsg}, this, changeQuickRedirect, false, "hideTranslate(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.hideTranslate(chatMsg);
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * Processing a single delete result is queued to the UI thread. In threading terms it is the
    * counterpart of the background deleteMsgs below, and it is dropped once the activity is
    * finishing.
    */
   @Override
   public final void processDeleteResult(ChatMsgWrapperItem msg) {
      if(!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "processDeleteResult(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
         UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                  if(!GroupChatMsgActivity_.this.isFinishing()) {
                     GroupChatMsgActivity_.super.processDeleteResult(msg);
                  }

               }
            }
         }, 0L);
      }
   }

   /**
    * The list reference is captured, not copied. Any changes the caller makes to it before the
    * queued body runs are visible to the superclass.
    */
   @Override
   public final void addSendingMsgList2List(List<ChatMsgWrapperItem> msgList) {
      if(!PatchProxy.proxy(new Object[]{msgList}, this, changeQuickRedirect, false, "addSendingMsgList2List(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
         UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                  if(!GroupChatMsgActivity_.this.isFinishing()) {
                     GroupChatMsgActivity_.super.addSendingMsgList2List(msgList);
                  }

               }
            }
         }, 0L);
      }
   }

   /**
    * Adding one sending message is queued to the UI thread with zero delay and is skipped if the
    * activity is finishing when its turn comes.
    */
   @Override
   public final void addSendingMsg2List(ChatMsgWrapperItem msg) {
      if(!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "addSendingMsg2List(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
         UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                  if(!GroupChatMsgActivity_.this.isFinishing()) {
                     GroupChatMsgActivity_.super.addSendingMsg2List(msg);
                  }

               }
            }
         }, 0L);
      }
   }

   /**
    * The at-mention watcher is added on the UI thread. If the activity is finishing when the
    * Runnable runs, the watcher is never added.
    */
   @Override
   public final void addAtWatcher() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "addAtWatcher()", new Class[0], Void.TYPE).isSupported) {
         UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                  if(!GroupChatMsgActivity_.this.isFinishing()) {
                     GroupChatMsgActivity_.super.addAtWatcher();
                  }

               }
            }
         }, 0L);
      }
   }

   /**
    * Deleting the PhotoInfo list runs in the background. The list is captured by reference, so the
    * caller should not change it while the task may still be pending.
    */
   @Override
   public final void deleteMessages(List<PhotoInfo> messages) {
      if(!PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, "deleteMessages(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.deleteMessages(messages);
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * Updating the funds tooltip is queued for the UI thread. fundsModel is captured as passed, and
    * the update is skipped once finishing has begun.
    */
   @Override
   public final void updateFundsToolTip(SyncFundsModel fundsModel) {
      if(!PatchProxy.proxy(new Object[]{fundsModel}, this, changeQuickRedirect, false, "updateFundsToolTip(com.alipay.mobile.socialcommonsdk.bizdata.chat.data.SyncFundsModel)", new Class[]{SyncFundsModel.class}, Void.TYPE).isSupported) {
         UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                  if(!GroupChatMsgActivity_.this.isFinishing()) {
                     GroupChatMsgActivity_.super.updateFundsToolTip(fundsModel);
                  }

               }
            }
         }, 0L);
      }
   }

   /**
    * Forwarding browsed images runs in the background on the captured list. A failure is reported
    * through the default uncaught exception handler, not back to the caller.
    */
   @Override
   public final void forwardBrowseImage(List<PhotoInfo> messages) {
      if(!PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, "forwardBrowseImage(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.forwardBrowseImage(messages);
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * The superclass handler for chatMsgObj runs in a background task. Nothing is returned, so the
    * caller cannot tell when it has finished or whether it failed.
    */
   @Override
   public final void onGameread(ChatMsgObj chatMsgObj) {
      if(!PatchProxy.proxy(new Object[]{chatMsgObj}, this, changeQuickRedirect, false, "onGameread(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj)", new Class[]{ChatMsgObj.class}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.onGameread(chatMsgObj);
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * The Set is captured by reference for the background delete. Results are handled on the UI
    * thread through processDeleteResult or processDeleteResults, each of which has its own
    * finishing check.
    */
   @Override
   public final void deleteMsgs(Set<ChatMsgWrapperItem> toDelete) {
      if(!PatchProxy.proxy(new Object[]{toDelete}, this, changeQuickRedirect, false, "deleteMsgs(java.util.Set)", new Class[]{Set.class}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.deleteMsgs(toDelete);
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * Refreshing the chat list is queued to the UI thread. Several refreshes requested in a row
    * each run in turn, because nothing here merges them.
    */
   @Override
   public final void refreshChatList() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "refreshChatList()", new Class[0], Void.TYPE).isSupported) {
         UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                  if(!GroupChatMsgActivity_.this.isFinishing()) {
                     GroupChatMsgActivity_.super.refreshChatList();
                  }

               }
            }
         }, 0L);
      }
   }

   /**
    * Collecting browsed images runs in the background on the captured list, with the same
    * catch-and-forward failure handling as the other tasks.
    */
   @Override
   public final void collectBrowseImage(List<PhotoInfo> messages) {
      if(!PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, "collectBrowseImage(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.collectBrowseImage(messages);
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * The group-info refresh runs in a background task. The caller returns at once, whether the
    * refresh succeeds, fails or is still running.
    */
   @Override
   public final void tryToUpdateGroupInfoByRpc() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "tryToUpdateGroupInfoByRpc()", new Class[0], Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.tryToUpdateGroupInfoByRpc();
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * The check that decides whether to show the add-friend prompt is queued to the UI thread and
    * skipped once the activity is finishing.
    */
   @Override
   public final void checkIfShowAddFriend() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkIfShowAddFriend()", new Class[0], Void.TYPE).isSupported) {
         UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                  if(!GroupChatMsgActivity_.this.isFinishing()) {
                     GroupChatMsgActivity_.super.checkIfShowAddFriend();
                  }

               }
            }
         }, 0L);
      }
   }

   /**
    * Auto-play runs in a background task rather than on the UI thread, and it has no finishing
    * check.
    */
   @Override
   public final void autoPlayAnimation() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "autoPlayAnimation()", new Class[0], Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.autoPlayAnimation();
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * The boolean is boxed as a Byte for PatchProxy, so true becomes Byte 1 and false becomes Byte
    * 0, while the declared type stays Boolean.TYPE. The visibility change itself is queued to the
    * UI thread.
    */
   @Override
   public final void showTipVoiceLayout(final boolean visible) {
      if(!PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "showTipVoiceLayout(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
         UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                  if(!GroupChatMsgActivity_.this.isFinishing()) {
                     GroupChatMsgActivity_.super.showTipVoiceLayout(visible);
                  }

               }
            }
         }, 0L);
      }
   }

   /**
    * Auto-play for one message runs in a background task. chatMsg is captured at call time, and a
    * failure goes to the default uncaught exception handler.
    */
   @Override
   public final void autoPlayAnimationForOne(ChatMsgWrapperItem chatMsg) {
      if(!PatchProxy.proxy(new Object[]{chatMsg}, this, changeQuickRedirect, false, "autoPlayAnimationForOne(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.autoPlayAnimationForOne(chatMsg);
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * As in showTipVoiceLayout, on is boxed as Byte 1 or Byte 0 for PatchProxy; for example, on =
    * false with some content passes Byte 0 and that string. The superclass call is queued to the
    * UI thread with the original boolean and string.
    */
   @Override
   public final void triggerContentEggsShow(final boolean on, final String content) {
      if(!PatchProxy.proxy(new Object[]{new Byte(on ? (byte) 1 : (byte) 0), content}, this, changeQuickRedirect, false, "triggerContentEggsShow(boolean,java.lang.String)", new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
         UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                  if(!GroupChatMsgActivity_.this.isFinishing()) {
                     GroupChatMsgActivity_.super.triggerContentEggsShow(on, content);
                  }

               }
            }
         }, 0L);
      }
   }

   /**
    * Each countdown update is queued separately to the UI thread. Updates that arrive after
    * finishing has begun are dropped.
    */
   @Override
   public final void onFireModeCountDownUpdate() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFireModeCountDownUpdate()", new Class[0], Void.TYPE).isSupported) {
         UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                  if(!GroupChatMsgActivity_.this.isFinishing()) {
                     GroupChatMsgActivity_.super.onFireModeCountDownUpdate();
                  }

               }
            }
         }, 0L);
      }
   }

   /**
    * position is boxed as an Integer for the PatchProxy array. The rejection then runs in the
    * background with msgId and position captured as passed.
    */
   @Override
   public final void rejectMsg(String msgId, int position) {
      if(!PatchProxy.proxy(new Object[]{msgId, new Integer(position)}, this, changeQuickRedirect, false, "rejectMsg(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.rejectMsg(msgId, position);
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * The LBS toolbar update is queued for the UI thread with the captured syncLBSModel and is
    * skipped if the activity is finishing.
    */
   @Override
   public final void updateLbsToolbar(SyncLBSModel syncLBSModel) {
      if(!PatchProxy.proxy(new Object[]{syncLBSModel}, this, changeQuickRedirect, false, "updateLbsToolbar(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel)", new Class[]{SyncLBSModel.class}, Void.TYPE).isSupported) {
         UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                  if(!GroupChatMsgActivity_.this.isFinishing()) {
                     GroupChatMsgActivity_.super.updateLbsToolbar(syncLBSModel);
                  }

               }
            }
         }, 0L);
      }
   }

   /**
    * lat and lon are boxed as Double objects for PatchProxy, with Double.TYPE declared for both.
    * For example, 30.5 and 120.1 become two Double objects in that order, and the same two
    * primitives are captured for the background call.
    */
   @Override
   public final void openShareLocation(double lat, double lon) {
      if(!PatchProxy.proxy(new Object[]{new Double(lat), new Double(lon)}, this, changeQuickRedirect, false, "openShareLocation(double,double)", new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.openShareLocation(lat, lon);
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * Showing the red tips badge is queued to the UI thread, where the redTipsBadge view bound in
    * onViewChanged lives.
    */
   @Override
   public final void showRedTips() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showRedTips()", new Class[0], Void.TYPE).isSupported) {
         UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                  if(!GroupChatMsgActivity_.this.isFinishing()) {
                     GroupChatMsgActivity_.super.showRedTips();
                  }

               }
            }
         }, 0L);
      }
   }

   /**
    * Setting up keyboard events is queued to the UI thread. Because onCreate ends by binding
    * views, a call made during creation runs only after the current UI message has finished.
    */
   @Override
   public final void setKeyBoardEvent() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setKeyBoardEvent()", new Class[0], Void.TYPE).isSupported) {
         UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                  if(!GroupChatMsgActivity_.this.isFinishing()) {
                     GroupChatMsgActivity_.super.setKeyBoardEvent();
                  }

               }
            }
         }, 0L);
      }
   }

   /**
    * Closing location sharing runs in the background with targetId and scene captured. It has no
    * finishing check, so it still runs when called while the activity is closing.
    */
   @Override
   public final void closeShareLocationBackGround(String targetId, String scene) {
      if(!PatchProxy.proxy(new Object[]{targetId, scene}, this, changeQuickRedirect, false, "closeShareLocationBackGround(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.closeShareLocationBackGround(targetId, scene);
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * Ignoring a friend request runs in a background task on the captured contactAccount. The
    * outcome is not reported to the caller.
    */
   @Override
   public final void ignoreFriendRequest(ContactAccount contactAccount) {
      if(!PatchProxy.proxy(new Object[]{contactAccount}, this, changeQuickRedirect, false, "ignoreFriendRequest(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.ignoreFriendRequest(contactAccount);
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * Accepting a friend request follows the same background pattern as ignoring one, with failures
    * forwarded to the default handler.
    */
   @Override
   public final void acceptFriendRequest(ContactAccount contactAccount) {
      if(!PatchProxy.proxy(new Object[]{contactAccount}, this, changeQuickRedirect, false, "acceptFriendRequest(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.acceptFriendRequest(contactAccount);
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * Processing a batch of delete results is queued to the UI thread. The Set reference is
    * captured, and nothing runs if the activity is finishing.
    */
   @Override
   public final void processDeleteResults(Set<ChatMsgWrapperItem> toDeleteItems) {
      if(!PatchProxy.proxy(new Object[]{toDeleteItems}, this, changeQuickRedirect, false, "processDeleteResults(java.util.Set)", new Class[]{Set.class}, Void.TYPE).isSupported) {
         UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                  if(!GroupChatMsgActivity_.this.isFinishing()) {
                     GroupChatMsgActivity_.super.processDeleteResults(toDeleteItems);
                  }

               }
            }
         }, 0L);
      }
   }

   /**
    * Data initialisation runs off the UI thread. The call returns before any data has loaded, so
    * code that needs the data must wait for the superclass to report it.
    */
   @Override
   public final void initData() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initData()", new Class[0], Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.initData();
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * Reverting a message runs in a background task. chatMsg is captured by reference, and a
    * failure goes to the default uncaught exception handler.
    */
   @Override
   public final void revertMessage(ChatMsgWrapperItem chatMsg) {
      if(!PatchProxy.proxy(new Object[]{chatMsg}, this, changeQuickRedirect, false, "revertMessage(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.revertMessage(chatMsg);
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * Marking the message's media as read runs in the background, with the same catch-and-forward
    * handling.
    */
   @Override
   public final void updateMediaStateToReaded(ChatMsgWrapperItem chatMsg) {
      if(!PatchProxy.proxy(new Object[]{chatMsg}, this, changeQuickRedirect, false, "updateMediaStateToReaded(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.updateMediaStateToReaded(chatMsg);
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * The draft is stored in a background task, and msgToDraft is captured as passed. With no
    * finishing check, a draft saved while the activity is closing is still written.
    */
   @Override
   public final void storeDraft(String msgToDraft) {
      if(!PatchProxy.proxy(new Object[]{msgToDraft}, this, changeQuickRedirect, false, "storeDraft(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.storeDraft(msgToDraft);
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * Adding a friend for an expired request runs in the background on the captured contactAccount,
    * and the caller receives no result.
    */
   @Override
   public final void addFriendForOutOfTimeRequest(ContactAccount contactAccount) {
      if(!PatchProxy.proxy(new Object[]{contactAccount}, this, changeQuickRedirect, false, "addFriendForOutOfTimeRequest(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.addFriendForOutOfTimeRequest(contactAccount);
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * Coordinates are boxed as Double objects for PatchProxy in lat, lon order. The update runs in
    * a background task with the captured primitives.
    */
   @Override
   public final void updateShareLocation(double lat, double lon) {
      if(!PatchProxy.proxy(new Object[]{new Double(lat), new Double(lon)}, this, changeQuickRedirect, false, "updateShareLocation(double,double)", new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.updateShareLocation(lat, lon);
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * The image click handler runs in a background task, not on the UI thread. Any view work in the
    * superclass happens off the UI thread unless the superclass posts it back itself.
    */
   @Override
   public final void onClickImage(ChatMsgWrapperItem chatMsg) {
      if(!PatchProxy.proxy(new Object[]{chatMsg}, this, changeQuickRedirect, false, "onClickImage(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.onClickImage(chatMsg);
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * Starting location sharing runs in a background task with no arguments. There is no finishing
    * check, and failures go to the default uncaught exception handler.
    */
   @Override
   public final void startShareLocation() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startShareLocation()", new Class[0], Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.startShareLocation();
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }

   /**
    * Continuous location updates run in background tasks, one per call. lbsLocation is captured by
    * reference, and each call gets a separate task with its own failure forwarding.
    */
   @Override
   public final void shareLocationContinuous(LBSLocation lbsLocation) {
      if(!PatchProxy.proxy(new Object[]{lbsLocation}, this, changeQuickRedirect, false, "shareLocationContinuous(com.alipay.mobile.common.lbs.LBSLocation)", new Class[]{LBSLocation.class}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     GroupChatMsgActivity_.super.shareLocationContinuous(lbsLocation);
                  } catch (Throwable throwable) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                  }

               }
            }
         });
      }
   }
}
