/*
 * Builds a payment code from a JSON certificate. Version, certificate data and platform signature
 * come first, followed by a freshly built signed block of nonce, issue time, expiry and merchant
 * fields. An SM2 signature over the platform signature plus that block is appended last. The
 * concatenated hex text is converted to bytes, Base64-encoded and hex-encoded again.
 */
package com.alipay.android.phone.offlinepay.protocol;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.offlinepay.util.ClientUtils;
import com.alipay.android.phone.offlinepay.util.HexUtils;
import com.alipay.offlinepay.usersslwrapper.CryptoJNI;

import java.util.UUID;

public class RctCodeProtocol extends ICodeProtocol {

    private static final String KEY_CERT_DATA      = "cert_data";
    private static final String KEY_PLATFORM_SIGN  = "platform_sign";

    private static final String KEY_VALID_SECONDS  = "qrcode_valid_seconds";     //int数字，秒
    private static final String KEY_AMOUNT_LIMIT   = "amount_limit";
    private static final String KEY_MERCHANT_USERID = "merchant_user_id";

    private static final String KEY_OTHER_BIZ_INFO = "other_biz_info";           //会直接拼接进二维码

    private static final String VERSION            = "01";
    private static final int    DEFAULT_EXPIRE_SECONDS = 5 * 60;

    @Override
    public String generateCode(String code, String privateKey, String reserved) {
        JSONObject codeJsonObject = JSONObject.parseObject(code);

        //拼接版本号
        StringBuilder sb = new StringBuilder(540);
        sb.append(VERSION);
        sb.append(codeJsonObject.getString(KEY_CERT_DATA));
        sb.append(codeJsonObject.getString(KEY_PLATFORM_SIGN));

        StringBuilder signSB = new StringBuilder();
        // Random nonce against replay: 32 uppercase hex characters once the dashes are removed.
        String uuid = UUID.randomUUID().toString().replaceAll("\\-", "").toUpperCase();
        signSB.append(uuid);                                                //重放攻击, 32B,uuid去掉'-'
        // Server time in whole seconds since a fixed millisecond base, cast to int.
        int gcmTIme = (int) ((ClientUtils.getServerTime() - 1483200000000L) / 1000);           //创建签名的时间, ts,4B
        signSB.append(HexUtils.toHexString(gcmTIme, 8));

        // Missing, unparsable or non-positive values fall back to 300 seconds: a null string makes
        // parseInt throw NumberFormatException, and "0" is caught by the check below.
        int validSecond = DEFAULT_EXPIRE_SECONDS;
        try {
            validSecond = Integer.parseInt(codeJsonObject.getString(KEY_VALID_SECONDS));
            if (validSecond <= 0) {
                validSecond = DEFAULT_EXPIRE_SECONDS;
            }
        }catch (NumberFormatException e){

        }
        // Expiry is issue time plus validity, e.g. 1000 + 300 = 1060.
        signSB.append(HexUtils.toHexString(gcmTIme + validSecond, 8));        //过期时间

        signSB.append(codeJsonObject.getString(KEY_MERCHANT_USERID));    //userId
        signSB.append(codeJsonObject.getString(KEY_AMOUNT_LIMIT));          //金额上限
        signSB.append(codeJsonObject.getString(KEY_OTHER_BIZ_INFO));
        //进行签名
        String platSign = codeJsonObject.getString(KEY_PLATFORM_SIGN);
        int ret = 1;
        String sign = CryptoJNI.sm2Sign(platSign + signSB.toString(), privateKey, ret);
        sb.append(signSB.toString());
        sb.append(getCryptoJNIResult(sign));
        // Every appended piece must be hex text, since the whole builder is parsed as hex before
        // Base64 encoding without line breaks.
        return HexUtils.toHexString(Base64.encode(HexUtils.parse(sb.toString()), Base64.NO_WRAP));
    }
}
