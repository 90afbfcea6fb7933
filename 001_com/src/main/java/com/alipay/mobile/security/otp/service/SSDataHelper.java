package com.alipay.mobile.security.otp.service;

import android.content.Context;

import com.alipay.mobile.framework.AlipayApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the user's OTP data (the seed in Base64, the index, the server time offset and the code
 * period) in memory and in a private preferences file, written as one batch.
 */
public class SSDataHelper {

    private static final String FILE = "otpSSData";
    private static final Map<String, String> DATA = new HashMap<>();

    public static synchronized void writeBatch(String seed, String index, String timeDiff, String period) {
        DATA.put("seed", seed);
        DATA.put("index", index);
        DATA.put("timeDiff", timeDiff);
        DATA.put("period", period);
        AlipayApplication.getInstance().getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE)
                .edit().putString("seed", seed).putString("index", index).putString("timeDiff", timeDiff)
                .putString("period", period).commit();
    }
}
