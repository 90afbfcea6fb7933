/*
 * Converts the outcome of offline code generation into an Android Bundle and then back into an
 * OfflinepayGencodeResponse or a JSON object. A producer calls buildSuccessResult or one of the
 * buildFailedResult overloads. A consumer passes that Bundle to buildGencodeRes, which picks the
 * success or error path from its "resultCode" entry. The string keys declared here are the
 * contract shared by both sides, so a key changed in one builder must change in the matching
 * reader. Failures without a usable indicator fall back to a SYSTEM_ERROR client indicator.
 */
package com.alipay.android.phone.offlinepay.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.offlinepay.enums.ClientErrorTypeEnum;
import com.alipay.android.phone.offlinepay.enums.GencodeModeEnum;
import com.alipay.android.phone.offlinepay.enums.OfflinepayErrorCodeEnum;
import com.alipay.android.phone.offlinepay.generate.model.UnifyCardData;
import com.alipay.android.phone.offlinepay.log.LogUtils;
import com.alipay.android.phone.offlinepay.response.OfflinepayGencodeResponse;
import com.alipay.android.phone.offlinepay.rpc.res.ErrorIndicator;
import com.alipay.mobile.common.misc.ExtStringUtil;
import com.alipay.offlinepay.usersslwrapper.BytesUtils;

public class GencodeResultBuildHelper {

    public static final String TAG = "offlinecode.unify";
    public static final String GEN_CODE_MODE = "genCodeMode";
    public static final String IS_FIRST_TIME = "isFirstTime";
    public static final String IS_SUCCESS = "isSuccess";
    public static final String RES_CODE = "code";
    public static final String RES_AUTH_MODE = "authMode";
    public static final String RES_CERT_SERVICE_TYPE = "certServiceType";
    public static final String RES_OFFLINE_MODE = "offlineMode";
    public static final String RES_CARD_AR_MILI_SEC = "arMiliSec";
    public static final String RES_CARD_MR_MILI_SEC = "mrMiliSec";
    public static final String RES_CARD_TYPE = "cardType";
    public static final String RES_CARD_NO = "cardNO";
    public static final String RES_CARD_TITLE = "cardTitle";
    public static final String RES_LOGO_URL = "logoUrl";
    public static final String RES_IMAGE_URL = "imageUrl";

    /**
     * Builds a success result in online mode by delegating with isOfflineMode set to false.
     */
    public static Bundle buildSuccessResult(String resultCode, UnifyCardData cardData, String code, boolean isFirstTime) {
        return buildSuccessResult(resultCode, cardData, code, isFirstTime, false);
    }

