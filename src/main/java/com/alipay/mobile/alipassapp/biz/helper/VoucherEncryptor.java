/*
 * Encrypts the offline QR code messages inside pass, card, market pass and voucher results, and
 * decrypts a single string, using the security guard's dynamic data encryption component. The
 * public encrypt methods change the given result objects in place. Each JSON field is pre-filtered
 * by looking for "offlinersaqrcode" in the text; the field is then parsed, the matching message is
 * replaced by its encrypted form, and the field is serialized back. An encrypted message has the
 * form "<interval>#<ciphertext>", where the interval is read from the plain message's JSON.
 * Failures are logged, and the affected field keeps its original text or becomes null.
 */
package com.alipay.mobile.alipassapp.biz.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.alipay.kabaoprod.biz.mwallet.pass.model.Operation;
import com.alipay.kabaoprod.biz.mwallet.pass.model.VoucherInfoNew;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardInfoResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MarketPassInfoResult;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class VoucherEncryptor {

    private static AppLogger LOGGER = AppLogger.getLogger(VoucherEncryptor.class) ;

    /**
     * Returns null for empty input, when the security guard or its component is unavailable, or
     * when decryption throws.
     */
    public static String decrypt(String encrypted) {
        String result = null;
        try {
            if (!TextUtils.isEmpty(encrypted) ) {
                final SecurityGuardManager guardManager = SecurityGuardManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
                if (guardManager != null) {
                    final IDynamicDataEncryptComponent dynamicDataEncryptComp = guardManager.getDynamicDataEncryptComp();
                    if (dynamicDataEncryptComp != null) {
                        result = dynamicDataEncryptComp.dynamicDecryptDDp(encrypted);
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("Decrypt exception:" + e.getMessage()) ;
        }
        LOGGER.info("Decrypt done, success: " + (result != null)) ;
        return result;
    }

    public static void encryptVoucherInfo(VoucherInfoNew voucherInfo) {
        if (voucherInfo != null && voucherInfo.operationList != null && !voucherInfo.operationList.isEmpty()) {
            for (Operation o : voucherInfo.operationList) {
                // The format match ignores case. If encrypt fails, the message becomes null.
                if ("offlinersaqrcode".equalsIgnoreCase(o.format) && !TextUtils.isEmpty(o.message)) {
                    o.message = encrypt(o.message);
                }
            }
        }
    }

    public static void encryptCardInfo(CardInfoResult cardInfoResult) {
        if (cardInfoResult != null) {
            // The operations field is always passed through, since encryptOperationStr returns
            // empty or non-matching text unchanged. The nested expandable view operations are
            // handled the same way when they are present.
            cardInfoResult.operations = encryptOperationStr(cardInfoResult.operations);
            if (cardInfoResult.cardInfoV2 != null && cardInfoResult.cardInfoV2.expandableView != null && !TextUtils.isEmpty(cardInfoResult.cardInfoV2.expandableView.operations)) {
                cardInfoResult.cardInfoV2.expandableView.operations = encryptOperationStr(cardInfoResult.cardInfoV2.expandableView.operations);
            }
        }
    }

    public static void encryptMarketPassInfo(MarketPassInfoResult marketPassInfoResult) {
        // The operations field is changed only when its text mentions the offline QR format.
        if (marketPassInfoResult != null && !TextUtils.isEmpty(marketPassInfoResult.operations) && marketPassInfoResult.operations.contains("offlinersaqrcode")) {
            marketPassInfoResult.operations = encryptOperationStr(marketPassInfoResult.operations);
        }
        if (marketPassInfoResult != null && !TextUtils.isEmpty(marketPassInfoResult.voucherInfoNew)) {
            marketPassInfoResult.voucherInfoNew = encryptVoucherInfoStr(marketPassInfoResult.voucherInfoNew);
        }
    }

    public static void encryptPassInfo(PassInfoResult passInfoResult) {
        if (passInfoResult != null ) {
            if (passInfoResult.passInfo != null && !TextUtils.isEmpty(passInfoResult.passInfo.operations)) {
                passInfoResult.passInfo.operations = encryptOperationStr(passInfoResult.passInfo.operations);
            }
            // The voucher field is passed through even when empty, because encryptVoucherInfoStr
            // returns such input unchanged.
            passInfoResult.voucherInfoNew = encryptVoucherInfoStr(passInfoResult.voucherInfoNew);
        }
    }

    private static String encrypt(String unencrypt) {
        String result = null;
        
        try {
            // The message must be a JSON object. It is parsed before anything is encrypted, and a
            // parse failure is caught below, so the result is null. A missing "interval" reads as
            // 0.
            long offlineSeedInterval = JSONObject.parseObject(unencrypt).getLongValue("interval");
            String encryptedResult = null;
            if (!TextUtils.isEmpty(unencrypt)) {
                final SecurityGuardManager guardManager = SecurityGuardManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
                if (guardManager != null) {
                    final IDynamicDataEncryptComponent dynamicDataEncryptComp = guardManager.getDynamicDataEncryptComp();
                    if (dynamicDataEncryptComp != null) {
                        encryptedResult = dynamicDataEncryptComp.dynamicEncryptDDp(unencrypt);
                    }
                }
            }
            if (!TextUtils.isEmpty(encryptedResult)) {
                // With an interval of 60 and ciphertext "abc", the result is "60#abc". An empty
                // ciphertext leaves the result null.
                result = offlineSeedInterval + "#" + encryptedResult;
            }
        } catch (Exception e) {
            LOGGER.error("Encrypt exception:" + e.getMessage()) ;
        }
        LOGGER.info("Encrypt done, success: " + (result != null)) ;
        return result;
    }

    private static String encryptVoucherInfoStr(String voucherInfoNewStr) {
        // The substring check avoids parsing voucher JSON that has no offline QR operation. If
        // parsing or serializing fails, the original text is returned.
        if (!TextUtils.isEmpty(voucherInfoNewStr) && voucherInfoNewStr.contains("offlinersaqrcode")) {
            try {
                VoucherInfoNew voucherInfoNew = JSONObject.parseObject(voucherInfoNewStr, VoucherInfoNew.class);
                encryptVoucherInfo(voucherInfoNew);
                voucherInfoNewStr = JSONObject.toJSONString(voucherInfoNew);
            } catch (Exception e) {
                LOGGER.warn("encryptVoucherInfoNewStr Exception :" + e.getMessage());
            }
        }
        return voucherInfoNewStr;
    }

    private static String encryptOperationStr(String operationStr) {
        String returnedJsonStr = operationStr ;

        // Only text that mentions the offline QR format is parsed. Any failure, including an array
        // element that is not an object, returns the original text.
        if (!TextUtils.isEmpty(operationStr) && operationStr.contains("offlinersaqrcode")) {
            try {
                JSONArray operations = JSON.parseArray(operationStr) ;
                for (int i = 0 ; i < operations.size() ; i++) {
                    JSONObject operation = (JSONObject) operations.get(i);
                    final String format = operation.getString("format");
                    if (AlipassInfo.isDoubleOfflineCode(format)) {
                        final JSONObject message = operation.getJSONObject("message");
                        if (message != null) {
                            // encrypt message
                            final String result = message.toString();
                            operation.put("message", encrypt(result)) ;
                            // The output text is replaced only after a message has been encrypted.
                            // A matching operation with no message leaves the input unchanged.
                            returnedJsonStr = operations.toJSONString() ;
                            LOGGER.info("doEncryptOperationStr# Done seed encrypt.") ;
                        }
                        // Only the first operation whose format passes isDoubleOfflineCode is
                        // processed. Later matches are left as they are.
                        break;
                    }
                }
            } catch (Exception e) {
                LOGGER.error("doEncryptOperationStr# Exception:" + e.getMessage());
            }
        }
        return returnedJsonStr;
    }
}
