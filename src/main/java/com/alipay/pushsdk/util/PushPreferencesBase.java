/*
 * Gives subclasses locked, exception-catching string access to a shared-preferences file whose
 * name each subclass supplies through getPrefName. Reads return null and writes return false when
 * the context is null or storage throws.
 */
package com.alipay.pushsdk.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.pushsdk.util.log.LogUtil;

@TargetApi(11)
public abstract class PushPreferencesBase {
    private Context context = null;
    private String prefName = "";
    private Object lock = new Object();
    private boolean useMultiProcess = false;

    /**
     * 获取配置文件名称
     */
    public abstract String getPrefName();

    /**
     * getPrefName is called here, before subclass fields are initialised, so implementations must
     * return a value that does not depend on their own instance fields; useMultiProcess is always
     * set true, so getSharedPreferences opens the file in multi-process mode.
     */
    public PushPreferencesBase(Context context) {
        this.context = context;
        this.useMultiProcess = true;
        this.prefName = getPrefName();
    }

    private SharedPreferences getSharedPreferences() {
        return useMultiProcess ? context.getSharedPreferences(this.prefName, Context.MODE_MULTI_PROCESS) : context
                .getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
    }

    /**
     * 获取String格式的值
     */
    public final String getString(String key) {
        String value = null;
        try {
            if (context != null) {
                synchronized (lock) {
                    value = getSharedPreferences().getString(key, null);
                }
            }
        } catch (Exception e) {
            LogUtil.printErr(e);
        }
        return value;
    }

    /**
     * 写入String类型值
     */
    public final boolean putString(String key, String value) {
        boolean isSucc = false;
        try {
            if (context != null) {
                synchronized (lock) {
                    // commit() writes synchronously; its boolean result is not checked.
                    getSharedPreferences().edit().putString(key, value).commit();
                    isSucc = true;
                }
            }
        } catch (Exception e) {
            LogUtil.printErr(e);
        }
        return isSucc;
    }
}
