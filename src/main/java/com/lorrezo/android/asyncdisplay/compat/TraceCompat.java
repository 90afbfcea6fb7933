package com.lorrezo.android.asyncdisplay.compat;

/**
 * Allows API tracing of the Android stack, to help when diagnosing slow points
 * in the system.
 */
public final class TraceCompat {
	private static final String TAG = "Trace";

	/**
	 * This is a compile-time false, so the bodies of beginSection and endSection never run.
	 */
	private static final boolean TRACE = false;
	
	/**
	 * "Always" trace level. Does not denote a tag.
	 */
	public static final long TRACE_TAG_ALWAYS = 1L << 0;

	/**
	 * Trace tag used for graphics information: frame rates, jank, and other
	 * graphics performance information.
	 */
	public static final long TRACE_TAG_GRAPHICS = 1L << 1;

	/**
	 * Trace tag used for input events.
	 */
	public static final long TRACE_TAG_INPUT = 1L << 2;

	/**
	 * Trace tag used for view events.
	 */
	public static final long TRACE_TAG_NODE = 1L << 3;

	/**
	 * Trace tag used for webview native tracing.
	 */
	public static final long TRACE_TAG_WEBVIEW = 1L << 4;

	/**
	 * Trace tag used for window manager information: focused windows, animation
	 * contents, etc.
	 */
	public static final long TRACE_TAG_WINDOW_MANAGER = 1L << 5;

	/**
	 * Trace tag used for activity manager information: intents, process state,
	 * etc.
	 */
	public static final long TRACE_TAG_ACTIVITY_MANAGER = 1L << 6;

	/**
	 * Trace tag used for sync manager information.
	 */
	public static final long TRACE_TAG_SYNC_MANAGER = 1L << 7;

	/**
	 * Trace tag used for audio.
	 */
	public static final long TRACE_TAG_AUDIO = 1L << 8;

	/**
	 * Trace tag used for video.
	 */
	public static final long TRACE_TAG_VIDEO = 1L << 9;

	/**
	 * Trace tag used for camera.
	 */
	public static final long TRACE_TAG_CAMERA = 1L << 10;

	/**
	 * Trace tag used for HAL.
	 */
	public static final long TRACE_TAG_HAL = 1L << 11;

	/**
	 * Trace tag used for tracing in apps.
	 */
	public static final long TRACE_TAG_APP = 1L << 12;

	/**
	 * Trace tag used for Dalvik tracing.
	 */
	public static final long TRACE_TAG_DALVIK = 1L << 14;

	/**
	 * Trace tag used for resource loading operations.
	 */
	public static final long TRACE_TAG_RESOURCES = 1L << 13;
	
	public static final long TRACE_TAG_RS = 1L << 15; // RenderScript
	
	/**
	 * Trace tag to never use.
	 */
	public static final long TRACE_TAG_NEVER = 0L;

	/**
	 * The private constructor keeps the class from being instantiated; it holds only static
	 * members.
	 */
	private TraceCompat() {
	}                                           

	/**
	 * Returns true if a trace tag is enabled. Tracing is compiled out, so no
	 * tag is ever enabled.
	 * 
	 * @param traceTag
	 *            The trace tag to check.
	 * @return True if the trace tag is valid.
	 */
	public static boolean isTagEnabled(long traceTag) {
		// This returns false for every tag, whatever the argument.
		return false;
	}

	private static long cacheEnabledTags() {
		// This always reports an empty tag mask.
		return 0;
	}

	/**
	 * Writes trace message to indicate the value of a given counter.
	 * 
	 * @param traceTag
	 *            The trace tag.
	 * @param counterName
	 *            The counter name to appear in the trace.
	 * @param counterValue
	 *            The counter value.
	 */
	public static void traceCounter(long traceTag, String counterName, int counterValue) {
	}

	/**
	 * Set whether or not application tracing is allowed for this process.
	 * 
	 * @param allowed
	 *            The flag whether or not to allow application tracing.
	 */
	public static void setAppTracingAllowed(boolean allowed) {
	}

	/**
	 * Set whether or not tracing is enabled for this process.
	 * 
	 * @param enabled
	 *            The flag whether or not to enable tracing.
	 */
	public static void setTracingEnabled(boolean enabled) {
	}

