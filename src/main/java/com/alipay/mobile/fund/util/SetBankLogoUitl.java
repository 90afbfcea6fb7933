/*
 * Decodes a bank logo bitmap from an app asset, tagged with the screen's density, and returns null
 * when loading fails.
 */
package com.alipay.mobile.fund.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.InputStream;

public class SetBankLogoUitl {
    public SetBankLogoUitl() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public static Bitmap getBankLogo(Activity context, String bankCode) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // The screen's density is given as the source density, and inScaled leaves density scaling
        // switched on for the decode.
        opts.inDensity = dm.densityDpi;
        opts.inScaled = true;
        Bitmap bit = null;
        // The asset name is built from the code; for example, "X1" opens "BANK_X1.png". The stream
        // is closed when the block exits.
        try (InputStream localInputStream = context.getResources().getAssets().open("BANK_" + bankCode + ".png")) {
            return BitmapFactory.decodeStream(localInputStream, null, opts);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SetBankLogoUitl", "getLocalImage", e);
            return bit;
        }
    }
}
