/*
 * Static helpers over one private shared preferences file of string values, reached through the
 * application context so callers need no Context, plus a check for whether one fixed package is
 * installed.
 */
package com.lorrezo.android.o2ohome.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.framework.AlipayApplication;

public class O2OHomeHelper {

    public static String getSpValue(String key) {
        SharedPreferences spref = AlipayApplication.getInstance().getApplicationContext().getSharedPreferences("O2OHomeHelper.template", Context.MODE_PRIVATE);
        // Returns an empty string when the key is absent.
        return spref.getString(key, "");
    }

    public static boolean removeSpValue(String key) {
        SharedPreferences spref = AlipayApplication.getInstance().getApplicationContext().getSharedPreferences("O2OHomeHelper.template", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = spref.edit();
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // method returns true without knowing whether the write succeeded.
        edt.remove(key).apply();
        return true;
    }

    public static boolean setSpValue(String key, String value) {
        SharedPreferences spref = AlipayApplication.getInstance().getApplicationContext().getSharedPreferences("O2OHomeHelper.template", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = spref.edit();
        edt.putString(key, value).apply();
        return true;
    }
    public static boolean isLorrezoAppInstalled(){
        Context ctx = AlipayApplication.getInstance().getApplicationContext();
        return CommonUtils.isAppInstalled(ctx, "com.taobao.mobile.dipei");
    }
}
