package com.alipay.mobile.chatapp.ui;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayOutputModeChangeListener;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.data.Link2CardPopManager;
import com.alipay.mobile.chatapp.emotion.EmotionPopUpManager;
import com.alipay.mobile.chatapp.emotion.GameGifViewManager;
import com.alipay.mobile.chatapp.fragment.VoiceBtn;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.model.SimpleSpaceObjectInfo;
import com.alipay.mobile.chatapp.ui.video.VideoViewManger;
import com.alipay.mobile.chatapp.util.ChatMsgSpManager;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.chatapp.util.LbsShareUtil;
import com.alipay.mobile.chatapp.util.ScreenShotUtil;
import com.alipay.mobile.chatapp.view.ChatEditTextView;
import com.alipay.mobile.chatapp.view.ChatStageView;
import com.alipay.mobile.common.feedback.IFeedbackBizDataProvider;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.emotion.widget.EmoiFloatTips;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.personalbase.service.Link2CardService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.LbsInfoUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import com.alipay.multimedia.sound.APSoundEffectService;
import com.alipay.multimedia.sound.SoundEffect;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

@EActivity
public abstract class ChatMsgBaseActivity extends SocialBaseFragmentActivity implements DialogInterface.OnCancelListener,
		View.OnClickListener, View.OnTouchListener, APAudioPlayOutputModeChangeListener,
		IEventSubscriber, ChatMsgAdapter.ChatListItemOperateListener,
		ChatMsgAdapter.LBSSendLocMsgClickListener, ChatMsgAdapter.LBSShareMsgClickListener, Link2CardPopManager.Lin2CardPopEvenCallBack,
