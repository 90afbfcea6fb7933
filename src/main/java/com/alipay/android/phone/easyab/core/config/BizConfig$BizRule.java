package com.alipay.android.phone.easyab.core.config;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Plain holder of raw rule text per child element; a null field means that element was absent.
 */
public class BizConfig$BizRule {
    public String bundle;
    public String intervalRule;
    public String manufacturerRule;
    public String modelRule;
    public String osRule;
    public String role;
    public String userRule;
    public String walletRule;
    public String whiteListRule;

    public BizConfig$BizRule() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Null fields print as "null".
     */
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
