/*
 * Holds one cell's plain public fields (action, comment id, content, logo, name), tagged with one
 * of three kinds.
 */
package com.alipay.mobile.socialcardwidget.businesscard.common.model;

public class TailCellModel {

    public enum MODEL_TYPE {
        DEFAULT,
        COMMENT,
        REWARD
    }

    public String mAction;
    public String mCommentId;
    public String mContent;
    public String mLogo;
    public String mName;
    public MODEL_TYPE mType;
}
