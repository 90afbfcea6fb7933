package com.alipay.mobile.security.otp.service.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.security.otp.service.AlipayIDCode;
import com.alipay.mobile.security.otp.service.OtpShareStore;
import com.alipay.mobile.security.senative.APSE;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Holds the native security engine that computes the OTP digits. It is created on first use;
 * where the engine's library is not on the device creating it throws, and the next call tries
 * again. For the code modes it also makes the codes (the engine's HOTP on the seed over the
 * server time) and the pay codes that carry them.
 */
public class GenerateOtpHelper {

    private static volatile APSE apse;

    public static APSE getAPSE(Context context) {
        if (apse == null) {
            synchronized (GenerateOtpHelper.class) {
                if (apse == null) {
                    apse = new APSE(1);
                }
            }
        }
        return apse;
    }

    /** Server time minus local time in seconds, as the OTP manager stores it; null if none. */
    public static String getServerTimeDiff() {
        return OtpShareStore.getString(AlipayApplication.getInstance().getApplicationContext(), "timedeff",
                "newFacePayOtpSharedDataStore");
    }

    /** The server's time in milliseconds: the local clock plus the stored offset (none offline). */
    public static long getServerTimeMayOffline() {
        String diff = getServerTimeDiff();
        try {
            return System.currentTimeMillis() + (TextUtils.isEmpty(diff) ? 0L : Long.parseLong(diff) * 1000L);
        } catch (NumberFormatException e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * The six-digit code of the hex seed for the current period, as the OTP manager makes it (an
     * extra factor appends its SHA-1 to the seed); null when the engine can't make it. The engine
     * has one HOTP, so the GM choice only goes to the log.
     */
    public static String getOtp(Context context, String hexSeed, long interval, boolean useGM, String extInfo, String mode) {
        try {
            byte[] seed = HexUtil.hexStrToByteArray(hexSeed);
            if (!TextUtils.isEmpty(extInfo)) {
                byte[] extra = MessageDigest.getInstance("SHA1").digest(extInfo.getBytes(StandardCharsets.UTF_8));
                byte[] finalSeed = new byte[seed.length + extra.length];
                System.arraycopy(seed, 0, finalSeed, 0, seed.length);
                System.arraycopy(extra, 0, finalSeed, seed.length, extra.length);
                seed = finalSeed;
            }
            long serverTime = getServerTimeMayOffline() / 1000;
            APSE.otpResult result = getAPSE(context).nativeHOTPSafe(context, seed, serverTime / interval, 6);
            LogUtil.info("GenerateOtpHelper", mode + " getOtp, useGM = " + useGM + ", reasonCode = " + (result == null ? null : result.reasonCode));
            return result == null ? null : result.otp;
        } catch (Throwable t) {
            LogUtil.error("GenerateOtpHelper", mode + " getOtp", t);
            return null;
        }
    }

    /**
     * The pay code of an index and code, as the OTP manager builds it: for the barcode "28", the
     * index in 10 digits masked by the code's digits, then the code in 6 digits; for the other
     * types the algorithm type "0", then index and code as lowercase hex.
     */
    public static String genDynamicId(String type, String otpNum, String index, String mode) {
        try {
            if ("barcode".equals(type)) {
                String plain = String.format("%010d", Long.valueOf(index)) + String.format("%06d", Long.valueOf(otpNum));
                StringBuilder masked = new StringBuilder("28");
                for (int i = 0; i < 10; i++) {
                    masked.append(((plain.charAt(i) - '0') * 107 + (plain.charAt(10 + i % 6) - '0')) % 10);
                }
                return masked.append(plain, 10, 16).toString();
            }
            return AlipayIDCode.formTidUidIndexAndOtp("0", Long.toHexString(Long.parseLong(index)),
                    Long.toHexString(Long.parseLong(otpNum)));
        } catch (Exception e) {
            LogUtil.error("GenerateOtpHelper", mode + " genDynamicId", e);
            return null;
        }
    }

    /** The sound wave code of a server-issued mode 2 code: the algorithm type "2", then the code. */
    public static String genM2SoundCode(String code) {
        return code == null ? null : AlipayIDCode.formTidUidIndexAndOtp("2", code, "");
    }
}
