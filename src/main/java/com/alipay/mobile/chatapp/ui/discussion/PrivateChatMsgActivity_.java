/*
 * Subclasses PrivateChatMsgActivity so that a set of its chat operations run on a chosen thread
 * and its widget fields are filled from the layout. Each overriding method first offers the call
 * to PatchProxy with this class's quickRedirect, and does nothing more when the result reports
 * isSupported. Otherwise it wraps the parent method in a task. Sending, deleting, loading and
 * database updates go to BackgroundExecutor; list refreshes and tip changes go to UiThreadExecutor
 * and are skipped if the activity is finishing when they run. onCreate registers this instance
 * with its own notifier, so each setContentView call triggers onViewChanged, which binds the
 * widgets, wires two buttons and calls afterViews.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.view.ChatContentListView;
import com.alipay.mobile.chatapp.view.ChatEditTextView;
import com.alipay.mobile.chatapp.view.PrivateTipsView;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;
import java.util.Set;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Declared final. Callers invoke the usual parent method names and get the thread switching below
 * without knowing about it. Each override returns to its caller before the parent's work has run.
 */
public final class PrivateChatMsgActivity_ extends PrivateChatMsgActivity implements HasViews, OnViewChangedListener {
    /**
     * Holder passed to every outer PatchProxy.proxy check in this class. Each anonymous task and
     * listener below declares its own static field with the same name, and its inner run, execute
     * or onClick check uses that separate holder instead.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Notifier owned by this instance. onCreate makes it current while init_ registers this
     * activity as a listener. Each setContentView override fires it after the parent has set the
     * content, and that is what drives onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Returns at once. The parent handler runs later on the main thread with the same uri and data
     * references. It is skipped entirely if the proxy check reports isSupported, or if the
     * activity is finishing when the task finally runs.
     */
    @Override
    public final void dealMsgDataChange(final Uri uri, final Object data) {
        // The argument array, the signature string and the Class array all describe this one
        // method in parameter order. If the method's parameters change, keep all three in step.
        if (!PatchProxy.proxy(new Object[]{uri, data}, this, quickRedirect, false, "dealMsgDataChange(android.net.Uri,java.lang.Object)", new Class[]{Uri.class, Object.class}, Void.TYPE).isSupported) {
            // The task is queued for the main thread with a delay of zero, so it runs on a later
            // turn of the main loop even when the caller is already on that thread.
            UiThreadExecutor.runTask("", new Runnable() {
                // Holder used only by the run() check in this Runnable. It is independent of the
                // activity's own quickRedirect field.
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    // Both checks happen when the task runs, not when it is posted. An activity
                    // that starts finishing between the post and the run drops the update
                    // silently.
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported
                            && !PrivateChatMsgActivity_.this.isFinishing()) {
                        // Qualified super reaches the parent implementation. Calling
                        // dealMsgDataChange on this instance here would re-enter the override and
                        // post the same task again without end.
                        PrivateChatMsgActivity_.super.dealMsgDataChange(uri, data);
                    }
                }
            }, 0);
        }
    }

    /**
     * Queues the resend on BackgroundExecutor and returns. Unlike the main-thread wrappers there
     * is no isFinishing check, so the parent's resend still runs while the screen is closing.
     */
    @Override
    public final void reSendMsg(final ChatMsgObj msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, this, quickRedirect, false, "reSendMsg(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj)", new Class[]{ChatMsgObj.class}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        // Everything the parent throws, errors included, is caught here so that it
                        // does not stay inside the executor.
                        try {
                            PrivateChatMsgActivity_.super.reSendMsg(msg);
                        } catch (Throwable e) {
                            // The Throwable is handed to the process-wide default handler together
                            // with the worker thread it came from, the same way an uncaught
                            // exception on that thread would be reported.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Background wrapper: the same text reference goes to the parent on a worker thread, and the
     * caller is not blocked while it is handled.
     */
    @Override
    public final void sendTextMsg(final String text) {
        if (!PatchProxy.proxy(new Object[]{text}, this, quickRedirect, false, "sendTextMsg(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            // Runs on the worker thread, so the parent sendTextMsg must not assume
                            // it is on the main thread.
                            PrivateChatMsgActivity_.super.sendTextMsg(text);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * The proxy check needs objects, so duration is boxed as an Integer and isVoice as a Byte, 1
     * for true and 0 for false. The Class array still names Integer.TYPE and Boolean.TYPE. For
     * example, sendVoiceMsg(s, 5, true) passes {s, 5, (byte) 1}, and the task later calls the
     * parent with s, 5 and true.
     */
    @Override
    public final void sendVoiceMsg(final String textValue, final int duration, final boolean isVoice) {
        if (!PatchProxy.proxy(new Object[]{textValue, Integer.valueOf(duration), Byte.valueOf(isVoice ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "sendVoiceMsg(java.lang.String,int,boolean)", new Class[]{String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            // The captured primitives are passed unchanged; only the proxy check
                            // saw the boxed forms.
                            PrivateChatMsgActivity_.super.sendVoiceMsg(textValue, duration, isVoice);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Main-thread wrapper. The list captured here is the same object the parent later receives, so
     * anything the caller adds or removes before the task runs is visible to the parent.
     */
    @Override
    public final void addSendingMsgList2List(final List<ChatMsgWrapperItem> addMsgList) {
        if (!PatchProxy.proxy(new Object[]{addMsgList}, this, quickRedirect, false, "addSendingMsgList2List(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported
                            && !PrivateChatMsgActivity_.this.isFinishing()) {
                        // Reached only when the activity is not finishing, so a list built for a
                        // closing screen is discarded.
                        PrivateChatMsgActivity_.super.addSendingMsgList2List(addMsgList);
                    }
                }
            }, 0);
        }
    }

    /**
     * Background wrapper for the picked photos. The paths list and albumType string reach the
     * parent by reference, on a worker thread, after this method has returned.
     */
    @Override
    public final void sendImageMsg(final List<PhotoInfo> paths, final String albumType) {
        if (!PatchProxy.proxy(new Object[]{paths, albumType}, this, quickRedirect, false, "sendImageMsg(java.util.List,java.lang.String)", new Class[]{List.class, String.class}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            PrivateChatMsgActivity_.super.sendImageMsg(paths, albumType);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Example: refreshData(items, true, 20) called from a worker packs {items, (byte) 1, 20} for
     * the proxy check. Later the main thread calls the parent with items, true and 20, unless the
     * activity is finishing by then.
     */
    @Override
    public final void refreshData(final List<ChatMsgWrapperItem> msgList, final boolean destroyCache, final int count) {
        if (!PatchProxy.proxy(new Object[]{msgList, Byte.valueOf(destroyCache ? (byte) 1 : (byte) 0), Integer.valueOf(count)}, this, quickRedirect, false, "refreshData(java.util.List,boolean,int)", new Class[]{List.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported
                            && !PrivateChatMsgActivity_.this.isFinishing()) {
                        // destroyCache and count are captured as finals, so the values at call
                        // time are the ones delivered, even if the caller's own variables change
                        // afterwards.
                        PrivateChatMsgActivity_.super.refreshData(msgList, destroyCache, count);
                    }
                }
            }, 0);
        }
    }

    /**
     * Main-thread wrapper for a batch of items. The Set passed in is the same object the parent
     * reads when the task runs.
     */
    @Override
    public final void processDeleteResults(final Set<ChatMsgWrapperItem> deleteMsgItems) {
        if (!PatchProxy.proxy(new Object[]{deleteMsgItems}, this, quickRedirect, false, "processDeleteResults(java.util.Set)", new Class[]{Set.class}, Void.TYPE).isSupported) {
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported
                            && !PrivateChatMsgActivity_.this.isFinishing()) {
                        PrivateChatMsgActivity_.super.processDeleteResults(deleteMsgItems);
                    }
                }
            }, 0);
        }
    }

    /**
     * Runs on a worker thread, unlike processDeleteResults above, which is always posted to the
     * main thread. Any ordering between the two calls comes only from the order in which the
     * parent issues them.
     */
    @Override
    public final void deleteMsgs(final Set<ChatMsgWrapperItem> deleteMsgItems) {
        if (!PatchProxy.proxy(new Object[]{deleteMsgItems}, this, quickRedirect, false, "deleteMsgs(java.util.Set)", new Class[]{Set.class}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            PrivateChatMsgActivity_.super.deleteMsgs(deleteMsgItems);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Single-item form of processDeleteResults, with the same main-thread and isFinishing
     * handling.
     */
    @Override
    public final void processDeleteResult(final ChatMsgWrapperItem deleteMsgItem) {
        if (!PatchProxy.proxy(new Object[]{deleteMsgItem}, this, quickRedirect, false, "processDeleteResult(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported
                            && !PrivateChatMsgActivity_.this.isFinishing()) {
                        PrivateChatMsgActivity_.super.processDeleteResult(deleteMsgItem);
                    }
                }
            }, 0);
        }
    }

    /**
     * Background wrapper. voicePlay is boxed as an Integer only for the proxy check, and the
     * parent gets the primitive value and the msgId reference.
     */
    @Override
    public final void updateVoiceMessage(final String msgId, final int voicePlay) {
        if (!PatchProxy.proxy(new Object[]{msgId, Integer.valueOf(voicePlay)}, this, quickRedirect, false, "updateVoiceMessage(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            PrivateChatMsgActivity_.super.updateVoiceMessage(msgId, voicePlay);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * showTip is packed as a Byte, 1 or 0, for the proxy check. The parent call itself happens on
     * the main thread with the original boolean.
     */
    @Override
    public final void showTipVoiceLayout(final boolean showTip) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(showTip ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "showTipVoiceLayout(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported
                            && !PrivateChatMsgActivity_.this.isFinishing()) {
                        PrivateChatMsgActivity_.super.showTipVoiceLayout(showTip);
                    }
                }
            }, 0);
        }
    }

    /**
     * Background wrapper. The parent receives the same ChatMsgWrapperItem instance on a worker
     * thread.
     */
    @Override
    public final void updateMediaStateToReaded(final ChatMsgWrapperItem msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, this, quickRedirect, false, "updateMediaStateToReaded(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            PrivateChatMsgActivity_.super.updateMediaStateToReaded(msg);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Background wrapper. Each call becomes its own task, and type is handed to the parent
     * unchanged as an int.
     */
    @Override
    public final void loadData(final int type) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, this, quickRedirect, false, "loadData(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            PrivateChatMsgActivity_.super.loadData(type);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Although this handles an image click, the parent method runs on a BackgroundExecutor task
     * rather than on the thread that delivered the click. Any view work it does has to reach the
     * main thread some other way.
     */
    @Override
    public final void onClickImage(final ChatMsgWrapperItem chatMessage) {
        if (!PatchProxy.proxy(new Object[]{chatMessage}, this, quickRedirect, false, "onClickImage(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            PrivateChatMsgActivity_.super.onClickImage(chatMessage);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Single-item counterpart of addSendingMsgList2List, posted to the main thread and skipped if
     * the activity is finishing.
     */
    @Override
    public final void addSendingMsg2List(final ChatMsgWrapperItem msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, this, quickRedirect, false, "addSendingMsg2List(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported
                            && !PrivateChatMsgActivity_.this.isFinishing()) {
                        PrivateChatMsgActivity_.super.addSendingMsg2List(msg);
                    }
                }
            }, 0);
        }
    }

    /**
     * Takes no arguments, so an empty array and an empty Class array go to the proxy check. The
     * parent runs on a worker thread.
     */
    @Override
    public final void markReadForThisId() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "markReadForThisId()", new Class[0], Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            PrivateChatMsgActivity_.super.markReadForThisId();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Single-item counterpart of deleteMsgs, also on a worker thread with failures routed to the
     * default handler.
     */
    @Override
    public final void deleteMsg(final ChatMsgWrapperItem chatMessage) {
        if (!PatchProxy.proxy(new Object[]{chatMessage}, this, quickRedirect, false, "deleteMsg(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            PrivateChatMsgActivity_.super.deleteMsg(chatMessage);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Background wrapper with no arguments. The parent's database refresh never runs on the
     * calling thread.
     */
    @Override
    public final void refreshAccountInfoInDb() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "refreshAccountInfoInDb()", new Class[0], Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            PrivateChatMsgActivity_.super.refreshAccountInfoInDb();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Main-thread wrapper with no arguments, skipped when the activity is finishing at run time.
     */
    @Override
    public final void refreshChatList() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "refreshChatList()", new Class[0], Void.TYPE).isSupported) {
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported
                            && !PrivateChatMsgActivity_.this.isFinishing()) {
                        PrivateChatMsgActivity_.super.refreshChatList();
                    }
                }
            }, 0);
        }
    }

    /**
     * The order matters: registration, then the parent's onCreate, then the layout. Widget fields
     * are therefore still null while super.onCreate runs, and they are bound only by the
     * setContentView call at the end.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // Makes this instance's notifier the current one so that init_ registers into it. The
            // notifier that was current before is kept so it can be put back.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
            init_(savedInstanceState);
            // The parent's onCreate runs while this activity's notifier is still current.
            super.onCreate(savedInstanceState);
            // Puts the earlier notifier back as current, leaving the shared current notifier as it
            // was before this activity was created.
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            // Setting the layout fires notifyViewChanged, which calls onViewChanged on this
            // activity and binds every widget field.
            setContentView(R.layout.private_chatmsg_activity);
        }
    }

    // Registers this activity so the view fields get bound once the content view is set.
    private void init_(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, which onCreate has just set to
        // this.viewChangedNotifier. Calling init_ from anywhere else could register with a
        // different notifier.
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }
    }

    /**
     * Runs after every setContentView call. Each lookup returns null when the layout has no view
     * with that id, and a view of a different type would fail its cast with ClassCastException.
     */
    @Override
    public final void onViewChanged(HasViews hasViews) {
        if (!PatchProxy.proxy(new Object[]{hasViews}, this, quickRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
            this.opMoreLayout = (APLinearLayout) hasViews.findViewById(R.id.bottom_chat_op_more);
            this.editSeparator = (APView) hasViews.findViewById(R.id.chat_msg_edit_seprator);
            // The ViewStub fields hold the stubs themselves. Nothing here inflates them, so they
            // stay uninflated placeholders until code elsewhere inflates them.
            this.tipsStub = (ViewStub) hasViews.findViewById(R.id.activity_chat_msg_voice_tips);
            this.recordPromptStub = (ViewStub) hasViews.findViewById(R.id.activity_chat_msg_record_prompt);
            this.sendButton = (APTextView) hasViews.findViewById(R.id.sendBtn);
            this.titleBar = (APTitleBar) hasViews.findViewById(R.id.private_msg_chat_title_bar);
            this.expressionButton = (APImageView) hasViews.findViewById(R.id.chat_expression_ctr_btn);
            this.tipsView = (PrivateTipsView) hasViews.findViewById(R.id.tips_layout);
            this.bottomLayout = (APRelativeLayout) hasViews.findViewById(R.id.msg_bottom_layout);
            this.deleteButton = (APImageView) hasViews.findViewById(R.id.bottom_chat_op_delete);
            this.msgListView = (ChatContentListView) hasViews.findViewById(R.id.private_msg_chat_feed_list);
            this.inputBoxLayout = (APRelativeLayout) hasViews.findViewById(R.id.chat_msg_inputbox_rl);
            this.emotionContainer = (APFrameLayout) hasViews.findViewById(R.id.mEmotionContent);
            this.voiceSwitchButton = (APImageView) hasViews.findViewById(R.id.voiceSwitchBtn);
            this.rootLayout = (KeyBoardRelativeLayout) hasViews.findViewById(R.id.private_msg_main);
            this.photoButton = (APImageView) hasViews.findViewById(R.id.photo_control_btn);
            this.voiceBtnStub = (ViewStub) hasViews.findViewById(R.id.activity_chat_msg_voicebtn);
            this.editText = (ChatEditTextView) hasViews.findViewById(R.id.chat_msg_edit);
            // The null checks let a layout without the send button or the voice switch load
            // without a listener instead of failing.
            if (this.sendButton != null) {
                this.sendButton.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (!PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                            // Click handling calls the parent's sendBtn directly on the thread
                            // that delivered the click, with no executor in between.
                            PrivateChatMsgActivity_.this.sendBtn();
                        }
                    }
                });
            }
            if (this.voiceSwitchButton != null) {
                this.voiceSwitchButton.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (!PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                            // Same pattern for the voice switch: the click goes straight to the
                            // parent's voiceSwitchBtn.
                            PrivateChatMsgActivity_.this.voiceSwitchBtn();
                        }
                    }
                });
            }
            // Called last, after all eighteen fields and both listeners are assigned, so
            // afterViews sees every field either set or null.
            afterViews();
        }
    }

    /**
     * All three setContentView variants notify after the parent has set the content. Calling any
     * of them again rebinds every field to the new views, attaches fresh click listeners, and runs
     * afterViews again.
     */
    @Override
    public final void setContentView(int layoutResID) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(layoutResID)}, this, quickRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            super.setContentView(layoutResID);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }

    /**
     * Same notification as the resource-id form, for a caller-built view; lookups in onViewChanged
     * then search that view's hierarchy.
     */
    @Override
    public final void setContentView(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            super.setContentView(view);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }

    /**
     * The layout params go to the parent unchanged; only the notification after the call is added
     * here.
     */
    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!PatchProxy.proxy(new Object[]{view, params}, this, quickRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            super.setContentView(view, params);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }
}
