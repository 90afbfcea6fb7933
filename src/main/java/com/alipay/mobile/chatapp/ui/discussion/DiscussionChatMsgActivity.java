package com.alipay.mobile.chatapp.ui.discussion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.ui.ChatMsgBaseActivity;
import com.alipay.mobile.chatapp.ui.view.APRelativeVisbilityLayout;
import com.alipay.mobile.chatapp.util.ChatHelperUtil;
import com.alipay.mobile.chatapp.util.ChatMsgSpManager;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.framework.service.ext.contact.ProfileSimplePickerCallbackOp;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.legotoolkit.rtsharelocation.model.LocationUserInfo;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialchatsdk.chat.processer.ChatMessageProcesser;
import com.alipay.mobile.socialchatsdk.chat.util.SecurityReportHelper;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.widget.FlowLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.DiscussionChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.LbsInfoUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GameMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MultiMediaMessageInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionRecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.DiscussionInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupAnnounceDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.DiscussionInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobilechat.biz.group.rpc.DisGroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.pb.DelReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.ExitReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.TagReq;
import com.alipay.mobilechat.biz.group.rpc.response.pb.CommonResult;
import com.alipay.mobilechat.biz.outservice.rpc.api.ChatMessageQueryRpcService;
import com.alipay.mobilechat.biz.outservice.rpc.pb.ChatMessage;
import com.alipay.mobilechat.biz.outservice.rpc.pb.PullSessionChatReq;
import com.alipay.mobilechat.biz.outservice.rpc.pb.PullSessionChatResult;
import com.alipay.mobilechat.biz.outservice.rpc.response.BaseRpcResponse;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;

@EActivity(resName = "activity_chat_msg")
public class DiscussionChatMsgActivity extends ChatMsgBaseActivity implements NextOperationCallback {
    /**
     * Every method here and in the inner classes first passes its arguments to PatchProxy.proxy
     * with this redirect; when the returned result reports isSupported, the method returns at
     * once, with proxyResult.result as its value where it has one, and its own body does not run.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Inflated lazily by the first showDiscussionTip call that has a non-empty tip; after that the
     * inflated view is kept in tipView.
     */
    @ViewById(resName = "discussion_tip_stub")
    public ViewStub tipStub;
	DiscussionInfo discussionInfo;
    /**
     * Obtained lazily by getMsgDaoOp and keyed by chatId, so it is only valid once chatId is set.
     */
    private DiscussionChatMsgDaoOp msgDaoOp;
    /**
     * Filled lazily by getDiscussionAccountDaoOp, and also directly by loadChatMsgData on its
     * first page load.
     */
    private DiscussionAccountDaoOp accountDaoOp;
	/**
	 * Package-visible and filled lazily by getInfoDaoOp; deleteMemberByRpc reads the field
	 * directly instead of calling the getter.
	 */
	DiscussionInfoDaoOp infoDaoOp;
	/**
	 * The observer instances are kept in fields so that unRegisterFromMessageCenterByType can
	 * unregister exactly the objects registered earlier.
	 */
	private DiscussionMsgDataObserver msgObserver;//观察消息变化
	private DiscussionInfoObserver infoObserver;
	private DiscussionAccountObserver accountObserver;
	private DiscussionTipObserver tipObserver;
	/**
	 * atStartIndex and atEndIndex hold the span of a mention to delete. beforeTextChanged sets
	 * them when the user deletes a U+2005 separator, and afterTextChanged consumes them. A value
	 * of -1 means nothing is pending.
	 */
	private int atStartIndex = -1;
	private int atEndIndex = -1;
	/** 删除成员的rpc线程池 **/
	private ExecutorService executor;
	/**
	 * Built in onCreate by showTagsSelectDialog but not shown there; onResume shows it, at most
	 * once per activity instance because of dialogShown.
	 */
	Dialog tagsDialog;
	/** 标签选择对话框只弹1次 **/
	private boolean dialogShown;
	/** 为true时不显示公告栏 **/
	boolean resendPending;

	/** 长按头像后的锁定，1.5秒后解除 **/
	private final LongClickLockRunnable longClickLockRunnable = new LongClickLockRunnable();

	/** 刷新讨论组信息的线程 **/
	private HandlerThread refreshThread;
	/** 刷新线程的handler，处理discussioninfo的刷新 **/
	private DiscussionInfoRefreshHandler refreshHandler;
	/** 上一次显示的discussiontip的version **/
	private long lastTipVersion = 0L;

	/*************************************TIP**************************************/
	/** 讨论组tip标识view，默认隐藏 **/
	private View tipView;
	/** tip显示的图片 **/
	private ImageView tipImage;
	/** tip 退出的按钮**/
	private AUIconView tipQuitIcon;
	/** tip显示的文字 **/
	private TextView tipText;
	/**
	 * Set to GONE when the tip has no description, otherwise shows discussionInfo.tipDesc under
	 * the tip title.
	 */
	private TextView tipDescText;
	/** 等待显示的tip标识状态 **/
	private boolean tipPendingShow = false;
	/**
	 * Set by initChatTarget when the user had already left with quitReason "del" or "exit"; in
	 * that case the re-enter check is opened directly, so updateBaseInfo skips its "del" and
	 * "exit" dialogs.
	 */
	private boolean quitHandled = false;
	/**
	 * Keeps updateBaseInfo, which runs on every info refresh, from stacking another quit dialog
	 * while one is already up. Only the re-enter button of the "delT" dialog resets it.
	 */
	private boolean quitDialogShown = false;
	/** 成员userId到account的缓存 **/
	private HashMap<String, ContactAccount> accountCache = new HashMap<>();

	/**
	 * Handler bound to refreshThread's looper, so the database reads behind each message run off
	 * the UI thread. It holds the activity through a WeakReference, so queued messages do not keep
	 * a destroyed activity alive. 105 reloads info and updates the UI, 106 reloads info without
	 * touching the list or buttons, and 107 clears the stored tip.
	 */
	public static class DiscussionInfoRefreshHandler extends Handler {
        public static ChangeQuickRedirect patchRedirect;
		private WeakReference<DiscussionChatMsgActivity> activityRef;

		public DiscussionInfoRefreshHandler(Looper looper, DiscussionChatMsgActivity activity) {
			super(looper);
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "handleMessage(android.os.Message)", new Class[]{Message.class}, void.class).isSupported) {
                return;
            }

			if (activityRef == null) {
				return;
			}

			// get() returns null once the activity has been garbage-collected; the message is then
			// dropped.
			DiscussionChatMsgActivity cacheActivity = activityRef.get();

			if (cacheActivity == null) {
				return;
			}

			// A finishing activity gets no further database work or UI updates from late refresh
			// messages.
			if (cacheActivity.isFinishing()) {
				LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp",cacheActivity.chatId+"discussioninfo refresh no need 2 run");
				return;
			}

