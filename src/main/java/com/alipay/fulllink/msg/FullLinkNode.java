/*
 * Describes one node of a full-link trace as a Wire protobuf message with 25 optional fields,
 * tagged 1 to 25. Tags 1 and 2 hold the LinkBizType and LinkLogLevel enums, and all the others are
 * strings. Callers set the public fields directly, or by tag through fillTagValue. The finished
 * message can be turned into bytes with ProtobufUtil.serialize. The copy constructor, equals and
 * hashCode all walk the fields in tag order, and hashCode caches its result in the inherited
 * hashCode field.
 */
package com.alipay.fulllink.msg;

import android.support.annotation.Keep;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

@Keep
public final class FullLinkNode extends Message {
    /**
     * The constructors never apply these defaults. An unset field stays null, so code that reads
     * fields directly must handle null rather than "".
     */
    public static final String DEFAULT_BIZ = "";
    public static final String DEFAULT_BIZINFO = "";
    public static final String DEFAULT_BIZLIST = "";
    public static final String DEFAULT_CURRPAGEID = "";
    public static final String DEFAULT_ENTITYID = "";
    public static final String DEFAULT_ENVINFO = "";
    public static final String DEFAULT_EXCEPTION = "";
    public static final String DEFAULT_EXT1 = "";
    public static final String DEFAULT_EXT2 = "";
    public static final String DEFAULT_LINKTYPE = "";
    public static final String DEFAULT_PAGEINFO = "";
    public static final String DEFAULT_PAGETYPE = "";
    public static final String DEFAULT_PERFCOST = "";
    public static final String DEFAULT_PREPAGEID = "";
    public static final String DEFAULT_PREREFERID = "";
    public static final String DEFAULT_REFERID = "";
    public static final String DEFAULT_RESERVED = "";
    public static final String DEFAULT_SPMID = "";
    public static final String DEFAULT_STUB = "";
    public static final String DEFAULT_SUBBIZ = "";
    public static final String DEFAULT_SUBTYPE = "";
    public static final String DEFAULT_UCID = "";
    public static final String DEFAULT_XPATH = "";
    public static final int TAG_BIZ = 11;
    public static final int TAG_BIZINFO = 22;
    public static final int TAG_BIZLIST = 23;
    public static final int TAG_BIZTYPE = 1;
    public static final int TAG_CURRPAGEID = 14;
    public static final int TAG_ENTITYID = 3;
    public static final int TAG_ENVINFO = 21;
    public static final int TAG_EXCEPTION = 20;
    public static final int TAG_EXT1 = 24;
    public static final int TAG_EXT2 = 25;
    public static final int TAG_LINKTYPE = 8;
    public static final int TAG_LOGLEVEL = 2;
    public static final int TAG_PAGEINFO = 13;
    public static final int TAG_PAGETYPE = 10;
    public static final int TAG_PERFCOST = 19;
    public static final int TAG_PREPAGEID = 15;
    public static final int TAG_PREREFERID = 16;
    public static final int TAG_REFERID = 7;
    public static final int TAG_RESERVED = 17;
    public static final int TAG_SPMID = 4;
    public static final int TAG_STUB = 18;
    public static final int TAG_SUBBIZ = 12;
    public static final int TAG_SUBTYPE = 9;
    public static final int TAG_UCID = 6;
    public static final int TAG_XPATH = 5;
    /**
     * Fields are declared in alphabetical order, not tag order. The tag in each annotation, not
     * its position, decides where the field sits in the encoding and in the switch below.
     */
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String biz;
    @ProtoField(tag = 22, type = Message.Datatype.STRING)
    public String bizInfo;
    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public String bizList;
    /**
     * An enum field is encoded through the number returned by getValue on LinkBizType, not through
     * the constant's name.
     */
    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public LinkBizType bizType;
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String currPageId;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String entityId;
    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public String envInfo;
    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public String exception;
    @ProtoField(tag = 24, type = Message.Datatype.STRING)
    public String ext1;
    @ProtoField(tag = 25, type = Message.Datatype.STRING)
    public String ext2;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String linkType;
    @ProtoField(tag = 2, type = Message.Datatype.ENUM)
    public LinkLogLevel logLevel;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String pageInfo;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String pageType;
    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public String perfCost;
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String prePageId;
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String preReferId;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String referId;
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public String reserved;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String spmId;
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public String stub;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String subBiz;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String subType;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String ucId;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String xpath;
    /**
     * Both enum defaults are the constants whose value is 0.
     */
    public static final LinkBizType DEFAULT_BIZTYPE = LinkBizType.FullLink;
    public static final LinkLogLevel DEFAULT_LOGLEVEL = LinkLogLevel.High;

