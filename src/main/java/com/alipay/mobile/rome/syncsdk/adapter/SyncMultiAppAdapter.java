/*
 * Picks an IAppDifference for the running app from its package name and caches it for the life of
 * the process.
 */
package com.alipay.mobile.rome.syncsdk.adapter;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

public class SyncMultiAppAdapter {
    private static final String LOGTAG = "SyncMultiAppAdapter";

    //缓存
    private static volatile IAppDifference mAppDifference = null;

    /**
     * 适配各app差异
     *
     * @return 当前app对应的差异适配
     */
    public static IAppDifference getAppDifference() {
        // Once set, the cached adapter is returned without reading the package name again.
        if (mAppDifference != null) {
            return mAppDifference;
        }
        AppEnum app = getCurrentApp();
        // Every release and rc entry except the HK ones maps to WalletLinkAdapter; HK and HKRC map
        // to the HK adapter, and DEFAULT falls through to the default adapter.
        switch (app) {
            case WALLET:
            case WALLETRC:
            case JB:
            case JBRC:
            case KB:
            case KB_MERCHANT:
            case KB_DEVICE:
            case KB_DEVICE_CASHIER:
                mAppDifference = new WalletLinkAdapter();
                break;
            case HK:
            case HKRC:
                mAppDifference = new HKWalletLinkAdapter();
                break;
            default:
                mAppDifference = new DefaultLongLinkAdapter();
                break;
        }
        return mAppDifference;
    }

    /**
     * If reading the package name throws, the method logs it and falls back to WALLET, the same
     * result as an empty name.
     */
    public static AppEnum getCurrentApp() {
        AppEnum appEnum = AppEnum.WALLET;
        try {
            appEnum = AppEnum.getAppEnum(getPackageName());
        } catch (Throwable e) {
            LogUtils.e(LOGTAG, "getCurrentApp, e= " + e);
        }
        return appEnum;
    }

    private static String getPackageName(){
        return AppContextHelper.getApplicationContext().getPackageName();
    }
}
