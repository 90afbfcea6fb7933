/*
 * Keeps the chat screen's helper logic outside the activity, reading and changing the
 * ChatMsgBaseActivity's fields through the shared activity reference. Data observers and
 * ChatDataRefreshHandler turn data and config changes into list reloads, background and location
 * bar updates, and revoked-message rewrites. Revocation works in two steps: fillRevertChatMsgObj
 * or checkRevertMessage schedule a message 106 through postRevertMsg, and the handler later
 * replaces the re-edit link with plain revert text. Context-menu actions, favorites collection,
 * photo browsing and selection, the recent-photo tip, scroll handling, emotion clicks and the
 * input watcher each read or change the same activity state. Every method and callback first asks
 * PatchProxy whether to take over the call and skips its own body when it does.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgHelper;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgHelper.ChatMsgType;
import com.alipay.mobile.chatapp.emotion.EmotionPopUpManager;
import com.alipay.mobile.chatapp.emotion.GifViewManager;
import com.alipay.mobile.chatapp.model.ChatMsgTemplateData;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.span.ChatSpanUtil;
import com.alipay.mobile.chatapp.ui.video.VideoViewManger;
import com.alipay.mobile.chatapp.util.AppLaunchUtil;
import com.alipay.mobile.chatapp.util.ChatMsgSpManager;
import com.alipay.mobile.chatapp.util.InputStateSender;
import com.alipay.mobile.chatapp.util.SWebClickableSpanListener;
import com.alipay.mobile.chatapp.util.SingleChoiceManager;
import com.alipay.mobile.chatapp.view.PhotoSelectTipPop;
import com.alipay.mobile.common.clickspan.ClickableSpanListener;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.emotion.manager.CustomEmotionDataManager;
import com.alipay.mobile.emotion.view.EmotionsLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.socialchatsdk.chat.util.SmallImageLruCache;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.AppInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.CollectionExtendData;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MultiMediaMessageInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Assistant for ChatMsg Screen
 * 
 */
public class MsgActivityHelper {
    /**
     * Static redirect consulted by PatchProxy.proxy at the top of every method; when the returned
     * result reports isSupported, the method returns that result, or simply returns, without
     * running the code below it. Each nested class declares its own copy of this field.
     */
    public static ChangeQuickRedirect patchRedirect;
	/**
	 * The owning chat screen, set once by the constructor and used by every inner class, listener
	 * and runnable here; nothing checks it for null except hideAnnounceRunnable and one
	 * context-menu case.
	 */
	ChatMsgBaseActivity activity;
	
	/**
	 * The quick-transfer prompt task currently posted on uiHandler, or null; afterTextChanged
	 * removes it before posting a new one, so at most one prompt is pending at a time.
	 */
	private Runnable    pendingRunnable;
    
    /** Revert msg edit time limit　*/
    protected long revertEditMinutes = -1;
    
    /** Revert msgClientid to be checked */
    private Set<String> revertCheckedIds = new HashSet<String>();
    

    /**
     * The helper does not create views or handlers of its own here; it relies on the activity's
     * uiHandler, refreshHandler2 and view fields being set before any of its methods run.
     */
    public MsgActivityHelper(ChatMsgBaseActivity chatMsgActivity) {
		this.activity = chatMsgActivity;
	}
    
