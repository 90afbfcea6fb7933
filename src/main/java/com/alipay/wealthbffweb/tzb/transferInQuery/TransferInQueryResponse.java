/*
 * Holds one response as a Wire protobuf message with nineteen optional fields: a success flag,
 * result code, description and view strings, several limit and balance strings, name and
 * description pairs, a profit date, a business order number, a tip, an integer showType and a
 * limit description. Values reach the fields either by direct assignment to the public fields or
 * through fillTagValue, which maps each tag number to one field. equals compares all nineteen
 * fields, and hashCode folds them into an int that it caches in the inherited hashCode field on
 * first use. Adding a field means updating the TAG_ constants, fillTagValue, the copy constructor,
 * equals and hashCode together.
 */
package com.alipay.wealthbffweb.tzb.transferInQuery;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 投资宝转入金额录入查询Response
 */
public final class TransferInQueryResponse extends Message {

    /**
     * These DEFAULT_ constants hold each field's schema default, but no constructor here assigns
     * them. A field that was never set therefore reads as null, and callers that want the default
     * (false, "" or 0) must substitute it themselves.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    /**
     * The limit and balance values are typed as strings in the wire schema, so this class checks
     * no numeric format or range on them.
     */
    public static final String DEFAULT_REMAINDAYLIMIT = "";
    public static final String DEFAULT_REMAINMONTHLIMIT = "";
    public static final String DEFAULT_REMAINCARDACCOUNTLIMIT = "";
    public static final String DEFAULT_AVAILABLEBALANCE = "";
    public static final String DEFAULT_REMAINLIMITAMOUNT = "";
    public static final String DEFAULT_AVAILABLEBALANCEDESC = "";
    public static final String DEFAULT_YEBNAME = "";
    public static final String DEFAULT_TZBNAME = "";
    public static final String DEFAULT_YEBDESC = "";
    public static final String DEFAULT_TZBDESC = "";
    public static final String DEFAULT_PROFITDATE = "";
    public static final String DEFAULT_BIZORDERNO = "";
    public static final String DEFAULT_TIPDESC = "";
    public static final Integer DEFAULT_SHOWTYPE = 0;
    public static final String DEFAULT_REMAINLIMITDESC = "";

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_REMAINDAYLIMIT = 5;
    public static final int TAG_REMAINMONTHLIMIT = 6;
    public static final int TAG_REMAINCARDACCOUNTLIMIT = 7;
    public static final int TAG_AVAILABLEBALANCE = 8;
    public static final int TAG_REMAINLIMITAMOUNT = 9;
    public static final int TAG_AVAILABLEBALANCEDESC = 10;
    public static final int TAG_YEBNAME = 11;
    public static final int TAG_TZBNAME = 12;
    public static final int TAG_YEBDESC = 13;
    public static final int TAG_TZBDESC = 14;
    public static final int TAG_PROFITDATE = 15;
    public static final int TAG_BIZORDERNO = 16;
    public static final int TAG_TIPDESC = 17;
    public static final int TAG_SHOWTYPE = 18;
    public static final int TAG_REMAINLIMITDESC = 19;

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
     * 当日剩余可转入额度
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String remainDayLimit;

    /**
     * 当月剩余可转入额度
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String remainMonthLimit;

    /**
     * 剩余可转入至此卡账户金额
     */
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String remainCardAccountLimit;

    /**
     * 可用余额
     */
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String availableBalance;

    /**
     * 剩余可转入金额
     */
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String remainLimitAmount;

    /**
     * 可用余额描述
     */
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String availableBalanceDesc;

    /**
     * yeb名称
     */
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String yebName;

    /**
     * tzb名称
     */
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String tzbName;

    /**
     * yeb描述
     */
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String yebDesc;

    /**
     * tzb描述
     */
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String tzbDesc;

    /**
     * 收益日期
     */
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String profitDate;

    /**
     * 业务订单号
     */
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String bizOrderNo;

    /**
     * 提示描述
     */
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public String tipDesc;

    /**
     * 展示类型，默认为0
     */
    @ProtoField(tag = 18, type = Message.Datatype.INT32)
    public Integer showType;

    /**
     * 剩余限额说明
     */
    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public String remainLimitDesc;

    /**
     * Leaves every field null; callers fill the message by assigning the public fields or by
     * calling fillTagValue.
     */
    public TransferInQueryResponse() {

    }

    /**
     * Passes the source to the Message base constructor first, then copies the nineteen field
     * references one by one. Because String, Boolean and Integer are immutable, later assignments
     * on the copy cannot alter the source's values.
     */
    public TransferInQueryResponse(TransferInQueryResponse transferInQueryResponse) {
        super(transferInQueryResponse);
        // A null source returns early and leaves the new instance with every field null instead of
        // throwing.
        if (transferInQueryResponse == null) {
            return;
        }
        this.success = transferInQueryResponse.success;
        this.resultCode = transferInQueryResponse.resultCode;
        this.resultDesc = transferInQueryResponse.resultDesc;
        this.resultView = transferInQueryResponse.resultView;
        this.remainDayLimit = transferInQueryResponse.remainDayLimit;
        this.remainMonthLimit = transferInQueryResponse.remainMonthLimit;
        this.remainCardAccountLimit = transferInQueryResponse.remainCardAccountLimit;
        this.availableBalance = transferInQueryResponse.availableBalance;
        this.remainLimitAmount = transferInQueryResponse.remainLimitAmount;
        this.availableBalanceDesc = transferInQueryResponse.availableBalanceDesc;
        this.yebName = transferInQueryResponse.yebName;
        this.tzbName = transferInQueryResponse.tzbName;
        this.yebDesc = transferInQueryResponse.yebDesc;
        this.tzbDesc = transferInQueryResponse.tzbDesc;
        this.profitDate = transferInQueryResponse.profitDate;
        this.bizOrderNo = transferInQueryResponse.bizOrderNo;
        this.tipDesc = transferInQueryResponse.tipDesc;
        this.showType = transferInQueryResponse.showType;
        this.remainLimitDesc = transferInQueryResponse.remainLimitDesc;
    }

