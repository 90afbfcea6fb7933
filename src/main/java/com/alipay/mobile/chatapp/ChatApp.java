/*
 * Launches chat-related pages from the bundle a chat micro app is started or restarted with, and
 * keeps a per-group cache of group member accounts. onCreate stores the bundle, and onStart or
 * onRestart passes it to dispath. dispath picks a path by app id. It may load the social SDKs on a
 * background executor before calling startChatPage, which turns bundle keys into an Intent, a
 * forward to another app, or self-destruction. When a group chat starts, initOpAndLoadAccount
 * fills gContactAccount in the background; chat pages read it through
 * getCachedGroupContactAccount, and onDestroy clears it. Several pages call
 * closeOtherActivityWhenRestart and syncRecords to act on sibling activities this app holds.
 */
package com.alipay.mobile.chatapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.ui.ChatMsgBaseActivity;
import com.alipay.mobile.chatapp.ui.ChatSettingActivity_;
import com.alipay.mobile.chatapp.ui.GroupChatMsgActivity_;
import com.alipay.mobile.chatapp.ui.GroupQrCodeActivity_;
import com.alipay.mobile.chatapp.ui.PersonalChatMsgActivity_;
import com.alipay.mobile.chatapp.ui.discussion.DiscussionChatMsgActivity_;
import com.alipay.mobile.chatapp.ui.discussion.EnterDisCheckActivity;
import com.alipay.mobile.chatapp.ui.discussion.PrivateChatMsgActivity_;
import com.alipay.mobile.chatapp.util.AppLaunchUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.GroupChatMsgDaoOp;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ChatApp extends ActivityApplication {

	private TraceLogger mLogger = LoggerFactory.getTraceLogger();
	/** 最新的参数 */
	private Bundle mParams;
	/** 选中的搜索结果项的id */
	public  String  mSearchItemId;
	
	@Override
	public String getEntryClassName() {
		return null;
	}

	@Override
	public void onCreate(Bundle extras) {
		ChatMsgBaseActivity.sessionStartTime = System.currentTimeMillis();
		mLogger.debug("SocialSdk_chatapp", "chatapp oncreate");
		ChatMsgBaseActivity.sessionStartTime = System.currentTimeMillis();

		// Kept so onStart can dispatch the same bundle; onRestart overwrites it with the new
		// extras.
		mParams = extras;
		// Warm-up on the urgent executor: builds a throwaway ChatMsgAdapter with all-null
		// arguments. Any exception is only logged at info level, so a failed warm-up never affects
		// the launch.
		ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					new ChatMsgAdapter(null, null, null, null, null);
				} catch (Exception e) {
					SocialLogger.info("chap", "ChatMsgAdapter preload");
				}				
			}
		});
	}

	@Override
	public void onStart() {
		mLogger.debug("SocialSdk_chatapp", "chatapp onStart");
		// First dispatch uses isRestart false, so the outShare path destroys this app after
		// forwarding.
		dispath(mParams, false);
	}

	@Override
	public void onStop() {
		mLogger.debug("SocialSdk_chatapp", "chatapp onStop");
	}

	@Override
	public void onDestroy(Bundle bundle) {
		mLogger.debug("SocialSdk_chatapp", "chatapp onDestroy");
		
		//将会话页面相关的缓存都清除
		synchronized (this) {
		if (gContactAccount != null) {
			gContactAccount.clear();
		}
		}
	}

	@Override
	public void onRestart(Bundle extras){
		mLogger.debug("SocialSdk_chatapp", "chatapp onRestart");
		this.mParams = extras;
		// isRestart true keeps this app alive after an outShare forward.
		dispath(extras, true);
	}

	/**
	 * 根据参数决定拉起何种页面
	 */
	private void dispath(Bundle extras, boolean isRestart) {
		// Any Throwable, including a missing bundle on the SDK path, is logged and ends with
		// destroy.
		try {
			if ("20000242".equals(getAppId())){
				mLogger.verbose("SocialSdk_chatapp", "启动空会话App");
				destroy(null);
			} else if("20000300".equals(getAppId())){
				dispatchSchemeInChatPage(extras);
			} else {
				SocialSdkLoadService loadService = SocialSdkLoadService.getService();
				if (loadService != null) {
					// A tUserType of "2" or "3" needs the group SDK when it is not loaded yet.
					// enableExtraSdk is called before the loadSdk call below.
					String  userType = extras.getString("tUserType");
					boolean needLoadGroupSdk = ("2".equals(userType) || "3".equals(userType)) && !loadService
							.sdkLoadedState(SocialSdkLoadService.GROUP_SDK_LOADED);

					if (needLoadGroupSdk) {
						// 动态加载群sdk
						loadService.enableExtraSdk();
						mLogger.error("SocialSdk_chatapp", " group sdk need load " );
					}
					// Loads when the chat or contact SDK is missing, or when the group SDK is
					// needed. Example: chat and contact loaded, tUserType "2", group SDK not
					// loaded; needLoadGroupSdk is true, so the background load runs.
					if (!(loadService.sdkLoadedState(SocialSdkLoadService.CHAT_SDK_LOADED) && 
						  loadService.sdkLoadedState(SocialSdkLoadService.CONTACT_SDK_LOADED) && 
						  !needLoadGroupSdk)) {
						// The load runs off the calling thread behind a progress dialog, and
						// startChatPage is then called from that executor thread. When everything
						// is already loaded, startChatPage runs directly on the caller's thread.
						ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
							@Override
							public void run() {
								mLogger.error("SocialSdk_chatapp", "db尚未加载, 开始加载...");
								getMicroApplicationContext().showProgressDialog(null);
								loadService.loadSdk(false, false, null);
								getMicroApplicationContext().dismissProgressDialog();
								startChatPage(extras, isRestart);
							}
						});
					} else {
						startChatPage(extras, isRestart);
					}
				} else {
					destroy(null);
				}
			}
		} catch (Throwable e) {
			mLogger.error("SocialSdk_chatapp", e);
			destroy(null);
		}
	}

	/**
	 * Posts the whole bundle on the quickreply event topic, then always destroys the app; a null
	 * bundle only destroys it.
	 */
	private void dispatchSchemeInChatPage(Bundle bundle) {
		if (bundle != null) {
			EventBusManager.getInstance().post(bundle, "com.alipay.mobile.chatapp.quickreply");
		}
		destroy(null);
	}

	/**
	 * 启动会话页面
	 * 
	 * @param extras
	 *            参数
	 */
	private void startChatPage(Bundle extras, boolean isRestart) {
		Intent intent = null;
		// A non-empty search item id suppresses FLAG_ACTIVITY_CLEAR_TOP on both chat-page paths
		// below.
		if (extras != null) {// 如果是搜索结果，且在存在指定选中结果项id，则临时缓存起来
			mSearchItemId = extras.getString("search_item_localid");
		}
		
		// Checked before the null test, so this app id works without extras. An actionType of
		// "recommendManager", matched case-insensitively, goes to the function switch page, and
		// the settings intent is then not started.
		if ("20000724".equals(getAppId())) {
			mLogger.verbose("SocialSdk_chatapp", "跳转到设置-通用页");
			intent = new Intent(getMicroApplicationContext().getApplicationContext(), ChatSettingActivity_.class);
			String actionType = "";
			if (extras != null) {
				actionType = extras.getString("actionType");
			}
			if (!TextUtils.isEmpty(actionType) && "recommendManager".equalsIgnoreCase(actionType)) {
				mLogger.verbose("SocialSdk_chatapp", "跳转到设置-通用页-功能管理页");
				AppLaunchUtil.gotoCommonFunctionSwitch();
			} else {
				getMicroApplicationContext().startActivity(this, intent);
			}
		} else if (extras == null) {
			mLogger.error("SocialSdk_chatapp", "启动会话App参数为空");
			destroy(null);
		} else if ("outShare".equals(extras
				.getString("actionType"))) {// 分享到框
			getMicroApplicationContext().startApp(null, "20000670", extras);
			if (!isRestart) {
				destroy(null);
			}
		} else if ("showQrCode".equals(extras.getString("action_type"))) {// 展示个人或群的二维码
			intent = new Intent(getMicroApplicationContext().getApplicationContext(), GroupQrCodeActivity_.class);
			intent.putExtras(extras);
			getMicroApplicationContext().startActivity(this, intent);
		} else if ("sessionList".equals(extras
				.getString("actionType"))) {// 会话列表
			getMicroApplicationContext().startApp(null, "20000252", extras);
			destroy(null);
		} else if (("session".equals(extras.getString("actionType")) ||
				    "privateMsg".equals(extras.getString("actionType")))) {
			intent = new Intent(getMicroApplicationContext().getApplicationContext(), PrivateChatMsgActivity_.class);
			intent.putExtras(extras);
			if (!TextUtils.equals("report", extras.getString("fromType")) && TextUtils.isEmpty(mSearchItemId)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}

			getMicroApplicationContext().startActivity(this, intent);
		} else {
			String tUserId = extras.getString("tUserId");
			String tType = extras.getString("tUserType");
			boolean needAnimation = extras.getBoolean("animation", false);

			// Needs at least one of tUserId, thirdNo or tChatRoomOwnerId, plus a non-empty
			// tUserType. Example: tUserId empty, thirdNo "x", tUserType "3" passes and reaches
			// EnterDisCheckActivity.
			if ((TextUtils.isEmpty(tUserId) && TextUtils.isEmpty(extras.getString("thirdNo")) && 
                    TextUtils.isEmpty(extras.getString("tChatRoomOwnerId"))) || TextUtils.isEmpty(tType)) {
				destroy(null);
				return;
			}

			// Type "1" is personal, "2" group, "3" discussion or a check page, and "5" private.
			// Any other value leaves intent null and reaches destroy at the end.
			if (tType.equals("1")) {
				mLogger.debug("SocialSdk_chatapp", "启动个人会话页");
				intent = new Intent(getMicroApplicationContext().getApplicationContext(), PersonalChatMsgActivity_.class);
			} else if (tType.equals("2")) {
				mLogger.debug("SocialSdk_chatapp", "启动群会话页");
				intent = new Intent(getMicroApplicationContext().getApplicationContext(), GroupChatMsgActivity_.class);
				// Starts the member prefetch before the activity, so the page may find accounts
				// already cached.
				initOpAndLoadAccount(tUserId);
			} else if (tType.equals("3")) {
				mLogger.verbose("SocialSdk_chatapp", "跳转到讨论组");
				// Both keys empty opens the discussion page directly. Otherwise targetAppId "back"
				// is added. Both putString calls change extras before putExtras below, so the
				// started activity sees them.
				if(TextUtils.isEmpty(extras.getString("thirdNo")) && TextUtils.isEmpty(extras.getString("tChatRoomOwnerId"))) {
					extras.putString("tUserType", "3");
    				intent = new Intent(getMicroApplicationContext().getApplicationContext(), DiscussionChatMsgActivity_.class);
				}else{
					extras.putString("targetAppId", "back");
					intent = new Intent(getMicroApplicationContext().getApplicationContext(), EnterDisCheckActivity.class);		
				}
			} else if (tType.equals("5")){
				mLogger.verbose("SocialSdk_chatapp", "跳转到私信");
				intent = new Intent(getMicroApplicationContext().getApplicationContext(), PrivateChatMsgActivity_.class);
			}

			mLogger.error("SocialSdk_Sdk", "start act " + (System.currentTimeMillis() - ChatMsgBaseActivity.sessionStartTime));

			if (intent != null) {
				if (!TextUtils.equals("report", extras.getString("fromType")) && TextUtils.isEmpty(mSearchItemId)) {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				intent.putExtras(extras);
				getMicroApplicationContext().startActivity(this, intent);
				// After the start, the current top activity gets a zoomin/zoomout transition; the
				// resources are looked up by name in a fixed package. getIdentifier yields 0 when
				// a name is not found, which means no animation for that side.
				if(needAnimation) {
				    WeakReference<Activity> activity = getMicroApplicationContext().getTopActivity();
				    if(activity != null && activity.get() != null) {
				        Activity act = activity.get();
				        act.overridePendingTransition(act.getResources().getIdentifier("zoomin", "anim", "com.eg.android.AlipayGphone"), 
				                act.getResources().getIdentifier("zoomout", "anim", "com.eg.android.AlipayGphone"));
				    }
				}
			} else {
				destroy(null);
			}
		}
	}

	/** 群成员账户, 首层key为groupId */
	private HashMap<String, HashMap<String, ContactAccount>> gContactAccount;
	
	/**
	 * Drops one group's cached members; does nothing if the cache was never created.
	 */
	public synchronized void clearCacheAccount(String groupId) {
		if (gContactAccount != null) {
			gContactAccount.remove(groupId);
		}
	}
	
	/**
	 * Creates the outer map lazily. A null result is ignored, so an earlier entry survives; a
	 * repeated groupId replaces that group's whole inner map.
	 */
	private synchronized void putAllGroupAccount(String groupId, HashMap<String, ContactAccount> accounts) {
		if (accounts != null) {
			if (gContactAccount == null) {
				gContactAccount = new HashMap<String, HashMap<String,ContactAccount>>();
			}
			gContactAccount.put(groupId, accounts);
		}
	}
	
	/**
	 * Returns null when the cache, the group entry or the account is absent; otherwise returns the
	 * entry from the last stored map for that group.
	 */
	public synchronized ContactAccount getCachedGroupContactAccount(String groupId,
			String account) {
		if (gContactAccount == null) {
			return null;
		}
		HashMap<String, ContactAccount> accounts = gContactAccount.get(groupId);
		if (accounts == null) {
			return null;
		}
		return accounts.get(account);
	}

    /**
     * 预创建群相关对象. 并提前获取群成员.
     */
    private void initOpAndLoadAccount(final String groupId) {
        // With no group id there is nothing to prefetch.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mLogger.debug("SocialSdk_chatapp", "提前创建群op" + groupId);
                UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, groupId);

                mLogger.debug("SocialSdk_chatapp", "提前获取所需群成员" + groupId);
                // Queries the group's accounts with argument 18 and stores the returned map under
                // groupId for getCachedGroupContactAccount.
                GroupChatMsgDaoOp groupDaoOp = UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, groupId);
                HashMap<String, ContactAccount> accounts = groupDaoOp.queryGroupAccount(groupId, 18);
                putAllGroupAccount(groupId, accounts);
                mLogger.debug("SocialSdk_chatapp", "获取群成员结束" + groupId);
            }
        });
    }
    
    /**
     * Finishes every active activity of this app except me. They are copied into an array first
     * and finished in a second pass, over a fixed snapshot read from getActivityAt. With one
     * activity or none, nothing happens; errors are only logged.
     */
    public void closeOtherActivityWhenRestart(Activity me) {
    	try {
    		int size = getActiveActivityCount();
    		mLogger.error("SocialSdk_chatapp", "关闭其他的activity" + size);
    		if (size > 1) {
    			Activity[] activitys = new Activity[size];
    			for (int i = 0; i < size; i++) {
    				activitys[i] = getActivityAt(i);
    			}
    			for (int i = 0; i < size; i++) {
    				Activity activity = activitys[i];
    				mLogger.error("SocialSdk_chatapp", "遍历到activity" + activity);
        			if (activity != null && me != activity) {
        				mLogger.error("SocialSdk_chatapp", "关闭activity" + activity);
        				activity.finish();
        			}
    			}
    		}
    	} catch (Exception e) {
    		mLogger.error("SocialSdk_chatapp", e);
    	}
    }

    /**
     * Finds other activities whose runtime class is exactly me's class, so subclasses do not
     * match, and calls syncRecords on those that are ChatMsgBaseActivity. Returns true if at least
     * one synced. Example: two PersonalChatMsgActivity_ instances, me being one, makes the other
     * sync and returns true. An exception after a sync still returns true.
     */
    public boolean syncRecords(Activity me) {
        boolean isSync = false;
        try {
            int size = getActiveActivityCount();
            mLogger.error("SocialSdk_chatapp", "寻找相同的会话页并同步数据 activity" + size);
            if (size > 1) {
                Activity[] activitys = new Activity[size];
                for (int i = 0; i < size; i++) {
                    activitys[i] = getActivityAt(i);
                }
                for (int i = 0; i < size; i++) {
                    Activity activity = activitys[i];
                    mLogger.error("SocialSdk_chatapp", "遍历到activity" + activity);
                    if (activity != null && me != activity && me.getClass() == activity.getClass()) {
                        if (activity instanceof ChatMsgBaseActivity) {
                            ((ChatMsgBaseActivity) activity).syncRecords();
                            isSync = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            mLogger.error("SocialSdk_chatapp", e);
        }
        return isSync;
    }
}