EmotionPopUpManager.OnPopGetListener, GameGifViewManager.GameGifListener, VoiceBtn.OnRecordSucessListener, FireModeTimeCountManager.FireModeCountDownObserver, ChatEditTextView.OnChatEditTextTouchListener, ChatStageView.OnChateAppSelectedListener, IFeedbackBizDataProvider, ActivityStatusBarSupport, FavoriteService.OnAddFavoriteCallback, Link2CardService.Link2CardQueryCallBack, KeyBoardRelativeLayout.OnSoftKeyboardListener, Observer {
	@ViewById(resName = "chat_msg_edit") protected ChatEditTextView chatEditText;
	@ViewById(resName = "chat_toolbar_lbs_stub") protected ViewStub lbsToolbarStub;
	@ViewById(resName = "activity_chat_msg_voice_tips") public ViewStub mediaRecorderTipViewStub;
	@ViewById(resName = "chat_title_bar") protected AUTitleBar titleBar;
	@ViewById(resName = "bottom_button_line") protected APView bottomButtonLine;
	@ViewById(resName = "red_tips") protected BadgeView redTips;         //消息记录角标显示
	
	@ViewById(resName = "chat_mainview") protected KeyBoardRelativeLayout content;
	
	/** 内容区域*/
	protected APRelativeLayout contentLayout;

	protected APTextView lbsToolbarCenterText;
	
	protected String draftText;                            //聊天草稿
    
	protected APFrameLayout emotionLayout;                                                                                       

	protected APTextView bottomTextView;

	protected APImageView iconImageView;

	protected APTextView hintTextView;

	public static long sessionStartTime;


	protected ChatMsgSpManager.ChatState chatState;
	protected MsgActivityHelper.ChatDataRefreshHandler refreshHandler;
	

	/** 保存是当前联系人信息*/
	protected ContactAccount contactAccount;

	APSoundEffectService soundEffectService;
	SoundEffect playEndEffect;
	
	OnLBSLocationListener locationListener;
   
	private ChatMsgTextWatchDialog textWatchDialog;
	private EmoiFloatTips emotionTips; 

	@UiThread
	public void setKeyBoardEvent() {

		// Enter is intercepted only when useBackKey is set. Returning true consumes it, so no
		// newline is typed, and other keys pass through.
		if (chatState.useBackKey) {
			chatEditText.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean returnValue = false;

					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						onEditTextEnter();
						returnValue =  true;
					}

					return returnValue;
				}
			});
		}

		// 按已记录的键盘高度调整面板
		if (null != emotionLayout && chatState.keyboardHeight > 0) {
			lbsHeight = chatState.keyboardHeight;
			resetStageLayout(lbsHeight);
		}

	}
	
	

    /**
     * Video not-disturb always mirrors isNotDisturbOrQuit at the time of the call.
     */
    public final void updateVideoState() {
        VideoViewManger.getInstance(this).setNotDisturb(isNotDisturbOrQuit());
    }
    
	@Override
	public final void onAudioPlayClicked() {
	    // The low-volume toast shows only when the screen's volume stream is music and that stream
	    // is at 0.
	    if(getVolumeControlStream() == AudioManager.STREAM_MUSIC){
	        AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	        int currentVolume     = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	        if(currentVolume == 0){
	            toast(getString(R.string.low_volume), Toast.LENGTH_LONG);
	        }
	    }

        // The sound effect is created once and then reused. The service is looked up only on first
        // need.
        if (playEndEffect == null) {
            if (soundEffectService == null) {
                soundEffectService = (APSoundEffectService) findServiceByInterface(APSoundEffectService.class.getName());
            }
            playEndEffect = soundEffectService.create(this, R.raw.ali_play_end);
        }
	}
	
	@Background
	public void openShareLocation(double latitude , double longitude) {
		LbsShareUtil.openShareLocation(chatType, chatId, latitude, longitude);
	}


	@Override
	public final void onResentMsgObj(final int msgIndex) {
		// msgIndex must be within msgItems, or get throws.
		final ChatMsgWrapperItem chatMsgItem = msgItems.get(msgIndex);
		final ChatMsgObj msgObj = chatMsgItem.record;

		// A null record does nothing. Video messages skip the confirmation dialog: they resend
		// directly, or show a toast when the video is invalid. All other messages ask first.
		if(msgObj == null || isVideoMsg(msgObj)){
			if(msgObj != null){
				boolean invalid = isVideoInvalid(chatMsgItem,true);
				if (invalid){
					toast(getString(R.string.video_invalid), 0);
				}else{
					reSendMsg(msgObj);
				}
			}
			return;
		}


		alert(null, getString(R.string.chat_msg_resend_content), getString(R.string.chat_msg_resend), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				reSendMsg(msgObj);
			}
		}, getString(R.string.cancel), null, true, true);
	}

	
	@Override
	public final void onUpdateVoiceMsgObj(int msgIndex, int operate) {
		final ChatMsgWrapperItem chatItem = msgItems.get(msgIndex);
		// Voice updates are ignored unless the item, its template data and its voice part are all
		// present.
		if (chatItem == null || chatItem.chatMsgTemplateData == null || chatItem.chatMsgTemplateData.voice == null){
			return;
		}
		
		chatItem.chatMsgTemplateData.voice.getV();
		
		updateVoiceMessage(chatItem.record.clientMsgId, operate, chatItem);
	}
	
	
	
	
	
	

	/**
	 * 刷新聊天消息列表
	 *
	 * @param number 获取条数
	 * @param newMsgCount 刷新类型
	 */
	public final void loadChatDataAndRefresh(final int number, final int from, final int newMsgCount) {
		boolean tempNotRefresh = false;

		// Only type 103 sets notRefresh. Every other type refreshes normally.
		if (newMsgCount == 103) {
			tempNotRefresh = true;
		}
		traceLogger.debug("SocialSdk_chatapp", "开始刷新列表，类型为：" + newMsgCount);

		// Data loads on the calling thread. Only refreshMsgList is posted to the UI thread.
		final List<ChatMsgWrapperItem> list = loadChatMsgData(number, from, newMsgCount);
		// The results are copied into finals because the anonymous Runnable can only capture
		// effectively final locals.
		final boolean notRefresh = tempNotRefresh;
		final int msgType = newMsgCount;

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				refreshMsgList(list, notRefresh, msgType);

			}
		});
	}


	public final void sendLocation(final Bitmap mapViewBmp, final String address, final double latitude, final double longitude) {

		// The whole save-and-send step runs wherever refreshHandler's looper runs.
		refreshHandler.post(new Runnable() {

			@Override
			public void run() {
					// The file name carries the current millis. If the bitmap cannot be saved, no
					// map message is sent.
					File imageFile = ScreenShotUtil.saveBitmapToSdCard(mapViewBmp, "lbs", "lbs_" + System.currentTimeMillis() + ".jpg");
					if (imageFile == null) {
						return;
					}
					String localPath = imageFile.getAbsolutePath();
				// 定位点地址
				String addressIntroduce = address;
				// The coordinates use Java's double-to-string form, so 30.5 becomes "30.5".
				String addressWhere = "alipays://platformapi/startApp?appId=20000050&lat=" + latitude + "&lon=" + longitude;
				ChatMsgObj chatMsgObj = MessageFactory.createMapMsg(chatId, chatType, localPath, addressIntroduce, addressWhere, null);

				if(chatMsgObj != null){
					ChatMsgWrapperItem chatMsgItem = new ChatMsgWrapperItem(chatMsgObj,contactAccount);
					sendMsgItem(chatMsgItem);
				}
			}
		});
	}
	
	/**
	 * 发送onchange消息
	 * 
	 * @param type 类型
	 * @param obj 内容
	 */
	public final void sendOnchangeMessage(Uri type, Object obj) {
		if (type != null) {
			Message msg = new Message();
			// Receivers of what 104 get an Object[] ordered as {type, obj}. A null type sends
			// nothing.
			msg.what = 104;
			msg.obj = new Object[] { type, obj };
			refreshHandler.sendMessage(msg);
		}
	}

	@Override
	public final void onTextDoubleClick(View view, ChatMsgWrapperItem chatMsgItem, Map<String, Object> originMap) {
		// A double click on a message with empty template text is ignored.
		if (TextUtils.isEmpty(chatMsgItem.chatMsgTemplateData.getWholeTemplate1Text(view))){
			return;
		}

		// The dialog is built once, and its link listeners are wired only at creation.
		if (textWatchDialog == null){
			textWatchDialog = new ChatMsgTextWatchDialog(this);
			textWatchDialog.clickableSpanListener = msgActivityHelper.linkClickListener;
			textWatchDialog.spanClickListener = msgActivityHelper.appClickListener;
			textWatchDialog.webClickableSpanListener = msgActivityHelper.webClickListener;
		}
		textWatchDialog.showDialog(view, chatMsgItem, originMap);
	}

	/**
	 * 广告条产生数据回调
	 * 
	 * @param spaceInfoBack
	 */
	public final void updateStageAdSuccess(SpaceInfo spaceInfoBack) {
		// The map is replaced on every call, so old entries are dropped even when spaceInfoBack is
		// null.
		spaceInfoMap = new HashMap<String, SimpleSpaceObjectInfo>();
		traceLogger.debug("SocialSdk_chatapp", "getSpaceInfoByCode onSuccess");
		if (spaceInfoBack != null) { // 广告数据可能不存在
			List<SpaceObjectInfo> list = spaceInfoBack.spaceObjectList;
			if (list != null && list.isEmpty() == false) {
				for (int i = 0; i < list.size(); i++) {
					SpaceObjectInfo one = list.get(i);
					if (one.content != null) {
						// 只保存前三个字，其余去掉
						SimpleSpaceObjectInfo info = new SimpleSpaceObjectInfo();
						info.objectId = one.objectId;
						info.widgetId = one.widgetId;
						// The content is cut to its first three UTF-16 chars. For example, a
						// five-char text keeps chars 0 to 2, and a text of three or fewer is kept
						// whole. A repeated widgetId keeps the last entry.
						info.content = one.content.length() > 3 ? one.content.substring(0, 3) : one.content;
						spaceInfoMap.put(one.widgetId, info);
					}
					traceLogger.debug("SocialSdk_chatapp", "new appId : " + one.widgetId + " content:" + one.content);
				}
			} else if (list == null) { // 没有广告数据，则清除
				ChatMsgSpManager.setRecommondApps(chatType, new HashMap<String, SimpleSpaceObjectInfo>());
			}
		}

		refreshChatStageViewUIThread();
	}
	
	@Override
	public final void onClickVoiceListener(ChatMsgWrapperItem chatMsgItem) {
		updateMediaStateToReaded(chatMsgItem);
	}

	@Background
	public void shareLocationContinuous(LBSLocation location){

		SocialLogger.info("SocialSdk_chatapp", "退出共享位置页面，持续定位 onLocationUpdate: log = "+ location.getLongitude() + " lat = " + location.getLatitude());
		//当前共享状态
		String stateString = LbsInfoUtil.getChatLBSState(this, chatId, chatType);
		// An empty or missing share state leaves location running and sends no update.
		if(!TextUtils.isEmpty(stateString) ){
			SyncLBSModel syncLbsModel  = JSON.parseObject(stateString , SyncLBSModel.class);
			//共享结束，退出持续定位
			if(syncLbsModel == null || "disable".equalsIgnoreCase(syncLbsModel.command.operation)){
				SocialLogger.info("SocialSdk_chatapp", "onLocationUpdate: " + "共享已结束，退出持续定位");
				if(locationListener != null ){
					getLBSLocationManagerService().stopLocation(locationListener);
				}
				isLocationSharing = false;
			}else{
				updateShareLocation(location.getLatitude(), location.getLongitude());
			}
		}
	}

	
	@Override
	public final void onEmotionWindowPop(EmoiFloatTips emoiFloatTips) {
		// The previous tips are dismissed before the field points to the new one.
		dismissEmotionTips();

		this.emotionTips = emoiFloatTips;
		if (emotionTips != null) {
			int rightMargin = (int) getResources().getDimension(R.dimen.chat_msg_emotion_pop_padding_right); //偏移
			int bottomMargin = (int) getResources().getDimension(R.dimen.chat_msg_emotion_pop_padding_bottom); //偏移
			int length = (int) getResources().getDimension(R.dimen.chat_msg_emotion_pop_window_length);
			
			emotionTips.setOutsideTouchable(true);
			emotionTips.getContentView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The field is read at click time, so a tips cleared since then sends nothing.
					EmotionModelVO model = emotionTips == null ? null : emotionTips.getEmotionModelVO();
					if (model != null) {
						// The draft is cleared before the emotion is sent.
						chatEditText.setText("");
						dismissEmotionTips();
						EmotionMediaInfo emotion = new EmotionMediaInfo(model.emotionFid, model.packageId, model.emotionId, model.hasGif, model.localPath);
						sendEmotionMsg(emotion, model.shortCut);
					}
				}
			});
			// The offsets are measured from the bottom line's lower-left corner. With width 1080,
			// rightMargin 20 and length 200, x is 860. The y value is height minus bottomMargin
			// minus length; when negative, it lifts the popup above the anchor.
			emotionTips.showAsDropDown(bottomButtonLine, bottomButtonLine.getWidth() - rightMargin - length, bottomButtonLine.getHeight() - bottomMargin - length);
		}
	}
	
	@Override
	public void onAvatarLongClick(ContactAccount contactAccount) {
		
	}

	/**
	 * 消息体
	 */
	protected final List<ChatMsgWrapperItem> msgItems = new ArrayList<ChatMsgWrapperItem>();


	protected int msgCount = 0; 
	
	protected boolean isEmotionShowing = false;
	
	protected TraceLogger traceLogger = LoggerFactory.getTraceLogger();
	protected int currentMode = 0;
	protected int unreadCount = 0;
	protected String pendingText = null;
	protected String chatId = null;
	protected String chatType = null;

	protected MsgActivityHelper msgActivityHelper = new MsgActivityHelper(this);
	
    public static String currentChatId;


	/**
	 * This is the keyboard height last applied to the stage layout. It stays 0 until one is
	 * recorded.
	 */
	private int lbsHeight = 0;

	/**
	 * 是否正在share location
	 */
	boolean isLocationSharing = false;

	/** 广告条相关*/
	protected HashMap<String, SimpleSpaceObjectInfo> spaceInfoMap = null;



}
