package com.alipay.mobile.chatapp.ui;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayOutputModeChangeListener;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.data.Link2CardPopManager;
import com.alipay.mobile.chatapp.emotion.EmotionPopUpManager;
import com.alipay.mobile.chatapp.emotion.GameGifViewManager;
import com.alipay.mobile.chatapp.fragment.VoiceBtn;
import com.alipay.mobile.chatapp.model.ChatMsgTemplateData;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.util.ChatHelperUtil;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.chatapp.view.ChatContentListView;
import com.alipay.mobile.chatapp.view.ChatEditTextView;
import com.alipay.mobile.chatapp.view.ChatStageView;
import com.alipay.mobile.common.feedback.IFeedbackBizDataProvider;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.egg.chatapp.ChatEggsEffectDisplayer;
import com.alipay.mobile.egg.chatapp.EggMgr;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.personalbase.service.Link2CardService;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GameMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ShareLBS;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Set;

@EActivity
public abstract class ChatMsgBaseActivity extends SocialBaseFragmentActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener, View.OnTouchListener,
		APAudioPlayOutputModeChangeListener, IEventSubscriber,
		ChatMsgAdapter.ChatListItemOperateListener, ChatMsgAdapter.LBSSendLocMsgClickListener,
		ChatMsgAdapter.LBSShareMsgClickListener, Link2CardPopManager.Lin2CardPopEvenCallBack,
		EmotionPopUpManager.OnPopGetListener, GameGifViewManager.GameGifListener, VoiceBtn.OnRecordSucessListener,
		FireModeTimeCountManager.FireModeCountDownObserver, ChatEditTextView.OnChatEditTextTouchListener,
		ChatStageView.OnChateAppSelectedListener, IFeedbackBizDataProvider,
		ActivityStatusBarSupport, FavoriteService.OnAddFavoriteCallback, Link2CardService.Link2CardQueryCallBack,
		KeyBoardRelativeLayout.OnSoftKeyboardListener, Observer {
	public static ChangeQuickRedirect changeQuickRedirect51;
	public static long lastTimestamp;
	@ViewById(resName = "chat_msg_edit")
	protected ChatEditTextView chatEditText;
	protected APLinearLayout unreadPromptLayout;
	protected long lastReadTime;
	@ViewById(resName = "chat_msg_edit_seprator")
	protected APView editSeparator;
	@ViewById(resName = "chat_toolbar_funds_stub")
	protected ViewStub toolbarFundsStub;
	protected APRelativeLayout toolbarLayout;
	protected APTextView toolbarTitleView;
	protected APTextView toolbarTextView;
	protected APImageView toolbarImageView;
	protected ChatMsgAdapter chatAdapter;
	protected MsgActivityHelper.ChatDataRefreshHandler refreshHandler2;
	protected ContactAccount contactAccount;
	private SocialSdkChatService chatService;
	protected boolean firstRefreshDone;
	@ViewById(resName = "activity_chat_msg_voice_tips")
	public ViewStub voiceTipsStub;
	protected ChatEggsEffectDisplayer eggsEffectDisplayer;
	@ViewById(resName = "activity_chat_add_friend")
	protected ViewStub addFriendStub;
	protected APImageView imageView;
	protected APRelativeLayout bottomLayout;
	protected APRelativeLayout bottomLayoutTwo;
	protected APTextView hintText;
	@ViewById(resName = "chat_msg_list")
	protected ChatContentListView chatListView;
	@ViewById(resName = "activity_chat_stageview")
	protected ViewStub stageViewStub;
	/**
	 * This list is final because other code locks on it. Keep the reference and mutate it in place
	 * rather than reassigning it.
	 */
	protected final List<ChatMsgWrapperItem> msgItems = new ArrayList<>();
	protected int loadedCount = 0;
	protected int unreadCount = 0;
	protected String chatName = null;
	protected String chatId = null;
	protected String chatType = null;
	protected boolean isPrepared = false;
	protected String extraParam = null;
	protected Handler uiHandler = new Handler();
	protected int searchSelectionIndex = -1;
	protected long[] unreadCounts = new long[3];
	protected TraceLogger traceLogger = LoggerFactory.getTraceLogger();
	protected MsgActivityHelper msgActivityHelper = new MsgActivityHelper(this);
	private boolean isFromPush = false;

	public final void sendImageMsg(final List<PhotoInfo> photos, final String text) {
		if (PatchProxy.proxy(new Object[] { photos, text }, this, changeQuickRedirect51, false, "sendImageMsg(java.util.List,java.lang.String)", new Class[] { List.class, String.class }, Void.TYPE).isSupported) {
			return;
		}
		refreshHandler2.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
					ChatMsgBaseActivity.this.doSendImageMsg(photos, text);
				}
			}
		});
	}

	public static String currentChatId;
	private long createTimeMillis;
	public final void refreshData(List<ChatMsgWrapperItem> list, boolean z, final int i) {
		if (PatchProxy.proxy(new Object[] { list, new Byte((z ? (byte) 1: (byte) 0)),new Integer(i) }, this, changeQuickRedirect51, false, "refreshData(java.util.List,boolean,int)", new Class[] { List.class,Boolean.TYPE,Integer.TYPE }, Void.TYPE).isSupported) {
			return;
		}
		// Load type 105 counts as a search refresh. Like an incremental load it prepends instead
		// of replacing, and it also ends in afterLoadAllUnread2.
		final boolean isSearchRefresh = i == 105;
		printTestTimeCost2("refresh data load type =" + i);

		// Nothing is touched once the activity is finishing, including the refresh indicator and
		// the list contents.
		if(isFinishing()){
			traceLogger.debug("SocialSdk_chatapp", this.chatId + "刷新列表是会话已经finish，直接return");
			return;
		}

		ChatMsgWrapperItem prompt = null;
		// Only unreadCounts[0] == 1 enables "has more". Any other value disables it, and for
		// chatType "3" it also builds a template "8003" prompt to place above the oldest message.
		if (unreadCounts[0] == 1) {
			setHasMore2(true);
		} else {
			setHasMore2(false);
			if (TextUtils.equals(this.chatType, "3")) {
				GroupChatMsgObj chatMsg = new GroupChatMsgObj();
				chatMsg.templateCode = "8003";
				prompt = new ChatMsgWrapperItem();
				prompt.record = chatMsg;
				prompt.mustGoneTime = true;
				prompt.chatMsgTemplateData = new ChatMsgTemplateData();
				prompt.chatMsgTemplateData.messageText = this.getResources().getString(R.string.discussion_no_more_message);
			}
		}
		chatListView.setRefreshing(false);
		if (list != null) {
			msgActivityHelper.checkRevertMessage2(list);
			// The list is replaced only on a full load, meaning neither z nor a search refresh.
			// The clear and addAll run under the msgItems lock so the two steps are applied
			// together.
			if(!z&&!isSearchRefresh)
			{
				synchronized (msgItems)
				{
					msgItems.clear();
					msgItems.addAll(list);
				}    					 
			}else
			{
				// Incremental and search loads put the new page in front of what is already shown.
				// The prompt item gets a localId one below the current first item, so a first item
				// with localId 500 gives the prompt 499. When the list is empty, the prompt keeps
				// its default localId.
				msgItems.addAll(0, list);
				if (prompt != null) {
					if (!msgItems.isEmpty()) {
						prompt.record.localId = msgItems.get(0).record.localId - 1;
					}
					msgItems.add(0, prompt);
				}					
			}
		}
		chatAdapter.notifyDataAndRefreshTime2();
		printTestTimeCost2("refreshData");
		if(isFromPush) {
			MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_SOCIAL_PUSH", "PHASE_SOCIAL_PUSH_SESSION");
			MainLinkRecorder.getInstance().commitLinkRecord("LINK_SOCIAL_PUSH");
		} else {
			MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_SOCIAL", "PHASE_SOCIAL_SESSION");
		}
		MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_SOCIAL_CHAT_WITHOUT_STARTAPP", "PHASE_SOCIAL_CHATPAGE");
		MainLinkRecorder.getInstance().commitLinkRecord("LINK_SOCIAL_CHAT_WITHOUT_STARTAPP");

		// The slow-start event is reported at most once, on the first refresh, and only when more
		// than 1000 ms have passed since createTimeMillis.
		long costTime = System.currentTimeMillis() - createTimeMillis;
		if(!firstRefreshDone && costTime > 1000) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setUserCaseID("SO-EX-201606160001");
			behavor.setSeedID("chatpageInitPerformance");
			behavor.setParam1(String.valueOf(costTime));
			LoggerFactory.getBehavorLogger().event(null,behavor);
		}

		// This is set after the check above, so later refreshes never report the start-up cost.
		firstRefreshDone = true;

		boolean dismiss = getInfoDaoOp2();
		if (dismiss)
			dismissProgressDialog();

		int oldSelection = 0;
		// The list grew since lastItemCount was recorded, so the view stays anchored on the old
		// first item. With lastItemCount 20 and 35 items now, 15 were prepended and the selection
		// goes to index 15. Setting the count back to -1 makes this apply to one refresh only.
		if (lastItemCount >= 0 && msgItems.size() > lastItemCount) {
			oldSelection = getPosInList3(msgItems.size() - lastItemCount);
			chatListView.setSelectionFromTop(oldSelection, checkGroupHandleThread2());
			traceLogger.debug("SocialSdk_chatapp", this.chatId + "set selection when refresh:" + lastItemCount);
			lastItemCount = -1;
		}
		// On the first load with data, the list jumps to the search hit if there is one and
		// otherwise to the last message. The search index and lastReadTime are reset so the jump
		// happens once.
		if (!hasLoadData) {
			if (msgItems.size() > 0) {
				if(searchSelectionIndex != -1) {
					traceLogger.debug("SocialSdk_chatapp_search", "set selection:" + getPosInList3(searchSelectionIndex));
					chatListView.setAdapter(chatAdapter);
					this.chatListView.setSelection(getPosInList3(searchSelectionIndex));
					lastReadTime = 0;
					searchSelectionIndex = -1;
				} else {
					this.chatListView.setSelection(getPosInList3(msgItems.size()));
				}
			}
			hasLoadData = true;
			traceLogger.debug("SocialSdk_chatapp", " first refresh mHasLoadData = true");
		}

		if (msgItems.size() == 0)
		{
			disMissUnreadLayout();
			traceLogger.debug("SocialSdk_chatapp", this.chatId + "刷新列表结束，列表数目0");
		}
		else
		{
			int size = msgItems.size();
			if (size > 0)
			{
				traceLogger.debug("SocialSdk_chatapp", this.chatId + "刷新列表结束，列表数目"
						+ size + "第一条" + msgItems.get(0).record.clientMsgId
						+ "最后一条" + msgItems.get(size - 1).record.clientMsgId);
			}
		}

		// After a full load, onFullRefreshDone runs only when the list is not at the bottom.
		// Otherwise only isEditMode is set.
		if (!z&&!isSearchRefresh) {
			if(!isAtBottom)
				onFullRefreshDone();
			else
				isEditMode = true;
		}

		// oldSelection is 0 here unless the anchoring step above moved the selection.
		if(isSearchRefresh){
			afterLoadAllUnread2(oldSelection);
		}

		printTestTimeCost2("refreshData done");
	}

	private boolean hasLoadData = false;

    /**
     * A value of -1 means no scroll anchor is pending for the next refresh.
     */
    private int lastItemCount = -1;
	private boolean isAtBottom = true;
	private boolean isEditMode = false;


	@Background
	public void deleteMsgs(final Set<ChatMsgWrapperItem> set) {
		if (PatchProxy.proxy(new Object[] { set }, this, changeQuickRedirect51, false, "deleteMsgs(java.util.Set)", new Class[] { Set.class }, Void.TYPE).isSupported) {
			return;
		}

		// Special-cache ids are collected before the delete so the temp cache can be cleared only
		// for messages that were actually removed.
		final ArrayList<ChatMsgObj> list = new ArrayList<>(set.size());
		final ArrayList<Long> cacheIds = new ArrayList<Long>(set.size());

		for (ChatMsgWrapperItem chatMsgItem : set) {
			list.add(chatMsgItem.record);
			// ids of messages held in the special cache, cleared after a successful delete
			boolean isSpecialMessage = this.chatService != null && chatMsgItem.record != null && this.chatService.shouldSpecialCacheMsg(this.chatType, chatMsgItem.record.bizType, null);
			if(isSpecialMessage){
				cacheIds.add(chatMsgItem.record.localId);
			}
		}

		boolean isSuccess = MessageFactory.deleteMessages(list, this.chatId, this.chatType);
		// The dialog is dismissed whether or not the delete succeeded. On failure nothing is
		// removed from the list or the cache.
		dismissProgressDialog();
		if (isSuccess) {
            // Media cleanup runs per item before the items leave the adapter list.
            for (ChatMsgWrapperItem chatMsgItem : set) {
                onMediaMessageRemoved2(chatMsgItem);
            }

			removeMsgItems(set);

			if(this.chatService != null && !cacheIds.isEmpty()){
				this.chatService.removeMsgTempCache(cacheIds);
			}
		}
	}

	@UiThread
	public void showTipVoiceLayout(boolean z) {
		if (PatchProxy.proxy(new Object[] { new Byte((z ? (byte) 1 : (byte) 0))}, this, changeQuickRedirect51, false, 
				"showTipVoiceLayout(boolean)", new Class[] { boolean.class }, Void.TYPE).isSupported) {

			return;
		}

		// The stub can be inflated only once, and a non-null bottomLayout marks it as done. All
		// three views must be looked up together, because later calls assume they exist.
		if(this.bottomLayout == null) {
			voiceTipsStub.inflate();
			bottomLayout = (APRelativeLayout) findViewById(R.id.chat_msg_voice_tips);
			bottomLayoutTwo = (APRelativeLayout) findViewById(R.id.chat_msg_voice_ear_noti);
			hintText = (APTextView) findViewById(R.id.chat_msg_voice_speaker_tv);
		}

		// A true z shows the ear notice. A false z shows the speaker hint text.
		if(z) {
			bottomLayoutTwo.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.GONE);
		}else{
			bottomLayoutTwo.setVisibility(View.GONE);
			hintText.setVisibility(View.VISIBLE);
		}
		bottomLayout.setVisibility(View.VISIBLE);

		// Removing the pending hide first restarts the 1500 ms timer on each call, so rapid calls
		// keep the tip visible.
		this.uiHandler.removeCallbacks(this.msgActivityHelper.voiceTipsRunnable);
		this.uiHandler.postDelayed(this.msgActivityHelper.voiceTipsRunnable, 1500);
	}


	@UiThread
	public void triggerContentEggsShow(boolean isBiz, String iconUrl) {
		if (PatchProxy.proxy(new Object[] { new Byte((isBiz?(byte)1:(byte)0)), iconUrl }, this, changeQuickRedirect51, false, "triggerContentEggsShow(boolean,java.lang.String)", new Class[] { Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
			return;
		}

		// The egg type is set on the shared EggMgr before firing, because fireEggs reads the
		// current type.
		if(isBiz){
			EggMgr.getInstance().setEggTyle(EggMgr.EggType.BIZ);
		}else{
			EggMgr.getInstance().setEggTyle(EggMgr.EggType.CONTENT);
		}
		eggsEffectDisplayer.fireEggs(this.chatListView, iconUrl);

	}

	public final boolean isToolbarShown(View view) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect51, false, 
				"isToolbarShown(android.view.View)", new Class[]{View.class}, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// 0 is View.VISIBLE. A null view counts as not shown.
		if (view != null && view.getVisibility() == 0) {
			return true;
		}
		return false;
	}

	public final boolean isVideoInvalid(ChatMsgWrapperItem chatMsgItem, boolean z) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{chatMsgItem, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect51, false, 
				"isVideoInvalid(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem,boolean)", 
				new Class[]{ChatMsgWrapperItem.class, Boolean.TYPE}, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// Items with side 0 are never treated as invalid video.
		if (chatMsgItem.record.side == 0) {
			return false;
		}
		boolean z2 = getVideoService2().isVideoAvailable(chatMsgItem.chatMsgTemplateData.videoMediaInfo.getVideo());
		boolean isVideoAvailable = getVideoService2().isVideoAvailable(chatMsgItem.chatMsgTemplateData.videoMediaInfo.getVideoLocalForBigVideo());
		String video = chatMsgItem.chatMsgTemplateData.videoMediaInfo.getVideo();
		// A video value containing "|" is never invalid here.
		boolean z3 = !(video != null && video.contains("|"));
		// With z, only the main video's availability matters. Without z, the item must also lack
		// the big local video and have sendingState 2.
		if (z) {
			if (z3 && !z2) {
				return true;
			}
			return false;
		} else if (z3 && !isVideoAvailable && !z2 && chatMsgItem.record.sendingState == 2) {
			return true;
		} else {
			return false;
		}
	}

	public final boolean isSharingLocation(SyncLBSModel syncLBSModel) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{syncLBSModel}, this, changeQuickRedirect51, false, 
				"isSharingLocation(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel)", 
				new Class<?>[]{SyncLBSModel.class}, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		boolean z = false;
		// Returns true only when the current account's userId appears in userList. A null list
		// gives false. contactAccount must be set before this is called.
		if (syncLBSModel.userList != null) {
			for (ShareLBS shareLBS : syncLBSModel.userList) {
				if (contactAccount.userId.equals(shareLBS.userId)) {
					z = true;
					break;
				}
			}
		}
		return z;
	}

	public final void disMissUnreadLayout() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect51, false, 
				"disMissUnreadLayout()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (this.unreadPromptLayout != null) {
			this.unreadPromptLayout.setVisibility(View.GONE);
		}
	}

	public final void sendGameSjb() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect51, false, 
				"sendGameSjb()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// The message is built and sent from a task posted to refreshHandler2, not inline on the
		// caller. If createCommonMessage returns null, nothing is sent.
		this.refreshHandler2.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;
			public void run() {
				if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
					GameMediaInfo gameMediaInfo = new GameMediaInfo();
					// The value comes from getRangeRandom2(3) and is stored with template "21".
					gameMediaInfo.v = ChatHelperUtil.getRangeRandom2(3);
					ChatMsgObj createCommonMessage = MessageFactory.createCommonMessage(ChatMsgBaseActivity.this.chatId, ChatMsgBaseActivity.this.chatType, "21", gameMediaInfo, ChatMsgBaseActivity.this.getString(R.string.animation_emoji), null);
					if (createCommonMessage != null) {
						ChatMsgBaseActivity.this.sendChatMsg(new ChatMsgWrapperItem(createCommonMessage, ChatMsgBaseActivity.this.contactAccount));
					}
				}
			}
		});
	}

	public final void sendGameSz() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect51, false,
				"sendGameSz()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		this.refreshHandler2.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;
			public void run() {
				if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
					GameMediaInfo gameMediaInfo = new GameMediaInfo();
					// Same flow as sendGameSjb, with getRangeRandom2(6) and template "22".
					gameMediaInfo.v = ChatHelperUtil.getRangeRandom2(6);
					ChatMsgObj createCommonMessage = MessageFactory.createCommonMessage(ChatMsgBaseActivity.this.chatId, ChatMsgBaseActivity.this.chatType, "22", gameMediaInfo, ChatMsgBaseActivity.this.getString(R.string.animation_emoji), null);
					if (createCommonMessage != null) {
						ChatMsgBaseActivity.this.sendChatMsg(new ChatMsgWrapperItem(createCommonMessage, ChatMsgBaseActivity.this.contactAccount));
					}
				}
			}
		});
	}

	public final void sendGameLuckyer() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect51, false,
				"sendGameLuckyer()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		this.refreshHandler2.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;
			public void run() {
				if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
					// A null media info skips sending entirely.
					GameMediaInfo createGameLuckyerMediaInfo = ChatMsgBaseActivity.this.createGameLuckyerMediaInfo2();
					if (createGameLuckyerMediaInfo != null) {
						ChatMsgObj createCommonMessage = MessageFactory.createCommonMessage(ChatMsgBaseActivity.this.chatId, ChatMsgBaseActivity.this.chatType, "23", createGameLuckyerMediaInfo, ChatMsgBaseActivity.this.getString(R.string.animation_emoji), null);
						if (createCommonMessage != null) {
							ChatMsgBaseActivity.this.sendChatMsg(new ChatMsgWrapperItem(createCommonMessage, ChatMsgBaseActivity.this.contactAccount));
						}
					}
				}
			}
		});
	}

	public final boolean isCurrentPageContainsUnburnedTextMsg() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect51, false,
				"isCurrentPageContainsUnburnedTextMsg()", new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		try {
			boolean containsMessage = false;
			// Scans the visible positions inclusively and stops at the first side-0 template "811"
			// item whose countdown has started.
			int firstVisiblePosition = this.chatListView.getFirstVisiblePosition();
			int lastVisiblePosition = this.chatListView.getLastVisiblePosition();
			while (true) {
				if (firstVisiblePosition <= lastVisiblePosition) {
					Object item = this.chatListView.getAdapter().getItem(firstVisiblePosition);
					if (item != null &&
							((ChatMsgWrapperItem) item).record.side == 0 &&
							((ChatMsgWrapperItem) item).fireModeMsgState.startCount &&
							"811".equals(((ChatMsgWrapperItem) item).record.templateCode)) {
						traceLogger.verbose("SocialSdk_chatapp_fire",
								"isCurrentPageContainsUnburnedMsg true");
						containsMessage = true;
						break;
					}
					firstVisiblePosition++;
				} else {
					traceLogger.verbose("SocialSdk_chatapp_fire",
							"isCurrentPageContainsUnburnedMsg false");
					break;
				}
			}
			return containsMessage;
		} catch (Exception e) {
			SocialLogger.error("SocialSdk_chatapp", e);
			traceLogger.verbose("SocialSdk_chatapp_fire",
					"isCurrentPageContainsUnburnedMsg false");
			return false;
		}
	}
}
