package com.alipay.mobile.security.otp.service.mode;

import android.text.TextUtils;

import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.otp.api.OtpManager;
import com.alipay.mobile.security.otp.service.OtpManagerImpl;
import com.alipay.mobile.security.otp.service.utils.LogUtil;
import com.alipay.mobilecodec.service.facepay.model.pb.ModelInfoResult;

import java.util.Map;

/**
 * The mode of a user the server gave no code mode: the seed and index of the older OTP manager
 * (OtpManagerImpl, run in the given framework context), used while they are stored.
 */
public class CodeMode_0_Old extends CodeMode {

    private final OtpManagerImpl oldManager = new OtpManagerImpl();

    public CodeMode_0_Old(MicroApplicationContext microApplicationContext) {
        oldManager.attachContext(microApplicationContext);
    }

    /** A seed and an index are stored. */
    @Override
    public boolean checkData(String userId, String tid) {
        return oldManager.getOtpSetting().containsKey(OtpManager.OTP_SEEDMD5) && !TextUtils.isEmpty(getIndex(userId, tid));
    }

    @Override
    public void cleanAllData(String userId, String tid) {
        LogUtil.info("CodeMode_0_Old", LogUtil.KEY_BIZ_PREFIX + "CodeMode_0_Old, cleanAllData");
        oldManager.deleteSeed("osp_cm_old_clean");
    }

    @Override
    public String getDynamicOtp(String userId, String tid, String type, String extInfo) {
        return oldManager.getDynamicOtp(type, extInfo);
    }

    @Override
    public String getIndex(String userId, String tid) {
        return oldManager.getIndex(userId);
    }

    @Override
    public Map<String, String> getModeSetting(String userId, String tid) {
        return oldManager.getOtpSetting();
    }

    @Override
    public String getOtpNum(String userId, String tid, String extInfo) {
        return oldManager.getOtpNum(extInfo);
    }

    /** The server's model info always names a new mode (m0 to m2), never this one. */
    @Override
    public boolean initMode(ModelInfoResult modelInfoResult) {
        return false;
    }

    @Override
    public void writeStandaloneDate(String userId, String tid) {
        oldManager.writeAllInfo(userId);
    }
}
