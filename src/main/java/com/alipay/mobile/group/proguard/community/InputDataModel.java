/*
 * Turns a Bundle of string extras into public fields. The two monitor values, dtLogMonitor and
 * bizLogMonitor, are URL-decoded as UTF-8 and keep their raw text if decoding fails. toString
 * gives a partial one-line summary for logging.
 */
package com.alipay.mobile.group.proguard.community;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.utils.LogCatUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class InputDataModel {
    public String anchor;
    public String bizLogMonitor;
    public String bizNo;
    public String bizType;
    public String clientId;
    public String dtLogMonitor;
    public String forComment;
    public String optionId;
    public String replyUserName;
    public String sceneCode;
    public String sourceType;

    /**
     * A null bundle leaves every field null; a missing key also yields null for that field.
     */
    public InputDataModel(Bundle bundle) {
        if (bundle != null) {
            this.bizNo = bundle.getString("bizNo");
            this.sceneCode = bundle.getString("sceneCode");
            this.bizType = bundle.getString("bizType");
            this.sourceType = bundle.getString("sourceType");
            this.optionId = bundle.getString("optionId");
            this.replyUserName = bundle.getString("replyUserName");
            this.clientId = bundle.getString("clientId");
            this.forComment = bundle.getString("forComment");
            this.dtLogMonitor = bundle.getString("dtLogMonitor");
            // Empty or null values skip decoding and stay as read.
            if (!TextUtils.isEmpty(this.dtLogMonitor)) {
                String originalDtLogMonitor = this.dtLogMonitor;
                try {
                    // URLDecoder turns percent escapes into characters and "+" into a space, so
                    // "a%20b+c" becomes "a b c".
                    this.dtLogMonitor = URLDecoder.decode(this.dtLogMonitor, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // UTF-8 is a charset every Java runtime must support, so this branch runs
                    // when the value holds an incomplete or invalid percent escape.
                    LogCatUtil.error("InputDataModel", e.getMessage(), e);
                    // 解码失败时保留原值
                    this.dtLogMonitor = originalDtLogMonitor;
                }
            }
            // Decoded the same way as dtLogMonitor: for instance "x%2" has a truncated escape,
            // throws IllegalArgumentException, and the field keeps "x%2".
            this.bizLogMonitor = bundle.getString("bizLogMonitor");
            if (!TextUtils.isEmpty(this.bizLogMonitor)) {
                String originalBizLogMonitor = this.bizLogMonitor;
                try {
                    this.bizLogMonitor = URLDecoder.decode(this.bizLogMonitor, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    LogCatUtil.error("InputDataModel", e.getMessage(), e);
                    this.bizLogMonitor = originalBizLogMonitor;
                }
            }
            this.anchor = bundle.getString("anchor");
        }
    }

    /**
     * Covers only some fields: replyUserName, bizLogMonitor and anchor are not printed, and a null
     * field prints as "null".
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("(bizNo : ").append(this.bizNo).append(", ");
        sb.append("sceneCode : ").append(this.sceneCode).append(", ");
        sb.append("bizType : ").append(this.bizType).append(", ");
        sb.append("sourceType : ").append(this.sourceType).append(", ");
        sb.append("optionId : ").append(this.optionId).append(", ");
        sb.append("clientId : ").append(this.clientId).append(", ");
        sb.append("dtLogMonitor : ").append(this.dtLogMonitor).append(", ");
        // The forComment value is printed under the label "eventClick".
        sb.append("eventClick : ").append(this.forComment).append(")");
        return sb.toString();
    }
}
