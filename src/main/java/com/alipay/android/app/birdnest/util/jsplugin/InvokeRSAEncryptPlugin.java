/*
 * Encrypts a string with the app's RSA service for an INVOKE call and returns {"result":...} as a
 * JSON string. The service is looked up on first use and kept in the field for later calls.
 */
package com.alipay.android.app.birdnest.util.jsplugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.JSPlugin;
import com.alipay.android.app.template.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.RSAService;

public class InvokeRSAEncryptPlugin extends JSPlugin {

    /**
     * Null until the first INVOKE call fills it, then reused.
     */
    RSAService rsaService;

    @Override
    public Object execute(FromCall fromCall, String method, String param) {
        boolean isInvokeMethod = fromCall == FromCall.INVOKE;

        // Non-INVOKE calls get null rather than the base plugin behavior.
        if (!isInvokeMethod) {
            return null;
        }

        if (rsaService == null) {
            rsaService = (RSAService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(RSAService.class.getName());
        }

        String originalString = null;
        boolean timeStampFlag = false;
        JSONObject json = new JSONObject();

        try {
            JSONObject jsonObject = JSON.parseObject(param);
            originalString = jsonObject.getString("originalString");
            // getBoolean yields a Boolean, so a missing flag throws on unboxing; the catch keeps
            // the string already read, and the flag stays false.
            timeStampFlag = jsonObject.getBoolean("timeStampFlag");
        } catch (Throwable t) {
            LogCatLog.e("InvokeRSAEncryptPlugin", t);
        }

        // An empty or missing originalString skips encryption, and the call returns "{}".
        if (!TextUtils.isEmpty(originalString)) {
            json.put("result", rsaService.RSAEncrypt(originalString, timeStampFlag));
        }

        return json.toJSONString();
    }

    @Override
    public String pluginName() {
        return "RSAEncrypt";
    }

}