			switch (msg.what) {
				case 105:
					cacheActivity.refreshGroupInfoByDb(false);
					break;
				case 106:
					cacheActivity.refreshGroupInfoByDb(true);
					break;
                case 107:
                    // Sent by the tip's close icon after the view is already hidden, so the
                    // database write happens here on the refresh thread and not on the UI thread.
                    cacheActivity.getInfoDaoOp().clearDiscussionTip(cacheActivity.discussionInfo);
                    break;
                default:
                    break;
			}
		}
	}

	/** 长按头像的锁定到时后解除 **/
	private class LongClickLockRunnable implements Runnable {
        public static ChangeQuickRedirect patchRedirect;

		/**
		 * Posted 1500 ms after an avatar long click; it clears the keyboardHidden flag that
		 * onAvatarLongClick set to true.
		 */
		@Override
		public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class).isSupported) {
                return;
            }

			keyboardHidden = false;
		}
	}

	/**
	 * 发送刷新discussioninfo的消息到handlerthread
	 */
	private void sendRefreshDiscussionMsg() {
        // Used by the observers when a change notice carries nothing usable: it makes sure the
        // refresh thread exists and queues code 105, a full reload from the database followed by
        // the UI updates.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "sendRefreshDiscussionMsg()", new Class[0], void.class).isSupported) {
            return;
        }
		// The thread setup can fail and leave refreshHandler null (the error is only logged),
		// which is why the handler is checked before sending.
		checkDiscussionHandleThread();
		if (refreshHandler != null) {
			refreshHandler.sendEmptyMessage(105);
		}
	}

    /**
     * 返回人的相关信息
     * @param gro
     * @return
     */
	private ContactAccount getAliAccountById(GroupChatMsgObj gro) {
        // Resolves the account to show for one message. For side 1 it looks up the cache by the
        // current user's id, falls back to contactAccount, and writes the result back into
        // contactAccount. For other messages it uses senderId. A miss gives a new ContactAccount
        // holding only the userId; for example, senderId "u2" with no cache entry returns an
        // account whose userId is "u2", and an error is logged.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gro}, this, patchRedirect, false, "getAliAccountById(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj)", new Class[]{GroupChatMsgObj.class}, ContactAccount.class);
        if (proxyResult.isSupported) {
            return (ContactAccount) proxyResult.result;
        }

        ContactAccount contactAccount = null;
        if (gro.side == 1) {
            contactAccount = accountCache.get(this.contactAccount.userId);
            if (contactAccount == null) {
                contactAccount = this.contactAccount;
            }
            // Writing back means contactAccount follows the cached member profile of the current
            // user, once one exists.
            this.contactAccount = contactAccount;
        } else if (!TextUtils.isEmpty(gro.senderId)) {
            contactAccount = accountCache.get(gro.senderId);
        }

        // Own messages cannot reach here while contactAccount is set, so the placeholder path
        // mainly covers senders who are missing from the cache.
        if (contactAccount == null) {
            traceLogger.error("SocialSdk_chatapp", "DiscussionAccount getAliAccountBy id :" + gro.senderId +
                    "; 但是没有查询到数据，本地new的account，只有userId");
            contactAccount = new ContactAccount();
            contactAccount.userId = gro.senderId;
        }
        return contactAccount;
    }

    /**
     * 真正的异步刷新
     * @param refreshHistoryData
     */
    private void refreshGroupInfoByDb(boolean refreshHistoryData) {
        // Runs on the refresh thread for codes 105 and 106. It loads the info together with its
        // member accounts and puts every member into accountCache. Entries are only added or
        // overwritten, never removed, so messages from members who have left still resolve to
        // their last known profile.
        if (PatchProxy.proxy(new Object[]{new Byte(refreshHistoryData ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "refreshGroupInfoByDb(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }

        // A missing row makes buildEmptyGroupInfo create a placeholder holding only chatId, so the
        // field reads below do not hit null.
        DiscussionInfo cacheInfo = getInfoDaoOp().getDiscussionInfoWithAccount(null, chatId, false);
        traceLogger.debug("SocialSdk_chatapp", "讨论组 " + chatId + "刷新讨论组信息" + refreshHistoryData);
        if (cacheInfo == null) {
            buildEmptyGroupInfo();
        } else {
            discussionInfo = cacheInfo;
        }

        updateGroupAnnounceFlag(discussionInfo.groupMsg);

        ArrayList<ContactAccount> accounts = new ArrayList<>();
        conversionToContactAccountList(discussionInfo.memberAccounts, accounts);

        updateAllAliaccount(accounts);

        // 如果是刷新历史数据，那么到这里就结束了
        if (!refreshHistoryData) {
            // Only code 105 reaches these UI updates. refreshChatList and setGenericBtn are
            // @UiThread, so they are re-posted to the main thread.
            updateBaseInfoInUi();
            refreshChatList();
            setGenericBtn();
        }

        //当前用户已退出讨论组，清空退出提示的展示状态
        if (discussionInfo.isCurrentUserQuit) {
            // Once the user has left, the back-press warning flag is removed, so the warning in
            // onBackPressed can show again if the user joins this discussion later.
            clearHasShownQuitWarning();
        }
    }

    /**
     * 刷新单个用户的缓存以及列表
     * @param account
     */
	void refreshAliaccountAndRefreshList(DiscussionAccount account) {
        // Applies one changed member account. It is called with observer data or with the result
        // of the database read in refreshChatAccountByDb. If the account belongs to the current
        // user, contactAccount is replaced. If the account is found in memberAccounts, it is
        // swapped in at the same index to keep member order and accountCache is updated. The chat
        // list is redrawn whenever the member list exists, even when the account was not found.
        if (PatchProxy.proxy(new Object[]{account}, this, patchRedirect, false, "refreshAliaccountAndRefreshList(com.alipay.mobile.framework.service.ext.contact.DiscussionAccount)", new Class[]{DiscussionAccount.class}, void.class).isSupported) {
            return;
        }

        if (account == null) {
            traceLogger.error("SocialSdk_chatapp", "讨论组 " + chatId + " 通知更新，却无数据");
        } else {
            if (contactAccount.userId.equals(account.userId)) {
                contactAccount = account.conversionToContactAccount();
            }

            if (discussionInfo != null && discussionInfo.memberAccounts != null) {
                // indexOf relies on DiscussionAccount.equals to locate the stored copy of this
                // member.
                int index = discussionInfo.memberAccounts.indexOf(account);
                if (index != -1) {
                    // refresh数据源
                    discussionInfo.memberAccounts.remove(index);
                    discussionInfo.memberAccounts.add(index, account);

                    // 找到当前的account新的数据，刷新缓存
                    accountCache.put(account.userId, account.conversionToContactAccount());
                }

                // 刷新列表
                refreshChatList();
            }
            setGenericBtn();
        }
    }

    /**
     * Stores a pulled history batch. Senders missing from groupMemberIds get a DiscussionAccount
     * built from the sender fields each message carries, so their messages can still show a name
     * and avatar. The messages themselves then go to ChatMessageProcesser, created for the
     * logged-in user id, together with the discussion's display name.
     */
    private void saveHistoryMsgAndMebInfo(List<ChatMessage> chatMessages, DiscussionInfo discussionInfo) {
        if (PatchProxy.proxy(new Object[]{chatMessages, discussionInfo}, this, patchRedirect, false, "saveHistoryMsgAndMebInfo(java.util.List,com.alipay.mobile.socialcommonsdk.bizdata.group.model.DiscussionInfo)", new Class[]{List.class, DiscussionInfo.class}, void.class).isSupported) {
            return;
        }

        List<DiscussionAccount> memberList = new ArrayList<DiscussionAccount>();
        for (ChatMessage chatMessage : chatMessages) {
            if (!discussionInfo.groupMemberIds.contains(chatMessage.fromUId)) {
                //发送者不在讨论组成员中，补全其信息
                DiscussionAccount discussionAccount = new DiscussionAccount();
                discussionAccount.userId = chatMessage.fromUId;
                discussionAccount.account = chatMessage.fromLoginId;
                discussionAccount.discussionId = chatId;
                discussionAccount.discussion_user_Id = DiscussionAccount.getMergeId(chatId, discussionAccount.userId);
                discussionAccount.displayName = chatMessage.nickName;
                discussionAccount.headImageUrl = chatMessage.headImg;
                memberList.add(discussionAccount);
            }
        }

        // The account table is written only when at least one non-member sender was found.
        if (!memberList.isEmpty()) {
            DiscussionAccountDaoOp accountDaoOp = UserIndependentCache.getCacheObj(DiscussionAccountDaoOp.class);
            accountDaoOp.refreshDataSource(memberList, chatId);
            traceLogger.debug("SocialSdk_Sdk", "保存不存储讨论组中的成员信息 size = " + memberList.size());
        }

        ChatMessageProcesser processer = new ChatMessageProcesser(BaseHelperUtil.obtainUserId());
        processer.processHistoryMessages(chatMessages, discussionInfo.getDisplayName());
    }

	/**
	 * The key joins the current user id and chatId with an underscore, for example "u1_g9", in
	 * preference store 2. hasShownQuitWarning and setHasShownQuitWarning use the same key.
	 */
	private void clearHasShownQuitWarning() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "clearHasShownQuitWarning()", new Class[0], void.class).isSupported) {
            return;
        }

		SocialPreferenceManager.remove(2, contactAccount.getUserId() + "_" + chatId);
	}
	
	/**
	 * Cached after the first call because the DAO is obtained per chatId.
	 */
	private DiscussionChatMsgDaoOp getMsgDaoOp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getMsgDaoOp()", new Class[0], DiscussionChatMsgDaoOp.class);
        if (proxyResult.isSupported) {
            return (DiscussionChatMsgDaoOp) proxyResult.result;
        }

		if (null == msgDaoOp) {
			msgDaoOp = UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, chatId);
		}
		return msgDaoOp;
	}

	/**
	 * Lazily obtained and then reused.
	 */
	private DiscussionInfoDaoOp getInfoDaoOp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getInfoDaoOp()", new Class[0], DiscussionInfoDaoOp.class);
        if (proxyResult.isSupported) {
            return (DiscussionInfoDaoOp) proxyResult.result;
        }

		if (infoDaoOp == null) {
			infoDaoOp = UserIndependentCache.getCacheObj(DiscussionInfoDaoOp.class);
		}
		return infoDaoOp;
	}

	/**
	 * Lazily obtained and then reused; loadChatMsgData may already have filled the field.
	 */
	private DiscussionAccountDaoOp getDiscussionAccountDaoOp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getDiscussionAccountDaoOp()", new Class[0], DiscussionAccountDaoOp.class);
        if (proxyResult.isSupported) {
            return (DiscussionAccountDaoOp) proxyResult.result;
        }

		if (accountDaoOp == null) {
			accountDaoOp = UserIndependentCache.getCacheObj(DiscussionAccountDaoOp.class);
		}
		return accountDaoOp;
	}

	/**
	 * Starts a new "groupInfoRefresh" HandlerThread when none exists or the previous one has
	 * ended, for example after onDestroy called quit. The handler is created only once.
	 * HandlerThread.getLooper blocks until the new thread's looper is ready. Failures are logged
	 * and leave refreshHandler null, which every caller checks.
	 */
	private void checkDiscussionHandleThread() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "checkDiscussionHandleThread()", new Class[0], void.class).isSupported) {
            return;
        }

		try {
			if (refreshThread == null || !refreshThread.isAlive()) {
				refreshThread = new HandlerThread("groupInfoRefresh");
				refreshThread.start();
			}
			if (refreshHandler == null) {
				refreshHandler = new DiscussionInfoRefreshHandler(refreshThread.getLooper(), this);
			}
		} catch (Exception e) {
			traceLogger.error("SocialSdk_chatapp", e);
		}
	}

    /**
     * 创建空的discussioninfo实体
     */
    private void buildEmptyGroupInfo() {
        // The placeholder carries only groupId = chatId; all other fields keep their defaults, so
        // member lists stay null and the quit flag stays false.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "buildEmptyGroupInfo()", new Class[0], void.class).isSupported) {
            return;
        }

        traceLogger.debug("SocialSdk_chatapp", chatId + "创建空的讨论组基本信息");
        discussionInfo = new DiscussionInfo();
        discussionInfo.groupId = chatId;
    }

    /**
     * The session is marked read on the shared urgent executor, so the database write does not
     * block the caller.
     */
    @Override
    public final void markReadForThisId() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "markReadForThisId()", new Class[0], void.class).isSupported) {
            return;
        }

        ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class).isSupported) {
                    return;
                }

                getSessionDaoOp().markSessionRead(getSessionId());
            }
        });
    }

    /**
     * The DAO update runs on the calling thread.
     */
    @Override
    public final void markEggReadIndb() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "markEggReadIndb()", new Class[0], void.class).isSupported) {
            return;
        }

        getMsgDaoOp().updateEggReaded();
    }

    /**
     * Builds share metadata from the current info. The member count falls back to 0 while
     * memberAccounts is not loaded.
     */
    @Override
    public final ShareTarget getShareTarget() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getShareTarget()", new Class[0], ShareTarget.class);
        if (proxyResult.isSupported) {
            return (ShareTarget) proxyResult.result;
        }

        ShareTarget shareTarget = new ShareTarget();
        shareTarget.setTargetType(2);
        shareTarget.setMemberCount(discussionInfo.memberAccounts != null ? discussionInfo.memberAccounts.size() : 0);
        shareTarget.setTargetName(discussionInfo.getDisplayName());
        shareTarget.setTargetLogo(discussionInfo.groupImg);
        return shareTarget;
    }

    /**
     * Reports only the quit flag, and false before the info is loaded; this class has no
     * do-not-disturb check.
     */
    @Override
    public final boolean isNotDisturbOrQuit() {
        return discussionInfo != null ? discussionInfo.isCurrentUserQuit : false;
    }

    /**
     * Registers for changes to this chat's message table URI. dealMsgDataChange later reads an
     * operation code from the fourth path segment of the notified URI.
     */
    @Override
    public final void registerMsgLoadInMessageCenter() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "registerMsgLoadInMessageCenter()", new Class[0], void.class).isSupported) {
            return;
        }

        String msgUri = "content://discussionchatdb/discussion_chat_" + chatId;
        msgObserver = new DiscussionMsgDataObserver();
        dataSetNotificationService.registerContentObserver(Uri.parse(msgUri), true, msgObserver);
    }

    @Override
    public final void registerInMessageCenterByType() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "registerInMessageCenterByType()", new Class[0], void.class).isSupported) {
            return;
        }

        // The account and tip URIs end in chatId. DiscussionAccountObserver reads a userId from
        // the third path segment, for example discussion_account/g9/u5 gives "u5", and
        // DiscussionInfoObserver compares the second segment with chatId.
        String infoUri = "content://discussioncontactdb/discussion_info/" + chatId;
        String accountUri = "content://discussioncontactdb/discussion_account/" + chatId;
        String tipUri = "content://discussioncontactdb/discussion_tip/" + chatId;
        infoObserver = new DiscussionInfoObserver();
        accountObserver = new DiscussionAccountObserver();
        tipObserver = new DiscussionTipObserver();
        dataSetNotificationService.registerContentObserver(Uri.parse(infoUri), true, infoObserver);
        dataSetNotificationService.registerContentObserver(Uri.parse(accountUri), true, accountObserver);
        dataSetNotificationService.registerContentObserver(Uri.parse(tipUri), true, tipObserver);
    }

    /**
     * exit calls this before deleting local data, so the notifications raised by those deletions
     * no longer reach this screen.
     */
    @Override
    public final void unRegisterFromMessageCenterByType() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "unRegisterFromMessageCenterByType()", new Class[0], void.class).isSupported) {
            return;
        }

        if (dataSetNotificationService != null) {
            dataSetNotificationService.unregisterContentObserver(msgObserver);
            dataSetNotificationService.unregisterContentObserver(infoObserver);
            dataSetNotificationService.unregisterContentObserver(accountObserver);
            dataSetNotificationService.unregisterContentObserver(tipObserver);
        }
    }

    /**
     * Same quit flag as isNotDisturbOrQuit; false until discussionInfo is loaded.
     */
    @Override
    public final boolean isUserQuit() {
        return discussionInfo != null ? discussionInfo.isCurrentUserQuit : false;
    }

    /**
     * Reads only the in-memory cache. An empty id or a cache miss gives null; there is no database
     * fallback.
     */
    @Override
    public final ContactAccount getXyAccount(String userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, patchRedirect, false, "getXyAccount(java.lang.String)", new Class[]{String.class}, ContactAccount.class);
        if (proxyResult.isSupported) {
            return (ContactAccount) proxyResult.result;
        }

        return !TextUtils.isEmpty(userId) && accountCache.get(userId) != null ? accountCache.get(userId) : null;
    }

    @Override
    public final String completeSchemaParams(App app, String schema) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{app, schema}, this, patchRedirect, false, "completeSchemaParams(com.alipay.mobile.framework.service.ext.openplatform.app.App,java.lang.String)", new Class[]{App.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        if (TextUtils.isEmpty(schema)) {
            return null;
        }

        // A null app gives an empty appId, so neither app-specific parameter is added and the
        // tiny-app rewrite is skipped.
        String appId = app != null ? app.getAppId() : "";
        StringBuilder sb = new StringBuilder(schema);
        sb.append("&groupId=" + chatId).append("&chatUserType=" + chatType)
                .append("&memberCount=" + (discussionInfo.memberAccounts != null ? discussionInfo.memberAccounts.size() : 0))
                .append("&groupName=" + Uri.encode(TextUtils.isEmpty(discussionInfo.groupName) ? "" : discussionInfo.groupName))
                .append("&groupLogo=" + Uri.encode(TextUtils.isEmpty(discussionInfo.groupImg) ? "" : discussionInfo.groupImg))
                .append("&skipAuth=true");
        if ("20000238".equals(appId)) {
            sb.append("&appClearTop=false");
        }
        if ("20000818".equals(appId)) {
            sb.append("&bizType=2");
        }
        String completed = sb.toString();
        // For small programs the parameters are also packed into the single "query" parameter by
        // completeSchemaParamsForTinyApp.
        if (app != null && app.isSmallProgram()) {
            completed = completeSchemaParamsForTinyApp(completed);
        }
        return completed;
    }

    /**
     * Builds location-share entries only for ids present in accountCache, so the result can be
     * shorter than userIds. Each entry's point is looked up in points by the account's userId.
     */
    @Override
    public final ArrayList<LocationUserInfo> getLBSShareUsers(List<String> userIds, HashMap<String, LatLonPoint> points) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userIds, points}, this, patchRedirect, false, "getLBSShareUsers(java.util.List,java.util.HashMap)", new Class[]{List.class, HashMap.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList<LocationUserInfo>) proxyResult.result;
        }

        ArrayList<LocationUserInfo> users = new ArrayList<>(userIds.size());
        for (String userId : userIds) {
            LocationUserInfo userInfo = new LocationUserInfo();
            ContactAccount account = accountCache.get(userId);
            if (account != null) {
                userInfo.setId(userId);
                userInfo.setName(account.getDisplayName());
                userInfo.setIcon(account.headImageUrl);
                userInfo.setPoint(points.get(account.userId));
                users.add(userInfo);
            }
        }
        return users;
    }

    /**
     * Inserts "@" + nickname + U+2005 at the cursor. getAtUsers splits on that separator, and the
     * watcher deletes a whole mention when it is erased. The inserted text is longer than a single
     * "@", so onTextChanged does not open the member picker. keyboardHidden stays true until the
     * lock runnable resets it.
     */
    @Override
    public final void onAvatarLongClick(ContactAccount account) {
        if (PatchProxy.proxy(new Object[]{account}, this, patchRedirect, false, "onAvatarLongClick(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, void.class).isSupported) {
            return;
        }

        keyboardHidden = true;
        if (account != null) {
            traceLogger.debug("SocialSdk_chatapp", chatId + " onAvatarLongClick userid:" + account.userId);
            String at = "@" + account.getDisplayNickName() + "\u2005";
            traceLogger.debug("SocialSdk_chatapp", chatId + " 选择了用户：" + at);
            int selectionStart = chatEditText.getSelectionStart();
            chatEditText.getText().insert(selectionStart, at);
            if (bottomViewHelper.chatBottomStage == 4) {
                switchState(1);
            }
            change2TextStageAndOpenKeyBoard();
        }
        // Removing before posting restarts the 1500 ms timer on repeated long clicks instead of
        // letting an earlier runnable clear the flag too soon.
        uiHandler.removeCallbacks(longClickLockRunnable);
        uiHandler.postDelayed(longClickLockRunnable, 1500L);
    }

    @Override
    public final void onAvatarClick(final ContactAccount account, boolean longClick) {
        if (PatchProxy.proxy(new Object[]{account, new Byte(longClick ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "onAvatarClick(com.alipay.mobile.framework.service.ext.contact.ContactAccount,boolean)", new Class[]{ContactAccount.class, boolean.class}, void.class).isSupported) {
            return;
        }
        if (account == null) {
            return;
        }

        // When the member id list is known and lacks this user, only an alert is shown. A null
        // list skips the check and opens the profile.
        List<String> groupMemberIds = discussionInfo.groupMemberIds;
        if (groupMemberIds != null && !groupMemberIds.contains(account.userId)) {
            // 该用户已不在讨论组中
            alert(null, getString(R.string.members_user_out), getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }, null, null);
            return;
        }

        // Prefers the cached member profile, so the profile shows the latest fetched data rather
        // than the possibly older account attached to the message.
        ContactAccount profileAccount = accountCache.get(account.userId);
        if (profileAccount == null) {
            profileAccount = account;
        }
        // delRoles is copied into an ArrayList because Bundle.putStringArrayList needs that type;
        // a null source gives an empty list.
        ArrayList<String> delRoles = new ArrayList<>();
        if (discussionInfo.delRoles != null) {
            delRoles.addAll(discussionInfo.delRoles);
        }
        final String sayButtonText = getString(R.string.discussion_simple_view_button_say);
        String messagesButtonText = getString(R.string.discussion_simple_view_button_messages);
        Bundle extras = new Bundle();
        extras.putString("userId", profileAccount.userId);
        extras.putString("loginId", profileAccount.account);
        extras.putString("source", "by_talk_group");
        extras.putString("bizId", chatId);
        extras.putString("opType", "discussion");
        extras.putString("left_button_text", getString(R.string.pl_report));
        extras.putStringArrayList("del_role", delRoles);
        extras.putString("right_no_friend_button", sayButtonText);
        extras.putString("right_friend_button", messagesButtonText);
        // Captured as finals for the callback, which runs after the profile card reports a button
        // press.
        final String targetUserId = account.userId;
        final String targetLoginId = account.account;
        ProfileSimplePickerCallbackOp callbackOp = new ProfileSimplePickerCallbackOp() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onProfileSimpleClick(int type, String buttonText) {
                if (PatchProxy.proxy(new Object[]{new Integer(type), buttonText}, this, patchRedirect, false, "onProfileSimpleClick(int,java.lang.String)", new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }

                // The callback type chooses the action: 0 files a report for this discussion and
                // user, 1 opens a private chat, and 5 asks to remove the member.
                switch (type) {
                    case 0:
                        // 举报
                        new SecurityReportHelper(DiscussionChatMsgActivity.this).getSecurityReportToken(discussionInfo.groupId, "3", "",
                                discussionInfo.groupId, targetUserId, "SNSChatroom", "complain_SNSChatroom");
                        break;
                    case 1: {
                        Bundle chatExtras = new Bundle();
                        chatExtras.putString("tUserId", targetUserId);
                        // The pressed button's text tells which case applies. The "say" text,
                        // offered to non-friends, sends extra user type, biz type and template
                        // data naming this discussion; the other text opens an ordinary chat.
                        if (TextUtils.equals(sayButtonText, buttonText)) {
                            chatExtras.putString("tUserType", "5");
                            chatExtras.putString("tLoginId", targetLoginId);
                            chatExtras.putString("tBizType", "SOCIAL_ROOM");
                            chatExtras.putString("tToType", "5");
                            JSONObject infoArea = new JSONObject();
                            infoArea.put("logo", discussionInfo.groupImg);
                            JSONObject templateData = new JSONObject();
                            templateData.put("infoArea", infoArea);
                            templateData.put("title", getString(R.string.private_msg_tips_from_discussion, discussionInfo.getDisplayName()));
                            chatExtras.putString("tTemplateData", templateData.toJSONString());
                            chatExtras.putString("appClearTop", "false");
                        } else {
                            chatExtras.putString("tUserType", "1");
                        }
                        AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000167", chatExtras);
                        break;
                    }
                    // Removal is offered only while the current user is still in the discussion,
                    // and it runs after a confirmation dialog through deleteMember.
                    case 5:
                        // 移除成员
                        if (account != null && !discussionInfo.isCurrentUserQuit) {
                            LogAgentUtil.logSimpleProfileKickClick();
                            alert("", String.format(getResources().getString(R.string.discussion_members_delete_title), account.displayName),
                                    getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                        public static ChangeQuickRedirect patchRedirect;

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, int.class}, void.class).isSupported) {
                                                return;
                                            }

                                            deleteMember(DiscussionAccount.converToDiscussionAccount(account, discussionInfo.groupId));
                                        }
                                    }, getResources().getString(R.string.cancel), null, Boolean.valueOf(true));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // The keyboard is hidden before the profile card opens over the chat.
        KeyBoardUtil.hideKeyBoard(this, chatEditText);
        contactService.openProfileSimple(this, extras, callbackOp, null);
    }

    /**
     * Result code 100 counts as a successful recall. The media item is dropped, the stored message
     * is rewritten as recalled, and the session's last-message state is updated. The first success
     * per device shows a notice, using the server memo when one is given, and stores
     * isFirstRevertSucceed=false so later successes stay silent. A failure response shows its
     * memo; a null response shows a toast.
     */
    @Override
    public final void handleRevertResult(BaseRpcResponse response, ChatMsgWrapperItem item) {
        if (PatchProxy.proxy(new Object[]{response, item}, this, patchRedirect, false, "handleRevertResult(com.alipay.mobilechat.biz.outservice.rpc.response.BaseRpcResponse,com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{BaseRpcResponse.class, ChatMsgWrapperItem.class}, void.class).isSupported) {
            return;
        }

        dismissProgressDialog();
        if (response != null && response.resultStatus == 100) {
            onMediaMessageRemoved(item);
            GroupChatMsgObj msgObj = new GroupChatMsgObj();
            msgActivityHelper.fillRevertChatMsgObj(msgObj, item);
            getMsgDaoOp().updateSingleMessage(msgObj, true);
            getSessionDaoOp().updateRecentForSendOrDelete(chatId, "3", null);
            SharedPreferences sharedPreferences = getSharedPreferences("revertMessage", 0);
            // 第一次撤回成功时提示
            if (sharedPreferences.getBoolean("isFirstRevertSucceed", true)) {
                alert(null, TextUtils.isEmpty(response.memo) ? getString(R.string.first_time_revert_tips) : response.memo,
                        getString(R.string.confirm), null, null, null);
                sharedPreferences.edit().putBoolean("isFirstRevertSucceed", false).commit();
            }
        } else if (response != null) {
            alert(null, response.memo, getString(R.string.confirm), null, null, null);
        } else {
            toast(getString(R.string.drawback_fail), 0);
        }
    }

    /**
     * Persists the voice status, together with the item's record, through the message DAO.
     */
    @Override
    public void updateVoiceMessage(String clientMsgId, int status, ChatMsgWrapperItem item) {
        if (PatchProxy.proxy(new Object[]{clientMsgId, new Integer(status), item}, this, patchRedirect, false, "updateVoiceMessage(java.lang.String,int,com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{String.class, int.class, ChatMsgWrapperItem.class}, void.class).isSupported) {
            return;
        }

        getMsgDaoOp().updateVoiceStatus(clientMsgId, status, item.record);
    }

    /**
     * Rebuilds appList from apps. An app whose stage extra has no bizType is kept; one with a
     * bizType is kept only when it equals pendingText, which initChatTarget sets to the
     * discussion's bizType. For example, app bizType "A" in a discussion with bizType "B" is
     * dropped. An exception is logged and leaves appList with what was added so far.
     */
    @Override
    public final void filterAppStage(List<App> apps) {
        if (PatchProxy.proxy(new Object[]{apps}, this, patchRedirect, false, "filterAppStage(java.util.List)", new Class[]{List.class}, void.class).isSupported) {
            return;
        }

        try {
            appList = new ArrayList<>();
            if (apps != null) {
                for (App app : apps) {
                    Map<String, String> extra = app.getExtra(getChatStageSubCode(chatType));
                    String bizType = null;
                    if (extra != null) {
                        bizType = extra.get("bizType");
                    }
                    if (TextUtils.isEmpty(bizType)) {
                        appList.add(app);
                        continue;
                    }
                    if (bizType.equals(pendingText)) {
                        appList.add(app);
                    }
                }
            }
        } catch (Exception e) {
            traceLogger.error("SocialSdk_chatapp", e);
        }
    }

    /**
     * Appends to the caller's list without clearing it. The loop walks a copy of the source, so it
     * never iterates the live member list that refreshes on other threads replace. Null entries
     * are skipped.
     */
    public final void conversionToContactAccountList(List<DiscussionAccount> discussionAccounts, List<ContactAccount> contactAccounts) {
        if (PatchProxy.proxy(new Object[]{discussionAccounts, contactAccounts}, this, patchRedirect, false, "conversionToContactAccountList(java.util.List,java.util.List)", new Class[]{List.class, List.class}, void.class).isSupported) {
            return;
        }

        if (discussionAccounts != null && !discussionAccounts.isEmpty()) {
            for (DiscussionAccount account : new ArrayList<>(discussionAccounts)) {
                if (account != null) {
                    contactAccounts.add(account.conversionToContactAccount());
                }
            }
        }
    }

    /**
     * Runs on a background thread. ChatMsgSpManager decides whether a fetch is due for this chat.
     * The fetch time is recorded only when the service reports chatId among the updated ids, so a
     * failed fetch is retried on a later visit.
     */
    @Background
    public void tryToUpdateDisInfoByRpc() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "tryToUpdateDisInfoByRpc()", new Class[0], void.class).isSupported) {
            return;
        }

        if (!ChatMsgSpManager.isNeedFetchGroupInfo(chatType, chatId)) {
            return;
        }
        LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "讨论组补偿拉取: groupid " + chatId);
        List<String> groupIds = new ArrayList<String>();

        groupIds.add(chatId);
        List<String> queryGroupIds = contactService.queryAndLoadDiscussionInfo(groupIds, false);

        if (queryGroupIds != null && queryGroupIds.contains(chatId)) {
            ChatMsgSpManager.setLastFetchGroupInfoTime(chatId);
        }
    }

    /**
     * 判断是否显示group tip
     */
	public final void showDiscussionTip() {
        // Shows, hides or defers the tip banner. A visible announcement bar takes priority and
        // marks the tip as pending; an empty tip hides the banner; otherwise the banner is filled
        // from discussionInfo. A display is logged only when tipVersion changes: versions 3 then 3
        // log once, and 4 logs again.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "showDiscussionTip()", new Class[0], void.class).isSupported) {
            return;
        }

		// The announcement bar's visibility listener, set in showAnnounceBar, calls this method
		// again once the bar hides.
		if (announceBar != null && announceBar.getVisibility() == View.VISIBLE) {
			// 公告栏正在显示，暂不显示tip
			tipPendingShow = true;
			return;
		}

		if (discussionInfo == null || TextUtils.isEmpty(discussionInfo.tip)) {
			// 不需要显示
			if (tipView != null) {
				tipView.setVisibility(View.GONE);
			}
			return;
		}

		if (tipView == null) {
			// A ViewStub can only be inflated once, so tipView keeps the result and the listeners
			// are attached only on that first pass.
			tipView = tipStub.inflate();
			tipText = (TextView) tipView.findViewById(R.id.discussion_tip_text);
			tipDescText = (TextView) tipView.findViewById(R.id.discussion_tip_desc);
			tipImage = (ImageView) tipView.findViewById(R.id.discussion_tip_image);
			tipQuitIcon = (AUIconView) tipView.findViewById(R.id.discussion_tip_quit_au_icon);
			tipView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;
				@Override
				public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }

					try {
						// A tip without a URL is only logged when clicked. Scheme errors are
						// caught, so the click log below is still written.
						if (!TextUtils.isEmpty(discussionInfo.tipUrl)) {
							// 点击后，打开对应的url
							SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                            schemeService.process(Uri.parse(discussionInfo.tipUrl));
						}
					} catch (Exception e) {
						traceLogger.error("SocialSdk_chatapp", e);
					}

					LogAgentUtil.logDiscussionTipClick(chatId, discussionInfo.bizType);
				}
			});

			tipQuitIcon.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;
				@Override
				public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }

					LogAgentUtil.logDiscussionTipQuit(chatId, discussionInfo.bizType);
					// 关闭提示信息
					tipView.setVisibility(View.GONE);
					// The stored tip is cleared on the refresh thread through code 107, while the
					// view is hidden at once.
					refreshHandler.sendEmptyMessage(107);
				}
			});

		}

		tipView.setVisibility(View.VISIBLE);
		tipText.setText(discussionInfo.tip);
		tipDescText.setVisibility(TextUtils.isEmpty(discussionInfo.tipDesc) ? View.GONE : View.VISIBLE);
		tipDescText.setText(discussionInfo.tipDesc);
		imageService.loadImage(discussionInfo.tipImage, tipImage, getResources().getDrawable(R.drawable.contact_account_icon));

		// 上报tip展示
		if (lastTipVersion != discussionInfo.tipVersion) {
			// lastTipVersion starts at 0, so a tip whose version is 0 is never logged as shown.
			LogAgentUtil.logDiscussionTipShown(chatId, discussionInfo.bizType);
		}
		lastTipVersion = discussionInfo.tipVersion;
	}

    @Override
    public final String getTitleText() {
        // The title is the group name, or a generic chat-room string, followed by the member count
        // in brackets. A positive threshold caps the count: 520 member ids with threshold 500 show
        // "(500)", while threshold 0 shows the real count. No count is added when the id list is
        // empty.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getTitleText()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        StringBuilder sb = new StringBuilder();

        if (discussionInfo != null && !TextUtils.isEmpty(discussionInfo.groupName)) {
            sb.append(discussionInfo.groupName);
        } else {
            sb.append(getString(R.string.chat_room));
        }

        if (discussionInfo != null && discussionInfo.groupMemberIds != null && discussionInfo.groupMemberIds.size() > 0) {
            int size = discussionInfo.groupMemberIds.size();
            traceLogger.debug("SocialSdk_chatapp", "set title:" + size + " 当前上限：" + discussionInfo.threshold);
            if (discussionInfo.threshold > 0 && size > discussionInfo.threshold) {
                size = discussionInfo.threshold;
            }
            sb.append("(").append(size).append(")");
        }

        return sb.toString();
    }

    @Override
    public final GameMediaInfo createGameLuckyerMediaInfo() {
        // Picks a member through ChatHelperUtil.getRangeRandom over the member count. It returns
        // null when no members are loaded or the chosen member has no userId.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "createGameLuckyerMediaInfo()", new Class[0], GameMediaInfo.class);
        if (proxyResult.isSupported) {
            return (GameMediaInfo) proxyResult.result;
        }

        if (discussionInfo != null && discussionInfo.memberAccounts != null && discussionInfo.memberAccounts.size() > 0) {
            // 随机选出一个成员
            int index = ChatHelperUtil.getRangeRandom(discussionInfo.memberAccounts.size());
            String userId = discussionInfo.memberAccounts.get(index - 1).userId;
            if (!TextUtils.isEmpty(userId)) {
                GameMediaInfo gameMediaInfo = new GameMediaInfo();
                gameMediaInfo.userId = userId;
                return gameMediaInfo;
            }
        }
        return null;
    }

    /**
     * 判断是否支持@全体
     * @return
     */
	private boolean isSupportAtAll() {
        // At-all is supported only when the discussion's permissions list contains "atAll"; it is
        // false before the info loads.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "isSupportAtAll()", new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

		return discussionInfo != null && discussionInfo.groupPermissions != null && discussionInfo.groupPermissions.contains("atAll");
	}

    private void deleteMember(final DiscussionAccount account) {
        // The RPC executor is acquired on the first removal and reused, and the call runs there
        // instead of on the UI thread that confirmed the dialog.
        if (PatchProxy.proxy(new Object[]{account}, this, patchRedirect, false, "deleteMember(com.alipay.mobile.framework.service.ext.contact.DiscussionAccount)", new Class[]{DiscussionAccount.class}, void.class).isSupported) {
            return;
        }

        if (executor == null) {
            TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deleteMemberByRpc(account);
            }
        });
    }

    private void deleteMemberByRpc(DiscussionAccount accountsAfterDelete){
        // Result code 100 counts as success: a toast is shown, the member is removed from
        // discussionInfo and the info is written back, which in turn notifies the info observer.
        // Other codes show the server's description. A null result only closes the progress
        // dialog.
        if (PatchProxy.proxy(new Object[]{accountsAfterDelete}, this, patchRedirect, false, "deleteMemberByRpc(com.alipay.mobile.framework.service.ext.contact.DiscussionAccount)", new Class[]{DiscussionAccount.class}, void.class).isSupported) {
            return;
        }

        showProgressDialog(getResources().getString(R.string.removing_member));
        DelReq delReq = new DelReq();
        delReq.deleteId = accountsAfterDelete.userId;
        delReq.groupId = discussionInfo.groupId;
        try {
            CommonResult result = ((RpcService) mApp.getServiceByInterface(RpcService.class.getName())).getRpcProxy(DisGroupRpcService.class).delete(delReq);
            dismissProgressDialog();

            if (result != null) {
                if (result.resultCode.intValue() == 100) {
                    //删除成功
                    toast(getResources().getString(R.string.operator_success), 0);
                    discussionInfo.deleteOneMember(accountsAfterDelete);
                    infoDaoOp.refreshDiscussionInfo(discussionInfo);
                } else {
                    //显示服务器端返回的错误信息
                    toast(result.resultDesc, 0);
                }
            }
        } catch (RpcException e) {
            // The progress dialog is closed before an RpcException is rethrown to the executor;
            // other exceptions are logged and swallowed.
            dismissProgressDialog();
            throw e;
        } catch (Exception ex) {
            SocialLogger.error("SocialSdk_chatapp", ex);
            dismissProgressDialog();
        }
    }

	/**
	 * 更新成员account缓存
	 * @param accounts
	 */
	private void updateAllAliaccount(List<ContactAccount> accounts) {
        // Synchronizes on accountCache because the refresh thread, background loads and observers
        // all write it. Every account is put under its userId, replacing older entries. When the
        // current user's own entry comes by, contactAccount is switched to it.
        if (PatchProxy.proxy(new Object[]{accounts}, this, patchRedirect, false, "updateAllAliaccount(java.util.List)", new Class[]{List.class}, void.class).isSupported) {
            return;
        }

		synchronized (accountCache) {
			if (accounts != null) {
				for (ContactAccount contactAccount : accounts) {
					accountCache.put(contactAccount.userId, contactAccount);
					if (contactAccount.userId.equals(this.contactAccount.userId)) {
						this.contactAccount = contactAccount;
					}
				}
			}
		}
	}

	private String completeSchemaParamsForTinyApp(String schema) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{schema}, this, patchRedirect, false, "completeSchemaParamsForTinyApp(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

		try {
			Uri sourceUri = Uri.parse(schema);
			String queryString = sourceUri.getQueryParameter("query");
			StringBuilder stringBuilder;
			// An existing query value is kept and joined with "&"; otherwise the new value starts
			// directly with chatUserId.
			if (TextUtils.isEmpty(queryString)) {
				stringBuilder = new StringBuilder();
			} else {
				stringBuilder = new StringBuilder(queryString + "&");
			}
			stringBuilder.append("chatUserId=" + Uri.encode(chatId));
			if (discussionInfo.groupName != null) {
				stringBuilder.append("&chatUserName=" + Uri.encode(discussionInfo.groupName));
			}
			if (discussionInfo.groupImg != null) {
				stringBuilder.append("&chatHeaderUrl=" + Uri.encode(discussionInfo.groupImg));
			}
			stringBuilder.append("&chatUserType=" + chatType);
			stringBuilder.append("&memberCount=" + (discussionInfo.memberAccounts == null ? 0 : discussionInfo.memberAccounts.size()));
			// The query is cleared and every parameter name is re-appended. Uri.getQueryParameter
			// returns only the first value of a repeated key, so duplicates collapse to their
			// first value.
			Set<String> params = sourceUri.getQueryParameterNames();
			Uri.Builder builder = sourceUri.buildUpon().clearQuery();
			boolean query = false;
			for (String key : params) {
				if (TextUtils.equals(key, "query")) {
					String value = stringBuilder.toString();
					builder.appendQueryParameter(key, value);
					query = true;
				} else {
					builder.appendQueryParameter(key, sourceUri.getQueryParameter(key));
				}
			}
			// Covers schemes that had no query parameter at all.
			if (!query) {
				String value = stringBuilder.toString();
				builder.appendQueryParameter("query", value);
			}

			return builder.build().toString();
		} catch (Exception e) {
			return schema;
		}
	}

    private void autoPlayVoiceSendsuccess(ChatMsgWrapperItem item) {
        // All three conditions must hold: the voice template code, sendingState 0 and side 1,
        // which is the current user's own message.
        if (PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, "autoPlayVoiceSendsuccess(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, void.class).isSupported) {
            return;
        }

        // 自己发送的语音发送成功后自动播放
        if ("12".equals(item.record.templateCode) && item.record.sendingState == 0 && item.record.side == 1) {
            sendVoiceSuccess();
        }
    }

    @Override
    public final DaoOpBase getDaoOp() {
        return getSessionDaoOp();
    }

    @Override
    public final void enterGroupAnnounce() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "enterGroupAnnounce()", new Class[0], void.class).isSupported) {
            return;
        }

        super.enterGroupAnnounce();
        Intent intent = new Intent(this, GroupAnnouncementActivity_.class);
        intent.putExtra("groupid", chatId);
        intent.putExtra("mUserType", chatType);
        if (discussionInfo.delRoles != null && !discussionInfo.delRoles.isEmpty()) {
            intent.putExtra("isowner", true);
        } else {
            intent.putExtra("isowner", false);
        }
        String groupMsg = discussionInfo.groupMsg;
        intent.putExtra("groupannouncement", groupMsg);
        if (!TextUtils.isEmpty(groupMsg) && isFireModeOn) {
            BackgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class).isSupported) {
                        return;
                    }

                    UserIndependentCache.getCacheObj(GroupAnnounceDaoOp.class).markDiscussionAnnounceHadRead(chatId, true);
                }
            });
            titleBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.group_announce_no_red_press_normal));
        }
        mMicroApplicationContext.startActivity(mApp, intent);
    }

	public final DiscussionRecentSessionDaoOp getSessionDaoOp() {
        // Not cached: each call fetches the DAO from UserIndependentCache again.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getSessionDaoOp()", new Class[0], DiscussionRecentSessionDaoOp.class);
        if (proxyResult.isSupported) {
            return (DiscussionRecentSessionDaoOp) proxyResult.result;
        }

		return UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class);
	}

	@UiThread
	public void setGenericBtn() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "setGenericBtn()", new Class[0], void.class).isSupported) {
            return;
        }

		if (TextUtils.equals(actType, "choose_msg") || TextUtils.equals(actType, "find_msg")) {
			return;
		}

		if (discussionInfo != null && !discussionInfo.isCurrentUserQuit) {
			titleBar.getRightButton().setVisibility(View.VISIBLE);
			titleBar.getLeftButton().setVisibility(View.VISIBLE);
			titleBar.setRightButtonIcon(getString(com.alipay.mobile.antui.R.string.iconfont_user_setting));
			titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;
				@Override
				public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }

					KeyBoardUtil.hideKeyBoard(DiscussionChatMsgActivity.this, chatEditText);
					if (discussionInfo != null) {
						int forbiddenType;
						// forbid_speak_type: 0 for a non-admin (no delRoles), 1 for an admin when
						// silentStatus is 1 (everyone muted), 2 for an admin otherwise.
						if (discussionInfo.delRoles == null || discussionInfo.delRoles.isEmpty()) {
							//非讨论组管理员
							forbiddenType = 0;
						} else {// 当前是管理员
							if (discussionInfo.silentStatus == 1) {
								//当前讨论组全员禁言
								forbiddenType = 1;
							} else {
								forbiddenType = 2;
							}
						}
						Intent intent = new Intent(DiscussionChatMsgActivity.this, DiscussionSettingPageActivity.class);
						intent.putExtra("tUserId", chatId);
						intent.putExtra("discussion_menus", (Serializable) discussionInfo.menus);
						intent.putExtra("forbid_speak_type", forbiddenType);
						// Request code 1 comes back through onActivityResult, where RESULT_OK
						// finishes this chat.
						mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 1);
					}
				}
			});

			// The left icon shows the red-dot variant while isFireModeOn is set;
			// enterGroupAnnounce switches it back.
			titleBar.setLeftButtonIcon(getResources().getDrawable(isFireModeOn ? R.drawable.group_announce_with_red_press_normal : R.drawable.group_announce_no_red_press_normal));
			titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;
				@Override
				public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }

					enterGroupAnnounce();
				}
			});

			// When the bar is not marked as dismissed, only the tip is shown. Otherwise the tip is
			// deferred and the bar is shown, and the bar's listener brings the tip back later.
			if (!announceDismissed) {
				showDiscussionTip();
			}

			if (announceDismissed) {
				// 显示公告栏时，tip等待公告栏隐藏后再显示
				tipPendingShow = true;
				showAnnounceBar(discussionInfo.groupMsg, 0);
			} else if (announceBar != null && isPlayingVoice) {
				announceBar.setVisibility(View.GONE);
			}
			isPlayingVoice = false;

		} else {
			// 已不在讨论组中，不显示设置
			announceDismissed = false;
			// A user who has left sees neither the settings nor the announcement button, and
			// announceDismissed is reset.
			titleBar.getLeftButton().setVisibility(View.GONE);
			titleBar.getRightButton().setVisibility(View.GONE);

			// 已不在讨论组中，不应该显示公告栏
			if (announceBar != null) {
				announceBar.setVisibility(View.GONE);
			}
		}
	}

	@UiThread
	public void addAtWatcher() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "addAtWatcher()", new Class[0], void.class).isSupported) {
            return;
        }

		chatEditText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect patchRedirect;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, patchRedirect, false, "onTextChanged(java.lang.CharSequence,int,int,int)", new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class).isSupported) {
                    return;
                }

				// added is only the newly inserted text. Pasting or inserting "@Ann" is longer
				// than one character, so it does not open the picker.
				String added = s.subSequence(start, start + count).toString();
				if (added != null && added.equals("@")) {
					if (start > 0) {
						char c = s.charAt(start - 1);
						if (Character.isDigit(c) || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
							// @前是字母或数字，不弹出成员选择
							return;
						}
					}
					Intent intent = new Intent(DiscussionChatMsgActivity.this, DiscussionMembersSingleSelectActivity_.class);
					Bundle extras = new Bundle();
					extras.putString("group_id", chatId);
					extras.putString("groupLogo", discussionInfo.groupImg);
					extras.putBoolean("enable_select_all", isSupportAtAll());
					extras.putString("select_all_text", getString(R.string.all_people));
					intent.putExtras(extras);
					mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 201);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, patchRedirect, false, "beforeTextChanged(java.lang.CharSequence,int,int,int)", new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class).isSupported) {
                    return;
                }

				// 删除@结尾的分隔符时，记录需要整体删除的范围
				if (s.subSequence(start, start + count).toString().equals("\u2005") && after == 0) {
					String str = s.toString();
					atStartIndex = str.lastIndexOf("@", start);
					atEndIndex = start;
				} else {
					atStartIndex = -1;
					atEndIndex = -1;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "afterTextChanged(android.text.Editable)", new Class[]{Editable.class}, void.class).isSupported) {
                    return;
                }

				// After the separator is gone, s.delete(3, 7) turns "hi @Ann" into "hi ". That
				// deletion calls the watcher again, but beforeTextChanged then sees a
				// four-character removal and resets both indexes, so the delete does not repeat.
				if (atStartIndex != -1 && atEndIndex != -1 && atStartIndex != atEndIndex) {
					s.delete(atStartIndex, atEndIndex);
				}
			}
		});

	}

    @Background
    public void setTagsByRpc(String tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, "setTagsByRpc(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        try {
            DisGroupRpcService disGroupRpcService = ((RpcService) findServiceByInterface(RpcService.class.getName())).getRpcProxy(DisGroupRpcService.class);
            TagReq tagReq = new TagReq();
            tagReq.groupId = chatId;
            tagReq.tag = tag;
            CommonResult result = disGroupRpcService.setTag(tagReq);
            if (result != null && result.resultCode.intValue() == 100) {
                //设置成功，本地更新
                String userId = BaseHelperUtil.obtainUserId();
                if (!TextUtils.isEmpty(userId)) {
                    getDiscussionAccountDaoOp().updateCertainFriendStatus(chatId, userId, "lable", tag);
                }

            } else {
                //显示失败和服务端返回的错误信息
                toast(result != null ? result.resultDesc : getString(R.string.operator_fail), 1);
                traceLogger.info("SocialSdk_Sdk", "set tags result rpc error resultcode = " + (result != null ? (Object) result.resultCode : "null"));
            }
        } catch (RpcException e) {
            traceLogger.info("SocialSdk_Sdk", "set tags RpcException");
            throw e;
        }
    }

    /**
     * 重新发送进入讨论组中的页面
     */
	public final void resendInEnterDisCheckActivity() {
        // Opens the re-enter check page only for discussions that carry both thirdNo and
        // thirdBizType. It sets resendPending first, which makes showAnnounceBar return early.
        // Request 202 comes back in onActivityResult, where RESULT_CANCELED finishes this chat.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "resendInEnterDisCheckActivity()", new Class[0], void.class).isSupported) {
            return;
        }

		if (TextUtils.isEmpty(discussionInfo.thirdNo) || TextUtils.isEmpty(discussionInfo.thirdBizType)) {
			return;
		}
		resendPending = true;
		Bundle extras = new Bundle();
		extras.putString("thirdNo", discussionInfo.thirdNo);
		extras.putString("thirdBizType", discussionInfo.thirdBizType);
		extras.putString("disGroupName", discussionInfo.groupName);
		extras.putString("tUserType", "3");
		Intent intent = new Intent(this, EnterDisCheckActivity.class);
		intent.putExtras(extras);
		mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 202);
	}

	@UiThread
	public void refreshChatList() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "refreshChatList()", new Class[0], void.class).isSupported) {
            return;
        }

		if (msgItems == null) {
			return;
		}
		for (ChatMsgWrapperItem item : msgItems) {
			item.account = getAliAccountById((GroupChatMsgObj) item.record);
		}
		traceLogger.debug("SocialSdk_chatapp", chatId + " discussionInfo refresh chatlist");
		chatAdapter.notifyDataAndRefreshTime();
    }

    /**
     * 刷新历史记录
     */
	@UiThread
	public void refreshHistoryMessage() {
        // Shows the pull-to-refresh spinner and, after 10 ms, posts message 103 to the inherited
        // refreshHandler2.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "refreshHistoryMessage()", new Class[0], void.class).isSupported) {
            return;
        }

		chatListView.setRefreshing(true);
		if (refreshHandler2 != null) {
			refreshHandler2.sendEmptyMessageDelayed(103, 10L);
		}
	}

    /**
     * 通过rpc退出讨论组
     */
	@Background
	public void exit() {
        // Runs on a background thread. A success flag or result code 2303 both count as having
        // left. The third-party entry flag is cleared, the observers are unregistered, all local
        // data for this chat is deleted, and the activity finishes. Any other result shows its
        // description. An RpcException is rethrown after the dialog closes; other exceptions just
        // close it.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "exit()", new Class[0], void.class).isSupported) {
            return;
        }

		showProgressDialog("");
		DisGroupRpcService disGroupRpcService = ((RpcService) findServiceByInterface(RpcService.class.getName())).getRpcProxy(DisGroupRpcService.class);
		ExitReq exitReq = new ExitReq();
		exitReq.groupId = discussionInfo.groupId;
		CommonResult commonResult;
		try {
			commonResult = disGroupRpcService.exit(exitReq);
		} catch (RpcException e) {
			dismissProgressDialog();
			throw e;
		} catch (Exception ex) {
			dismissProgressDialog();
			return;
		}
		if (commonResult == null) {
			dismissProgressDialog();
		} else {
			if (commonResult.success || commonResult.resultCode.intValue() == 2303) {
				SocialPreferenceManager.putBoolean(2, "ENTER_DISS_GROUP_PRE"
                        + this.contactAccount.getUserId() + "_" + chatId, false);
				// Observers go first so the deletions below do not trigger refreshes on a screen
				// that is about to close.
				unRegisterFromMessageCenterByType();

				cleanLocalDiscussionData();
				dismissProgressDialog();
				//关闭当前activity
				finish();
			} else {
				dismissProgressDialog();
				toast(commonResult.resultDesc, 0);
			}
		}
	}

	private void cleanLocalDiscussionData() {
        // Deletes every local trace of this chat: the announcement read mark, the info row, all
        // member rows, the recent session whose id is "30_" + chatId, and every message.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cleanLocalDiscussionData()", new Class[0], void.class).isSupported) {
            return;
        }

		UserIndependentCache.getCacheObj(GroupAnnounceDaoOp.class).markDiscussionAnnounceHadRead(chatId, false);
		getInfoDaoOp().deleteGroupById(chatId);
		getDiscussionAccountDaoOp().deleteAllAccountByDiscussion(chatId);
		getSessionDaoOp().deleteRecentSession("30_" + chatId);
		getMsgDaoOp().deleteAllMsgs();
	}

    /**
     * 拉取历史的聊天记录
     */
    @Background
    public void loadHistoryMsg() {
        // Runs on a background thread and pulls this chat's stored history in one call with msgId
        // 0. Only resultCode "100" with a non-empty list is saved. Failures and empty results are
        // only logged.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "loadHistoryMsg()", new Class[0], void.class).isSupported) {
            return;
        }

        RpcService rpcService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName()));
        ChatMessageQueryRpcService chatMessageQueryRpcService = rpcService.getRpcProxy(ChatMessageQueryRpcService.class);

        PullSessionChatReq pullSessionChatReq = new PullSessionChatReq();

        pullSessionChatReq.poolNew = "0";
        pullSessionChatReq.userType = "3";
        pullSessionChatReq.userId = chatId;
        pullSessionChatReq.msgId = Long.parseLong("0");
        PullSessionChatResult result = chatMessageQueryRpcService.pullChatSessionResult(pullSessionChatReq);
        if (result != null && "100".equals(result.resultCode)) {
            List<ChatMessage> chatMessages = result.chatMessage;
            if (chatMessages != null && !chatMessages.isEmpty()) {
                // Uses the in-memory info when present, otherwise the stored info queried by
                // chatId.
                saveHistoryMsgAndMebInfo(chatMessages, discussionInfo != null?discussionInfo:UserIndependentCache.getCacheObj(DiscussionInfoDaoOp.class).queryGroupById(chatId));
            } else {
                traceLogger.error("SocialSdk_Sdk", "没有获取到历史消息");
            }
        } else {
            traceLogger.error("SocialSdk_Sdk", "获取历史消息RPC失败 resultCode = " + (result != null ? (Object) result.resultCode : "null"));
        }
    }

    @Override
    public final List<ChatMsgWrapperItem> loadChatMsgData(int limit, int offset, int type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(limit), new Integer(offset), new Integer(type)
        }, this, patchRedirect, false, "loadChatMsgData(int,int,int)", new Class[]{int.class, int.class, int.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<ChatMsgWrapperItem>) proxyResult.result;
        }

        printTestTimeCost("load chat data begin");
        boolean isPrevious = type == 103;
        boolean isLatest = type == 105;

        long msgLocalId = Long.MAX_VALUE;

        // msgItems is read under its own lock, so the anchor item does not change halfway while
        // another thread edits the list.
        synchronized (msgItems) {
            if (!msgItems.isEmpty()) {
                ChatMsgWrapperItem chatMsgWrapperItem = msgItems.get(0);
                msgLocalId = chatMsgWrapperItem != null ? chatMsgWrapperItem.record.localId : Long.MAX_VALUE;
            } else if (limit == 0) {
                // An empty list with limit 0 loads a default page of 18 messages from the newest
                // end.
                msgLocalId = Long.MAX_VALUE;
                //列表为空且未指定条数时，默认18条
                limit = 18;
            }
        }
        long latestUnreadId = Long.MAX_VALUE;
        // Only the first load (type 101) passes lastReadTime as the unread boundary; other loads
        // use Long.MAX_VALUE.
        if (lastReadTime != 0L && type == 101) {
            latestUnreadId = lastReadTime;
        }

        //获取自己在讨论组中的信息
        if (type == 101 && contactAccount != null) {
            // The user's own member row is reloaded so that messages with side 1 resolve to the
            // profile this discussion holds for them.
            DiscussionAccount account = null;
            if(accountDaoOp == null){
                accountDaoOp = UserIndependentCache.getCacheObj(DiscussionAccountDaoOp.class);
            }
            account = accountDaoOp.getAccountById(chatId, contactAccount.userId);
            if (account != null) {
                contactAccount = account.conversionToContactAccount();
            }
        }

        // queryPreviousMsg also fills the inherited unreadCounts array: index 2 goes to addCount,
        // and index 1 is the localId of the last-read message.
        List<GroupChatMsgObj> chatMsgObjs = getMsgDaoOp().queryPreviousMsg(msgLocalId,
                limit, latestUnreadId, offset, unreadCounts, isPrevious, isLatest);

        printTestTimeCost("after query data");
        addCount((int) unreadCounts[2]);
        long lastReadMsgLocalId = unreadCounts[1];


        List<ChatMsgWrapperItem> items = null;
        if (chatMsgObjs != null) {
            items = new ArrayList<ChatMsgWrapperItem>();
            List<ChatMsgWrapperItem> chatMsgWrapperItems = new ArrayList<ChatMsgWrapperItem>();//需要更新account信息
            List<String> hasUpdateAccount = new ArrayList<String>();

            int itemIndex = 0;
            for (GroupChatMsgObj chatMsgObj : chatMsgObjs) {
                ContactAccount account = null;
                if (chatMsgObj.side == 1) {
                    account = accountCache.get(contactAccount.userId);
                } else if (!TextUtils.isEmpty(chatMsgObj.senderId)) {
                    account = accountCache.get(chatMsgObj.senderId);
                } else {
                    // Skipped messages do not advance itemIndex, so lastListPosition and
                    // searchSelectionIndex count only kept items.
                    continue;
                }

                if (lastReadMsgLocalId == chatMsgObj.localId) {
                    lastListPosition = itemIndex;
                }

                // searchSelectionIndex marks the message whose localId equals lastReadTime, which
                // is the one a search result or read position points to.
                if (chatMsgObj.localId == lastReadTime && lastReadTime != 0L) {
                    searchSelectionIndex = itemIndex;
                }

                ChatMsgWrapperItem item = new ChatMsgWrapperItem(chatMsgObj, account);//缓存中无数据时account为null
                item.setAppVersion(draftText);
                items.add(item);

                // The placeholder stands in until the batch lookup below. Each missing id is
                // queued once, so three messages from an uncached "u2" cause a single lookup of
                // "u2".
                if (account == null) {
                    account = new ContactAccount();

                    String senderId;
                    if (chatMsgObj.side == 1) {
                        senderId = contactAccount.userId;
                        account.userId = contactAccount.userId;
                    } else {
                        senderId = chatMsgObj.senderId;
                        account.userId = chatMsgObj.senderId;
                    }

                    item.account = account;
                    chatMsgWrapperItems.add(item);
                    if (!hasUpdateAccount.contains(senderId)) {
                        hasUpdateAccount.add(senderId);
                    }
                }

                // Template "23" items also name a lucky member. If that member is not cached, the
                // id joins the same batch so the card can show a profile.
                if ("23".equals(item.record.templateCode)) {
                    GameMediaInfo gameMediaInfo = item.chatMsgTemplateData.mGameInfo;
                    if (gameMediaInfo != null) {
                        ContactAccount accountFriend = accountCache.get(gameMediaInfo.userId);
                        if (accountFriend == null && !hasUpdateAccount.contains(gameMediaInfo.userId)) {
                            hasUpdateAccount.add(gameMediaInfo.userId);
                            traceLogger.warn("SocialSdk_chatapp", chatId + " 讨论组组map中没有这个“幸运儿”的信息 userId == " + gameMediaInfo.userId);
                        }
                    }
                }
                itemIndex++;
            }

            //缓存中缺失的成员从数据库补全
            if (hasUpdateAccount.size() > 0) {
                // One query for all missing ids. The results go into the cache, and each
                // placeholder item is then resolved again through getAliAccountById.
                List<DiscussionAccount> disccussionFriends = getInfoDaoOp().queryAccountsInGroup(hasUpdateAccount, chatId);
                ArrayList<ContactAccount> accounts = new ArrayList<ContactAccount>();
                conversionToContactAccountList(disccussionFriends, accounts);
                updateAllAliaccount(accounts);
                for (ChatMsgWrapperItem item : chatMsgWrapperItems) {
                    item.account = getAliAccountById((GroupChatMsgObj) item.record);
                }
                chatMsgWrapperItems.clear();
                hasUpdateAccount.clear();
            }
        }
        if (type == 101) {
            //首屏数据加载后，异步刷新讨论组信息
            checkDiscussionHandleThread();
            // After the first page is returned, code 106 reloads the info on the refresh thread
            // without redrawing the list again.
            if (refreshHandler != null) {
                refreshHandler.sendEmptyMessage(106);
            }
        }

        printTestTimeCost("after deal with data");
        return items;
    }

    @Override
    public void dealMsgDataChange(Uri uri, Object data) {
        if (PatchProxy.proxy(new Object[]{uri, data}, this, patchRedirect, false, "dealMsgDataChange(android.net.Uri,java.lang.Object)", new Class[]{Uri.class, Object.class}, void.class).isSupported) {
            return;
        }
        if (uri == null) {
            return;
        }

        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() >= 4) {
            String operation = pathSegments.get(3);
            if (TextUtils.equals(operation, "101")) {
                refreshHistoryMessage();
                return;
            }
            if (data instanceof GroupChatMsgObj) {
                GroupChatMsgObj msgObj = (GroupChatMsgObj) data;
                ContactAccount account = getAliAccountById(msgObj);
                ChatMsgWrapperItem item = new ChatMsgWrapperItem(msgObj, account);
                // The match uses ChatMsgWrapperItem.equals on the freshly wrapped message.
                int index = msgItems.indexOf(item);
                if ("1".equals(operation)) {
                    // An "1" notice for an item already in the list, such as the user's own sent
                    // message being stored, copies the new fields into it instead of adding a
                    // duplicate.
                    if (index == -1) {
                        traceLogger.debug("SocialSdk_chatapp", chatId + " onchange增加了一条讨论组消息:" + item.record.clientMsgId);
                        addMsgItem(item);
                        autoPlayAnimationForOne(item);
                        return;
                    }
                    traceLogger.debug("SocialSdk_chatapp", chatId + " onchange插入操作，更新了一条讨论组消息:" + item.record.clientMsgId);
                    copyItemFields(msgItems.get(index), item);
                    autoPlayVoiceSendsuccess(item);
                    chatAdapter.notifyDataAndRefreshTime();
                    return;
                }
                if ("3".equals(operation)) {
                    if (index != -1) {
                        traceLogger.debug("SocialSdk_chatapp", chatId + " onchange更新操作，更新了一条讨论组消息:" + item.record.clientMsgId);
                        copyItemFields(msgItems.get(index), item);
                        autoPlayVoiceSendsuccess(item);
                        chatAdapter.notifyDataAndRefreshTime();
                    }
                    return;
                }
            }
        }
        traceLogger.debug("SocialSdk_chatapp", chatId + " onchange更新整个讨论组会话的消息");
        refreshHandler2.sendEmptyMessage(102);
    }

    @Override
    public final void markReadInDb(ChatMsgObj msgObj) {
        if (PatchProxy.proxy(new Object[]{msgObj}, this, patchRedirect, false, "markReadInDb(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj)", new Class[]{ChatMsgObj.class}, void.class).isSupported) {
            return;
        }

        getMsgDaoOp().updateSingleMessage((GroupChatMsgObj) msgObj, false);
    }

    @Override
    public final void setHasMore(boolean hasMore) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "setHasMore(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }

        this.hasMore = hasMore;
        if (hasMore) {
            setHeaderViewLayout(true);
        } else {
            uiHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class).isSupported) {
                        return;
                    }

                    if (!DiscussionChatMsgActivity.this.hasMore) {
                        setHeaderViewLayout(false);
                    }
                }
            }, 300L);
        }
    }

    @Override
    public final String getSenderUserId(ChatMsgWrapperItem item) {
        if (item.record.side == 1) {
            return contactAccount.userId;
        }
        return item.record instanceof GroupChatMsgObj ? ((GroupChatMsgObj) item.record).senderId : null;
    }

    @Override
    public final void showAnnounceBar(String announce, int delay) {
        if (PatchProxy.proxy(new Object[]{announce, new Integer(delay)}, this, patchRedirect, false, "showAnnounceBar(java.lang.String,int)", new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        if (resendPending) {
            return;
        }

        super.showAnnounceBar(announce, delay);
        if (announceBar != null) {
            announceBar.setOnVisibiltyChangeListener(new APRelativeVisbilityLayout.OnVisibiltyChangeListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onVisibilityChanged(View view, int visibility) {
                    if (PatchProxy.proxy(new Object[]{view, new Integer(visibility)}, this, patchRedirect, false, "onVisibilityChanged(android.view.View,int)", new Class[]{View.class, int.class}, void.class).isSupported) {
                        return;
                    }

                    if (visibility == View.VISIBLE) {
                        // 公告栏显示时隐藏tip，待公告栏隐藏后再显示
                        if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
                            tipPendingShow = true;
                            tipView.setVisibility(View.GONE);
                        }
                    } else if (tipPendingShow) {
                        showDiscussionTip();
                    }
                }
            });
        }
        // While the bar is not marked dismissed, its display is recorded in the background: as
        // shown for chatType "2" and as read for chatType "3".
        if (!announceDismissed) {
            BackgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class).isSupported) {
                        return;
                    }

                    GroupAnnounceDaoOp announceDaoOp = UserIndependentCache.getCacheObj(GroupAnnounceDaoOp.class);
                    if (TextUtils.equals(chatType, "2")) {
                        announceDaoOp.markGroupAnnBarHadShow(chatId);
                    } else if (TextUtils.equals(chatType, "3")) {
                        announceDaoOp.markDiscussionAnnBarHadRead(chatId);
                    }
                }
            });
        }
    }

    @Override
    public final String getChatTargetId(ChatMsgWrapperItem item) {
        return chatId;
    }

    @Override
    public final String getAtUsers(String text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, "getAtUsers(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // An empty cache returns null even when the text contains mentions.
        if (TextUtils.isEmpty(text) || accountCache.size() <= 0) {
            return null;
        }

        StringBuilder userIds = new StringBuilder();
        boolean endsWithSeparator = text.endsWith("\u2005");
        String[] parts = text.split("\u2005");
        // 最后一段不以分隔符结尾时不是完整的@
        int count = endsWithSeparator ? parts.length : parts.length - 1;
        Set<String> handledNames = new HashSet<>();
        boolean atAll = false;
        for (int index = 0; index < count; index++) {
            String part = parts[index];
            int atIndex = part.lastIndexOf("@");
            if (atIndex != -1) {
                String name = part.substring(atIndex + 1);
                // Each distinct name is resolved once, so repeated mentions of the same name add
                // its ids only once.
                if (!handledNames.contains(name)) {
                    handledNames.add(name);
                    if (TextUtils.equals(getString(R.string.all_people), name) && isSupportAtAll()) {
                        atAll = true;
                    }
                    for (DiscussionAccount account : discussionInfo.memberAccounts) {
                        if (name.equals(account.displayName)) {
                            userIds.append(account.userId).append(",");
                        }
                    }
                }
            }
        }
        if (atAll) {
            userIds.append("atAll,");
        }
        String result = userIds.toString();
        // The trailing comma is trimmed, and text without any matched name gives null rather than
        // an empty string.
        return !TextUtils.isEmpty(result) && result.endsWith(",") ? result.substring(0, result.length() - 1) : null;
    }

    @Override
    public void updateMediaStateToReaded(ChatMsgWrapperItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, "updateMediaStateToReaded(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, void.class).isSupported) {
            return;
        }

        if (!StringUtils.isEmpty(item.record.mediaState)) {
            markReadInDb(item.record);
            if (msgItems.size() > 0 && item.equals(msgItems.get(msgItems.size() - 1))) {
                getSessionDaoOp().updateLastVoiceState(getSessionId());
            }
        }
    }

    @Override
    public boolean handleNextOperation(int type, Activity activity, View view, List<ContactAccount> accounts) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(type), activity, view, accounts}, this, patchRedirect, false, "handleNextOperation(int,android.app.Activity,android.view.View,java.util.List)", new Class[]{int.class, Activity.class, View.class, List.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        if (accounts != null && accounts.size() > 0) {
            String at = "@" + accounts.get(0).getDisplayNickName() + "\u2005";
            traceLogger.error("SocialSdk_chatapp", chatId + "选择了用户：" + at);
            int selectionEnd = chatEditText.getSelectionEnd();
            if (chatEditText.getText().toString().length() > selectionEnd - 1 && selectionEnd > 0) {
                chatEditText.getEditableText().replace(selectionEnd - 1, selectionEnd, at);
            }
            openKeyBoardDelay(100);
        }
        return false;
    }

    @Override
    public final Bundle createStageAppBundle(String appId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appId}, this, patchRedirect, false, "createStageAppBundle(java.lang.String)", new Class[]{String.class}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        }

        Bundle extras = new Bundle();
        extras.putString("groupId", chatId);
        extras.putString("groupLogo", discussionInfo.groupImg);
        extras.putString("groupName", discussionInfo.groupName);
        extras.putString("chatUserType", chatType);
        if ("20000238".equals(appId)) {
            extras.putString("appClearTop", "false");
        }
        if ("20000818".equals(appId)) {
            extras.putString("bizType", "2");
        }
        extras.putInt("memberCount", discussionInfo.memberAccounts != null ? discussionInfo.memberAccounts.size() : 0);
        return extras;
    }

    @Override
    public final RecentSession getRecentSession() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getRecentSession()", new Class[0], RecentSession.class);
        if (proxyResult.isSupported) {
            return (RecentSession) proxyResult.result;
        }

        return getSessionDaoOp().getRecentSessionBySessionId(getSessionId());
    }

    @Override
    public final String completeTailSchemeParams(String schema) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{schema}, this, patchRedirect, false, "completeTailSchemeParams(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        traceLogger.debug("SocialSdk_chatapp", "发送emoji消息前，补全scheme的参数，原始scheme为：" + schema);
        if (TextUtils.isEmpty(schema)) {
            return null;
        }

        String completed = completeSchemaParams((App) null, schema);
        StringBuilder sb = new StringBuilder(completed);
        sb.append("&targetId=" + (TextUtils.isEmpty(chatId) ? "" : chatId))
                .append("&targetType=" + Uri.encode(TextUtils.isEmpty(chatType) ? "" : chatType))
                .append("&targetName=" + Uri.encode(TextUtils.isEmpty(discussionInfo.groupName) ? "" : discussionInfo.groupName))
                .append("&targetLogo=" + Uri.encode(TextUtils.isEmpty(discussionInfo.groupImg) ? "" : discussionInfo.groupImg));
        return sb.toString();
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initData()", new Class[0], void.class).isSupported) {
            return;
        }

        // The background info fetch is started after the base setup; it updates stored data but
        // does not block it.
        super.initData();
        //尝试拉最新资料，但是不影响正常流程
        tryToUpdateDisInfoByRpc();
    }

	@Override
	public final void updateBaseInfo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "updateBaseInfo()", new Class[0], void.class).isSupported) {
            return;
        }

		super.updateBaseInfo();

		if (discussionInfo == null) {
			return;
		}

		if (!"choose_msg".equals(actType) && !TextUtils.equals(actType, "find_msg")) {
			if (discussionInfo.isCurrentUserQuit) {
				String currentGroupLbsInfo = LbsInfoUtil.getChatLBSState(this, chatId, chatType);
				if (!TextUtils.isEmpty(currentGroupLbsInfo)) {
					SyncLBSModel model = JSON.parseObject(currentGroupLbsInfo, SyncLBSModel.class);
					if ("enable".equalsIgnoreCase(model.command.operation) && isSharingLocation(model)) {
						closeShareLocation(chatType, chatId);
						alert(null, getString(R.string.you_had_remove_out_group_share_stop), getString(R.string.confirm),
	                            null, null, null, false);
					}
					updateLbsToolbar((SyncLBSModel) null);
				}

				//被移出的弹框只出现一次
				if ("delT".equals(discussionInfo.quitReason) && !quitDialogShown) {
	                // "delT" offers a re-enter button that runs resendInEnterDisCheckActivity and
	                // resets quitDialogShown, and a second button that finishes the chat.
	                quitDialogShown = true;
	                alert(null, getString(R.string.you_had_remove_out_discussion_system), getString(R.string.discussion_resend_in),
	                        new DialogInterface.OnClickListener() {
	                            public static ChangeQuickRedirect patchRedirect;
	                            @Override
	                            public void onClick(DialogInterface dialog, int which) {
	                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, int.class}, void.class).isSupported) {
	                                    return;
	                                }

	                                quitDialogShown = false;
	                                resendInEnterDisCheckActivity();
	                            }
	                        }, getString(R.string.knows),
	                        new DialogInterface.OnClickListener() {
	                            public static ChangeQuickRedirect patchRedirect;
	                            @Override
	                            public void onClick(DialogInterface dialog, int which) {
	                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, int.class}, void.class).isSupported) {
	                                    return;
	                                }

	                                finish();
	                            }
	                        }, false);
				} else if (!quitHandled && "del".equals(discussionInfo.quitReason) && !quitDialogShown) {
	                // "del" and "exit" show a notice whose only button finishes the chat. They are
	                // skipped when initChatTarget has already sent the user to the re-enter check.
	                quitDialogShown = true;
	                alert(null, getString(R.string.you_had_remove_out_discussion), getString(R.string.knows),
	                        new DialogInterface.OnClickListener() {
	                            public static ChangeQuickRedirect patchRedirect;
	                            @Override
	                            public void onClick(DialogInterface dialog, int which) {
	                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, int.class}, void.class).isSupported) {
	                                    return;
	                                }

	                                finish();
	                            }
	                        }, null, null, false);
				} else if (!quitHandled && "exit".equals(discussionInfo.quitReason) && !quitDialogShown) {
	                quitDialogShown = true;
	                alert(null, getString(R.string.you_had_remove_out_discussion_myself), getString(R.string.knows),
	                        new DialogInterface.OnClickListener() {
	                            public static ChangeQuickRedirect patchRedirect;
	                            @Override
	                            public void onClick(DialogInterface dialog, int which) {
	                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, int.class}, void.class).isSupported) {
	                                    return;
	                                }

	                                finish();
	                            }
	                        }, null, null, false);
				}
			} else {
				String currentGroupLbsInfo = LbsInfoUtil.getChatLBSState(this, chatId, chatType);
				if (!TextUtils.isEmpty(currentGroupLbsInfo)) {
					SyncLBSModel model = JSON.parseObject(currentGroupLbsInfo, SyncLBSModel.class);

					// Sharing that is enabled for the chat while this user is not sharing shows
					// the toolbar so they can join.
					if ("enable".equalsIgnoreCase(model.command.operation) && !isSharingLocation(model)) {
						updateLbsToolbar(model);
					}
				}
			}
		}

		setGenericBtn();

        chatAdapter.setGroupMode(true);
		updateTitlePic(getTitleText());

		//重置按钮状态
		updateVideoState();
	}

    @Override
    public void onClickImage(ChatMsgWrapperItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, "onClickImage(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, void.class).isSupported) {
            return;
        }

        List<MultiMediaMessageInfo> storeMedia = getMsgDaoOp().getAllMultiMediaMsgInfo();
        msgActivityHelper.browsePhoto(storeMedia, item);
    }

    @Override
    public final void updateGroupAnnounceFlag(String announce) {
        if (PatchProxy.proxy(new Object[]{announce}, this, patchRedirect, false, "updateGroupAnnounceFlag(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        super.updateGroupAnnounceFlag(announce);
    }

    @Background
    public void refreshChatAccountByDb(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, this, patchRedirect, false, "refreshChatAccountByDb(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        traceLogger.debug("SocialSdk_chatapp", "讨论组 " + chatId + " 个人发生变化，查询数据库中人的数据：" + userId);
        refreshAliaccountAndRefreshList(getDiscussionAccountDaoOp().getAccountById(chatId, userId));
    }

    @Override
    public final boolean isParamsValid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "isParamsValid()", new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        return chatId != null && "3".equals(chatType);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "onActivityResult(int,int,android.content.Intent)", new Class[]{int.class, int.class, Intent.class}, void.class).isSupported) {
            return;
        }

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 201 && resultCode == RESULT_OK
				&& data != null) {
			DiscussionAccount discussionAccount = (DiscussionAccount) data.getSerializableExtra("discussionAccount");
			String at = "@" + discussionAccount.displayName + "\u2005";
			traceLogger.error("SocialSdk_chatapp", chatId + "选择了用户：" + at);

			if (TextUtils.equals("-1", discussionAccount.userId) && isSupportAtAll()) {
				//选择了@全体成员，埋点上报
				SpmLogger.spmClick("a21.b467.c1192.d1883", discussionAccount.position, null, null, null);
			}

			// The replace runs only when there is a character before the cursor, so a cursor at 0
			// leaves the text unchanged.
			int tmp = chatEditText.getSelectionEnd();
			if (chatEditText.getText().toString().length() > tmp - 1 && tmp > 0) {
				chatEditText.getEditableText().replace(tmp - 1, tmp, at);
			}
			openKeyBoardDelay(100);
		} else if (requestCode == 202 && resultCode == RESULT_CANCELED) {
			finish();
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onBackPressed()", new Class[0], void.class).isSupported) {
            return;
        }

		// Reads the flag saved for discussions joined through the third-party entry; exit stores
		// it as false again.
		boolean isThirdGroup = SocialPreferenceManager.getBoolean(2, "ENTER_DISS_GROUP_PRE"
                + this.contactAccount.getUserId() + "_" + chatId, false);
		// The warning appears once per user and chat, outside the choose and find modes, and only
		// for third-party discussions. The flag is set before the dialog shows, so a second back
		// press goes straight to the base behaviour.
		if (!hasShownQuitWarning() && !TextUtils.equals(actType, "choose_msg") && isThirdGroup && !TextUtils.equals
                (actType, "find_msg")) {
			setHasShownQuitWarning();
			alert(null, getString(R.string.continue_recv_msg), getString(R.string.yes), new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;
				@Override
				public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, int.class}, void.class).isSupported) {
                        return;
                    }

					SpmLogger.spmClick("a21.b467.c1162.d1850", discussionInfo != null ? discussionInfo.thirdBizType : "", chatId, null, null);
					finishCurrentActivity();
				}
			}, getString(R.string.no), new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;
				@Override
				public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, int.class}, void.class).isSupported) {
                        return;
                    }

					SpmLogger.spmClick("a21.b467.c1162.d1851", discussionInfo != null ? discussionInfo.thirdBizType : "", chatId, null, null);
					// Choosing "no" leaves the discussion over RPC, and exit finishes the activity
					// on success.
					exit();
				}
			}, null, true, true);
		} else {
			super.onBackPressed();
		}
	}

	private boolean hasShownQuitWarning() {
        // Reads the per-user, per-chat flag that onBackPressed sets before showing its warning.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "hasShownQuitWarning()", new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

		return SocialPreferenceManager.getBoolean(2, contactAccount.getUserId() + "_" + chatId, false);
	}

	private void setHasShownQuitWarning() {
        // Stores true under the same userId_chatId key that clearHasShownQuitWarning removes.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "setHasShownQuitWarning()", new Class[0], void.class).isSupported) {
            return;
        }

		SocialPreferenceManager.putBoolean(2, contactAccount.getUserId() + "_" + chatId, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }

		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			ArrayList<String> disGroupTags = bundle.getStringArrayList("disGroupTags");
			if (disGroupTags != null && !disGroupTags.isEmpty()) {
				resendPending = true;
				showTagsSelectDialog(disGroupTags);
			}
			boolean loadHistoryMsg = bundle.getBoolean("load_history_msg", false);
			if (loadHistoryMsg) {
				loadHistoryMsg();
			}
		}
	}

	private void showTagsSelectDialog(List<String> tags) {
        // Builds, but does not show, a dialog with one tappable label per tag. Tapping a label
        // dismisses the dialog and sends that tag through setTagsByRpc. Any dismissal, including a
        // tap outside the dialog, clears resendPending so the announcement bar may show again.
        if (PatchProxy.proxy(new Object[]{tags}, this, patchRedirect, false, "showTagsSelectDialog(java.util.List)", new Class[]{List.class}, void.class).isSupported) {
            return;
        }

		View dialogView = LayoutInflater.from(this).inflate(R.layout.flow_layout_dialog, null);
		FlowLayout flowLayout = (FlowLayout) dialogView.findViewById(R.id.flow_dialog_flowlayout);
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-2,
				getResources().getDimensionPixelSize(R.dimen.dimen_105px_xxhdpi));
		int margin = getResources().getDimensionPixelSize(R.dimen.dimen_21px_xxhdpi);
		params.leftMargin = margin;
		params.rightMargin = margin;
		params.topMargin = margin;
		params.bottomMargin = margin;
		// 标签背景随机取色
		Random random = new Random();
		// random.nextInt(4) gives an index from 0 to 3, which matches the four backgrounds listed
		// here.
		int[] backgrounds = {R.drawable.lab_text_bg_sky_blue_new, R.drawable.lab_text_bg_boss_yellow,
				R.drawable.lab_text_bg_girl_red, R.drawable.lab_text_bg_tress_cyan};
		for (int index = 0; index < tags.size(); index++) {
			TextView tagView = new TextView(this);
			tagView.setText(tags.get(index));
			tagView.setGravity(Gravity.CENTER);
			tagView.setTextColor(getResources().getColor(R.color.colorWhite));
			tagView.setBackgroundResource(backgrounds[random.nextInt(4)]);
			tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.flow_dialog_label_textsize));
			tagView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tagsDialog.dismiss();
					setTagsByRpc(((TextView) v).getText().toString());
				}
			});
			flowLayout.addView(tagView, params);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);
		tagsDialog = builder.create();
		tagsDialog.setCanceledOnTouchOutside(true);
		tagsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				resendPending = false;
			}
		});
	}

	@Override
	public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onRestart()", new Class[0], void.class).isSupported) {
            return;
        }

		super.onRestart();
		if (announceDismissed) {
			showAnnounceBar(discussionInfo.groupMsg, 200);
		}

	}

	@Override
	public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onResume()", new Class[0], void.class).isSupported) {
            return;
        }

		super.onResume();
		LoggerFactory.getTraceLogger().debug("PokerPay", "DiscussionChatMsgActivity onResume");
		if (!dialogShown && tagsDialog != null) {
			dialogShown = true;
			tagsDialog.show();
		}

		if (currentChatId != null
				&& TextUtils.equals(BaseHelperUtil.obtainUserId() + "_" + chatId, currentChatId)) {
			currentChatId = null;
			showAnnounceBar(discussionInfo.groupMsg, 200);
		}
	}


	@Override
	public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDestroy()", new Class[0], void.class).isSupported) {
            return;
        }

		super.onDestroy();
		accountCache.clear();
		if (refreshThread != null) {
			refreshThread.quit();
		}
	}

    @Override
    public final void refreshChatStageView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "refreshChatStageView()", new Class[0], void.class).isSupported) {
            return;
        }

        inflateChatStageView();
        stageView.refreshView(appList, chatType, spaceInfoMap);
        showChatStageView();
    }

    @Override
    public final void initChatTarget() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initChatTarget()", new Class[0], void.class).isSupported) {
            return;
        }

        printTestTimeCost("initChatTarget start");
        initDiscussionInfo();
        if (discussionInfo != null && discussionInfo.isCurrentUserQuit && ("del".equals(discussionInfo.quitReason) || "exit".equals(discussionInfo.quitReason))) {
            quitHandled = true;
            uiHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class).isSupported) {
                        return;
                    }

                    resendInEnterDisCheckActivity();
                }
            }, 300L);
        }

        // discussionInfo is not null at this point, because initDiscussionInfo always ends with a
        // stored or empty instance.
        pendingText = discussionInfo.bizType;
        updateGroupAnnounceFlag(discussionInfo.groupMsg);
        addAtWatcher();
        printTestTimeCost("initChatTarget done");
    }

    private void initDiscussionInfo() {
        // Reads the stored info without accounts. When none exists, or this user has not yet
        // pulled this group, it sets firstRefreshDone and queries the service synchronously on the
        // calling thread. If the service updates chatId, the group is marked as pulled and code
        // 105 reloads the info with a UI update. A missing result still leaves an empty
        // placeholder.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initDiscussionInfo()", new Class[0], void.class).isSupported) {
            return;
        }

        if (discussionInfo == null) {
            discussionInfo = getInfoDaoOp().getDiscussionInfoWithoutAccount(chatId);
        }
        boolean hadPullCurrentGroup = ChatMsgSpManager.hadPullCurrentGroup(chatId, contactAccount.userId);
        //本地无数据或者新的账号未拉取
        if (null == discussionInfo || !hadPullCurrentGroup) {
            firstRefreshDone = true;
            List<String> groupIds = new ArrayList<String>();
            groupIds.add(chatId);
            List<String> needUpdate = contactService.queryAndLoadDiscussionInfo(groupIds, false);
            // Only an update that actually includes chatId marks the group as pulled, so a failed
            // pull is tried again on the next visit.
            if (needUpdate != null && needUpdate.contains(chatId)) {
                traceLogger.debug("SocialSdk_chatapp", chatId + (hadPullCurrentGroup ? "本地无讨论组信息" : "新版本未拉取最新信息") + "，通过rpc拉去结束后更新");
                //标记已拉取当前讨论组
                ChatMsgSpManager.setHadPullCurrentGroup(chatId, contactAccount.userId);
                checkDiscussionHandleThread();
                if (refreshHandler != null) {
                    refreshHandler.sendEmptyMessage(105);
                }
            }
        }

        if (discussionInfo == null) {
            buildEmptyGroupInfo();
        }

    }

    private class DiscussionAccountObserver implements DataContentObserver {
        /**
         * Handles member changes. The third path segment is the changed userId. Without it, code
         * 105 reloads the whole info. With a DiscussionAccount payload, the account is applied
         * directly on the notifying thread. Otherwise the account is read from the database in the
         * background.
         */
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onChanged(Uri uri, boolean selfChange, Object data) {
            if (PatchProxy.proxy(new Object[]{uri, new Byte(selfChange ? (byte) 1 : (byte) 0), data}, this, patchRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, boolean.class, Object.class}, void.class).isSupported) {
                return;
            }

            String userId = null;
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments != null && pathSegments.size() >= 3) {
                userId = pathSegments.get(2);
            }
            if (userId == null) {
                traceLogger.debug("SocialSdk_chatapp", chatId + "讨论组 未知的人员变化，需要更新discussioninfo");
                sendRefreshDiscussionMsg();
            } else if (data instanceof DiscussionAccount) {
                traceLogger.debug("SocialSdk_chatapp", chatId + "讨论组 带入了变化的discussionaccount，更新表中数据");
                refreshAliaccountAndRefreshList((DiscussionAccount) data);
            } else {
                refreshChatAccountByDb(userId);
            }
        }
    }

    private class DiscussionInfoObserver implements DataContentObserver {
        /**
         * Handles info changes for this chat only: the second path segment must equal chatId. With
         * a DiscussionInfo payload for this group, the info is reloaded with accounts and the
         * cache, base info, list and buttons are refreshed on the notifying thread; the payload
         * itself is used only for its groupId. A payload for another group is ignored. Any other
         * payload queues code 105.
         */
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onChanged(Uri uri, boolean selfChange, Object data) {
            if (PatchProxy.proxy(new Object[]{uri, new Byte(selfChange ? (byte) 1 : (byte) 0), data}, this, patchRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, boolean.class, Object.class}, void.class).isSupported) {
                return;
            }

            List<String> pathSegments = uri.getPathSegments();
            String groupId = pathSegments != null && pathSegments.size() >= 2 ? pathSegments.get(1) : null;
            if (!chatId.equals(groupId)) {
                traceLogger.debug("SocialSdk_chatapp", chatId + "讨论组 通知的变化不是当前讨论组");
            } else if (data instanceof DiscussionInfo) {
                if (chatId.equals(((GroupInfo) data).groupId)) {
                    DiscussionInfo changedInfo = getInfoDaoOp().getDiscussionInfoWithAccount(null, chatId, false);
                    if (changedInfo == null) {
                        buildEmptyGroupInfo();
                    } else {
                        discussionInfo = changedInfo;
                    }
                    traceLogger.debug("SocialSdk_chatapp", "onchanged with discussionInfo:" + discussionInfo.groupId);
                    updateGroupAnnounceFlag(discussionInfo.groupMsg);
                    ArrayList<ContactAccount> accounts = new ArrayList<>();
                    conversionToContactAccountList(discussionInfo.memberAccounts, accounts);
                    updateAllAliaccount(accounts);
                    updateBaseInfoInUi();
                    refreshChatList();
                    setGenericBtn();
                    if (discussionInfo.isCurrentUserQuit) {
                        clearHasShownQuitWarning();
                    }
                }
            } else {
                sendRefreshDiscussionMsg();
            }
        }
    }

    private class DiscussionMsgDataObserver implements DataContentObserver {
        /**
         * Forwards every message change to the inherited sendOnchangeMessage together with the URI
         * and payload.
         */
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onChanged(Uri uri, boolean selfChange, Object data) {
            if (PatchProxy.proxy(new Object[]{uri, new Byte(selfChange ? (byte) 1 : (byte) 0), data}, this, patchRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, boolean.class, Object.class}, void.class).isSupported) {
                return;
            }

            sendOnchangeMessage(uri, data);
        }
    }

    private class DiscussionTipObserver implements DataContentObserver {
        /**
         * Copies the five tip fields from a DiscussionInfo payload into the current discussionInfo
         * and leaves every other field as it is. Showing the tip is posted to the UI thread
         * because it touches views. Other payloads are ignored.
         */
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onChanged(Uri uri, boolean selfChange, Object data) {
            if (PatchProxy.proxy(new Object[]{uri, new Byte(selfChange ? (byte) 1 : (byte) 0), data}, this, patchRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, boolean.class, Object.class}, void.class).isSupported) {
                return;
            }

            if (data instanceof DiscussionInfo) {
                DiscussionInfo tipInfo = (DiscussionInfo) data;
                discussionInfo.tip = tipInfo.tip;
                discussionInfo.tipVersion = tipInfo.tipVersion;
                discussionInfo.tipImage = tipInfo.tipImage;
                discussionInfo.tipDesc = tipInfo.tipDesc;
                discussionInfo.tipUrl = tipInfo.tipUrl;
                uiHandler.post(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class).isSupported) {
                            return;
                        }

                        showDiscussionTip();
                    }
                });
            }
        }
    }

}
