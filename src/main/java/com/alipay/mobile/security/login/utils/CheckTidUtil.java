/*
 * Decides whether the device's terminal id should be checked with the server and, if the server
 * rejects it, replaces it. checkTid is the entry point: it needs a remote config switch, skips
 * trust logins and callers that pass needCheckTidValid "false", and goes on only when the stored
 * login server time is older than a configured number of days. It then runs one CheckTidTask at a
 * time, whose background step sends the tid and related device ids through TerminalFacade.verify.
 * A failed result makes onPostExecute clear the auto-login flag and reset the tid on a pool
 * thread, and stopCheck cancels a pending task.
 */
package com.alipay.mobile.security.login.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.DeviceInfo;
import com.ali.user.mobile.info.TidInfo;
import com.ali.user.mobile.login.LoginParam;
import com.alibaba.fastjson.JSON;
import com.alipay.android.app.helper.PayHelperServcie;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.dbhelper.SecurityDbHelper;
import com.alipay.mobile.security.login.model.TerminalVerifyConfigModel;
import com.alipay.mobile.security.securitycommon.LoggerUtils;
import com.alipay.mobile.security.securitycommon.UserBehaviorIdEnum;
import com.alipay.mobileacauth.rpc.TerminalFacade;
import com.alipay.mobileacauth.rpc.vo.TerminalVerifyReq;
import com.alipay.mobileacauth.rpc.vo.TerminalVerifyRes;
import com.alipay.mobilesecurity.core.model.device.pb.DeviceMessage.EntryStringString;
import com.alipay.mobilesecurity.core.model.device.pb.DeviceMessage.MapStringString;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

public class CheckTidUtil {
	/**
	 * Shared instance that holds the task reference below, so checkTid calls made through
	 * getInstance see each other's pending task.
	 */
	private static CheckTidUtil mInstance = new CheckTidUtil();
	private final String LOGIN_CHECK_TID_CONFIG = "AC_LOGIN_CHECK_TID_CONFIG";
	/**
	 * 86,400,000 ms stored as a long, so the day counts multiplied by it below do not overflow int
	 * (55 days is 4,752,000,000 ms).
	 */
	private final long ONE_DAY_MILLISECONDS = 24 * 60 * 60 * 1000;
	/**
	 * Non-null while a check is pending; checkTid starts a task only when it is null, and
	 * onPostExecute or stopCheck set it back to null.
	 */
	private CheckTidTask mCheckTidTask;
	private final String TAG = "CheckTidUtil";
	public CheckTidUtil() {
		
	}
	
	public static CheckTidUtil getInstance() {
		return mInstance;
	}
	
