/*
 * Holds one response as a Wire protobuf message: a success flag, result code, description and
 * view, several identifying and display strings, a repeated list of TransferDetailInfoItem
 * entries, an integer showType and an extension string. The list is the one field handled
 * differently from the scalars. fillTagValue wraps an incoming list with immutableCopyOf, the copy
 * constructor passes the source list through copyOf, and hashCode gives a null list 1 instead of
 * 0. equals and the cached hashCode cover all eleven fields.
 */
package com.alipay.wealthbffweb.tzb.transferInQuery;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 投资宝转入Response
 *
 */
public final class TransferInResponse extends Message {

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_UUID = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_TRANSDATE = "";
    public static final String DEFAULT_AMOUNT = "";
    /**
     * Collections.emptyList() is a shared immutable list, so adding to it throws
     * UnsupportedOperationException. No constructor assigns it, so an unset infoItemList reads as
     * null rather than empty.
     */
    public static final List<TransferDetailInfoItem> DEFAULT_INFOITEMLIST = Collections.emptyList();
    public static final Integer DEFAULT_SHOWTYPE = 0;
    public static final String DEFAULT_EXTERNALDATA = "";

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_UUID = 5;
    public static final int TAG_TITLE = 6;
    public static final int TAG_TRANSDATE = 7;
    public static final int TAG_AMOUNT = 8;
    public static final int TAG_INFOITEMLIST = 9;
    public static final int TAG_SHOWTYPE = 10;
    public static final int TAG_EXTERNALDATA = 11;

    /**
     * 是否成功
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    /**
     * 结果码
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    /**
     * result描述
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;

    /**
     * 结果展示
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;

    /**
     * 投资宝UUID
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String uuid;

    /**
     * 标题
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String title;

    /**
     * 交易日期
     */
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String TransDate;

    /**
     * 金额
     */
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String amount;

    /**
     * 展示内容
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 9)
    public List<TransferDetailInfoItem> infoItemList;

    /**
     * 展示类型
     */
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public Integer showType;

    /**
     * 扩展数据
     */
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String externalData;

    public TransferInResponse() {

    }

    /**
     * The parameter shadows the class name, so TransferInResponse in this body means the argument.
     * The scalar fields are shared by reference, while the list goes through the inherited copyOf
     * helper instead of direct assignment. A null source returns early with every field null.
     */
    public TransferInResponse(TransferInResponse TransferInResponse) {
        super(TransferInResponse);
        if (TransferInResponse == null) {
            return;
        }
        this.success = TransferInResponse.success;
        this.resultCode = TransferInResponse.resultCode;
        this.resultDesc = TransferInResponse.resultDesc;
        this.resultView = TransferInResponse.resultView;
        this.uuid = TransferInResponse.uuid;
        this.title = TransferInResponse.title;
        this.TransDate = TransferInResponse.TransDate;
        this.amount = TransferInResponse.amount;
        this.infoItemList = copyOf(TransferInResponse.infoItemList);
        this.showType = TransferInResponse.showType;
        this.externalData = TransferInResponse.externalData;
    }

    /**
     * Tag 1 expects a Boolean, tag 10 an Integer, tag 9 a List and every other tag from 2 to 11 a
     * String. A mismatched type throws ClassCastException, and unknown tags are ignored. The raw
     * (List) cast does not check element types, so items are only assumed to be
     * TransferDetailInfoItem. The list is stored via immutableCopyOf rather than as the caller's
     * reference.
     */
    public final TransferInResponse fillTagValue(int n, Object obj) {
        switch (n) {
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
                this.uuid = (String) obj;
                break;
            case 6:
                this.title = (String) obj;
                break;
            case 7:
                this.TransDate = (String) obj;
                break;
            case 8:
                this.amount = (String) obj;
                break;
            case 9:
                this.infoItemList = immutableCopyOf((List) obj);
                break;
            case 10:
                this.showType = (Integer) obj;
                break;
            case 11:
                this.externalData = (String) obj;
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * Equal only to another TransferInResponse whose eleven fields, the item list included, all
     * match through the inherited equals helper. Fields are compared in declaration order, and the
     * chain stops at the first mismatch.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TransferInResponse)) {
            return false;
        }
        TransferInResponse o2 = (TransferInResponse) o;
        return equals(this.success, o2.success)
            && equals(this.resultCode, o2.resultCode)
            && equals(this.resultDesc, o2.resultDesc)
            && equals(this.resultView, o2.resultView)
            && equals(this.uuid, o2.uuid)
            && equals(this.title, o2.title)
            && equals(this.TransDate, o2.TransDate)
            && equals(this.amount, o2.amount)
            && equals(this.infoItemList, o2.infoItemList)
            && equals(this.showType, o2.showType)
            && equals(this.externalData, o2.externalData);
    }

    /**
     * Uses the same h = (h + fieldHash) * 37 folding, except that a null infoItemList contributes
     * 1. With every field null, the steps through amount stay 0, the list step gives (1 + 0) * 37
     * = 37, and showType's step gives (0 + 37) * 37 = 1369. Adding a null externalData leaves
     * 1369, which is nonzero and so gets cached. An empty list also hashes to 1 under the List
     * contract, so null and empty lists contribute the same amount.
     */
    @Override
    public final int hashCode() {
        // 0 in the inherited cache means not yet computed. Assigning a field or calling
        // fillTagValue does not clear it, so fill the message before first hashing it.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        hashCode = ((this.success != null) ? this.success.hashCode() : 0) * 37;
        hashCode = (((this.resultCode != null) ? this.resultCode.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.resultDesc != null) ? this.resultDesc.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.resultView != null) ? this.resultView.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.uuid != null) ? this.uuid.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.title != null) ? this.title.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.TransDate != null) ? this.TransDate.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.amount != null) ? this.amount.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.infoItemList != null) ? this.infoItemList.hashCode() : 1) + hashCode) * 37;
        hashCode = (((this.showType != null) ? this.showType.hashCode() : 0) + hashCode) * 37;
        hashCode = hashCode + ((this.externalData != null) ? this.externalData.hashCode() : 0);
        return this.hashCode = hashCode;
    }
}
