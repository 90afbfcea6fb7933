/*
 * Holds the process-wide polling-or-request flag and the cache version, and refreshes both from a
 * settings RPC at most once every 30 seconds. getRPCUpdateTime schedules the request on a
 * background thread. On success, the listener passes the returned interval to QEngineRPCTask and
 * flips the flag when it differs. When the server's numeric cache version exceeds the stored one,
 * it saves the new version and clears all local data through QEngineDataBaseUtil.
 */
package com.belrovia.wealth.qengine.logic.config;

import android.text.TextUtils;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.wealthbffweb.stock.QengineSettingResponse;
import com.alipay.wealthbffweb.stock.StockQengineSetting;
import com.belrovia.wealth.qengine.core.request.helper.QEngineRPCHelper;
import com.belrovia.wealth.qengine.core.request.helper.QEngineThreadHelper;
import com.belrovia.wealth.qengine.core.request.listener.IQEngineResponseListener;
import com.belrovia.wealth.qengine.core.request.task.QEngineRPCTask;
import com.belrovia.wealth.qengine.core.utils.QEngineDataBaseUtil;
import com.belrovia.wealth.qengine.core.utils.QEngineLocalCacheUtil;
import com.belrovia.wealth.qengine.logic.monitor.QEngineLogger;

public class QEngineRPCSwitch{
	private static final String KEY_CACHE_VERSION = "qengine_cache_version";
	private static QEngineRPCSwitch instance;
	private static boolean mRPCUpdateSwitch = true;//切换开关，true表示轮训，false表示请求
	/**
	 * Shared by all instances. "-1" is the default read when nothing is stored. A null read, when
	 * there is no top activity, means neither cache-version branch in the listener runs.
	 */
	private static String mCacheVersion = "";
	/**
	 * Starts at 0 so the first getRPCUpdateTime call sends; UPDATE_TIME_SLIP is 30 000 ms.
	 */
	private long lastUpdateTime = 0l;
	private long UPDATE_TIME_SLIP = 1000 * 30l;

	private QEngineRPCSwitch(){
		loadCacheVersionIfEmpty();
	}

	private static void loadCacheVersionIfEmpty(){
		if(TextUtils.isEmpty(mCacheVersion)){
			mCacheVersion = (String)QEngineLocalCacheUtil.getSPData(KEY_CACHE_VERSION, "-1");
		}
	}

	public static QEngineRPCSwitch getInstance(){
		// Created lazily on the first call, and the constructor then reads the stored cache
		// version.
		if(instance == null){
			instance = new QEngineRPCSwitch();
		}
		return instance;
	}

	/**
	 * 初始化rpc相应监听器
	 * @return IQEngineResponseListener
	 */
	private IQEngineResponseListener<QengineSettingResponse> initQEngineResponseListener(){
		IQEngineResponseListener<QengineSettingResponse> listener = new IQEngineResponseListener<QengineSettingResponse>(){
			@Override
			public void onException(Exception exception, RpcTask rpcTask) {
				if(exception!= null && exception.getMessage() != null){
					LoggerFactory.getTraceLogger().info("QEngineRPCSwitch",exception.getMessage());
				}
			}

			@Override
			public void onFail(QengineSettingResponse qengineSettingResponse) {
				if(qengineSettingResponse != null && qengineSettingResponse.resultDesc != null){
					LoggerFactory.getTraceLogger().info("QEngineRPCSwitch",qengineSettingResponse.resultDesc);
				}
			}

			@Override
			public void onSuccess(QengineSettingResponse qengineSettingResponse) {
				if(qengineSettingResponse != null && qengineSettingResponse.success){
						//时间间隔为空或为0不设置，不为空且不为0，设置间隔时间
						if(qengineSettingResponse.rpcInterval != null && qengineSettingResponse.rpcInterval != 0){
							QEngineRPCTask.getInstance().setIntervalTime(qengineSettingResponse.rpcInterval);
						}
						//轮训切换到请求或请求切换到轮训
						if((mRPCUpdateSwitch && !qengineSettingResponse.rpcEnabled) || 
								(!mRPCUpdateSwitch && qengineSettingResponse.rpcEnabled)){
							// The two-part test is true exactly when the flag and rpcEnabled
							// differ, so the behaviour event is logged only on a real change.
							mRPCUpdateSwitch = qengineSettingResponse.rpcEnabled;
							QEngineLogger.logBehave("MONIFY_RPC_LOOP_SWITCH", mRPCUpdateSwitch+"", null);
						}
						//后台有配置版本号时，更新缓存版本号
						if(qengineSettingResponse.cacheVersion != null && !TextUtils.isEmpty(qengineSettingResponse.cacheVersion)){
							loadCacheVersionIfEmpty();
							//旧版本号有效
							if(mCacheVersion != null &&!"-1".equalsIgnoreCase(mCacheVersion)){
								try{
									//比较新老版本号，如果新版本号大，则更新存储版本号，清数据库
									long cacheVormer = Long.parseLong(mCacheVersion);
									// For example, stored "3" and server "5" save "5" and clear
									// the database, which also drops every saved last tick date. A
									// server value of "3" or "2" changes nothing. A non-numeric
									// version throws into the catch below and leaves the stored
									// version as it was.
									long cacheVernew = Long.parseLong(qengineSettingResponse.cacheVersion);
									if(cacheVernew > cacheVormer){
										mCacheVersion = qengineSettingResponse.cacheVersion;
										QEngineLocalCacheUtil.saveSPData(KEY_CACHE_VERSION, qengineSettingResponse.cacheVersion);
										//新版本号，要清空数据库
										QEngineDataBaseUtil.cleanAllDataBase();
									}
								}catch(Exception e){
									if(e.getMessage() != null){
										LoggerFactory.getTraceLogger().error("exception",e.getMessage());
									}
								}
							}else if(mCacheVersion != null){//旧版本号为空，直接更新
								// With no stored old version, the new one is adopted without
								// clearing the database.
								QEngineLocalCacheUtil.saveSPData(KEY_CACHE_VERSION, qengineSettingResponse.cacheVersion);
								mCacheVersion = qengineSettingResponse.cacheVersion;
							}
						}
				}
			}
		};
		return listener;
	}

	public boolean getRPCUpdateSwitch(){
		return mRPCUpdateSwitch;
	}

	/**
	 * get RPC switch area
	 */
	public void getRPCUpdateTime(){
		// The timestamp is set before the task runs, so even a failed request blocks further sends
		// for 30 seconds. A call 10 s after a send does nothing, while one 31 s after sends again.
		if((System.currentTimeMillis() - lastUpdateTime) > UPDATE_TIME_SLIP){
			lastUpdateTime = System.currentTimeMillis();
			QEngineThreadHelper.getInstance().runTaskAtBg(new Runnable(){
				@Override
				public void run() {
					// Each run builds a new helper and listener, so every request has its own
					// listener.
					QEngineRPCHelper<QengineSettingResponse> helper =new QEngineRPCHelper<QengineSettingResponse>();
					helper.setQEngineResponseListener(initQEngineResponseListener());
					helper.doRpcRequest("", new QEngineSettingRunnable());
				}

			});
		}
	}

	/**
	 * rpc request area
	 */
	public static class QEngineSettingRunnable implements RpcRunnable<QengineSettingResponse> {
		@Override
		public QengineSettingResponse execute(Object... params){
			StockQengineSetting stockQengineSetting = RpcUtil.getRpcProxy(StockQengineSetting.class);
			QengineSettingResponse response = stockQengineSetting.query();
			return response;
		}
	}
}