	/**
	 * Returns false only when the server answers with success false. Every other path (no
	 * RpcService, no proxy, no local tid, null response or any throwable) returns true, so the
	 * caller leaves the tid alone. It is called only from CheckTidTask.doInBackground, so the
	 * synchronous verify call runs off the main thread.
	 */
	private boolean isTidValid() {
		LoggerFactory.getTraceLogger().info(TAG, "isTidValid");
		boolean ret = true;
		try {
			RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
					.findServiceByInterface(RpcService.class.getName());
			if (rpcService == null) {
				LoggerFactory.getTraceLogger().info(TAG, "isTidValid rpcservice null:");
				return ret;
			}
			TerminalFacade facade = rpcService.getRpcProxy(TerminalFacade.class);
			if (facade == null) {
				LoggerFactory.getTraceLogger().info(TAG, "isTidValid facade null");
				return ret;
			}
			TerminalVerifyReq terminalVerifyReq = new TerminalVerifyReq();
			TidInfo tidInfo = AppInfo.getInstance().getTidInfo();
			// Without a local msp tid there is nothing to verify, so this counts as valid after a
			// "tidnull" behavior event is logged.
			if (tidInfo == null || TextUtils.isEmpty(tidInfo.getMspTid())) {
			    LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,"checkTidValidate","DC-CHECK-TID-180316-01","tidnull");
				LoggerFactory.getTraceLogger().info(TAG, "terminalVerifyResPB check tid null return");
				return ret;
			}
			if (tidInfo != null) {
				terminalVerifyReq.tid = tidInfo.getMspTid();
				terminalVerifyReq.imei = tidInfo.getMspImei();
				terminalVerifyReq.imsi = tidInfo.getMspImsi();
				terminalVerifyReq.vimei = tidInfo.getVImei();
				terminalVerifyReq.vimsi = tidInfo.getVImsi();
				terminalVerifyReq.clientKey = tidInfo.getMspClientKey();
			}
			MapStringString mapStringString = new MapStringString();
			List<EntryStringString> entries = new LinkedList<EntryStringString>();
			entries.add(makeInfo("platform", AppInfo.getInstance().getProductId()));
			entries.add(makeInfo("apdid", AppInfo.getInstance().getApdid()));
			entries.add(makeInfo("utdid", DeviceInfo.getInstance().getUtDid()));
			entries.add(makeInfo("mobileModel", com.alipay.mobile.common.info.DeviceInfo.getInstance().getmMobileModel()));
			mapStringString.entries = entries;
			LoggerFactory.getTraceLogger().info(TAG, "terminalVerifyResPB check req:" + terminalVerifyReq);
			LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,"checkTidValidate","DC-CHECK-TID-180316-01","sendRpc");
			TerminalVerifyRes res = facade.verify(terminalVerifyReq);
			if (res == null) {
				LoggerFactory.getTraceLogger().info(TAG, "terminalVerifyResPB check res null");
				return ret;
			}
			LoggerFactory.getTraceLogger().info(TAG, "terminalVerifyResPB check res:" + res);
			// Only an explicit success of false marks the tid invalid, and that result is what
			// makes onPostExecute call reGenerateTid.
			if (res.success == false) {
				ret = false;
				LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,"checkTidValidate","DC-CHECK-TID-180316-01","invalid");
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, "isTidValid check e:", e);
			// Any failure falls back to valid, so an error in the service or network never leads
			// to a tid reset.
			ret = true;
		}
		return ret;
	}
	private EntryStringString makeInfo(String key, String value) {
		EntryStringString entry = new EntryStringString();
		entry.key = key;
		entry.value = value;
		return entry;
	}
	
	/**
	 * Queues the work on the URGENT executor and returns at once. If the schedule service or the
	 * executor is missing, nothing is queued and no error is reported.
	 */
	private void reGenerateTid() {
		LoggerFactory.getTraceLogger().info(TAG, "reGenerateTid");
		try {
			// 生成新TID
			TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
					.getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
			if (taskScheduleService != null) {
				ThreadPoolExecutor executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
				if (executor != null) {
					executor.execute(new Runnable() {

						@Override
						public void run() {
							try {
								SecurityDbHelper dbHelper = SecurityDbHelper.getInstance(LauncherApplicationAgent.getInstance()
										.getApplicationContext());
								// Runs before resetTID, so the flag is already cleared if resetTID
								// then throws; either failure is only logged.
								dbHelper.updateUserAutoLoginFlag(null);
								PayHelperServcie payService = (PayHelperServcie) LauncherApplicationAgent.getInstance()
										.getMicroApplicationContext().getExtServiceByInterface(PayHelperServcie.class.getName());
								payService.resetTID();
							} catch (Throwable e) {
								LoggerFactory.getTraceLogger().error(TAG, "generatetid1:" + e);
							}
						}
					});
				}
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, "generatetid:", e);
			
		}
	}
	
	/**
	 * Gate for checkTid: true only when the config parses and its isEnable equals "true" ignoring
	 * case. For example "TRUE" enables the check, while "1" or a missing entry does not. Any
	 * throwable yields false.
	 */
	private boolean isFuncEnable() {
		LoggerFactory.getTraceLogger().info(TAG, "isFuncEnable");
		try {
			ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext()
					.getExtServiceByInterface(ConfigService.class.getName());
			if (configService != null) {
				TerminalVerifyConfigModel model = getConfigModel();
				if (model != null && "true".equalsIgnoreCase(model.getIsEnable())) {
					return true;
				}
			}
		} catch (Throwable e) {
			try {
				LoggerFactory.getTraceLogger().error(TAG, "getConfig e:" + e);
			} catch (Throwable e2) {
				LoggerFactory.getTraceLogger().error(TAG, "getConfig e:", e2);
			}
		}
		return false;
	}
	/**
	 * Parses the JSON config stored under AC_LOGIN_CHECK_TID_CONFIG into
	 * TerminalVerifyConfigModel. Returns null when the config service is absent or parsing throws.
	 * Both isFuncEnable and isLoginTimeExpired call it, so one checkTid call can read the config
	 * twice.
	 */
	private TerminalVerifyConfigModel getConfigModel() {
		TerminalVerifyConfigModel model = null;
		try {
			ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext()
					.getExtServiceByInterface(ConfigService.class.getName());
			if (configService != null) {
				String content = configService.getConfig(LOGIN_CHECK_TID_CONFIG);
				LoggerFactory.getTraceLogger().info(TAG, "getConfig content:" + content);
				model = JSON.parseObject(content, TerminalVerifyConfigModel.class);
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, "getConfig model:", e);
		}
		return model;
	}
	/**
	 * Cancelling also clears mCheckTidTask. onPostExecute is not called for a cancelled
	 * AsyncTask, so the field is cleared here and later checkTid calls can start a new task.
	 */
	public void stopCheck() {
		LoggerFactory.getTraceLogger().info(TAG, "stopCheck");
		try {
			if (mCheckTidTask != null && !mCheckTidTask.isCancelled()) {
				LoggerFactory.getTraceLogger().info(TAG, "stopCheck cancel task");
				// cancel(true) may interrupt the worker during verify; a cancelled AsyncTask gets
				// onCancelled instead of onPostExecute, so reGenerateTid is not reached.
				mCheckTidTask.cancel(true);
			}
			mCheckTidTask = null;
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, "stopChec e:", e);
		}
	}
	
	/**
	 * The bundle is optional: null data meets neither skip condition, so the check goes on. The
	 * keys read are "login_param" (a LoginParam) and "needCheckTidValid" (a string).
	 */
	public void checkTid(Bundle data) {
		LoggerFactory.getTraceLogger().info(TAG, "checkTid");
		try {
			if (isFuncEnable()) {
				LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,"checkTidValidate","DC-CHECK-TID-180316-01","checkTime");
				boolean isTrustLogin = false;
				String checkTid = null;
				if (data != null) {
					LoginParam param = (LoginParam) data.get("login_param");
					if (param != null && param.trustLoginEnable()) {
						isTrustLogin = true;
						LoggerFactory.getTraceLogger().debug(TAG, "isTrustLogin");
					}
					checkTid = data.getString("needCheckTidValid");
				}
				LoggerFactory.getTraceLogger().debug(TAG, "isTrustLogin:" + isTrustLogin + " checkTid:" + checkTid);
				// Skips when the login is a trust login or when needCheckTidValid is "false" in
				// any letter case; null or any other value lets the check go on.
				if (isTrustLogin == false && !"false".equalsIgnoreCase(checkTid)) {
					// A task starts only if the last login is older than the interval and no
					// earlier task is still pending. AsyncTask.execute is meant to be called on
					// the main thread.
					if (isLoginTimeExpired() && mCheckTidTask == null) {
						mCheckTidTask = new CheckTidTask();
						mCheckTidTask.execute();
					}
				} else {
					LoggerFactory.getTraceLogger().debug(TAG, "checkTid no need");
				}
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, "checkTid e:", e);
		}
	}

	/**
	 * 登录时间是否已经超过配置的天数
	 */
	private boolean isLoginTimeExpired() {
		// Returns false when no login time is stored, when parsing fails, or when the gap is not
		// larger than the interval.
		boolean ret = false;
		try {
			MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
			Context context = microApplicationContext.getApplicationContext();
			// The login time is kept as text in the "deviceLock" preferences; a missing key reads
			// as empty and means not expired.
			String loginServerTime = context.getSharedPreferences("deviceLock", Context.MODE_PRIVATE).getString("loginServerTime", "");
			LoggerFactory.getTraceLogger().info(TAG, "loginServerTime:" + loginServerTime);
			if (!TextUtils.isEmpty(loginServerTime)) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				// Parsed in the device's default time zone. A value in any other layout throws
				// ParseException, which is caught below and gives false.
				long loginTime = format.parse(loginServerTime).getTime();
				long curTime = System.currentTimeMillis();
				LoggerFactory.getTraceLogger().info(TAG, "loginTime:" + loginTime);
				LoggerFactory.getTraceLogger().info(TAG, "curTime:" + curTime);
				long gap = curTime - loginTime;
				LoggerFactory.getTraceLogger().info(TAG, "time gap:" + gap);
				// The default is 55 days, replaced by the config's expireTime in days when that is
				// positive. For example, expireTime 30 gives 30 × 86,400,000 = 2,592,000,000 ms,
				// while 0 or a negative value keeps 55 days.
				long interval = 55 * ONE_DAY_MILLISECONDS; //55天
				TerminalVerifyConfigModel  model = getConfigModel();
				if (model != null && model.getExpireTime() > 0) {
					interval = model.getExpireTime() * ONE_DAY_MILLISECONDS;
				}
				LoggerFactory.getTraceLogger().info(TAG,"interval:" + interval);
				// The test is strictly greater, so a gap of exactly the interval is not expired; a
				// login time in the future gives a negative gap and never expires.
				if (gap > interval) {
					LoggerFactory.getTraceLogger().info(TAG, "loginTime expired");
					LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,"checkTidValidate","DC-CHECK-TID-180316-01","timeexpired",loginTime+":"+curTime);
					ret = true;
				}
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, "isLoginTimeExpired e:", e);
		}
		return ret;
		
	}
	
	/**
	 * Runs isTidValid in the background, then, back on the main thread, releases mCheckTidTask and
	 * calls reGenerateTid when the result is false.
	 */
	private class CheckTidTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			LoggerFactory.getTraceLogger().info(TAG, "CheckTidTask doInBackground");
			return isTidValid();
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			LoggerFactory.getTraceLogger().info(TAG, "CheckTidTask onPostExecute:" + result);
			if (result == null) {
				return;
			}
			// Cleared before reGenerateTid, so the next checkTid can start a fresh task.
			CheckTidUtil.this.mCheckTidTask = null;
			if (result == false) {
				reGenerateTid();
			}
		}
		
	}
}
