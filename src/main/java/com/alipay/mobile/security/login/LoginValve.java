/*
 * Startup runnable for login security: run first installs AliAuthUserProvider as the Ali auth
 * SDK's user source, then subscribes to the ACCOUNT-PUNISH long-link sync topic. Each message is
 * acknowledged in the callback and processed on a background task, which logs the current user out
 * and shows the punishment text when the message targets the logged-in user and is not older than
 * their last password login.
 */
package com.alipay.mobile.security.login;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.LogoutService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.security.login.utils.PunishAlertManager;
import com.alipay.mobile.security.securitycommon.clientsecurity.SecurityUtil;
import com.alipay.mobile.securitycommon.aliauth.AliAuthService;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class LoginValve implements Runnable {
	private static final String TAG = "LoginValve";

	/**
	 * 处置账户操作同步通知
	 * @param syncMessage
	 */
	private void processAccountPunnish(SyncMessage syncMessage) {
		try {
			// Any failure, including a missing key or a timestamp that does not match the pattern,
			// is caught below and only logged, so a bad message never propagates.
			JSONObject payLoad = SecurityUtil.getSyncPayload(syncMessage.msgData);
			if (SecurityUtil.isLogin() && SecurityUtil.isSameUser(payLoad.getString("userId"))) {
				// 仅对本地登录用户进行处置
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The same formatter is passed to getPasswordLoginTime; a message stamped exactly
				// at the login time still triggers logout because the test is "not before".
				if (!formatter.parse(payLoad.getString("timeStamp")).before(SecurityUtil.getPasswordLoginTime(formatter))) {
					// 同步消息表示最近发生了账户操作，并且在上次登录之后，进行如下处置
					// 踢出当前用户
					LoggerFactory.getTraceLogger().debug(TAG, "处罚账户条件判断成立，踢出当前用户");
					AuthService authService = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
					UserInfo userInfo = authService.getUserInfo();
					LogoutService logoutService = (LogoutService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(LogoutService.class.getName());
					logoutService.syncLogout("punish", userInfo, null);
					// 弹出处置通知
					String text = payLoad.getString("syncTxt");
					LoggerFactory.getTraceLogger().debug(TAG, "syncTxt:" + text);
					if (!TextUtils.isEmpty(text)) {
						PunishAlertManager.getInstance().handleSyncMsg(text);
					}
				}
			}
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error(TAG, t);
		}
	}

	/**
	 * 处罚账户操作注册回调
	 */
	private void registerAccountPunnish() {
		LongLinkSyncService lss = (LongLinkSyncService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName());
		// syncService is a final copy so the anonymous callback can capture it.
		final LongLinkSyncService syncService = lss;
		final ISyncCallback accountBlockCallBack = new ISyncCallback() {
			@Override
			public void onReceiveMessage(final SyncMessage syncMessage) {
				LoggerFactory.getTraceLogger().debug(TAG, String.format("receive ACCOUNT-PUNISH sync message：%s", syncMessage.toString()));
				// Processing moves off the callback onto a NORMAL scheduled task, and receipt is
				// reported right after scheduling, so the acknowledgement neither waits for nor
				// depends on the outcome.
				SecurityUtil.executeTask(TaskScheduleService.ScheduleType.NORMAL, new Runnable() {
					@Override
					public void run() {
						processAccountPunnish(syncMessage);
					}
				});
				syncService.reportMsgReceived(syncMessage.userId, syncMessage.biz, syncMessage.id);
			}
			@Override
			public void onReceiveCommand(SyncCommand syncCommand) {
			}
		};
		lss.registerBiz("ACCOUNT-PUNISH");
		lss.registerBizCallback("ACCOUNT-PUNISH", accountBlockCallBack);
	}

	/**
	 * 注册阿里认证SDK用户信息提供者
	 */
	private void registerAliAuth() {
		LoggerFactory.getTraceLogger().debug(TAG, "registerAliAuth");
		AliAuthService.getService().setAuthProvider(new AliAuthUserProvider());
	}

	@Override
	public void run () {
		registerAliAuth();
		registerAccountPunnish();
	}
}
