package com.alipay.android.msp.pay;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the cashier knows of the scene a payment came from: the cert pay and scheme pay sessions
 * of an outer app, the scheme pay contexts by order, whether an order came from a wallet H5 page
 * and the outer app's package name by order.
 */
public class CashierSceneDictionary {

    /** A scheme payment of an outer app, kept by its order string. */
    public static class MspSchemePayContext {
        public int bizId;
        public long startTime;
        /** Set when the same order came in again while this one was kept. */
        public boolean duplicated;
    }

    private static volatile CashierSceneDictionary sInstance;

    private final Map<String, String> mCertPayData = new ConcurrentHashMap<String, String>();
    private final Map<String, String> mSchemePayData = new ConcurrentHashMap<String, String>();
    private final Map<String, MspSchemePayContext> mSchemePayContexts = new ConcurrentHashMap<String, MspSchemePayContext>();
    private final Map<String, Boolean> mFromWalletH5Pay = new ConcurrentHashMap<String, Boolean>();
    private final Map<String, String> mOuterPackageNames = new ConcurrentHashMap<String, String>();

    public static CashierSceneDictionary getInstance() {
        if (sInstance == null) {
            synchronized (CashierSceneDictionary.class) {
                if (sInstance == null) {
                    sInstance = new CashierSceneDictionary();
                }
            }
        }
        return sInstance;
    }

    private static void putOrRemove(Map<String, String> map, String key, String value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    /** Keeps the outer app's cert pay session: its call back url, partner id and package. */
    public void saveCertPayData(String session, String callBackUrl, String pid, String packageName) {
        mCertPayData.clear();
        putOrRemove(mCertPayData, "session", session);
        putOrRemove(mCertPayData, "callBackUrl", callBackUrl);
        putOrRemove(mCertPayData, "pid", pid);
        putOrRemove(mCertPayData, "packageName", packageName);
    }

    /** Keeps the outer app's scheme pay session, its key and package. */
    public void saveSchemePayData(String session, String desKey, String packageName) {
        mSchemePayData.clear();
        putOrRemove(mSchemePayData, "session", session);
        putOrRemove(mSchemePayData, "desKey", desKey);
        putOrRemove(mSchemePayData, "packageName", packageName);
    }

    public MspSchemePayContext getMspSchemePayContext(String orderInfo) {
        return orderInfo == null ? null : mSchemePayContexts.get(orderInfo);
    }

    public void setMspSchemePayContext(String orderInfo, MspSchemePayContext context) {
        if (orderInfo != null && context != null) {
            mSchemePayContexts.put(orderInfo, context);
        }
    }

    public void setIsFromWalletH5Pay(String orderInfo, boolean fromWalletH5Pay) {
        if (orderInfo != null) {
            mFromWalletH5Pay.put(orderInfo, fromWalletH5Pay);
        }
    }

    public void saveOuterPackageName(String orderInfo, String packageName) {
        if (orderInfo != null && packageName != null) {
            mOuterPackageNames.put(orderInfo, packageName);
        }
    }
}
