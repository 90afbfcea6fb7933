/*
 * Checks that the modification times of four shared_prefs files agree, within a given number of
 * seconds, with values from their matching storage classes, and reports each mismatching group
 * through LogAgent.g. A single lazily created instance keeps the first Context passed to
 * getInstance; later arguments are ignored.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.apmobilesecuritysdk.commonbiz.external.UmidSdkWrapper;
import com.alipay.apmobilesecuritysdk.commonbiz.monitor.LogAgent;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.security.mobile.module.commonutils.CommonUtils;

import java.io.File;

public class StorageFilter {
	private Context context;

	private StorageFilter(Context context)
	{
		this.context = context;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	private static TraceLogger logger = LoggerFactory.getTraceLogger();
	private static StorageFilter instance = null;

	public static StorageFilter getInstance(Context context)
	{
		if (instance == null) {
			instance = new StorageFilter(context);
		}
		return instance;
	}

	/**
	 * A negative limit skips the check. Apdid passes only if both the v4 and v3 files match, and
	 * any exception yields false. E.g. with limit 5 and file time 1000, a stored 1003 passes and a
	 * stored 1010 fails.
	 */
	public final boolean checkStorageTimes(long limitSeconds)
	{
		boolean pass = true;
		try
		{
			if (limitSeconds < 0L) {
				return true;
			}

			String path = getSharedPrefsPath();
			long v4Time = getFileModifiedTime(path, "vkeyid_profiles_v4.xml");
			boolean apdid = Math.abs(v4Time - ApdidStorageV4.d(this.context)) <= limitSeconds;

			long v3Time = getFileModifiedTime(path, "vkeyid_profiles_v3.xml");
			if (Math.abs(v3Time - ApdidStorage.d(this.context)) > limitSeconds) {
				apdid = false;
			}

			long tokenTime = getFileModifiedTime(path, "openapi_file_pri.xml");
			boolean apdidToken = Math.abs(tokenTime - OpenApdidTokenStorage.a(this.context)) <= limitSeconds;

			long _umidTokenTime = getFileModifiedTime(path, "xxxwww_v2.xml");
			boolean umidToken = Math.abs(_umidTokenTime - UmidSdkWrapper.getWt(this.context)) <= limitSeconds;

			if (!apdid) {
				LogAgent.g("Apdid");
			}
			if (!apdidToken) {
				LogAgent.g("ApdidToken");
			}
			if (!umidToken) {
				LogAgent.g("UmidToken");
			}

			pass = apdid && apdidToken && umidToken;
			logger.debug("APSecuritySdk", "AntiDump result apdid:" + apdid + ", apdidToken:" + apdidToken + ", umidToken:" + umidToken);
		}
		catch (Exception e) {
			logger.error("APSecuritySdk", e);
			pass = false;
		}
		return pass;
	}

	private String getSharedPrefsPath()
	{
		Context context = this.context;
		String path = context.getFilesDir().getParent() + File.separator + "shared_prefs";
		return path;
	}

	/**
	 * Returns lastModified truncated to whole seconds (12,345 ms gives 12), or 0 when the file is
	 * absent or either CommonUtils.c check fails, so a missing file is compared as time 0.
	 */
	private static long getFileModifiedTime(String parentPath, String fileName)
	{
		long time = 0L;
		if ((CommonUtils.c(fileName)) && 
				(CommonUtils.c(parentPath))) {
			File file = new File(parentPath, fileName);
			if (file.exists())
				time = file.lastModified() / 1000L;
		}
		return time;
	}
}
