/*
 * Fetches and stores machine translations for chat text messages, keeping the outcome inside each
 * message's JSON templateData. getInstance hands out one shared manager per logged-in user id.
 * translate marks a message id as in flight, then either reuses a translation already present in
 * the item or asks BeehiveTransformService for one. The success and failure callbacks clear that
 * mark, re-read the message from the DAO chosen by a type code, update its TextMediaInfo fields
 * and write it back. isTranslateFlying lets callers ask whether a message still awaits a request.
 */
package com.alipay.mobile.chatapp.util;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.service.BeehiveTransformService;
import com.alipay.mobile.beehive.service.bean.TranslateCallBack;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.DiscussionChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.GroupChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.TextMediaInfo;
import com.alipay.mobilesearch.biz.translate.response.TranslateRpcResult;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class TranslateManager {

	public static ChangeQuickRedirect patchRedirect;

	/**
	 * Shared manager; getInstance replaces it when the current user id no longer matches userId.
	 */
	private static TranslateManager instance;

	/**
	 * Client message ids with a translation outstanding. translate adds each id, and the cached
	 * path or either callback removes it. Being a set, repeated adds of one id leave a single
	 * entry that one remove clears.
	 */
	private HashSet<String> translatingMsgIds = new HashSet<>();

	private BeehiveTransformService transformService;

	/**
	 * User id captured at construction; getInstance compares it with the current one to detect a
	 * user switch.
	 */
	private String userId;

	/**
	 * Private, so instances come only from getInstance. The constructor reads the user id and
	 * looks up the translate service once from the micro-application context.
	 */
	private TranslateManager() {
		userId = BaseHelperUtil.obtainUserId();
		transformService = (BeehiveTransformService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(BeehiveTransformService.class.getName());	
	}

	public synchronized static TranslateManager getInstance() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, "getInstance()", new Class[]{}, TranslateManager.class);
		if (proxyResult.isSupported) {
			return (TranslateManager) proxyResult.result;
		}
		// A new manager with an empty in-flight set is built on first use or when the user id
		// differs, so marks never carry from one user to the next. The method is synchronized so
		// concurrent callers cannot build separate instances.
		if (instance == null || !TextUtils.equals(BaseHelperUtil.obtainUserId(), instance.userId)){
			instance = new TranslateManager();
		}
		return instance;
	}


	/**
	 * The type code picks the DAO: "1" uses ChatMsgDaoOp, "2" GroupChatMsgDaoOp and "3"
	 * DiscussionChatMsgDaoOp, each fetched per principal id through UserIndependentCache. Any
	 * other code returns null.
	 */
	public final ChatMsgObj getChatMsgObj(String type, String currentPrincipalId, String clientMsgId) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, currentPrincipalId, clientMsgId}, this, patchRedirect, false, "getChatMsgObj(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class,String.class,String.class}, ChatMsgObj.class);
		if (proxyResult.isSupported) {
			return (ChatMsgObj) proxyResult.result;
		}
		ChatMsgObj chatMsgObj = null;
		if (TextUtils.equals(type, "1")) {
			chatMsgObj = UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, currentPrincipalId).queryMessage(clientMsgId);
		} else if (TextUtils.equals(type, "2")) {
			chatMsgObj = UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, currentPrincipalId).queryMessage(clientMsgId);
		} else if (TextUtils.equals(type, "3")) {
			chatMsgObj = UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, currentPrincipalId).queryMessage(clientMsgId);
		}
		return chatMsgObj;

	}

	/**
	 * Writes the message back through the same DAO choice as getChatMsgObj, and unknown codes do
	 * nothing. For codes "2" and "3" the object must be a GroupChatMsgObj, or the cast throws
	 * ClassCastException.
	 */
	public final void updateChatMsgObj(String type, String currentPrincipalId, ChatMsgObj chatMsgObj) {
		if (PatchProxy.proxy(new Object[]{type, currentPrincipalId, chatMsgObj}, this, patchRedirect, false, "updateChatMsgObj(java.lang.String,java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj)", new Class[]{String.class,String.class,ChatMsgObj.class}, Void.TYPE).isSupported) {
			return;
		}
		if (TextUtils.equals(type, "1")) {
			UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, currentPrincipalId).updateSingleMessage(chatMsgObj, true);
		} else if (TextUtils.equals(type, "2")) {
			UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, currentPrincipalId).updateSingleMessage((GroupChatMsgObj) chatMsgObj, true);
		} else if (TextUtils.equals(type, "3")) {
			UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, currentPrincipalId).updateSingleMessage((GroupChatMsgObj) chatMsgObj, true);
		}
	}

	/**
	 * True from the moment translate adds the id until the cached path, success or failure removes
	 * it.
	 */
	public final boolean isTranslateFlying(String clientMsgId) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clientMsgId}, this, patchRedirect, false, "isTranslateFlying(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return ((Boolean) proxyResult.result).booleanValue();
		}
		return translatingMsgIds.contains(clientMsgId);
	}

	/**
	 * Returns right after starting the request; the stored message changes later, when a callback
	 * runs. Callers pass the same type code and principal id that were used to load the message.
	 */
	public final void translate(final ChatMsgWrapperItem item, final String type, final String currentPrincipalId) {
		if (PatchProxy.proxy(new Object[]{item, type, currentPrincipalId}, this, patchRedirect, false, "translate(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem,java.lang.String,java.lang.String)", new Class[]{ChatMsgWrapperItem.class,String.class,String.class}, Void.TYPE).isSupported) {
			return;
		}
		// Marked before either branch, so isTranslateFlying is already true when the request goes
		// out.
		translatingMsgIds.add(item.record.clientMsgId);
		// The translation state is read from the item's in-memory templateData, not from the DAO.
		TextMediaInfo mediaInfo = JSONObject.parseObject(item.record.templateData, TextMediaInfo.class);
		if (mediaInfo.translateResult != null) { // 已经翻译好
			translatingMsgIds.remove(item.record.clientMsgId);
			// The stored record is fetched only to be updated: its templateData is replaced by the
			// item's parsed data with showTranslateResult set to Y. Nothing is written if the
			// message is not found.
			ChatMsgObj chatMsgObj = getChatMsgObj(type, currentPrincipalId, item.record.clientMsgId);
			if (chatMsgObj != null) {
				mediaInfo.showTranslateResult = "Y";
				chatMsgObj.templateData = JSONObject.toJSONString(mediaInfo);
				updateChatMsgObj(type, currentPrincipalId, chatMsgObj);
			}
		} else {
			// 翻译结果还没有，查接口
			transformService.translate(item.chatMsgTemplateData.m, new TranslateCallBack() {
					public static ChangeQuickRedirect patchRedirect;
					
					// Each callback only forwards to a private handler on the manager, so the
					// in-flight set and DAO updates stay in one place; onFail and onException
					// share the failure path.
					@Override
				    public void onSuccess(final TranslateRpcResult translateRpcResult) {
						if (PatchProxy.proxy(new Object[]{translateRpcResult}, this, patchRedirect, false, "onSuccess(com.alipay.mobilesearch.biz.translate.response.TranslateRpcResult)", new Class[]{TranslateRpcResult.class}, Void.TYPE).isSupported) {
							return;
						}
						onTranslateSucceed(translateRpcResult, item, type, currentPrincipalId);
					}

					@Override
				    public void onFail(TranslateRpcResult result) {
						if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "onFail(com.alipay.mobilesearch.biz.translate.response.TranslateRpcResult)", new Class[]{TranslateRpcResult.class}, Void.TYPE).isSupported) {
							return;
						}
						onTranslateFailed(item, type, currentPrincipalId);
					}

					@Override
				    public void onException(Exception exception, RpcTask rpcTask) {
						if (PatchProxy.proxy(new Object[]{exception, rpcTask}, this, patchRedirect, false, "onException(java.lang.Exception,com.alipay.mobile.beehive.rpc.RpcTask)", new Class[]{Exception.class,RpcTask.class}, Void.TYPE).isSupported) {
							return;
						}
						onTranslateFailed(item, type, currentPrincipalId);
				    }

				});
		}

	}

	/**
	 * Handles a returned translation. The message is loaded again rather than taken from item, so
	 * the write starts from the stored templateData.
	 */
	private void onTranslateSucceed(TranslateRpcResult translateRpcResult, ChatMsgWrapperItem item, String type, String currentPrincipalId) {
		if (PatchProxy.proxy(new Object[]{translateRpcResult, item, type, currentPrincipalId}, this, patchRedirect, false, "onTranslateSucceed(com.alipay.mobilesearch.biz.translate.response.TranslateRpcResult,com.alipay.mobile.chatapp.model.ChatMsgWrapperItem,java.lang.String,java.lang.String)", new Class[]{TranslateRpcResult.class,ChatMsgWrapperItem.class,String.class,String.class}, Void.TYPE).isSupported) {
			return;
		}
		// Cleared first, even when the message has since vanished or is not templateCode 11, so
		// the id never stays marked.
		translatingMsgIds.remove(item.record.clientMsgId);
		ChatMsgObj chatMsgObj = getChatMsgObj(type, currentPrincipalId, item.record.clientMsgId);
		if (chatMsgObj != null && TextUtils.equals("11", chatMsgObj.templateCode)) { // 只有text类型才翻译,而且还存在
			// targetText, supplier and qid from the result go into translateResult,
			// translateChannel and channelIcon, and showTranslateResult becomes Y before the JSON
			// is written back.
			TextMediaInfo mediaInfo = JSON.parseObject(chatMsgObj.templateData, TextMediaInfo.class);
			mediaInfo.translateResult = translateRpcResult.targetText;
			mediaInfo.translateChannel = translateRpcResult.supplier;
			mediaInfo.channelIcon = translateRpcResult.qid;
			mediaInfo.showTranslateResult = "Y";
			chatMsgObj.templateData = JSONObject.toJSONString(mediaInfo);
			updateChatMsgObj(type, currentPrincipalId, chatMsgObj);
		}

	}

	/**
	 * Shared failure path: it clears any stored translation, sets showTranslateResult to N,
	 * persists the message and shows a toast.
	 */
	private void onTranslateFailed(ChatMsgWrapperItem item, String type, String currentPrincipalId) {
		if (PatchProxy.proxy(new Object[]{item, type, currentPrincipalId}, this, patchRedirect, false, "onTranslateFailed(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem,java.lang.String,java.lang.String)", new Class[]{ChatMsgWrapperItem.class,String.class,String.class}, Void.TYPE).isSupported) {
			return;
		}
		translatingMsgIds.remove(item.record.clientMsgId);
		ChatMsgObj chatMsgObj = getChatMsgObj(type, currentPrincipalId, item.record.clientMsgId);
		if (chatMsgObj != null && TextUtils.equals("11", chatMsgObj.templateCode)) { // 只有text类型才翻译
			TextMediaInfo mediaInfo = JSON.parseObject(chatMsgObj.templateData, TextMediaInfo.class);
			// With these three fields nulled, a later translate call finds no translateResult and
			// sends a new request instead of reusing stale text.
			mediaInfo.translateResult = null;
			mediaInfo.translateChannel = null;
			mediaInfo.channelIcon = null;
			mediaInfo.showTranslateResult = "N";
			chatMsgObj.templateData = JSONObject.toJSONString(mediaInfo);
			updateChatMsgObj(type, currentPrincipalId, chatMsgObj);
			// toast
			WeakReference<Activity> weakReference = AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity();
			// The toast needs a live top activity, since the weak reference may already be
			// cleared. It sits inside the templateCode check, so it is skipped when the message is
			// gone or not templateCode 11.
			if(weakReference != null && weakReference.get() !=null ){
				final DialogHelper dialogHelper = new DialogHelper(weakReference.get());
				// The message text comes from the chatapp bundle's resources, looked up by bundle
				// name, not from the activity's own resources.
				final Resources resources = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-chatapp");
				dialogHelper.toast(resources.getString(R.string.translate_fail), Toast.LENGTH_SHORT);
			}
		}
	}
}
