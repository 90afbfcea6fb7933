/*
 * Collects the outcome and per-stage timings of one OCR run and sends them once as a UC_XM_C07 log
 * record. Callers fill the public fields directly or through the setters, then call report. The
 * first report call logs every field through toString and forwards them to UCLogUtil. Later calls
 * return early because reported is already set. Both report and toString first ask PatchProxy
 * about the call and return at once when it says the call is supported.
 */
package com.ant.phone.xmedia.uclog;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.ant.phone.xmedia.log.MLog;

public class OCRReport {

    public static final String TAG = "OCRReport";
    public static ChangeQuickRedirect changeQuickRedirect;
    public int bizType;
    public String bizId;
    public String modelId;
    public long cropROICost;
    public long lineDetectCost;
    public long xnnDetectCost;
    public long recCost;
    public long totalCost;
    /**
     * Starts at 1 and is sent as the first argument of UC_XM_C07 unless setResult changes it.
     */
    public int result = 1;
    /**
     * Starts empty, so the record carries an empty string rather than null when no recognition
     * text is set.
     */
    public String regResult = "";
    public boolean reported = false;

    public OCRReport() {

    }

    public void report() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "report()", new Class[0],
                void.class).isSupported) {
            return;
        }
        if (reported) { // 防止重复上报
            return;
        }

        MLog.i(TAG, "report:" + this.toString());
        // Set before the upload, so even if UC_XM_C07 throws, a later report call sends nothing.
        reported = true;
        // The second argument is always an empty string, and the four stage costs follow the ids
        // in a fixed order.
        UCLogUtil.UC_XM_C07(result, "", totalCost, bizType, bizId, modelId,
                cropROICost, lineDetectCost, xnnDetectCost, recCost, regResult);
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setRegResult(String regResult) {
        this.regResult = regResult;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setTotalCost(long totalCost) {
        this.totalCost = totalCost;
    }

    @Override
    public String toString() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "toString()", new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }

        StringBuilder builder = new StringBuilder(256);

        builder.append("bizId:").append(bizId);
        builder.append(",bizType:").append(bizType);
        // The modelId field appears under the label modelFileId in the log text.
        builder.append(",modelFileId:").append(modelId);
        builder.append(",cropROICost:").append(cropROICost);
        builder.append(",lineDetectCost:").append(lineDetectCost);
        builder.append(",xnnDetectCost:").append(xnnDetectCost);
        builder.append(",recCost:").append(recCost);
        builder.append(",totalCost:").append(totalCost);
        builder.append(",result:").append(result);
        builder.append(",recResult:").append(regResult);

        return builder.toString();
    }
}
