package com.alipay.mobile.chatapp.ui;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayOutputModeChangeListener;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.adapter.ChatStageViewHolder;
import com.alipay.mobile.chatapp.data.Link2CardPopManager;
import com.alipay.mobile.chatapp.emotion.EmotionPopUpManager;
import com.alipay.mobile.chatapp.emotion.GameGifViewManager;
import com.alipay.mobile.chatapp.fragment.VoiceBtn;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.model.FireModeDialogState;
import com.alipay.mobile.chatapp.model.SimpleSpaceObjectInfo;
import com.alipay.mobile.chatapp.util.ChatBottomViewHelper;
import com.alipay.mobile.chatapp.util.ChatMsgSpManager;
import com.alipay.mobile.chatapp.util.EmotionUtil;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.chatapp.util.SingleChoiceManager;
import com.alipay.mobile.chatapp.view.ChatEditTextView;
import com.alipay.mobile.chatapp.view.ChatStageView;
import com.alipay.mobile.common.feedback.IFeedbackBizDataProvider;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.egg.chatapp.ChatEggsEffectDisplayer;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.ContactPickerCallback;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.Link2CardInfo;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.personalbase.service.Link2CardService;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialchatsdk.chat.sender.VoiceSender;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.DiscussionChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.GroupChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.AppInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

