/*
 * Prepares Profilo tracing once per process and starts and stops traces. init first checks that a
 * fixed set of native libraries exists, either all in the app's data lib directory or all in the
 * plugins_lib directory, then runs the loader and core setup and registers ProfiloTraceListener.
 * startTrace and stopTrace do nothing unless ProfiloUtil.ENABLE_PROFILO is set and init has
 * succeeded. They share the UPLOAD_LAST_TRACE flag with the listener, and every public method is
 * synchronized on the class.
 */
package com.alipay.profilo;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.abq.qba.i.b;
import com.abq.qba.i.g;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.facebook.profilo.core.i;
import com.facebook.profilo.core.k;
import com.facebook.profilo.provider.atrace.a;
import com.facebook.profilo.provider.stacktrace.StackFrameThread;
import com.facebook.profilo.provider.systemcounters.SystemCounterThread;
import com.facebook.profilo.provider.threadmetadata.ThreadMetadataProvider;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Profilo trace manager.
 * 
 */
public class ProfiloManager {

	/**
	 * Null means init has not run, false means the libraries were missing or setup failed, and
	 * true means setup finished; init acts only while this is null, so a failed attempt is never
	 * retried.
	 */
	private static AtomicBoolean initState = null;

	/**
	 * Example: {"PROVIDER_ATRACE", "x"} yields only a.a's bits, while {"x"}, null or an empty
	 * array match nothing and fall back to the default of system counters, a.a and
	 * StackFrameThread.a. Unknown names are ignored, repeated names OR in the same bits, and an
	 * exception also falls back to the default.
	 */
	private static int parseProviderFlags(String[] providers) {
		try {
			if (providers != null && providers.length > 0) {
				int let_provider_flags = 0;
				boolean hit = false;
				for (String provider : providers) {
					// The empty check also keeps null entries out of the string switch, which
					// would throw on null.
					if (!TextUtils.isEmpty(provider)) {
						switch (provider) {
						case "PROVIDER_ATRACE":
							let_provider_flags |= a.a;
							hit = true;
							break;
						case "PROVIDER_HIGH_FREQ_MAIN_THREAD_COUNTERS":
							let_provider_flags |= SystemCounterThread.PROVIDER_HIGH_FREQ_MAIN_THREAD_COUNTERS;
							hit = true;
							break;
						case "PROVIDER_NATIVE_STACK_TRACE":
							let_provider_flags |= StackFrameThread.c;
							hit = true;
							break;
						case "PROVIDER_STACK_FRAME":
							let_provider_flags |= StackFrameThread.a;
							hit = true;
							break;
						case "PROVIDER_SYSTEM_COUNTERS":
							let_provider_flags |= SystemCounterThread.PROVIDER_SYSTEM_COUNTERS;
							hit = true;
							break;
						case "PROVIDER_WALL_TIME_STACK_TRACE":
							let_provider_flags |= StackFrameThread.b;
							hit = true;
							break;
						default:
							break;
						}
					}
				}
				if (hit) {
					TraceLogger.w(
							"ProfiloManager",
							"getProviderInt return remote config:"
									+ Integer.toBinaryString(let_provider_flags));
					return let_provider_flags;
				}
			}
		} catch (Throwable e) {
			TraceLogger.w("ProfiloManager", e);
		}
		// use default
		int let_default_providers = SystemCounterThread.PROVIDER_SYSTEM_COUNTERS
				| a.a | StackFrameThread.a;
		TraceLogger
				.w("ProfiloManager", "getProviderInt return default config:"
						+ Integer.toBinaryString(let_default_providers));
		return let_default_providers;
	}

	private static boolean isInitialized() {
		return initState != null && initState.get();
	}

