/*
 * A protocol-buffer result for a transfer confirmation. It holds status fields (success, code,
 * description, view text, display type), then uuid, title, TransDate, amount, a repeated list of
 * TransferDetailInfoItem rows and externalData, under tags 1 to 11. Values arrive one tag at a
 * time through fillTagValue. The detail list is the one field that goes through list helpers, both
 * there and in the copy constructor. equals and hashCode cover all eleven fields in tag order, and
 * the hash is cached in the inherited hashCode field.
 */
package com.alipay.wealthbffweb.tzb.transferout;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TransferConfirmResult extends Message
{
    /**
     * The constructors never assign these defaults, so every field starts null. amount is carried
     * as a String, and nothing here parses or checks it as a number.
     */
    public static final String DEFAULT_AMOUNT = "";
    public static final String DEFAULT_EXTERNALDATA = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_TRANSDATE = "";
    public static final String DEFAULT_UUID = "";
    public static final int TAG_AMOUNT = 9;
    public static final int TAG_EXTERNALDATA = 11;
    public static final int TAG_INFOITEMLIST = 10;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TITLE = 7;
    public static final int TAG_TRANSDATE = 8;
    public static final int TAG_UUID = 6;
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_SHOWTYPE = 0;
    /**
     * An immutable empty list that is never assigned here, so infoItemList is null on a new
     * instance until tag 10 is filled.
     */
    public static final List<TransferDetailInfoItem> DEFAULT_INFOITEMLIST = Collections.emptyList();
    @ProtoField(tag = 1, type = Message.Datatype.BOOL) public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING) public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING) public String resultDesc;
    @ProtoField(tag = 4, type = Message.Datatype.STRING) public String resultView;
    @ProtoField(tag = 5, type = Message.Datatype.INT32) public Integer showType;
    @ProtoField(tag = 6, type = Message.Datatype.STRING) public String uuid;
    @ProtoField(tag = 7, type = Message.Datatype.STRING) public String title;
    /**
     * The field name starts with a capital letter, TransDate, and every reference in this class
     * uses that exact spelling.
     */
    @ProtoField(tag = 8, type = Message.Datatype.STRING) public String TransDate;
    @ProtoField(tag = 9, type = Message.Datatype.STRING) public String amount;
    /**
     * This is the one repeated field. It is passed through copyOf in the copy constructor and
     * through immutableCopyOf in fillTagValue rather than assigned directly.
     */
    @ProtoField(tag = 10, label = Message.Label.REPEATED) public List<TransferDetailInfoItem> infoItemList;
    @ProtoField(tag = 11, type = Message.Datatype.STRING) public String externalData;

    public TransferConfirmResult() {}
    
    /**
     * A null argument leaves every field null after super. The scalar fields share immutable
     * references with the source, and infoItemList alone goes through the inherited copyOf helper.
     */
    public TransferConfirmResult(final TransferConfirmResult transferConfirmResult) {
        super(transferConfirmResult);
        if (transferConfirmResult == null) {
            return;
        }
        this.success = transferConfirmResult.success;
        this.resultCode = transferConfirmResult.resultCode;
        this.resultDesc = transferConfirmResult.resultDesc;
        this.resultView = transferConfirmResult.resultView;
        this.showType = transferConfirmResult.showType;
        this.uuid = transferConfirmResult.uuid;
        this.title = transferConfirmResult.title;
        this.TransDate = transferConfirmResult.TransDate;
        this.amount = transferConfirmResult.amount;
        this.infoItemList = copyOf(transferConfirmResult.infoItemList);
        this.externalData = transferConfirmResult.externalData;
    }
    
    @Override
    public final boolean equals(final Object o) {
        // Compares all eleven fields in tag order with the inherited two-argument equals, stopping
        // at the first mismatch. infoItemList takes part too, so the TransferDetailInfoItem rows
        // affect equality.
        return o == this || (o instanceof TransferConfirmResult && this.equals(this.success, ((TransferConfirmResult)o).success) && this.equals(this.resultCode, ((TransferConfirmResult)o).resultCode) && this.equals(this.resultDesc, ((TransferConfirmResult)o).resultDesc) && this.equals(this.resultView, ((TransferConfirmResult)o).resultView) && this.equals(this.showType, ((TransferConfirmResult)o).showType) && this.equals(this.uuid, ((TransferConfirmResult)o).uuid) && this.equals(this.title, ((TransferConfirmResult)o).title) && this.equals(this.TransDate, ((TransferConfirmResult)o).TransDate) && this.equals(this.amount, ((TransferConfirmResult)o).amount) && this.equals(this.infoItemList, ((TransferConfirmResult)o).infoItemList) && this.equals(this.externalData, ((TransferConfirmResult)o).externalData));
    }
    
    /**
     * Stores one decoded value by tag and returns this; an unknown tag is ignored. Tag 1 must be a
     * Boolean and tag 5 an Integer, the other scalar tags a String, or the cast throws
     * ClassCastException.
     */
    public final TransferConfirmResult fillTagValue(final int n, final Object o) {
        switch (n) {
            default: {
                return this;
            }
            case 1: {
                this.success = (Boolean)o;
                return this;
            }
            case 2: {
                this.resultCode = (String)o;
                return this;
            }
            case 3: {
                this.resultDesc = (String)o;
                return this;
            }
            case 4: {
                this.resultView = (String)o;
                return this;
            }
            case 5: {
                this.showType = (Integer)o;
                return this;
            }
            case 6: {
                this.uuid = (String)o;
                return this;
            }
            case 7: {
                this.title = (String)o;
                return this;
            }
            case 8: {
                this.TransDate = (String)o;
                return this;
            }
            case 9: {
                this.amount = (String)o;
                return this;
            }
            case 10: {
                // The raw List cast is unchecked, so the elements are not verified to be
                // TransferDetailInfoItem here; the list is kept through immutableCopyOf.
                this.infoItemList = immutableCopyOf((List)o);
                return this;
            }
            case 11: {
                this.externalData = (String)o;
                return this;
            }
        }
    }
    
    @Override
    public final int hashCode() {
        // Zero in the inherited cache means not yet computed, so a true hash of 0 is recomputed on
        // every call. Field assignments after the first call do not change later results.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int hashCode2;
            if (this.success != null) {
                hashCode2 = this.success.hashCode();
            }
            else {
                hashCode2 = 0;
            }
            int n = hashCode2 * 37;
            int hashCode3;
            if (this.resultCode != null) {
                hashCode3 = this.resultCode.hashCode();
            }
            else {
                hashCode3 = 0;
            }
            int n2 = (hashCode3 + n) * 37;
            int hashCode4;
            if (this.resultDesc != null) {
                hashCode4 = this.resultDesc.hashCode();
            }
            else {
                hashCode4 = 0;
            }
            int n3 = (hashCode4 + n2) * 37;
            int hashCode5;
            if (this.resultView != null) {
                hashCode5 = this.resultView.hashCode();
            }
            else {
                hashCode5 = 0;
            }
            int n4 = (hashCode5 + n3) * 37;
            int hashCode6;
            if (this.showType != null) {
                hashCode6 = this.showType.hashCode();
            }
            else {
                hashCode6 = 0;
            }
            int n5 = (hashCode6 + n4) * 37;
            int hashCode7;
            if (this.uuid != null) {
                hashCode7 = this.uuid.hashCode();
            }
            else {
                hashCode7 = 0;
            }
            int n6 = (hashCode7 + n5) * 37;
            int hashCode8;
            if (this.title != null) {
                hashCode8 = this.title.hashCode();
            }
            else {
                hashCode8 = 0;
            }
            int n7 = (hashCode8 + n6) * 37;
            int hashCode9;
            if (this.TransDate != null) {
                hashCode9 = this.TransDate.hashCode();
            }
            else {
                hashCode9 = 0;
            }
            int n8 = (hashCode9 + n7) * 37;
            int hashCode10;
            if (this.amount != null) {
                hashCode10 = this.amount.hashCode();
            }
            else {
                hashCode10 = 0;
            }
            // This step adds amount, then the info list (null counts as 1, the same as an empty
            // list's List.hashCode), then multiplies by 37 for externalData. Example: with every
            // field null the running value is 0 through amount, then (0*37 + 1)*37 = 37, and a
            // null externalData leaves 37.
            int n9 = ((hashCode10 + n8) * 37 + ((this.infoItemList != null) ? this.infoItemList.hashCode() : 1)) * 37;
            int hashCode11 = 0;
            if (this.externalData != null) {
                hashCode11 = this.externalData.hashCode();
            }
            hashCode = n9 + hashCode11;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
