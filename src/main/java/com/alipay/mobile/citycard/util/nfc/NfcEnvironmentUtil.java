/*
 * Probes the conditions the NFC card features depend on. It checks whether a separate wallet
 * service package is installed at a high enough version, whether the app's own NFC switch is on,
 * whether the hardware has NFC, and whether the system NFC switch is on. Each check catches its
 * own exceptions and then answers false or null, so callers get a plain negative instead of an
 * error.
 */
package com.alipay.mobile.citycard.util.nfc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Build;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.NFCService;

/**
 * NFC环境检测工具
 */
@SuppressLint("NewApi")
public final class NfcEnvironmentUtil {

    /**
     * 获取钱包服务(walletservice)版本
     *
     * @param context context
     * @return 钱包服务版本
     */
    public static String getWalletServiceVersion(Context context) {
        // Stays null when the package is not installed, since getPackageInfo then throws and the
        // catch only logs.
        String walletServiceVersion = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.elterix.walletservice", 0);
            int versionCode = info.versionCode;

            // The integer version code is returned as its decimal text, for example 1607 becomes
            // "1607".
            walletServiceVersion = versionCode + "";
        } catch (Exception e) {
            LogCatLog.d("CityCard/NfcEnvironmentUtil", "com.elterix.walletservice not installed");
        }
        return walletServiceVersion;
    }

    /**
     * 钱包服务是否可用
     *
     * @return 是否可用
     */
    public static boolean isWalletServiceSupported() {
        boolean isSupported = false;
        try {
            String versionStr = getWalletServiceVersion(AlipayApplication.getInstance().getBaseContext());
            // A blank or null version fails the first test, so parseInt never sees it; a code of
            // 1606 gives false, and 1607 or higher gives true.
            if (StringUtils.isNotBlank(versionStr) && Integer.parseInt(versionStr) >= 1607) {
                isSupported = true;
            }
        } catch (Exception e) {
            LogCatLog.e("CityCard/NfcEnvironmentUtil", "exception", e);
        }
        return isSupported;
    }


    /**
     * Alipay NFC is enabled or not
     *
     * @param microApplicationContext micro application context
     * @return enabled or not
     */
    public static boolean isAlipayNfcEnabled(MicroApplicationContext microApplicationContext) {
        boolean isNfcEnabled = false;
        try {
            // If the lookup returns null, the call below throws and the catch turns that into
            // false.
            NFCService nfcService = (NFCService) microApplicationContext.getExtServiceByInterface(NFCService.class.getName());
            Context mContext = microApplicationContext.getApplicationContext();
            isNfcEnabled = nfcService.isAlipayNfcEnable(mContext);
        } catch (Exception e) {
            LogCatLog.e("CityCard/NfcEnvironmentUtil", "exception", e);
        }
        return isNfcEnabled;
    }

    /**
     * Check has nfc feature or not
     *
     * @param context context
     * @return return true if has nfc feature
     */
    public static boolean hasNfcFeature(Context context) {
        boolean result = false;

        try {
            // The NFC feature is queried only from API level 10 up; on older systems the result
            // stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
            }
        } catch (Exception e) {
            LogCatLog.e("CityCard/NfcEnvironmentUtil", "exception", e);
        }
        return result;
    }

    /**
     * Nfc is enabled or not
     *
     * @param microApplicationContext micro application context
     * @return enabled or not
     */
    public static boolean isNfcEnabled(MicroApplicationContext microApplicationContext) {
        boolean isNfcEnabled = false;
        try {
            // The hardware check comes first, so a device without NFC never asks for an adapter.
            if (hasNfcFeature(microApplicationContext.getApplicationContext())) {
                // getDefaultAdapter can return null, which the next test treats as disabled.
                NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(microApplicationContext.getApplicationContext());
                if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
                    isNfcEnabled = true;
                }
            }
        } catch (Exception e) {
            LogCatLog.e("CityCard/NfcEnvironmentUtil", "exception", e);
        }
        return isNfcEnabled;
    }

}
