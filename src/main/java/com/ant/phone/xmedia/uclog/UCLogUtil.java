package com.ant.phone.xmedia.uclog;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.ant.phone.xmedia.log.MLog;

/**
 * The media engine's behaviour logs: UC-XM-C09 (an algorithm's run: its average cost per frame)
 * and UC-XM-C07 (an OCR run and its stage costs).
 */
public class UCLogUtil {

    private static final String TAG = "UCLogUtil";

    private static void event(String caseId, String seedId, String param1, String param2, String param3,
                              String[] ext) {
        Behavor behavor = new Behavor();
        behavor.setAppID("xMedia");
        behavor.setUserCaseID(caseId);
        behavor.setSeedID(seedId);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        behavor.setBehaviourPro("APMultiMedia");
        for (int i = 0; i + 1 < ext.length; i += 2) {
            behavor.addExtParam(ext[i], ext[i + 1] == null ? "" : ext[i + 1]);
        }
        LoggerFactory.getBehavorLogger().event("", behavor);
    }

    /** An algorithm's run: its name, result, cost, business and model, and the engine's cost. */
    public static void UC_XM_C09(String algorithm, int result, String errMsg, long cost, String bizId, int type,
                                 String modelId, long xnnCost) {
        event("UC-XM-C09", algorithm, String.valueOf(result), errMsg, String.valueOf(cost),
                new String[]{"bz", bizId, "type", String.valueOf(type), "modelId", modelId,
                        "xnnCost", String.valueOf(xnnCost)});
        MLog.i(TAG, "UC-XM-C09, algorithm:" + algorithm + ", result:" + result + ", cost:" + cost
                + ", bizId:" + bizId + ", modelId:" + modelId + ", xnnCost:" + xnnCost);
    }

    /** An OCR run: its result, total cost, business, model, the stage costs and the text read. */
    public static void UC_XM_C07(int result, String errMsg, long totalCost, int bizType, String bizId, String modelId,
                                 long cropROICost, long lineDetectCost, long xnnDetectCost, long recCost,
                                 String regResult) {
        event("UC-XM-C07", "OCR", String.valueOf(result), errMsg, String.valueOf(totalCost),
                new String[]{"bz", bizId, "bzt", String.valueOf(bizType), "modelId", modelId,
                        "cropCost", String.valueOf(cropROICost), "lineCost", String.valueOf(lineDetectCost),
                        "xnnCost", String.valueOf(xnnDetectCost), "recCost", String.valueOf(recCost),
                        "ocrRet", regResult});
        MLog.i(TAG, "UC-XM-C07, result:" + result + ", totalCost:" + totalCost + ", bizId:" + bizId
                + ", regResult:" + regResult);
    }
}