    /**
     * cardData must be non-null, since its getters are called directly. The caller supplies
     * resultCode, and buildGencodeRes treats the Bundle as a success only when that value is
     * exactly "SUCCESS".
     */
    public static Bundle buildSuccessResult(String resultCode, UnifyCardData cardData, String code, boolean isFirstTime,
                                            boolean isOfflineMode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SUCCESS, true);
        bundle.putBoolean(IS_FIRST_TIME, isFirstTime);
        bundle.putBoolean(RES_OFFLINE_MODE, isOfflineMode);
        // This is null when the card data carries no offline data or no cert type; see
        // getGencodeModeByCardData.
        bundle.putString(GEN_CODE_MODE, getGencodeModeByCardData(cardData));
        bundle.putString("resultCode", resultCode);
        bundle.putString(RES_CODE, code);
        bundle.putString(RES_AUTH_MODE, cardData.getAuthMode());
        bundle.putString(RES_CERT_SERVICE_TYPE, cardData.getCertType());
        // The indicator is an empty string on success; buildSuccessGencodeRes copies it unchanged
        // into the response.
        bundle.putString("indicator", "");
        // Card configs are in seconds and are stored in milliseconds, so a QR_AR_SEC of 30 is
        // stored as 30000. A very large value would overflow int.
        bundle.putInt(RES_CARD_AR_MILI_SEC, cardData.getCardConfig("QR_AR_SEC") * 1000);
        bundle.putInt(RES_CARD_MR_MILI_SEC, cardData.getCardConfig("QR_MR_SEC") * 1000);
        bundle.putString(RES_CARD_TYPE, cardData.getCardType());
        bundle.putString(RES_CARD_NO, cardData.getCardNo());
        bundle.putString(RES_LOGO_URL, cardData.getStyleConfig("logoUrl"));
        bundle.putString(RES_IMAGE_URL, cardData.getStyleConfig("imageUrl"));
        bundle.putString(RES_CARD_TITLE, cardData.getCardTitle());
        return bundle;
    }

    /**
     * Failure Bundles carry only resultCode and indicator, so buildGencodeRes always sends them
     * down the error path unless resultCode is "SUCCESS".
     */
    public static Bundle buildFailedResult(String resultCode, String indicator) {
        Bundle bundle = new Bundle();
        bundle.putString("resultCode", resultCode);
        bundle.putString("indicator", indicator);
        return bundle;
    }

    public static Bundle buildFailedResult(String resultCode, String errorCode, String errorMsg) {
        Bundle bundle = new Bundle();
        bundle.putString("resultCode", resultCode);
        // The error code and message are wrapped into a client indicator whose error type is PAGE.
        bundle.putString("indicator",
                ErrorIndicator.buildClientErrorIndicator(errorCode, errorMsg, ClientErrorTypeEnum.PAGE.getCode()));
        return bundle;
    }

    /**
     * A null Bundle gives the default SYSTEM_ERROR response. Any resultCode other than exactly
     * "SUCCESS", including null, is handled by buildErrorGencodeRes.
     */
    public static OfflinepayGencodeResponse buildGencodeRes(Bundle resultBundele) {

        OfflinepayGencodeResponse gencodeRes = null;

        if (resultBundele != null) {
            String resultCode = resultBundele.getString("resultCode");
            if (!TextUtils.isEmpty(resultCode) && TextUtils.equals(resultCode, "SUCCESS")) {
                gencodeRes = buildSuccessGencodeRes(resultBundele);
            } else {
                gencodeRes = buildErrorGencodeRes(resultBundele);
            }
        } else {
            gencodeRes = buildDefaultErrorGencodeRes();
        }

        return gencodeRes;
    }

    public static OfflinepayGencodeResponse buildDefaultErrorGencodeRes() {
        OfflinepayGencodeResponse gencodeRes = new OfflinepayGencodeResponse();
        gencodeRes.setSuccess(false);
        gencodeRes.setErrIndicator(ErrorIndicator.buildClientErrorIndicator(OfflinepayErrorCodeEnum.SYSTEM_ERROR));
        return gencodeRes;
    }

    /**
     * Returns REDIRECT_SHOW only for the cert type "THIRD_PARTY_CERT_V1" and DIRECT_SHOW for any
     * other non-empty cert type. When the card data, its offline data or the cert type is missing,
     * it logs an error and returns null.
     */
    private static String getGencodeModeByCardData(UnifyCardData unifyCardData) {

        String gencodeMode = null;
        if (unifyCardData != null && unifyCardData.getOfflineData() != null
                && !ExtStringUtil.isEmpty(unifyCardData.getOfflineData().certType)) {
            String certType = unifyCardData.getOfflineData().certType;
            switch (certType) {
                case "THIRD_PARTY_CERT_V1":
                    gencodeMode = GencodeModeEnum.REDIRECT_SHOW.getCode();
                    break;
                default:
                    gencodeMode = GencodeModeEnum.DIRECT_SHOW.getCode();
                    break;
            }
        } else {
            LogUtils.error(TAG, "get gencode mode error, card data is null!");
        }

        return gencodeMode;
    }

    /**
     * The bundle must be non-null. "success" is written only for the result codes "SUCCESS" or
     * "FAILED", so any other code leaves the key absent rather than false. "errIndicator" is added
     * only when the indicator is non-empty.
     */
    public static JSONObject buildIdentityVerifyRes(Bundle bundle) {
        JSONObject response = new JSONObject();
        if ("SUCCESS".equals(bundle.get("resultCode"))) {
            response.put("success", true);
        } else if ("FAILED".equals(bundle.get("resultCode"))) {
            response.put("success", false);
        }

        if (!TextUtils.isEmpty(bundle.getString("indicator"))) {
            response.put("errIndicator", bundle.getString("indicator"));
        }

        return response;
    }

    /**
     * The bundle must be non-null. An empty or missing indicator is replaced by a SYSTEM_ERROR
     * client indicator, so the error response always carries one.
     */
    public static OfflinepayGencodeResponse buildErrorGencodeRes(Bundle resultBundele) {
        OfflinepayGencodeResponse gencodeRes = new OfflinepayGencodeResponse();
        gencodeRes.setSuccess(false);
        String indicator = resultBundele.getString("indicator");
        gencodeRes.setErrIndicator(TextUtils.isEmpty(indicator)
                ? ErrorIndicator.buildClientErrorIndicator(OfflinepayErrorCodeEnum.SYSTEM_ERROR) : indicator);
        return gencodeRes;
    }

    /**
     * Reads back the keys written by buildSuccessResult. A missing boolean or int key yields false
     * or 0.
     */
    public static OfflinepayGencodeResponse buildSuccessGencodeRes(Bundle resultBundele) {
        OfflinepayGencodeResponse gencodeRes = new OfflinepayGencodeResponse();
        gencodeRes.offlineMode = resultBundele.getBoolean(RES_OFFLINE_MODE, false);
        // The code string is converted to bytes with BytesUtils.fromString before it is stored on
        // the response.
        gencodeRes.setCode(BytesUtils.fromString(resultBundele.getString(RES_CODE)));
        gencodeRes.setGenCodeMode(resultBundele.getString(RES_AUTH_MODE));
        gencodeRes.setCertServiceType(resultBundele.getString(RES_CERT_SERVICE_TYPE));
        gencodeRes.setErrIndicator(resultBundele.getString("indicator"));
        gencodeRes.setSuccess(true);
        gencodeRes.setCardType(resultBundele.getString(RES_CARD_TYPE));
        gencodeRes.setCardNo(resultBundele.getString(RES_CARD_NO));
        gencodeRes.setCardTitle(resultBundele.getString(RES_CARD_TITLE));
        gencodeRes.setLogoUrl(resultBundele.getString(RES_LOGO_URL));
        gencodeRes.setImageUrl(resultBundele.getString(RES_IMAGE_URL));
        gencodeRes.setFirstTime(resultBundele.getBoolean(IS_FIRST_TIME));
        gencodeRes.setGenCodeMode(resultBundele.getString(GEN_CODE_MODE));
        gencodeRes.setCodeAutoRefreshMiliseconds(resultBundele.getInt(RES_CARD_AR_MILI_SEC));
        gencodeRes.setCodeManualRefreshMiliseconds(resultBundele.getInt(RES_CARD_MR_MILI_SEC));
        return gencodeRes;
    }
}
