/*
 * Coordinates sharing of gold-word content. selectContactAndShare opens the contact picker, and
 * the picker and dialog callbacks lead to startShare. startShare runs the share RPC in
 * blocking-loading mode, and its subscriber calls chargeLocalMsg to push the returned cards into
 * local chat. The class also offers helpers that open a chat or the social tab, and it holds the
 * static logger that the other share classes in this package write to.
 */
package com.alipay.android.phone.wallet.goldword.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.goldword.config.ConfigManager;
import com.alipay.giftprod.biz.word.crowd.rpc.req.ShareReq;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUiProcessor;
import com.alipay.mobile.personalbase.service.ShareRouteService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    static Logger logger = Logger.forClass(ShareUtils.class);

    public ShareUtils() {
    }

	/**
	 * Same as the two-argument form with isUpdate false, so no onlyUpdate flag is sent.
	 */
	public static boolean chargeLocalMsg(String mockCardStr) {
		return chargeLocalMsg(mockCardStr, false);
	}

	@SuppressWarnings("unchecked")
	public static boolean chargeLocalMsg(String mockCardStr, boolean isUpdate) {
		logger.notice("chargeLocalMsg() - mockCardStr: " + mockCardStr + ", justUpdate: " + isUpdate);
		boolean ret = false;
		if (!TextUtils.isEmpty(mockCardStr)) {
			try {
				List<String> contentMsgCards = new ArrayList<String>();
				contentMsgCards.addAll(JSON.parseArray(mockCardStr, String.class));
				ShareRouteService wanliuService = Misc.findExternalService(ShareRouteService.class);
				if (null != wanliuService) {
					Bundle localDataBundle = null;
					// With isUpdate true, a bundle carrying onlyUpdate=true is passed; otherwise
					// the bundle argument is null.
					if(isUpdate) {
						localDataBundle = new Bundle();
						localDataBundle.putBoolean("onlyUpdate", true);
					}
					wanliuService.share(ShareRouteService.CHANNEL_TYPE.SOCIAL_CHAT, new ArrayList<Object>(contentMsgCards), localDataBundle);
					ret = true;
				}
			} catch (Exception e) {
				logger.errorMessage("chargeLocalMsg() - mock card失败: " + e.getMessage());
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Packs the target user type, user id and login id into the bundle and starts the app through
	 * the micro context with the fixed ids below.
	 */
	public static void goChat(String targetUserType, String targetUserId, String targetLoginId) {
		Bundle bundle = new Bundle();
		bundle.putString("tUserType", targetUserType);
		bundle.putString("tUserId", targetUserId);
		bundle.putString("tLoginId", targetLoginId);
		logger.notice("goChat() - bundle: " + bundle);
		Misc.getMicroContext().startApp("20001121", "20000167", bundle);
	}

	public static void goSnsTab() {
		logger.notice("goSnsTab()");
		Bundle bundle = new Bundle();
		bundle.putString("actionType", "20000217");
		Misc.getMicroContext().startApp("20001121", "20000001", bundle);
	}

	/**
	 * 打开选人界面，选中一个联系人或群后分享
	 * @param callback
     */
	public static void selectContactAndShare(Bundle params, final ShareUtils.ShareCallback callback) {
		logger.notice("selectChanelAndShare() - 选人并分享 params: " + params);

		SocialSdkContactService socialSdkService = Misc.findExternalService(SocialSdkContactService.class);
		if(null != socialSdkService) {
			Bundle selectBundle = new Bundle();
			// r_data_source is fixed at 1. c_data_source follows the GoldWord_SharePhoneContact
			// config, which defaults to true: a value equal to true, ignoring case, gives 1, and
			// anything else gives 2.
			selectBundle.putInt("r_data_source", 1);
			// 读取开关(默认可选)
			ConfigManager.getInstance();
			String sharePhoneContact = ConfigManager.getConfig("GoldWord_SharePhoneContact", "true");
			selectBundle.putInt("c_data_source", "true".equalsIgnoreCase(sharePhoneContact) ? 1 : 2); //1可选，2不可选
			// 选人过程是否包含"和自己转给"
			selectBundle.putBoolean("select_with_me", false);
			// 调用方标记
			selectBundle.putString("caller_source", "GoldWord");
			// A ContactSelectCallback handles the picker result and keeps params and callback for
			// the dialog and RPC steps. If the contact service is not found, nothing happens.
			socialSdkService.selectContactCommon("SingleOrGroupWithRecent", selectBundle, new ContactSelectCallback(callback, params));
		}
	}

	public static void startShare(final ShareTarget shareTarget, final Bundle bundle, final ShareUtils.ShareCallback callback, final Activity activity) {
		logger.notice("startShare() - shareTarget: " + shareTarget + ", params: " + bundle);
		// A null target does nothing. Otherwise bundle must be non-null, since crowdNo and
		// prodCode are read from it.
		if(null != shareTarget) {
			RpcRunnable rpcRunnable = new ShareRpcRunnable();
			RpcSubscriber rpcSubscriber = new ShareRpcSubscriber(callback, shareTarget, activity);
			ShareReq shareReq = new ShareReq();
			// The numeric target type is sent as text, so a friend target sends 1 and a group
			// target sends 2.
			shareReq.receiveUserType = String.valueOf(shareTarget.getTargetType());
			shareReq.targetId = shareTarget.getTargetId();
			shareReq.crowdNo = bundle.getString("crowdNo");
			shareReq.prodCode = bundle.getString("prodCode");
			logger.notice("startShare() - shareRequest: " + shareReq);
			rpcSubscriber.setRpcUiProcessor(new RpcUiProcessor(activity));

			RpcRunConfig rpcRunConfig = new RpcRunConfig();
			rpcRunConfig.loadingMode = LoadingMode.BLOCK_LOADING;
			RpcRunner.run(rpcRunConfig, rpcRunnable, rpcSubscriber, shareReq);
		}
	}


    /**
     * Called after a share RPC succeeds and its mock cards were injected into local chat.
     */
    public interface ShareCallback {
        /**
         * 分享成功后回调
         * @param sTarget 分享目标
         * @param activity 当前页
         */
        void onShareComplete(ShareTarget sTarget, Activity activity);
    }
}
