/*
 * Reports one OCR result to the behaviour logger. The method fills a LogItem with a fixed case id
 * and seed plus the business and result fields as ext params, copies those values onto a Behavor,
 * sends it as a click or an event depending on the item's action type, and finally writes a plain
 * log line.
 */
package com.ant.phone.ocr.report;

import android.text.TextUtils;

import com.alipay.alipaylogger.Log;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class UCLogUtil {
    /**
     * Trigger on OCR result
     *
     * @param success          int success flag
     * @param biz              String business name
     * @param bizType          int business type
     * @param recResult        recognition ret
     * @param subResult        Submit ret
     * @param modelFileId      model cloudId
     * @param backupFailPicUrl fail photo cloudId
     */
    public static void reportOcrResult(int success, int bizType, String biz, String modelFileId, String recResult, String subResult, String backupFailPicUrl) {
        // 添加埋点事件
        LogItem item = new LogItem("UC-XM-C08", "event", "OCRResult", String.valueOf(success), "", "0");
        // biz is passed as given, while the four optional strings below are replaced by an empty
        // string when null or empty.
        item.addExtParam("bz", biz);
        item.addExtParam("bzt", String.valueOf(bizType));
        item.addExtParam("modelFileId", TextUtils.isEmpty(modelFileId) ? "" : modelFileId);
        item.addExtParam("ocrRet", TextUtils.isEmpty(recResult) ? "" : recResult);
        item.addExtParam("subRet", TextUtils.isEmpty(subResult) ? "" : subResult);
        item.addExtParam("failPic", TextUtils.isEmpty(backupFailPicUrl) ? "" : backupFailPicUrl);
        // The Behavor is built only from the LogItem's fields, so anything added to the item above
        // is what gets reported.
        Behavor behavor = new Behavor();
        behavor.setAppID("xMedia");
        behavor.setUserCaseID(item.userCaseId);
        behavor.setSeedID(item.seedId);
        behavor.setParam1(item.param1);
        behavor.setParam2(item.param2);
        behavor.setParam3(item.param3);
        // Default behaviour value, overwritten only when the item carries a non-empty one.
        behavor.setBehaviourPro("APMultiMedia");
        if (!TextUtils.isEmpty(item.behaviourPro)) {
            behavor.setBehaviourPro(item.behaviourPro);
        }
        if (item.loggerLevel != null) {
            behavor.setLoggerLevel(item.loggerLevel);
        }
        if (item.extParams != null) {
            for (String str : item.extParams.keySet()) {
                behavor.addExtParam(str, item.extParams.get(str));
            }
        }
        // Sent as a click only when the item's actionType is exactly "clicked"; any other value,
        // null included, is sent as an event.
        if ("clicked".equals(item.actionType)) {
            LoggerFactory.getBehavorLogger().click(behavor);
        } else {
            LoggerFactory.getBehavorLogger().event("", behavor);
        }
        // Logs the raw arguments, so nulls show here even though the ext params hold empty
        // strings.
        Log.i("UCLogUtil", "UC-XM-C08, success:" + success + ",biz:" + biz + ", bizType:" + bizType
                + ", recResult:" + recResult + ",submitResult:" + subResult + ",failPicId:" + backupFailPicUrl);
    }
}
