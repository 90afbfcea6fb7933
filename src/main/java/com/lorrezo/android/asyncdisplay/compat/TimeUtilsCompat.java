/*
 * Formats an uptime-clock time in milliseconds with its offset from now. For example, 1500 at
 * uptime 1000 gives "1500 (in 500 ms)".
 */
package com.lorrezo.android.asyncdisplay.compat;

import android.os.SystemClock;

/**
 * Class for converting other time formats into strings.
 * 
 */
public class TimeUtilsCompat {

	public TimeUtilsCompat() {}
	
	public static String formatUptime(long when) {
		// A past time gives a negative delta. For example, 800 at uptime 1000 prints "800 (200 ms
		// ago)".
		long delta = when - SystemClock.uptimeMillis();
		if (delta > 0) {
			return when + " (in " + delta + " ms)";
		}
		if (delta < 0) {
			return when + " (" + -delta + " ms ago)";
		}
		return when + " (now)";
	}
}
