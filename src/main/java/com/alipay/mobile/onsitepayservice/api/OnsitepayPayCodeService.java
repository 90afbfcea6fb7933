package com.alipay.mobile.onsitepayservice.api;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;

/**
 * Makes the pay codes: the code's dynamic id (made on the device from the seed, or asked from the
 * server) and its QR and bar code pictures.
 */
public abstract class OnsitepayPayCodeService extends ExternalService {

    /** How an asked-for code comes: made at once, to come later, or not at all. */
    public enum ASYNC_RESULT {
        SUCCESS,
        PENDDING,
        FAILED
    }

    /** The user's login, for codes asked from the server. */
    public interface AuthHelper {
        /** Asks the user to log in; true when it was done. */
        boolean auth();

        boolean isLogin();
    }

    /** Runs the RPC that asks the server for a dynamic id; gives its answer (JSON) or null. */
    public interface DynamicRpcExcuter {
        String invokeRpc(String bizType, String channelRequired, Object payChannel, String dynamicIdExtInfo);
    }

    /** What the page is told of an asked-for code. */
    public interface OspOtpCallBack {
        void onGetDynamicID(boolean isSuccess, String dynamicId, Map<String, String> extInfo);

        void onNetWorkDisconnect();
    }

    /** Makes a code on the device from the seed. */
    public interface SDKOtpManager {
        String getDynamicOtp(String type, String channelIndex);
    }

    public abstract Bitmap getQRCodeBitmap(String code, int length, int padding, int backColor, Bitmap logo);

    public abstract Bitmap getBarCodeBitmap(String code, int length, int padding, int backColor);

    public abstract String getDynamicId();

    /** True when the code was made by this service. */
    public abstract boolean isLocalDynamicId(String dynamicId);

    public abstract long getGetDynamicIdTime();

    /**
     * Asks for a code of the type for the pay channel mode; the callback is told when it comes
     * (at once for SUCCESS, later for PENDDING, never for FAILED).
     */
    public abstract ASYNC_RESULT asyncGenerateOpt(String type, String code, Object mode, String extInfo,
                                                  OspOtpCallBack callback, boolean force, SDKOtpManager otpMgr);

    public abstract void setUseOnlineCode(boolean useOnline);

    public abstract void setAuthHelper(AuthHelper authHelper);

    public abstract String getDynamicOtpType();

    public abstract void setDynamicRpcExcuter(DynamicRpcExcuter excuter);
}
