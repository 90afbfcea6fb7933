/*
 * Carries one user log entry as a Wire protobuf message under field tags 1 to 3: the action type,
 * the memo and the creation time, all as strings. The copy constructor, equals, hashCode and
 * fillTagValue all read or write the same three fields. A field added later must therefore be
 * wired into each of them and given a matching TAG constant.
 */
package com.alipay.safebox.common.service.facade.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** 
 * 用户日志数据模型类
 * 
 */
public final class SafeboxUserLogPB extends Message {

    /** 动作类型 */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String actionType;

    /** 动作备注 */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String actionMemo;

    /** 动作创建时间 */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String gmtCreate;

    /**
     * Nothing here assigns these defaults to the fields, so a newly built instance holds null in
     * each field, not an empty string.
     */
    public static final String DEFAULT_ACTIONTYPE = "";
    public static final String DEFAULT_ACTIONMEMO = "";
    public static final String DEFAULT_GMTCREATE = "";

    public static final int TAG_ACTIONTYPE = 1;
    public static final int TAG_ACTIONMEMO = 2;
    public static final int TAG_GMTCREATE = 3;

    public SafeboxUserLogPB() {
    }

    /**
     * super(other) comes first because Java requires the super call to be the first statement. A
     * null source then leaves every field null.
     */
    public SafeboxUserLogPB(SafeboxUserLogPB other) {
        super(other);
        if (other == null) {
            return;
        }
        actionType = other.actionType;
        actionMemo = other.actionMemo;
        gmtCreate = other.gmtCreate;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof SafeboxUserLogPB)) {
            return false;
        }
        SafeboxUserLogPB other = (SafeboxUserLogPB) o;
        return equals(actionType, other.actionType) && equals(actionMemo, other.actionMemo)
               && equals(gmtCreate, other.gmtCreate);
    }

    /**
     * Sets the field whose tag matches, casting value to String, so a value of another type throws
     * ClassCastException. Unknown tags are ignored, and this is returned so that calls can be
     * chained.
     */
    public SafeboxUserLogPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                actionType = (String) value;
                break;
            case 2:
                actionMemo = (String) value;
                break;
            case 3:
                gmtCreate = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public int hashCode() {
        // Reuses the hash cached in the inherited hashCode field, where 0 means not yet computed,
        // so a hash that really is 0 is recomputed on every call. Example: actionType "a" (97)
        // with the other two fields null gives 97*37=3589, then 3589*37=132793.
        int result = hashCode;
        if (result == 0) {
            result = actionType != null ? actionType.hashCode() : 0;
            result = result * 37 + (actionMemo != null ? actionMemo.hashCode() : 0);
            result = result * 37 + (gmtCreate != null ? gmtCreate.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
