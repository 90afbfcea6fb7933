/*
 * A Wire protobuf message with six optional fields: a Boolean at tag 1, Strings at tags 2 to 4,
 * one nested message at tag 5 and a repeated String list, NoExsitCardIdList, at tag 6.
 * fillTagValue sets a single field by tag, and the copy constructor copies all of them. equals and
 * hashCode cover the same six fields in tag order. hashCode caches its result in the inherited
 * hashCode field, so fields should stay fixed after the first hash.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.response;

import com.alipay.giftprod.common.service.facade.wufu.vo.HuaWinModelVoPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class WufuHuahuaOpenCardResPB extends Message {
    public static final String DEFAULT_CODE = "";
    public static final String DEFAULT_FOLLOWACTION = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_CODE = 2;
    public static final int TAG_FOLLOWACTION = 4;
    public static final int TAG_HUAWINMODELVO = 5;
    public static final int TAG_NOEXSITCARDIDLIST = 6;
    public static final int TAG_RESULTVIEW = 3;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = Boolean.FALSE;
    /**
     * The repeated field defaults to an empty list rather than null.
     */
    public static final List<String> DEFAULT_NOEXSITCARDIDLIST = Collections.emptyList();
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String code;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String followAction;
    /**
     * A repeated String field. Its element type is declared in the annotation because the list
     * cannot carry it at runtime.
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 6, type = Datatype.STRING)
    public List<String> NoExsitCardIdList;
    @ProtoField(tag = 5)
    public HuaWinModelVoPB huaWinModelVo;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    public WufuHuahuaOpenCardResPB() {
    }

    /**
     * The list is passed through Message.copyOf, while huaWinModelVo is assigned directly, so both
     * instances share that nested object. With a null source, the field copying is skipped.
     */
    public WufuHuahuaOpenCardResPB(WufuHuahuaOpenCardResPB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.code = builder.code;
            this.resultView = builder.resultView;
            this.followAction = builder.followAction;
            this.huaWinModelVo = builder.huaWinModelVo;
            this.NoExsitCardIdList = Message.copyOf(builder.NoExsitCardIdList);
        }
    }

    /**
     * Equal when all six fields, including the list, match under the inherited two-argument equals
     * helper.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WufuHuahuaOpenCardResPB)) {
            return false;
        }
        WufuHuahuaOpenCardResPB openCardResPB = (WufuHuahuaOpenCardResPB) obj;
        if (!equals(this.success, openCardResPB.success) || !equals(this.code, openCardResPB.code) || !equals(this.resultView, openCardResPB.resultView) || !equals(this.followAction, openCardResPB.followAction) || !equals(this.huaWinModelVo, openCardResPB.huaWinModelVo) || !equals(this.NoExsitCardIdList, openCardResPB.NoExsitCardIdList)) {
            return false;
        }
        return true;
    }

    /**
     * Sets the field for tags 1 to 6 and returns this for chaining. Unknown tags are ignored, and
     * wrong-typed values throw ClassCastException.
     */
    public final WufuHuahuaOpenCardResPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.code = (String) value;
                break;
            case 3:
                this.resultView = (String) value;
                break;
            case 4:
                this.followAction = (String) value;
                break;
            case 5:
                this.huaWinModelVo = (HuaWinModelVoPB) value;
                break;
            case 6:
                // The raw List cast leaves element types unchecked, so a non-String element only
                // fails when it is read as a String.
                this.NoExsitCardIdList = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    /**
     * Folds the field hashes in tag order with (fieldHash + result) * 37, adding the final field
     * without a multiply.
     */
    public final int hashCode() {
        int fieldHash;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        if (this.success != null) {
            fieldHash = this.success.hashCode();
        } else {
            fieldHash = 0;
        }
        result = fieldHash * 37;
        if (this.code != null) {
            fieldHash = this.code.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.resultView != null) {
            fieldHash = this.resultView.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.followAction != null) {
            fieldHash = this.followAction.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.huaWinModelVo != null) {
            fieldHash = this.huaWinModelVo.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.NoExsitCardIdList != null) {
            fieldHash = this.NoExsitCardIdList.hashCode();
        } else {
            // A null list contributes 1, not 0. With every field null, all earlier steps give 0
            // and the final hash is 0 + 1 = 1, which is nonzero and so is cached.
            fieldHash = 1;
        }
        // The list is the last field, so it is added without the trailing * 37.
        result = result + fieldHash;
        // Cached so later calls return it directly. Nothing resets this value when a field
        // changes.
        this.hashCode = result;
        return result;
    }
}
