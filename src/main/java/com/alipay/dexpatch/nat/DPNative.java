/*
 * Loads the dexpatch native library once, falling back to a copy in the app's private plugins_lib
 * directory, and wraps three native calls: hooking Dalvik class resolution and stopping or
 * resuming the ART JIT. Every public method is synchronized, loads the library first and caches
 * its outcome in an attempted/success flag pair, so a native call is not repeated. A successful
 * stop clears the resume pair and a successful resume clears the stop pair, so the two can
 * alternate.
 */
package com.alipay.dexpatch.nat;

import android.content.Context;
import android.os.Build;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPSystemUtil;

import java.io.File;

public class DPNative {

    private static final String TAG = "DexP.Native";

    /**
     * Attempted/success pairs; each attempted flag is set before its work runs, so a failure is
     * cached as well as a success.
     */
    private static volatile boolean sLoadSoAttempted = false;
    private static volatile boolean sLibraryLoaded = false;
    private static volatile boolean sDvmHookAttempted = false;
    private static volatile boolean sDvmHooked = false;
    private static volatile boolean sStopArtAttempted = false;
    private static volatile boolean sStopArtSuccess = false;
    private static volatile boolean sResumeArtAttempted = false;
    private static volatile boolean sResumeArtSuccess = false;


    private static synchronized void loadNativeLibrary() {
        if (!sLoadSoAttempted) {
            sLoadSoAttempted = true;
            String soName = "dexpatch";
            // On x86 devices the name becomes dexpatch_x86, so both load paths look for
            // libdexpatch_x86.so.
            if (DPSystemUtil.isX86CPU()) {
                soName = soName + "_x86";
            }
            try {
                System.loadLibrary(soName);
                sLibraryLoaded = true;
            } catch (Throwable e) {
                DPLogger.printStackTrace(TAG, e, "load libdexpatch.so 1 failed");
            }

            // Fall back to the copy in the app's plugins_lib directory
            if (!sLibraryLoaded) {
                try {
                    // Runs only when the system load threw; a second failure leaves sLibraryLoaded
                    // false, and since the attempt flag is already set, loading is never tried
                    // again in this process.
                    File soDir = DexPatchManager.getInstance().getContext().getDir("plugins_lib", Context.MODE_PRIVATE);
                    File soFile = new File(soDir.getAbsolutePath(), "lib" + soName + ".so");
                    System.load(soFile.getAbsolutePath());
                    sLibraryLoaded = true;
                } catch (Throwable e) {
                    DPLogger.printStackTrace(TAG, e, "load libdexpatch.so 2 failed");
                }
            }
        }
    }


    /**
     * Hooks Dalvik's class resolution through the native library.
     */
    public static synchronized boolean tryHookDalvikResolveClass() {

        loadNativeLibrary();

        // A missing library is only logged here; the native call below then throws, the error is
        // caught, and sDvmHooked stays false.
        if (!sLibraryLoaded) {
            DPLogger.w(TAG, "tryStopArtJit: so not loaded");
        }

        if (sDvmHookAttempted) {
            return sDvmHooked;
        }

        sDvmHookAttempted = true;

        // No hook on x86
        if (DPSystemUtil.isX86CPU()) {
            // The attempt is already marked, so on x86 this and every later call return false.
            return sDvmHooked;
        }

        try {
            int result = hookDvmResolveClass();
            // The native hook reports success with 0; any other code leaves the flag false.
            sDvmHooked = (result == 0);
        } catch (Throwable t) {
            DPLogger.printStackTrace(TAG, t, "hookDvmResolveClass failed");
        }
        return sDvmHooked;
    }


    /**
     * Resumes the ART JIT on API 24 to 27.
     */
    public static synchronized boolean tryResumeArtJit() {

        loadNativeLibrary();

        if (!sLibraryLoaded) {
            DPLogger.w(TAG, "tryResumeArtJit: so not loaded");
            return false;
        }

        // Only API 24 to 27 need the JIT handled
        if (Build.VERSION.SDK_INT < 24 || Build.VERSION.SDK_INT > 27) {
            DPLogger.w(TAG, "tryResumeArtJit: no need");
            // Outside API 24 to 27 there is nothing to do; that counts as success, and no flag is
            // touched.
            return true;
        }

       
        if (sResumeArtAttempted) {
            return sResumeArtSuccess;
        }

        // Marked before the call, so a throw is cached too: sResumeArtSuccess stays false and
        // later calls return false until a successful stop resets this pair.
        sResumeArtAttempted = true;

        try {
            sResumeArtSuccess = resumeArtJit(Build.VERSION.SDK_INT);
            DPLogger.w(TAG, "tryResumeArtJit: " + sResumeArtSuccess);

            if (sResumeArtSuccess) {
                // Re-arms stop: after stop returns true and then resume returns true, the next
                // tryStopArtJit calls native code again instead of returning the cached true.
                sStopArtSuccess = false;
                sStopArtAttempted = false;
            }

            return sResumeArtSuccess;
        } catch (Throwable t) {
            DPLogger.printStackTrace(TAG, t, "tryResumeArtJit error");
            return false;
        }
    }


    /**
     * Stops the ART JIT on API 24 to 27.
     */
    public static synchronized boolean tryStopArtJit() {
        loadNativeLibrary();

        if (!sLibraryLoaded) {
            DPLogger.w(TAG, "tryStopArtJit: so not loaded");
            return false;
        }

        // Only API 24 to 27 need the JIT handled
        if (Build.VERSION.SDK_INT < 24 || Build.VERSION.SDK_INT > 27) {
            DPLogger.w(TAG, "tryStopArtJit: no need");
            return true;
        }

        // The interface has been called, do not call it again.
        if (sStopArtAttempted) {
            return sStopArtSuccess;
        }

        sStopArtAttempted = true;

        try {
            sStopArtSuccess = stopArtJit(Build.VERSION.SDK_INT);
            DPLogger.w(TAG, "tryStopArtJit: " + sStopArtSuccess);
            
            if (sStopArtSuccess) {
                // Re-arms resume the same way, so a later tryResumeArtJit reaches the native call.
                sResumeArtSuccess = false;
                sResumeArtAttempted = false;
            }

            return sStopArtSuccess;
        } catch (Throwable t) {
            DPLogger.printStackTrace(TAG, t, "tryStopArtJit error");
            return false;
        }
    }

    private static native int hookDvmResolveClass();

    /**
     * Both JIT calls receive the API level, which the checks above hold to 24 to 27.
     */
    private static native boolean stopArtJit(int sdkVersion);

    private static native boolean resumeArtJit(int sdkVersion);

}
