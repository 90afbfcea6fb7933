/*
 * Wire protobuf message for an index-query reply. It carries a success flag, result code,
 * description, view and showType, then a run of amount, profit and yield strings, a banner with
 * its jump URL, and a repeated list of IndexContentList entries. The fields span tags 1 to 14. The
 * copy constructor, equals, fillTagValue and hashCode walk them in tag order rather than
 * declaration order, so a new field must be added to all four. hashCode caches its result in the
 * inherited hashCode field.
 */
package com.alipay.wealthbffweb.tzb.index;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class IndexQueryResponse extends Message {
    /**
     * None of the DEFAULT_ constants is assigned by a constructor. A new instance therefore has
     * every field null, including indexlist, which is not preset to DEFAULT_INDEXLIST.
     */
    public static final String DEFAULT_BANNER = "";
    public static final String DEFAULT_BANNERJUMPURL = "";
    public static final String DEFAULT_MILLIONCOPIESPROFIT = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_TOTALAMOUNT = "";
    public static final String DEFAULT_TOTALPROFIT = "";
    public static final String DEFAULT_YEARYIELDRATE = "";
    public static final String DEFAULT_YEARYIELDRATEDATE = "";
    public static final String DEFAULT_YESTERDAYPROFIT = "";
    public static final int TAG_BANNER = 12;
    public static final int TAG_BANNERJUMPURL = 14;
    public static final int TAG_INDEXLIST = 13;
    public static final int TAG_MILLIONCOPIESPROFIT = 11;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TOTALAMOUNT = 6;
    public static final int TAG_TOTALPROFIT = 8;
    public static final int TAG_YEARYIELDRATE = 9;
    public static final int TAG_YEARYIELDRATEDATE = 10;
    public static final int TAG_YESTERDAYPROFIT = 7;
    public static final List<IndexContentList> DEFAULT_INDEXLIST = Collections.emptyList();
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String banner;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String bannerJumpURL;
    /**
     * Declared with the REPEATED label and no Datatype, unlike the scalar fields; its elements are
     * IndexContentList messages.
     */
    @ProtoField(label = Label.REPEATED, tag = 13)
    public List<IndexContentList> indexlist;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String millionCopiesProfit;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String totalAmount;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String totalProfit;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String yearYieldRate;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String yearYieldRateDate;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String yesterdayProfit;

    public IndexQueryResponse() {
    }

    /**
     * Scalar fields are assigned by reference from the source, while indexlist goes through copyOf
     * instead of a direct assignment. A null source leaves every field null.
     */
    public IndexQueryResponse(IndexQueryResponse indexQueryResponse) {
        super(indexQueryResponse);
        if (indexQueryResponse != null) {
            this.success = indexQueryResponse.success;
            this.resultCode = indexQueryResponse.resultCode;
            this.resultDesc = indexQueryResponse.resultDesc;
            this.resultView = indexQueryResponse.resultView;
            this.showType = indexQueryResponse.showType;
            this.totalAmount = indexQueryResponse.totalAmount;
            this.yesterdayProfit = indexQueryResponse.yesterdayProfit;
            this.totalProfit = indexQueryResponse.totalProfit;
            this.yearYieldRate = indexQueryResponse.yearYieldRate;
            this.yearYieldRateDate = indexQueryResponse.yearYieldRateDate;
            this.millionCopiesProfit = indexQueryResponse.millionCopiesProfit;
            this.banner = indexQueryResponse.banner;
            this.indexlist = copyOf(indexQueryResponse.indexlist);
            this.bannerJumpURL = indexQueryResponse.bannerJumpURL;
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof IndexQueryResponse) {
            IndexQueryResponse indexQueryResponse = (IndexQueryResponse) object;
            // All fourteen fields are compared in tag order with the null-safe helper. For two
            // non-null lists this relies on List equality, and therefore on each
            // IndexContentList's equals taken position by position.
            return equals(this.success, indexQueryResponse.success) && equals(this.resultCode, indexQueryResponse.resultCode) && equals(this.resultDesc, indexQueryResponse.resultDesc) && equals(this.resultView, indexQueryResponse.resultView) && equals(this.showType, indexQueryResponse.showType) && equals(this.totalAmount, indexQueryResponse.totalAmount) && equals(this.yesterdayProfit, indexQueryResponse.yesterdayProfit) && equals(this.totalProfit, indexQueryResponse.totalProfit) && equals(this.yearYieldRate, indexQueryResponse.yearYieldRate) && equals(this.yearYieldRateDate, indexQueryResponse.yearYieldRateDate) && equals(this.millionCopiesProfit, indexQueryResponse.millionCopiesProfit) && equals(this.banner, indexQueryResponse.banner) && equals(this.indexlist, indexQueryResponse.indexlist) && equals(this.bannerJumpURL, indexQueryResponse.bannerJumpURL);
        } else {
            return false;
        }
    }

    /**
     * Sets one field by wire tag and returns this. Tag 1 expects a Boolean, tag 5 an Integer and
     * tag 13 a List, and the other tags expect Strings. A mismatched type throws
     * ClassCastException, and an unknown tag is ignored.
     */
    public final IndexQueryResponse fillTagValue(int tag, Object obj) {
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
                this.showType = (Integer) obj;
                break;
            case 6:
                this.totalAmount = (String) obj;
                break;
            case 7:
                this.yesterdayProfit = (String) obj;
                break;
            case 8:
                this.totalProfit = (String) obj;
                break;
            case 9:
                this.yearYieldRate = (String) obj;
                break;
            case 10:
                this.yearYieldRateDate = (String) obj;
                break;
            case 11:
                this.millionCopiesProfit = (String) obj;
                break;
            case 12:
                this.banner = (String) obj;
                break;
            case 13:
                // The raw List cast does not check element types; the value is stored through
                // immutableCopyOf rather than assigned directly.
                this.indexlist = immutableCopyOf((List) obj);
                break;
            case 14:
                this.bannerJumpURL = (String) obj;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int step;
        int afterDesc;
        int fieldHash;
        int afterShowType;
        int afterAmount;
        int afterYesterday;
        int scaled;
        int afterYearRate;
        int tail;
        int afterMillion;
        int listPart;
        int afterBanner;
        int bannerScaled;
        int jumpUrlHash = 0;
        int cached = this.hashCode;
        // Zero means "not computed yet". Any result other than 0 is cached, and a 0 result would
        // be recomputed on each call.
        if (cached == 0) {
            int head;
            if (this.success != null) {
                head = this.success.hashCode();
            } else {
                head = 0;
            }
            // Each step scales the running total by 37 and adds the next field's hash, with null
            // counting as 0. The temporaries head, step, fieldHash and listPart are reused for
            // different stages, so their names do not track which field's value they hold.
            head *= 37;
            if (this.resultCode != null) {
                step = this.resultCode.hashCode();
            } else {
                step = 0;
            }
            step = (head + step) * 37;
            if (this.resultDesc != null) {
                head = this.resultDesc.hashCode();
            } else {
                head = 0;
            }
            afterDesc = (step + head) * 37;
            if (this.resultView != null) {
                step = this.resultView.hashCode();
            } else {
                step = 0;
            }
            fieldHash = (step + afterDesc) * 37;
            if (this.showType != null) {
                step = this.showType.hashCode();
            } else {
                step = 0;
            }
            afterShowType = step + fieldHash;
            fieldHash = afterShowType * 37;
            if (this.totalAmount != null) {
                step = this.totalAmount.hashCode();
            } else {
                step = 0;
            }
            afterAmount = (step + fieldHash) * 37;
            if (this.yesterdayProfit != null) {
                fieldHash = this.yesterdayProfit.hashCode();
            } else {
                fieldHash = 0;
            }
            afterYesterday = (afterAmount + fieldHash) * 37;
            if (this.totalProfit != null) {
                fieldHash = this.totalProfit.hashCode();
            } else {
                fieldHash = 0;
            }
            scaled = (fieldHash + afterYesterday) * 37;
            if (this.yearYieldRate != null) {
                fieldHash = this.yearYieldRate.hashCode();
            } else {
                fieldHash = 0;
            }
            afterYearRate = (scaled + fieldHash) * 37;
            if (this.yearYieldRateDate != null) {
                fieldHash = this.yearYieldRateDate.hashCode();
            } else {
                fieldHash = 0;
            }
            tail = afterYearRate + fieldHash;
            scaled = tail * 37;
            if (this.millionCopiesProfit != null) {
                fieldHash = this.millionCopiesProfit.hashCode();
            } else {
                fieldHash = 0;
            }
            afterMillion = fieldHash + scaled;
            // At this point listPart holds the scaled total after millionCopiesProfit, not a list
            // hash. The list's own hash is put into it only in the null check below.
            listPart = afterMillion * 37;
            if (this.banner != null) {
                fieldHash = this.banner.hashCode();
            } else {
                fieldHash = 0;
            }
            afterBanner = fieldHash + listPart;
            bannerScaled = afterBanner * 37;
            if (this.indexlist != null) {
                listPart = this.indexlist.hashCode();
            } else {
                // A null list contributes 1 rather than 0, matching the hashCode of an empty List,
                // so null and empty lists hash alike while equals still tells them apart. With
                // every field null the result is (0*37+1)*37+0 = 37, which is nonzero and
                // therefore cached.
                listPart = 1;
            }
            listPart = bannerScaled + listPart;
            tail = listPart * 37;
            if (this.bannerJumpURL != null) {
                jumpUrlHash = this.bannerJumpURL.hashCode();
            }
            // Stored before returning; a field reassigned after a hash has been cached does not
            // change the value returned here.
            cached = tail + jumpUrlHash;
            this.hashCode = cached;
        }
        return cached;
    }
}
