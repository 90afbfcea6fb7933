/*
 * Accumulates non-empty log fragments, each followed by "###", so adding "a" then "b" yields
 * "a###b###"; null or empty fragments are skipped.
 */
package com.alipay.mobile.security.securitycommon;

import android.text.TextUtils;

public class LogSb {
    private StringBuffer sb = new StringBuffer();

    public void addLog(String str) {
        if (this.sb != null) {
            if (!TextUtils.isEmpty(str)) {
                this.sb.append(str).append("###");
            }
        }
    }

    @Override
    public String toString() {
        return this.sb != null ? this.sb.toString() : "";
    }
}
