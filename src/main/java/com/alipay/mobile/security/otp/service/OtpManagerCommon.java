package com.alipay.mobile.security.otp.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.DeviceService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.framework.service.ext.security.domain.MspDeviceInfoBean;
import com.alipay.mobile.otp.api.OtpManager;
import com.alipay.mobile.security.otp.service.utils.TidHelper;
import com.alipay.mobilecodec.service.facepay.model.pb.SendCtuRequest;

/**
 * What the OTP managers share: the app context, the current user and tid, the stored server time
 * offset, the tid the seed was stored for (a change of tid deletes seed and index), the "seed
 * ready" broadcast that the pay code page listens to, and the logs.
 */
public abstract class OtpManagerCommon extends OtpManager {

    public static final String OTP_CURRENT_MODE = "otp_current_mode";

    /** The broadcast telling the pay code page whether the seed is ready. */
    static final String ACTION_SEED_INIT = "seed_init_complete";
    static final String EXTRA_SEED_INIT = "seed_init_complete_falg";

    protected final Context context = AlipayApplication.getInstance().getApplicationContext();

    /** The tid the stored seed was made for; null until a seed was stored in this run. */
    protected String lastTid;

    /** The tid the last code was made with. */
    public String cachedTid;

    /** The local tid of the device, from the payment helper; null when it can't be had. */
    public String getTid() {
        return TidHelper.getTid4Location();
    }

    public UserInfo getUserInfo() {
        AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(AuthService.class.getName());
        return authService == null ? null : authService.getUserInfo();
    }

    public String getUserId() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.getUserId();
    }

    protected MspDeviceInfoBean getMspDeviceInfoBean() {
        DeviceService deviceService = (DeviceService) AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(DeviceService.class.getName());
        return deviceService == null ? null : deviceService.queryCertification();
    }

    /** Server time minus local time in seconds, as stored with the seed or index; null if none. */
    protected String getServerTimeDiff() {
        return OtpShareStore.getString(context, "timedeff", "newFacePayOtpSharedDataStore");
    }

    /** Tells the pay code page whether the seed is ready. */
    protected void sendSeedInitMessage(boolean success) {
        log("sendSeedInitMessage " + success);
        Intent intent = new Intent(ACTION_SEED_INIT);
        intent.putExtra(EXTRA_SEED_INIT, success);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * When the device's tid is no longer the one the seed was stored for, the seed and index go
     * (they belong to the old tid) and the page hears the seed is not ready. A null lastTid (no
     * seed stored in this run) or no user tells no change.
     */
    protected boolean checkTidChanged() {
        if (getUserInfo() == null) {
            return false;
        }
        String newTid = getTid();
        if (lastTid != null && !TextUtils.equals(lastTid, newTid)) {
            log("checkTidChanged: tid changed! delete seed and index.");
            String oldTid = lastTid;
            lastTid = newTid;
            deleteSeed("osp_cm_tid_change");
            LogAgentUtil.monitor("OSPTidChanged", "old", "", "", getTidFormattedStr(oldTid),
                    getTidFormattedStr(newTid), getSimpleSeed(), getIndex(getUserId()));
            sendSeedInitMessage(false);
            return true;
        }
        return false;
    }

    /** Removes the user's index for the current tid (blanked, as the seed is). */
    @Override
    public void deleteIndex(String userId, String type) {
        log("deleteIndex from " + type);
        if (userId != null) {
            OtpShareStore.putString(context, userId + "+" + getTid(), "", "newFacePayOtpSharedDataStore");
        }
    }

    /** A tid for the logs: its first and last four characters, "" for none. */
    public static String getTidFormattedStr(String tid) {
        if (tid == null) {
            return "";
        }
        return tid.length() >= 8 ? tid.substring(0, 4) + "-" + tid.substring(tid.length() - 4) : tid;
    }

    /** Whether the security SDK's token is not to be set up after a seed or index is stored. */
    public static boolean skipInitToken() {
        ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        return configService != null && "true".equalsIgnoreCase(configService.getConfig("ONSITEPAY_SKIP_INIT_TOKEN"));
    }

    /** Whether a change of tid is not to delete the seed (the same kind of switch). */
    public static boolean skipCheckTid() {
        ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        return configService != null && "true".equalsIgnoreCase(configService.getConfig("ONSITEPAY_SKIP_CHECK_TID"));
    }

    /** A business the pay code can't serve, and why (the code), for the monitor. */
    protected void logCannotUseBiz(String biz, String code, String param3, String param4, String param5) {
        LogAgentUtil.monitor("osp_cannot_use_biz", biz, code, param3, param4, param5,
                getTidFormattedStr(getTid()), getUserId());
    }

    /** The server answered for another user than the local one: nothing was stored. */
    protected void feedBackLog(String userId, String serverUserId, String index) {
        LogAgentUtil.monitor("osp_data_is_not_my", "old", userId, serverUserId, index, "", "", "");
    }

    /** The first and last seed bytes with the server time, for the logs. */
    protected abstract String getSimpleSeed();

    /** Reports the pay codes shown on this device. */
    public abstract void sendCtu(SendCtuRequest request);

    void log(String msg) {
        LoggerFactory.getTraceLogger().debug("AppOtp", msg);
    }
}
