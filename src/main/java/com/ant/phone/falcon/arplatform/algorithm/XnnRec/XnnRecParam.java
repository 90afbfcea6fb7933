/*
 * Holds settings for a model-based recognizer: two model paths, a detection flag with its
 * threshold, and three lists for labels, confidences and output names. show() writes the flag,
 * threshold and each list entry to the info log under the tag XnnRecParam.
 */
package com.ant.phone.falcon.arplatform.algorithm.XnnRec;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.android.phone.falcon.util.log.LogUtil;

import java.util.List;

public class XnnRecParam {

    public static  ChangeQuickRedirect changeQuickRedirect;

    public String detModelPath = "";
    public String clsModelPath = "";
    public int needDet = 1;
    public float detThr = 0;

    /**
     * The three lists start null; show() skips any list that is still null instead of failing.
     */
    public List<String> clsLabel;
    public List<Float> clsConf;
    public List<String> clsOutName;

    public void show() {

        // The logging body runs only when PatchProxy.proxy returns a result whose isSupported is
        // false; changeQuickRedirect is static, so one value governs every instance.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "show()", new Class[0], Void.TYPE).isSupported) {
            // Model paths are not logged, only needDet and detThr.
            LogUtil.logInfo("XnnRecParam", "needDet:" + this.needDet + ", detThr:" + this.detThr);
            if (this.clsLabel != null) {
                for (int idx = 0; idx < this.clsLabel.size(); idx++) {
                    LogUtil.logInfo("XnnRecParam", "clsLabel[" + idx + "]: " + this.clsLabel.get(idx));
                }
            }
            if (this.clsConf != null) {
                for (int idx2 = 0; idx2 < this.clsConf.size(); idx2++) {
                    LogUtil.logInfo("XnnRecParam", "clsConf[" + idx2 + "]: " + this.clsConf.get(idx2));
                }
            }

            if (this.clsOutName != null) {
                for (int idx3 = 0; idx3 < this.clsOutName.size(); idx3++) {
                    LogUtil.logInfo("XnnRecParam", "clsOutName[" + idx3 + "]: " + this.clsOutName.get(idx3));
                }
            }

        }
    }
}
