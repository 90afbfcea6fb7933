/*
 * Shows the private-message session list, backed by a cursor from DiscussionRecentSessionDaoOp.
 * Each refresh request becomes a message on a dedicated HandlerThread, where loadListData queries
 * the cursor. It then posts to the UI thread to either create the adapter or swap the new cursor
 * into it. Data-change notifications on a content URI and the initial setup both route through
 * refreshData. The title-bar menu and long-press menu delete or mark sessions on background
 * executors. onDestroy tears down in order: the observer, then the thread, then the handler
 * reference, then the cursors.
 */
package com.alipay.mobile.socialwidget.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialchatsdk.chat.util.SecurityReportHelper;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.PrivateMessagesDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionRecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialwidget.R;
import com.alipay.mobile.socialwidget.adapter.RecentSessionCursorAdapter;
import com.alipay.mobile.socialwidget.util.AppLaunchUtil;
import com.alipay.mobile.socialwidget.util.LogAgentUtil;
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
 * 私信会话列表
 */
@EActivity(resName = "stranger_session_list")
public class PrivateMsgSessionPage extends SocialBaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
    public static ChangeQuickRedirect patchRedirect;
	@ViewById(resName="stranger_list")
	protected APListView strangerList;
	@ViewById(resName="stranger_list_title")
	protected AUTitleBar titleBar;
	@ViewById(resName = "empty_view")
	protected AUNetErrorView emptyView;

	/**
	 * Looked up in initViews only after the first refresh is queued; the first load's UI runnable
	 * reads it when building the adapter.
	 */
	MultimediaImageService imageService;
	//ui用
    RecentSessionCursorAdapter sessionAdapter;
    //reload adapter时的数据源
	volatile Cursor cursor;
	/**
	 * Filled lazily inside loadListData, so it is only touched from refreshThread.
	 */
	DiscussionRecentSessionDaoOp discussionSessionDao;
	/**
	 * Every list load runs on this single thread, so refresh requests are processed one at a time
	 * in the order they were sent.
	 */
	private HandlerThread refreshThread;
	private LoadDataHandler loadHandler;
	
	private DataSetNotificationService notificationService;
	private RecentDataObserver dataObserver;
	
	/**
	 * 页面初始化
	 */
	@AfterViews
	public final void initViews(){
	    emptyView.resetNetErrorType(17);
	    emptyView.setTips(getString(R.string.no_private_chat));
	    // The list shows emptyView instead of rows whenever the adapter reports zero items.
	    strangerList.setEmptyView(emptyView);
        titleBar.setTitleText(getString(R.string.private_msg));
        
		titleBar.getRightButton().setVisibility(View.VISIBLE);
		// The right button becomes the "more" trigger; initMenu attaches its drop-down.
		titleBar.setRightButtonIcon(getString(com.alipay.mobile.antui.R.string.iconfont_more)); 
		initMenu();

		refreshThread = new HandlerThread("privatemsgrecentrefresh");
		// The thread must be started before getLooper, which returns null for a thread that is not
		// alive.
		refreshThread.start();
		
		loadHandler = new LoadDataHandler(refreshThread.getLooper(), this);
		
		strangerList.setOnItemClickListener(this);
		strangerList.setOnItemLongClickListener(this);
		
		// refreshData posts to loadHandler, so this call must stay after the handler is created
		// above.
		refreshData();

		notificationService = (DataSetNotificationService)mMicroApplicationContext.findServiceByInterface(DataSetNotificationService.class.getName());
		imageService = (MultimediaImageService)mMicroApplicationContext.findServiceByInterface(MultimediaImageService.class.getName());
		dataObserver = new RecentDataObserver();
		// Every change under this URI, including descendants, triggers refreshData; onDestroy
		// removes this registration.
		notificationService.registerContentObserver(Uri.parse("content://discussioncontactdb/discussion_recent_session_update"), true, dataObserver);		
	}

	/**
	 * The menu and its item list are built once and reused for every tap. Click positions follow
	 * list order: 0 is delete-all and 1 is mark-all-read.
	 */
	private void initMenu() {
        MessagePopItem deleteMenu = new MessagePopItem();
        deleteMenu.title = getString(R.string.delete_all_msg);
        MessagePopItem markMenu = new MessagePopItem();
        markMenu.title = getString(R.string.mark_all_read);
        final ArrayList<MessagePopItem> list = new ArrayList<MessagePopItem>(2);
        list.add(deleteMenu);
        list.add(markMenu);
        final AUFloatMenu menu = new AUFloatMenu(this);
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.showDrop(titleBar.getRightButtonIconView(), list);

            }
        });
		menu.setOnClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menu.hideDrop();
                if (position == 0) {
					// Deletion only happens from the positive button; the cancel listener is
					// empty, so that button just dismisses the dialog.
					alert(null, getString(R.string.clean_all_privatemsg_confirm), getString(R.string.clear),
					        new DialogInterface.OnClickListener() {
						        @Override
						        public void onClick(DialogInterface d, int which) {
							        deleteAllMsg();
							        LogAgentUtil.logDeleteAllMsg();
						        }
					        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
						        @Override
						        public void onClick(DialogInterface d, int which) {
										
						        }
					        });
                } else if(position == 1) {
                	LogAgentUtil.logMarkAsReadClick();
                	markAllRead();
                }
            }
        });
	}
	
	@Background
	public void closeCursor(Cursor aCursor) {
        if (aCursor != null) {
            aCursor.close();
        }
        if ((cursor != null)) {
            cursor.close();
        }
    }
	
	@Background
	public void deleteAllMsg(){
		showProgressDialog(null);
		RecentSessionDaoOp privateSessionDao = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
		String id = BaseHelperUtil.composeId("6", "6");
		RecentSession oldSession = privateSessionDao.getRecentSessionBySessionId(id);
		if (oldSession != null) {
			// lastSenderId holds comma-separated ids, each naming its own message store. For
			// example, "a,b" clears two PrivateMessagesDaoOp instances before the session row is
			// removed.
			String[] strangerIds = oldSession.lastSenderId.split(",");
			for (String itemId : strangerIds) {
				String tableName = itemId;
				PrivateMessagesDaoOp msgDao = UserIndependentCache.getCacheObj(PrivateMessagesDaoOp.class, tableName);
				msgDao.deleteAllMsgs();
			}
			privateSessionDao.deleteRecentSession(id);
		}
        DiscussionRecentSessionDaoOp discussionRecentSessionDaoOp = UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class);
        // Independently of whether the session above existed, all discussion recent sessions for
        // argument 7 are removed.
        discussionRecentSessionDaoOp.deleteAllRecentSession(7);
		dismissProgressDialog();
	}
	
	@Background
	public void markAllRead() {
	    // Runs off the UI thread because it writes to the session store.
	    UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).markAllPrivateMsgSessionRead();
	}
	/**
	 * 刷新列表展示
	 */
	public final void refreshData(){
		// The handler ignores the message code and payload, so every call queues one full reload.
		Message msg = loadHandler.obtainMessage(100, null);
		loadHandler.sendMessage(msg);
	}

	/**
	 * 数据加载
	 */
	private final static class LoadDataHandler extends Handler{
		/**
		 * A weak reference keeps messages queued on refreshThread from holding the activity alive
		 * after it is destroyed.
		 */
		WeakReference<PrivateMsgSessionPage> pageRef;
		public LoadDataHandler(Looper aLooper, PrivateMsgSessionPage page){
			super(aLooper);
			pageRef = new WeakReference<PrivateMsgSessionPage>(page);
		}

		/**
		 * Clearing the reference makes any message still delivered after onDestroy return early in
		 * handleMessage.
		 */
		void release() {
			if (pageRef != null && pageRef.get() != null) {
				pageRef.clear();
			}
		}
		
		public final void handleMessage(Message msg){
            if (pageRef == null || pageRef.get() == null) {
                return;
            }
			PrivateMsgSessionPage page = pageRef.get();
			page.loadListData();
		}
	}
	
	/**
	 * This runs on refreshThread. The UI runnable attaches the cursor this load produced, so each
	 * loaded cursor is attached and later closed by changeCursor. A null cursor leaves the list
	 * unchanged.
	 */
	void loadListData(){
		if(discussionSessionDao == null){
			discussionSessionDao = UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class);
		}
		
		final Cursor loaded = discussionSessionDao.loadRecentPrivateCursor();
		// The field holds the newest cursor before it reaches the adapter, so closeCursor can
		// still reach it if the page is destroyed first.
		cursor = loaded;
		if(loaded != null){
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// Only the first non-null load takes this branch. It attaches the adapter and
					// ends the link-record phase started in onCreate. Later loads swap the cursor
					// into the existing adapter.
					if(sessionAdapter == null){
						//首次加载
						sessionAdapter = new RecentSessionCursorAdapter(PrivateMsgSessionPage.this, loaded, imageService);
				        strangerList.setAdapter(sessionAdapter);
				        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_SOCIAL_DIRECTMESSAGE",
				            "PHASE_SOCIAL_DIRECTMESSAGE");
				        MainLinkRecorder.getInstance().commitLinkRecord("LINK_SOCIAL_DIRECTMESSAGE");
						// The adapter also acts as the scroll listener, and optimizeView hands the
						// list and adapter to the image service.
						strangerList.setOnScrollListener(sessionAdapter);
						imageService.optimizeView(strangerList, sessionAdapter) ;
					}else{
						//更换数据源
						sessionAdapter.changeCursor(loaded);
					}
					// With no sessions, the right button is disabled, so delete-all and
					// mark-all-read cannot be opened on an empty list.
					if (sessionAdapter.getCount() == 0) {
	                    titleBar.getRightButton().setEnabled(false);
	                } else {
	                    titleBar.getRightButton().setEnabled(true);
	                }
	                sessionAdapter.notifyDataSetChanged();
				}
				
			});
		}
	}
	
	private class RecentDataObserver implements DataContentObserver{
		@Override
		public void onChanged(Uri aUri, boolean selfChange, Object data) {
		    // refreshData only posts a message, so it works from whichever thread delivers the
		    // notification.
		    refreshData();
		}
		
	}
	
	@Override
	public void onDestroy() {
        super.onDestroy();
		// Unregistering first stops new refresh requests from arriving during teardown.
		if(notificationService != null && dataObserver != null){
			notificationService.unregisterContentObserver(dataObserver);
		}
		
		if(refreshThread != null){
			// quit stops the looper, and messages still pending are not delivered.
			refreshThread.quit();
		}
		
	    if (loadHandler != null) {
	        loadHandler.release();
	    }
	    Cursor aCursor = null;
	    if (sessionAdapter != null) {
            try {
                // swapCursor detaches the current cursor and returns it without closing it. Any
                // failure is logged, leaving aCursor null.
                Cursor dummyCursor = sessionAdapter.swapCursor(null);
                aCursor = dummyCursor;
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", e);
            }
	    }

	    // Closing happens on a background thread, together with the last loaded cursor held in the
	    // field.
	    closeCursor(aCursor);
    }
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the link record whose phase ends when the first load creates the adapter.
        MainLinkRecorder.getInstance().initLinkRecord("LINK_SOCIAL_DIRECTMESSAGE");
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_SOCIAL_DIRECTMESSAGE", "PHASE_SOCIAL_DIRECTMESSAGE");
    }
    
	/**
	 * 列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter item is the cursor positioned on the tapped row; its itemId column selects
		// the chat to open.
		Cursor tmpCursor = (Cursor) strangerList.getAdapter().getItem(position);
        AppLaunchUtil.goChatApp(
            tmpCursor.getString(tmpCursor.getColumnIndex("itemId")),
            "5", true);
        LogAgentUtil.logSessionClick();
	}
	
	@Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor tmpCursor = (Cursor) strangerList.getAdapter().getItem(position);
        // The id is read now because the shared cursor can be replaced by a reload before a menu
        // choice is made.
        final String itemId = tmpCursor.getString(tmpCursor.getColumnIndex("itemId"));
        List<SingleChoiceContextMenu.MenuItem> menuList = new ArrayList<SingleChoiceContextMenu.MenuItem>();
        SingleChoiceContextMenu.MenuItem aReportItem = new SingleChoiceContextMenu.MenuItem();
        // Ids 2 (report) and 1 (delete) are the values the switch below matches; report is listed
        // first.
        aReportItem.mItemId = 2;
        aReportItem.mItemText = getString(R.string.security_report);
        menuList.add(aReportItem);
        
        SingleChoiceContextMenu.MenuItem item = new SingleChoiceContextMenu.MenuItem();
        item.mItemId = 1;
        item.mItemText = getString(R.string.list_menu_delete);
        menuList.add(item);
        final SingleChoiceContextMenu menu = new SingleChoiceContextMenu(this);
        menu.showDialog(null, menuList, new SingleChoiceContextMenu.ItemChoiceSelectListener() {
            @Override
            public void onItemClick(final int which) {
                // The choice is handled off the UI thread. Case 1 opens a delete confirmation, and
                // case 2 looks up the account for itemId to request a security report token.
                BackgroundExecutor.execute(new Runnable(){
                    @Override
                    public void run() {                         
                        switch (which) {       
                            case 1:
                                alertCleanLocalPrivateMsgData(itemId);
                                LogAgentUtil.logListDeleteClick();
                            break;
                            case 2:
                                AliAccountDaoOp accountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
                                ContactAccount accUser =  accountDao.getAccountById(itemId);
                                SecurityReportHelper helper = new SecurityReportHelper(PrivateMsgSessionPage.this);
                                helper.getSecurityReportToken(itemId, "5",accUser.account , "", itemId,"SNSStrangersChat", "complain_SNSStrangersChat");
                                LogAgentUtil.logListComplainClick();
                            break;
                            default:
                          }
                    }
                });
            }
        });
        // Returning true consumes the long press so the item click handler does not also fire.
        return true;
    }

	ThreadPoolExecutor urgentExecutor;
	/**
	 * The urgent executor is fetched from TaskScheduleService on first use and cached in the field
	 * afterwards.
	 */
	private ThreadPoolExecutor getUrgentExecutor() {
	    if (urgentExecutor == null) {
	        urgentExecutor =
	            ((TaskScheduleService) mApp.getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()))
	                .acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
	    }
	    return urgentExecutor;
	}
	
	
	private void alertCleanLocalPrivateMsgData(final String itemId) {
	    alert(null, getString(R.string.delete_session_chat), getString(R.string.delete_confirm),
	        new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                // Confirmed deletion runs on the urgent executor rather than the UI thread.
	                getUrgentExecutor().execute(new Runnable() {
	                    @Override
	                    public void run() {
	                        cleanLocalPrivateMsgData(itemId);
	                    }
	                });
	            }
	        }, getString(R.string.delete_cancel),null, true, true);
	}

	private void cleanLocalPrivateMsgData(String itemId) {
	    DiscussionRecentSessionDaoOp discussionRecentSessionDaoOp = UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class);
	    // The session id is "7_" followed by the item id; for example, item "123" deletes session
	    // "7_123", then that item's message store is cleared.
	    discussionRecentSessionDaoOp.deleteRecentSession("7_" + itemId);
	    PrivateMessagesDaoOp messagesDaoOp = UserIndependentCache.getCacheObj(PrivateMessagesDaoOp.class , itemId);
	    messagesDaoOp.deleteAllMsgs();
	}
	@Override
	public void onResume() {
	    super.onResume();
	    // Each time the page resumes, it asks the push module to drop pending direct-message
	    // notifications.
	    cleanSocialChatPush();
    }
	
    private void cleanSocialChatPush() {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent localIntent = new Intent("com.eg.android.AlipayGphone.push.action.SYNC_PUSH_MESSAGE");
        localIntent.putExtra("op_type", "removeBizMsg");
        localIntent.putExtra("bizId", "directMessage");
        // LocalBroadcastManager delivers this only to receivers inside the same app process.
        mLocalBroadcastManager.sendBroadcast(localIntent);
    }
	
	@Override
	public void onPause() {
	    super.onPause();
	    // Marking sessions read with argument 6 is a database write, so it runs on the background
	    // executor after each pause.
	    BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                RecentSessionDaoOp privateRecentSessionDao =
                    UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
                privateRecentSessionDao.markCertainSessionRead(6);
            }
        });
	}
}
