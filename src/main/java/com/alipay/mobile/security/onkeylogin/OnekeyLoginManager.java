/*
 * Manages one-key login from two long-link sync channels: one offers to turn the feature on, the
 * other delivers a login token. Each incoming message is parsed on a background task. A guide
 * message for the logged-in user, sent no earlier than the last password login, shows a dialog on
 * the main thread. Accepting the dialog sends an RPC on another background executor. A token
 * message replaces the token held by the singleton, which is read and cleared through synchronized
 * accessors. The guide callback unregisters its channel after the first message, so each later
 * guide needs a new registerOnekeyGuideSync call.
 */
package com.alipay.mobile.security.onkeylogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.mobile.accountauthbiz.R;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.common.TaskScheduleService.ScheduleType;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.security.securitycommon.ResourcesUtil;
import com.alipay.mobile.security.securitycommon.clientsecurity.SecurityUtil;
import com.alipay.mobilesecurity.biz.gw.service.multilogin.MultiLoginManagerFacade;
import com.alipay.mobilesecurity.common.service.model.MobileSecurityResultPB;
import com.alipay.mobilesecurity.core.model.multilogin.MultiLoginUpdatePbReqPB;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnekeyLoginManager {
	private static final String TAG = "OnekeyLoginManager";

	private static final String ONE_KEY_LOGIN_GUIDE = "ONE-KEY-LOGIN-GUIDE";// 一键登录开通提醒
	private static final String ONE_KEY_LOGIN_TOKEN = "ONE-KEY-LOGIN-TOKEN";// 下发一键登录验证登录token

	private static final String KEY_TITLE = "oneKeyLoginOpenTitle";
	private static final String KEY_MEMO = "memo";
	private static final String KEY_USERID = "userId";

	
	/**
	 * Volatile so that the double-checked lock in getInstance never hands another thread a partly
	 * built instance.
	 */
	private static volatile OnekeyLoginManager sInstance = null;
	private MicroApplicationContext mMicroContext = null;

	/**
	 * Written only through the synchronized update and clear methods, so readers see one whole
	 * token or null.
	 */
	private volatile OneKeyToken mOnekeyToken = null;

	/**
	 * Both callbacks are built lazily once and reused each time their channel is registered again.
	 */
	private ISyncCallback mOnekeyGuideSyncCallback = null;
	private ISyncCallback mOnekeyTokenSyncCallback = null;

	/**
	 * The guide dialog now shown, or null. It is cleared on dismiss and when either button is
	 * clicked, because those clicks close the dialog themselves.
	 */
	private AlertDialog mGuideDialog;

	private OnekeyLoginManager() {
		mMicroContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
	}

	/**
	 * The lock is taken only while sInstance is still null; after that the method is a plain
	 * volatile read.
	 */
	public static OnekeyLoginManager getInstance() {
		if (null == sInstance) {
			synchronized (OnekeyLoginManager.class) {
				if (null == sInstance) {
					sInstance = new OnekeyLoginManager();
				}
			}
		}
		return sInstance;
	}
	
	/* ============================    一键登录 	 ============================== */

	/**
	 * 注册下发数据提醒开通Sync
	 */
	public void registerOnekeyGuideSync() {
		LoggerFactory.getTraceLogger().info(TAG, "register ONE-KEY-LOGIN-GUIDE sync");
		// Dialogs must be dismissed on the UI thread, so any guide dialog left from an earlier
		// push is removed through the main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				dismissOnekeyGuideAlert();
			}
		});
		final LongLinkSyncService syncService = (LongLinkSyncService) mMicroContext.findServiceByInterface(LongLinkSyncService.class.getName());
		if (null == mOnekeyGuideSyncCallback) {
			mOnekeyGuideSyncCallback = new ISyncCallback() {

				public void onReceiveMessage(final SyncMessage message) {
					LoggerFactory.getTraceLogger().info(TAG, String.format("receive ONE-KEY-LOGIN-GUIDE sync message：%s", message.toString()));
					// 汇报收到消息
					syncService.reportMsgReceived(message.userId, message.biz, message.id);
					// Parsing and checks run off the sync callback thread. The task is queued
					// before the channel is unregistered below, so this message is still
					// processed.
					SecurityUtil.executeTask(ScheduleType.NORMAL, new Runnable() {
						@Override
						public void run() {
							processOnekeyGuideSync(message);
						}
					});

					// The guide is one-shot: both the biz and its callback are removed after the
					// first message, so later guide pushes are dropped until the next
					// registration.
					LoggerFactory.getTraceLogger().info(TAG, "注销 ONE-KEY-LOGIN-GUIDE sync");
					syncService.unregisterBiz(ONE_KEY_LOGIN_GUIDE);// 注销Sync
					syncService.unregisterBizCallback(ONE_KEY_LOGIN_GUIDE);// 注销回调
				}

				public void onReceiveCommand(SyncCommand syncCommand) {
				}
			};
		}
		syncService.registerBiz(ONE_KEY_LOGIN_GUIDE);// 注册Sync
		syncService.registerBizCallback(ONE_KEY_LOGIN_GUIDE, mOnekeyGuideSyncCallback);// 注册回调
	}

	/**
	 * 反注册下发数据提醒开通Sync
	 */
	public void unregisterOnekeyGuideSync() {
		LoggerFactory.getTraceLogger().info(TAG, "unregister ONE-KEY-LOGIN-GUIDE sync");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				dismissOnekeyGuideAlert();
			}
		});
		LongLinkSyncService syncService = (LongLinkSyncService) mMicroContext.findServiceByInterface(LongLinkSyncService.class.getName());
		syncService.unregisterBizCallback(ONE_KEY_LOGIN_GUIDE);// 注销回调
		syncService.unregisterBiz(ONE_KEY_LOGIN_GUIDE);// 注销Sync
	}

	/**
	 * 注册下发一键登录token
	 */
	public void registerOnekeyTokenSync() {
		LoggerFactory.getTraceLogger().info(TAG, "register ONE-KEY-LOGIN-TOKEN sync");
		final LongLinkSyncService syncService = (LongLinkSyncService) mMicroContext.findServiceByInterface(LongLinkSyncService.class.getName());
		// Unlike the guide callback, this one stays registered, so every later token push also
		// replaces the stored token.
		if (null == mOnekeyTokenSyncCallback) {
			mOnekeyTokenSyncCallback = new ISyncCallback() {

				public void onReceiveMessage(final SyncMessage message) {
					LoggerFactory.getTraceLogger().info(TAG, String.format("receive ONE-KEY-LOGIN-TOKEN sync message：%s", message.toString()));
					// 汇报收到消息
					syncService.reportMsgReceived(message.userId, message.biz, message.id);
					SecurityUtil.executeTask(ScheduleType.NORMAL, new Runnable() {
						@Override
						public void run() {
							processOnekeyTokenSync(message);
						}
					});
				}

				public void onReceiveCommand(SyncCommand syncCommand) {
				}
			};
		}
		syncService.registerBiz(ONE_KEY_LOGIN_TOKEN);// 注册Sync
		syncService.registerBizCallback(ONE_KEY_LOGIN_TOKEN, mOnekeyTokenSyncCallback);// 注册回调
	}
	
	/**
	 * 解析转换Sync数据
	 * @param data
	 * @return 最后一条数据的pl内容
	 */
	private JSONObject getPayload(String data) {
		try {
			String payload = null;

			// There maybe multicodes chunk in one sync message from server
			JSONArray payloadArr = new JSONArray(data);

			// We just use the last the info in the playload
			payload = payloadArr.getJSONObject(payloadArr.length() - 1).getString("pl");

			return new JSONObject(payload);
		} catch (Throwable th) {
			// Rethrows the original JSONException unchanged and unwrapped; the process methods'
			// catch blocks log it.
			throw sneakyThrow(th);
		}
	}

	/**
	 * Rejects pushes made before the latest password login. A sync time five minutes before that
	 * login returns false. An equal time passes, because before() is strict.
	 */
	private boolean checkTime(JSONObject data) {
		try {
			// A new formatter is built on each call because SimpleDateFormat is not thread-safe
			// and calls come from background tasks.
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date syncTime = dfs.parse(data.getString("syncTime"));// 服务下发的同步时间
			Date passwordLoginTime = SecurityUtil.getPasswordLoginTime(dfs);// 密码登录的时间

			if (syncTime.before(passwordLoginTime)) {
				return false;
			}
			return true;
		} catch (Throwable th) {
			// A missing or malformed syncTime throws here, so the guide is not shown.
			throw sneakyThrow(th);
		}
	}

	private void processOnekeyGuideSync(final SyncMessage message) {
		try {
			if (!TextUtils.isEmpty(message.msgData)) {
				final JSONObject data = getPayload(message.msgData);
				// Short-circuits in order. A payload without userId throws before the time check
				// and is logged at the catch below.
				if (SecurityUtil.isLogin() && SecurityUtil.isSameUser(data.getString(KEY_USERID)) && checkTime(data)) {
					final String title = data.getString(KEY_TITLE);
					final String memo = data.getString(KEY_MEMO);

					// Delayed 300 ms on the main looper because the dialog must be built on the UI
					// thread.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							showOnekeyGuideAlert(title, memo, data);
						}
					}, 300);
				}
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().warn(TAG, e);
		}
	}

	/**
	 * 处理一键登录token下发
	 * 此类下发可以在非登录状态时接收，token会更新
	 * @param message
	 */
	private void processOnekeyTokenSync(final SyncMessage message) {
		try {
			if (!TextUtils.isEmpty(message.msgData)) {
				final JSONObject data = getPayload(message.msgData);
				// Both keys must be present, or getString throws and the stored token is left
				// unchanged.
				String token = data.getString("oneKeyLoginToken");
				String expireTime = data.getString("oneKeyLoginTokenExpireTime");
				LoggerFactory.getTraceLogger().info(TAG, String.format("下发的一键登录token, expire:%s", expireTime));
				
				// No login check here, so a token can arrive while logged out. A non-numeric
				// expire time makes parseLong throw, and the stored token stays as it was.
				if (SecurityUtil.isSameUser(data.getString(KEY_USERID)) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(expireTime)) {
					// 只更新token信息
					getInstance().updateOnekeyToken(new OneKeyToken(token, Long.parseLong(expireTime)));
				}
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().warn(TAG, e);
		}
	}

	public void showOnekeyGuideAlert(String title, String memo, final JSONObject data) {
		LoggerFactory.getTraceLogger().info(TAG, "showOnekeyGuideAlert");
		// Drops any earlier dialog first so mGuideDialog refers to at most one dialog.
		dismissOnekeyGuideAlert();
		try {
			// Any failure from here to show() is logged and swallowed, so a missing top activity
			// just means no dialog.
			Activity mActivity = mMicroContext.getTopActivity().get();
			AlertDialog.Builder dlg = new AlertDialog.Builder(mActivity);
			if (!TextUtils.isEmpty(title)) {
				dlg.setTitle(title);
			}
			dlg.setMessage(memo);
			
			dlg.setPositiveButton(ResourcesUtil.getString(R.string.open_now), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					writeLog("UC-LOG-170628-02", "newquicklogin", "clicked");
					enableOnekeyLogin(data);
					mGuideDialog = null;
				}
			});

			dlg.setNegativeButton(ResourcesUtil.getString(R.string.open_no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					writeLog("UC-LOG-170628-03", "noquicklogin", "clicked");
					mGuideDialog = null;
				}
			});

			mGuideDialog =  dlg.create();
			// Back presses and outside touches are ignored, so the user must pick one of the two
			// buttons.
			mGuideDialog.setCancelable(false);
			mGuideDialog.setCanceledOnTouchOutside(false);
			mGuideDialog.show();
			// The page-open event is logged only after show() returns without throwing.
			writeLog("UC-LOG-170628-01", "newquickloginPage", "openPage");
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().warn(TAG, e);
		}
	}
	
	public void dismissOnekeyGuideAlert() {
		if (null != mGuideDialog) {
			try {
				LoggerFactory.getTraceLogger().info(TAG, "dismissOnekeyGuideAlert");
				mGuideDialog.dismiss();
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().warn(TAG, e);
			}
			mGuideDialog = null;
		}
	}
	
	public void enableOnekeyLogin(final JSONObject data) {
		// The RPC is a blocking call, so it is moved off the caller, which is the dialog's click
		// handler on the UI thread.
		TaskScheduleService mTaskScheduleService = (TaskScheduleService) mMicroContext.findServiceByInterface(TaskScheduleService.class.getName());
		mTaskScheduleService.acquireExecutor(ScheduleType.NORMAL).execute(new Runnable() {
			@Override
			public void run() {
				enableOnkeyLoginBackground(data);
			}
		});
	}
	
	private void enableOnkeyLoginBackground(final JSONObject data) {
		LoggerFactory.getTraceLogger().info(TAG, "发送开通一键登录请求");
		RpcService mRpcService = (RpcService) mMicroContext.findServiceByInterface(RpcService.class.getName());
		try {
			MultiLoginManagerFacade pbService = mRpcService.getRpcProxy(MultiLoginManagerFacade.class);
			MultiLoginUpdatePbReqPB request = new MultiLoginUpdatePbReqPB();
			// apdid, utdid and authInfo all come from the guide payload. A missing key throws
			// JSONException, and the catch below logs it with no request sent.
			request.apdid = data.getString("apdid");
			request.multiLoginStatus = "OPEN";
			request.utdid = data.getString("utdid");
			request.verifyAuth = data.getString("authInfo");
			MobileSecurityResultPB resp = pbService.updateMultiLogin(request);
			String result = String.format("一键登录开通结果, code:%s, msg:%s", resp.resultCode, resp.message);
			LoggerFactory.getTraceLogger().info(TAG, result);
			if (AppInfo.getInstance().isDebuggable()) {
				// The result toast appears only in debuggable builds; release builds just log it.
				mMicroContext.Toast(result, Toast.LENGTH_SHORT);
			}
		} catch (RpcException e) {
			LoggerFactory.getTraceLogger().warn(TAG, e);
			// An RpcException is rethrown after logging, so it escapes the executor's runnable.
			// Every other exception stops here.
			throw e;
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().warn(TAG, e);
		}
	}

	/**
	 * 更新一键登录token信息
	 * 
	 * @param onekeyToken
	 */
	public synchronized void updateOnekeyToken(OneKeyToken onekeyToken) {
		LoggerFactory.getTraceLogger().info(TAG, "更新一键登录token");
		// Replaces the stored token outright, without comparing expiry times with the old one.
		this.mOnekeyToken = onekeyToken;
	}

	/**
	 * 清除一键登录token信息
	 */
	public synchronized void clearOnekeyToken() {
		LoggerFactory.getTraceLogger().info(TAG, "清除一键登录token");
		this.mOnekeyToken = null;
	}

	/**
	 * 获取当前如有一键登录token信息
	 * @return 当前的token，没有时为null
	 */
	public synchronized OneKeyToken getOnekeyToken() {
		return this.mOnekeyToken;
	}
	
	/**
	 * Records a behavior event under the given use-case and seed IDs; eventId becomes the event
	 * name.
	 */
	private void writeLog(String usercaseId, String seedId, String eventId) {
		Behavor behavor = new Behavor();
		behavor.setUserCaseID(usercaseId);
		behavor.setSeedID(seedId);
		LoggerFactory.getBehavorLogger().event(eventId, behavor);
	}
	/* ============================    一键登录 	 ============================== */
	

	/**
	 * rethrow checked Exception like it is an unchecked Exception
	 *
	 * @param <T> Type of Exception
	 * @throws T
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// The cast to T is erased, so the original throwable is thrown as is, checked or not. The
		// method never returns; its RuntimeException return type lets callers write throw
		// sneakyThrow(th).
		throw (T) t;
	}
}
