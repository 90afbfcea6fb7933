/*
 * Receives long-link sync messages for two biz channels and applies them on a fresh thread per
 * message. That thread finds the sync and config services and parses msgData as a JSON array of
 * MessageData. It skips any item whose key was already seen, parses each new payload as PLData and
 * routes it by type: save key/values, reload config after a delay, schedule a hot-patch RPC after
 * a delay, or save an lmac payload. It then acknowledges the message through reportMsgReceived.
 * mProcessedKeys and the cached service fields are shared by all these threads.
 */
package com.alipay.mobile.base.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.dynamicrelease.HotPatchUtils;
import com.alipay.mobile.base.config.model.KVConfig;
import com.alipay.mobile.base.config.model.MessageData;
import com.alipay.mobile.base.config.model.PLData;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ConfigServiceSyncCallback implements ISyncCallback {

	private static final String TAG = "CfgSrvSyncCallback";
	private static final String TYPE_CONFIG_DATA = "configdata";
	private static final String TYPE_CONFIG_NOTIFY = "confignotify";
	private static final String TYPE_HOTPATCH = "hotpatch";
	private static final String TYPE_LMAC = "lmac";

	public final static String CONFIG_GLOBAL = "CONFIGSDK-NOTIFY";
	public final static String CONFIGSDK_USER = "CONFIGSDK-USER";
	private static final String CONFIG_ARRIVAL_COUNT0 = "ConfigArrivalCount0";
	private static final String CONFIG_ARRIVAL_COUNT1 = "ConfigArrivalCount1";
	private static final String CONFIG_ARRIVAL_COUNT2 = "ConfigArrivalCount2";
	private static final String CONFIG_ARRIVAL_COUNT3 = "ConfigArrivalCount3";

	private AuthService mAuthService = null;
	/**
	 * Synchronized because each message is handled on its own thread; keys are only ever added
	 * here, so a repeated key is ignored for the life of this callback.
	 */
	private final Set<String> mProcessedKeys = Collections
			.synchronizedSet(new HashSet<String>());

	private LongLinkSyncService syncService;

	private final Context context;

	private ConfigService mConfigService;
	
	/**
	 * Commands are ignored; only messages are handled.
	 */
	@Override
	public void onReceiveCommand(SyncCommand command) {

	}

	public ConfigServiceSyncCallback() {
		LoggerFactory.getTraceLogger().info(TAG, "new ConfigServiceSyncCallback");
		MicroApplicationContext cntxt = LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext();
		// Application context kept for the hot-patch task, which runs later on the task scheduler.
		context = cntxt.getApplicationContext();
	} 

	@Override
	public void onReceiveMessage(SyncMessage message) {
		try{
			long startTime = System.currentTimeMillis();
			LoggerFactory.getTraceLogger().info(TAG, "onReceiveMessage " + " , time = " + startTime + " , message = " + message.msgData + " , biz = "+message.biz);
			footPrint("onReceiveMessage " + " , time = " + startTime + " , message = " + message.msgData + " , biz = "+message.biz);
			// Handling happens off the callback thread, so this returns at once; this try only
			// covers logging and thread start, not the work done inside the runnable.
			new Thread(getRunnable(message)).start();
		}catch(Exception e){
			footPrint("onReceiveMessage Exception = " + e.getMessage());
		}
	}

	@NonNull
	private Runnable getRunnable(final SyncMessage message) {
		return new Runnable() {
            @Override
            public void run() {
                // Services are looked up on first use and cached in fields for later messages.
                if (syncService == null) {
                	syncService = (LongLinkSyncService) AlipayApplication.getInstance()
                				.getMicroApplicationContext()
                				.findServiceByInterface(LongLinkSyncService.class.getName());
                }
                if(mConfigService == null){
                    mConfigService =  (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                }
                // A message with any other biz is not parsed but is still acknowledged below.
                if (CONFIG_GLOBAL.equals(message.biz)) {
                    handleSyncMsg(message.msgData);
                } else if (CONFIGSDK_USER.equals(message.biz)) {
                    handleSyncMsg(message.msgData, true);
                }
				// The message is acknowledged whether or not handling succeeded, since
				// handleSyncMsg's result is ignored and it catches its own exceptions.
				if (syncService == null) {
                    LoggerFactory.getTraceLogger().info(TAG, "syncService == null can not reportMsgReceived");
                } else {
					LoggerFactory.getTraceLogger().info(TAG, "syncService reportMsgReceived start");
					syncService.reportMsgReceived(message);
					LoggerFactory.getTraceLogger().info(TAG, "syncService reportMsgReceived end");
				}
            }
        };
	}

	private boolean handleSyncMsg(String config) {
		return handleSyncMsg(config, false);
	}

	/**
	 * Returns false for empty input or when the outer array parse throws; otherwise true, even if
	 * some individual payloads failed.
	 */
	private boolean handleSyncMsg(String config, boolean isOnlyUser) {
		if (TextUtils.isEmpty(config)){
			return false;
		}
		try {
			String userId = "";
			if (isOnlyUser) {
				// getUserId yields an empty string when no user is available, so user keys then
				// end in "_" alone.
				userId = getUserId();
				LoggerFactory.getTraceLogger().info(TAG, "onUser userid = " + userId);
			}
			List<MessageData> messageDatas = JSON.parseArray(config, MessageData.class);

			for (MessageData data : messageDatas) {
				if (data != null && data.pl != null) {
					// Example: mk 42 on the global channel gives key "42"; on the user channel for
					// user "u1" it gives "42_u1", so the same mk is applied once per user.
					String key = data.mk + "";
					if (isOnlyUser) {
						key += "_" + userId;
					}
					LoggerFactory.getTraceLogger().info(TAG, "key == " + key);
					// add returns false for a seen key, which skips duplicates; the key is
					// recorded before parsing, so a payload that fails here is not retried on
					// redelivery.
					if (mProcessedKeys.add(key)) {
						// Per-item catch keeps one bad payload from stopping the rest of the
						// array.
						try {
							PLData plData = JSON.parseObject(data.pl, PLData.class);
							if (plData != null && !TextUtils.isEmpty(plData.type)) {
								dispatchPLData(plData, isOnlyUser);
							}
						} catch (Throwable t) {
							LoggerFactory.getTraceLogger().error(TAG, t);
							footPrint("dispatchPLData Exception " + t.getMessage());
						}
					}

				}
			}

			return true;
		} catch (Exception e) {
			footPrint("dispatchPLData Exception e = " + e.getMessage());
			LoggerFactory.getTraceLogger().info(TAG, "error :" + e.getMessage() + "   handleConfigData Exception json = " + config);
		}

		return false;
	}

	/**
	 * Unknown types are ignored. Only the lmac branch forwards isOnlyUser to the save; configdata
	 * is always logged as not user-scoped.
	 */
	private void dispatchPLData(PLData plData, boolean isOnlyUser) {
		if (plData == null) {
			LoggerFactory.getTraceLogger().info(TAG, "dispatchPLData plData is null");
			return;
		}
		if (TYPE_HOTPATCH.equals(plData.type)) {
			doTypeHotPatch(plData);
		} else if (TYPE_CONFIG_NOTIFY.equals(plData.type)) {
			doTypeNotify(plData);
		} else if (TYPE_CONFIG_DATA.equals(plData.type)) {
			logPlData(plData, false);
			doTypeConfig(plData);
		} else if (TYPE_LMAC.equals(plData.type)){
			logPlData(plData, isOnlyUser);
			String config = mConfigService.saveConfig(plData, true, isOnlyUser);
			if(TextUtils.isEmpty(config)){
			}
		}
	}

	private void doTypeConfig(PLData plData) {
		// An unparsable data string throws here and is caught by the per-item catch in
		// handleSyncMsg.
		List<KVConfig> kvConfigs = JSON.parseArray(plData.data, KVConfig.class);
		Map<String, String> cfgMap = kvs2Map(kvConfigs);
		mConfigService.saveConfigs(cfgMap);
	}

	private void doTypeNotify(PLData plData) {
		// Fallback used only if doGetDelayTime itself throws; it already returns the same 60 s
		// default on its own parse errors.
		long ms = 1000 * 60;// 默认60s
		try {
			ms = doGetDelayTime(plData.data);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().warn(TAG, e);
		}

		mConfigService.loadConfigImmediately(ms);
	}

	private void doTypeHotPatch(PLData plData) {
		// The RPC is run by TaskScheduleService after the computed delay, using the context
		// captured in the constructor.
		final long delayMS = doGetDelayTime(plData.data);
		final MicroApplicationContext cntxt = LauncherApplicationAgent
				.getInstance().getMicroApplicationContext();
		TaskScheduleService taskService = (TaskScheduleService) cntxt
				.findServiceByInterface(TaskScheduleService.class.getName());
		LoggerFactory.getTraceLogger().warn("DynamicRelease",
				"schedule to trig HotPatch RPC " + (delayMS / 1000) + " seconds.");
		taskService.schedule(new Runnable() {
			@Override
			public void run() {
				LoggerFactory.getTraceLogger().error("DynamicRelease",
						"trig HotPatch RPC now.");
				HotPatchUtils.trigHotPatchRpc(context, true);
			}
		}, "start_dynamicrelease_from_sync", delayMS,
				TimeUnit.MILLISECONDS);
	}

	/**
	 * Example: delayTime 30 and maxRandomTime 10 give a random 0 to 9, so 30 000 to 39 000 ms. Any
	 * exception leaves the 60 000 ms default, such as no parsed object or a maxRandomTime of 0 or
	 * less, which makes nextInt throw.
	 */
	private long doGetDelayTime(String data) {
		long ms = 1000 * 60;// 默认60s
		try {
			TimeInfo timeInfo = JSON.parseObject(data, TimeInfo.class);
			int delayT = timeInfo.delayTime;
			int maxRandomT = timeInfo.maxRandomTime;
			int randomT = new Random().nextInt(maxRandomT);
			ms = (delayT + randomT) * 1000;
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().warn(TAG, e);
		}
		return ms;
	}

	private void logPlData(PLData plData, boolean isOnlyUser) {
		if (plData == null) {
			LoggerFactory.getTraceLogger().info(TAG, "plData is null");
			return;
		}
		LoggerFactory.getTraceLogger().info(
				TAG,
				"plData.type = " + plData.type
						+ " uniqId = " + plData.uniqId
						+ " num = " + plData.num
						+ " total = " + plData.total
                        + " data = " + plData.data
                        + " updateTime = " + plData.updateTime
						+ " isOnlyUser = " + isOnlyUser);
	}

	/**
	 * Returns null for a null list; null entries are skipped. An entry with an empty updateTime,
	 * or whose checks throw, is still kept. Only the arrival-count keys and stale entries are
	 * dropped.
	 */
	private Map<String, String> kvs2Map(List<KVConfig> kvConfigs) {
		if (null == kvConfigs) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		for (KVConfig kvConfig : kvConfigs) {
			if (null != kvConfig) {
				try {
					if (!TextUtils.isEmpty(kvConfig.updateTime)) {
						long updateTime = Long.parseLong(kvConfig.updateTime);
						// Timestamp of the last config response; a value of 0 disables the
						// staleness check below.
						long lastResponseTime = mConfigService.getResponseTime();
						// Arrival-count keys ignore updateTime and use a counter rule instead:
						// kept only if the synced value is positive and larger than the stored
						// one. A missing or unparsable value counts as -1. Example: stored "5",
						// synced "7" is kept; synced "5" or "abc" is dropped.
						if (CONFIG_ARRIVAL_COUNT0.equals(kvConfig.k)
								|| CONFIG_ARRIVAL_COUNT1.equals(kvConfig.k)
								|| CONFIG_ARRIVAL_COUNT2.equals(kvConfig.k)
								|| CONFIG_ARRIVAL_COUNT3.equals(kvConfig.k)) {
							try {
								String oldConfig = mConfigService.getConfig(kvConfig.k);
								long configValue = -1;
								if (!TextUtils.isEmpty(oldConfig)) {
									try {
										configValue = Long.parseLong(oldConfig);
									} catch (Throwable e) {
										LoggerFactory.getTraceLogger().error(TAG, e);
									}
								}
								long configSyncValue = -1;
								try {
									configSyncValue = Long.parseLong(kvConfig.v);
								} catch (Throwable e) {
									LoggerFactory.getTraceLogger().error(TAG, e);
								}
								if (configSyncValue > 0 && configValue < configSyncValue) {
									LoggerFactory.getTraceLogger().info(TAG, "update k = " + kvConfig.k + " v = " + kvConfig.v);
								} else {
									LoggerFactory.getTraceLogger().info(TAG, "drop update  k = " + kvConfig.k + " v = " + kvConfig.v + " old v = " + oldConfig);
									continue;
								}
							} catch (Throwable e) {
								// An error here falls through to the put below, so the entry is
								// kept.
								LoggerFactory.getTraceLogger().error(TAG, e);
							}
						} else if (updateTime != 0 && lastResponseTime != 0 && updateTime < lastResponseTime) {
							LoggerFactory.getTraceLogger().info(TAG, "drop KVConfig k = " + kvConfig.k + " v = " + kvConfig.v + " updateTime = " + kvConfig.updateTime + " lastResponseTime =" + lastResponseTime);
							continue;
						}
					} else {
						LoggerFactory.getTraceLogger().info(TAG, "updateTime is null");
					}
				} catch (Throwable e) {
					LoggerFactory.getTraceLogger().error(TAG, e);
				}
				// Reached for every entry not skipped by continue; a later entry with the same k
				// overwrites an earlier one.
				map.put(kvConfig.k, kvConfig.v);
			}
		}
		return map;
	}

    /**
     * Returns the current user's id, or an empty string on any failure. The auth service is cached
     * once found, and the lookup is retried on later calls while it is still null.
     */
    private String getUserId() {
        try {

			if (mAuthService == null) {
				try {
					mAuthService = (AuthService) LauncherApplicationAgent
							.getInstance().getMicroApplicationContext()
							.findServiceByInterface(AuthService.class.getName());
				} catch (Throwable e) {
					LoggerFactory.getTraceLogger().error(TAG, e);
				}
			}

			if (mAuthService != null) {
				final UserInfo userInfo = mAuthService.getUserInfo();
				if (userInfo != null) {
                    return userInfo.getUserId();
                } else {
					LoggerFactory.getTraceLogger().info(TAG, "userInfo is null");
				}
			} else {
				LoggerFactory.getTraceLogger().info(TAG, "mAuthService is null");
			}
		} catch (Throwable ex) {
			LoggerFactory.getTraceLogger().error(TAG, ex);
		}
        return "";
	}

	/**
	 * Records the text as param1 of a footprint performance event on the monitor logger.
	 */
	private void footPrint(String content) {
		Performance performance = new Performance();
		performance.setParam1(content);
		LoggerFactory.getMonitorLogger().performance(
				PerformanceID.MONITORPOINT_FOOTPRINT, performance);
	}

}
