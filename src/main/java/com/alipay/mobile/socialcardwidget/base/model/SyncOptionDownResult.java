/*
 * Describes one synced change to a comment or praise: op marks an add or a delete, tp marks a
 * comment or a praise, and the other fields carry ids, codes and create and modify times. The is*
 * helpers compare those strings through TextUtils.equals, so null fields just give false.
 */
package com.alipay.mobile.socialcardwidget.base.model;

import android.text.TextUtils;

public class SyncOptionDownResult {
    public static final String OPTION_ADD     = "A";
    public static final String OPTION_DELETE     = "D";
    public static final String TYPE_COMMENT     = "COMM";
    public static final String TYPE_PRAISE     = "PRAISE";
    public long   gmtCreate;
    public String tp;
    public String bizType;
    public String sceneCode;
    public String bizNo;
    public String clientId;
    public long   gmtModify;
    public String op;
    public String code;
    public String memo;
    public String serverId;

    public boolean isDelete() {
        // The literal matches OPTION_DELETE, and the one in isAdd matches OPTION_ADD; a null op
        // makes both false.
        return TextUtils.equals(op, "D");
    }

    public boolean isAdd() {
        return TextUtils.equals(op, "A");
    }

    public boolean isPraise() {
        // The literal matches TYPE_PRAISE; a null tp is neither praise nor comment.
        return TextUtils.equals(tp, "PRAISE");
    }

    public boolean isComment() {
        return TextUtils.equals(tp, "COMM");
    }
}
