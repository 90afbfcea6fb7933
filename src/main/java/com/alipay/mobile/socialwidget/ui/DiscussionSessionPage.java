/*
 * An activity that lists the recent discussion sessions from a local cursor and offers quit and
 * delete actions on each of them. Every reload goes through refreshData: it posts a message to a
 * handler on a dedicated HandlerThread, and that handler runs loadListData off the UI thread. The
 * loaded cursor is then handed to the UI thread, where the adapter is created once and afterwards
 * only swapped to the new cursor. Change notifications for the discussion recent-session URI
 * trigger the same reload path. A long press offers two actions: quit, which first waits for the
 * server to succeed and then clears local data, and delete, which clears local data only after a
 * confirmation dialog. initViews must create loadHandler before refreshData can be called, and
 * onDestroy unregisters the observer, stops the thread, clears the handler's page reference and
 * closes the cursors.
 */
package com.alipay.mobile.socialwidget.ui;

import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.DiscussionChatMsgDaoOp;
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
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 讨论组聊天页
 */
@EActivity(resName="stranger_session_list")
public class DiscussionSessionPage extends BaseActivity implements
AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @ViewById(resName="stranger_list")
    protected APListView listView;

    @ViewById(resName="stranger_list_title")
    protected AUTitleBar titleBar;

    /**
     * Created on the UI thread by the first load that returns a non-null cursor; later loads only
     * change its cursor.
     */
    RecentSessionCursorAdapter adapter;

    /**
     * Obtained lazily on the loader thread the first time loadListData runs.
     */
    DiscussionRecentSessionDaoOp recentSessionDao;

    /**
     * Written on the loader thread and read in closeCursor, which can run on another thread, hence
     * volatile; it always holds the most recently loaded cursor, including null.
     */
    volatile Cursor cursor;

    /**
     * Bound to handlerThread's looper, so every reload runs on that single thread, one after
     * another.
     */
    private LoadDataHandler loadHandler;

    private HandlerThread handlerThread;

    private DataSetNotificationService notificationService;
    private RecentDataObserver dataObserver;

    /**
     * Holds the page only weakly, so messages still queued do not keep a destroyed activity alive;
     * every message, whatever its what value, triggers a full reload.
     */
    private  static final class LoadDataHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        WeakReference<DiscussionSessionPage> pageRef;
        public LoadDataHandler(Looper looper, DiscussionSessionPage page){
            super(looper);
            pageRef = new WeakReference<DiscussionSessionPage>(page);
        }
        @Override
        public final void handleMessage(Message msg) {
            if(PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleMessage(android.os.Message)", new Class[]{Message.class}, Void.TYPE).isSupported){
                return;
            }
            // Once release has cleared the reference, or the page has been collected, pending
            // messages are dropped.
            if(pageRef==null || pageRef.get()==null){
                return;
            }
            final DiscussionSessionPage page = pageRef.get();
            page.loadListData();
        }
        public void release() {
            if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "release()", new Class[0], Void.TYPE).isSupported){
                return;
            }
            // Clearing the reference makes any message still queued after onDestroy a no-op.
            if(pageRef!=null && pageRef.get()!=null){
                pageRef.clear();
            }
        }
    }

    /**
     * 获取urgen类型executor
     */
    private ThreadPoolExecutor executor;
    /**
     * Fetches the URGENT executor from the task schedule service on first use and caches it; there
     * is no lock, so it is meant to be reached from one thread, here the dialog click handler.
     */
    ThreadPoolExecutor getUrgentExecutor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getUrgentExecutor()", new Class[0], ThreadPoolExecutor.class);
        if(proxyResult.isSupported){
            return (ThreadPoolExecutor) proxyResult.result;
        }
        if (executor == null) {
            TaskScheduleService taskScheduleService = (TaskScheduleService) mApp
                    .getMicroApplicationContext().findServiceByInterface(
                            TaskScheduleService.class.getName());
            executor = taskScheduleService
                    .acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        }
        return executor;
    }

    /**
     * Ignores the URI, the delete flag and the payload; any change reloads the whole list.
     */
    private class RecentDataObserver implements DataContentObserver {
        public static ChangeQuickRedirect changeQuickRedirect;
        private RecentDataObserver() {
        }
        @Override
        public void onChanged(Uri uri, boolean isDelete, Object obj) {
            if(PatchProxy.proxy(new Object[]{uri, new Byte(isDelete ? (byte) 1 : (byte) 0), obj}, this, changeQuickRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE).isSupported){
                return;
            }
            refreshData();
        }

    }

    MultimediaImageService imageService;

    @AfterViews
    public final void initViews(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initViews()", new Class[0], Void.TYPE).isSupported){
            return;
        }
        titleBar.setTitleText(getString(R.string.discussion_room));
        // The thread must be started before getLooper is called, because a HandlerThread that has
        // not started gives no looper to bind the handler to.
        handlerThread = new HandlerThread("discussionrecentrefresh");
        handlerThread.start();
        loadHandler = new LoadDataHandler(handlerThread.getLooper(), this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // This must come after loadHandler is created, since refreshData posts to it. imageService
        // is assigned only below, but the adapter that uses it is built in a UI-thread runnable,
        // which cannot run until this UI-thread method has returned.
        this.refreshData();

        notificationService = (DataSetNotificationService) mMicroApplicationContext
                .findServiceByInterface(DataSetNotificationService.class
                        .getName());
        imageService = (MultimediaImageService) mMicroApplicationContext.findServiceByInterface(MultimediaImageService.class
                .getName());
        dataObserver = new RecentDataObserver();
        // Registered with descendant matching on, so updates under this URI also reach the
        // observer and trigger refreshData.
        notificationService.registerContentObserver(Uri
                .parse("content://discussioncontactdb/discussion_recent_session_update"), true, dataObserver);
    }

    public final void refreshData() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "refreshData()", new Class[0], Void.TYPE).isSupported){
            return;
        }
        // The handler ignores both the message code and the payload; the message only schedules a
        // loadListData run on the loader thread.
        Message msg = loadHandler.obtainMessage(100, null);
        loadHandler.sendMessage(msg);
    }

    /**
     * Closes the cursor the adapter handed back and the most recently loaded one; either may be
     * null, and both may be the same object.
     */
    @Background
    public void closeCursor(Cursor cursor){
        if(PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported){
            return;
        }
        if(cursor!=null){
            cursor.close();
        }
        if (this.cursor != null) {
            this.cursor.close();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported){
            return;
        }
        super.onCreate(savedInstanceState);
        // The link phase starts here and is ended and committed in loadListData when the adapter
        // is first built, so it measures the time until the list first appears.
        MainLinkRecorder.getInstance().initLinkRecord("LINK_SOCIAL_CHATROOMLIST");
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_SOCIAL_CHATROOMLIST", "PHASE_SOCIAL_CHATROOMLIST");
    }

    @Override
    public void onDestroy() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported){
            return;
        }
        super.onDestroy();

        // The observer is removed first so that no new refreshes are posted; the thread then stops
        // and the handler drops its page reference.
        if (notificationService != null && dataObserver != null) {
            notificationService.unregisterContentObserver(dataObserver);
        }
        if (handlerThread != null){
            handlerThread.quit();
        }
        if (loadHandler != null) {
            loadHandler.release();
        }
        Cursor c=null;
        if(adapter!=null){
            try {
                // Takes the cursor out of the adapter so that it can be closed together with the
                // latest loaded one; a failure is only logged, and closeCursor still runs with
                // whatever was obtained.
                c=adapter.swapCursor(null);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", e);
            }
        }
        closeCursor(c);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported){
            return;
        }
        // The adapter item at the position is a cursor on that row, and its itemId column holds
        // the discussion id; "3" and true are passed to the launcher as they are.
        Cursor cursor = (Cursor)listView.getAdapter().getItem(position);
        final String groupId = cursor.getString(cursor.getColumnIndex("itemId"));
        AppLaunchUtil.goChatApp(groupId, "3", true);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "onItemLongClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Boolean.TYPE);
        if(proxyResult.isSupported){
            return ((Boolean) proxyResult.result).booleanValue();
        }
        Cursor cursor = (Cursor)listView.getAdapter().getItem(position);
        final String groupId = cursor.getString(cursor.getColumnIndex("itemId"));

        // The menu ids must stay aligned with the switch below: 0 is quit and 1 is delete, and any
        // other id does nothing.
        List<SingleChoiceContextMenu.MenuItem> menuList = new ArrayList<SingleChoiceContextMenu.MenuItem>();

        SingleChoiceContextMenu.MenuItem clearItem = new SingleChoiceContextMenu.MenuItem();
        clearItem.mItemId = 0;
        clearItem.mItemText = getString(R.string.list_menu_quit);
        menuList.add(clearItem);

        SingleChoiceContextMenu.MenuItem deleteItem = new SingleChoiceContextMenu.MenuItem();
        deleteItem.mItemId = 1;
        deleteItem.mItemText = getString(R.string.list_menu_delete);
        menuList.add(deleteItem);

        SingleChoiceContextMenu menu = new SingleChoiceContextMenu(this);
        menu.showDialog(null, menuList, new SingleChoiceContextMenu.ItemChoiceSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onItemClick(final int item) {
                if(PatchProxy.proxy(new Object[]{new Integer(item)}, this, changeQuickRedirect, false, "onItemClick(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported){
                    return;
                }
                // The chosen action runs on a background executor because quitDiscussion makes a
                // blocking RPC call.
                BackgroundExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
                            return;
                        }
                        switch (item) {
                            case 0:
                                quitDiscussion(groupId);
                                break;
                            case 1:
                                alertCleanLocalDiscussionData(groupId);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

        });

        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void onPause() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported){
            return;
        }
        super.onPause();
        // Each time the page pauses, sessions are marked read in the background, with the argument
        // 3 passed to the DAO as it is, so the database work stays off the UI thread.
        BackgroundExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
                    return;
                }
                UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).markCertainSessionRead(3);
            }
        });
    }

    /**
     * Called on a background thread. Local data is removed only after the server reports success.
     * A failure shows resultDesc, and a null result does nothing. RpcException is rethrown, other
     * exceptions are logged, and the progress dialog is dismissed in every case.
     */
    void quitDiscussion(final String groupId) {
        if(PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, "quitDiscussion(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        // The progress dialog is shown before the blocking call, and the finally block dismisses
        // it on every exit path, including a rethrown RpcException.
        showProgressDialog("");
        DisGroupRpcService rpcGroupService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(DisGroupRpcService.class);

        ExitReq rpcReq = new ExitReq();
        rpcReq.groupId = groupId;
        try {
            CommonResult rpcResult = rpcGroupService.exit(rpcReq);
            if (rpcResult != null) {
                if (rpcResult.success) {
                    // Server state changes first; local info and accounts, then the recent entry
                    // and the messages, are removed only after the server reports success.
                    cleanLocalDiscussionInfo(groupId);
                    cleanLocalDiscussionData(groupId);
                } else {
                    toast(rpcResult.resultDesc, Toast.LENGTH_SHORT);
                }
            }
        } catch (RpcException e) {
            throw e;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", e);
        } finally {
            dismissProgressDialog();
        }
    }

    /**
     * mark Discussion announcements read, remove Discussion info and accounts
     *
     * @param groupId
     */
    private void cleanLocalDiscussionInfo(String groupId) {
        if(PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, "cleanLocalDiscussionInfo(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }

        // mark Discussion announcements as read
        UserIndependentCache.getCacheObj(GroupAnnounceDaoOp.class).markDiscussionAnnounceHadRead(groupId,false);
        // delete from DiscussionInfo Table
        UserIndependentCache.getCacheObj(DiscussionInfoDaoOp.class).deleteGroupById(groupId);
        //delete from discussion account table
        UserIndependentCache.getCacheObj(DiscussionAccountDaoOp.class).deleteAllAccountByDiscussion(groupId);
    }

    /**
     * remove Discussion from Recent, delete chat msgs
     *
     * @param groupId
     */
    private void cleanLocalDiscussionData(String groupId) {
        if(PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, "cleanLocalDiscussionData(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        // remove from recent sessions
        UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).deleteRecentSession("30_"+groupId);
        // delete chat msgs
        UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, groupId).deleteAllMsgs();
    }

    /**
     * Removes local data only and leaves server membership untouched; the cancel button has a null
     * listener and does nothing.
     */
    void alertCleanLocalDiscussionData(final String groupId) {
        if(PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, "alertCleanLocalDiscussionData(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        alert(null, getString(R.string.delete_session_chat), getString(R.string.delete_confirm), new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(DialogInterface dialog, int button) {
                if(PatchProxy.proxy(new Object[]{dialog, new Integer(button)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported){
                    return;
                }
                // The deletion runs on the cached urgent executor, off the dialog's click thread.
                getUrgentExecutor().execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
                            return;
                        }
                        cleanLocalDiscussionData(groupId);
                    }
                });
            }
        }, getString(R.string.delete_cancel), null, true, true);
    }

    /**
     * Runs on the loader thread. The DAO query happens here, and only the adapter work is posted
     * to the UI thread.
     */
    private void loadListData() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadListData()", new Class[0], Void.TYPE).isSupported){
            return;
        }
        if (recentSessionDao == null) {
            recentSessionDao = UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class);
        }
        final Cursor loaded = recentSessionDao.loadRecentDiscussionCursor();
        // The field is overwritten on every load, even with null, so closeCursor sees only the
        // latest cursor.
        cursor = loaded;
        // A null load leaves the adapter on its previous cursor and changes nothing on screen.
        if (loaded != null) {
            this.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
                        return;
                    }
                    // Only the first successful load builds the adapter, attaches the scroll
                    // listener and image optimization, and ends the link record; after that
                    // adapter is non-null, so these steps never repeat.
                    if (adapter == null) {
                        adapter = new RecentSessionCursorAdapter(DiscussionSessionPage.this, loaded, imageService);
                        listView.setAdapter(adapter);
                        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_SOCIAL_CHATROOMLIST", "PHASE_SOCIAL_CHATROOMLIST");
                        MainLinkRecorder.getInstance().commitLinkRecord("LINK_SOCIAL_CHATROOMLIST");
                        listView.setOnScrollListener(adapter);
                        imageService.optimizeView(DiscussionSessionPage.this.listView, DiscussionSessionPage.this.adapter);
                    }else{
                        // Later loads give the existing adapter the new cursor instead of building
                        // a new adapter.
                        adapter.changeCursor(loaded);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