    /** 群聊/单聊背景相关 */
    public         DataContentObserver chatBackupObserver = new DataContentObserver() {
        public static ChangeQuickRedirect patchRedirect;
        
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object data) {
            if (PatchProxy.proxy(new Object[]{uri, new Byte(selfChange ? (byte) 1 : (byte) 0), data}, this, patchRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            
            // Only changes whose second path segment equals "4" trigger a reload; for a path such
            // as /a/4 the segments are [a, 4] and the check passes, while a path with fewer than
            // two segments is ignored.
            List<String> segments = uri.getPathSegments();
            
            if(segments != null && segments.size() >= 2 && "4".equals(segments.get(1))) {
                // Both background lookups run on the thread that delivered the change, and only
                // the resulting DataRelation values are handed to the UI thread, so the view
                // update never waits on the queries.
                ContactDataRelationDaoOp relationDaoOp = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class);
                final DataRelation chatBackground = relationDaoOp.queryChatBackup(activity.chatId, activity.chatType);
                final DataRelation globalChatBg   = relationDaoOp.queryGlobalChatBg();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            activity.setChatBackground(chatBackground, globalChatBg);
                        }
                    }
                });
            }
        }
    };
    
    /** location model change of this chat */
    public DataContentObserver lbsObserver = new DataContentObserver() {
        
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object data) {
            if (PatchProxy.proxy(new Object[]{uri, new Byte(selfChange ? (byte) 1 : (byte) 0), data}, this, patchRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // Any other payload type, including null, is ignored, so only a delivered SyncLBSModel
            // refreshes the location toolbar.
            if (data instanceof SyncLBSModel) {
                SyncLBSModel lbsModel = (SyncLBSModel) data;
                activity.updateLbsToolbar(lbsModel);
            }
        }
    };
    
	/** handler used for startup and shutdown location update. */
	private LocationHandler     locationHandler;

	/** refresh handler for this chat*/
	public static class ChatDataRefreshHandler extends Handler {
	    public static ChangeQuickRedirect patchRedirect;
		/**
		 * Held weakly so that messages still queued on the looper do not keep a closed chat screen
		 * alive; handleMessage drops the message once the referent has been collected.
		 */
		private WeakReference<ChatMsgBaseActivity> activityRef;
		
		public ChatDataRefreshHandler(Looper looper, ChatMsgBaseActivity chatMsgBaseActivity) {
			super(looper);
			this.activityRef = new WeakReference<ChatMsgBaseActivity>(chatMsgBaseActivity);
		}
		
		@Override
		public void handleMessage(Message msg) {
		    if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "handleMessage(android.os.Message)", new Class[]{Message.class}, Void.TYPE).isSupported) {
		        return;
		    }
			if (this.activityRef == null) return;
			final ChatMsgBaseActivity chatMsgBaseActivity = this.activityRef.get();
			if (chatMsgBaseActivity == null) return;
			
			TraceLogger tl = LoggerFactory.getTraceLogger();
			// Messages that arrive after the screen started finishing are logged and dropped
			// rather than touching views that are being torn down.
			if (chatMsgBaseActivity.isFinishing()) {
				tl.debug("SocialSdk_chatapp", chatMsgBaseActivity.chatId+"ChatDataRefreshHandler activity is finished");
				return;
			}
			
			tl.debug("SocialSdk_chatapp", chatMsgBaseActivity.chatId+"ChatDataRefreshHandler handle:"+msg.what);
			// Each message code selects one reload path; 102, 103 and 105 pass their own code as
			// the third argument of loadChatDataAndRefresh, so the activity can tell which request
			// triggered the load.
			switch(msg.what) {
			case 101:
				chatMsgBaseActivity.reloadChatData();
				break;
			case 102:
				chatMsgBaseActivity.loadChatDataAndRefresh(0, 0, 102);
				break;
			case 103:
				// The load request here passes the constant 18 together with the current unread
				// count as its first two arguments.
				chatMsgBaseActivity.loadChatDataAndRefresh(18, chatMsgBaseActivity.getUnreadCount(), 103);
				break;
			case 104:
				// msg.obj must be an Object[] of exactly two entries whose first is a Uri; any
				// other shape is silently skipped instead of throwing.
				if( !(msg.obj instanceof Object[]) ) break;

				Object[] objs = (Object[]) msg.obj;
				if( objs.length != 2 || !(objs[0] instanceof Uri) ) break;
				
				chatMsgBaseActivity.dealMsgDataChange((Uri)objs[0], objs[1]);
				break;
			case 105:
				// With unread messages the list is reloaded around them; otherwise the
				// pull-to-refresh indicator is stopped and the list is scrolled to position 1 on
				// the UI thread, because this handler's looper is chosen by the caller.
				if(chatMsgBaseActivity.getUnreadCount() > 0) {
					chatMsgBaseActivity.loadChatDataAndRefresh(0, chatMsgBaseActivity.getUnreadCount(), 105);
				} else {
					chatMsgBaseActivity.chatListView.setRefreshing(false);
					chatMsgBaseActivity.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                chatMsgBaseActivity.chatListView.setSelection(1);
                            }
                        }
                    });
				}
				break;
			case 106:
			    // msg.obj must be the {content, Boolean} pair built by postRevertMsg. The casts
			    // are unchecked, so any other shape throws here.
			    Object[] obs = (Object[]) msg.obj;
			    boolean recent = (Boolean) obs[1];
			    Object content = obs[0];
			    // A single revoked message loses its edit link: templateData becomes plain revert
			    // text, and the message is wrapped in a one-item list. A list, as sent by
			    // checkRevertMessage, is passed through as it is.
			    if (obs[0] instanceof ChatMsgObj) {
			        ChatMsgObj msgObj = (ChatMsgObj) obs[0];
                    ChatMsgTemplateData revertObj = new ChatMsgTemplateData();
                    revertObj.m = chatMsgBaseActivity.getResources().getString(R.string.relace_message_revert);
                    msgObj.templateData = JSONObject.toJSONString(revertObj);
                    List<ChatMsgObj> msgObjs = new ArrayList<ChatMsgObj>();
                    msgObjs.add(msgObj);
                    content = msgObjs;
			    }

			    chatMsgBaseActivity.updateRevertMsgs(content, recent);
			}
		}
	}
	
	/**
	 * Wraps the payload and the recent flag into the two-element array that
	 * ChatDataRefreshHandler's case 106 unpacks, and delays delivery by delayMillis on
	 * refreshHandler2; a delay of 0 sends it on the next loop pass.
	 */
	private void postRevertMsg(Object msg, boolean recent, long delayMillis) {
		if (PatchProxy.proxy(new Object[]{msg, new Byte(recent ? (byte) 1 : (byte) 0), new Long(delayMillis)}, this, patchRedirect, false, "postRevertMsg(java.lang.Object,boolean,long)", new Class[]{Object.class, Boolean.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
			return;
		}
	    Object[] obs = new Object[]{msg, recent};
	    activity.refreshHandler2.sendMessageDelayed(activity.refreshHandler2.obtainMessage(106, obs), delayMillis);
	}

	/**
	 * Non-static inner Handler built with the no-argument constructor. It binds to the Looper of
	 * the thread that first calls getLocationHandler, which must have one.
	 */
	public class LocationHandler extends Handler {
	    public static ChangeQuickRedirect patchRedirect;
		
		@Override
		public void handleMessage(Message msg) {
	    	if(PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "handleMessage(android.os.Message)", new Class[]{Message.class}, Void.TYPE).isSupported)
	    		return;
			switch(msg.what) {
			case 0:
				activity.startLocationUpdate();
				break;
			case 1:
				activity.stopLocationUpdate();
				break;
			// Sent 10000 ms after showPhotoPop to auto-dismiss the photo tip.
			case 2:
				activity.dismissPhotoPop();
				break;
			}
		}
	}
	
	/**
	 * Hides both bottom tip layouts and the hint text together; it is a field so the same instance
	 * can be posted and later removed from a handler.
	 */
	protected Runnable hideTipsRunnable = new Runnable() {
        
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
            activity.bottomLayout.setVisibility(View.GONE);
            activity.bottomLayoutTwo.setVisibility(View.GONE);
            activity.hintText.setVisibility(View.GONE);
        }
    };
	
	/**
	 * Input panels are closed before the phone dialog opens so the dialog is not shown over the
	 * keyboard or emotion panel.
	 */
	protected ClickableSpanListener linkClickListener = new ClickableSpanListener() {
        
        @Override
        public void onClick(Context clickableSpan, final String content) {
            if (PatchProxy.proxy(new Object[]{clickableSpan, content}, this, patchRedirect, false, "onClick(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            activity.dismissInputPanels();
            activity.showPhoneClickDialog(content);
        }
    };
	
	/**
	 * Clicked app links are handed to AppLaunchUtil with the activity as context, after the input
	 * panels are closed.
	 */
	protected ClickableSpanListener appClickListener = new ClickableSpanListener() {
        
        @Override
        public void onClick(Context clickableSpan, String content) {
            if (PatchProxy.proxy(new Object[]{clickableSpan, content}, this, patchRedirect, false, "onClick(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            activity.dismissInputPanels();
            AppLaunchUtil.launchAppByUrl(content, activity);
        }
    };

	private TraceLogger traceLogger = LoggerFactory.getTraceLogger();
	/**
	 * Opens a clicked web link in the in-app browser with a fixed set of options; additionalStyle
	 * is only used to derive the optional report URL.
	 */
	protected SWebClickableSpanListener webClickListener = new SWebClickableSpanListener(){
        
        @Override
        public final void onSpanClicked(Context clickableSpan, String link, String linkstr, Map<String, Object> additionalStyle) {
            if (PatchProxy.proxy(new Object[]{clickableSpan, link, linkstr, additionalStyle}, this, patchRedirect, false, "onClick(android.content.Context,java.lang.String,java.lang.String,java.util.Map)", new Class[]{Context.class, String.class, String.class, Map.class}, Void.TYPE).isSupported) {
                return;
            }
            activity.dismissInputPanels();
            traceLogger.debug("SocialSdk_chatapp", activity.chatId+"call 内置h5 打开连接"+ linkstr);
            // The flags enable favorites, the report button and jump interception for the opened
            // page, and tag it with the HiChat business scenario.
            android.os.Bundle outParam = new android.os.Bundle();
            outParam.putString("bizScenario", "HiChat");
            outParam.putString("showFavorites", "YES");
            outParam.putString("showReportBtn", "YES");
            outParam.putString("interceptJump", "YES");
            String reportUrl = AppLaunchUtil.genReportUrlByActivity(linkstr, additionalStyle, activity);
            // reportUrl is added only when genReportUrlByActivity returns a non-empty string, so
            // pages without one open without a report target.
            if (!TextUtils.isEmpty(reportUrl)){
                outParam.putString("reportUrl", reportUrl);
            }
            AppLaunchUtil.goH5App(linkstr, null, outParam);
        }
    };
	
	/** fade in announce bar */
	final void fadeInChatAnnounceLayout2(final int delayMillis, long showMillis) {
		if (PatchProxy.proxy(new Object[]{new Integer(delayMillis), new Long(showMillis)}, this, patchRedirect, false, "fadeInChatAnnounceLayout(int,long)", new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// The fade-in runs after delayMillis, but the hide below is timed from this call, not from
		// the fade-in; with delayMillis 1000 and showMillis 3000 the bar appears at 1000 ms and
		// starts hiding at 3500 ms.
		activity.uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() { 
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                activity.announceBar.clearAnimation();
                activity.announceBar.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.group_announce_fade_in);
                activity.announceBar.startAnimation(anim);
            }
        }, delayMillis);
		// Posting the shared hideAnnounceRunnable lets other code remove it with the same
		// reference; a hide that fires while the bar is not visible does nothing.
		activity.uiHandler.postDelayed(hideAnnounceRunnable, 500L + showMillis);
	}
	
	/**
	 * Hides the announce bar only while it is visible and the screen is not finishing; when
	 * announcements are disabled it disappears at once, otherwise it fades out and is set to GONE
	 * when the animation ends.
	 */
	Runnable hideAnnounceRunnable = new Runnable() {
        
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if(activity != null && !activity.isFinishing() && activity.announceBar.getVisibility() == View.VISIBLE) {
                // With announcements disabled there is no fade, so the bar cannot linger through
                // an animation.
                if(!activity.announceEnabled) {
                    activity.announceBar.setVisibility(View.GONE);
                } else {
                    activity.announceBar.clearAnimation();
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.group_announce_fade_out);
                    activity.announceBar.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }
                        
                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }
                        
                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            if (!PatchProxy.proxy(new Object[]{arg0}, this, patchRedirect, false, "onAnimationEnd(android.view.animation.Animation)", new Class[]{Animation.class}, Void.TYPE).isSupported) {
                                activity.announceBar.setVisibility(View.GONE); 
                            }
                        }
                    });
                }

            }
        }
    };

    /** process context menu item click event*/
	public final void processContextMenu(View v, int menuItemCode, ChatMsgWrapperItem chatMsgWrapperItem) {
		if (PatchProxy.proxy(new Object[]{v, new Integer(menuItemCode), chatMsgWrapperItem}, this, patchRedirect, false, "processContextMenu(android.view.View,int,com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{View.class, Integer.TYPE, ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
			return;
		}
		// Dispatches on the menu item code from the long-press menu; codes not listed here fall
		// through and do nothing.
		switch(menuItemCode) {
		case 16:
		    String copyContent = chatMsgWrapperItem.chatMsgTemplateData.getWholeTemplate1Text(v);
			activity.copy2Clipboard(copyContent);
			activity.toast(activity.getString(R.string.had_copy), Toast.LENGTH_SHORT);
			break;
		case 17:
		    ArrayList<ChatMsgObj> chatMsgObjs = new ArrayList<ChatMsgObj>();
		    // When the translation is being shown ("Y"), the translated message is forwarded
		    // instead of the original; if no translated object can be built, an empty list is
		    // still passed to forwardMsgList.
		    if ("Y".equals(chatMsgWrapperItem.getShowTranslateResult())) {
		        ChatMsgObj translateChatMsg = SingleChoiceManager.getTranslateMsgObj(v, chatMsgWrapperItem);
		        if (translateChatMsg != null) {
		            chatMsgObjs.add(translateChatMsg);
		        }
		    } else {
		        chatMsgObjs.add(chatMsgWrapperItem.record);
		    }
			activity.forwardMsgList(chatMsgObjs);
			break;
		case 18:
			// Deleting is skipped while the activity is finishing so no list update runs on a
			// screen being destroyed.
			if (!activity.isFinishing()) {
			    activity.deleteMsg(chatMsgWrapperItem);
			}
			break;
		case 19:
		    // A single item is wrapped in a set so it goes through the same conversion and alerts
		    // as a multi-select collect.
		    HashSet<ChatMsgWrapperItem> chatMsgObjIterable = new HashSet<ChatMsgWrapperItem>();
		    chatMsgObjIterable.add(chatMsgWrapperItem);
		    collectMsgList(v, chatMsgObjIterable);
			break;
        case 20:
            activity.disMissUnreadLayout();
            activity.change2OpMoreMode(true);
            activity.chatAdapter.notifyDataAndRefreshTime();
            break;
		case 35:
			activity.reSendMsg(chatMsgWrapperItem.record);
			break;
		case 48:
		    if(activity != null)
		        activity.referenceMsg(chatMsgWrapperItem);
		    break;
		case 25: // to speaker
		    // The choice is persisted first, then mirrored into chatState, applied to the audio
		    // output and reflected in the title icon, so the next screen start reads the same
		    // mode.
		    ChatMsgSpManager.setSpeakMode(activity, true);
		    activity.chatState.speakerMode = true;
		    activity.changeAudioConfig(true);
		    activity.updateTitlePic(activity.getTitleText());
		    activity.toast(activity.getString(R.string.voice_mode_phone_speaker), Toast.LENGTH_SHORT);
		    SpmLogger.spmClick("a21.b371.c957.d2361", "8", activity.chatType, null, null);
		    break;
		case 32: // from speaker
		    ChatMsgSpManager.setSpeakMode(activity, false);
		    activity.chatState.speakerMode = false;
		    activity.changeAudioConfig(false);
		    activity.updateTitlePic(activity.getTitleText());
		    activity.toast(activity.getString(R.string.voice_mode_ear_phone), Toast.LENGTH_SHORT);
		    SpmLogger.spmClick("a21.b371.c957.d2361", "7", activity.chatType, null, null);
		    break;
		case 34: // save emotion
		    if (chatMsgWrapperItem.chatMsgTemplateData.emotion != null) {
		        SpmLogger.spmClick("a21.b371.c957.d2361", "9", activity.chatType, null, null);
		        EmotionMediaInfo emoInfo = chatMsgWrapperItem.chatMsgTemplateData.emotion;
		        if (emoInfo.hasGif) {
		            // GIF emotions larger than 1048576 bytes (1 MiB) are refused with a failure
		            // toast; smaller ones are added by id and file id without a drawable.
		            if (emoInfo.gifSize > 1048576L) {
		                activity.toast(activity.getString(R.string.save_gif_fail), Toast.LENGTH_SHORT);
		            } else {
		                activity.toast(activity.getString(R.string.had_save), Toast.LENGTH_SHORT);
		                CustomEmotionDataManager.getInstence().addGifCustomEmotion(emoInfo.packageId, emoInfo.emotionId, emoInfo.emotionFid, emoInfo.hasGif, emoInfo.emotionFid);
		            }
		        } else {
                    // For a static emotion the first APImageView child of the pressed frame
                    // supplies the drawable; if the view is not an APFrameLayout or has no such
                    // child, null is passed on.
                    Drawable drawable = null;
                    if (v instanceof APFrameLayout) {
                        APFrameLayout frameLayout = (APFrameLayout) v;
                        int cCount = frameLayout.getChildCount();
                        for (int i = 0; i < cCount; ++i) {
                            View childView = frameLayout.getChildAt(i);
                            if (childView instanceof APImageView) {
                                APImageView imageView = (APImageView) childView;
                                drawable = imageView.getDrawable();
                                break;
                            }
                        }
                    }
                    // The saved toast is shown before addCustomEmotion is called, so it does not
                    // reflect whether the add succeeded.
                    activity.toast(activity.getString(R.string.had_save), Toast.LENGTH_SHORT);
                    CustomEmotionDataManager.getInstence().addCustomEmotion(emoInfo.packageId, emoInfo.emotionId, emoInfo.emotionFid, emoInfo.hasGif, drawable);
                }
		    }
		    break;
		case 39:
	        activity.translate(chatMsgWrapperItem);
	        break;
		case 40:
	        activity.hideTranslate(chatMsgWrapperItem);
	        break;
		case 33:
		    // The progress dialog is shown before the revoke request starts; revertMessage is
		    // expected to close it.
		    activity.showProgressDialog(activity.getString(R.string.reverting_message));
		    activity.revertMessage(chatMsgWrapperItem);
		    break;
		case 41:
		    activity.voiceToText(chatMsgWrapperItem);
		    break;
		}
	}
	
	/** collect the selected messages into favorites */
	public final void collectMsgList(View v, Set<ChatMsgWrapperItem> set) {
		if (PatchProxy.proxy(new Object[]{v, set}, this, patchRedirect, false, "collectMsgList(android.view.View,java.util.Set)", new Class[]{View.class, Set.class}, Void.TYPE).isSupported) {
			return;
		}
		// A null or empty selection returns before any logging or service lookup.
		if(set == null || set.isEmpty()) return;
		SpmLogger.spmClick("a21.b371.c957.d2361", "4", activity.chatType, null, null);
		
		List<ChatMsgWrapperItem> wrapperItemList = new ArrayList<ChatMsgWrapperItem>(set);
		// Selected items are sorted by local id so the favorites are added in the order the
		// messages were stored, not in hash-set order.
		Collections.sort(wrapperItemList, getMsgItemComparator());
		final List<Map<String,String>> favoriteList = new ArrayList<Map<String,String>>();
		
		// Iterate messages
		for (ChatMsgWrapperItem messageItem : wrapperItemList) {
			if (messageItem == null) continue;
			
			ChatMsgType type = ChatMsgHelper.getChatMsgType(messageItem);
			// Update-type messages are never collected; skipping them makes favoriteList shorter
			// than the selection, which triggers the partial-collect prompt at the end.
			if(type == ChatMsgType.CHAT_MSG_UPDATE_L
					|| type == ChatMsgType.CHAT_MSG_UPDATE_R 
					|| type == ChatMsgType.CHAT_MSG_UPDATE_GIFT) continue;
            Map<String, String> map = new HashMap<String, String>();
            CollectionExtendData extendData = new CollectionExtendData();
            extendData.setBizMemo(messageItem.record.bizMemo);
            extendData.setBizRemind(messageItem.record.bizRemind);
            extendData.setAction(messageItem.record.action);
            extendData.setMsgIndex(messageItem.record.msgIndex);
            extendData.setMinVersion(messageItem.chatMsgTemplateData.min_version);
            map.put("extra", JSONObject.toJSONString(extendData));
            
            // Each branch below fills one map with a type tag, the message id and the fields that
            // type needs, plus sender, chat id and source; a map is added to favoriteList only by
            // a branch that handles its type.
            if (type == ChatMsgType.CHAT_TEMPLATE_ID_1_L || type == ChatMsgType.CHAT_TEMPLATE_ID_1_R) {
                map.put("type", "TEXT");
                // When the pressed view is a translation card the id gets an "@translate" suffix,
                // so a collected translation is kept apart from the original text with the same
                // client id.
                String textIdentify = SingleChoiceManager.isTranslateCard(v) ? "@translate" : "";
                map.put("identify", messageItem.record.clientMsgId + textIdentify);
                map.put("m", messageItem.chatMsgTemplateData.getWholeTemplate1Text(v));
                map.put("uid", messageItem.account.userId);
                map.put("logId", messageItem.account.getLoginId());
                map.put("gid", activity.chatId);
                map.put("fromSource", getCollectFromSource(activity.chatType));
                traceLogger.info("SocialSdk_chatapp", map.toString());
                favoriteList.add(map);
                
            } else if (type == ChatMsgType.CHAT_TEMPLATE_ID_2_L || type == ChatMsgType.CHAT_TEMPLATE_ID_2_R) {
                map.put("type", "AUDIO");
                map.put("identify", messageItem.record.clientMsgId);
                map.put("v", messageItem.chatMsgTemplateData.voice.getV());
                map.put("l", "" + messageItem.chatMsgTemplateData.voice.getL());
                map.put("uid", messageItem.account.userId);
                map.put("logId", messageItem.account.getLoginId());
                map.put("gid", activity.chatId);
                map.put("fromSource", getCollectFromSource(activity.chatType));
                traceLogger.info("SocialSdk_chatapp", map.toString());
                favoriteList.add(map);
                
            } else if (type == ChatMsgType.CHAT_TEMPLATE_ID_16_R || type == ChatMsgType.CHAT_TEMPLATE_ID_16_L) {
                map.put("type", "GEO");
                map.put("identify", messageItem.record.clientMsgId);
                map.put("lat", getLatitudeFromLink(messageItem.record.link));
                map.put("long", getLongitudeFromLink(messageItem.record.link));
                map.put("n", messageItem.chatMsgTemplateData.mLBSCardMediaInfo.getD());
                map.put("addr", messageItem.chatMsgTemplateData.mLBSCardMediaInfo.getP());
                map.put("i", messageItem.chatMsgTemplateData.mLBSCardMediaInfo.getImg());
                map.put("uid", messageItem.account.userId);
                map.put("logId", messageItem.account.getLoginId());
                map.put("gid", activity.chatId);
                map.put("fromSource", getCollectFromSource(activity.chatType));
                traceLogger.info("SocialSdk_chatapp", messageItem.record.link);
                traceLogger.info("SocialSdk_chatapp", map.toString());
                favoriteList.add(map);

            } else if (type == ChatMsgType.CHAT_TEMPLATE_ID_20_L || type == ChatMsgType.CHAT_TEMPLATE_ID_20_R) {
                if (messageItem.record.side == 1 && messageItem.record.sendingState != 0){ // 自己发送的消息，需保证消息状态是成功(同时其他人发的消息状态是成功)
                    continue;
                }
                map.put("type", "VIDEO");
                map.put("identify", messageItem.record.clientMsgId);
                map.put("vi", messageItem.chatMsgTemplateData.videoMediaInfo.getVideo());
                map.put("l", "" + messageItem.chatMsgTemplateData.videoMediaInfo.getTime());
                map.put("w", String.valueOf(messageItem.chatMsgTemplateData.videoMediaInfo.getW()));
                map.put("h", String.valueOf(messageItem.chatMsgTemplateData.videoMediaInfo.getH()));
                map.put("uid", messageItem.account.userId);
                map.put("logId", messageItem.account.getLoginId());
                map.put("gid", activity.chatId);
                map.put("fromSource", getCollectFromSource(activity.chatType));
                // The template code and data are added after the first extra was written, so the
                // put below replaces the earlier "extra" entry with one that carries them; the
                // same applies to the link and music branches.
                extendData.setTemplateData(messageItem.record.templateData);
                extendData.setTemplateCode(messageItem.record.templateCode);
                map.put("extra", JSONObject.toJSONString(extendData));
                traceLogger.info("SocialSdk_chatapp", map.toString());
                favoriteList.add(map);
                
            } else if (type == ChatMsgType.CHAT_TEMPLATE_ID_15_R || type == ChatMsgType.CHAT_TEMPLATE_ID_15_L) {
                map.put("type", "SIGHT");
                map.put("identify", messageItem.record.clientMsgId);
                map.put("si", messageItem.chatMsgTemplateData.videoMediaInfo.getVideo());
                map.put("w", String.valueOf(messageItem.chatMsgTemplateData.videoMediaInfo.getW()));
                map.put("h", String.valueOf(messageItem.chatMsgTemplateData.videoMediaInfo.getH()));
                map.put("uid", messageItem.account.userId);
                map.put("logId", messageItem.account.getLoginId());
                map.put("gid", activity.chatId);
                map.put("fromSource", getCollectFromSource(activity.chatType));
                traceLogger.info("SocialSdk_chatapp", map.toString());
                favoriteList.add(map);
                
            } else if (type == ChatMsgType.CHAT_TEMPLATE_ID_4_L || type == ChatMsgType.CHAT_TEMPLATE_ID_4_R) {
                map.put("type", "IMAGE");
                map.put("identify", messageItem.record.clientMsgId);
                map.put("i", messageItem.chatMsgTemplateData.mImageMediaInfo.getI());
                map.put("w", ""+messageItem.chatMsgTemplateData.mImageMediaInfo.getW());
                map.put("h", ""+ messageItem.chatMsgTemplateData.mImageMediaInfo.getH());
                map.put("uid", messageItem.account.userId);
                map.put("logId", messageItem.account.getLoginId());
                map.put("gid", activity.chatId);
                map.put("fromSource", getCollectFromSource(activity.chatType));
                traceLogger.info("SocialSdk_chatapp", map.toString());
                favoriteList.add(map);
            } else if (type == ChatMsgType.CHAT_TEMPLATE_BIZ_110_R || type == ChatMsgType.CHAT_TEMPLATE_BIZ_110_L){
                map.put("type", "LINK");
                map.put("identify", messageItem.record.clientMsgId);
                map.put("title", messageItem.chatMsgTemplateData.title);
                map.put("thumb", messageItem.chatMsgTemplateData.bizImage);
                if(messageItem.chatMsgTemplateData.getAppInfo() != null) {
                    map.put("src", messageItem.chatMsgTemplateData.getAppInfo().getName());
                } else {
                    map.put("src", messageItem.chatMsgTemplateData.m);
                }
                map.put("desc", messageItem.chatMsgTemplateData.m);
                map.put("url", messageItem.record.link);
                map.put("uid", messageItem.account.userId);
                map.put("logId", messageItem.account.getLoginId());
                map.put("gid", activity.chatId);
                map.put("fromSource", getCollectFromSource(activity.chatType));
                traceLogger.info("SocialSdk_chatapp", messageItem.record.link);
                traceLogger.info("SocialSdk_chatapp", map.toString());
                extendData.setTemplateCode(messageItem.record.templateCode);
                extendData.setTemplateData(messageItem.record.templateData);
                map.put("extra", JSONObject.toJSONString(extendData));
                favoriteList.add(map);
            } else if ((type == ChatMsgType.TEMPLATE_ID_1001_L || type == ChatMsgType.TEMPLATE_ID_1001_R)
                    && !TextUtils.equals("GROUPINVITE", messageItem.record.bizType) && TextUtils.isEmpty(messageItem.chatMsgTemplateData.ignoreId)){
                map.put("type", "LINK");
                map.put("identify", messageItem.record.clientMsgId);
                map.put("title", messageItem.chatMsgTemplateData.title);
                if(messageItem.chatMsgTemplateData.getAppInfo()!=null) {
                    map.put("src", messageItem.chatMsgTemplateData.getAppInfo().getName());
                }
                map.put("thumb", messageItem.chatMsgTemplateData.image);
                map.put("desc", messageItem.chatMsgTemplateData.desc);
                map.put("url", messageItem.record.link);
                map.put("uid", messageItem.account.userId);
                map.put("logId", messageItem.account.getLoginId());
                map.put("gid", activity.chatId);
                map.put("fromSource", getCollectFromSource(activity.chatType));
                traceLogger.info("SocialSdk_chatapp", messageItem.record.link);
                traceLogger.info("SocialSdk_chatapp", map.toString());
                favoriteList.add(map);
            } else if(type == ChatMsgType.TEMPLATE_ID_1103_R || type == ChatMsgType.TEMPLATE_ID_1103_L) {
                map.put("type", "MUSIC");
                map.put("identify", messageItem.record.clientMsgId);
                map.put("name", messageItem.chatMsgTemplateData.title);
                map.put("author", messageItem.chatMsgTemplateData.desc);
                map.put("url", messageItem.record.link);
                map.put("audioUrl", messageItem.chatMsgTemplateData.v);
                map.put("thumb", messageItem.chatMsgTemplateData.image);
                map.put("appName", messageItem.chatMsgTemplateData.appName);
                map.put("appIcon", messageItem.chatMsgTemplateData.appLogo);
                map.put("uid", messageItem.account.userId);
                map.put("logId", messageItem.account.getLoginId());
                map.put("gid", activity.chatId);
                map.put("fromSource", getCollectFromSource(activity.chatType));
                extendData.setTemplateData(messageItem.record.templateData);
                extendData.setTemplateCode(messageItem.record.templateCode);
                map.put("extra", JSONObject.toJSONString(extendData));
                traceLogger.info("SocialSdk_chatapp", map.toString());
                favoriteList.add(map);
            } else {
			
			// Messages of any type not matched above, including 1001 link cards excluded for group
			// invites or a set ignoreId, land here and are collected only when action is 1, 5 or 6
			// and bizType is one of the five listed values.
			int action = messageItem.record.action;
			String bizType = messageItem.record.bizType;
			if(action == 1 || action == 5 || action == 6) {
				if(TextUtils.equals(bizType, "G_C_CREATE_AA")) {
					map.put("type", "AA");
					map.put("identify", messageItem.record.clientMsgId);
					map.put("title", messageItem.chatMsgTemplateData.topTitle);
					map.put("src", messageItem.chatMsgTemplateData.midTitle);
					map.put("desc", messageItem.chatMsgTemplateData.m);
					map.put("url", messageItem.record.link);
					map.put("uid", messageItem.account.userId);
					map.put("logId", messageItem.account.getLoginId());
					map.put("gid", activity.chatId);
					map.put("fromSource", getCollectFromSource(activity.chatType));
					traceLogger.info("SocialSdk_chatapp", messageItem.record.link);
					traceLogger.info("SocialSdk_chatapp", map.toString());
					favoriteList.add(map);
					
				} else if(TextUtils.equals(bizType, "SHARE_PAY")) {
					map.put("type", "PT");
					map.put("identify", messageItem.record.clientMsgId);
					map.put("title", messageItem.chatMsgTemplateData.topTitle);
					map.put("src", messageItem.chatMsgTemplateData.midTitle);
					map.put("desc", messageItem.chatMsgTemplateData.desc);
					map.put("url", messageItem.record.link);
					map.put("uid", messageItem.account.userId);
					map.put("logId", messageItem.account.getLoginId());
					map.put("gid", activity.chatId);
					map.put("fromSource", getCollectFromSource(activity.chatType));
					traceLogger.info("SocialSdk_chatapp", messageItem.record.link);
					traceLogger.info("SocialSdk_chatapp", map.toString());
					favoriteList.add(map);
					
				} else if(TextUtils.equals(bizType, "G_C_CREATE_SOS")){
					map.put("type", "SOS");
					map.put("identify", messageItem.record.clientMsgId);
					map.put("title", messageItem.chatMsgTemplateData.topTitle);
					map.put("src", messageItem.chatMsgTemplateData.midTitle);
					map.put("desc", messageItem.chatMsgTemplateData.m);
					map.put("url", messageItem.record.link);
					map.put("uid", messageItem.account.userId);
					map.put("logId", messageItem.account.getLoginId());
					map.put("gid", activity.chatId);
					map.put("fromSource", getCollectFromSource(activity.chatType));
					traceLogger.info("SocialSdk_chatapp", messageItem.record.link);
					traceLogger.info("SocialSdk_chatapp", map.toString());
					favoriteList.add(map);
				} else if(TextUtils.equals(bizType, "G_C_CREATE_GE")) {
					map.put("type", "AR");
					map.put("identify", messageItem.record.clientMsgId);
					map.put("title", messageItem.chatMsgTemplateData.topTitle);
					map.put("src", messageItem.chatMsgTemplateData.midTitle);
					map.put("desc", messageItem.chatMsgTemplateData.m);
					map.put("url", messageItem.record.link);
					map.put("uid", messageItem.account.userId);
					map.put("logId", messageItem.account.getLoginId());
					map.put("gid", activity.chatId);
					map.put("fromSource", getCollectFromSource(activity.chatType));
					traceLogger.info("SocialSdk_chatapp", messageItem.record.link);
					traceLogger.info("SocialSdk_chatapp", map.toString());
					favoriteList.add(map);
				} else if(TextUtils.equals(bizType, "IOU")) {
					map.put("type", "BORROW");
					map.put("identify", messageItem.record.clientMsgId);
					map.put("title", messageItem.chatMsgTemplateData.topTitle);
					map.put("src", messageItem.chatMsgTemplateData.midTitle);
					map.put("desc", messageItem.chatMsgTemplateData.desc);
					map.put("url", messageItem.record.link);
					map.put("uid", messageItem.account.userId);
					map.put("logId", messageItem.account.getLoginId());
					map.put("gid", activity.chatId);
					map.put("fromSource", getCollectFromSource(activity.chatType));
					traceLogger.info("SocialSdk_chatapp", messageItem.record.link);
					traceLogger.info("SocialSdk_chatapp", map.toString());
					favoriteList.add(map);
				}
			}
            }
		}

		// Without a favorites service nothing is added and a long error toast is shown, whatever
		// was converted.
		if(activity.getFavoriteService() == null) {
			activity.toast(activity.getString(R.string.collect_error), Toast.LENGTH_LONG);
		} else {
			// All selected items converted: add them and leave multi-select mode. None converted:
			// only an alert. Some converted, e.g. 3 selected with 1 update message: the user is
			// asked and the 2 maps are added only on confirm.
			if (set.size() == favoriteList.size()) {
			    activity.getFavoriteService().addToFavorite(activity, favoriteList);
			    activity.change2OpMoreMode(false);
			}else if (favoriteList.size() == 0){
			    activity.alert(activity.getString(R.string.collect_error), activity.getString(R.string.the_msg_you_choose_cannot_select), activity.getString(R.string.confirm),
			            new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
		                        if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
		                            dialog.dismiss();
		                        }
                            }
                        }, null, null, true, true);
	        }else {
	            activity.alert(activity.getString(R.string.prompt), 
	                    activity.getString(R.string.special_msg_cannot_collect),
	                    activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) {
		                        if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
		                            dialog.dismiss();
		    				        activity.getFavoriteService().addToFavorite(activity, favoriteList);
				    				activity.change2OpMoreMode(false);
				    			}
				    		}
				    	}, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				    		public void onClick(DialogInterface dialog, int which) {
		                        if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
		                            dialog.dismiss();
	                            }
		    			    }
		    		    }, true, true);
	            }
		    }
		
	}

	/**
	 * Orders wrapper items by ascending record.localId; it is raw so it can be passed as a plain
	 * Comparator to Collections.sort.
	 */
	private class MsgWrapperItemComparator implements Comparator {
	    public static ChangeQuickRedirect patchRedirect;
		
		private int compareRecords(ChatMsgWrapperItem o1, ChatMsgWrapperItem o2) {
		    PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, patchRedirect, false, "compare(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem,com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class, ChatMsgWrapperItem.class}, Integer.TYPE);
		    if (result.isSupported) {
                return (Integer) result.result;
            }
		    int ret = 0;
		    
		    try {
		        // The long difference is narrowed to int, so only its sign matters to the sort;
		        // localIds 7 and 5 give 2, placing 5 first.
		        ret = (int)(o1.record.localId - o2.record.localId);
		    } catch (Exception e) {
		    	ret = 1;
		    	traceLogger.error("SocialSdk_chatapp_chat_msg", e);
		    }
		    
		    return ret;
		}
		
		@Override
		public int compare(Object object1, Object object2) {
			return compareRecords((ChatMsgWrapperItem)object1, (ChatMsgWrapperItem)object2);
		}
		
	}
	
	/**
	 * A new comparator is created for each call.
	 */
	private Comparator getMsgItemComparator(){
	    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getMsgItemComparator()", new Class[0], Comparator.class);
	    if (result.isSupported) {
            return (Comparator) result.result;
        }
        return new MsgWrapperItemComparator();
	}
	
	/**
	 * An empty or null link yields "0"; otherwise the value of the lat query parameter, or null
	 * when the link has no such parameter, e.g. "geo?lat=30.1&lon=120.2" gives "30.1".
	 */
	public static String getLatitudeFromLink(String link){
	    PatchProxyResult result = PatchProxy.proxy(new Object[]{link}, null, patchRedirect, true, "getLatitudeFromLink(java.lang.String)", new Class[]{String.class}, String.class);
	    if (result.isSupported) {
            return (String) result.result;
        }
        if(TextUtils.isEmpty(link))
			return "0";
		else{
			android.net.Uri uri = android.net.Uri.parse(link);
			return uri.getQueryParameter("lat");}
	}
	
	/**
	 * Same rule as getLatitudeFromLink but reads the lon parameter, so the example link gives
	 * "120.2" and an empty link "0".
	 */
	public static String getLongitudeFromLink(String link){
	    PatchProxyResult result = PatchProxy.proxy(new Object[]{link}, null, patchRedirect, true, "getLongituFromLink(java.lang.String)", new Class[]{String.class}, String.class);
	    if (result.isSupported) {
            return (String) result.result;
        }
        if(TextUtils.isEmpty(link))
			return "0";
		else{
			android.net.Uri uri = android.net.Uri.parse(link);
			return uri.getQueryParameter("lon");}
	}
	
	/**
	 * 检查是否为标准数字字符串，包含小数和整数, 不能以小数点结尾, 小数点后面最多两位
	 */
	public static boolean isNumber(String srcStr) {
	    PatchProxyResult result = PatchProxy.proxy(new Object[]{srcStr}, null, patchRedirect, true, "isNumber(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
	    if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Traced cases: "12" and "12.5" and "0.5" pass; "0", "012" and "01.5" fail on the leading
        // zero; "1." and ".5" fail on an empty part; "1.234" fails with three decimals. Any
        // exception also yields false.
        boolean rst = true;
		if (TextUtils.isEmpty(srcStr)) {
			rst = false;
		} else {
			try {
				int idx = srcStr.indexOf(".");
				if (idx < 0) {
					// 不包含小数点，则必须全部都是数字，且不能以0开头
					rst = srcStr.startsWith("0") ? false : StringUtils.isNumeric(srcStr);
				} else {
					// A leading zero is allowed only when the dot sits at index 1, which admits
					// "0.5" but rejects "00.5" and "01.5".
					if (idx > 1 && srcStr.startsWith("0")) {
						// 不能已经0开头
						rst = false;
					} else {
						// The rest of the string after the first dot becomes the decimal part, so
						// a second dot stays in it and must be rejected by StringUtils.isNumeric.
						String srcIntPart = srcStr.substring(0, idx);
						String srcDecPart = srcStr.substring(idx + 1);
						// 不能包含多个小数点
						rst = (StringUtils.isNumeric(srcIntPart) && StringUtils.isNumeric(srcDecPart) &&
								!TextUtils.isEmpty(srcIntPart) && !TextUtils.isEmpty(srcDecPart) &&
								srcDecPart.length() <= 2);
					}
				}
			} catch (Exception e) {
				SocialLogger.error("chap", e);
				rst = false;
			}
		}

		return rst;
	}
	
	/**
	 * @param chatType 聊天类型
	 * @return 收藏来源
	 */
	private static String getCollectFromSource(String chatType) {
	    PatchProxyResult result = PatchProxy.proxy(new Object[]{chatType}, null, patchRedirect, true, "getCollectFromSource(java.lang.String)", new Class[]{String.class}, String.class);
	    if (result.isSupported) {
            return (String) result.result;
        }
        // Maps chat type "1" to PERSON, "2" to GROUP and "3" to CHATROOM; any other value,
        // including null, leaves the favorites source null.
        String source = null;
		if("1".equals(chatType)) 
			source ="PERSON";
		else if("2".equals(chatType)) 
			source = "GROUP";
		else if("3".equals(chatType)) 
			source = "CHATROOM";
		return source;
	}
	
	/**
	 * Creates the handler lazily on first call and returns the same instance afterwards;
	 * showPhotoPop relies on this to post its dismiss message.
	 */
	public final LocationHandler getLocationHandler() {
	    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getLocationHandler()", new Class[0], LocationHandler.class);
	    if (result.isSupported) {
            return (LocationHandler) result.result;
        }
        if (locationHandler == null) {
			locationHandler = new LocationHandler();
		}
		return locationHandler;
	}
	
	/**
	 * Turns msgObj into the local revoked-message record for msgItem: same client id, local id,
	 * message id and create time, template 8003, self side, not counted as unread, with the revert
	 * text as template data and memo.
	 */
	public final void fillRevertChatMsgObj(ChatMsgObj msgObj, ChatMsgWrapperItem msgItem) {
	    if (PatchProxy.proxy(new Object[]{msgObj, msgItem}, this, patchRedirect, false, "fillRevertChatMsgObj(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj,com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgObj.class, ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            return;
        }
        msgObj.clientMsgId = msgItem.record.clientMsgId;
        msgObj.localId     = msgItem.record.localId;
        msgObj.templateCode = "8003";
        ChatMsgTemplateData revertObj = new ChatMsgTemplateData();
        
        revertObj.m = activity.getResources().getString(R.string.relace_message_revert);

        boolean isRevert = false;
        // Only text templates 11 and 811 get the re-edit link, and only while the configured
        // window is above zero; every other message gets plain revert text.
        if ((TextUtils.equals(msgItem.record.templateCode, "11") || TextUtils.equals(msgItem.record.templateCode, "811"))
                && getRevertEditTime() > 0) { // 发重新编辑
            String revertEdit = activity.getResources().getString(R.string.revert_edit);
            String revertUrl  = activity.getResources().getString(R.string.revert_edit_url);
            String revertText = msgItem.chatMsgTemplateData.m;
            try {
                // The original text is URL-encoded before it is put into the link format; if
                // encoding fails the raw text is used and the error is logged.
                revertText = URLEncoder.encode(revertText, "UTF-8");
            } catch (Exception e) {
                SocialLogger.error("SocialSdk_chatapp", e);
            }
            // The format string receives the revert text, the encoded original text and the edit
            // label, in that order.
            revertObj.m = String.format(revertUrl, revertObj.m, revertText, revertEdit);
            // revertTime is what checkRevertMessage later measures the remaining window from.
            revertObj.revertTime = System.currentTimeMillis();
            isRevert = true;
        }
        
        // The template data is serialized after revertTime is set, so the stored JSON carries the
        // start of the edit window.
        msgObj.templateData = JSONObject.toJSONString(revertObj);
        msgObj.countAsUnread = false;
        msgObj.side = 1;
        msgObj.createTime = msgItem.record.createTime;
        msgObj.bizMemo = activity.getResources().getString(R.string.relace_message_revert);
        msgObj.bizType = "CHAT";
        msgObj.msgId = msgItem.record.msgId;
        msgObj.recent = true;
        // Only re-editable revocations schedule a follow-up: after the full window, e.g. 300000 ms
        // for 5 minutes, case 106 replaces the link with plain revert text.
        if (isRevert) {
            postRevertMsg(msgObj, true, getRevertEditTime());
        }
	}
	
	/**
	 * Returns the re-edit window in milliseconds; the minutes are read from config once, default
	 * 5, and cached, with -1 marking not yet loaded.
	 */
	private long getRevertEditTime() {
	    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getRevertEditTime()", new Class[0], Long.TYPE);
	    if (result.isSupported) {
            return (Long) result.result;
        }
        // A cached value of 5 gives 5 * 60 * 1000 = 300000 ms; a configured 0 gives 0, which
        // disables the re-edit link in fillRevertChatMsgObj.
        if (revertEditMinutes != -1) {
	        return revertEditMinutes * 60 * 1000;
	    }
	    
	    revertEditMinutes = SocialConfigManager.getInstance().getLong("SChat_ReEditTime", 5);
	    SocialLogger.info("SocialSdk_chatapp", "撤回-重新编辑开关值："+revertEditMinutes);
	    
	    return revertEditMinutes * 60 * 1000;
	}
	
	/**
	 * Shows the recent-photo tip above the bottom bar and schedules its dismissal; tapping it
	 * opens the photo picker with that one image already selected.
	 */
	public final void showPhotoPop(final String path, final long fileSize, final long originWidth, final long originHeight) {
	    if (PatchProxy.proxy(new Object[]{path, new Long(fileSize), new Long(originWidth), new Long(originHeight)}, this, patchRedirect, false, "showPhotoPop(java.lang.String,long,long,long)", new Class[]{String.class, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        activity.photoSelectTip = new PhotoSelectTipPop(activity);
        activity.photoSelectTip.setImage(path, activity.imageService);
        // The click handler uses the values captured from this call, so it always opens the picker
        // on the image the tip was created for.
        activity.photoSelectTip.getContentView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                PhotoService photoService = (PhotoService) (AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PhotoService.class.getName()));
                PhotoInfo photoInfo = new PhotoInfo(path);
                photoInfo.setSelected(true);
                photoInfo.setPhotoSize(fileSize);
                photoInfo.setPhotoWidth((int) originWidth);
                photoInfo.setPhotoHeight((int) originHeight);
                List<PhotoInfo> selectedImages = new ArrayList<PhotoInfo>();
                selectedImages.add(photoInfo);
                Bundle param = new Bundle();
                // The picker is limited to one selection with editing and GIF preview enabled, and
                // tagged with an id built from the chat type and chat id.
                param.putInt("maxSelect", 1);
                param.putBoolean("selectGrid", false);
                param.putBoolean("KEY_ENABLE_EDIT_PHOTO", true);
                param.putBoolean("ENABLE_GIF_DYNAMIC_PREVIEW", true);
                param.putString("businessId", MultiCleanTag.generateId(activity.chatType, activity.chatId));
                photoService.selectPhoto(AlipayApplication.getInstance().getMicroApplicationContext().getTopApplication(), selectedImages, param, new PhotoSelectListener() {
                    
                    @Override
                    public void onSelectCanceled() {
                    }

                    @Override
                    public void onPhotoSelected(final List<PhotoInfo> infoList, Bundle result) {
                        if (!PatchProxy.proxy(new Object[]{infoList, result}, this, patchRedirect, false, "onPhotoSelected(java.util.List,android.os.Bundle)", new Class[]{List.class, Bundle.class}, Void.TYPE).isSupported) {
                            // The picker's useOriginPhoto flag decides the tag: true sends with
                            // "originalImage", false with an empty tag.
                            boolean originImgFlag = result.getBoolean("useOriginPhoto");
                            String tag = originImgFlag ? "originalImage" : "";
                            activity.sendImageMsg(infoList, tag);
                        }
                    }
                });
                
                activity.photoSelectTip.dismiss();
            }
        });
        // Measuring with 0, 0 (an unspecified spec) gives the popup's natural size before it is
        // placed.
        activity.photoSelectTip.getContentView().measure(0, 0);
        int measureHeight = activity.photoSelectTip.getContentView().getMeasuredHeight();
        int measuredWidth = activity.photoSelectTip.getContentView().getMeasuredWidth();
        // The offsets push the popup back from the anchor's right edge and up from its bottom:
        // with a 1080 px bar, a 300 px popup and 4 dp of 12 px, the x offset is 1080 - 300 - 12 =
        // 768.
        activity.photoSelectTip.showAsDropDown(activity.bottomButtonLine, 
                activity.bottomButtonLine.getWidth() - measuredWidth - DensityUtil.dip2px(activity, 4.0F), 
                activity.bottomButtonLine.getHeight() - measureHeight - DensityUtil.dip2px(activity, 8.0F));
        // Message 2 goes through the lazily created LocationHandler, so that handler must be
        // usable on the thread calling this method.
        getLocationHandler().sendEmptyMessageDelayed(2, 10000L);
    }
	
	/** The media store query of getProbableImage (MsgActivityHelper$AjcClosure1 runs it too). */
	static Cursor queryCursor(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return resolver.query(uri, projection, selection, args, sortOrder);
	}

	/** look up the newest image in the gallery and offer it as a send tip if it was just taken */
	void getProbableImage() {
	    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getProbableImage()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ContentResolver contentResolver = activity.getContentResolver();
        // Reads only the newest gallery image of the four MIME types, newest first by _id, so
        // moveToFirst below lands on the latest row.
        Cursor cursor = queryCursor(contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                "mime_type=? OR mime_type=? OR mime_type=? OR mime_type=?",
                new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"}, "_id DESC");
        // An empty or missing cursor ends the check; the cursor is closed on every return path
        // before any further work.
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            LogCatLog.i("SocialSdk_chatapp", "Miss prob image cursor null");
            return;
        }
        // All needed columns are copied out before the cursor is closed, since the values are used
        // later on the UI thread.
        cursor.moveToFirst();
        final long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
        final String path = cursor.getString(cursor.getColumnIndex("_data"));
        final long fileSize = cursor.getLong(cursor.getColumnIndex("_size"));
        final long width = cursor.getLong(cursor.getColumnIndex("width"));
        final long height = cursor.getLong(cursor.getColumnIndex("height"));
        cursor.close();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        String name = file.getName();
        // Images whose file name starts with the checked prefix are skipped, so images written by
        // this app are never offered.
        if (!TextUtils.isEmpty(name) && name.startsWith("alipay_")) {
            LogCatLog.i("SocialSdk_chatapp", "Ignore alipay prob image");
            return;
        }
        SharedPreferences sharedPreferences = activity.getSharedPreferences("photo_tips", Context.MODE_PRIVATE);
        // An image is offered once, and only if it was added strictly before now and less than 30
        // s ago; with now at 1000 s, dateAdded 985 passes, while 960 or 1000 fail.
        if (!sharedPreferences.getString("last_tip_path", "").equals(path)
                && System.currentTimeMillis() / 1000L > dateAdded
                && System.currentTimeMillis() / 1000L - dateAdded < 30L) {
            // The path is saved before the popup is shown, so a second call for the same image is
            // rejected even if the first popup never appears.
            sharedPreferences.edit().putString("last_tip_path", path).commit();
            LogCatLog.i("SocialSdk_chatapp", "hit prop image " + path);
            // showPhotoPop touches views, so it is run on the UI thread in case this check runs on
            // another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        showPhotoPop(path, fileSize, width, height);
                    }
                }
            });
        } else {
            LogCatLog.i("SocialSdk_chatapp", "Miss prob image " + System.currentTimeMillis() + " -- " + dateAdded);
        }
	}
	
	/**
	 * Returns false for null, an empty template code, codes 1–4, 11–20, 8000–8999 and the seven
	 * listed codes; every other code gives true, e.g. "14" gives false and "107" gives true.
	 */
	public static boolean isBusinessCardMsg(ChatMsgObj obj){
	    PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, patchRedirect, true, "isBusinessCardMsg(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj)", new Class[]{ChatMsgObj.class}, Boolean.TYPE);
	    if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (obj == null || TextUtils.isEmpty(obj.templateCode)) {
	        return false;
	    }
	    
	    // A code that is not an integer, such as "abc", throws here and, since the exception is
	    // swallowed, ends up returning true; zero and negative codes also return true.
	    try {
	        int templateCode = Integer.parseInt(obj.templateCode);
	        if (templateCode > 0 && templateCode <= 4) {
	            return false;
	        }
	        if (templateCode >= 11 && templateCode <= 20) {
	            return false;
	        }
	        if (templateCode >= 8000 && templateCode < 9000) {
	            return false;
	        }
	        if (templateCode == 25 || templateCode == 811 || templateCode == 812 || templateCode == 814 || templateCode == 819 || templateCode == 825 || templateCode == 820) {
	            return false;
	        }
	    } catch (Exception e) {        
	    }
	    
	    return true;
	}
	
	/**
     * 检查撤回的消息超时没编辑的转为普通的消息
     */
    public final void checkRevertMessage(List<ChatMsgWrapperItem> chatMsgObjs) {
        if (PatchProxy.proxy(new Object[]{chatMsgObjs}, this, patchRedirect, false, "checkRevertMessage(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (chatMsgObjs == null || chatMsgObjs.isEmpty()) {
            return;
        }
        
        List<ChatMsgObj> needUpdate = new ArrayList<ChatMsgObj>();
        for (ChatMsgWrapperItem obj : chatMsgObjs) {
            ChatMsgTemplateData revertObj = obj.chatMsgTemplateData;
            // Only revoked messages with a stored revertTime are examined, and each client id only
            // once per helper, so rebinding the list does not schedule duplicate updates.
            if (obj.record.templateCode.equals("8003") && revertObj.revertTime != 0 && !revertCheckedIds.contains(obj.record.clientMsgId)) {
                revertCheckedIds.add(obj.record.clientMsgId);
                // getRevertEditTime must run before revertEditMinutes is read below, because it
                // loads the value from config on first use.
                long revertEditMs = getRevertEditTime();
                long duration = System.currentTimeMillis() - revertObj.revertTime;
                // Inside the window the update is posted for the remaining time: revoked 120000 ms
                // ago with a 300000 ms window, it fires in 180000 ms.
                if (revertEditMinutes != 0 && duration < revertEditMs) {
                    postRevertMsg(obj.record, true, revertEditMs - duration);
                } else {
                    // Once the window is over, or when it is configured as 0, revertTime is
                    // cleared and the text replaced at once, and the record is queued for a single
                    // batch update.
                    revertObj.revertTime = 0;
                    revertObj.m = activity.getString(R.string.relace_message_revert);
                    obj.record.templateData = JSONObject.toJSONString(revertObj);
                    needUpdate.add(obj.record);
                }
            }
        }
        
        // The batch is sent with recent false and no delay; case 106 passes a list through
        // unchanged.
        if (!needUpdate.isEmpty()) {
            postRevertMsg(needUpdate, false, 0);
        }
    }
	
	/**
	 * Builds one PhotoInfo per media message and opens the browser at the index of the tapped
	 * message; with msgs null the list stays empty and the browser opens at position 0.
	 */
	public final void browsePhoto(final List<MultiMediaMessageInfo> msgs, final ChatMsgWrapperItem msg) {
		if (PatchProxy.proxy(new Object[]{msgs, msg}, this, patchRedirect, false, "browsePhoto(java.util.List,com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{List.class, ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
			return;
		}

		final SmallImageLruCache smallPicLruCache = SmallImageLruCache.getInstance();
		
		final String curItemClientId = msg.record.clientMsgId;
		final ArrayList<PhotoInfo> allItemPhotoInfos = new ArrayList<PhotoInfo>();
		int position = 0;
		
		for( int idx=0; msgs!=null && idx<msgs.size(); idx++ ) {
			final MultiMediaMessageInfo itemInfo = msgs.get(idx);
			// If the tapped client id occurs more than once, the last matching index wins; if it
			// never matches, position stays 0.
			position = curItemClientId.equals( itemInfo.getClientMsgId() ) ? idx : position;
			
			PhotoInfo pI;
			if ("14".equals(itemInfo.getTemplateCode())) {
			    PhotoInfo pinfo = new PhotoInfo(itemInfo.getI());
			    pinfo.setMediaType(0);
			    // For received images (side 0) a size string other than "originalImage" is parsed
			    // as the byte count and the original is loaded; it must then be a decimal number
			    // or parseLong throws.
			    if(itemInfo.getSide() == 0 && !TextUtils.isEmpty(itemInfo.getS()) && !itemInfo.getS().equals("originalImage")) {
			        pinfo.setPhotoSize(Long.parseLong(itemInfo.getS()));
			        pinfo.setLoadOrigin(true);
			    }
			    pinfo.setPhotoWidth(itemInfo.getW());
			    pinfo.setPhotoHeight(itemInfo.getH());
			    // Thumbnails are 125 dp squares; only received images get a disk-cache thumbnail
			    // path.
			    int thumbSize    = DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 125.0F);
			    pinfo.setThumbHeight(thumbSize);
	            pinfo.setThumbWidth(thumbSize);
	            if (smallPicLruCache != null && itemInfo.getSide() == 0) {
	                pinfo.setThumbPath(smallPicLruCache.getDiskCacheDir(itemInfo.getI()));
	            }
			    pI = pinfo;
			} else if("19".equals(itemInfo.getTemplateCode()) || "25".equals(itemInfo.getTemplateCode())) {
                PhotoInfo pinfo = new PhotoInfo(itemInfo.getVideo());
                pinfo.setMediaType(1);
                pinfo.setPhotoWidth(itemInfo.getW());
                pinfo.setPhotoHeight(itemInfo.getH());
                pI = pinfo;
            } else {
                String localPath = itemInfo.getVideoLocalForBigVideo();
                // The local copy is used only for side 1, the value collectMsgList treats as
                // self-sent, and only when the video service reports it playable. Otherwise the
                // remote video is used.
                if(localPath != null && activity.getVideoService().isVideoAvailable(localPath) && itemInfo.getSide() == 1) {
                    traceLogger.info("SocialSdk_chatapp", "本地大视频存在 localPath = " + localPath);
                } else {
                    localPath = itemInfo.getVideo();
                    traceLogger.info("SocialSdk_chatapp", "本地大视频不存在! localPath = " + localPath);
                }
                PhotoInfo pinfo = new PhotoInfo(localPath);
                pinfo.setMediaType(2);
                pinfo.setPhotoWidth(itemInfo.getW());
                pinfo.setPhotoHeight(itemInfo.getH());
                pinfo.setPhotoSize(itemInfo.getSize());
                // The duration is getTime multiplied by 1000, so a value of 12 becomes 12000.
                pinfo.setVideoDuration(itemInfo.getTime() * 1000);
                pI = pinfo;
            }
			pI.setModifiedTime( itemInfo.getCreateTime() );
			// The client message id is stored as the tag so browser callbacks can map a photo back
			// to its message.
			pI.setTag( itemInfo.getClientMsgId() );
			allItemPhotoInfos.add(pI);
		}
		
		browsePhoto(position, allItemPhotoInfos);
	}
	
	/**
	 * Opens the photo service's browser over the given items with long-press and bottom menus;
	 * MsgActivityPhotoBrowseListener receives the menu actions.
	 */
	private void browsePhoto(int position, ArrayList<PhotoInfo> allItemPhotoInfos) {
		if (PatchProxy.proxy(new Object[]{new Integer(position), allItemPhotoInfos}, this, patchRedirect, false, "browsePhoto(int,java.util.ArrayList)", new Class[]{Integer.TYPE, ArrayList.class}, Void.TYPE).isSupported) {
			return;
		}
		PhotoService service = (PhotoService)(AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PhotoService.class.getName()));
		ArrayList<PhotoMenu>  topMenus  = new ArrayList<PhotoMenu>();
		PhotoMenu saveMenu = new PhotoMenu(activity.getString(R.string.single_chat_info_download), "save");
		PhotoMenu forwardMenu = new PhotoMenu(activity.getString(R.string.single_chat_info_transmit), "sendto");
	    PhotoMenu collectMenu = new PhotoMenu(activity.getString(R.string.single_chat_info_collect), "collect");
	    PhotoMenu scanCodeMenu = new PhotoMenu(activity.getString(R.string.single_chat_info_discern), "scan_qr");
	    // Forward, collect and save apply to photos, videos and original videos by OR-ing the
	    // three support bytes; QR scanning is limited to photos.
	    forwardMenu.setMenuSupportType((byte)((PhotoMenu.SUPPORT_PHOTO.byteValue() | PhotoMenu.SUPPORT_VIDEO.byteValue() | PhotoMenu.SUPPORT_VIDEO_ORI.byteValue())));
	    collectMenu.setMenuSupportType((byte)((PhotoMenu.SUPPORT_PHOTO.byteValue() | PhotoMenu.SUPPORT_VIDEO.byteValue() | PhotoMenu.SUPPORT_VIDEO_ORI.byteValue())));
	    saveMenu.setMenuSupportType((byte)((PhotoMenu.SUPPORT_PHOTO.byteValue() | PhotoMenu.SUPPORT_VIDEO.byteValue() | PhotoMenu.SUPPORT_VIDEO_ORI.byteValue())));
	    scanCodeMenu.setMenuSupportType(PhotoMenu.SUPPORT_PHOTO);
	    saveMenu.spmID = "a21.b7532.c18140.d32733";
	    saveMenu.bizCode = "SocialChat";
	    forwardMenu.spmID = "a21.b7532.c18140.d32731";
	    forwardMenu.bizCode = "SocialChat";
	    collectMenu.spmID = "a21.b7532.c18140.d32732";
	    collectMenu.bizCode = "SocialChat";
	    scanCodeMenu.spmID = "a21.b7532.c18140.d32737";
	    scanCodeMenu.bizCode = "SocialChat";
	    topMenus.add(forwardMenu);
	    topMenus.add(collectMenu);
	    topMenus.add(saveMenu);
	    topMenus.add(scanCodeMenu);
		
		Bundle param = new Bundle();
		// When the screen was opened for message search, the find-in-chat menu is left out and
		// grid grouping is disabled.
		if (!"find_msg".equals(activity.actType)) {
			PhotoMenu findMsg = new PhotoMenu(activity.getString(R.string.single_chat_info_findinchat), "findinchat");
			findMsg.setMenuSupportType((byte)((PhotoMenu.SUPPORT_PHOTO.byteValue() | PhotoMenu.SUPPORT_VIDEO.byteValue() | PhotoMenu.SUPPORT_VIDEO_ORI.byteValue())));
			findMsg.spmID = "a21.b7532.c18140.d32734";
			findMsg.bizCode = "SocialChat";
			topMenus.add(findMsg);
			param.putBoolean("enableGridGroup", true);
		} else {
			param.putBoolean("enableGridGroup", false);
		}
		param.putBoolean("enableShowPhotoDownload", true);
		param.putBoolean("showOrigin", true);
		param.putBoolean("enableGridOption", true);
		param.putBoolean("showDotIndicator", false);
		param.putBoolean("showTextIndicator", false);
		param.putBoolean("browseGallery", true);
		param.putBoolean("previewClickExit", true);
		param.putString("bucketName", activity.getString(R.string.select_photo_chat));
		// maxSelect 10000 is high enough that grid multi-select is in practice unbounded;
		// previewPosition starts the viewer on the tapped item.
		param.putInt("maxSelect", 10000);
		param.putString("finishText", activity.getString(R.string.select_photo_select));
		param.putInt("previewPosition", position);
		param.putBoolean("autoPlayOriginalVideo", true);
		param.putBoolean("showPhotoLoadExactlyProgress", true);
		param.putBoolean("autoHideGridGroup", true);
		param.putInt("ORIGINAL_VIDEO_EXTRA_INFO_TYPE", 2);
		param.putParcelableArrayList("longClickMenu", topMenus);
		param.putString("businessId", MultiCleanTag.generateId( activity.chatType, activity.chatId ));
		// 开启在线预览功能
		param.putBoolean("ENABLE_ORIGINAL_VIDEO_STREAM_PLAY", true);

		ArrayList<PhotoMenu> bottomMenus = new ArrayList<PhotoMenu>();
		PhotoMenu pM1 = new PhotoMenu(activity.getString(R.string.single_chat_info_transmit), "share");
		bottomMenus.add(pM1);
		PhotoMenu pM2 = new PhotoMenu(activity.getString(R.string.collect), "collect");
		bottomMenus.add(pM2);
		PhotoMenu pM3 = new PhotoMenu(activity.getString(R.string.delete), "delete");
		bottomMenus.add(pM3);
		PhotoMenu pM4 = new PhotoMenu(activity.getString(R.string.save), "save");
		bottomMenus.add(pM4);
		
		param.putParcelableArrayList("selectBottomMenu", bottomMenus);
		param.putBoolean("ENABLE_PULL_DOWN_FINISH_WHEN_PREVIEW", true);
		service.browsePhoto(activity.getActivityApplication(), allItemPhotoInfos, param, new MsgActivityPhotoBrowseListener(activity));
	}
	
	/**
	 * Opens the photo and video picker with camera, preview, bucket, original-size and editing
	 * options, up to 9 items, and sends the picked items through sendImageMsg.
	 */
	public final void selectPhoto(boolean selectGif) {
	    if (PatchProxy.proxy(new Object[]{new Byte(selectGif ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "selectPhoto(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PhotoService photoService = (PhotoService) (AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PhotoService.class.getName()));
        Bundle param = new Bundle();
        param.putInt("minPhotoSize", 0);
        param.putBoolean("enableCamera", true);
        param.putBoolean("enablePreview", true);
        param.putBoolean("enableBucket", true);
        param.putBoolean("enableSelectOrigin", true);
        param.putString("previewButton", activity.getString(R.string.select_photo_preview));
        param.putString("finishText", activity.getString(R.string.select_photo_send));
        param.putBoolean("fullscreenPreview", false);
        param.putInt("maxSelect", 9);
        param.putString("maxSelectMsg", activity.getString(R.string.select_photo_max));
        param.putBoolean("PHOTO_SELECT_CONTAIN_VIDEO", true);
        param.putInt("ORIGINAL_VIDEO_EXTRA_INFO_TYPE", 1);
        param.putString("businessId", MultiCleanTag.generateId( activity.chatType, activity.chatId ));
        // 开启图片编辑功能
        param.putBoolean("KEY_ENABLE_EDIT_PHOTO", true);
        // Only the config value "N" turns GIF selection off; any other value, including the
        // default "Y", applies the selectGif argument and enables GIF preview.
        String isGifSupport = SocialConfigManager.getInstance().getString("socialMsgSupportGif", "Y");
        if(!TextUtils.equals("N", isGifSupport)){
            param.putBoolean("selectGif", selectGif);
            param.putBoolean("ENABLE_GIF_DYNAMIC_PREVIEW", true);
            // The limit is in megabytes: the default 5 becomes 5 * 1024 * 1024 = 5242880 bytes;
            // zero or a negative value sets no limit.
            int maxSize = SocialConfigManager.getInstance().getInt("socialGifSizeLimit", 5);
            if (maxSize > 0) {
                param.putInt("MAX_SIZE_GIF_SEND", maxSize * 1024 * 1024);
            }
        }
        photoService.selectPhoto(AlipayApplication.getInstance().getMicroApplicationContext().getTopApplication(), param, new PhotoSelectListener() {

            @Override
            public void onPhotoSelected(List<PhotoInfo> infoList, Bundle result) {
                if (!PatchProxy.proxy(new Object[]{infoList, result}, this, patchRedirect, false, "onPhotoSelected(java.util.List,android.os.Bundle)", new Class[]{List.class, Bundle.class}, Void.TYPE).isSupported) {
                    boolean originImgFlag = result.getBoolean("useOriginPhoto");
                    traceLogger.debug("SocialSdk_chatapp", getClass().getName() + " selectPhoto callback useOriginPhoto = " + originImgFlag);
                    String tag = originImgFlag ? "originalImage" : "";
                    activity.sendImageMsg(infoList, tag);
                }
            }
            
            @Override
            public void onSelectCanceled() {
                
            }
        });
    }

	/** Scroll listener for chat list */
	class ListScrollListener implements AbsListView.OnScrollListener {
	    public static ChangeQuickRedirect patchRedirect;
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		    if (PatchProxy.proxy(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, patchRedirect, false, "onScroll(android.widget.AbsListView,int,int,int)", new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The first visible position and visible count are written into the activity's
            // currentMode and unreadCount fields, which onScrollStateChanged and other code read.
            activity.currentMode = firstVisibleItem;
			activity.unreadCount = visibleItemCount;
			
			// msgCount is 0 while the list is not being touch-scrolled, so GIFs keep playing
			// during idle layout passes.
			if (activity.msgCount == 0) {
				activity.startGif();
			}
			
			// The unread prompt is dismissed once the user has scrolled up to the first unread
			// position, or reached item 1 with nothing more to load, and only while rows are
			// visible.
			if (activity.unreadPromptLayout != null 
					&& activity.unreadPromptLayout.getVisibility() == View.VISIBLE
					&& visibleItemCount > 0
					&& ((firstVisibleItem <= activity.getPosInList(activity.lastListPosition)
						&& activity.lastListPosition != -1)
						|| firstVisibleItem == 1 && !activity.hasMore)) {
				activity.disMissUnreadLayout();
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		    if (PatchProxy.proxy(new Object[]{view, new Integer(scrollState)}, this, patchRedirect, false, "onScrollStateChanged(android.widget.AbsListView,int)", new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // video view
			VideoViewManger.getInstance(activity).onScrollStateChanged(scrollState);
			
			// Touch scrolling pauses all GIF and game animations; idle restarts them, which keeps
			// rendering off the scroll path.
			if( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				activity.msgCount = 1;
				GifViewManager.stopAllGif();
				activity.gameGifViewManager.stopAll();
				
			} else if( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				activity.msgCount = 0;
				// Reaching the top (first visible 0) while idle loads older messages when the
				// activity allows it.
				if (activity.currentMode == 0 && activity.canLoadMore()) {
					activity.refreshMsgList();
				}
				activity.startGif();
				activity.gameGifViewManager.reStart();
				// if loading more data
				if(activity.isLoadingMore) {
					activity.isLoadingMore = false;
					activity.uiHandler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            traceLogger.debug("SocialSdk_chatapp", "jump 2 unread pos:"+activity.lastListPosition);
                            
                            // After a load-more, the list jumps to the stored unread position; a
                            // position of 0 or less is raised to 1, e.g. 0 becomes 1.
                            int pos = activity.getPosInList(activity.lastListPosition);
                            // if at the start pos, get one more record
                            pos = pos <= 0 ? 1 : pos;
                            
                            activity.chatListView.setSelection(pos);
                        }
                    });
					
				}
			}
		}

	}
	
	/** EmotionLayout 单击事件监听器*/
	public class EmotionClickListener implements EmotionsLayout.OnClickEmotionListener {
	    public static ChangeQuickRedirect patchRedirect;
		
		@Override
		public void onClick(EmotionModelVO model, String code, int type, int width, int height) {
			if (PatchProxy.proxy(new Object[]{model, code, new Integer(type), new Integer(width), new Integer(height)}, this, patchRedirect, false, "onClick(com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO,java.lang.String,int,int,int)", new Class[]{EmotionModelVO.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
				return;
			}
			// The current selection is read once, before the edit, so the insert and delete below
			// use the cursor position at click time.
			int selectedStart = activity.chatEditText.getSelectionStart();
			int selectedEnd   = activity.chatEditText.getSelectionEnd();
			switch(type) {
			case 1:
				// Type 1 inserts the emotion code at the selection start without replacing any
				// selected text.
				activity.chatEditText.getText().insert(selectedStart, code);
				break;
			case 2:
				if(code.equalsIgnoreCase("del")) {
					Editable text = activity.chatEditText.getText();
					// The delete key removes a selected range when there is one, otherwise the
					// element ending at the cursor, which ChatSpanUtil treats as one unit; with an
					// empty field or the cursor at 0 nothing happens.
					if (text.length() > 0 && selectedEnd > 0) {
					    if (selectedStart != selectedEnd) {
					        text.delete(selectedStart, selectedEnd);
					    } else {
					        ChatSpanUtil.deleteElement(text, selectedEnd);
					    }
					}
				} else if(code.equalsIgnoreCase("sjb")) {
					activity.sendGameSjb();
				} else if (code.equalsIgnoreCase("sz")) {
					activity.sendGameSz();
				} else if (code.equalsIgnoreCase("xyer")) {
					activity.sendGameLuckyer();
				}
				break;
			// Types 3 and 4 send the picked emotion at once as a message, copying the link, name
			// and logo of its app info when present; a null model sends nothing.
			case 3:
			case 4:
				// sent network emotion
				if (model != null) { 
				    EmotionMediaInfo info = new EmotionMediaInfo(model.emotionFid, model.packageId, model.emotionId, model.hasGif, model.localPath, width, height);
				    if (model.messageAppInfo != null) {
				        AppInfo appInfo = new AppInfo();
				        appInfo.setLink(model.messageAppInfo.get("link"));
				        appInfo.setName(model.messageAppInfo.get("name"));
				        appInfo.setLogo(model.messageAppInfo.get("logo"));
				        info.setAppInfo(appInfo);
				    }
				    activity.sendEmotionMsg(info, model.shortCut);
				}
				break;
			}
		}
	}
	
	/** Edit text listener for chat*/
	class MsgEditTextWatcher implements TextWatcher {
	    public static ChangeQuickRedirect patchRedirect;
	    
		@Override
		public void afterTextChanged(Editable paramEditable) {
		    if (PatchProxy.proxy(new Object[]{paramEditable}, this, patchRedirect, false, "afterTextChanged(android.text.Editable)", new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            // The send button state is refreshed on every change before any single-chat logic
            // runs.
            activity.setSendBtnEnable();
			// Typing-state reporting happens only in chat type "1".
			if("1".equals(activity.chatType)){
				if(!activity.isEmotionShowing){
					activity.isEmotionShowing = true;
					// On the first edit, reporting is switched on only if the last scroll was
					// within 10 s of now, either side.
					if(Math.abs(System.currentTimeMillis() - activity.lastScrollTime) <= 10000L)
					    activity.firstLoad = true;
				}
				if(activity.firstLoad){
					InputStateSender sender = InputStateSender.getInstance();
	                // Clearing the text reports state 3 and resets lastInputSentTime to 0; any
	                // other text reports state 1.
	                if (TextUtils.isEmpty(paramEditable.toString())) {
	                    sender.lastInputSentTime = 0;
	                    sender.sendInputStateAsync(activity.chatId, 3);
	                } else {
	                    sender.sendInputStateAsync(activity.chatId, 1);
	                }
				}
			}
			// The first change that equals the saved draft only marks the session active, so
			// restoring a draft does not open the emotion suggestion popup; every later edit
			// queries it unless disabled.
			if(activity.recentSession != null
					&& paramEditable.toString().equals(activity.recentSession.draft)
					&& !activity.isActive){
				activity.isActive = true;
			}else {
			if (activity.chatState == null || !activity.chatState.emotionPopUpDisabled) { // 查询表情的pop
                if(activity.popUpManager == null) {
                    activity.popUpManager = new EmotionPopUpManager(activity, activity);
                }
                activity.popUpManager.getEmotionPopUp(paramEditable.toString());
            }}
			
            // With link-to-card switched on, text equal to the non-empty saved draft after
            // trimming is queried as "draft", anything else as "input".
            if (activity.link2CardConfig.link2CardSwitch.equalsIgnoreCase("OPEN")) {
                if (activity.recentSession != null 
                        && !TextUtils.isEmpty(activity.recentSession.draft) 
                        && activity.recentSession.draft.equals(paramEditable.toString().trim())){
                    activity.queryLinkContent(paramEditable.toString(), "draft");
                }else {
                    activity.queryLinkContent(paramEditable.toString(), "input");
                }
            }
            
            // The quick-transfer prompt applies only with the keyboard shown, in a personal chat
            // that is not with oneself.
            if (activity!=null && activity.isKeyboardShown && TextUtils.equals(activity.chatType, "1") && activity instanceof PersonalChatMsgActivity && !((PersonalChatMsgActivity)activity).isTalkWithMyself2()) { // 单聊非自聊
                try {
                    final String keyword = paramEditable.toString();
                    // Only amounts from 0.01 up to quickTransferMaxMoney that pass isNumber
                    // qualify, so "0.001", "012" and "1.234" never prompt.
                    if (isNumber(keyword) && Float.valueOf(keyword) >= 0.01f && Float.valueOf(keyword) <= activity.quickTransferMaxMoney) {
                        // Each qualifying edit cancels the prompt still pending and posts a new
                        // one, so typing "1" then "12" quickly shows the prompt for "12" alone,
                        // 500 ms after the last change.
                        if (pendingRunnable != null) {
                            activity.uiHandler.removeCallbacks(pendingRunnable);
                            pendingRunnable = null;
                        }
                        pendingRunnable = new Runnable() {
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                ((PersonalChatMsgActivity)activity).showQuickTransferTextView2(keyword);
                                }
                            }
                        };
                        activity.uiHandler.postDelayed(pendingRunnable, 500L);
                    }else {
                        // Text that does not qualify cancels any pending prompt and hides a
                        // visible one, so a prompt never outlives its amount.
                        if (pendingRunnable != null) {
                            activity.uiHandler.removeCallbacks(pendingRunnable);
                            pendingRunnable = null;
                        }
                        activity.dismissQuickTransferTextView();
                    }
                } catch (Exception e) {
                    SocialLogger.error("chap", e);
                }
            }
		}

		@Override
		public void beforeTextChanged(CharSequence paramCharSequence,
				int paramInt1, int paramInt2, int paramInt3) {
		}

		@Override
		public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
				int paramInt2, int paramInt3) {
		    if (PatchProxy.proxy(new Object[]{paramCharSequence, new Integer(paramInt1), new Integer(paramInt2), new Integer(paramInt3)}, this, patchRedirect, false, "onTextChanged(java.lang.CharSequence,int,int,int)", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Emotion codes are parsed only in the changed range, from start for count characters,
            // using the editor's emoji size; the cast assumes the editor passes Spannable text.
            ChatSpanUtil.parse(activity, (Spannable)paramCharSequence, paramInt1, paramInt3, activity.chatEditText.getEmojiSize());
		}
	}
}
