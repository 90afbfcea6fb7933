/*
 * Answers a transfer-list query as a Wire protobuf message: five status fields at tags 1 to 5,
 * numbered as in VerifyInResponse, a repeated list of TransferListItem entries at tag 6 and an
 * isLastPage flag at tag 7. The copy constructor and fillTagValue fill the fields, and the list
 * goes through the inherited copyOf or immutableCopyOf helpers instead of being stored directly.
 * Because List equality and hashing run over the elements, equals and hashCode here call into
 * TransferListItem's own equals and hashCode for every entry.
 */
package com.alipay.wealthbffweb.tzb.transferList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TransferListQueryResponse extends Message {

    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_SHOWTYPE = 0;
    public static final List<TransferListItem> DEFAULT_TRANSFERLIST = Collections.emptyList();
    public static final Boolean DEFAULT_ISLASTPAGE = false;
    public static final int TAG_ISLASTPAGE = 7;
    /**
     * These annotations name TAG_ constants declared further down, which compiles because they are
     * compile-time constants.
     */
    @ProtoField(tag = TAG_SUCCESS, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = TAG_RESULTDESC, type = Message.Datatype.STRING)
    public String resultDesc;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTDESC = 3;
    @ProtoField(tag = TAG_RESULTVIEW, type = Message.Datatype.STRING)
    public String resultView;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    @ProtoField(tag = TAG_SHOWTYPE, type = Message.Datatype.INT32)
    public Integer showType;
    public static final int TAG_RESULTCODE = 2;
    @ProtoField(tag = TAG_RESULTCODE, type = Message.Datatype.STRING)
    public String resultCode;
    public static final int TAG_TRANSFERLIST = 6;
    @ProtoField(label = Message.Label.REPEATED, tag = TAG_TRANSFERLIST)
    public List<TransferListItem> transferList;
    @ProtoField(tag = TAG_ISLASTPAGE, type = Message.Datatype.BOOL)
    public Boolean isLastPage;

    public TransferListQueryResponse() {
    }

    /**
     * Apart from transferList, which goes through copyOf, each field refers to the same object as
     * the source's field; a null source leaves all fields null.
     */
    public TransferListQueryResponse(TransferListQueryResponse builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.resultCode = builder.resultCode;
        this.resultDesc = builder.resultDesc;
        this.resultView = builder.resultView;
        this.showType = builder.showType;
        this.transferList = copyOf(builder.transferList);
        this.isLastPage = builder.isLastPage;
    }

    public TransferListQueryResponse fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean)value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (String)value;
                break;
            case TAG_RESULTDESC:
                this.resultDesc = (String)value;
                break;
            case TAG_RESULTVIEW:
                this.resultView = (String)value;
                break;
            case TAG_SHOWTYPE:
                this.showType = (Integer)value;
                break;
            case TAG_TRANSFERLIST:
                // The cast to List is unchecked, so a non-List value throws ClassCastException
                // while wrong element types pass here unnoticed until an element is used.
                this.transferList = immutableCopyOf((List<TransferListItem>)value);
                break;
            case TAG_ISLASTPAGE:
                this.isLastPage = (Boolean)value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TransferListQueryResponse)) {
            return false;
        }
        TransferListQueryResponse o = (TransferListQueryResponse)other;
        // transferList is compared as a List, so two responses are equal only if their entries are
        // equal one by one in the same order.
        return (equals(this.success, o.success))
            && (equals(this.resultCode, o.resultCode))
            && (equals(this.resultDesc, o.resultDesc))
            && (equals(this.resultView, o.resultView))
            && (equals(this.showType, o.showType))
            && (equals(this.transferList, o.transferList))
            && (equals(this.isLastPage, o.isLastPage));
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = success != null ? success.hashCode() : 0;
            hashCode = hashCode * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            hashCode = hashCode * 37 + (resultDesc != null ? resultDesc.hashCode() : 0);
            hashCode = hashCode * 37 + (resultView != null ? resultView.hashCode() : 0);
            hashCode = hashCode * 37 + (showType != null ? showType.hashCode() : 0);
            // A null list adds 1 rather than 0, the same as an empty List, whose hashCode is 1;
            // with every field null the sum is 0 until this step, 1 after it and 37 after
            // isLastPage, so even an empty response stores a non-zero hash.
            hashCode = hashCode * 37 + (transferList != null ? transferList.hashCode() : 1);
            hashCode = hashCode * 37 + (isLastPage != null ? isLastPage.hashCode() : 0);

            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
