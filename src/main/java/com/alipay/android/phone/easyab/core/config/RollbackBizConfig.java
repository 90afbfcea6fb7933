/*
 * A biz entry from an easy-rb document, typed Rollback so NormBizConfig.mergeConfig replaces every
 * field with its own.
 */
package com.alipay.android.phone.easyab.core.config;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.easyab.core.xml.XmlNode;

public class RollbackBizConfig extends BizConfig {
    public RollbackBizConfig(XmlNode xmlNode) {
        super(xmlNode, BizConfig.ConfigType.Rollback);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
