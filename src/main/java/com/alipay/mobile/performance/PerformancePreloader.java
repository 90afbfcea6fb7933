/*
 * Warms up startup work in the main process on a background thread. It opens recorded
 * SharedPreferences, loads classes that match a prefix whitelist, and loads configured native
 * libraries. preload delegates to preloadStartupBase, which runs at most once per process and
 * reads a JSON config from the default SharedPreferences to decide whether the given trigger is
 * enabled. The total time is logged through TraceLogger.
 */
package com.alipay.mobile.performance;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.ProcessInfo;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class PerformancePreloader {

	/**
	 * Set by the first call whether or not preloading goes ahead, so a call from another process,
	 * or with preloading disabled, still makes every later call return at once.
	 */
	private static AtomicBoolean started = new AtomicBoolean(false);
	
	//preload开关
	private static final Map<String, Boolean> preloadSwitches = new HashMap<String, Boolean>();
	static{
		// Default switch per trigger name, used only when no config string is stored or when it
		// fails to parse; unknown triggers count as disabled.
		preloadSwitches.put("berserker", false);
	}
	
	/** The application's preload, on a start ("hotStart" or what the startup helper names). */
	public static void preload(Context context, String preloadBy) {
		preloadStartupBase(context, preloadBy);
	}

	public static void preloadStartupBase(final Context context, String preloadBy) {
		if(!started.compareAndSet(false, true)) return;//防止重复启动
		ProcessInfo processInfo = LoggerFactory.getProcessInfo();
		
		if (processInfo != null && processInfo.isMainProcess()) {
			SharedPreferences defaultSP = PreferenceManager.getDefaultSharedPreferences(context);
			String configStr = defaultSP.getString("perf_preload_startup_base", null);
			
			Boolean preloadEnabled = preloadSwitches.get(preloadBy);
			if(preloadEnabled == null) preloadEnabled = false;
			
			JSONArray preloadSoArray = null;
			
			if(!TextUtils.isEmpty(configStr)){//空，则不开启预热
				try{
					JSONObject jo = new JSONObject(configStr);
					
					// A parsed config replaces the default: a missing key for preloadBy means
					// disabled, so {"hotStart":true} enables only the "hotStart" trigger.
					preloadEnabled= jo.optBoolean(preloadBy, false);
					// Optional list of native library names, each later passed to
					// System.loadLibrary.
					preloadSoArray = jo.optJSONArray("preloadSoArray");
				}catch(Throwable t){
					TraceLogger.w("PerformancePreloader", "parse config str failed", t);
				}
			}
			
			if(!preloadEnabled) {
				TraceLogger.i("PerformancePreloader", "can't do preload startup base, preloadBy:"+preloadBy+", config:"+configStr);
				return;//未开启预热
			}
			
			final JSONArray preloadSoArrayFinal = preloadSoArray;
			
			AsyncTaskExecutor.getInstance().execute(new Runnable() {
				
				@Override
				public void run() {
					long start = SystemClock.uptimeMillis();
					
					StringBuilder sb = new StringBuilder();
					TraceLogger.i("PerformancePreloader", "start preload startup classes and sp.");
					
					//preload启动SP
					{
						long spStart = SystemClock.uptimeMillis();
						
						// Each name/mode pair from PerformanceRecorder.e is opened with
						// getSharedPreferences; failures are ignored so one bad entry does not
						// stop the rest.
						List<Pair<String, Integer>> startupSp = PerformanceRecorder.e(context);
						if (startupSp != null && !startupSp.isEmpty()) {
							for (Pair<String, Integer> sp: startupSp) {
								try {
									context.getSharedPreferences(sp.first, sp.second);
								} catch (Throwable e) {

								}
							}
						}
						
						long spEnd = SystemClock.uptimeMillis();						
						sb.append("end preload startup sp, time:").append(spEnd - spStart).append("ms");
					}
					
					//preload启动类
					{
						long classesStart = SystemClock.uptimeMillis();
						
						// Without this comma-separated prefix list, no classes are loaded.
						String whiteListStr = PreferenceManager.getDefaultSharedPreferences(context).getString("preload_startup_class_whitelist", null);
						if(TextUtils.isEmpty(whiteListStr)){
							TraceLogger.w("PerformancePreloader", "don't do preload startup class when whitelist config is null.");
						}else{
							String [] whiteList = whiteListStr.split(",");
							
						    List<String> startupClasses = PerformanceRecorder.d(context);
						    if (startupClasses != null && !startupClasses.isEmpty()) {
						        for (String clazz: startupClasses) {
						        	
						        	for(String whiteClazz : whiteList){
						        		try{
						        			// Prefix match: a whitelist of "com.a,com.b" loads
						        			// "com.a.Foo" but not "org.Foo", and a class matching
						        			// two prefixes is passed to Class.forName twice.
						        			if(clazz.startsWith(whiteClazz)){
						        				//clazz 以 whiteClazz 开头，则加载
						        				Class.forName(clazz);
						        			}
						        		}catch(Throwable t){
						        			
						        		}
						        	}
						        }
						    }
						    
						    long classesEnd = SystemClock.uptimeMillis();
							sb.append("end preload startup classes, time:").append(classesEnd - classesStart).append("ms");
						}
					}
					
					if(preloadSoArrayFinal != null && preloadSoArrayFinal.length() > 0){
						//预热配置的so
						long soloadStart = SystemClock.uptimeMillis();
						
						int len = preloadSoArrayFinal.length();
						for(int i = 0; i< len; i++){
							// Each library loads on its own; a failure is logged and the loop
							// moves to the next name.
							try{
								String libName = preloadSoArrayFinal.getString(i);
								System.loadLibrary(libName);
							}catch(Throwable t){
								TraceLogger.w("PerformancePreloader", t);
							}
						}
						
						sb.append("end preload startup so, time:").append(SystemClock.uptimeMillis() - soloadStart).append("ms");
					}

					long end = SystemClock.uptimeMillis();
					// The cost covers all three phases together, measured in uptime millis.
					TraceLogger.i("PerformancePreloader", "end preload startup classes and sp, cost " + (end - start) + "ms");
					sb.append("end preload startup classes and sp, cost ").append(end - start).append("ms");
				}
			}, "preload-startup-base");
		}
	}
	
}
