/*
 * Returns one page of per-stock information items as a Wire protobuf message. Along with the items
 * it carries a success flag and result strings, the info type, two 64-bit timestamps, a
 * has-next-page flag, a red-point flag, and a name and URL for a view-more link. fillTagValue
 * stores a decoded value by tag, equals compares all twelve fields, and hashCode folds them into a
 * value cached in the inherited hashCode field. Fields start null and are never filled from the
 * DEFAULT_ constants here.
 */
package com.alipay.wealthbffweb.stock.information;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class IndividualShareInfoListGWV50ResultPB extends Message {
    public static final String DEFAULT_INFOTYPE = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_VIEWMORENAME = "";
    public static final String DEFAULT_VIEWMOREURL = "";
    public static final int TAG_HASNEXTPAGE = 9;
    public static final int TAG_INDIVIDUALSHAREINFOLIST = 6;
    public static final int TAG_INFOTYPE = 5;
    public static final int TAG_RESPONSETIMESTAMP = 8;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWREDPOINT = 10;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TIMESTAMP = 7;
    public static final int TAG_VIEWMORENAME = 11;
    public static final int TAG_VIEWMOREURL = 12;
    public static final Boolean DEFAULT_SUCCESS = false;
    /**
     * A shared empty list kept as the default for the repeated item field; the field itself is not
     * initialised to it.
     */
    public static final List<IndividualShareInfoV50PB> DEFAULT_INDIVIDUALSHAREINFOLIST = Collections.emptyList();
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final Long DEFAULT_RESPONSETIMESTAMP = 0L;
    public static final Boolean DEFAULT_HASNEXTPAGE = false;
    public static final Boolean DEFAULT_SHOWREDPOINT = false;
    @ProtoField(tag = 9, type = Datatype.BOOL)
    public Boolean hasNextPage;
    /**
     * Repeated field of IndividualShareInfoV50PB messages; like other message-typed fields it
     * declares no Datatype.
     */
    @ProtoField(label = Label.REPEATED, tag = 6)
    public List<IndividualShareInfoV50PB> individualShareInfoList;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String infoType;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 8, type = Datatype.INT64)
    public Long responseTimestamp;
    @ProtoField(tag = 10, type = Datatype.BOOL)
    public Boolean showRedPoint;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 7, type = Datatype.INT64)
    public Long timestamp;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String viewMoreName;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String viewMoreUrl;

    public IndividualShareInfoListGWV50ResultPB() {}

    /**
     * A null source leaves all twelve fields null; otherwise the scalars are assigned directly and
     * the list is taken through copyOf.
     */
    public IndividualShareInfoListGWV50ResultPB(IndividualShareInfoListGWV50ResultPB individualShareInfoListGWV50ResultPB) {
        super((Message) individualShareInfoListGWV50ResultPB);
        if (individualShareInfoListGWV50ResultPB != null) {
            this.success = individualShareInfoListGWV50ResultPB.success;
            this.resultCode = individualShareInfoListGWV50ResultPB.resultCode;
            this.resultDesc = individualShareInfoListGWV50ResultPB.resultDesc;
            this.resultView = individualShareInfoListGWV50ResultPB.resultView;
            this.infoType = individualShareInfoListGWV50ResultPB.infoType;
            this.individualShareInfoList = copyOf(individualShareInfoListGWV50ResultPB.individualShareInfoList);
            this.timestamp = individualShareInfoListGWV50ResultPB.timestamp;
            this.responseTimestamp = individualShareInfoListGWV50ResultPB.responseTimestamp;
            this.hasNextPage = individualShareInfoListGWV50ResultPB.hasNextPage;
            this.showRedPoint = individualShareInfoListGWV50ResultPB.showRedPoint;
            this.viewMoreName = individualShareInfoListGWV50ResultPB.viewMoreName;
            this.viewMoreUrl = individualShareInfoListGWV50ResultPB.viewMoreUrl;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IndividualShareInfoListGWV50ResultPB)) {
            return false;
        }
        IndividualShareInfoListGWV50ResultPB individualShareInfoListGWV50ResultPB = (IndividualShareInfoListGWV50ResultPB) obj;
        // All twelve fields must match under Message's null-safe equals helpers, in the same order
        // hashCode visits them; a new field needs a term in both places.
        if (equals(this.success, individualShareInfoListGWV50ResultPB.success) && equals(this.resultCode, individualShareInfoListGWV50ResultPB.resultCode) && equals(this.resultDesc, individualShareInfoListGWV50ResultPB.resultDesc) && equals(this.resultView, individualShareInfoListGWV50ResultPB.resultView) && equals(this.infoType, individualShareInfoListGWV50ResultPB.infoType) && equals(this.individualShareInfoList, individualShareInfoListGWV50ResultPB.individualShareInfoList) && equals(this.timestamp, individualShareInfoListGWV50ResultPB.timestamp) && equals(this.responseTimestamp, individualShareInfoListGWV50ResultPB.responseTimestamp) && equals(this.hasNextPage, individualShareInfoListGWV50ResultPB.hasNextPage) && equals(this.showRedPoint, individualShareInfoListGWV50ResultPB.showRedPoint) && equals(this.viewMoreName, individualShareInfoListGWV50ResultPB.viewMoreName) && equals(this.viewMoreUrl, individualShareInfoListGWV50ResultPB.viewMoreUrl)) {
            return true;
        }
        return false;
    }

    /**
     * Stores obj into the field for tag after a cast to that field's type and returns this;
     * unknown tags fall through without effect, and a mistyped value throws ClassCastException.
     */
    public final IndividualShareInfoListGWV50ResultPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.success = (Boolean) obj;
                break;
            case 2:
                this.resultCode = (String) obj;
                break;
            case 3:
                this.resultDesc = (String) obj;
                break;
            case 4:
                this.resultView = (String) obj;
                break;
            case 5:
                this.infoType = (String) obj;
                break;
            case 6:
                // Only the repeated field is passed through immutableCopyOf before being stored;
                // every other case assigns the cast value directly.
                this.individualShareInfoList = immutableCopyOf((List) obj);
                break;
            case 7:
                this.timestamp = (Long) obj;
                break;
            case 8:
                this.responseTimestamp = (Long) obj;
                break;
            case 9:
                this.hasNextPage = (Boolean) obj;
                break;
            case 10:
                this.showRedPoint = (Boolean) obj;
                break;
            case 11:
                this.viewMoreName = (String) obj;
                break;
            case 12:
                this.viewMoreUrl = (String) obj;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is cached; 0 means it has not been computed yet.
        int result = this.hashCode;
        // The value is cached after the first computation, so changes made to fields afterwards
        // are not seen by later calls.
        if (result != 0) {
            return result;
        }
        int fieldHash = 0;
        int hashCode = (this.success != null ? this.success.hashCode() : 0) * 37;
        if (this.resultCode != null) {
            fieldHash = this.resultCode.hashCode();
        }
        hashCode = (hashCode + fieldHash) * 37;
        fieldHash = this.resultDesc != null ? this.resultDesc.hashCode() : 0;
        hashCode = (hashCode + fieldHash) * 37;
        fieldHash = this.resultView != null ? this.resultView.hashCode() : 0;
        hashCode = (hashCode + fieldHash) * 37;
        fieldHash = this.infoType != null ? this.infoType.hashCode() : 0;
        // A null item list contributes 1 where every other null field contributes 0.
        hashCode = ((hashCode + fieldHash) * 37) + (this.individualShareInfoList != null ? this.individualShareInfoList.hashCode() : 1);
        fieldHash = this.timestamp != null ? this.timestamp.hashCode() : 0;
        hashCode = (hashCode * 37) + fieldHash;
        fieldHash = this.responseTimestamp != null ? this.responseTimestamp.hashCode() : 0;
        hashCode = (hashCode * 37) + fieldHash;
        fieldHash = this.hasNextPage != null ? this.hasNextPage.hashCode() : 0;
        hashCode = (hashCode * 37) + fieldHash;
        result = this.showRedPoint != null ? this.showRedPoint.hashCode() : 0;
        // Worked case with every field null: the sum is 0 until the item list adds 1, then the
        // timestamp, responseTimestamp and hasNextPage steps give 37, 1369 and 50653, and this
        // line gives 50653*37*37 = 69343957.
        result = ((hashCode * 37) + result) * 37;
        hashCode = this.viewMoreName != null ? this.viewMoreName.hashCode() : 0;
        hashCode = result + hashCode;
        // Continuing the all-null case, 69343957*37 = 2565726409 does not fit in an int and wraps
        // to -1729240887, and the null viewMoreUrl then adds 0; int overflow is part of the normal
        // result.
        result = hashCode * 37;
        hashCode = this.viewMoreUrl != null ? this.viewMoreUrl.hashCode() : 0;
        hashCode = result + hashCode;
        this.hashCode = hashCode;
        return hashCode;
    }
}
