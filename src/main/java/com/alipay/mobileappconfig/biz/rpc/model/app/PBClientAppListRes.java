/*
 * Wire protobuf response for the app list, carrying a result code and message, the stages as
 * PBClientStageView entries, and the locale of the returned text. It uses tags 1–4, sets fields by
 * tag through fillTagValue, has a copy constructor, and compares and hashes all four fields.
 */
package com.alipay.mobileappconfig.biz.rpc.model.app;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PBClientAppListRes extends Message  {
    
    /** 
     * 返回码
     * 
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer resultCode;

    /** 
     * 返回描述
     * 
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultMsg;

    /** 
     * 发布环境视图列表
     * 
     */
    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<PBClientStageView> stageList;
    
    /**
     * 返回信息的地区
     * 
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String locale;

    public PBClientAppListRes() {
    }
    
    /**
     * Returns early on a null other; stageList goes through copyOf, so the copy holds its own
     * list.
     */
    public PBClientAppListRes(PBClientAppListRes other) {
        super(other);
        if (other == null)
            return;
        this.resultCode = other.resultCode;
        this.resultMsg = other.resultMsg;
        this.stageList = copyOf(other.stageList);
        this.locale = other.locale;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof PBClientAppListRes))
            return false;
        PBClientAppListRes other = (PBClientAppListRes) o;
        return (equals(this.resultCode, other.resultCode))
                && (equals(this.resultMsg, other.resultMsg))
                && (equals(this.stageList, other.stageList))
                && (equals(this.locale, other.locale));
    }

    /**
     * Unknown tags are ignored; stageList is stored as an immutable copy, so a caller that needs
     * to edit it must build a new list.
     */
    public final PBClientAppListRes fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.resultCode = (Integer) value;
                break;
            case 2:
                this.resultMsg = ((String) value);
                break;
            case 3:
                this.stageList = immutableCopyOf((List<PBClientStageView>) value);
                break;
            case 4:
                this.locale = ((String) value);
                break;
            default:
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is cached with 0 meaning not computed, and a null stageList contributes 1. For
        // example, an all-null response steps through 0, 0, 1 and finally 37.
        int result = hashCode;
        if (result == 0) {
            result = (resultCode != null ? resultCode.hashCode() : 0);
            result = result * 37 + (resultMsg != null ? resultMsg.hashCode() : 0);
            result = result * 37 + (stageList != null ? stageList.hashCode() : 1);
            result = result * 37 + (locale != null ? locale.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * DEFAULT_RESULTCODE is 100, not 0, and no constructor applies it, so an unfilled response has
     * a null resultCode.
     */
    public static final Integer DEFAULT_RESULTCODE      = Integer.valueOf(100);
    public static final String  DEFAULT_RESULTMSG       = "";
    public static final List<PBClientStageView> DEFAULT_STAGELIST        = Collections.emptyList();
    public static final String  DEFAULT_LOCALE       = "";
    
    public static final int TAG_RESULTCODE      = 1;
    public static final int TAG_RESULTMSG       = 2;
    public static final int TAG_STAGELIST       = 3;
    public static final int TAG_LOCALE       = 4;
}
