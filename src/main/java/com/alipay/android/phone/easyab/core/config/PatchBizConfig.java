/*
 * A biz entry from an easy-pt document, typed Patch so NormBizConfig.mergeConfig overlays only the
 * fields it sets.
 */
package com.alipay.android.phone.easyab.core.config;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.easyab.core.xml.XmlNode;

public class PatchBizConfig extends BizConfig {
    public PatchBizConfig(XmlNode xmlNode) {
        super(xmlNode, BizConfig.ConfigType.Patch);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
