/*
 * Reads two on/off switches from the config service. Each is on only when its config value is
 * exactly "true".
 */
package com.alipay.mobile.framework.service.ext.utils;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;

/**
 * Common config utils.
 */
public class CommonConfigUtil {
    
    private static final String TAG = "CommonConfigUtil";
    
    private static final String KEY_DOWNLOAD_PATH_REVERT_SWITCH = "DOWNLOAD_PATH_REVERT_SWITCH";
    
    private static final String KEY_DOWNLOAD_FILE_MD5_CLOSE_SWITCH = "DOWNLOAD_FILE_MD5_CLOSE_SWITCH";
    
	/**
	 * 检测下载路径是否回退，条件是配置开启。
	 */
	public static boolean isDownloadPathRevertEnabled() {
		boolean isEnabled = false;
		// With no config service available, the switch counts as off.
		if (ServiceHelper.configService() != null) {
			String switchString = ServiceHelper.configService().getConfig(KEY_DOWNLOAD_PATH_REVERT_SWITCH);
			LogCatLog.i(TAG, "switchString:" + switchString);
			// TextUtils.equals treats null safely and is case-sensitive, so "TRUE" or a missing
			// value gives false.
			isEnabled = TextUtils.equals(switchString, Boolean.toString(true));
		}
		return isEnabled;
	}
	
	/**
	 * Same rule as the switch above: the result is true only for the exact string "true", and
	 * false when the value is missing or the service is null.
	 */
	public static boolean isDownloadFileMd5CloseEnabled() {
        if (ServiceHelper.configService() != null) {
            String switchString = ServiceHelper.configService().getConfig(KEY_DOWNLOAD_FILE_MD5_CLOSE_SWITCH);
            boolean isEnabled = TextUtils.equals(switchString, Boolean.toString(true));
            return isEnabled;
        }
        return false;
    }
}
