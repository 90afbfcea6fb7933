/*
 * Holds one security's descriptive record as a Wire protobuf message with sixteen fields bound to
 * tags 1 to 16 through @ProtoField. The fields are a symbol, a market, several names, a type and
 * subType, a listing status, a currency, two INT64 dates, ex-rights and ex-dividend flags, a
 * stockSymbolId and an integer hand. Values arrive one tag at a time through fillTagValue, or all
 * at once through the copy constructor. equals and hashCode read the same sixteen fields in tag
 * order, so equal records produce equal freshly computed hashes. The hash is cached in the
 * inherited hashCode field.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SecuInfoPB extends Message {
    /**
     * Zero values for the string fields; the Long, Boolean and Integer defaults further down hold
     * 0, false and 0. The public fields themselves start as null, and nothing in this class fills
     * them from these constants.
     */
    public static final String DEFAULT_CURRENCY = "";
    public static final String DEFAULT_ENNAME = "";
    public static final String DEFAULT_FIXEDNAME = "";
    public static final String DEFAULT_FULLNAME = "";
    public static final String DEFAULT_LISTEDSTATUS = "";
    public static final String DEFAULT_MARKET = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_STOCKSYMBOLID = "";
    public static final String DEFAULT_SUBTYPE = "";
    public static final String DEFAULT_SYMBOL = "";
    public static final String DEFAULT_TYPE = "";
    public static final int TAG_CURRENCY = 8;
    public static final int TAG_DATE = 12;
    public static final int TAG_ENNAME = 4;
    public static final int TAG_EXDIVIDEND = 11;
    public static final int TAG_EXRIGHTS = 10;
    public static final int TAG_FIXEDNAME = 15;
    public static final int TAG_FULLNAME = 16;
    public static final int TAG_HAND = 14;
    public static final int TAG_LISTEDFIRSTDATE = 9;
    public static final int TAG_LISTEDSTATUS = 7;
    public static final int TAG_MARKET = 2;
    public static final int TAG_NAME = 3;
    public static final int TAG_STOCKSYMBOLID = 13;
    public static final int TAG_SUBTYPE = 6;
    public static final int TAG_SYMBOL = 1;
    public static final int TAG_TYPE = 5;
    public static final Long DEFAULT_LISTEDFIRSTDATE = 0L;
    public static final Boolean DEFAULT_EXRIGHTS = Boolean.valueOf(false);
    public static final Boolean DEFAULT_EXDIVIDEND = Boolean.valueOf(false);
    public static final Long DEFAULT_DATE = 0L;
    public static final Integer DEFAULT_HAND = 0;
    /**
     * Every field is a nullable String or boxed value, and null means the tag was never set.
     * equals and hashCode treat null as a value of its own, not as the matching DEFAULT_ constant.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String symbol;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String market;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String name;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String enName;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String type;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String subType;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String listedStatus;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String currency;
    /**
     * INT64 on the wire, held as a nullable Long; an absent tag leaves null, not
     * DEFAULT_LISTEDFIRSTDATE.
     */
    @ProtoField(tag = 9, type = Message.Datatype.INT64)
    public Long listedFirstDate;
    @ProtoField(tag = 10, type = Message.Datatype.BOOL)
    public Boolean exRights;
    @ProtoField(tag = 11, type = Message.Datatype.BOOL)
    public Boolean exDividend;
    @ProtoField(tag = 12, type = Message.Datatype.INT64)
    public Long date;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String stockSymbolId;
    /**
     * INT32 on the wire, held as a nullable Integer, so only Integer values can be stored here
     * through fillTagValue.
     */
    @ProtoField(tag = 14, type = Message.Datatype.INT32)
    public Integer hand;
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String fixedName;
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String fullName;

    /**
     * Leaves every field null; callers fill it through fillTagValue or by writing the public
     * fields directly.
     */
    public SecuInfoPB() {
    }

    /**
     * Passes pb to the Message constructor, then copies all sixteen field references. The copy
     * shares the same immutable String and boxed values as pb. When pb is null the field copies
     * are skipped, so every field stays null.
     */
    public SecuInfoPB(SecuInfoPB pb) {
        super(pb);
        if (pb != null) {
            this.symbol = pb.symbol;
            this.market = pb.market;
            this.name = pb.name;
            this.enName = pb.enName;
            this.type = pb.type;
            this.subType = pb.subType;
            this.listedStatus = pb.listedStatus;
            this.currency = pb.currency;
            this.listedFirstDate = pb.listedFirstDate;
            this.exRights = pb.exRights;
            this.exDividend = pb.exDividend;
            this.date = pb.date;
            this.stockSymbolId = pb.stockSymbolId;
            this.hand = pb.hand;
            this.fixedName = pb.fixedName;
            this.fullName = pb.fullName;
        }
    }

    /**
     * The same instance is always equal. Otherwise obj must be a SecuInfoPB whose sixteen fields
     * each match through the two-argument equals helper inherited from Message. The && chain stops
     * at the first field that differs, in tag order from symbol to fullName.
     */
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof SecuInfoPB)) {
                return false;
            }
            SecuInfoPB pb = (SecuInfoPB) obj;
            if (!(equals(this.symbol, pb.symbol) && equals(this.market, pb.market) && equals(this.name, pb.name) && equals(this.enName, pb.enName) && equals(this.type, pb.type) && equals(this.subType, pb.subType) && equals(this.listedStatus, pb.listedStatus) && equals(this.currency, pb.currency) && equals(this.listedFirstDate, pb.listedFirstDate) && equals(this.exRights, pb.exRights) && equals(this.exDividend, pb.exDividend) && equals(this.date, pb.date) && equals(this.stockSymbolId, pb.stockSymbolId) && equals(this.hand, pb.hand) && equals(this.fixedName, pb.fixedName) && equals(this.fullName, pb.fullName))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Casts value to the type of the field that tag selects, stores it there, and returns this so
     * calls can be chained. A null value clears the field, a tag outside 1 to 16 changes nothing,
     * and a value of the wrong class throws ClassCastException. For example, fillTagValue(14, 100)
     * autoboxes to Integer and sets hand, but fillTagValue(14, 100L) fails because a Long is not
     * an Integer.
     */
    public final SecuInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.symbol = (String) value;
                break;
            case 2:
                this.market = (String) value;
                break;
            case 3:
                this.name = (String) value;
                break;
            case 4:
                this.enName = (String) value;
                break;
            case 5:
                this.type = (String) value;
                break;
            case 6:
                this.subType = (String) value;
                break;
            case 7:
                this.listedStatus = (String) value;
                break;
            case 8:
                this.currency = (String) value;
                break;
            case 9:
                this.listedFirstDate = (Long) value;
                break;
            case 10:
                this.exRights = (Boolean) value;
                break;
            case 11:
                this.exDividend = (Boolean) value;
                break;
            case 12:
                this.date = (Long) value;
                break;
            case 13:
                this.stockSymbolId = (String) value;
                break;
            case 14:
                this.hand = (Integer) value;
                break;
            case 15:
                this.fixedName = (String) value;
                break;
            case 16:
                this.fullName = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * Computes the hash lazily and keeps it in the inherited hashCode field, where 0 means not yet
     * computed. A message whose hash comes out as 0, such as one with every field null, is
     * recomputed on each call.
     */
    public final int hashCode() {
        int hashA;
        int lastHash = 0;
        int result = this.hashCode;
        if (result == 0) {
            // hashA and hashB take turns holding the running total. Each step adds the next
            // field's hash, or 0 for null, and multiplies by 37. The result is symbol·37^15 +
            // market·37^14 + … + fixedName·37 + fullName, wrapped to int on overflow. With only
            // fullName set to "a" the hash is 97; with only fixedName set to "a" it is 97·37 =
            // 3589.
            if (this.symbol != null) {
                hashA = this.symbol.hashCode();
            } else {
                hashA = 0;
            }
            int hashB = hashA * 37;
            if (this.market != null) {
                hashA = this.market.hashCode();
            } else {
                hashA = 0;
            }
            hashA = (hashA + hashB) * 37;
            if (this.name != null) {
                hashB = this.name.hashCode();
            } else {
                hashB = 0;
            }
            hashB = (hashB + hashA) * 37;
            if (this.enName != null) {
                hashA = this.enName.hashCode();
            } else {
                hashA = 0;
            }
            hashA = (hashA + hashB) * 37;
            if (this.type != null) {
                hashB = this.type.hashCode();
            } else {
                hashB = 0;
            }
            hashB = (hashB + hashA) * 37;
            if (this.subType != null) {
                hashA = this.subType.hashCode();
            } else {
                hashA = 0;
            }
            hashA = (hashA + hashB) * 37;
            if (this.listedStatus != null) {
                hashB = this.listedStatus.hashCode();
            } else {
                hashB = 0;
            }
            hashB = (hashB + hashA) * 37;
            if (this.currency != null) {
                hashA = this.currency.hashCode();
            } else {
                hashA = 0;
            }
            hashA = (hashA + hashB) * 37;
            if (this.listedFirstDate != null) {
                hashB = this.listedFirstDate.hashCode();
            } else {
                hashB = 0;
            }
            hashB = (hashB + hashA) * 37;
            if (this.exRights != null) {
                hashA = this.exRights.hashCode();
            } else {
                hashA = 0;
            }
            hashA = (hashA + hashB) * 37;
            if (this.exDividend != null) {
                hashB = this.exDividend.hashCode();
            } else {
                hashB = 0;
            }
            hashB = (hashB + hashA) * 37;
            if (this.date != null) {
                hashA = this.date.hashCode();
            } else {
                hashA = 0;
            }
            hashA = (hashA + hashB) * 37;
            if (this.stockSymbolId != null) {
                hashB = this.stockSymbolId.hashCode();
            } else {
                hashB = 0;
            }
            hashB = (hashB + hashA) * 37;
            if (this.hand != null) {
                hashA = this.hand.hashCode();
            } else {
                hashA = 0;
            }
            hashA = (hashA + hashB) * 37;
            if (this.fixedName != null) {
                hashB = this.fixedName.hashCode();
            } else {
                hashB = 0;
            }
            hashB = (hashB + hashA) * 37;
            if (this.fullName != null) {
                lastHash = this.fullName.hashCode();
            }
            // Stores the total so later calls return it without walking the fields again.
            this.hashCode = hashB + lastHash;
            result = this.hashCode;
        }
        return result;
    }
}
