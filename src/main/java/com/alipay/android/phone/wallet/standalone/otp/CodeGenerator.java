package com.alipay.android.phone.wallet.standalone.otp;

import android.app.Application;
import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Makes the offline pay code of the stand-alone pay code page. The code comes from the user's
 * payment seed, which the wallet's security module keeps; that module and its code algorithm are
 * not part of this program, so no code is made here: generate answers null and the page hands the
 * user back to the wallet (its documented fallback).
 */
public final class CodeGenerator {

    private static final String TAG = "StandAlone_CodeGen";
    private static final CodeGenerator INSTANCE = new CodeGenerator();

    /** The page's context, set when the page starts. */
    public static Context context;

    private CodeGenerator() {
    }

    public static CodeGenerator getInstance() {
        return INSTANCE;
    }

    /** The pay code for the card shown, null when none can be made. */
    public String generate(Application application, String cardInfo) {
        LoggerFactory.getTraceLogger().info(TAG, "no pay code source in this program, falling back to the wallet");
        return null;
    }
}
