package com.alipay.mobile.otp.api;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;

/**
 * The one-time password service of offline payments: keeps the seed and index the server gives
 * each user, and makes the dynamic codes that pay codes (barcode, sound wave ...) carry.
 */
public abstract class OtpManager extends ExternalService {

    /** Code type of the pay barcode. */
    public static final String OTP_BARCODE = "barcode";
    /** Store name of the free-wifi codes. */
    public static final String OTP_FREEWIFI = "freewifi";

    /** Keys of the setting map (getOtpSetting). */
    public static final String OTP_INDEX = "otp_index";
    public static final String OTP_SEEDMD5 = "otp_seedmd5";
    public static final String OTP_ALGORITHM = "otp_algorithm";
    public static final String OTP_BATCHID = "otp_batchid";
    public static final String OTP_EXPIRYTIME = "otp_expirytime";

    /**
     * Set by the pay screens after the user confirmed with the payment password: the next code
     * is made without checking the on-site payment switch.
     */
    public static volatile boolean SKIP_ONSITEPAY_SWITCH = false;

    public abstract String getInitParamJsonStr();

    public abstract String getOtpNum();

    public abstract Map<String, String> getOtpSetting();

    public abstract String getIndex(String userId);

    public abstract void initSeed();

    public abstract void deleteSeed(String from);

    public abstract void deleteIndex(String userId, String type);

    public abstract String getDynamicOtp(String type, String extInfo);

    public abstract void initMode(String deviceId, String logId);

    public abstract void onTidChanged();

    public abstract void sendTodoMessage();

    public abstract void writeAllInfo(String userId);
}