	public synchronized static void init(Context ctx) {
		if (initState == null) {
			try {
				final String[] needFiles = { "libfb.so", "libfbjni.so",
						"libgnustl_shared.so", "libprofilo_atrace.so",
						"libprofilo_linker.so", "libprofilo_stacktrace.so",
						"libprofilo_systemcounters.so",
						"libprofilo_threadmetadata.so", "libprofilo.so",
						"libprofiloextapi.so", "libsigmux.so" };
				// check main lib
				File mainLibDir = new File(ctx.getApplicationInfo().dataDir,
						"lib");
				// Every name is checked without stopping at the first gap; a single missing file
				// fails this directory.
				boolean gotAll = true;
				for (String file : needFiles) {
					File soFile = new File(mainLibDir, file);
					if (!soFile.exists()) {
						gotAll = false;
					}
				}
				// checking plugin lib
				if (!gotAll) {
					File pluginLibDir = ctx.getDir("plugins_lib",
							Context.MODE_PRIVATE);
					gotAll = true;
					for (String file : needFiles) {
						File soFile = new File(pluginLibDir, file);
						if (!soFile.exists()) {
							gotAll = false;
						}
					}
				}
				if (!gotAll) {
					initState = new AtomicBoolean(false);
				}
			} catch (Throwable e) {
				TraceLogger.w("ProfiloManager", e);
				initState = new AtomicBoolean(false);
			}

			// When all libraries were found, initState is still null here, so setup goes ahead.
			if (initState != null && !initState.get()) {
				TraceLogger
						.i("ProfiloManager",
								"init ENABLE_PROFILO got so INVALID. Just return.");
				return;
			}
			try {
				// init loader
				g.a(ctx);
				g.a(new b(ContextHolder.getContext().getDir("plugins_lib",
						Context.MODE_PRIVATE), 1));
				SparseArray<i> controllers = new SparseArray<i>(1);
				controllers.put(com.abq.qba.f.a.a, new com.abq.qba.f.a());
				k.a(ctx, "main",
						new com.facebook.profilo.core.b[] { new SystemCounterThread(),
								new StackFrameThread(ctx),new a(),
								new ThreadMetadataProvider() },
						controllers);
				// Registers the listener whose flush callback reads UPLOAD_LAST_TRACE to decide on
				// upload and cleanup.
				k.a().c
						.a(new ProfiloTraceListener());
				TraceLogger.i("ProfiloManager", "init done.");
				initState = new AtomicBoolean(true);
			} catch (Throwable e) {
				TraceLogger.w("ProfiloManager", e);
				initState = new AtomicBoolean(false);
			}
		}
	}

	/**
	 * Read by ProfiloTraceListener when a trace is flushed; cleared by startTrace and set by
	 * stopTrace.
	 */
	static boolean UPLOAD_LAST_TRACE = false;

	/**
	 * Returns false without tracing when Profilo is disabled or not initialized; otherwise returns
	 * the result of com.abq.qba.g.a.a for the parsed provider flags and timeOut.
	 */
	public synchronized static boolean startTrace(String[] providers,
			int timeOut) {
		if (!ProfiloUtil.ENABLE_PROFILO) {
			TraceLogger.i("ProfiloManager",
					"startTrace ENABLE_PROFILO false. Just return.");
			return false;
		}
		if (!isInitialized()) {
			TraceLogger.i("ProfiloManager",
					"startTrace Profilo env not inited. Just return.");
			return false;
		}
		// 每次startTrace时重置上传标记位
		UPLOAD_LAST_TRACE = false;
		TraceLogger.i("ProfiloManager", "startTrace begin.");
		return com.abq.qba.g.a.a(parseProviderFlags(providers),timeOut);
	}

	public synchronized static void stopTrace(boolean uploadTrace) {
		if (!ProfiloUtil.ENABLE_PROFILO) {
			TraceLogger.i("ProfiloManager",
					"stopTrace ENABLE_PROFILO false. Just return.");
			return;
		}
		if (!isInitialized()) {
			TraceLogger.i("ProfiloManager",
					"stopTrace Profilo env not inited. Just return.");
			return;
		}
		// 每次stopTrace结束设置改标记位用来判定是否需要上传
		UPLOAD_LAST_TRACE = uploadTrace;
		TraceLogger
				.i("ProfiloManager", "stopTrace begin. UPLOAD_LAST_TRACE=" + UPLOAD_LAST_TRACE);
		com.abq.qba.g.a.a();
	}
}
