/*
 * Base for one A/B test entry read from a biz XML element. The constructor takes the role and
 * bundle attributes, then fills a BizRule and the raw a-configs and b-configs text from child
 * elements, but only when the element is named biz. Subclasses fix the ConfigType and may override
 * checkRule, composeAConfigs, composeBConfigs, getConfigs and mergeConfig, which here return null
 * or false or do nothing. NormBizConfig reads these protected fields on other BizConfig instances
 * when it merges patch or rollback entries into itself.
 */
package com.alipay.android.phone.easyab.core.config;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.easyab.core.AbTestService.InherentProperties;
import com.alipay.android.phone.easyab.core.Logger;
import com.alipay.android.phone.easyab.core.xml.XmlNode;

import java.util.Map;

public abstract class BizConfig {
    public static final String BIZ_TAG = "biz";
    public static final String TAG = "BizConfig";
    /**
     * Raw child text, null when the child is absent; NormBizConfig splits it on commas into config
     * keys.
     */
    protected String aConfigs;
    protected String bConfigs;
    /**
     * Stays null when the node is not named biz, and NormBizConfig then skips both test branches.
     */
    protected BizConfig.BizRule bizRule;
    protected String bundle;
    protected BizConfig.ConfigType configType;
    protected String role;

    public BizConfig(XmlNode xmlNode, BizConfig.ConfigType configType) {
        this.configType = configType;
        // Role and bundle are read before the name check, so they are set even for a node that is
        // not biz; BizConfigFactory later keys its map by role.
        this.role = xmlNode.getAttr("role");
        this.bundle = xmlNode.getAttr("bundle");
        // Runs before the debug print, so toString already shows the parsed rule.
        parseBizRule(xmlNode);
        if (Logger.debug) {
            Logger.p(TAG, toString());
        }
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Each child is optional and only the first child with a given name counts; a missing child
     * leaves its field null, which NormBizConfig's patch merge reads as keep the current value.
     */
    private void parseBizRule(XmlNode xmlNode) {
        if (checkXmlConfigValid(xmlNode)) {
            this.bizRule = new BizConfig.BizRule();
            // The rule carries its own bundle and role because NormBizConfig passes the rule alone
            // to PluginFactory.
            this.bizRule.bundle = this.bundle;
            this.bizRule.role = this.role;
            XmlNode firstChildByName = xmlNode.getFirstChildByName("wallet");
            if (firstChildByName != null) {
                this.bizRule.walletRule = firstChildByName.text;
            }
            XmlNode firstChildByName2 = xmlNode.getFirstChildByName("interval");
            if (firstChildByName2 != null) {
                this.bizRule.intervalRule = firstChildByName2.text;
            }
            XmlNode firstChildByName3 = xmlNode.getFirstChildByName("os-level");
            if (firstChildByName3 != null) {
                this.bizRule.osRule = firstChildByName3.text;
            }
            XmlNode firstChildByName4 = xmlNode.getFirstChildByName("model");
            if (firstChildByName4 != null) {
                this.bizRule.modelRule = firstChildByName4.text;
            }
            XmlNode firstChildByName5 = xmlNode.getFirstChildByName("manufacturer");
            if (firstChildByName5 != null) {
                this.bizRule.manufacturerRule = firstChildByName5.text;
            }
            XmlNode firstChildByName6 = xmlNode.getFirstChildByName("white-list");
            if (firstChildByName6 != null) {
                this.bizRule.whiteListRule = firstChildByName6.text;
            }
            XmlNode firstChildByName7 = xmlNode.getFirstChildByName("user");
            if (firstChildByName7 != null) {
                this.bizRule.userRule = firstChildByName7.text;
            }
            XmlNode firstChildByName8 = xmlNode.getFirstChildByName("a-configs");
            if (firstChildByName8 != null) {
                this.aConfigs = firstChildByName8.text;
            }
            XmlNode firstChildByName9 = xmlNode.getFirstChildByName("b-configs");
            if (firstChildByName9 != null) {
                this.bConfigs = firstChildByName9.text;
            }
        }
    }

    public String getBundleName() {
        return this.bundle;
    }

    public BizConfig.ConfigType getConfigType() {
        return this.configType;
    }

    /**
     * The base returns null, meaning no config for any properties.
     */
    public Map getConfigs(InherentProperties inherentProperties) {
        return null;
    }

    public String getRole() {
        return this.role;
    }

    protected boolean checkRule(InherentProperties inherentProperties) {
        return false;
    }

    /**
     * TextUtils.equals is an exact, case-sensitive match, so a null or differently cased name
     * makes the entry rule-less.
     */
    protected boolean checkXmlConfigValid(XmlNode xmlNode) {
        return TextUtils.equals(xmlNode.getName(), BIZ_TAG);
    }

    protected Map composeAConfigs() {
        return null;
    }

    protected Map composeBConfigs() {
        return null;
    }

    public void mergeConfig(BizConfig bizConfig) {
    }

    @Override
    public String toString() {
        // Outside debug builds the plain Object string is returned; inside, configType must be
        // non-null.
        if (Logger.debug) {
            StringBuilder sb = new StringBuilder("[\n");
            sb.append("configType : ").append(this.configType.toString()).append(",\n");
            sb.append("bundle: ").append(this.bundle).append(",\n");
            sb.append("aConfigs: ").append(this.aConfigs).append(", \n");
            sb.append("bConfigs: ").append(this.bConfigs).append(", \n");
            // The rule part appears only when a rule was parsed.
            if (this.bizRule != null) {
                sb.append("bizRule: ").append(this.bizRule.toString()).append("\n]");
            }
            return sb.toString();
        }
        return super.toString();
    }

    /**
     * Holds rule strings exactly as written in the XML, unparsed.
     */
    public static class BizRule {
        public String bundle;
        public String intervalRule;
        public String manufacturerRule;
        public String modelRule;
        public String osRule;
        public String role;
        public String userRule;
        public String walletRule;
        public String whiteListRule;

        public BizRule() {
            if (Boolean.FALSE) {
                ClassVerifier.class.toString();
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("{");
            sb.append("bundle : ").append(this.bundle).append(", ");
            sb.append("role : ").append(this.role).append(", ");
            sb.append("walletRule : ").append(this.walletRule).append(", ");
            sb.append("intervalRule : ").append(this.intervalRule).append(", ");
            sb.append("osRule : ").append(this.osRule).append(", ");
            sb.append("modelRule : ").append(this.modelRule).append(", ");
            sb.append("manufacturerRule : ").append(this.manufacturerRule).append(", ");
            sb.append("whiteListRule : ").append(this.whiteListRule).append(", ");
            sb.append("userRule : ").append(this.userRule).append("}");
            return sb.toString();
        }
    }

    /**
     * Norm entries hold the tests; Patch and Rollback entries only change a Norm entry through
     * NormBizConfig.mergeConfig.
     */
    public enum ConfigType {
        Norm,
        Patch,
        Rollback;

        ConfigType() {
            if (Boolean.FALSE) {
                ClassVerifier.class.toString();
            }
        }
    }
}
