package com.alipay.mobile.security.otp.service.mode;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.security.otp.service.OtpShareStoreMode;
import com.alipay.mobilecodec.service.facepay.model.pb.ModelInfoResult;

import java.util.Map;

/**
 * One way of making pay codes for a user and tid (see OtpManagerImpl_Mode): its data from the
 * server's model info, its codes, and its data for the standalone store.
 */
public abstract class CodeMode {

    protected final Context context = AlipayApplication.getInstance().getApplicationContext();

    /** Whether the server's algorithm names the GM suite for making the codes. */
    protected boolean useGMOtp(String algorithm) {
        return algorithm != null && algorithm.toUpperCase().contains("GM");
    }

    /** Whether the server's algorithm names the GM suite for storing the data. */
    protected boolean useGMStore(String algorithm) {
        return useGMOtp(algorithm);
    }

    /** The code period in seconds that the model info gave (OtpManagerImpl_Mode stores it); 30 if none. */
    protected long getInterval(String userId, String tid) {
        String interval = OtpShareStoreMode.getString(context, "MODE_SETTING_FILE", "INTERVAL" + userId + tid);
        try {
            return TextUtils.isEmpty(interval) ? 30L : Long.parseLong(interval);
        } catch (NumberFormatException e) {
            return 30L;
        }
    }

    public abstract boolean checkData(String userId, String tid);

    public abstract void cleanAllData(String userId, String tid);

    public abstract String getDynamicOtp(String userId, String tid, String type, String extInfo);

    public abstract String getIndex(String userId, String tid);

    public abstract Map<String, String> getModeSetting(String userId, String tid);

    public abstract String getOtpNum(String userId, String tid, String extInfo);

    public abstract boolean initMode(ModelInfoResult modelInfoResult);

    public abstract void writeStandaloneDate(String userId, String tid);
}
