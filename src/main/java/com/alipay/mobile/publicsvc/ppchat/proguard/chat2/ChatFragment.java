/*
 * Shows a chat conversation with a public account as a list, filled from the adapter's chat API in
 * pages loaded on a background thread, with list changes posted back to the UI thread.
 * onViewsReady builds the adapter, adds a loading header and a scroll listener, loads the newest
 * page and starts a task that marks the conversation read. Scrolling to the top while older
 * history remains loads the next page after a delay. Row menus built in onChatEvent name this
 * fragment as their handler, and onItemClick branches on the item id to delete, resend, open
 * feedback or add to favorites. Image uploads go through sendExtMessageByLocalId, which rewrites
 * the stored local-image message as an image message once the upload returns a path. publicInfo is
 * written to and read back from the instance-state bundle so it survives recreation.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.chat2;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ActionHandler;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ChatItemBinder;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ChatItemFactory;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ChatItemView;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.OnRowClickListener;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.PublicChatMessage;
import com.alipay.mobile.publicsvc.ppchat.proguard.chatimage.ChatImageHelper;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.BehaviourLogger;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatActionCallback;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.MessageType;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.EventOperationAction;
import com.alipay.mobile.publicsvc.ppchat.proguard.messageitem.ChatPresenterImpl;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.pubsvc.app.util.ActionType;
import com.alipay.mobile.pubsvc.app.util.PublicShareHelper;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.db.data.PublicShareInfo;
import com.alipay.mobile.pubsvc.ui.util.PublicRouteUtil;
import com.alipay.publiccore.client.message.ImageMsgEntry;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EFragment(resName = "chat_fragment")
public class ChatFragment extends Fragment implements OnRowClickListener, ActionHandler{
	private static final String TAG = "PP_ChatFragment";
	/**
	 * Bound to the main looper, so delayed scrolls and paging loads posted from background threads
	 * still run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	@ViewById(resName = "list")
	protected ListView listView;
	@ViewById(resName = "withoutNewsViewStub")
	protected ViewStub noNewsViewStub;
	public com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ChatMessageAdapter chatAdapter;//聊天的Adapter
	/**
	 * 公众号
	 */
	public ChatActionCallback publicInfo;//聊天对象的信息
	public ChatMessageListener messageHandler;
	public boolean isLifeChat;//是否是生活号的聊天界面
	private View loadingHeaderView;
	/**
	 * Starts true, so no paging happens until the first loadMessages finds more than ten stored
	 * messages.
	 */
	private boolean noMoreHistory = true;//没有更多历史消息

	private Comparator<ChatMessage> messageComparator = new Comparator<ChatMessage>() {

		@Override
		public int compare(ChatMessage lhs, ChatMessage rhs) {
			// Orders messages by ascending mId, and equal ids compare as 0; for ids 5 and 9,
			// compare(5, 9) returns -1 and compare(9, 5) returns 1.
			return (lhs != null && rhs != null && lhs.mId == rhs.mId) ? 0 : ((lhs != null && rhs != null && lhs.mId > rhs.mId) ? 1 : -1);
		}
	};




	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Rebuilds publicInfo only when a publicId was saved, because onViewsReady dereferences
		// publicInfo.publicId; the keys must match those written in onSaveInstanceState.
		if(savedInstanceState != null && savedInstanceState.getString("publicId") != null){//in case publicinfo is null
			LoggerFactory.getTraceLogger().debug("PP_ChatFragment", "onCreate resotre from savedInstanceState ");
			publicInfo = new ChatActionCallback();
			publicInfo.headImageUrl = savedInstanceState.getString("headImageUrl");
			publicInfo.publicName = savedInstanceState.getString("publicName");
			publicInfo.publicId = savedInstanceState.getString("publicId");
			publicInfo.agreementId = savedInstanceState.getString("agreementId");
			publicInfo.thirdAccountId = savedInstanceState.getString("thirdAccountId");
			publicInfo.canAgented = savedInstanceState.getBoolean("canAgented");
			publicInfo.instId = savedInstanceState.getString("instId");
			publicInfo.holderName = savedInstanceState.getString("holderName");
			publicInfo.showTitleBar = savedInstanceState.getBoolean("showTitleBar");
			publicInfo.showToolBar = savedInstanceState.getBoolean("showToolBar");
			publicInfo.followed = savedInstanceState.getBoolean("isFollowed");
			publicInfo.isLifeAccount = savedInstanceState.getBoolean("isLifeChat");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// The list drops the adapter first. The adapter then loses its messages and its references
		// to the activity, registry, chat API and event handler, so it no longer reaches the
		// destroyed view.
		if(listView != null){
			listView.setAdapter(null);
		}
		if(chatAdapter != null){
			//页面销毁时，Adapter数据全部清空
			com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ChatMessageAdapter adapter = chatAdapter;
			adapter.messages.clear();
			adapter.messageIds.clear();
			adapter.historyCount = 0;
			adapter.activity = null;
			adapter.typeRegistry = null;
			adapter.chatApi = null;
			adapter.eventHandler = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		if (messageHandler != null && chatAdapter != null && chatAdapter.getCount() > 0) {
			chatAdapter.getItem(chatAdapter.getCount() - 1);
		}
		super.onDetach();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		LoggerFactory.getTraceLogger().debug("PP_ChatFragment", "onSaveInstanceState");
		// Each field is stored under the key onCreate reads back; with publicInfo null nothing is
		// written and onCreate skips restoring.
		if(publicInfo != null){
			outState.putString("headImageUrl", publicInfo.headImageUrl);
			outState.putString("publicName", publicInfo.publicName);
			outState.putString("publicId", publicInfo.publicId);
			outState.putString("agreementId", publicInfo.agreementId);
			outState.putString("thirdAccountId", publicInfo.thirdAccountId);
			outState.putBoolean("canAgented", publicInfo.canAgented);
			outState.putString("instId", publicInfo.instId);
			outState.putString("holderName", publicInfo.holderName);
			outState.putBoolean("showTitleBar", publicInfo.showTitleBar);
			outState.putBoolean("showToolBar", publicInfo.showToolBar);
			outState.putBoolean("isFollowed", publicInfo.followed);
			outState.putBoolean("isLifeChat", publicInfo.isLifeAccount);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refreshes template status each time the fragment starts; chatAdapter is still null
		// before onViewsReady has run.
		if (chatAdapter!=null){
			chatAdapter.flushTemplateStatus();
		}
	}

	/**
	 * 1.需要调整位置时，先清空chatAdapter，notifyDataSetChanged刷新聊天列表
	 * 2.后台加载当前聊天对象的聊天记录，多于10条时去掉第11条，并标记还有更多历史消息
	 * 3.去掉列表中已有的消息，addHistory()添加聊天记录
	 * 4.回到UI线程隐藏loadingHeaderView，并调整列表位置
	 * @param adjustSelection
	 * @param setStackFromBottom
	 */
	private void loadMessages(final boolean adjustSelection, final boolean setStackFromBottom) {
		// A full reload empties the adapter first, so the newest page replaces the rows on screen
		// instead of merging with them.
		if (adjustSelection) {
			com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ChatMessageAdapter adapter = chatAdapter;
			adapter.messages.clear();
			adapter.messageIds.clear();
			adapter.historyCount = 0;
			adapter.notifyDataSetChanged();
		}
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				List<ChatMessage> messages = chatAdapter.loadMessages();//当前聊天对象的聊天记录（包括未读消息）
				if( getActivity() == null || messages == null || messages.isEmpty()){//无消息
					checkFinishing();
				}else{
					// For example, 11 returned messages give hasMore true and index 10 is removed,
					// leaving 10 to show; 7 returned messages give hasMore false and all 7 stay.
					final boolean hasMore = messages.size() > 10;//多取一条，判断是否需要显示加载更多
					if (hasMore) {
						messages.remove(10);
					}
					
					//确保历史记录不会有重复的数据
					com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ChatMessageAdapter adapter = chatAdapter;
					if (messages != null && !messages.isEmpty()) {
						// Walks backwards so that removing index i does not shift the messages
						// still to be checked; each candidate is matched by mId against every row
						// already in the adapter.
						for (int i = messages.size() - 1; i >= 0; i--) {
							ChatMessage message = messages.get(i);
							for (int j = 0; j < adapter.getCount(); j++) {
								ChatMessage item = (ChatMessage) adapter.getItem(j);
								if (message.mId == item.mId) {
									messages.remove(i);
									break;
								}
							}
						}
						// historyCount takes the adapter's size before addHistory inserts the new
						// page.
						adapter.historyCount = adapter.messages.size();
					}
					
					chatAdapter.addHistory(messages);//添加消息
					final int  index = listView.getFirstVisiblePosition();
					// adjust is only used when paging, where it equals the number of inserted
					// older messages; 10 inserted messages give adjust 10.
					int tmp = messages.size();
					if(adjustSelection){
						tmp+=(index+1);
					}
					final int adjust = tmp;
					if( getActivity() != null ){
						getActivity().runOnUiThread(new Runnable() {//切换到UI线程
							
							@Override
							public void run() {
								if (listView != null ) {
									// noMoreHistory is written here and read by the scroll
									// listener, both on the UI thread.
									noMoreHistory = !hasMore;
									loadingHeaderView.setVisibility(View.GONE);
									if (adjustSelection) {
										// On the first load with setStackFromBottom, the list
										// jumps straight to the last position; otherwise it
										// smooth-scrolls after the usual delay.
										if(setStackFromBottom && chatAdapter != null){
											int count = chatAdapter.getCount();
											listView.setSelection(count);
										} else {
											scrollToBottom();
										}
									} else {
										//记住稳定位置, 修正history后不稳定的滚动位置
										int height = 0;
										View v = listView.getChildAt(0);
										if (v != null) {
											height = v.getTop();
										}
										// The offset is the old first child's top plus the header
										// height, so the rows that were visible stay near their
										// previous screen position after older rows are inserted
										// above them.
										height += loadingHeaderView.getLayoutParams().height;
										listView.setSelectionFromTop(adjust, height);
									}
									checkFinishing();
								}
							}
						});
					}
				}

			}
		});
	}

	/**
	 * 只判断Activity是否正在结束，不做其他处理。
	 */
	private void checkFinishing() {
		Activity activity = getActivity();
		if( activity != null && activity.isFinishing()){
			//activity isFinishing,should not do anything.
			return;
		}

	}

	/**
	 * Reports the outcome of addToFavorite from the favorite menu branch as a 1500 ms toast.
	 */
	private FavoriteService.OnAddFavoriteCallback favoriteCallback = new FavoriteService.OnAddFavoriteCallback() {

        @Override
        public void onAddFavoriteSuccess(FavoriteService.Info info) {
            AlipayApplication.getInstance().getMicroApplicationContext().Toast(getActivity().getString(ResourceIds.Strings.ChatFragment_297), 1500);
        }

        @Override
        public void onAddFavoriteFail(FavoriteService.Info info) {
            AlipayApplication.getInstance().getMicroApplicationContext().Toast(getActivity().getString(ResourceIds.Strings.ChatFragment_303), 1500);
        }

    };

	/**
	 * 消息加入列表后和生成条目菜单时，这个监听会被调用。
	 */
	private final ChatMessageHandler chatEventListener = new ChatMessageHandler() {
		
		@Override
		public void onMessageReady(boolean isAdded,ChatMessage message) {
			// Only newly added messages scroll the list and reach messageHandler; updates to
			// existing rows do neither.
			if(isAdded){//新增一条消息
				scrollToBottom();//滚动列表
			}
			if (messageHandler != null && isAdded) {
				messageHandler.onMessageAdded(message);
			}
			checkFinishing();
		}

		@Override
		public void onChatEvent(ChatItemView view) {
			// Rebuilds the row menu from scratch each time with one default item and two
			// highlighted items whose ids -65535 and -65533 are handled in onItemClick.
			view.reset();
			view.addDefaultItem(ChatFragment.this.getActivity().getString(ResourceIds.Strings.ChatFragment_374), ChatFragment.this);
			view.addHighlightedItem(ChatFragment.this.getActivity().getString(ResourceIds.Strings.ChatFragment_375), ChatFragment.this, -65535);
			view.addHighlightedItem(ChatFragment.this.getActivity().getString(ResourceIds.Strings.ChatFragment_376), ChatFragment.this, -65533);
		}
		
	};

	private final ChatItemBinder.ChatItemListener messageActionListener = new ChatItemBinder.ChatItemListener() {
		
		@Override
		public void onMessageDelete(PublicChatMessage message) {
			// Removes the message from local storage before removing it from the list; image-text
			// messages also close the progress dialog.
			chatAdapter.getChatApi().deleteMsg(message.mId);//本地存在词条记录
			chatAdapter.removeMessage(message.mId);
            if (MessageType.fromName(message.mType) == MessageType.ImageText){
            	AlipayApplication.getInstance().getMicroApplicationContext().dismissProgressDialog();
            }
			checkFinishing();
		}
		
		@Override
		public void onItemLongClick(final PublicChatMessage message) {
			// Resends on a background thread. Messages whose isExt is "Y", compared
			// case-insensitively, take the image upload path; others are resent by the chat API,
			// and the stored copy is put back into the list.
			BackgroundExecutor.execute(new Runnable() {
				
				@Override
				public void run() {
					if ("Y".equalsIgnoreCase(message.isExt)){
						sendExtMessageByLocalId(message.mId, true);
					}else{
						chatAdapter.getChatApi().reSendMessage(message.mId);
						ChatMessage msg = chatAdapter.getChatApi().queryLocalMsgByLocalId(message.mId);
						if(msg!=null){
							chatAdapter.addMessage(msg);
						}
					}
				}
			});
		}
	};

	private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch(scrollState){
			case SCROLL_STATE_IDLE:
				if(view.getLastVisiblePosition() == view.getCount() - 1){
					LoggerFactory.getTraceLogger().info("jiushi", "scroll to the bottom");
			    }
				
				// Paging only starts when scrolling stops at the top while history remains. The
				// header spinner shows at once and the load runs 1000 ms later, skipped if
				// chatAdapter is null by then.
				if(view.getFirstVisiblePosition() == 0){
					if(!noMoreHistory){//如果有更多历史消息，则滑动到顶部，继续加载更多历史消息
						LoggerFactory.getTraceLogger().info("TAG", "scroll to the top");
						loadingHeaderView.setVisibility(View.VISIBLE);//顶部可见刷新进度条
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if(chatAdapter != null){// chat page is still exist.
									loadMessages(false, false);
								}
							}
						}, 1000);
					}
				}
				
				break;
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
		}
	};

	public void setPublicInfo(ChatActionCallback publicInfo) {
		this.publicInfo = publicInfo;
		// publicInfo must be set, here or by the restore in onCreate, before onViewsReady runs,
		// since that reads publicInfo.publicId and isLifeChat.
		chatEventListener.actionCallback = this.publicInfo;
		this.isLifeChat = this.publicInfo.isLifeAccount;//是否是生活号的聊天界面
	}

	@Override
	public ChatActionCallback getActionConfig() {
		return publicInfo;
	}

	@Override
	public String resolveParam(String id, String title, String schemeUrl) {
		try {
			// Tells messageHandler about the action and takes its service. Link actions with a
			// scheme URL may open in an external app; everything else, or a link no app can take,
			// goes to ActionType.handleAction. Any Throwable is logged and the title held so far
			// is returned.
			EventOperationAction action = null;
			if (messageHandler != null) {
				messageHandler.onConversationCleared(id, title);
				action = messageHandler.getService();
			}
			LogCatUtil.debug(ChatFragment.TAG, "onAction: schemeParam="+schemeUrl);
			if (TextUtils.equals(ActionType.link.name(), id) && !TextUtils.isEmpty(schemeUrl)) {
				//配置开关开启时，直接用能处理该scheme的外部应用打开
				boolean openByThirdApp = false;
				ConfigService configService = MicroServiceUtil.getExtServiceByInterface(ConfigService.class);
				if(configService!=null){
					// A missing value or "1" enables opening in an external app, and any other
					// value disables it; without a ConfigService it stays off.
					String configVal = configService.getConfig("PUB_PPCHAT_CLICK_OPENSECHEMEAPP");
					//默认值为：1，代表生效
					if(configVal==null || StringUtils.equals(configVal, "1")){
						openByThirdApp = true;
					}
				}
				LogCatUtil.debug(ChatFragment.TAG, "onAction: openByThirdApp=" + openByThirdApp);
				if(openByThirdApp){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse(schemeUrl));
					// Opens only when some activity resolves the intent; success returns the
					// unchanged title without calling handleAction, and ActivityNotFoundException
					// falls through to handleAction.
					if(getActivity().getPackageManager().resolveActivity(intent,PackageManager.MATCH_ALL) != null) {
						try {
							MicroApplication activityApplication = AlipayApplication
									.getInstance()
									.getMicroApplicationContext()
									.getTopApplication();
							AlipayApplication.getInstance()
									.getMicroApplicationContext()
									.startExtActivity(activityApplication, intent);
							return title;
						}catch (ActivityNotFoundException exception) {
							// Ignore activity not found
							LogCatUtil.error(ChatFragment.TAG, "activity not found for:"+schemeUrl);
						}
					} else {
						//没有应用可以处理时，走原有的处理方式
						LogCatUtil.debug(ChatFragment.TAG, "onAction: app not install.");
					}
				}
			}
			title = ActionType.handleAction(getActivity(), publicInfo, id, title, action, null, null);
		} catch (Throwable e) {
			LogCatUtil.error(TAG, "onAction:", e);
		}
		return title;
	}




	public void uploadLocalImage(final Bitmap bitmap, final String publicId, final String appiD){//图片截取后保存到本地，再上传
		if( bitmap != null ){
			// The bitmap is saved to a local file first. A background task then stores an ImageExt
			// message holding that path, the target id and the shopId, and sends it by the local
			// id addExtMessage returns; an empty path only logs.
			final String imagePath = ChatImageHelper.saveScaledBitmap(bitmap); //（截取）图片-先保存到本地，然后在执行上传
			if( !TextUtils.isEmpty(imagePath)){
				BackgroundExecutor.execute(new Runnable() {
					public void run() {
						ChatMessage message = new ChatMessage();
						message.mData = imagePath;//图片，先保存本地的路径
						message.mType = MessageType.ImageExt.toString();
						message.toId = publicId;
						message.shopId = appiD;

						int mId = chatAdapter.getChatApi().addExtMessage(message);

						sendExtMessageByLocalId(mId, false);
					}
				});
			}else {
				LoggerFactory.getTraceLogger().error(ChatFragment.TAG, "uploadLocalImage execute");
			}
		}
	}

	/**
	 * 上传本地图片消息，成功后改为图片消息并发送，失败时标记为发送失败
	 * @param localId 本地消息id
	 * @param isResend 重发时不在开始时滚动列表
	 */
	private void sendExtMessageByLocalId(int localId, boolean isResend) {
		// Every caller shown runs this from BackgroundExecutor, since the upload returns its
		// result directly.
		ChatMessage localMsg = chatAdapter.getChatApi().queryLocalMsgByLocalId(localId);
		String localPath = null;
		ChatImageHelper.ImageInfo2 imageInfo = null;
		boolean uploaded = false;
		try{
			// The message shows as sending in the list before the upload starts.
			localMsg.msgStatus = "sending";
			chatAdapter.addMessage(localMsg);//加入到聊天列表
			if (!isResend) {
				scrollToBottom();//滚动列表
			}
			localPath = localMsg.mData;
			//服务器返回的网络地址
			imageInfo = ChatImageHelper.uploadChatImage(localMsg.mData, publicInfo.publicId);
			uploaded = true;
		}catch (Exception e) {
			LoggerFactory.getTraceLogger().error(ChatFragment.TAG, "sendExtMessageByLocalId:[ e=" + e + " ]");
		}finally{
			//上传过程出错时标记为发送失败
			if(!uploaded){
				chatAdapter.getChatApi().changeExtMessage(localId,"fail", MessageType.ImageExt.toString(), localMsg.mData);
				ChatMessage failedMsg = chatAdapter.getChatApi().queryLocalMsgByLocalId(localId);
				chatAdapter.addMessage(failedMsg); //加入到聊天列表
				scrollToBottom();
				LoggerFactory.getTraceLogger().debug(ChatFragment.TAG, "finally:");
			}
		}
		if (!uploaded) {
			return;
		}
		// For path p, width 640, height 480 and local path /a.jpg the content becomes
		// {"src":"p","w":"640","h":"480","localPath":"/a.jpg"}. The type switches to Image with
		// status success, the SDK sends it, and the local file is deleted.
		if (imageInfo != null && !StringUtils.isEmpty(imageInfo.path)) {
			StringBuilder sb = new StringBuilder();
			sb.append("{");
			sb.append("\"src\":\"").append(imageInfo.path).append("\"");
			sb.append(",\"w\":\"").append(imageInfo.width).append("\"");
			sb.append(",\"h\":\"").append(imageInfo.height).append("\"");
			sb.append(",\"localPath\":\"").append(localPath).append("\"");
			sb.append("}");
			chatAdapter.getChatApi().changeExtMessage(localId,"success",MessageType.Image.toString(), sb.toString());
			//SDK
			chatAdapter.getChatApi().sendExtMessage(localId);
			ChatMessage sentMsg = chatAdapter.getChatApi().queryLocalMsgByLocalId(localId);
			chatAdapter.addMessage(sentMsg);//加入到聊天列表
			scrollToBottom();
			ChatImageHelper.deleteImageFile(localPath);//删除本地图片
		} else {
			// An upload that returns no path is recorded as a failure, the same way as an
			// exception.
			chatAdapter.getChatApi().changeExtMessage(localId,"fail", MessageType.ImageExt.toString(), localMsg.mData);
			ChatMessage failedMsg = chatAdapter.getChatApi().queryLocalMsgByLocalId(localId);
			chatAdapter.addMessage(failedMsg); //加入到聊天列表
			scrollToBottom();
		}
		LoggerFactory.getTraceLogger().debug(ChatFragment.TAG, "finally:");
	}

	/**
	 * 当条目菜单项（重发，删除，投诉，收藏）被点击时，这个函数会被调用
	 * @param view
	 * @param id 菜单项对应的值：-65536,-65535,-65533,-65532
	 * @param message
	 */
	@Override
	public void onItemClick(View view, int id, final PublicChatMessage message) {
		switch (id) {
		case -65535:
			LoggerFactory.getTraceLogger().info(ChatFragment.TAG, "mID = " + message.mId);
			// The row is removed from the list before storage; a storage failure is only logged,
			// so the row stays gone.
			chatAdapter.removeMessage(message.mId);
			try {
				chatAdapter.getChatApi().deleteMsg(message.mId);
			} catch (Exception e) {
				LogCatLog.e(TAG, e);
			}
			checkFinishing();
			break;
		case -65536:
			BackgroundExecutor.execute(new Runnable() {
				
				@Override
				public void run() {
					if ("Y".equalsIgnoreCase(message.isExt)){
						sendExtMessageByLocalId(message.mId, true);
					}else{
						chatAdapter.getChatApi().reSendMessage(message.mId);
						ChatMessage msg = chatAdapter.getChatApi().queryLocalMsgByLocalId(message.mId);
						if(msg!=null){
							chatAdapter.addMessage(msg);
						}
					}
				}
			});
			break;
		case -65533:
			// Opens feedback with the message data, then writes a click behaviour entry carrying
			// the public id.
			PublicRouteUtil.openFeedback(publicInfo.publicId, message.mData, TAG);
			
			final String seedId = "indexComplaintBtn";
			String publicId = publicInfo.publicId;
			BehaviourLogger.LogEntry logEntry = new BehaviourLogger.LogEntry("UC-FFC-0916-07", "clicked", "20000042", "", "", seedId, "");
			logEntry.seedId = seedId;
			logEntry.extParam1 = publicId;
			BehaviourLogger.writeLogEntry(logEntry);
			break;
		case -65532:
			FavoriteService favoriteService = ((FavoriteService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(FavoriteService.class.getName())); 
			// Assumes the message entry is an ImageMsgEntry; the view tag, when set, selects the
			// article and defaults to 0.
			ImageMsgEntry entry = (ImageMsgEntry) message.msgEntry;
            List<Map<String, String>> infos = new ArrayList<Map<String,String>>();
            Map<String, String> map = new HashMap<String, String>();
            int index = 0;
            if (view.getTag() != null) {
                index = (Integer)view.getTag();
            }
            // index and mId are added as integers before becoming text, so index 2 with mId 40
            // gives "42".
            map.put("identify", index+message.mId + "");
            map.put("type", "LINK");
            String title = "";
            String actionParam = "";
            String imageUrl = "";
			// An index outside the article list leaves title, actionParam and imageUrl empty;
			// "[video]" markers are removed from the title.
			if(entry.articles!=null && index < entry.articles.size()){
				title = entry.articles.get(index).title;
				if(title != null){
					title = title.replace("[video]", "");
				}
				actionParam = entry.articles.get(index).actionParam;
				imageUrl = entry.articles.get(index).image;
			}
            map.put("title", title);
            map.put("desc", "");
            map.put("src", publicInfo.publicName);
            map.put("url", buildOpenUrl(actionParam));
            map.put("thumb", imageUrl);
            map.put("uid",publicInfo.publicId);
            map.put("logId",publicInfo.publicId);
            map.put("fromSource", "PLATFORM");
            infos.add(map);
			favoriteService.addToFavorite(favoriteCallback, infos);
			break;
		}
	}

	@Override
	public void handleAction(PublicChatMessage message, String id, PublicShareInfo info) {
		// A null info is replaced with an empty one. A missing account name or share source is
		// filled in, and the article image URL and image are always cleared before sharing.
		final PublicShareInfo shareInfo = info == null ? new PublicShareInfo() : info;
		if (TextUtils.isEmpty(shareInfo.publicAccountName)) {			
			shareInfo.publicAccountName = publicInfo.publicName;
		}
		shareInfo.articleImageUrl = "";
		shareInfo.image = null;
		if (TextUtils.isEmpty(shareInfo.shareFrom)) {
			shareInfo.shareFrom = "PublicPlatform_msg";
		}
		PublicShareHelper.shareH5Link(getActivity(), id, shareInfo, message.toId, UserIdUtil.getUserId());
		
		final String seedId = "indexShareBtn";
		String publicId = message.toId;
		BehaviourLogger.LogEntry logEntry = new BehaviourLogger.LogEntry("UC-FFC-0916-06", "clicked", "20000042", "", "", seedId, "");
		logEntry.seedId = seedId;
		logEntry.extParam1 = publicId;
		BehaviourLogger.writeLogEntry(logEntry);
	}
	
	/**
	 * alipay开头的地址原样返回，http开头的地址包装成H5容器打开的scheme，其余返回空串
	 */
	private static String buildOpenUrl(String url) {
		// A value starting with "alipay" is returned as is. One starting with "http" is
		// URL-encoded and appended as the url parameter of a startapp scheme. Null, empty or any
		// other prefix gives "".
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("alipay")) {//if it's alipays
				return url;
			} else if (url.startsWith("http")) {//if it's http
				try {
					url = URLEncoder.encode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					LogCatLog.printStackTraceAndMore(e);
				}
				url = "alipays://platformapi/startapp?appId=20000067&CDP_H5_PARAM=publicplatform&showTitleBar=YES&showToolBar=NO&url="+url;
				return url;
			}
		}
		return "";
	}
	

	/**
	 * 视图注入完成后初始化聊天列表并加载消息
	 */
	@AfterViews
	public void onViewsReady() {
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		// Inflated against listView for layout parameters but not attached; only the inner loading
		// view is toggled later.
		View headerView = layoutInflater.inflate(ResourceIds.Layouts.list_view_loading_header, listView, false);
		loadingHeaderView = headerView.findViewById(ResourceIds.Id.loading_view);
		loadingHeaderView.setVisibility(View.GONE);
		String adapterType = getArguments().getString("type");

		LoggerFactory.getTraceLogger().debug("PP_ChatFragment", "afterView publicId=" + publicInfo.publicId + " type=" + adapterType);
		
		ChatItemFactory typeRegistry = new ChatPresenterImpl(this);
		typeRegistry.setActionListener(messageActionListener);

		chatAdapter = new ChatMessageAdapter(getActivity(),typeRegistry, adapterType, publicInfo.publicId, chatEventListener, messageComparator, isLifeChat);
		// A null chat API finishes the activity, and the list never gets an adapter.
		if(chatAdapter.getChatApi() == null){
			getActivity().finish();
		}else{
			listView.setStackFromBottom(false);
			
			//手动滑动到底部时锁住底部，新数据插入后保持在底部
			listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
			listView.setOnScrollListener(scrollListener);
			listView.addHeaderView(headerView);
			listView.setAdapter(chatAdapter);

			// The first load empties the adapter and jumps to the bottom; marking messages read
			// runs separately on the background executor.
			loadMessages(true, true);

			BackgroundExecutor.execute(new MarkReadedTask(this));
			
			//通过图片服务优化列表滚动时的图片加载
			MultimediaImageService imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
			// The same scroll listener set on the list is also handed to the image service with
			// the list.
			imageService.optimizeView(listView, true, true, scrollListener);
		}
	}
	
	public void scrollToBottom() {
		// The scroll waits 1000 ms and runs on the main looper, so background callers such as
		// sendExtMessageByLocalId can use it; the null checks cover a view torn down in the
		// meantime.
		Runnable scrollTask = new Runnable() {//延迟1000ms后滚动到列表底部
			
			@Override
			public void run() {
				if(chatAdapter != null && listView != null){ // when return to other tabs ,maybe null
					int count = chatAdapter.getCount();
					listView.smoothScrollToPosition(count);
				}
			}
		};			
		handler.postDelayed(scrollTask, 1000);
	}
}