    public FullLinkNode() {
    }

    /**
     * The copy is shallow. Strings are immutable and enum constants are singletons, so changing a
     * field on either node later does not affect the other. A null argument leaves all fields
     * null.
     */
    public FullLinkNode(FullLinkNode fullLinkNode) {
        super(fullLinkNode);
        if (fullLinkNode != null) {
            this.bizType = fullLinkNode.bizType;
            this.logLevel = fullLinkNode.logLevel;
            this.entityId = fullLinkNode.entityId;
            this.spmId = fullLinkNode.spmId;
            this.xpath = fullLinkNode.xpath;
            this.ucId = fullLinkNode.ucId;
            this.referId = fullLinkNode.referId;
            this.linkType = fullLinkNode.linkType;
            this.subType = fullLinkNode.subType;
            this.pageType = fullLinkNode.pageType;
            this.biz = fullLinkNode.biz;
            this.subBiz = fullLinkNode.subBiz;
            this.pageInfo = fullLinkNode.pageInfo;
            this.currPageId = fullLinkNode.currPageId;
            this.prePageId = fullLinkNode.prePageId;
            this.preReferId = fullLinkNode.preReferId;
            this.reserved = fullLinkNode.reserved;
            this.stub = fullLinkNode.stub;
            this.perfCost = fullLinkNode.perfCost;
            this.exception = fullLinkNode.exception;
            this.envInfo = fullLinkNode.envInfo;
            this.bizInfo = fullLinkNode.bizInfo;
            this.bizList = fullLinkNode.bizList;
            this.ext1 = fullLinkNode.ext1;
            this.ext2 = fullLinkNode.ext2;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FullLinkNode)) {
            return false;
        }
        FullLinkNode fullLinkNode = (FullLinkNode) obj;
        // All 25 fields must be equal, compared in tag order. Because && stops at the first
        // mismatch, differences in bizType or logLevel are found first.
        return equals(this.bizType, fullLinkNode.bizType) && equals(this.logLevel, fullLinkNode.logLevel) && equals(this.entityId, fullLinkNode.entityId) && equals(this.spmId, fullLinkNode.spmId) && equals(this.xpath, fullLinkNode.xpath) && equals(this.ucId, fullLinkNode.ucId) && equals(this.referId, fullLinkNode.referId) && equals(this.linkType, fullLinkNode.linkType) && equals(this.subType, fullLinkNode.subType) && equals(this.pageType, fullLinkNode.pageType) && equals(this.biz, fullLinkNode.biz) && equals(this.subBiz, fullLinkNode.subBiz) && equals(this.pageInfo, fullLinkNode.pageInfo) && equals(this.currPageId, fullLinkNode.currPageId) && equals(this.prePageId, fullLinkNode.prePageId) && equals(this.preReferId, fullLinkNode.preReferId) && equals(this.reserved, fullLinkNode.reserved) && equals(this.stub, fullLinkNode.stub) && equals(this.perfCost, fullLinkNode.perfCost) && equals(this.exception, fullLinkNode.exception) && equals(this.envInfo, fullLinkNode.envInfo) && equals(this.bizInfo, fullLinkNode.bizInfo) && equals(this.bizList, fullLinkNode.bizList) && equals(this.ext1, fullLinkNode.ext1) && equals(this.ext2, fullLinkNode.ext2);
    }

    /**
     * This sets one field by tag number, as a decoder would. Tags outside 1 to 25 fall through the
     * switch and change nothing. The method returns this so calls can be chained, as in
     * fillTagValue(3, "e").fillTagValue(4, "s").
     */
    public final FullLinkNode fillTagValue(int tag, Object value) {
        switch (tag) {
            // Tags 1 and 2 need the enum constant itself; passing the raw Integer throws
            // ClassCastException.
            case 1:
                this.bizType = (LinkBizType) value;
                break;
            case 2:
                this.logLevel = (LinkLogLevel) value;
                break;
            case 3:
                this.entityId = (String) value;
                break;
            case 4:
                this.spmId = (String) value;
                break;
            case 5:
                this.xpath = (String) value;
                break;
            case 6:
                this.ucId = (String) value;
                break;
            case 7:
                this.referId = (String) value;
                break;
            case 8:
                this.linkType = (String) value;
                break;
            case 9:
                this.subType = (String) value;
                break;
            case 10:
                this.pageType = (String) value;
                break;
            case 11:
                this.biz = (String) value;
                break;
            case 12:
                this.subBiz = (String) value;
                break;
            case 13:
                this.pageInfo = (String) value;
                break;
            case 14:
                this.currPageId = (String) value;
                break;
            case 15:
                this.prePageId = (String) value;
                break;
            case 16:
                this.preReferId = (String) value;
                break;
            case 17:
                this.reserved = (String) value;
                break;
            case 18:
                this.stub = (String) value;
                break;
            case 19:
                this.perfCost = (String) value;
                break;
            // exception is a plain String field here, not a Throwable.
            case 20:
                this.exception = (String) value;
                break;
            case 21:
                this.envInfo = (String) value;
                break;
            case 22:
                this.bizInfo = (String) value;
                break;
            case 23:
                this.bizList = (String) value;
                break;
            case 24:
                this.ext1 = (String) value;
                break;
            case 25:
                this.ext2 = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // A zero cache means not computed yet. An all-null node hashes to 0, so it is recomputed
        // on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // The fields are folded in tag order as hash = hash*37 + fieldHash, with null giving 0.
        // bizType ends up multiplied by 37^24, so overflow wraps long before the end. For example,
        // with only ext2 set to "a" (hash 97), the result is 97.
        int hashCode = ((((((((((((((((((((((((((((((((((((((((((((((((this.bizType != null ? this.bizType.hashCode() : 0) * 37) + (this.logLevel != null ? this.logLevel.hashCode() : 0)) * 37) + (this.entityId != null ? this.entityId.hashCode() : 0)) * 37) + (this.spmId != null ? this.spmId.hashCode() : 0)) * 37) + (this.xpath != null ? this.xpath.hashCode() : 0)) * 37) + (this.ucId != null ? this.ucId.hashCode() : 0)) * 37) + (this.referId != null ? this.referId.hashCode() : 0)) * 37) + (this.linkType != null ? this.linkType.hashCode() : 0)) * 37) + (this.subType != null ? this.subType.hashCode() : 0)) * 37) + (this.pageType != null ? this.pageType.hashCode() : 0)) * 37) + (this.biz != null ? this.biz.hashCode() : 0)) * 37) + (this.subBiz != null ? this.subBiz.hashCode() : 0)) * 37) + (this.pageInfo != null ? this.pageInfo.hashCode() : 0)) * 37) + (this.currPageId != null ? this.currPageId.hashCode() : 0)) * 37) + (this.prePageId != null ? this.prePageId.hashCode() : 0)) * 37) + (this.preReferId != null ? this.preReferId.hashCode() : 0)) * 37) + (this.reserved != null ? this.reserved.hashCode() : 0)) * 37) + (this.stub != null ? this.stub.hashCode() : 0)) * 37) + (this.perfCost != null ? this.perfCost.hashCode() : 0)) * 37) + (this.exception != null ? this.exception.hashCode() : 0)) * 37) + (this.envInfo != null ? this.envInfo.hashCode() : 0)) * 37) + (this.bizInfo != null ? this.bizInfo.hashCode() : 0)) * 37) + (this.bizList != null ? this.bizList.hashCode() : 0)) * 37) + (this.ext1 != null ? this.ext1.hashCode() : 0)) * 37) + (this.ext2 != null ? this.ext2.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
