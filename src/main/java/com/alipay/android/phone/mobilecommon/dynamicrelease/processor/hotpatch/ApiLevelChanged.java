/*
 * Detects that the device's Android API level differs from the one recorded on first run, and then
 * wipes all hotpatch state. The recorded level lives in the "DynamicRelease" shared preferences,
 * which the wipe also clears. The next call therefore records the new level, so each change is
 * reported only once.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alipay.euler.andfix.patch.PatchManager;
import com.alipay.instantrun.compat.AInstantRunManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;

public final class ApiLevelChanged {

	/**
	 * Preference key holding the API level recorded when the key was absent.
	 */
	public static final String KEY_API_LEVEL = "Build.VERSION.SDK_INT";

	public static boolean processApiLevelChanged(Context context, PatchManager patchManager) {
        boolean memoryApiLevelChanged = false;
		final SharedPreferences sp = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
		int apiLevel = Build.VERSION.SDK_INT;
        // A missing key means nothing is recorded yet: the current level is stored and the method
        // reports no change.
        if (sp.contains(KEY_API_LEVEL)) {
			// The default cannot take effect here because the key was just found present.
			int memoryApiLevel = sp.getInt(KEY_API_LEVEL, apiLevel);
			// Example: recorded 28, running 29, so the result is true and the cleanup below runs.
			if (apiLevel != memoryApiLevel) {
				memoryApiLevelChanged = true;
			}
		} else {
			sp.edit().putInt(KEY_API_LEVEL, apiLevel).apply();
		}
		TraceLogger.d("DynamicRelease", "apiLevelChanged=" + memoryApiLevelChanged + (memoryApiLevelChanged ? ", goto clear hotpatch things." : "."));
		if (memoryApiLevelChanged) {
			// Resets the hotpatch markers reported by the logging context before the patches
			// themselves are removed.
			LoggerFactory.getLogContext().setHotpatchVersion("0");
			LoggerFactory.getLogContext().setHotpatchDesc("0");
			LoggerFactory.getLogContext().setHotpatchBundleVersion("-");
			patchManager.cleanPatches(false);
			AInstantRunManager.getInstance().cleanPatches(false);
			// Clearing removes the recorded level too. In the 28-to-29 example the next call
			// stores 29 and returns false.
			sp.edit().clear().apply();
			final File downloadedFile = new File(context.getFilesDir(), "hotpach.cache");
			if (downloadedFile.exists()) {
				LoggerFactory.getTraceLogger().debug("DynamicRelease", "clearHotpatchState() : " + downloadedFile);
				// If immediate deletion fails, the file is scheduled for deletion when the VM
				// exits.
				if (!downloadedFile.delete()) {
					downloadedFile.deleteOnExit();
				}
			}
			HotpatchProcessor.clearHotpatchState(context);
		}
		return memoryApiLevelChanged;
	}
	
}