@EActivity
public abstract class ChatMsgBaseActivity extends SocialBaseFragmentActivity implements DialogInterface.OnCancelListener, View.OnClickListener,
        View.OnTouchListener, APAudioPlayOutputModeChangeListener, IEventSubscriber,
		ChatMsgAdapter.ChatListItemOperateListener, ChatMsgAdapter.LBSSendLocMsgClickListener,
		ChatMsgAdapter.LBSShareMsgClickListener, Link2CardPopManager.Lin2CardPopEvenCallBack, EmotionPopUpManager.OnPopGetListener, GameGifViewManager.GameGifListener, VoiceBtn.OnRecordSucessListener, FireModeTimeCountManager.FireModeCountDownObserver,
		ChatEditTextView.OnChatEditTextTouchListener, ChatStageView.OnChateAppSelectedListener,
		IFeedbackBizDataProvider, ActivityStatusBarSupport, FavoriteService.OnAddFavoriteCallback, Link2CardService.Link2CardQueryCallBack, KeyBoardRelativeLayout.OnSoftKeyboardListener, Observer {

		public static ChangeQuickRedirect changeQuickRedirect51;

	    @ViewById(resName="chat_msg_edit")
	    protected ChatEditTextView chatEditText;
		@ViewById(resName="activity_chat_msg_voice_tips")
		public ViewStub voiceTipsStub;
		@ViewById(resName="iv_bg")
		protected ImageView backgroundImage;
		@ViewById
		protected APTextView sendBtn;

		protected APImageView imageView;
		protected APTextView hintText;


		/**未读消息数**/
		protected int unreadCount = 0;
    	/**暂存文字**/
    	protected String pendingText = null;

		/**聊天对象的Id**/
		protected String chatId = null;
		/**聊天类型："1" 单聊、"2" 群聊、"3" 热门群聊**/
		protected String chatType = null;
		/**聊天对象的描述符**/
		protected String chatTarget;


		protected MsgActivityHelper msgActivityHelper = new MsgActivityHelper(this);


		/**关闭位置共享时置为 false**/
		protected boolean hasPendingState;
		protected ChatMsgAdapter chatAdapter;
		/**上次发送的录音消息**/
		protected long lastSendTime;
		protected ChatEggsEffectDisplayer eggsEffectDisplayer;

		protected ChatBottomViewHelper bottomViewHelper;


		private int bgWidth = 0, bgHeight = 0;

		protected ChatMsgSpManager.ChatState chatState;

		protected SocialSdkContactService contactService;
		/**
		 * Static and shared by every chat screen in the process.
		 */
		public static long sessionStartTime = 0;
		private SocialSdkChatService chatService;

		protected TraceLogger traceLogger = LoggerFactory.getTraceLogger();

		protected SingleChoiceContextMenu contextMenu;

		/*repeat click mis-judge handler*/
		private long lastClickTime = 0;

		protected MultimediaImageService imageService;
		
		protected ContactAccount contactAccount;
		
		/*chat card*/
		private Link2CardPopManager link2CardPopManager;

		/**
		 * Static, so it holds the id last set by any chat screen, not just this one.
		 */
		public static String currentChatId;
		private boolean chatMenuVisible = false;
		protected MsgActivityHelper.ChatDataRefreshHandler refreshHandler2;
		//用户推荐applist 信息
		protected HashMap<String,SimpleSpaceObjectInfo> spaceInfoMap = null;

		@Override
		public final void onChatStageAppSelected2(App app, ChatStageViewHolder stageItem) {
			// Every guarded method follows this pattern. When PatchProxy.proxy reports
			// isSupported, the whole body is skipped. The signature string names the method
			// without the trailing digit, so it has to stay in step with the listener method it
			// stands for.
			if (!PatchProxy.proxy(new Object[]{app, stageItem}, this, changeQuickRedirect51, false, "onChatStageAppSelected(com.alipay.mobile.framework.service.ext.openplatform.app.App,com.alipay.mobile.chatapp.adapter.ChatStageViewHolder)", new Class[]{App.class, ChatStageViewHolder.class}, Void.TYPE).isSupported) {
				// Debounce for stage taps: a tap within 300 ms of the last accepted tap is
				// dropped. Math.abs also drops taps when the clock has moved back by up to 300 ms.
				// lastClickTime is only updated after this check, so rejected taps never extend
				// the window.
				if (Math.abs(System.currentTimeMillis() - this.lastClickTime) <= 300) {
					traceLogger.info("SocialSdk_chatapp", "展台短时间内重复点击appid = " + app.getAppId());
					return;
				}
				String chattype = "";
				this.lastClickTime = System.currentTimeMillis();
				// Only chat types "1", "2" and "3" get a label. Any other value leaves chattype
				// empty, which skips the SPM click log but still writes the trace and stage-click
				// logs.
				if (TextUtils.equals("3", this.chatType)) {
					chattype = "chatroom";
				} else if (TextUtils.equals("2", this.chatType)) {
					chattype = "group";
				} else if (TextUtils.equals("1", this.chatType)) {
					chattype = "personal";
				}
				if (!TextUtils.isEmpty(chattype)) {
					HashMap<String, String> spmArgs = new HashMap();
					spmArgs.put("chattype", chattype);
					spmArgs.put("appname", app.getAppId());
					SpmLogger.spmClick("a21.b331.c9471.d17000", null, null, null, spmArgs);
				}
				this.traceLogger.info("SocialSdk_chatapp", "点击展台 chattype=" + chattype + " appId=" + app.getAppId());
				LogAgentUtil.logStageAppClick(app.getAppId(), this.chatType);
				// Visibility 0 is View.VISIBLE and 8 is View.GONE. Ad feedback is sent only on the
				// first tap that hides the new flag, and only if a recommendation entry exists.
				// The entry is then removed and the map persisted. Removal happens even when no
				// info was found.
				if (stageItem.newFlagView.getVisibility() == 0) {
					stageItem.newFlagView.setVisibility(8);
					if (this.spaceInfoMap != null) {
						SimpleSpaceObjectInfo info = this.spaceInfoMap.get(app.getAppId());
						if (info!= null) {
							//回传广告服务器
							AdvertisementService adService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AdvertisementService.class.getName());
							String chatuid =completeSchemaParamsForTinyApp3(this.chatType);
							adService.userFeedback(chatuid, info.objectId, "CLICK");
						}
						this.spaceInfoMap.remove(app.getAppId());
						ChatMsgSpManager.setRecommondApps2(this.chatType, this.spaceInfoMap);
					}
				}
				if (app.getAppId().equals("20000219")) {
					LogAgentUtil.logStagePhotoClick(this.contactAccount.userId, this.chatId, this.chatType);
					this.chatMenuVisible = true;
					this.msgActivityHelper.selectPhoto2(true);
				} else if (app.getAppId().equals("20000226")) {
					// This inner guard, and those at 238 and 278, covers only the inline block
					// under its own signature string. That block can be skipped on its own while
					// the surrounding dispatch still runs.
					if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect51, false, "showLocationPopupDialog()", new Class[0], Void.TYPE).isSupported) {
						// Location is shared directly in a single chat with oneself or in a type
						// "3" chat. Any other chat shows a menu. Only item 0 shares, and other
						// items do nothing here. contextMenu is created once and reused.
						if (("1".equals(this.chatType) && this.contactAccount.userId.equals(this.chatId)) || "3".equals(this.chatType)) {
							shareOwnLocation();
						} else {
							buildEmptyGroupInfo2();
							if (this.contextMenu == null) {
								this.contextMenu = new SingleChoiceContextMenu(this);
							}
							this.contextMenu.showDialog(null, SingleChoiceManager.getLocationItems2(this, TextUtils.equals(this.contactAccount.userId, this.chatId)), new SingleChoiceContextMenu.OnItemClickListener() {
								@Override
								public void onItemClick(int position) {
									if (position == 0) {
										shareOwnLocation();
									}
								}
							});
						}
					}
				} else if (app.getAppId().equals("20000752")) {
					// With no stored dialog state, the fire-mode dialog always opens. With stored
					// state, it reopens only for the same chat that was never shut down; otherwise
					// fire mode is toggled on without a dialog. chatId must be non-null here.
					String showFireModeDialog = ChatMsgSpManager.getShowFireModeDialogState2();
					FireModeDialogState fireModeDialogState;
					if (TextUtils.isEmpty(showFireModeDialog)) {
						openFireModeDialog();
					} else {
						fireModeDialogState = (FireModeDialogState) JSON.parseObject(showFireModeDialog, FireModeDialogState.class);

						if (this.chatId.equals(fireModeDialogState.userId) && !fireModeDialogState.hasShutDown) {
							openFireModeDialog();
						} else {
							fireModeToggle2(true, false);
						}
					}
				} else if ("20000228".equals(app.getAppId())) {
					if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect51, false, "showBusinessCardList()", new Class[0], Void.TYPE).isSupported) {
						Bundle param = new Bundle();
						param.putBoolean("withMe", true);
						this.contactService.selectSingleAccount(param, new ContactPickerCallback() {
							@Override
							public void onAccountReturned(ContactAccount account) {
								if (account != null) {
									sendBusinessCardMsg(account);
								}
							}
						});
					}
				} else if ("20000780".equals(app.getAppId()) || "20000230".equals(app.getAppId())) {
					// A bottom stage of 2 is collapsed to 1 before the discussion tip is shown.
					if (this.bottomViewHelper.chatBottomStage == 2) {
						this.bottomViewHelper.setChatBottomStage2(1, this.chatState);
					}
					LogAgentUtil.logStageDiscussionClick(BaseHelperUtil.obtainUserId());
					showDiscussionTip2();
				} else if ("60000065".equalsIgnoreCase(app.getAppId())) {
					Bundle bundle = createStageAppBundle2(app.getAppId());
					this.mApp.getMicroApplicationContext().startApp("20000261", "60000065", bundle);
				} else {
					// Apps without a scheme URI for this chat's sub code are launched through
					// authAndLaunch. Apps with one are routed through SchemeService using the
					// completed URL.
					String schemaUrl = app.getSchemeUri(getChatStageSubCode2(this.chatType));
					if (TextUtils.isEmpty(schemaUrl)) {
						app.authAndLaunch(createStageAppBundle2(app.getAppId()), getChatStageSubCode2(this.chatType));
					} else {
						SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
						schemeService.process(Uri.parse(completeSchemaParams2(app,schemaUrl)));
					}
				}
			}
		}

		@Override
		public final void onLink2CardContentClick2(Link2CardInfo info) {
			if (!PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect51, false, "onLink2CardContentClick(com.alipay.mobile.personalbase.model.Link2CardInfo)", new Class[]{Link2CardInfo.class}, Void.TYPE).isSupported) {
				// The card popup is dismissed and the input cleared before sending. The message
				// itself is built and sent later on refreshHandler2, and is dropped if the factory
				// returns null.
				if (this.link2CardPopManager != null) {
					this.link2CardPopManager.dismissPop2();
				}
				this.chatEditText.setText("");
				if (!PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect51, false, "sendLink2CardMsg(com.alipay.mobile.personalbase.model.Link2CardInfo)", new Class[]{Link2CardInfo.class}, Void.TYPE).isSupported) {
					this.refreshHandler2.post(new Runnable() {
						@Override
						public void run() {
							ChatMsgObj msg = MessageFactory.createLink2CardMsg(ChatMsgBaseActivity.this.chatId, ChatMsgBaseActivity.this.chatType, info);
							if (msg != null) {
								ChatMsgWrapperItem wrapperItem = new ChatMsgWrapperItem(msg, ChatMsgBaseActivity.this.contactAccount);
								ChatMsgBaseActivity.this.sendChatMsgItem(wrapperItem);
							}
						}
					});
				}
			}
		}

		@Override
		public final void onTailClick2(AppInfo appInfo) {
			if (!PatchProxy.proxy(new Object[]{appInfo}, this, changeQuickRedirect51, false, "onTailClick(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.AppInfo)", new Class[]{AppInfo.class}, Void.TYPE).isSupported) {
				if (appInfo != null) {
					String ch_url = appInfo.getLink();
					String appId = "";
					// Any failure while reading appId is logged and appId stays empty, so the link
					// then gets the tail parameters added.
					try {
						appId = Uri.parse(appInfo.getLink()).getQueryParameter("appId");
					} catch (Throwable e) {
						SocialLogger.error("SocialSdk_chatapp", e);
					}
					// Links whose appId is "20001121" are processed exactly as stored. All others
					// go through completeTailSchemeParams2 first. An empty result is not
					// dispatched.
					if (!"20001121".equals(appId)) {
						ch_url = completeTailSchemeParams2(appInfo.getLink());
					}
					if (!TextUtils.isEmpty(ch_url)) {
						((SchemeService) this.mApp.getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName())).process(Uri.parse(ch_url));
					}
				}
			}
		}

		@Background
		@Override
		public void onGameread2(ChatMsgObj msg) {
			if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect51, false, "onGameread(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj)", new Class[]{ChatMsgObj.class}, Void.TYPE).isSupported) {
				markReadInDb2(msg);
			}
		}

		@Override
		public final void onEmotionBubbleClick2(EmotionMediaInfo emotionMediaInfo) {
			if (!PatchProxy.proxy(new Object[]{emotionMediaInfo}, this, changeQuickRedirect51, false, "onEmotionBubbleClick(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo)", new Class[]{EmotionMediaInfo.class}, Void.TYPE).isSupported) {
				EmotionUtil.jump2EmotionDetail2(emotionMediaInfo, (int) getResources().getDimension(R.dimen.chat_msg_emotion_size), (int) getResources().getDimension(R.dimen.chat_msg_emotion_size_min));
			}
		}

		public final void sendEmotionMsg2(EmotionMediaInfo eInfo, String content) {
			if (!PatchProxy.proxy(new Object[]{eInfo, content}, this, changeQuickRedirect51, false, "sendEmotionMsg(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo,java.lang.String)", new Class[]{EmotionMediaInfo.class, String.class}, Void.TYPE).isSupported) {
				this.refreshHandler2.post(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
							// setM writes content into the caller's EmotionMediaInfo, and this
							// happens before the message is created from it.
							eInfo.setM(content);
							ChatMsgObj msg = MessageFactory.createEmotionMsg(ChatMsgBaseActivity.this.chatId, ChatMsgBaseActivity.this.chatType, eInfo, content);
							if (msg != null) {
								ChatMsgWrapperItem wrapperItem = new ChatMsgWrapperItem(msg, ChatMsgBaseActivity.this.contactAccount);
								ChatMsgBaseActivity.this.sendChatMsgItem(wrapperItem);
							}
						}
					}
				});
			}
		}

	    /**
	     * 设置聊天背景，优先使用会话对象的设置，其次使用用户的设置
	     */
	    public final void setChatBackground2(DataRelation chatWithRelation, DataRelation userRelation) {
			if (!PatchProxy.proxy(new Object[]{chatWithRelation, userRelation}, this, changeQuickRedirect51, false, "setChatBackground(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation,com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation)", new Class[]{DataRelation.class, DataRelation.class}, Void.TYPE).isSupported) {
				String bgType = null;
				String bgUrl, bgTextColor;
				// The chat-specific relation wins as a whole, even when its fields are empty.
				// There is no per-field fallback to the user's relation. With both relations null,
				// the current background is left unchanged.
				if (chatWithRelation != null) {
					bgType = chatWithRelation.data3;
					bgUrl = chatWithRelation.data4;
					bgTextColor = chatWithRelation.data5;
				} else if (userRelation != null) {
					bgType = userRelation.data3;
					bgUrl = userRelation.data4;
					bgTextColor = userRelation.data5;
				} else {
					return;
				}
				// An empty URL resets to the default background colour and clears the custom text
				// colour. A URL applies its text colour before the image finishes loading.
				if (TextUtils.isEmpty(bgUrl)) {
					this.backgroundImage.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.chat_msg_background)));
					this.chatAdapter.setTextColorWithBg2((String) null);
				} else {
					this.chatAdapter.setTextColorWithBg2(bgTextColor);
					// Final copies are taken so the async callback can read the type and URL after
					// this method returns.
					final String type = bgType;
					final String str = bgUrl;
					this.imageService.loadImage(bgUrl, this.backgroundImage, null, new APImageDownLoadCallback() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onSucc(APImageDownloadRsp rsp) {
							if (!PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, "onSucc(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp)", new Class[]{APImageDownloadRsp.class}, Void.TYPE).isSupported) {
								SocialLogger.info("cm", "会话背景加载成功");
							}
						}

						@Override
						public void onProcess(String arg0, int arg1) {
						}

						@Override
						public void onError(APImageDownloadRsp rsp, Exception exception) {
							if (!PatchProxy.proxy(new Object[]{rsp, exception}, this, changeQuickRedirect, false, "onError(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp,java.lang.Exception)", new Class[]{APImageDownloadRsp.class, Exception.class}, Void.TYPE).isSupported) {
								APImageRetMsg.RETCODE code = rsp.getRetmsg().getCode();
								if (!TextUtils.isEmpty(str)) {
									// Only a FILE_NOT_EXIST failure for a URL containing
									// "alipay/chatbg" is reported. Any other load error is dropped
									// silently.
									if (str.contains("alipay/chatbg") && code == APImageRetMsg.RETCODE.FILE_NOT_EXIST) {
										String errorCode = String.valueOf(rsp.getRetmsg().getCode().value());
										HashMap<String, String> extParams = new HashMap();
										extParams.put("errorCode", errorCode);
										extParams.put("errorMsg", rsp.getRetmsg().getMsg());
										extParams.put("filePath", str);
										extParams.put("type", type);
										SocialLogger.info("cm", "会话背景加载失败 " + type + " | " + str + " | " + errorCode);
										ErrorReporter.logErrorNoRepeat("BIZ_ssdk", "100038", errorCode, extParams, exception);
									}
								}
							}
						}
					}, this.bgWidth, this.bgHeight, null, MultiCleanTag.ID_OTHERS);
				}
			}
		}

		public final void updateRevertMsgs2(Object msgs, boolean isDel) {
			// The boolean is passed to the proxy as a Byte, with 1 for true and 0 for false.
			if (!PatchProxy.proxy(new Object[]{msgs, new Byte(isDel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect51, false, "updateRevertMsgs(java.lang.Object,boolean)", new Class[]{Object.class, Boolean.TYPE}, Void.TYPE).isSupported) {
				// msgs must be a List because it is cast without a check. Type "1" uses
				// ChatMsgDaoOp, "2" uses GroupChatMsgDaoOp and "3" uses DiscussionChatMsgDaoOp.
				// Any other type updates nothing.
				if (TextUtils.equals(this.chatType, "1")) {
					((ChatMsgDaoOp) UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, this.chatId)).updateMessages((List) msgs, isDel);
				} else if (TextUtils.equals(this.chatType, "2")) {
					((GroupChatMsgDaoOp) UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, this.chatId)).updateMessages((List) msgs, isDel);
				} else if (TextUtils.equals(this.chatType, "3")) {
					((DiscussionChatMsgDaoOp) UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, this.chatId)).updateMessages((List) msgs, isDel);
				}
			}
		}

		@Override
		public final void onVoiceRecordSucess2(String filePath, int time) {
			if (!PatchProxy.proxy(new Object[]{filePath, Integer.valueOf(time)}, this, changeQuickRedirect51, false, "onVoiceRecordSucess(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
				// A recorded voice clip is sent straight away, with false as the third argument.
				sendVoiceMsg3(filePath, time, false);
			}
		}

		@Background
		public void updateVoiceMessage2(String filePath, int timeLength, ChatMsgWrapperItem voiceChatMsg) {
		}

		public final void closeShareLocation3(String msgId, String sessionId) {
			if (!PatchProxy.proxy(new Object[]{msgId, sessionId}, this, changeQuickRedirect51, false, "closeShareLocation(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
				// The pending state is cleared before listeners are told that sharing closed.
				this.hasPendingState = false;
				notifyShareLocationClosed(msgId, sessionId);
			}
		}

		@Override
		public final void updateVoiceMessageState2(String msgId, boolean isPlay, String url) {
			if (!PatchProxy.proxy(new Object[]{msgId, new Byte(isPlay ? (byte) 1 : (byte) 0), url}, this, changeQuickRedirect51, false, "updateVoiceMessageState(java.lang.String,boolean,java.lang.String)", new Class[]{String.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
				// Empty message ids are ignored and never reach VoiceSender.
				if (!TextUtils.isEmpty(msgId)) {
					VoiceSender.getInstance().updateVoiceMessageState(msgId, isPlay, url);
				}
			}
		}

		public final void forwardMsgList2(ArrayList<ChatMsgObj> chatMsglist) {
			if (!PatchProxy.proxy(new Object[]{chatMsglist}, this, changeQuickRedirect51, false, "forwardMsgList(java.util.ArrayList)", new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
				// chatMsglist must be non-null. An empty list, or a null chatService, does nothing
				// and logs nothing.
				if (!chatMsglist.isEmpty() && this.chatService != null) {
					SpmLogger.spmClick("a21.b371.c957.d2361", "3", this.chatType, null, null);
					SocialSdkShareService shareService = (SocialSdkShareService) this.mApp.getMicroApplicationContext().getExtServiceByInterface(SocialSdkShareService.class.getName());
					Bundle params = new Bundle();
					params.putSerializable("forwardMessages", chatMsglist);
					shareService.forwardMessageFromChat(params, new SocialSdkShareService.ShareResultHandler() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public boolean onTargetSelected(final Activity currentActivity, final Bundle mixToken) {
							// Returning false leaves target handling to the share service.
							return false;
						}

						@Override
						public void onShareSucceed(Bundle mixToken) {
							if (!PatchProxy.proxy(new Object[]{mixToken}, this, changeQuickRedirect, false, "onShareSucceed(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
								// After a successful forward, multi-select mode is left and a
								// "sent" toast is shown. A cancel changes nothing.
								ChatMsgBaseActivity.this.change2OpMoreMode3(false);
								ChatMsgBaseActivity.this.toast(ChatMsgBaseActivity.this.getString(R.string.had_send), 0);
							}
						}

						@Override
						public void onShareCanceled(Bundle mixToken) {
						}
					});
				}
			}
		}

}
