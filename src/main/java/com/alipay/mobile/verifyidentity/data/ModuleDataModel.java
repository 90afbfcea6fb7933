package com.alipay.mobile.verifyidentity.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;

/**
 * The verify data a server hands with a verify id: the token, the module step to start, the
 * module's data, and the environment (envType, useBird) the module runs in.
 */
public class ModuleDataModel {

    public String token;
    public String nextStep;
    public String data;
    public String envType;
    public String useBird;

    /** The model of the JSON verify data, or null when it is empty or not readable. */
    public static ModuleDataModel parse(String verifyData) {
        if (TextUtils.isEmpty(verifyData)) {
            return null;
        }
        try {
            return JSON.parseObject(verifyData, ModuleDataModel.class);
        } catch (Exception e) {
            VerifyLogCat.w("ModuleDataModel", "verifyData unreadable", e);
            return null;
        }
    }
}
