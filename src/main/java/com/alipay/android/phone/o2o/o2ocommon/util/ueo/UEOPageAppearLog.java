/*
 * Times how long a page takes to appear and reports the result as one behaviour-log event. The
 * constructor stamps the start time, and onRpcBefore and onRpcDone can stamp when a network
 * request began and returned. A commit then splits the elapsed time into before-RPC, RPC and
 * after-RPC parts in fillParams, writes them into the Behavor object and sends it through
 * reportPage. A start time of zero means inactive; commits and cancelLog zero it, and only the
 * constructor sets it, so each instance reports at most once. commitOnce uses a static list to
 * report each page name only once across all instances.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.ueo;

import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 *	UEO阶段性日志
 */
public class UEOPageAppearLog {

	/**
	 * Zero means the log is inactive: extra params, RPC stamps and commits are ignored once it is
	 * cleared.
	 */
	private volatile long startTime = 0;
	/**
	 * Zero until the first onRpcBefore after start; later calls keep the first stamp.
	 */
	private volatile long rpcBeforeTime = 0;
	/**
	 * Zero until the first onRpcDone after start, which rules out rpcTime and afterTime while it
	 * stays zero.
	 */
	private volatile long rpcDoneTime = 0;

	/**
	 * One event object collects every extra param and the fixed fields for this instance's single
	 * report.
	 */
	private Behavor behavorLog = new Behavor();
	
	public static String PAGE_ID = "pageId";
	
	/**
	 * Shared by all instances so that the deferred performance collection always runs on the main
	 * thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public UEOPageAppearLog() {
		startTime = System.currentTimeMillis();
		behavorLog.addExtParam("tourist", AlipayUtils.isLorrezoTourist() ? "Y" : "N");
	}

	public void addExtraParam(String key, String value){
		if (startTime > 0){
			//need startTime
			behavorLog.addExtParam(key, value);
		}
	}

	/**
	 * Durations of zero or below are dropped.
	 */
	public void addStageTime(String cha, long value){
		if(value > 0){
			addExtraParam(cha, String.valueOf(value));
		}
	}

	public void cancelLog() {
		//reset time
		rpcDoneTime = 0;
		rpcBeforeTime = 0;
		startTime = 0;
	}

	/**
	 * With no environment this reports at once. Otherwise fillParams runs now, which fixes the
	 * total and clears startTime so a second commit in the 15 ms gap is ignored, and the report
	 * waits for the performance data.
	 */
	public void commitLog(final O2OEnv kaEnvironment, String pageName, boolean fromCache) {
		if(kaEnvironment==null){
			commitLog(pageName,fromCache);
		}else if(startTime > 0){
			fillParams(pageName, fromCache);
			//15ms后在主线程收集性能数据并上报
			mainHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Performance performance = kaEnvironment.getPerformance(0);
					Map<String, String> map = null;
					if (performance != null) {
						map = performance.collectAsMap();
					}
					if (map != null && map.size()>0) {
						Set<Entry<String, String>> set = map.entrySet();
						for(Entry<String, String> entry : set){
							behavorLog.addExtParam(entry.getKey(), entry.getValue());
						}
					}
					reportPage();
				}
			}, 15);
		}
        
	}
	
	public void commitLog(String pageName, boolean fromCache) {
		if(startTime > 0){
			fillParams(pageName, fromCache);
			reportPage();
		}
        
	}
	
	/**
	 * Created lazily and never cleared, so a page name reported once is skipped for the rest of
	 * the process.
	 */
	private static List<String> committedPages;

	public void commitOnce(String pageName, boolean fromCache) {
		if (startTime > 0) {
			if (committedPages == null) {
				committedPages = new ArrayList();
			}
			if (!committedPages.contains(pageName)) {
				committedPages.add(pageName);
				commitLog(pageName, fromCache);
			}
		}
	}

	/**
	 * Sends the event, then reads the page name, total and cache flag back from it for the text
	 * log.
	 */
	private void reportPage() {
		LoggerFactory.getBehavorLogger().event("event", behavorLog);
		String pageName = behavorLog.getParam1();
		String openPage = behavorLog.getParam2();
		String fromCache = behavorLog.getParam3();
		String ext = String.valueOf(behavorLog.getExtParams());
		O2OLog.getInstance().info("UEO", "pageName:" + pageName + " openPage:" + openPage + " fromCache:" + fromCache + ", ext=" + ext);
	}

	/**
	 * 填充本条阶段性日志的参数并重置计时
	 */
	private void fillParams(String pageName, boolean fromCache) {

		long curTime = System.currentTimeMillis();
		String total = String.valueOf(curTime - startTime);

		long beforeTime = 0L;
		// Example: start 1000, rpcBefore 1200, rpcDone 1700, now 2000 gives total 1000, beforeRpc
		// 200, clientRpc 500 and afterRpc 300, which add up to the total. With fromCache, all
		// three parts stay 0.
		if (!fromCache && rpcBeforeTime > 0) {
			//rpc发起之前的时间
			beforeTime = rpcBeforeTime - startTime;
		}

		long rpcTime = 0L;
		// If onRpcBefore was never called, beforeTime is 0 and the whole span from start to
		// rpcDone counts as RPC time.
		if (!fromCache && rpcDoneTime > 0) {
			//rpc
			rpcTime = rpcDoneTime - startTime - beforeTime;
		}

		long afterTime = 0L;
		if (!fromCache && rpcDoneTime > 0) {
			//rpc返回后的处理时间
			afterTime = curTime - rpcDoneTime;
		}

		//reset time
		rpcDoneTime = 0L;
		rpcBeforeTime = 0L;
		startTime = 0L;

		behavorLog.setUserCaseID("UC-KB");
		behavorLog.setBehaviourPro("LORREZO");
		behavorLog.setSeedID("O2O_Perform_Page");
		behavorLog.setPageId("UEOPage");
		behavorLog.setLoggerLevel(1);
		behavorLog.setParam1(pageName);
		behavorLog.setParam2(total);
		behavorLog.setParam3(fromCache ? "Y" : "N");
		behavorLog.addExtParam("beforeRpc", String.valueOf(beforeTime));
		behavorLog.addExtParam("clientRpc", String.valueOf(rpcTime));
		behavorLog.addExtParam("afterRpc", String.valueOf(afterTime));
	}


	@Deprecated
	public void onCreatePage() {
	}
    
    /**
     * 当onCreate调用结束后,调用该方法打点
     */
    public void onPageCreated(){
        // Measured from construction; once the log is committed or cancelled, addExtraParam
        // discards it.
        addStageTime("onCreated", System.currentTimeMillis() - startTime);
    }

	public void onRpcBefore() {
		if (startTime > 0 && rpcBeforeTime == 0){
			rpcBeforeTime = System.currentTimeMillis();
		}
	}

	@Deprecated
	public void onRpcDone() {
		if (startTime > 0 && rpcDoneTime == 0){
			rpcDoneTime = System.currentTimeMillis();
		}
        
	}

	/**
	 * The trace id is attached only alongside the first recorded RPC completion.
	 */
	public void onRpcDone(String traceId) {
		if (startTime > 0 && rpcDoneTime == 0){
			rpcDoneTime = System.currentTimeMillis();
			behavorLog.addExtParam("traceId", traceId);
		}
        
	}

	public long getStartTime() {
		return startTime;
	}
	
}
