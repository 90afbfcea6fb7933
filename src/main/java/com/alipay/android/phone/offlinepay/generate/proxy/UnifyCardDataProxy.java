/*
 * Answers policy questions about one wrapped UnifyCardData: whether the card data must be fetched
 * again, whether the card is in online auth mode, and whether the two generation counters have
 * reached their configured limits. A null card gets the cautious answer in each check: update
 * needed, online, expired, limit reached. The Mg and Og limits each run on their own 12-hour
 * window, measured from checkMgTime and checkOgTime. When a window has passed, the limit check
 * resets that counter and opens a new window as a side effect.
 */
package com.alipay.android.phone.offlinepay.generate.proxy;

import android.text.TextUtils;

import com.alipay.android.phone.offlinepay.generate.model.UnifyBehaviorRecord;
import com.alipay.android.phone.offlinepay.generate.model.UnifyCardData;
import com.alipay.android.phone.offlinepay.log.LogUtils;
import com.alipay.android.phone.offlinepay.rpc.res.OfflineDataInfo;

public class UnifyCardDataProxy {
    static final String TAG = "offlinecode.unify";
    private UnifyCardData mCardData;

    public UnifyCardDataProxy(UnifyCardData data) {
        mCardData = data;
    }

    /**
     * A check time of zero or less is treated as now, so a record that has never been checked is
     * not expired. Otherwise, with checkMgTime = T, the window ends at T + 43,200,000 ms, and the
     * check is true from that moment on. getBehaviorRecord creates the record if it is missing.
     */
    private boolean isMgCheckTimeExpire() {
        boolean isExpire = true;

        UnifyCardData cardData = this.getCardData();
        if (cardData == null) {
            return isExpire;
        }

        final long hours12 = 12L * 60 * 60 * 1000;
        UnifyBehaviorRecord record = cardData.getBehaviorRecord();
        long checkTime = cardData.getBehaviorRecord().checkMgTime;
        if (checkTime <= 0) {
            checkTime = System.currentTimeMillis();
        } else {
            checkTime = record.checkMgTime;
        }

        long expireTime = checkTime + hours12;
        long now = System.currentTimeMillis();
        isExpire = now >= expireTime;

        return isExpire;
    }

    /**
     * Same window rule as the Mg check, applied to checkOgTime.
     */
    private boolean isOgCheckTimeExpire() {
        boolean isExpire = true;

        UnifyCardData cardData = this.getCardData();
        if (cardData == null) {
            return isExpire;
        }

        final long hours12 = 12L * 60 * 60 * 1000;
        UnifyBehaviorRecord record = cardData.getBehaviorRecord();
        long checkTime = cardData.getBehaviorRecord().checkOgTime;
        if (checkTime <= 0) {
            checkTime = System.currentTimeMillis();
        } else {
            checkTime = record.checkOgTime;
        }

        long expireTime = checkTime + hours12;
        long now = System.currentTimeMillis();
        isExpire = now >= expireTime;

        return isExpire;
    }

    /**
     * Online only when authMode is exactly "ONLINE"; any other value, including null, means
     * offline mode.
     */
    public boolean isOnlineMode() {
        boolean onlineMode = true;

        UnifyCardData cardData = this.getCardData();
        if (cardData == null) {
            return onlineMode;
        }

        String authMode = cardData.getOfflineData().authMode;
        if (TextUtils.equals("ONLINE", authMode)) {
            onlineMode = true;
        } else {
            onlineMode = false;
        }

        return onlineMode;
    }

    /**
     * expireTime is in seconds, so the current time is divided down from milliseconds. A time
     * equal to expireTime still counts as valid, and a missing value (-1) is always expired.
     */
    public boolean isOfflineDataExpire() {
        boolean isExpire = true;

        UnifyCardData cardData = this.getCardData();
        if (cardData == null) {
            return isExpire;
        }

        long expireTime = cardData.getExpireTime();
        long currentTime = System.currentTimeMillis() / 1000;
        if (currentTime <= expireTime) {
            isExpire = false;
        }

        return isExpire;
    }

    /**
     * The do-while(false) acts as a block that can be left with break. An update is skipped only
     * when offline data exists, has not expired, and the card is not in online mode.
     */
    public boolean isNeedUpdateCardData() {
        boolean isNeedUpdate = true;

        if (getCardData() == null || getCardData().isIllegal()) {
            return isNeedUpdate;
        }

        do {
            OfflineDataInfo offlineData = getCardData().getOfflineData();
            if (offlineData == null) {
                break;
            }

            if (isOfflineDataExpire()) {
                break;
            }

            if (isOnlineMode()) {
                break;
            }

            isNeedUpdate = false;
        } while (false);

        LogUtils.info(TAG,
            "OfflineCodeGenerateProvider::isNeedUpdateCardData > isNeedUpdate:" + isNeedUpdate);

        return isNeedUpdate;
    }

    /**
     * Once the window has expired, the counter is reset and false is returned before any limit is
     * read. Otherwise the limit is reached when the config value is positive and the count is at
     * least that value. For example, config 5 with count 5 gives true, while a missing config (-1)
     * never gives true.
     */
    public boolean isReachQrcodeMgTimes() {
        boolean isReachQrcode = false;

        UnifyCardData cardData = this.getCardData();
        if (cardData == null) {
            return true;
        }

        if (isMgCheckTimeExpire()) {
            LogUtils.info(TAG, "OfflineCodeGenerateProvider::isReachQrcodeMgTimes"
                + " > isMgCheckTimeExpire=" + true);
            cardData.resetMgTimes();

            return isReachQrcode;
        }

        int generateMgTimes = 0;
        int configMgTimes = cardData.getCardConfig("QR_MG_TIM");
        generateMgTimes = cardData.getBehaviorRecord().generateMgTimes;
        if (configMgTimes <= 0) {
            isReachQrcode = false;
        } else {
            if (generateMgTimes < configMgTimes) {
                isReachQrcode = false;
            } else {
                isReachQrcode = true;
            }
        }

        LogUtils.info(TAG, "OfflineCodeGenerateProvider::isReachQrcodeMgTimes > configValue:"
            + configMgTimes + ", reachValue:" + generateMgTimes);
        return isReachQrcode;
    }

    /**
     * Mirrors the Mg check, using QR_OG_TIM, generateOgTimes and the Og window.
     */
    public boolean isReachQrcodeOgTimes() {
        boolean isReachQrcode = false;

        UnifyCardData cardData = this.getCardData();
        if (cardData == null) {
            return true;
        }

        if (isOgCheckTimeExpire()) {
            LogUtils.info(TAG, "OfflineCodeGenerateProvider::isReachQrcodeOgTimes"
                + " > isOgCheckTimeExpire=" + true);
            cardData.resetOgTimes();

            return isReachQrcode;
        }

        int generateOgTimes = 0;
        int configOgTimes = cardData.getCardConfig("QR_OG_TIM");
        generateOgTimes = cardData.getBehaviorRecord().generateOgTimes;
        if (configOgTimes <= 0) {
            isReachQrcode = false;
        } else {
            if (generateOgTimes < configOgTimes) {
                isReachQrcode = false;
            } else {
                isReachQrcode = true;
            }
        }

        LogUtils.info(TAG, "OfflineCodeGenerateProvider::isReachQrcodeOgTimes > configValue:"
            + configOgTimes + ", reachValue:" + generateOgTimes);
        return isReachQrcode;
    }

    public UnifyCardData getCardData() {
        return mCardData;
    }

    public void setCardData(UnifyCardData cardData) {
        mCardData = cardData;
    }
}