	/**
	 * Writes a trace message to indicate that a given section of code has begun.
	 * 
	 * @param traceTag
	 *            The trace tag.
	 * @param methodName
	 *            The method name to appear in the trace.
	 */
	public static void traceBegin(long traceTag, String methodName) {
	}

	/**
	 * Writes a trace message to indicate that a given section of code has ended.
	 * 
	 * @param traceTag
	 *            The trace tag.
	 */
	public static void traceEnd(long traceTag) {
	}

	/**
	 * Writes a trace message to indicate that a given section of code has
	 * begun. Must be followed by a call to {@link #asyncTraceEnd} using the
	 * same tag. Unlike {@link #traceBegin(long, String)} and {@link #traceEnd(long)},
	 * which must be called on the same thread, this method can be used to trace
	 * the beginning and end of an event that might span across threads.
	 * 
	 * @param traceTag
	 *            The trace tag.
	 * @param methodName
	 *            The method name to appear in the trace.
	 * @param cookie
	 *            Unique identifier for distinguishing simultaneous events.
	 */
	public static void asyncTraceBegin(long traceTag, String methodName, int cookie) {
	}

	/**
	 * Writes a trace message to indicate that the current method has ended.
	 * Must be called exactly once for each call to
	 * {@link #asyncTraceBegin(long, String, int)} using the same tag, name and
	 * cookie.
	 * 
	 * @param traceTag
	 *            The trace tag.
	 * @param methodName
	 *            The method name to appear in the trace.
	 * @param cookie
	 *            Unique identifier for distinguishing simultaneous events.
	 */
	public static void asyncTraceEnd(long traceTag, String methodName, int cookie) {
	}

	/**
	 * Writes trace message to indicate the beginning of a code section.
	 * 
	 * @param methodName
	 *            The method name to appear in the trace.
	 */
	public static void beginSection(String methodName) {
		// Because TRACE is false, callers may bracket code with beginSection and endSection at no
		// cost.
		if (TRACE) {
			traceBegin(TRACE_TAG_APP, methodName);
		}
	}

	/**
	 * Writes trace message to indicate the end of a code section.
	 */
	public static void endSection() {
		if (TRACE) {
			traceEnd(TRACE_TAG_APP);
		}
	}

	/**
	 * The match is exact, so a tag that combines several bits falls through to UNKNOWN_TRACE_TAG.
	 */
	private static String tagToString(long tag) {
		// TRACE_TAG_NEVER is 0, so it is checked first as its own case.
		if (tag == TRACE_TAG_NEVER) {
			return "TRACE_TAG_NEVER";
		} else if (tag == TRACE_TAG_ALWAYS) {
			return "TRACE_TAG_ALWAYS";
		} else if (tag == TRACE_TAG_GRAPHICS) {
			return "TRACE_TAG_GRAPHICS";
		} else if (tag == TRACE_TAG_INPUT) {
			return "TRACE_TAG_INPUT";
		} else if (tag == TRACE_TAG_NODE) {
			return "TRACE_TAG_NODE";
		} else if (tag == TRACE_TAG_WEBVIEW) {
			return "TRACE_TAG_WEBVIEW";
		} else if (tag == TRACE_TAG_WINDOW_MANAGER) {
			return "TRACE_TAG_WINDOW_MANAGER";
		} else if (tag == TRACE_TAG_ACTIVITY_MANAGER) {
			return "TRACE_TAG_ACTIVITY_MANAGER";
		} else if (tag == TRACE_TAG_SYNC_MANAGER) {
			return "TRACE_TAG_SYNC_MANAGER";
		} else if (tag == TRACE_TAG_AUDIO) {
			return "TRACE_TAG_AUDIO";
		} else if (tag == TRACE_TAG_VIDEO) {
			return "TRACE_TAG_VIDEO";
		} else if (tag == TRACE_TAG_CAMERA) {
			return "TRACE_TAG_CAMERA";
		} else if (tag == TRACE_TAG_HAL) {
			return "TRACE_TAG_HAL";
		} else if (tag == TRACE_TAG_APP) {
			return "TRACE_TAG_APP";
		} else if (tag == TRACE_TAG_RESOURCES) {
			return "TRACE_TAG_RESOURCES";
		} else if (tag == TRACE_TAG_DALVIK) {
			return "TRACE_TAG_DALVIK";
		} else if (tag == TRACE_TAG_RS) {
			return "TRACE_TAG_RS";
		} else {
			return "UNKNOWN_TRACE_TAG";
		}
	}
}
