package com.alipay.mobile.scan.arplatform.app.bury;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * Reports the stage times PerfTimer recorded for one AR template under the performance seed,
 * the template id in Param3 and each stage's milliseconds as an extra param.
 */
class TimeCostReportTask implements Runnable {
    private final String templateId;

    TimeCostReportTask(String templateId) {
        this.templateId = templateId;
    }

    @Override
    public void run() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("ARScan-Log-Performance");
        behavor.setParam1("");
        behavor.setParam2("");
        behavor.setParam3(templateId);
        behavor.addExtParam("download", String.valueOf(PerfTimer.downloadTime));
        behavor.addExtParam("staticImg", String.valueOf(PerfTimer.staticImgTime));
        behavor.addExtParam("uploadImg", String.valueOf(PerfTimer.uploadImgTime));
        behavor.addExtParam("localRec", String.valueOf(PerfTimer.localRecTime));
        behavor.addExtParam("rpc", String.valueOf(PerfTimer.rpcTime));
        behavor.addExtParam("render", String.valueOf(PerfTimer.renderTime));
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }
}
