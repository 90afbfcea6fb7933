/*
 * Polls a query RPC on a background thread for the result of a shown pay code, and routes the
 * first usable answer to the caller's callback. startLoopQueryTask builds the thread. The thread
 * reads its interval and on/off switch through ConfigUtil2, then calls the QueryRpcExcuter up to
 * 99 times. A reply with success true stops the loop and passes through onSuccess, which filters
 * by local dynamic id and repeated tradeNo before dispatching on the action field. The lock guards
 * continueLoop, stopped, loopThread and loopQueryCount. stopLoopQuery and restartLoopQuery clear
 * continueLoop and join the old thread off the calling thread.
 */
package com.alipay.mobile.onsitepayservice;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.onsitepayservice.util.BehaviorLogger;
import com.alipay.mobile.onsitepayservice.util.NetworkChecker;
import com.alipay.mobile.onsitepayservice.api.OnsitepayLoopService;
import com.alipay.mobile.onsitepayservice.api.OnsitepayPayCodeService;
import com.alipay.mobile.onsitepaystatic.CachedLogger;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OnsitepayLoopServiceImpl extends OnsitepayLoopService{

	/**
	 * Vibration timings in ms: wait 0, vibrate 50, pause 50, vibrate 50. The repeat index of -1
	 * passed to vibrate plays the pattern once.
	 */
	public static final long[] vibratePattern = new long[]{0, 50, 50, 50};

	private QueryRpcExcuter queryRpcExcuter;
	private OnsitepayPayCodeService payCodeService;
	private String queryRpcExtInfo;

	/**
	 * Held weakly so polling does not keep the caller alive. onSuccess returns early once the
	 * callback has been collected. It is set by startLoopQueryTask, which must run before any
	 * result arrives.
	 */
	private WeakReference<LoopCallBack> callBack;
	/**
	 * Volatile because the loop thread and waitInterval read it without the lock while other
	 * threads clear it.
	 */
	private volatile boolean continueLoop;
	private Thread loopThread;

	/**
	 * tradeNo of the last result that reached the duplicate check. A later result with the same
	 * non-empty tradeNo is dropped.
	 */
	private String lastTradeNo;

	/**
	 * Milliseconds between queries. Each loop thread overwrites it from config before polling.
	 */
	private int loopInterval = 2000;

	private Object lock = new Object();

	/**
	 * Set by stopLoopQuery and cleared by startLoopQueryTask. A starting loop thread and a pending
	 * restart both check it, so a stop that lands before the thread begins polling still wins.
	 */
	private volatile boolean stopped = false;

	/**
	 * Generation counter, incremented under the lock when a loop thread begins polling. A thread
	 * compares its own copy with this value to learn whether a newer loop has replaced it.
	 */
	private int loopQueryCount = 0;

	protected final Object callbackLock = new Object();

	/**
	 * Set when a terminal action is dispatched, so later results of the same loop are skipped.
	 * Reset at each start.
	 */
	public Boolean hasProcessed = false;
	private static String logTag = OnsitepayLoopServiceImpl.class.getSimpleName();

	@Override
	protected void onCreate(Bundle bundle) {}

	@Override
	protected void onDestroy(Bundle bundle) {}

	@Override
	public void onSuccess(JSONObject getJsonData, String tag, String excuteLoopDynamicID) {
		CachedLogger.debug(logTag,"开关的状态continueLoop=:"+continueLoop);		
		BehaviorLogger.logBehavior("UC-DMF-24", "facepayloopquery", "action", excuteLoopDynamicID, tag, "Y", null);
		LoopCallBack callback = callBack.get();
		if (callback == null) {
			CachedLogger.debug(logTag, "callback of loop query is released!");
			return;
		}

		if(getJsonData == null){
			CachedLogger.debug(logTag, "response=null");
		} else {
			CachedLogger.debug(logTag, "response=" + getJsonData.toString());
		}
		// Any value other than "YES", including null, turns on the filter. A result whose
		// dynamicId was not generated by payCodeService is dropped. When no payCodeService is set,
		// every result passes.
		String localDetectSwitch = ConfigUtil2.getConfig("ONSITEPAY_JUMP_DYID_CACHE_CHECK");
		CachedLogger.debug(logTag, "get switch ONSITEPAY_JUMP_DYID_CACHE_CHECK " + localDetectSwitch);
		if (!"YES".equalsIgnoreCase(localDetectSwitch)) {
			String dynamicId = getJsonData.optString("dynamicId");
			// use local dynamic id to filter
			if (payCodeService != null && !payCodeService.isLocalDynamicId(dynamicId)){
				CachedLogger.debug(logTag, "get not targeted dynamic id, skip");
				return;
			}
			CachedLogger.debug(logTag, " pass local dynamic id double check ");
		} else {
			CachedLogger.debug(logTag, "skip dynamic id double check");
		}

		//避免同事时间收到多个认证结果
		if (getJsonData != null) {
			synchronized (callbackLock) {
				CachedLogger.debug(logTag, "hasProcessed=" + hasProcessed);
				String tradeNo = null;
				if (getJsonData.has("tradeNo")) {
					tradeNo = getJsonData.optString("tradeNo");
				}
				if (!TextUtils.isEmpty(tradeNo) && tradeNo.equals(lastTradeNo)) {
					// 重复的tradeNo，不再处理
					CachedLogger.debug(logTag, "duplicate tradeNo, skip this result!");
					return;
				}

				// Recorded before the hasProcessed check, so even a skipped result updates it. A
				// missing or empty tradeNo never counts as a duplicate.
				lastTradeNo = tradeNo;

				if (hasProcessed) {
					CachedLogger.debug(logTag, "hasProcessed skip this result!");
					return;
				}

				// A DELSEED attachAction deletes the seed whatever the action is, before the
				// action branches run.
				if ("DELSEED"
						.equals(getJsonData.optString("attachAction"))) {
					callback.deleteSeed();
				}

				String action = getJsonData.optString("action");
				String dynamicId = getJsonData.optString("dynamicId");
				CachedLogger.debug(logTag, "onSuccess, action=" + action);
				if ("DELSEEDANDINDEX"
						.equals(action)) {
					callback.deleteSeed();
					callback.onDelSeedAndIndexSuccess();
				}
				if ("SWITCHONLINECODE".equals(action)) {
					callback.onSwitchOnlineCode();
				}
				if ("OPEN_URL".equals(action)) {
					callback.onOpenUrl(getJsonData);
				}
				// Every result that passes the filters vibrates, including failures and unknown
				// actions. Vibrator errors are swallowed so dispatch continues.
				LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
				try{
					Vibrator v = (Vibrator) agent.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(vibratePattern, -1);
				}catch (Throwable e){
					//ignore vibrator service issue
				}
				// Only the auto-pay, goods/voucher and two pre-auth branches set hasProcessed. A
				// failure or an unknown action leaves it false, so a later result of the same loop
				// can still be delivered.
				if ("soundWavePaySuccessPush".equalsIgnoreCase(action)) {
					BehaviorLogger.logBehavior("UC-DMF-05", "LoopQueryServiceImpl", "orderpay", dynamicId,
							"looporder".equals(tag) ? "LQW" : "PQW", "autopay", null);
					callback.onAutoPaySuccess(getJsonData);
					hasProcessed = true;
				} else if ("getGoodsList".equalsIgnoreCase(action) || "chooseVoucher".equalsIgnoreCase(action)) {
					String payDynamicId = getJsonData.optString("dynamicId");
					if (payCodeService!=null && payCodeService.isLocalDynamicId(payDynamicId)) {
						callback.onC2BConfirm(getJsonData, dynamicId);
					}
					// Marked processed even when the dynamicId is not local and onC2BConfirm is
					// not called.
					hasProcessed = true;
				} else if (TextUtils.equals("soundWavePayFailure", action)) {
					CachedLogger.debug(logTag, "touch failure !");
					String subActionType = getJsonData
							.optString("subActionType");
					String memo = getJsonData.optString("memo");
					if (memo != null && subActionType != null) {
						callback.onC2BFail(subActionType, memo);
					}
				} else if (TextUtils.equals("fundAuthFreezeSuccess", action)) {
					hasProcessed = true;
					callback.onPreAuthAutoPaySuccess(getJsonData);
				} else if (TextUtils.equals(action, "fundAuthFreezeOrderPush")) {
					hasProcessed = true;
					callback.onPreAuthConfirmPay(getJsonData, dynamicId);
				}
			}
		}
	}

	@Override
	public void stopLoopQuery() {
		// stopped is set even when no loop runs, so a thread that has started but not yet begun
		// polling returns at its stopped check.
		synchronized (lock){
			stopped=true;

			if (continueLoop) {
				continueLoop=false;
				final Thread thread = loopThread;
				// The join runs on BackgroundExecutor so the caller is not blocked for up to one
				// 100 ms sleep step. loopThread is cleared only if it still refers to the joined
				// thread, so a newer thread's reference survives.
				BackgroundExecutor.execute(new Runnable() {

					@Override
					public void run() {
						if (thread != null && thread.isAlive()) {
							try {
								CachedLogger.debug(logTag, "begin stop loop query thread in background thread");
								thread.join();
								CachedLogger.debug(logTag, "join loop query thread done");
								synchronized (lock) { if (loopThread == thread) loopThread = null; }
							} catch (InterruptedException e) {
								CachedLogger.debug(logTag, "join loop thread failed");
							}
						} else {
							CachedLogger.debug(logTag, "the loop thread is not exists");
						}
					}
				});
			}
		}
	}

	@Override
	public boolean isLoopQuerying() {
		// Reads the fields without the lock, so the answer may already be out of date when
		// returned.
		return continueLoop && loopThread != null && loopThread.isAlive();
	}

	@Override
	public void setQueryRpcExcuter(QueryRpcExcuter queryRpcExcuter) {
		this.queryRpcExcuter = queryRpcExcuter;
	}

	@Override
	public void setQueryRpcExtInfo(String info) {
		queryRpcExtInfo = info;
	}

	@Override
	public void restartLoopQuery(final String dynamicId, final LoopCallBack callback) {
		synchronized (lock) {
			// A restart only happens while a loop is running; otherwise it just logs. After the
			// old thread ends, a new loop starts with the same arguments unless stopLoopQuery was
			// called in the meantime.
			if (continueLoop) {
				continueLoop=false;
				final Thread thread = loopThread;
				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						if (thread != null && thread.isAlive()) {
							try {
								CachedLogger.debug(logTag, "begin stop loop query thread in background thread");
								thread.join();
								CachedLogger.debug(logTag, "join loop query thread done");
								synchronized (lock) { if (loopThread == thread) loopThread = null; }
							} catch (InterruptedException e) {
								CachedLogger.debug(logTag, "join loop thread failed");
							}
						} else {
							CachedLogger.debug(logTag, "the loop thread is not exists");
						}
						if (!stopped)
							startLoopQueryTask(dynamicId, callback);
						else
							CachedLogger.debug(logTag, "stopped during restaring!");
					}
				});
			} else {
				CachedLogger.debug(logTag, "restart failed ! " + dynamicId);
			}
		}
	}

	/**
	 * Sleeps in 100 ms steps so a cleared continueLoop ends the wait within about 100 ms.
	 * Intervals round up to a whole step: 250 gives sleeps at total 0, 100 and 200, so 300 ms. An
	 * interval of 0 does not wait.
	 */
	private void waitInterval(int interval) {
		int total = 0;
		while (total < interval && continueLoop) {
			if (continueLoop) {
				SystemClock.sleep(100);
				total += 100;
			}
		}
	}

	/**
	 * Clears the loop flag unless a newer loop has started since.
	 */
	private void endLoop(int queryCount) {
		synchronized (lock) {
			if (queryCount == loopQueryCount)
				continueLoop = false;
		}
	}

	/**
	 * The config value is taken as milliseconds. A missing, empty or non-numeric value falls back
	 * to 2000. A negative value makes the loop thread return without polling.
	 */
	private static int getLoopInterval() {
		try {
			String interval = ConfigUtil2
					.getConfig("ONSITE_PAY_POLLINGQUERY_INTERVAL");
			CachedLogger.debug(logTag, "loop query interval config="
					+ interval);
			if (!TextUtils.isEmpty(interval)) {
				return Integer.parseInt(interval);
			}
		} catch (Exception e) {
		}
		return 2000;
	}

	@Override
	public void setPayCodeService(OnsitepayPayCodeService service) {
		payCodeService = service;
	}

	@Override
	public boolean startLoopQueryTask(final String dynamicId, final LoopCallBack callback) {
		synchronized (lock){

			// Cleared before the running check, so even a rejected start cancels an earlier stop.
			stopped=false;

			// 每次开始轮询时重置处理标记
			hasProcessed = false;

			// Rejected while a loop runs, leaving the current callback and thread untouched.
			if(continueLoop){
				CachedLogger.warn(logTag,"last loop query is still looping");
				return false;
			}

			this.callBack = new WeakReference<LoopCallBack>(callback);

			// The method returns true once the thread starts, even if the thread then exits
			// because of the switch, a negative interval or a stop.
			loopThread = new Thread(new Runnable() {
				@Override
				public void run() {
					loopInterval = getLoopInterval();
					String loopQuerySwitch = ConfigUtil2
							.getConfig("ONSITE_ANDROID_PAYER_POLLINGQUERY_SWITCH");
					CachedLogger.debug(logTag,
							"loopQuerySwitch=" + loopQuerySwitch);

					// Only the exact string "false" disables polling. Null or any other value
					// keeps it on.
					boolean switcher = !"false".equals(loopQuerySwitch);
					if (!switcher || loopInterval < 0)
						return;

					CachedLogger.debug(logTag, "loopQueryTask dynamicId="+dynamicId+", interval="+loopInterval);
					int currentQueryTimesCount;
					// stopped is rechecked under the same lock that sets continueLoop. This way a
					// stop issued after startLoopQueryTask returned cannot be overwritten.
					synchronized (lock) {
						if (stopped)
							return;
						continueLoop=true;
						loopQueryCount++;
						currentQueryTimesCount = loopQueryCount;
					}
					int loopQueryTimes = 1;
					while(loopQueryTimes<100){
						CachedLogger.debug(logTag, "loopQueryTask continueLoop="+continueLoop);
						if (!continueLoop)
							return;
						CachedLogger.debug(logTag, "loopQueryTask dynamicId="+dynamicId);
						// An empty dynamicId ends the loop on the first pass.
						if (TextUtils.isEmpty(dynamicId)) {
							endLoop(currentQueryTimesCount);
							return;
						}
						CachedLogger.debug(logTag, "loopQueryTask currentLoopQueryTime="+currentQueryTimesCount+" excuteloopQueryTimes="+loopQueryCount);
						// A newer loop has started. This thread exits without touching
						// continueLoop, which now belongs to the newer loop.
						if (currentQueryTimesCount != loopQueryCount)
							return;
						CachedLogger.debug(logTag,"过滤后:第{" + currentQueryTimesCount + "}次调用loopQueryTask,动态码:{" + dynamicId + "}  短轮询第{" + loopQueryTimes + "}次");
						CachedLogger.debug(logTag, "查询付款方接收状态 excuteLoopTask ");
						// 判断网络
						if (!NetworkChecker.isNetworkAvailable()){
							//网络不正常，跳过轮询
							CachedLogger.debug(logTag, "本地网络未打开 继续轮询");
						}else{
							//网络正常，开始轮询
							String getJsonData = null;
							try {
								// With no executor set, or when the RPC throws, getJsonData stays
								// null and the pass is spent without a result.
								if (queryRpcExcuter != null) {
									getJsonData = queryRpcExcuter.invokeRpc(queryRpcExtInfo);
									CachedLogger.debug(logTag,
											"轮询查询付款方接收状态 getJsonData= "
													+ getJsonData);
								}
							} catch (Exception e) {
								CachedLogger.debug(logTag, "execute rpc exception" + e);
							}
							if(!TextUtils.isEmpty(getJsonData)){
								try {
									JSONObject queryResult = new JSONObject(getJsonData);
									// queryOrNo为false时停止轮询
									if (!queryResult.optBoolean("queryOrNo", false)) {
										CachedLogger.debug(logTag,
												"stop loop for queryOrNo got false");
										// queryOrNo 为false
										stopLoopQuery();
									}
									// Both checks can fire on one reply. The second stopLoopQuery
									// then only sets stopped, because continueLoop is already
									// false. The result is delivered on this loop thread.
									if (queryResult.optBoolean("success", false)) {
										CachedLogger.debug(logTag,
												"stop loop for queryOrNo got false");
										stopLoopQuery();
										onSuccess(queryResult, "looporder", dynamicId);
									}
								} catch (Exception e) {
									CachedLogger.debug(logTag,
											"report onSuccess got exception" + e);
								}
							}
						}
						loopQueryTimes++;
						waitInterval(loopInterval);
					}
					// After 99 passes, clears continueLoop only if this is still the newest loop.
					endLoop(currentQueryTimesCount);
				}
			});
			loopThread.start();
			return true;
		}
	}

}