    /**
     * Stores obj in the field whose tag is n and returns this so calls can be chained. obj must be
     * a Boolean for tag 1, an Integer for tag 18 and a String for tags 2 to 17 and 19, otherwise
     * the cast throws ClassCastException. Passing null clears the field. Tags outside 1 to 19
     * reach default and change nothing. The cached hash is not reset here, so fill the fields
     * before hashCode is first called.
     */
    public final TransferInQueryResponse fillTagValue(int n, Object obj) {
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
                this.remainDayLimit = (String) obj;
                break;
            case 6:
                this.remainMonthLimit = (String) obj;
                break;
            case 7:
                this.remainCardAccountLimit = (String) obj;
                break;
            case 8:
                this.availableBalance = (String) obj;
                break;
            case 9:
                this.remainLimitAmount = (String) obj;
                break;
            case 10:
                this.availableBalanceDesc = (String) obj;
                break;
            case 11:
                this.yebName = (String) obj;
                break;
            case 12:
                this.tzbName = (String) obj;
                break;
            case 13:
                this.yebDesc = (String) obj;
                break;
            case 14:
                this.tzbDesc = (String) obj;
                break;
            case 15:
                this.profitDate = (String) obj;
                break;
            case 16:
                this.bizOrderNo = (String) obj;
                break;
            case 17:
                this.tipDesc = (String) obj;
                break;
            case 18:
                this.showType = (Integer) obj;
                break;
            case 19:
                this.remainLimitDesc = (String) obj;
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * Two messages are equal only when the other object is a TransferInQueryResponse and all
     * nineteen fields match pairwise through the inherited two-argument equals helper. Since the
     * class is final, no subclass instance can match. The && chain stops at the first mismatching
     * field.
     */
    @Override
    public final boolean equals(Object o) {
        // The same-reference shortcut skips comparing the fields at all.
        if (o == this) {
            return true;
        }
        if (!(o instanceof TransferInQueryResponse)) {
            return false;
        }
        TransferInQueryResponse o2 = (TransferInQueryResponse) o;
        return equals(this.success, o2.success)
            && equals(this.resultCode, o2.resultCode)
            && equals(this.resultDesc, o2.resultDesc)
            && equals(this.resultView, o2.resultView)
            && equals(this.remainDayLimit, o2.remainDayLimit)
            && equals(this.remainMonthLimit, o2.remainMonthLimit)
            && equals(this.remainCardAccountLimit, o2.remainCardAccountLimit)
            && equals(this.availableBalance, o2.availableBalance)
            && equals(this.remainLimitAmount, o2.remainLimitAmount)
            && equals(this.availableBalanceDesc, o2.availableBalanceDesc)
            && equals(this.yebName, o2.yebName)
            && equals(this.tzbName, o2.tzbName)
            && equals(this.yebDesc, o2.yebDesc)
            && equals(this.tzbDesc, o2.tzbDesc)
            && equals(this.profitDate, o2.profitDate)
            && equals(this.bizOrderNo, o2.bizOrderNo)
            && equals(this.tipDesc, o2.tipDesc)
            && equals(this.showType, o2.showType)
            && equals(this.remainLimitDesc, o2.remainLimitDesc);
    }

    /**
     * Folds the fields in declaration order as h = (h + fieldHash) * 37, with null fields
     * contributing 0. The last field is added without the final multiply, and int overflow wraps
     * silently. For example, with only showType = 1 set, every step before it yields 0, showType's
     * step gives (1 + 0) * 37 = 37, and adding a null remainLimitDesc leaves 37.
     */
    @Override
    public final int hashCode() {
        // The inherited hashCode field doubles as a cache in which 0 means not yet computed. A
        // message whose hash works out to 0, such as one with every field null, is therefore
        // recomputed on each call. Assigning a field does not clear this cache, so a hash taken
        // before later assignments keeps being returned.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        hashCode = ((this.success != null) ? this.success.hashCode() : 0) * 37;
        hashCode = (((this.resultCode != null) ? this.resultCode.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.resultDesc != null) ? this.resultDesc.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.resultView != null) ? this.resultView.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.remainDayLimit != null) ? this.remainDayLimit.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.remainMonthLimit != null) ? this.remainMonthLimit.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.remainCardAccountLimit != null) ? this.remainCardAccountLimit.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.availableBalance != null) ? this.availableBalance.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.remainLimitAmount != null) ? this.remainLimitAmount.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.availableBalanceDesc != null) ? this.availableBalanceDesc.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.yebName != null) ? this.yebName.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.tzbName != null) ? this.tzbName.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.yebDesc != null) ? this.yebDesc.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.tzbDesc != null) ? this.tzbDesc.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.profitDate != null) ? this.profitDate.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.bizOrderNo != null) ? this.bizOrderNo.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.tipDesc != null) ? this.tipDesc.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.showType != null) ? this.showType.hashCode() : 0) + hashCode) * 37;
        hashCode = hashCode + ((this.remainLimitDesc != null) ? this.remainLimitDesc.hashCode() : 0);
        // Stores the result in the cache and returns it in one expression.
        return this.hashCode = hashCode;
    }

}
