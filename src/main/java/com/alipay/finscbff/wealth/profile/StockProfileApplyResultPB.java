/*
 * Holds the response to a stock profile application as a Wire protobuf message. It carries a
 * success flag, a result code, description and view, and a show type. It also carries three
 * repeated BrokerItemPB lists, two enable flags, a BannerPB, icon and info strings for the accept
 * and fail cases, tips, a tips time and a phone number. Decoding fills the message through
 * fillTagValue, which maps each wire tag number to one field. The copy constructor, equals and
 * hashCode each walk the same eighteen fields in tag order. hashCode caches its result in the
 * hashCode field inherited from Message, so a message should not be changed after it has been
 * hashed.
 */
package com.alipay.finscbff.wealth.profile;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StockProfileApplyResultPB extends Message
{
    /**
     * Proto default values per field. Strings default to the empty string, and the Boolean,
     * Integer and list defaults are assigned in the static block below; banner has no DEFAULT_
     * constant.
     */
    public static final String DEFAULT_ACCEPTICON = "";
    public static final String DEFAULT_ACCEPTINFO = "";
    public static final List<BrokerItemPB> DEFAULT_ACCEPTINSTLIST;
    public static final Boolean DEFAULT_BINDENABLE;
    public static final String DEFAULT_FAILICON = "";
    public static final String DEFAULT_FAILINFO = "";
    public static final List<BrokerItemPB> DEFAULT_FAILINSTLIST;
    public static final Boolean DEFAULT_OPENENABLE;
    public static final String DEFAULT_PHONENUMBER = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Integer DEFAULT_SHOWTYPE;
    public static final List<BrokerItemPB> DEFAULT_SUCESSINSTLIST;
    public static final Boolean DEFAULT_SUCCESS;
    public static final String DEFAULT_TIPS = "";
    public static final String DEFAULT_TIPSTIME = "";
    /**
     * Protobuf field numbers, unique from 1 to 18. Each must match the tag in its field's
     * ProtoField annotation and also the literal case number in fillTagValue, which does not refer
     * to these constants, so renumbering here alone would leave decoding writing the wrong fields.
     */
    public static final int TAG_ACCEPTICON = 12;
    public static final int TAG_ACCEPTINFO = 13;
    public static final int TAG_ACCEPTINSTLIST = 6;
    public static final int TAG_BANNER = 11;
    public static final int TAG_BINDENABLE = 10;
    public static final int TAG_FAILICON = 14;
    public static final int TAG_FAILINFO = 15;
    public static final int TAG_FAILINSTLIST = 8;
    public static final int TAG_OPENENABLE = 9;
    public static final int TAG_PHONENUMBER = 18;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_SUCESSINSTLIST = 7;
    public static final int TAG_TIPS = 16;
    public static final int TAG_TIPSTIME = 17;
    /**
     * Repeated field of BrokerItemPB entries. fillTagValue stores it through immutableCopyOf, so a
     * decoded list should be treated as read-only rather than appended to.
     */
    @ProtoField(label = Label.REPEATED, tag = StockProfileApplyResultPB.TAG_ACCEPTINSTLIST)
    public List<BrokerItemPB> acceptInstList;
    @ProtoField(tag = StockProfileApplyResultPB.TAG_ACCEPTICON, type = Datatype.STRING)
    public String acceptIcon;
    @ProtoField(tag = StockProfileApplyResultPB.TAG_ACCEPTINFO, type = Datatype.STRING)
    public String acceptInfo;
    /**
     * Nested message field, so its ProtoField gives no Datatype, unlike the scalar fields around
     * it.
     */
    @ProtoField(tag = StockProfileApplyResultPB.TAG_BANNER)
    public BannerPB banner;
    @ProtoField(tag = StockProfileApplyResultPB.TAG_BINDENABLE, type = Datatype.BOOL)
    public Boolean bindEnable;
    @ProtoField(tag = StockProfileApplyResultPB.TAG_FAILICON, type = Datatype.STRING)
    public String failIcon;
    @ProtoField(tag = StockProfileApplyResultPB.TAG_FAILINFO, type = Datatype.STRING)
    public String failInfo;
    @ProtoField(label = Label.REPEATED, tag = StockProfileApplyResultPB.TAG_FAILINSTLIST)
    public List<BrokerItemPB> failInstList;
    @ProtoField(tag = StockProfileApplyResultPB.TAG_OPENENABLE, type = Datatype.BOOL)
    public Boolean openEnable;
    @ProtoField(tag = StockProfileApplyResultPB.TAG_PHONENUMBER, type = Datatype.STRING)
    public String phoneNumber;
    @ProtoField(tag = StockProfileApplyResultPB.TAG_RESULTCODE, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = StockProfileApplyResultPB.TAG_RESULTDESC, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = StockProfileApplyResultPB.TAG_RESULTVIEW, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = StockProfileApplyResultPB.TAG_SHOWTYPE, type = Datatype.INT32)
    public Integer showType;
    @ProtoField(label = Label.REPEATED, tag = StockProfileApplyResultPB.TAG_SUCESSINSTLIST)
    public List<BrokerItemPB> sucessInstList;
    @ProtoField(tag = StockProfileApplyResultPB.TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = StockProfileApplyResultPB.TAG_TIPS, type = Datatype.STRING)
    public String tips;
    @ProtoField(tag = StockProfileApplyResultPB.TAG_TIPSTIME, type = Datatype.STRING)
    public String tipsTime;

    /**
     * Sets the non-string defaults: false for the three Boolean flags, 0 for showType and an empty
     * list for each of the three repeated fields.
     */
    static
    {
        DEFAULT_SUCCESS = Boolean.valueOf(false);
        DEFAULT_SHOWTYPE = Integer.valueOf(0);
        DEFAULT_ACCEPTINSTLIST = Collections.<BrokerItemPB>emptyList();
        DEFAULT_SUCESSINSTLIST = Collections.<BrokerItemPB>emptyList();
        DEFAULT_FAILINSTLIST = Collections.<BrokerItemPB>emptyList();
        DEFAULT_OPENENABLE = Boolean.valueOf(false);
        DEFAULT_BINDENABLE = Boolean.valueOf(false);
    }

    public StockProfileApplyResultPB()
    {
    }

    /**
     * Copies every field of other; a null other leaves all fields null, as with the no-argument
     * constructor. The lists pass through copyOf, while banner and the other values are assigned
     * by reference, so this copy and other share the same BannerPB instance.
     */
    public StockProfileApplyResultPB(final StockProfileApplyResultPB other)
    {
        super(other);
        if (other != null)
        {
            this.success = other.success;
            this.resultCode = other.resultCode;
            this.resultDesc = other.resultDesc;
            this.resultView = other.resultView;
            this.showType = other.showType;
            this.acceptInstList = copyOf(other.acceptInstList);
            this.sucessInstList = copyOf(other.sucessInstList);
            this.failInstList = copyOf(other.failInstList);
            this.openEnable = other.openEnable;
            this.bindEnable = other.bindEnable;
            this.banner = other.banner;
            this.acceptIcon = other.acceptIcon;
            this.acceptInfo = other.acceptInfo;
            this.failIcon = other.failIcon;
            this.failInfo = other.failInfo;
            this.tips = other.tips;
            this.tipsTime = other.tipsTime;
            this.phoneNumber = other.phoneNumber;
        }
    }

    /**
     * Equal only to another StockProfileApplyResultPB whose eighteen fields all match pairwise
     * through the Message equals helper. The && chain stops at the first mismatch, and the cached
     * hash is not consulted.
     */
    @Override
    public final boolean equals(final Object other)
    {
        if (other == this)
        {
            return true;
        }
        if (!(other instanceof StockProfileApplyResultPB))
        {
            return false;
        }
        final StockProfileApplyResultPB that = (StockProfileApplyResultPB)other;
        if (equals(this.success, that.success) && equals(this.resultCode, that.resultCode) && equals(this.resultDesc, that.resultDesc) && equals(this.resultView, that.resultView) && equals(this.showType, that.showType) && equals(this.acceptInstList, that.acceptInstList) && equals(this.sucessInstList, that.sucessInstList) && equals(this.failInstList, that.failInstList) && equals(this.openEnable, that.openEnable) && equals(this.bindEnable, that.bindEnable) && equals(this.banner, that.banner) && equals(this.acceptIcon, that.acceptIcon) && equals(this.acceptInfo, that.acceptInfo) && equals(this.failIcon, that.failIcon) && equals(this.failInfo, that.failInfo) && equals(this.tips, that.tips) && equals(this.tipsTime, that.tipsTime) && equals(this.phoneNumber, that.phoneNumber))
        {
            return true;
        }
        return false;
    }

    /**
     * Sets the one field whose tag is given and returns this so calls can be chained while
     * decoding. The value must have that field's Java type or the cast throws ClassCastException;
     * an unknown tag falls to default and is ignored. For example, fillTagValue(5, 3) stores
     * Integer 3 in showType.
     */
    public final StockProfileApplyResultPB fillTagValue(final int tag, final Object value)
    {
        switch (tag)
        {
            default: {
                break;
            }
            case 1: {
                this.success = (Boolean)value;
                break;
            }
            case 2: {
                this.resultCode = (String)value;
                break;
            }
            case 3: {
                this.resultDesc = (String)value;
                break;
            }
            case 4: {
                this.resultView = (String)value;
                break;
            }
            case 5: {
                this.showType = (Integer)value;
                break;
            }
            // The three list tags copy the incoming list with immutableCopyOf instead of keeping
            // the caller's reference, so later changes to that list do not reach this message.
            case 6: {
                this.acceptInstList = immutableCopyOf((List<BrokerItemPB>)value);
                break;
            }
            case 7: {
                this.sucessInstList = immutableCopyOf((List<BrokerItemPB>)value);
                break;
            }
            case 8: {
                this.failInstList = immutableCopyOf((List<BrokerItemPB>)value);
                break;
            }
            case 9: {
                this.openEnable = (Boolean)value;
                break;
            }
            case 10: {
                this.bindEnable = (Boolean)value;
                break;
            }
            case 11: {
                this.banner = (BannerPB)value;
                break;
            }
            case 12: {
                this.acceptIcon = (String)value;
                break;
            }
            case 13: {
                this.acceptInfo = (String)value;
                break;
            }
            case 14: {
                this.failIcon = (String)value;
                break;
            }
            case 15: {
                this.failInfo = (String)value;
                break;
            }
            case 16: {
                this.tips = (String)value;
                break;
            }
            case 17: {
                this.tipsTime = (String)value;
                break;
            }
            case 18: {
                this.phoneNumber = (String)value;
                break;
            }
        }
        return this;
    }

    /**
     * Computes the hash once and caches it in the inherited hashCode field; a computed value of 0
     * is not cached and is rebuilt on every call. Each field in tag order is folded in as running
     * = (running + fieldHash) * 37, except phoneNumber, which is added last without the multiply.
     */
    @Override
    public final int hashCode()
    {
        // Local hash of phoneNumber, the last field; it stays 0 when phoneNumber is null.
        int hashCode = 0;
        if (this.hashCode == 0)
        {
            int hashCode2;
            if (this.success != null)
            {
                hashCode2 = this.success.hashCode();
            }
            else
            {
                hashCode2 = 0;
            }
            int hashCode3 = hashCode2 * 37;
            int hashCode4;
            if (this.resultCode != null)
            {
                hashCode4 = this.resultCode.hashCode();
            }
            else
            {
                hashCode4 = 0;
            }
            // Products past the int range wrap around silently, which keeps the result
            // deterministic for the same field values.
            int afterResultCode = (hashCode3 + hashCode4) * 37;
            int hashCode5;
            if (this.resultDesc != null)
            {
                hashCode5 = this.resultDesc.hashCode();
            }
            else
            {
                hashCode5 = 0;
            }
            int afterResultDesc = (afterResultCode + hashCode5) * 37;
            int hashCode6;
            if (this.resultView != null)
            {
                hashCode6 = this.resultView.hashCode();
            }
            else
            {
                hashCode6 = 0;
            }
            int afterResultView = (afterResultDesc + hashCode6) * 37;
            int hashCode7;
            if (this.showType != null)
            {
                hashCode7 = this.showType.hashCode();
            }
            else
            {
                hashCode7 = 0;
            }
            int afterShowType = (afterResultView + hashCode7) * 37;
            int hashCode8;
            // A null list adds 1 where a null scalar adds 0. With every field null, the running
            // value reaches (((0+1)*37+1)*37+1)*37 = 52059 after failInstList. Multiplying by the
            // odd 37 cannot turn a nonzero int into 0, even on overflow, so the final hash is
            // nonzero and gets cached.
            if (this.acceptInstList != null)
            {
                hashCode8 = this.acceptInstList.hashCode();
            }
            else
            {
                hashCode8 = 1;
            }
            int afterAcceptInstList = (afterShowType + hashCode8) * 37;
            int hashCode9;
            if (this.sucessInstList != null)
            {
                hashCode9 = this.sucessInstList.hashCode();
            }
            else
            {
                hashCode9 = 1;
            }
            int afterSucessInstList = (afterAcceptInstList + hashCode9) * 37;
            int hashCode10;
            if (this.failInstList != null)
            {
                hashCode10 = this.failInstList.hashCode();
            }
            else
            {
                hashCode10 = 1;
            }
            int afterFailInstList = (afterSucessInstList + hashCode10) * 37;
            int hashCode11;
            if (this.openEnable != null)
            {
                hashCode11 = this.openEnable.hashCode();
            }
            else
            {
                hashCode11 = 0;
            }
            int afterOpenEnable = (afterFailInstList + hashCode11) * 37;
            int hashCode12;
            if (this.bindEnable != null)
            {
                hashCode12 = this.bindEnable.hashCode();
            }
            else
            {
                hashCode12 = 0;
            }
            int afterBindEnable = (afterOpenEnable + hashCode12) * 37;
            int hashCode13;
            if (this.banner != null)
            {
                hashCode13 = this.banner.hashCode();
            }
            else
            {
                hashCode13 = 0;
            }
            int afterBanner = (afterBindEnable + hashCode13) * 37;
            int hashCode14;
            if (this.acceptIcon != null)
            {
                hashCode14 = this.acceptIcon.hashCode();
            }
            else
            {
                hashCode14 = 0;
            }
            int afterAcceptIcon = (afterBanner + hashCode14) * 37;
            int hashCode15;
            if (this.acceptInfo != null)
            {
                hashCode15 = this.acceptInfo.hashCode();
            }
            else
            {
                hashCode15 = 0;
            }
            int afterAcceptInfo = (afterAcceptIcon + hashCode15) * 37;
            int hashCode16;
            if (this.failIcon != null)
            {
                hashCode16 = this.failIcon.hashCode();
            }
            else
            {
                hashCode16 = 0;
            }
            int afterFailIcon = (afterAcceptInfo + hashCode16) * 37;
            int hashCode17;
            if (this.failInfo != null)
            {
                hashCode17 = this.failInfo.hashCode();
            }
            else
            {
                hashCode17 = 0;
            }
            int afterFailInfo = (afterFailIcon + hashCode17) * 37;
            int hashCode18;
            if (this.tips != null)
            {
                hashCode18 = this.tips.hashCode();
            }
            else
            {
                hashCode18 = 0;
            }
            int afterTips = (afterFailInfo + hashCode18) * 37;
            int hashCode19;
            if (this.tipsTime != null)
            {
                hashCode19 = this.tipsTime.hashCode();
            }
            else
            {
                hashCode19 = 0;
            }
            int afterTipsTime = (afterTips + hashCode19) * 37;
            if (this.phoneNumber != null)
            {
                hashCode = this.phoneNumber.hashCode();
            }
            // Stores the total so later calls return it directly, unless it came out as 0.
            this.hashCode = afterTipsTime + hashCode;
        }
        return this.hashCode;
    }
}
