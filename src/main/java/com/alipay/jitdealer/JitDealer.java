/*
 * Loads a native library once and, on API levels 24 to 27 except x86 devices and YunOS devices
 * that are not AOC, forwards JIT control requests to native methods. Every public method is
 * synchronized, loads the library first and checks support before calling native code. Unsupported
 * devices or a failed load make the calls do nothing and return false.
 */
package com.alipay.jitdealer;

import android.os.Build;

import com.alipay.euler.andfix.Compat;
import com.alipay.euler.andfix.log.a;

public class JitDealer {
	// true until the first attempt to load the native library
	private static boolean initAttempted = true;
	private static boolean libraryLoaded = false;
	private static boolean jitDisabled = false;
	
    /**
     * Runs at most once: the flag is cleared before loading, so a failed load is logged and never
     * retried, leaving libraryLoaded false.
     */
    private synchronized static void loadNativeLibrary() {
    	if (initAttempted) {
    		initAttempted = false;
    	} else {
    		return ;
    	}
    	try {
            System.loadLibrary("jitdealer");
            libraryLoaded = true;
            a.a("JitDealer", "load jitdealer.so success!");
        } catch (Throwable e) {
            a.c("JitDealer", "load jitdealer.so got error!",e);
        }
	}
    
    private static boolean isJitSupported() {
        boolean supported = false;
        if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT <= 27) {
            if (Compat.isX86CPU()) {
                a.a("JitDealer", "checkSupport isX86, false!");
            } else if (Compat.isYunOS() && !Compat.isAOC()) {
                a.a("JitDealer", "checkSupport isYunOS but not AOC, false!");
            } else {
                a.a("JitDealer", "checkSupport true!");
                supported = true;
            }
        } else {
            a.a("JitDealer", "checkSupport apiLevel not support, false!");
        }
        return supported;
    }

    public synchronized static void disableJitCompileMethod() {
    	loadNativeLibrary();
        // jitDisabled is set even when the library failed to load, so the native call is attempted
        // at most once.
        if (isJitSupported() && false == jitDisabled) {
            jitDisabled = true;
            if (libraryLoaded)
            	native_disableJitCompileMethod();
        }
        return ;
    }

    public synchronized static boolean setUseJitCompilation(boolean on) {
    	loadNativeLibrary();
        if (isJitSupported() && libraryLoaded) {
            // Passes the current API level along with the requested state and returns whatever the
            // native side reports.
            return native_setUseJitCompilation(Build.VERSION.SDK_INT, on);
        }
        return false;
    }

    public synchronized static boolean toggleJitRef(boolean on) {
    	loadNativeLibrary();
        if (isJitSupported() && libraryLoaded) {
            return native_toggleJitRef(Build.VERSION.SDK_INT, on);
        }
        return false;
    }

    
    private static native void native_disableJitCompileMethod();
    private static native boolean native_setUseJitCompilation(int apilevel, boolean on);
    private static native boolean native_toggleJitRef(int apilevel, boolean on);
}
