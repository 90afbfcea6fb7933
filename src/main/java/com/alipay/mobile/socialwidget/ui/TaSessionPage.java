/*
 * Activity listing recent stranger sessions, both private chats (item type 7) and discussions
 * (item type 30), read as one cursor from DiscussionRecentSessionDaoOp. Loading runs on a
 * dedicated HandlerThread. refreshData posts message 100 to LoadDataHandler, which queries a
 * cursor, stores it in the cursor field and posts TaSessionPage$8 to bind it on the UI thread. A
 * content observer on the discussion recent-session URI calls refreshData again on each change.
 * Database and RPC actions from the menus run on a lazily acquired urgent executor, and onDestroy
 * unregisters the observer, quits the thread and closes cursors there.
 */
package com.alipay.mobile.socialwidget.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.DiscussionChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.PrivateMessagesDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionRecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.DiscussionInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupAnnounceDaoOp;
import com.alipay.mobile.socialwidget.R;
import com.alipay.mobile.socialwidget.adapter.RecentSessionCursorAdapter;
import com.alipay.mobile.socialwidget.util.AppLaunchUtil;
import com.alipay.mobilechat.biz.group.rpc.DisGroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.pb.ExitReq;
import com.alipay.mobilechat.biz.group.rpc.response.pb.CommonResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * TA's session list page
 */
