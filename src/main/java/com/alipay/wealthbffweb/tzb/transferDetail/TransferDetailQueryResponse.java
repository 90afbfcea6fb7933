/*
 * Holds the reply to a transfer detail query as a Wire protobuf message: the common success,
 * result code, description, view and display type fields, a bill status string and a repeated list
 * of TransferDetailInfoItem messages. Values arrive one tag at a time through fillTagValue or all
 * at once through the copy constructor. equals compares the seven fields in tag order, so list
 * equality depends on TransferDetailInfoItem.equals for each element. hashCode folds the same
 * fields with a multiplier of 37 and caches the result in the inherited hashCode field.
 */
package com.alipay.wealthbffweb.tzb.transferDetail;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TransferDetailQueryResponse extends Message {
    public static final String DEFAULT_BILLSTATUS = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_BILLSTATUS = 6;
    public static final int TAG_INFOITEMLIST = 7;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_SUCCESS = 1;
    /**
     * Defaults are only constants. The no-argument constructor assigns nothing, so infoItemList
     * starts null rather than empty.
     */
    public static final List<TransferDetailInfoItem> DEFAULT_INFOITEMLIST = Collections.emptyList();
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_SHOWTYPE = 0;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String billStatus;
    /**
     * Unlike the scalar fields, this annotation gives no Datatype; its elements are
     * TransferDetailInfoItem messages.
     */
    @ProtoField(label = Label.REPEATED, tag = 7)
    public List<TransferDetailInfoItem> infoItemList;

    public TransferDetailQueryResponse() {
    }

    /**
     * Copies from a non-null source. The item list goes through copyOf, while the other fields are
     * assigned directly.
     */
    public TransferDetailQueryResponse(TransferDetailQueryResponse transferDetailQueryResponse) {
        super(transferDetailQueryResponse);
        if (transferDetailQueryResponse != null) {
            this.success = transferDetailQueryResponse.success;
            this.resultCode = transferDetailQueryResponse.resultCode;
            this.resultDesc = transferDetailQueryResponse.resultDesc;
            this.resultView = transferDetailQueryResponse.resultView;
            this.showType = transferDetailQueryResponse.showType;
            this.billStatus = transferDetailQueryResponse.billStatus;
            this.infoItemList = copyOf(transferDetailQueryResponse.infoItemList);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TransferDetailQueryResponse)) {
            return false;
        }
        TransferDetailQueryResponse transferDetailQueryResponse = (TransferDetailQueryResponse) obj;
        // Stops at the first differing field, with infoItemList compared last.
        return equals(this.success, transferDetailQueryResponse.success) && equals(this.resultCode, transferDetailQueryResponse.resultCode) && equals(this.resultDesc, transferDetailQueryResponse.resultDesc) && equals(this.resultView, transferDetailQueryResponse.resultView) && equals(this.showType, transferDetailQueryResponse.showType) && equals(this.billStatus, transferDetailQueryResponse.billStatus) && equals(this.infoItemList, transferDetailQueryResponse.infoItemList);
    }

    /**
     * Sets one field per tag and returns this. Tag 7 stores the list through immutableCopyOf,
     * unknown tags are ignored, and a mismatched value type throws ClassCastException.
     */
    public final TransferDetailQueryResponse fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.resultView = (String) value;
                break;
            case 5:
                this.showType = (Integer) value;
                break;
            case 6:
                this.billStatus = (String) value;
                break;
            case 7:
                this.infoItemList = immutableCopyOf((List) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // A stored 0 means the hash is not yet computed. fillTagValue never clears it, so set all
        // fields before the first call.
        int i = this.hashCode;
        if (i == 0) {
            Boolean bool = this.success;
            int i2 = 0;
            int hashCode = (bool != null ? bool.hashCode() : 0) * 37;
            String str = this.resultCode;
            int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
            String str2 = this.resultDesc;
            int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 37;
            String str3 = this.resultView;
            int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 37;
            Integer num = this.showType;
            int hashCode5 = (hashCode4 + (num != null ? num.hashCode() : 0)) * 37;
            String str4 = this.billStatus;
            if (str4 != null) {
                i2 = str4.hashCode();
            }
            int i3 = (hashCode5 + i2) * 37;
            List<TransferDetailInfoItem> list = this.infoItemList;
            // A null item list adds 1, the hash an empty list has under the List contract, so null
            // and empty lists contribute the same amount. For example, with the list null, the
            // final hash is the multiple of 37 built from the earlier fields plus 1.
            i = i3 + (list != null ? list.hashCode() : 1);
            this.hashCode = i;
        }
        return i;
    }
}
