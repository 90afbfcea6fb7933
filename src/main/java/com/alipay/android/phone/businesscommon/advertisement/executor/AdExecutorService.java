/*
 * Runs the advertising-space RPCs (full init load, per-code queries, feedback) and hands work to
 * two keyed queues on an ordered executor and to an urgent thread pool. A static initSuccess flag
 * gates querySpaceInfo. The singleton's first queued task sets the flag from the stored per-user
 * init state, a successful init RPC sets it true, and disableInit clears it. A failed init RPC
 * sets retryPending, and the next gated query then re-runs init through retryInit, at most twice.
 * Query results are compared with the DB cache, stored, merged with in-memory objects and passed
 * to the caller's callback.
 */
package com.alipay.android.phone.businesscommon.advertisement.executor;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.biz2.SpaceService;
import com.alipay.android.phone.businesscommon.advertisement.db.AdDBCacheSingleton;
import com.alipay.android.phone.businesscommon.advertisement.db.bean.SpaceInfoTable;
import com.alipay.android.phone.businesscommon.advertisement.biz.AdLocationHelper;
import com.alipay.android.phone.businesscommon.advertisement.biz.SpaceUtils;
import com.alipay.android.phone.businesscommon.advertisement.rpc.AdRpcClient;
import com.alipay.android.phone.businesscommon.advertisement.util.LocaleUtil;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.businesscommon.advertisement.util.ServerTimeUtil;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.cdp.common.service.facade.space.domain.SpaceFeedbackReq;
import com.alipay.cdp.common.service.facade.space.domain.SpaceFeedbackResult;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceQueryReq;
import com.alipay.cdp.common.service.facade.space.domain.SpaceQueryResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public final class AdExecutorService {
	/**
	 * Created lazily inside the class-locked getInstance.
	 */
	private static AdExecutorService instance;
	/**
	 * Volatile because executor threads write it while caller threads read it. It starts true
	 * (static block), so queries pass until the startup task replaces it.
	 */
	private static volatile boolean initSuccess;
	/**
	 * Starts at 1 and is pre-incremented before each retry. With the "< 3" test, retries run at
	 * counts 2 and 3, so there are at most two.
	 */
	private static int initRetryCount = 1;
	// set when the init RPC failed, so that a later query may trigger a retry
	private static volatile boolean retryPending = false;
	/**
	 * submitTask and submitCallbackTask use different keys on this executor, so feedback callbacks
	 * are queued apart from the main work.
	 */
	private OrderedExecutor orderedExecutor;
	private ThreadPoolExecutor threadPoolExecutor;
	private AdvertisementService advertisementService;

	static {
		initSuccess = true;
	}

	/**
	 * Both executors are acquired once, from the framework's TaskScheduleService.
	 */
	private AdExecutorService() {
		TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		this.orderedExecutor = taskScheduleService.acquireOrderedExecutor();
		this.threadPoolExecutor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
	}

	public final static synchronized AdExecutorService getInstance() {
		if (instance == null) {
			instance = new AdExecutorService();
			// This first main-queue task replaces the static default with the persisted per-user
			// init state. Until it runs, queries are not gated.
			instance.submitTask(new Runnable() {
				@Override
				public final void run() {
					AdExecutorService.initSuccess = SpaceUtils.isAdInitialedForUser();
					LogUtil2.logMessage("AdExcutorService created! initSuccess=" + AdExecutorService.initSuccess);
				}
			});
		}
		return instance;
	}

	/**
	 * Stored init state is cleared first, so it stays false unless InitRpcTask later stores a
	 * successful insert. The RPC runs on the calling thread, not on an executor.
	 */
	public final void initSpaceInfo(AdvertisementService.IAdGetSpaceInfoCallBack callBack) {
		SpaceUtils.saveAdInitState(false);
		new InitRpcTask(callBack).run();
	}

	public final void retryInit() {
		getInstance().submitTask(new Runnable() {
			@Override
			public void run() {
				// Re-init happens only when the DB cache is empty or the stored init state is
				// false. The space-info table is wiped first so the full load replaces it rather
				// than adding to it.
				if ((AdDBCacheSingleton.getInstance().isDBEmpty()) || (SpaceUtils.isAdInitialedForUser() == false)) {
					LogUtil2.logMessage("adinitial开始");
					AdDBCacheSingleton.getInstance().deleteAll(SpaceInfoTable.class);
					initSpaceInfo(null);
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread. Only the callback, if any, is posted to the callback queue.
	 */
	public final void sendFeedback(SpaceFeedbackReq spaceFeedbackReq, AdvertisementService.IAdFeedbackCallBack iAdFeedbackCallBack) {
		new FeedbackRpcTask(spaceFeedbackReq, iAdFeedbackCallBack).run();
	}

	public final void submitTask(Runnable runnable) {
		this.orderedExecutor.submit("AdExcutorService", runnable);
	}

	public final void submitCallbackTask(Runnable runnable) {
		this.orderedExecutor.submit("AdExcutorService_callback", runnable);
	}


	/**
	 * The urgent pool is separate from both ordered-executor keys, so these tasks have no order
	 * relative to them.
	 */
	public final void submitUrgentTask(Runnable runnable) {
		this.threadPoolExecutor.submit(runnable);
	}

	/**
	 * Query path: build a SpaceQueryReq (extInfo, a "lang" entry, userId), then run QueryRpcTask
	 * synchronously on the calling thread.
	 */
	public final void querySpaceInfo(List<String> spaceCodeList, Map<String, String> extInfo, boolean immediately, AdvertisementService.IAdGetSpaceInfoCallBack callBack) {
		// While gated, the caller always gets onFail with the list as passed, even null, and no
		// RPC is made.
		if (!initSuccess) {
			LogUtil2.logWarning("batchQueryBySpaceCode cancel," + spaceCodeList);
			if (callBack != null) {
				callBack.onFail(spaceCodeList);
			}

			// Re-checking under the class lock lets only one of several concurrent gated queries
			// start a retry. Clearing retryPending first means a further retry needs a new init
			// failure.
			synchronized (AdExecutorService.class) {
				if (!initSuccess && retryPending && initRetryCount < 3) {
					LogUtil2.logMessage("retryInit count:" + (++initRetryCount));
					retryPending = false;
					retryInit();
				}
			}
		} else if (spaceCodeList != null && !spaceCodeList.isEmpty()) {
			// A null or empty code list falls through: nothing runs and the callback is never
			// invoked.
			SpaceQueryReq spaceQueryReq = new SpaceQueryReq();
			spaceQueryReq.extInfo = extInfo;
			// A non-null caller map is reused and modified in place. For example, {"x":"1"} gains
			// "lang" mapped to the current language unless the caller already supplied "lang".
			if (spaceQueryReq.extInfo == null) {
				spaceQueryReq.extInfo = new HashMap<String, String>();
			}
			if (!spaceQueryReq.extInfo.containsKey("lang")) {
				spaceQueryReq.extInfo.put("lang", LocaleUtil.getCurrentLanguage());
			}
			spaceQueryReq.spaceCodeList = spaceCodeList;
			// If the service is not found, userId stays unset and the request is still sent.
			AdvertisementService advertisementService = (AdvertisementService) LauncherApplicationAgent.getInstance()
					.getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
			if (advertisementService != null) {
				spaceQueryReq.userId = advertisementService.getUseId();
			}
			new QueryRpcTask(spaceQueryReq, immediately, callBack).run();
		}
	}

	/**
	 * Sends one query RPC and filters the returned spaces against the local cache. It stores them,
	 * then reports the changed ones through the callback.
	 */
	private final class QueryRpcTask implements Runnable {
		private final SpaceQueryReq request;
		private final AdvertisementService.IAdGetSpaceInfoCallBack callback;
		private final boolean immediately;

		public QueryRpcTask(SpaceQueryReq spaceQueryReq, boolean immediately, AdvertisementService.IAdGetSpaceInfoCallBack callBack) {
			this.request = spaceQueryReq;
			this.callback = callBack;
			this.immediately = immediately;
		}

		@Override
		public final void run() {
			LogUtil2.logMessage("queryRPC:" + this.request.spaceCodeList + " immediately:" + immediately + " extInfo:" + this.request.extInfo);
			try {
				SpaceQueryResult spaceQueryResult = new AdRpcClient().querySpaceByCodes(this.request);

				// A null or unsuccessful result gets onFail. Any exception thrown later in
				// processing also ends in onFail, even after partial writes.
				if (spaceQueryResult == null || !spaceQueryResult.success) {
					LogUtil2.logErrorMessage("queryRPC faild :" + spaceQueryResult);
					if (this.callback != null) {
						this.callback.onFail(this.request.spaceCodeList);
					}

				} else {
					LogUtil2.logMessage("queryRPC result: " + spaceQueryResult.spaceInfoList);

					// A null list from a successful RPC calls neither onSuccess nor onFail.
					if (spaceQueryResult.spaceInfoList == null) {
						LogUtil2.logWarning("queryRPC result.spaceInfoList == null");
					} else {
						List<SpaceInfo> callbackList = new ArrayList<>();

						for (SpaceInfo spaceInfo : spaceQueryResult.spaceInfoList) {
							if (spaceInfo != null) {
								SpaceUtils.preloadResources(spaceInfo);

								// Spaces with an LBS rule remember the ad code resolved from the
								// request's extInfo, keyed by space code.
								if (AdLocationHelper.hasRuleType(spaceInfo.localRuleList, "LBS")) {
									String resolveAdCode = AdLocationHelper.resolveAdCode(this.request.extInfo, spaceInfo.spaceCode);
									if (!TextUtils.isEmpty(resolveAdCode)) {
										AdLocationHelper.saveAdCode(spaceInfo.spaceCode, resolveAdCode);
										LogUtil2.logMessage("setAdCodeCache:" + spaceInfo.spaceCode + " " + resolveAdCode);
									}
								}

								// The cached copy is read before the insert below, so comparisons
								// see the state from before this RPC.
								SpaceInfo localSpaceInfo = SpaceUtils.toSpaceInfo(
										AdDBCacheSingleton.getInstance().getSpaceInfoByCode(spaceInfo.spaceCode));

								// Under CHECK_INCREMENT_AD, cached objects flagged
								// CDP_INCREMENT_AD are appended to the fresh space unless already
								// ended. With gmtEnd 1000, server time 900 keeps the object and
								// 1100 drops it. Kept objects are then stored and returned again.
								if (AdLocationHelper.hasRuleType(spaceInfo.localRuleList, "CHECK_INCREMENT_AD") && localSpaceInfo != null
										&& localSpaceInfo.spaceObjectList != null) {
									for (SpaceObjectInfo spaceObjectInfo : localSpaceInfo.spaceObjectList) {
										if (spaceObjectInfo != null && spaceObjectInfo.bizExtInfo != null
												&& "true".equals(spaceObjectInfo.bizExtInfo.get("CDP_INCREMENT_AD"))) {
											LogUtil2.logMessage("find increment ad,adid:" + spaceObjectInfo.objectId);
											if (ServerTimeUtil.getCurrentServerTime() > spaceObjectInfo.gmtEnd) {
												LogUtil2.logMessage("increment ad invalid,adid:" + spaceObjectInfo.objectId);
											} else {
												if (spaceInfo.spaceObjectList == null) {
													spaceInfo.spaceObjectList = new ArrayList<>();
												}
												spaceInfo.spaceObjectList.add(spaceObjectInfo);
											}
										}
									}
								}

								// A non-immediate query drops spaces equal to their cached copy
								// from the callback list, unless the space carries
								// RPC_WITHOUT_CACHE. Dropped spaces get no language record but are
								// still inserted below.
								if (!this.immediately && !AdLocationHelper.hasRuleType(spaceInfo.localRuleList, "RPC_WITHOUT_CACHE")
										&& (localSpaceInfo != null)) {
									if (localSpaceInfo.equals(spaceInfo)) {
										LogUtil2.logMessage("queryRPC:filter same:" + spaceInfo);
										continue;
									}
								}

								callbackList.add(spaceInfo);
								String spaceCode = spaceInfo.spaceCode;
								// The current language is recorded per space code, only for spaces
								// that will be reported.
								APSharedPreferences sharedPreferences = SharedPreferencesManager.getInstance(
										LauncherApplicationAgent.getInstance().getApplicationContext(),
										"cdp_spaceinfo_lang");
								if (sharedPreferences != null) {
									sharedPreferences.putString(spaceCode, LocaleUtil.getCurrentLanguage());
									sharedPreferences.commit();
								}
							}
						}

						// The whole returned list is inserted, including spaces filtered out
						// above.
						AdDBCacheSingleton.getInstance().insertSpaceInfoList(spaceQueryResult.spaceInfoList);

						for (SpaceInfo spaceInfo : callbackList) {
							if (spaceInfo != null) {
								// Runs after the insert, so objects in the in-memory map are
								// merged into each reported space.
								SpaceInfo memorySpaceInfo = AdDBCacheSingleton.getInstance().pitLocalSpaceInfoMap.get(spaceInfo.spaceCode);
								if (memorySpaceInfo != null && memorySpaceInfo.spaceObjectList != null && !memorySpaceInfo.spaceObjectList.isEmpty()) {
									SpaceUtils.mergeSpaceObjects(spaceInfo, memorySpaceInfo);
								}
							}
						}

						if (this.callback != null) {
							// onSuccess runs only for a non-empty list. If every space was
							// filtered, the caller gets no callback at all.
							if (!callbackList.isEmpty()) {
								for (SpaceInfo spaceInfo : callbackList) {
									SpaceUtils.filterSpaceInfo(spaceInfo, (Map) null);
								}

								this.callback.onSuccess(callbackList);
							} else {
								LogUtil2.logMessage("queryRPC callbackList isEmpty");
							}
						}
					}
				}
			} catch (Exception ex) {
				LogUtil2.logError("queryRPC", ex);

				if (this.callback != null) {
					this.callback.onFail(this.request.spaceCodeList);
				}

			}
		}
	}

	/**
	 * Runs the full init RPC. It stores the result and notifies every registered change callback,
	 * and it marks retryPending when the RPC fails.
	 */
	private final class InitRpcTask implements Runnable {
		private final AdvertisementService.IAdGetSpaceInfoCallBack callback;

		public InitRpcTask(AdvertisementService.IAdGetSpaceInfoCallBack callBack) {
			this.callback = callBack;
		}

		@Override
		public final void run() {
			// The looked-up service is cached on the outer instance and reused by later init runs.
			if (advertisementService == null) {
				advertisementService = (AdvertisementService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
						.getExtServiceByInterface(AdvertisementService.class.getName());
			}

			// Without a user id nothing happens: no callback, and retryPending is not set, so no
			// retry follows.
			if (advertisementService != null && !TextUtils.isEmpty(advertisementService.getUseId())) {
				LogUtil2.logMessage("initRPC start");
				SpaceService spaceService = new AdRpcClient();

				try {
					SpaceQueryResult spaceQueryResult = spaceService.querySpace();
					if (spaceQueryResult != null && spaceQueryResult.success) {
						if (this.callback != null) {
							// The caller is told of success before op-log ids and rows are saved.
							this.callback.onSuccess(spaceQueryResult.spaceInfoList);
						}
						SpaceUtils.saveGlobalOpLogId(spaceQueryResult.globalOpLogId);
						SpaceUtils.saveOpLogId(spaceQueryResult.userOpLogId);
						LogUtil2.logMessage("initRPC result: " + spaceQueryResult.spaceInfoList);
						boolean isInitSuccess = AdDBCacheSingleton.getInstance().insertSpaceInfoList(spaceQueryResult.spaceInfoList);
						// The stored state follows the insert result, but initSuccess becomes true
						// either way, so queries are ungated even if the insert failed.
						SpaceUtils.saveAdInitState(isInitSuccess);
						AdExecutorService.initSuccess = true;
						LogUtil2.logMessage("initRPC completed! success? " + isInitSuccess);

						// notify the registered change callbacks that init has finished
						AdvertisementService extService = (AdvertisementService) LauncherApplicationAgent.getInstance()
								.getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
						if (extService != null) {
							Map<String, AdvertisementService.IAdDataChangeCallBack> map = extService.getAdvertisementViewCallBackMap();
							if (map != null && map.size() != 0) {
								// View callbacks get onChange(null) as a bare signal. Sync
								// callbacks, below, get the freshly fetched space for their code.
								for (Map.Entry entry : map.entrySet()) {
									if (entry != null) {
										AdvertisementService.IAdDataChangeCallBack callback = (AdvertisementService.IAdDataChangeCallBack) entry.getValue();
										if (callback != null) {
											callback.onChange(null);
										}

										LogUtil2.logMessage("AdExcutorService.init完毕，完成坑位回调:" + (String) entry.getKey());
									}
								}
							}

							map = extService.getSyncDataChangeCallBackMap();
							if (map != null && map.size() != 0) {
								for (Map.Entry entry : map.entrySet()) {
									if (entry != null) {
										String spaceCode = (String) entry.getKey();
										final AdvertisementService.IAdDataChangeCallBack callback = (AdvertisementService.IAdDataChangeCallBack) entry.getValue();
										if (callback != null && spaceCode != null) {
											extService.getSpaceInfoByCode(spaceCode, new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {
												@Override
												public void onSuccess(SpaceInfo spaceInfo) {
													if (spaceInfo != null) {
														callback.onChange(spaceInfo);
														LogUtil2.logMessage("AdExcutorService.init完毕，完成数据回调:" + spaceInfo.spaceCode);
													}
												}

												@Override
												public void onFail() {

												}
											});

										}
									}
								}
							}
						}

						// Resources are preloaded only after all notifications have been
						// dispatched.
						if (spaceQueryResult.spaceInfoList != null && !spaceQueryResult.spaceInfoList.isEmpty()) {
							Iterator iterator = spaceQueryResult.spaceInfoList.iterator();

							while (iterator.hasNext()) {
								SpaceInfo spaceInfo = (SpaceInfo) iterator.next();
								SpaceUtils.preloadResources(spaceInfo);
							}
						}
					} else {

						if (spaceQueryResult != null) {
							LogUtil2.logErrorMessage("initRPC faild :" + spaceQueryResult.resultDesc);
							LoggerFactory.getMonitorLogger().mtBizReport("MTBIZ_CDP", "INIT_RPC_FAILED", "1", null);
						} else {
							LogUtil2.logErrorMessage("initRPC faild :" + spaceQueryResult);
						}

						// Both an unsuccessful result and an exception mark a pending retry, which
						// the next gated query consumes.
						retryPending = true;
					}
				} catch (Exception ex) {
					LogUtil2.logError("initRPC", ex);
					retryPending = true;
				}

			} else {
				LogUtil2.logWarning("initRPC userId==null,cancel");
			}
		}
	}

	/**
	 * Submits one feedback RPC and hands the outcome to the callback on the callback queue.
	 */
	private final class FeedbackRpcTask implements Runnable {
		private final SpaceFeedbackReq request;
		final AdvertisementService.IAdFeedbackCallBack callback;

		public FeedbackRpcTask(SpaceFeedbackReq spaceFeedbackReq, AdvertisementService.IAdFeedbackCallBack iAdFeedbackCallBack) {
			this.request = spaceFeedbackReq;
			this.callback = iAdFeedbackCallBack;
		}

		@Override
		public final void run() {
			String desc = this.request.behavior + " objectId:" + this.request.spaceObjectId + " spaceCode:" + this.request.spaceCode;
			LogUtil2.logMessage("feedbackRPC:" + desc);
			SpaceService spaceService = new AdRpcClient();

			try {
				final SpaceFeedbackResult result = spaceService.submitFeedback(this.request);
				if (result != null && result.success) {
					LogUtil2.logMessage("feedbackRPC success " + desc);
				} else {
					LogUtil2.logMessage("feedbackRPC failed " + desc);
				}

				// A null result or an exception means the callback is never called.
				if (result != null && this.callback != null) {
					LogUtil2.logMessage("feedbackRPC callback " + result.success + " " + desc);
					AdExecutorService.this.submitCallbackTask(new Runnable() {
						@Override
						public void run() {
							// Exceptions from the callback are caught and logged, so they do not
							// escape into the callback queue.
							try {
								callback.onFinished(result.success);
							} catch (Exception ex) {
								LogUtil2.logError("callback error:", ex);
							}
						}
					});
				}
			} catch (Exception ex) {
				LogUtil2.logError("feedbackRPC", ex);
			}

		}
	}

	/**
	 * Gates querySpaceInfo. A retry follows only if a failed init has also set retryPending.
	 */
	public static void disableInit() {
		initSuccess = false;
	}

	/**
	 * Runs inline when already on the main thread. Otherwise the runnable is posted ahead of other
	 * queued main-thread messages.
	 */
	public static void runOnMainThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postAtFrontOfQueue(runnable);
		}
	}
}
