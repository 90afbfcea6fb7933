/*
 * Holds a reply as a Wire message of five tagged fields: a success flag, three status strings and
 * one nested message. fillTagValue sets one field per call and returns this, and the copy
 * constructor takes all five fields from another instance. equals and hashCode both read the same
 * five fields. The hash is cached in the inherited field, so fields should be filled before it is
 * first read.
 */
package com.pelrilia.zmxy.zmcustprod.biz.rpc.home.result;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.STRING;

import com.pelrilia.zmxy.zmcustprod.biz.manager.space.vo.ShareResultVOPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 协议返回结果
 *
 */
public final class ZmShareResultPB extends Message {

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHARERESULTVO = 5;

    /**
     * Nothing here applies these defaults, so every field of a new instance is null.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";

    @ProtoField(tag = 1, type = BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = STRING)
    public String resultView;
    @ProtoField(tag = 5)
    public ShareResultVOPB shareResultVO;

    public ZmShareResultPB() {
    }

    /**
     * shareResultVO is assigned by reference, so the copy and builder share the same nested
     * message. A null builder leaves all fields null.
     */
    public ZmShareResultPB(ZmShareResultPB builder) {
        super(builder);
        if (builder != null) {
            success = builder.success;
            resultCode = builder.resultCode;
            resultDesc = builder.resultDesc;
            resultView = builder.resultView;
            shareResultVO = builder.shareResultVO;
        }
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (other == this) {
            result = true;
        } else if (!(other instanceof ZmShareResultPB)) {
            result = false;
        } else {
            ZmShareResultPB that = (ZmShareResultPB) other;
            if (!equals(this.success, that.success) || !equals(this.resultCode, that.resultCode) || !equals(this.resultDesc, that.resultDesc) || !equals(this.resultView, that.resultView) || !equals(this.shareResultVO, that.shareResultVO)) {
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Tags 1 to 5 set the matching field after a cast, which throws ClassCastException on a wrong
     * type. Other tags change nothing, and this is returned either way.
     */
    public final ZmShareResultPB fillTagValue(int tag, Object value) {
        ZmShareResultPB result;
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                result = this;
                break;
            case 2:
                this.resultCode = (String) value;
                result = this;
                break;
            case 3:
                this.resultDesc = (String) value;
                result = this;
                break;
            case 4:
                this.resultView = (String) value;
                result = this;
                break;
            case 5:
                this.shareResultVO = (ShareResultVOPB) value;
                result = this;
                break;
            default:
                result = this;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // A stored 0 means not yet computed. With all fields null every step yields 0, so such a
        // message recomputes its hash on each call.
        int result = this.hashCode;
        if (result == 0) {
            // Worked example with only success = false: Boolean.hashCode gives 1237, and four
            // rounds of * 37 give 45769, 1693453, 62657761 and then 2318337157, which wraps in int
            // to -1976630139.
            result = this.success != null ? this.success.hashCode() : 0;
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
            result = result * 37 + (this.resultView != null ? this.resultView.hashCode() : 0);
            result = result * 37 + (this.shareResultVO != null ? this.shareResultVO.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

}
