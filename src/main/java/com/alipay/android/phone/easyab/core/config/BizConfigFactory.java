/*
 * Accepts only the three root tags, parses the XML, requires the root tag to be the top node, then
 * builds one BizConfig per biz element, choosing the subclass by root tag. Entries are keyed by
 * role, so a later biz element with the same role replaces an earlier one, and a missing role
 * becomes the HashMap's null key. Null comes back for an unknown tag, a nested or absent root, or
 * no biz elements.
 */
package com.alipay.android.phone.easyab.core.config;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.easyab.core.xml.XmlNode;
import com.alipay.android.phone.easyab.core.xml.XmlParserTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns one XML document into a map from role to BizConfig.
 */
public class BizConfigFactory {
    public static final String BIZ_P_TAG = "easy-ab";
    public static final String PATCH_P_TAG = "easy-pt";
    public static final String ROLLBACK_P_TAG = "easy-rb";

    public BizConfigFactory() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    // The root tag must exist and be the top-level node
    private boolean checkXmlConfigValid(XmlParserTool xmlParserTool, String rootTag) {
        XmlNode specNodeByName = xmlParserTool.getSpecNodeByName(rootTag, null);
        // A node with a parent means the tag was found nested, which is rejected.
        return specNodeByName != null && specNodeByName.parent == null;
    }

    public void destroy() {
    }

    public Map parseConfigs(String xml, String rootTag) {
        // These literals equal BIZ_P_TAG, PATCH_P_TAG and ROLLBACK_P_TAG.
        if (TextUtils.equals(rootTag, "easy-ab") || TextUtils.equals(rootTag, "easy-pt") || TextUtils.equals(rootTag, "easy-rb")) {
            XmlParserTool xmlParserTool = new XmlParserTool(xml);
            if (checkXmlConfigValid(xmlParserTool, rootTag)) {
                List<XmlNode> nodesByName = xmlParserTool.getNodesByName(BizConfig.BIZ_TAG);
                if (nodesByName == null) {
                    return null;
                }
                // Since rootTag is already one of the three accepted values, each loop pass
                // assigns a new instance before the null check.
                BizConfig bizConfig = null;
                ArrayList arrayList = new ArrayList();
                for (XmlNode xmlNode : nodesByName) {
                    if (TextUtils.equals(rootTag, "easy-ab")) {
                        bizConfig = new NormBizConfig(xmlNode);
                    } else if (TextUtils.equals(rootTag, "easy-pt")) {
                        bizConfig = new PatchBizConfig(xmlNode);
                    } else if (TextUtils.equals(rootTag, "easy-rb")) {
                        bizConfig = new RollbackBizConfig(xmlNode);
                    }
                    if (bizConfig != null) {
                        arrayList.add(bizConfig);
                    }
                }
                if (arrayList.isEmpty()) {
                    return null;
                }
                HashMap hashMap = new HashMap();
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    BizConfig bizConfig2 = (BizConfig) it.next();
                    // Example: two biz nodes with role r1 leave only the second in the map.
                    hashMap.put(bizConfig2.role, bizConfig2);
                }
                return hashMap;
            }
            return null;
        }
        return null;
    }
}