@EActivity(resName = "stranger_session_list")
public class TaSessionPage extends SocialBaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Shared redirect for this class. LoadDataHandler's loadListData step and TaSessionPage$8's
     * refresh step also check it against the page.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * TitleBar
     */
    @ViewById(resName = "stranger_list_title")
    protected AUTitleBar titleBar;


    /**
     * ListView
     */
    @ViewById(resName = "stranger_list")
    protected APListView listView;


    /**
     * Cursor adapter
     */
    RecentSessionCursorAdapter adapter;


    /**
     * Fetched lazily on the loader thread by LoadDataHandler and reused for every later load.
     */
    DiscussionRecentSessionDaoOp sessionDao;


    /**
     * Latest cursor from loadRecentCursor(0). It is written on the loader thread and read by
     * TaSessionPage$8 and TaSessionPage$4.
     */
    Cursor cursor;


    /**
     * Looked up in initViews and handed to the adapter and to optimizeView when the adapter is
     * first created.
     */
    MultimediaImageService imageService;


    /**
     * Registered in initViews and unregistered first thing in onDestroy.
     */
    private DiscussionDataObserver observer;
    /**
     * Bound to handlerThread's looper, so every load it handles queries the database off the UI
     * thread.
     */
    private LoadDataHandler handler;
    private DataSetNotificationService notificationService;
    /**
     * Null until getUrgentExecutor first runs.
     */
    private ThreadPoolExecutor executor;
    private HandlerThread handlerThread;

    /**
     * Runs after the annotated views are bound. The handler thread must be started and the handler
     * created before refreshData, because refreshData posts to this.handler. The header is added
     * here, before TaSessionPage$8 can set the adapter.
     */
    @AfterViews
    public final void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initViews()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        imageService = (MultimediaImageService)this.mMicroApplicationContext.findServiceByInterface(MultimediaImageService.class.getName());
        this.titleBar.setTitleText("TA");
        this.titleBar.getRightButton().setVisibility(View.VISIBLE);
        // The more button is made visible here, but TaSessionPage$8 hides it again whenever the
        // loaded list is empty.
        this.titleBar.setRightButtonIcon(getString(com.alipay.mobile.antui.R.string.iconfont_more));

        // Menu setup is its own guarded step, named initMenu. The order in which items are added
        // fixes the positions TaSessionPage$2 switches on: delete messages is 0 and mark all read
        // is 1.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initMenu()", new Class[0], Void.TYPE).isSupported) {
            MessagePopItem item = new MessagePopItem();
            item.title = getString(R.string.delete_msgs);

            MessagePopItem item2 = new MessagePopItem();
            item2.title = getString(R.string.mark_all_read);

            ArrayList<MessagePopItem> list = new ArrayList<MessagePopItem>(2);
            list.add(item);
            list.add(item2);

            AUFloatMenu menu = new AUFloatMenu(this);
            // The same menu instance is shared by the button listener, which shows it, and by the
            // item listener, which hides it.
            this.titleBar.getRightButton().setOnClickListener(new TaSessionPage$1(this, menu, list));

            menu.setOnClickListener(new TaSessionPage$2(this, menu));
        }

        this.handlerThread = new HandlerThread("tarecentrefresh");
        this.handlerThread.start();
        this.handler = new LoadDataHandler(this.handlerThread.getLooper(), this);

        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initHeaderView()", new Class[0], Void.TYPE).isSupported) {
            View view = LayoutInflater.from(this).inflate(R.layout.ta_list_recommend_header, null);
            // The header is inflated without a parent. It occupies list position 0, so every
            // session row's position is shifted by one.
            this.listView.addHeaderView(view);
        }

        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);

        // First load. Later loads come only from the observer registered below.
        refreshData();

        this.notificationService = (DataSetNotificationService) this.mMicroApplicationContext.findServiceByInterface(DataSetNotificationService.class.getName());
        this.observer = new DiscussionDataObserver();
        // Each change notification on this URI reaches DiscussionDataObserver, which queues
        // another load.
        this.notificationService.registerContentObserver(Uri.parse("content://discussioncontactdb/discussion_recent_session_update"), true, this.observer);
    }


    /**
     * Teardown order: stop listening for changes, quit the loader thread, drop the handler's page
     * reference, then detach the cursor from the adapter and close it on the executor.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();

        if (this.notificationService != null && this.observer != null)
            this.notificationService.unregisterContentObserver(this.observer);
        if (this.handlerThread != null)
            this.handlerThread.quit();
        if (this.handler != null) {
            this.handler.release();
        }
        // The cursor handed back by swapCursor(null) goes to closeCursor. If the adapter was never
        // created or the swap throws, null is passed and TaSessionPage$4 closes only page.cursor.
        Cursor mCursor = null;
        if (this.adapter != null) {
            try {
                mCursor = this.adapter.swapCursor(null);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", e);
            }
        }
        closeCursor(mCursor);
    }


    /**
     * Posts message 100 to the loader thread. handleMessage never checks what, so any message
     * starts a load. The handler must already exist, so this cannot run before initViews creates
     * it.
     */
    public final void refreshData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "refreshData()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Message msg = this.handler.obtainMessage(100, null);
        this.handler.sendMessage(msg);
    }


    /**
     * Acquires the urgent executor on first use and returns the same instance on every later call.
     */
    final ThreadPoolExecutor getUrgentExecutor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getUrgentExecutor()", new Class[0], ThreadPoolExecutor.class);
        if (result.isSupported) {
            return (ThreadPoolExecutor) result.result;
        }
        if (this.executor == null) {
            this.executor = ThreadExecutorUtil.acquireUrgentExecutor();
        }
        return this.executor;
    }


    /**
     * Removes a discussion's row from the recent-session table, keyed as 30_ followed by the topic
     * id, then deletes that topic's chat messages. It is called from quitDiscussion after a
     * successful exit and from the TaSessionPage$7 confirm task.
     */
    final void cleanLocalDiscussionData(String topicId) {
        if (PatchProxy.proxy(new Object[]{topicId}, this, changeQuickRedirect, false, "cleanLocalDiscussionData(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).deleteRecentSession("30_" + topicId);
        UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, topicId).deleteAllMsgs();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The list's own adapter includes the header, so the raw position can be used. The header
        // row yields no cursor and is ignored.
        Cursor cursor = (Cursor) this.listView.getAdapter().getItem(position);
        if (cursor != null) {
            // Item type 30 opens the chat with type 3, and any other type, such as 7, with type 5.
            // For example, itemType 30 with itemId g1 calls goChatApp(g1, "3", true).
            String type = cursor.getInt(cursor.getColumnIndex("itemType")) == 30 ? "3" : "5";
            AppLaunchUtil.goChatApp(cursor.getString(cursor.getColumnIndex("itemId")), type, true);
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, "onItemLongClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Same header handling as onItemClick. Returning false for the header leaves the long
        // press unconsumed.
        Cursor cursor = (Cursor) this.listView.getAdapter().getItem(position);
        if (cursor == null) {
            return false;
        }
        final String itemId = cursor.getString(cursor.getColumnIndex("itemId"));
        List<SingleChoiceContextMenu.MenuItem> staticMenuItems = new ArrayList<SingleChoiceContextMenu.MenuItem>();
        int itemType = cursor.getInt(cursor.getColumnIndex("itemType"));
        // Discussions get quit (id 0) and delete (id 1); private chats get report (id 3) and
        // delete (id 2). Any other item type gives an empty item list, which is still shown.
        if (itemType == 30) {
            SingleChoiceContextMenu.MenuItem quitMenu = new SingleChoiceContextMenu.MenuItem();
            quitMenu.mItemId = 0;
            quitMenu.mItemText = getString(R.string.list_menu_quit);
            staticMenuItems.add(quitMenu);
            SingleChoiceContextMenu.MenuItem deleteMenu = new SingleChoiceContextMenu.MenuItem();
            deleteMenu.mItemId = 1;
            deleteMenu.mItemText = getString(R.string.list_menu_delete);
            staticMenuItems.add(deleteMenu);
        } else if (itemType == 7) {
            SingleChoiceContextMenu.MenuItem reportMenu = new SingleChoiceContextMenu.MenuItem();
            reportMenu.mItemId = 3;
            reportMenu.mItemText = getString(R.string.security_report);
            staticMenuItems.add(reportMenu);
            SingleChoiceContextMenu.MenuItem deleteMenu = new SingleChoiceContextMenu.MenuItem();
            deleteMenu.mItemId = 2;
            deleteMenu.mItemText = getString(R.string.list_menu_delete);
            staticMenuItems.add(deleteMenu);
        }
        SingleChoiceContextMenu menu = new SingleChoiceContextMenu(this);
        menu.showDialog(null, staticMenuItems, new SingleChoiceContextMenu.ItemChoiceSelectListener() {
            @Override
            public void onItemClick(final int which) {
                if (!PatchProxy.proxy(new Object[]{Integer.valueOf(which)}, this, changeQuickRedirect, false, "onItemClick(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    // A check on the page's redirect guards the
                    // processSingleChoiceContextMenuEvent step. The choice and itemId then go to
                    // TaSessionPage$6 on the executor, because its quit path makes a synchronous
                    // RPC call.
                    if (!PatchProxy.proxy(new Object[]{Integer.valueOf(which), itemId}, TaSessionPage.this, changeQuickRedirect, false, "processSingleChoiceContextMenuEvent(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        Runnable runnable = new TaSessionPage$6(TaSessionPage.this, which, itemId);
                        TaSessionPage.this.getUrgentExecutor().execute(runnable);
                    }
                }
            }
        });
        // Returns true so the long press is consumed.
        return true;
    }


    /**
     * Runs on the executor. It shows a progress dialog and calls the discussion exit RPC for the
     * topic. On success it clears the local discussion info, then the messages and session row. A
     * failed result shows its resultDesc as a toast, and a null result does nothing more.
     */
    final void quitDiscussion(final String topicId) {
        if (!PatchProxy.proxy(new Object[]{topicId}, this, changeQuickRedirect, false, "quitDiscussion(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            showProgressDialog("");
            DisGroupRpcService service = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(DisGroupRpcService.class);
            ExitReq req = new ExitReq();
            req.groupId = topicId;

            try {
                CommonResult result = service.exit(req);
                if (result != null) {
                    boolean isSuccess = result.success;
                    if (isSuccess) {
                        cleanLocalDiscussionInfo(topicId);
                        cleanLocalDiscussionData(topicId);
                    } else {
                        toast(result.resultDesc, 0);
                    }
                }
            } catch (RpcException e) {
                // RpcException propagates to the caller after finally has dismissed the progress
                // dialog. Any other exception is only logged.
                throw e;
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", e);
            } finally {
                dismissProgressDialog();
            }
        }
    }


    /**
     * Clears a discussion's cached metadata: it calls markDiscussionAnnounceHadRead with false,
     * then deletes the discussion record and all of its member accounts.
     */
    private void cleanLocalDiscussionInfo(String topicId) {
        if (!PatchProxy.proxy(new Object[]{topicId}, this, changeQuickRedirect, false, "cleanLocalDiscussionInfo(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            UserIndependentCache.getCacheObj(GroupAnnounceDaoOp.class).markDiscussionAnnounceHadRead(topicId, false);
            UserIndependentCache.getCacheObj(DiscussionInfoDaoOp.class).deleteGroupById(topicId);
            UserIndependentCache.getCacheObj(DiscussionAccountDaoOp.class).deleteAllAccountByDiscussion(topicId);
        }
    }


    /**
     * Shows the delete confirmation. The confirm handler, TaSessionPage$7, does the deletion for
     * type 1 or 2, and the cancel button gets a null listener. It is called from a TaSessionPage$6
     * task running on the urgent executor.
     */
    void cleanLocalDataAlert(final int type, final String id) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type), id}, this, changeQuickRedirect, false, "cleanLocalDataAlert(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        alert(null, getString(R.string.delete_session_chat), getString(R.string.delete_confirm), new TaSessionPage$7(this, type, id), getString(R.string.delete_cancel), null, null, Boolean.valueOf(true), Boolean.valueOf(true));
    }


    /**
     * Private-chat counterpart of cleanLocalDiscussionData. It removes the session row keyed 7_
     * followed by the user id, then deletes all messages in that user's PrivateMessagesDaoOp.
     */
    void cleanLocalPrivateMsgData(String uid) {
        if (!PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, "cleanLocalPrivateMsgData(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).deleteRecentSession("7_" + uid);
            UserIndependentCache.getCacheObj(PrivateMessagesDaoOp.class, uid).deleteAllMsgs();
        }
    }


    /**
     * Runs on the executor after the clear-all confirmation. It deletes every discussion and
     * private chat message through SocialSdkChatService, removes the 104_104 row from the main
     * recent-session table, then clears both session types from the discussion table. The progress
     * dialog spans all of these steps.
     */
    void deleteAllMsg() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "deleteAllMsg()", new Class[0], Void.TYPE).isSupported) {
            showProgressDialog(null);
            SocialSdkChatService chatService = (SocialSdkChatService) this.mApp.getMicroApplicationContext().findServiceByInterface(SocialSdkChatService.class.getName());
            chatService.deleteAllDiscussionChatMsg();
            chatService.deleteAllPrivateChatMsg();
            // This is the main RecentSessionDaoOp table, not the discussion table, and the same
            // type 104 that onPause marks read.
            UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).deleteRecentSession("104_104");
            DiscussionRecentSessionDaoOp sessionDaoOp = UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class);
            // 7: private chat sessions, 30: discussion sessions
            sessionDaoOp.deleteAllRecentSession(7);
            sessionDaoOp.deleteAllRecentSession(30);
            dismissProgressDialog();
        }
    }

    void markAllRead() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "markAllRead()", new Class[0], Void.TYPE).isSupported) {
            // Passes 0, the same argument loadRecentCursor receives when the list is loaded.
            UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).markAllSessionRead(0);
        }
    }


    /**
     * Forwards every change to refreshData. Each notification queues one more load, so several
     * quick changes queue several loads in a row.
     */
    private class DiscussionDataObserver implements DataContentObserver {
        private DiscussionDataObserver() {
        }

        @Override
        public void onChanged(Uri dataUri, boolean selfChange, Object data) {
            if (!PatchProxy.proxy(new Object[]{dataUri, Byte.valueOf(selfChange ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE).isSupported) {
                TaSessionPage.this.refreshData();
            }
        }
    }

    /**
     * Runs on handlerThread's looper and holds the page only through a weak reference, so the
     * handler does not keep the activity alive. A message handled after release, or after the page
     * has been collected, does nothing.
     */
    private static final class LoadDataHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        WeakReference<TaSessionPage> pageRef;

        public LoadDataHandler(Looper looper, TaSessionPage taSessionPage) {
            super(looper);
            this.pageRef = new WeakReference<TaSessionPage>(taSessionPage);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleMessage(android.os.Message)", new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            if (this.pageRef != null && this.pageRef.get() != null) {
                TaSessionPage page = this.pageRef.get();
                if (!PatchProxy.proxy(new Object[0], page, TaSessionPage.changeQuickRedirect, false, "loadListData()", new Class[0], Void.TYPE).isSupported) {
                    // loadListData step, guarded on the page's redirect. The DAO is fetched only
                    // once. Each message then replaces page.cursor with a fresh query and posts
                    // TaSessionPage$8, whose constructor captures that cursor here on the loader
                    // thread.
                    if (page.sessionDao == null) {
                        page.sessionDao = UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class);
                    }
                    page.cursor = page.sessionDao.loadRecentCursor(0);
                    page.runOnUiThread(new TaSessionPage$8(page));
                }
            }
        }

        /**
         * Clears the weak reference so any message still being handled finds no page. It is called
         * from onDestroy right after the handler thread is told to quit.
         */
        public final void release() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "release()", new Class[0], Void.TYPE).isSupported) {
                if (pageRef != null && pageRef.get() != null)
                    pageRef.clear();
            }
        }
    }

    /**
     * Hands the cursor, which may be null, to TaSessionPage$4 on the executor. That task closes it
     * and then the page's current cursor.
     */
    private void closeCursor(final Cursor cursor) {
        if (!PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            Runnable runnable = new TaSessionPage$4(this, cursor);
            getUrgentExecutor().execute(runnable);
        }
    }

    /**
     * On every pause, sessions of type 104 in the main recent-session table are marked read on the
     * executor. This is the same table from which deleteAllMsg removes the 104_104 row.
     */
    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        RecentSessionDaoOp dp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
                        dp.markCertainSessionRead(104);
                    }
                }
            };
            this.getUrgentExecutor().execute(runnable);
        }
    }
}
