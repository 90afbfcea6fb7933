/*
 * Sends behaviour log events for the quotation engine and turns numeric data-type codes into
 * readable names. logBehave packs its arguments into one '#'-separated string under the "data"
 * extra parameter and hands it to the platform behaviour logger.
 */
package com.belrovia.wealth.qengine.logic.monitor;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class QEngineLogger {
    private static final String BIZ_CODE = "AFWStock";
    private static final String KEY_BUNDLE_QENGINE = "qengine";
    private static final String KEY_INFO = "data";

    public static final String RPC_LOOP_RESPONSE_SUCCESS = "RPC_LOOP_RESPONSE_SUCCESS";
    public static final String RPC_LOOP_RESPONSE_EXCEPTION = "RPC_LOOP_RESPONSE_EXCEPTION";
    public static final String RPC_LOOP_RESPONSE_FAIL = "RPC_LOOP_RESPONSE_FAIL";

    /**
     * Returns without logging when apiName is null or empty. A missing actionName or errorDesc is
     * replaced with "success", so ("mget", null, "") logs "qengine#mget#success#success".
     */
    public static void logBehave(String apiName, String actionName, String errorDesc){
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(BIZ_CODE);
        if(apiName == null || TextUtils.isEmpty(apiName)){
            return;
        }

        if(actionName == null || TextUtils.isEmpty(actionName)){
            actionName = "success";
        }

        if(errorDesc == null || TextUtils.isEmpty(errorDesc)){
            errorDesc = "success";
        }

        String info = KEY_BUNDLE_QENGINE + "#" + apiName + "#" + actionName + "#" + errorDesc;
        behavor.addExtParam(KEY_INFO, info);

        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    /**
     * Each code is a single bit (1, 2, 4, 8, 256, 1024). A value matching none of them, including
     * a combination such as 3, leaves the result empty.
     */
    public static String getDataTypeStr(int dataType) {
        String dataTypeStr = "";
        switch (dataType) {
            case 1:
                dataTypeStr = "QENGINE_DATATYPE_SNAPSHOT";
                break;
            case 2:
                dataTypeStr = "QENGINE_DATATYPE_SNAPSHOTEXT";
                break;
            case 4:
                dataTypeStr = "QENGINE_DATATYPE_QUOTATION";
                break;
            case 8:
                dataTypeStr = "QENGINE_DATATYPE_BIDASKLEVEL";
                break;
            case 256:
                dataTypeStr = "QENGINE_DATATYPE_TICKS";
                break;
            case 1024:
                dataTypeStr = "QENGINE_DATATYPE_SECUINFO";
                break;
            default:
                break;
        }
        return dataTypeStr;
    }
}
