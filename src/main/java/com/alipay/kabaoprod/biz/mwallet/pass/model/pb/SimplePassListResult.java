/*
 * Holds a Wire protobuf reply to a pass list request. It carries an outcome (success flag, code,
 * description, view string), five repeated lists of pass, exclusive-pass and weaving entries,
 * paging data, a certificate message and an image string. fillTagValue routes list values through
 * immutableCopyOf, and the copy constructor routes list fields through copyOf; scalar fields and
 * cert are assigned by reference. equals compares all fifteen fields. hashCode caches a combined
 * hash in the inherited hashCode field and counts a null list as 1 rather than 0.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SimplePassListResult extends Message {

    public static final int TAG_SUCCESS = 1;

    public static final int TAG_RESULTCODE = 2;

    public static final int TAG_RESULTDESC = 3;

    public static final int TAG_RESULTVIEW = 4;

    public static final int TAG_WEAVINGLIST = 5;

    public static final int TAG_UPDATEFLAG = 6;

    public static final int TAG_HASMORE = 7;

    public static final int TAG_EXPIREPASSLIST = 8;

    public static final int TAG_NEARBYPASSLIST = 9;

    public static final int TAG_OTHERPASSLIST = 10;

    public static final int TAG_EXTPARAM = 11;

    public static final int TAG_EXCLUSIVEPASSLIST = 12;

    public static final int TAG_EXCLUSIVEREADTAG = 13;

    public static final int TAG_CERT = 14;

    public static final int TAG_EXCLUSIVEPIC = 15;

    /**
     * No DEFAULT_ value is assigned by this class, so fields start as null. The list defaults are
     * Collections.emptyList instances, which reject additions.
     */
    public static final Boolean DEFAULT_SUCCESS = false;

    public static final String DEFAULT_RESULTCODE = "";

    public static final String DEFAULT_RESULTDESC = "";

    public static final String DEFAULT_RESULTVIEW = "";

    public static final List<MobileRedirectWeaving> DEFAULT_WEAVINGLIST = Collections.emptyList();

    public static final String DEFAULT_UPDATEFLAG = "";

    public static final Boolean DEFAULT_HASMORE = false;

    public static final List<PassListInfoDTO> DEFAULT_EXPIREPASSLIST = Collections.emptyList();

    public static final List<PassListInfoDTO> DEFAULT_NEARBYPASSLIST = Collections.emptyList();

    public static final List<PassListInfoDTO> DEFAULT_OTHERPASSLIST = Collections.emptyList();

    public static final String DEFAULT_EXTPARAM = "";

    public static final List<ExclusiveInfoDTO> DEFAULT_EXCLUSIVEPASSLIST = Collections.emptyList();

    public static final Boolean DEFAULT_EXCLUSIVEREADTAG = false;

    public static final String DEFAULT_EXCLUSIVEPIC = "";

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;

    /**
     * Like the other List fields and cert, this field's annotation names no Datatype, only a tag
     * or a REPEATED label.
     */
    @ProtoField(tag = 5, label = Message.Label.REPEATED)
    public List<MobileRedirectWeaving> weavingList;

    /**
     * 更新标记
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String updateFlag;

    /**
     * 是否存在更多数据
     */
    @ProtoField(tag = 7, type = Message.Datatype.BOOL)
    public Boolean hasMore;

    /**
     * 已过期票券
     */
    @ProtoField(tag = 8, label = Message.Label.REPEATED)
    public List<PassListInfoDTO> expirePassList;

    /**
     * 附近的票券
     */
    @ProtoField(tag = 9, label = Message.Label.REPEATED)
    public List<PassListInfoDTO> nearbyPassList;

    /**
     * 其他票券
     */
    @ProtoField(tag = 10, label = Message.Label.REPEATED)
    public List<PassListInfoDTO> otherPassList;

    /**
     * 预留参数
     */
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String extParam;

    /**
     * 专属票券信息
     */
    @ProtoField(tag = 12, label = Message.Label.REPEATED)
    public List<ExclusiveInfoDTO> exclusivePassList;

    /**
     * 专属票券已读标记
     */
    @ProtoField(tag = 13, type = Message.Datatype.BOOL)
    public Boolean exclusiveReadTag;

    /**
     * 证书信息
     */
    @ProtoField(tag = 14)
    public CertDTO cert;

    /**
     * 专属券图片
     */
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String exclusivePic;

    public SimplePassListResult() {}

    /**
     * The five list fields go through copyOf, while cert and the scalar fields are assigned
     * directly, so both instances refer to the same CertDTO. A null object leaves every field
     * null.
     */
    public SimplePassListResult(SimplePassListResult object) {
        super(object);
        if (object != null) {
            success = object.success;
            resultCode = object.resultCode;
            resultDesc = object.resultDesc;
            resultView = object.resultView;
            weavingList = copyOf(object.weavingList);
            updateFlag = object.updateFlag;
            hasMore = object.hasMore;
            expirePassList = copyOf(object.expirePassList);
            nearbyPassList = copyOf(object.nearbyPassList);
            otherPassList = copyOf(object.otherPassList);
            extParam = object.extParam;
            exclusivePassList = copyOf(object.exclusivePassList);
            exclusiveReadTag = object.exclusiveReadTag;
            cert = object.cert;
            exclusivePic = object.exclusivePic;
        }
    }

    /**
     * Stores value in the field matching tag and returns this; unknown tags are ignored. For list
     * tags the cast to a parameterised List is unchecked, so a list holding the wrong element type
     * is accepted here and fails only when an element is used as that type.
     */
    public final SimplePassListResult fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (String) value;
                break;
            case TAG_RESULTDESC:
                this.resultDesc = (String) value;
                break;
            case TAG_RESULTVIEW:
                this.resultView = (String) value;
                break;
            case TAG_WEAVINGLIST:
                this.weavingList = immutableCopyOf((List<MobileRedirectWeaving>) value);
                break;
            case TAG_UPDATEFLAG:
                this.updateFlag = (String) value;
                break;
            case TAG_HASMORE:
                this.hasMore = (Boolean) value;
                break;
            case TAG_EXPIREPASSLIST:
                this.expirePassList = immutableCopyOf((List<PassListInfoDTO>) value);
                break;
            case TAG_NEARBYPASSLIST:
                this.nearbyPassList = immutableCopyOf((List<PassListInfoDTO>) value);
                break;
            case TAG_OTHERPASSLIST:
                this.otherPassList = immutableCopyOf((List<PassListInfoDTO>) value);
                break;
            case TAG_EXTPARAM:
                this.extParam = (String) value;
                break;
            case TAG_EXCLUSIVEPASSLIST:
                this.exclusivePassList = immutableCopyOf((List<ExclusiveInfoDTO>) value);
                break;
            case TAG_EXCLUSIVEREADTAG:
                this.exclusiveReadTag = (Boolean) value;
                break;
            // cert is the only nested single message field, and it is stored as passed in.
            case TAG_CERT:
                this.cert = (CertDTO) value;
                break;
            case TAG_EXCLUSIVEPIC:
                this.exclusivePic = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof SimplePassListResult)) {
            return false;
        }
        SimplePassListResult obj = (SimplePassListResult) object;
        // Checks all fifteen fields, lists and cert included, through the inherited two-argument
        // equals helper.
        return (equals(success, obj.success) &&
                equals(resultCode, obj.resultCode) &&
                equals(resultDesc, obj.resultDesc) &&
                equals(resultView, obj.resultView) &&
                equals(weavingList, obj.weavingList) &&
                equals(updateFlag, obj.updateFlag) &&
                equals(hasMore, obj.hasMore) &&
                equals(expirePassList, obj.expirePassList) &&
                equals(nearbyPassList, obj.nearbyPassList) &&
                equals(otherPassList, obj.otherPassList) &&
                equals(extParam, obj.extParam) &&
                equals(exclusivePassList, obj.exclusivePassList) &&
                equals(exclusiveReadTag, obj.exclusiveReadTag) &&
                equals(cert, obj.cert) &&
                equals(exclusivePic, obj.exclusivePic));
    }

    @Override
    public final int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed, so a 0
        // result is recomputed on every call. Nothing here resets the cache, so later field
        // changes are not reflected.
        int hashCode = this.hashCode;

        if (hashCode == 0) {
            // Uses multiplier 37, where null scalars add 0 but null lists add 1. With every field
            // null the sum stays 0 through resultView, becomes 1 at weavingList, 37 at updateFlag,
            // 1369 at hasMore and 50654 at expirePassList. An empty list also hashes to 1 under
            // the List contract, so null and empty lists hash alike but are not equal.
            hashCode = (success != null ? success.hashCode() : 0);
            hashCode = hashCode * 37 + ((resultCode != null ? resultCode.hashCode() : 0));
            hashCode = hashCode * 37 + ((resultDesc != null ? resultDesc.hashCode() : 0));
            hashCode = hashCode * 37 + ((resultView != null ? resultView.hashCode() : 0));
            hashCode = hashCode * 37 + ((weavingList != null ? weavingList.hashCode() : 1));
            hashCode = hashCode * 37 + ((updateFlag != null ? updateFlag.hashCode() : 0));
            hashCode = hashCode * 37 + ((hasMore != null ? hasMore.hashCode() : 0));
            hashCode = hashCode * 37 + ((expirePassList != null ? expirePassList.hashCode() : 1));
            hashCode = hashCode * 37 + ((nearbyPassList != null ? nearbyPassList.hashCode() : 1));
            hashCode = hashCode * 37 + ((otherPassList != null ? otherPassList.hashCode() : 1));
            hashCode = hashCode * 37 + ((extParam != null ? extParam.hashCode() : 0));
            hashCode = hashCode * 37 + ((exclusivePassList != null ? exclusivePassList.hashCode() : 1));
            hashCode = hashCode * 37 + ((exclusiveReadTag != null ? exclusiveReadTag.hashCode() : 0));
            hashCode = hashCode * 37 + ((cert != null ? cert.hashCode() : 0));
            hashCode = hashCode * 37 + ((exclusivePic != null ? exclusivePic.hashCode() : 0));
            this.hashCode = hashCode;
        }

        return hashCode;
    }

}
