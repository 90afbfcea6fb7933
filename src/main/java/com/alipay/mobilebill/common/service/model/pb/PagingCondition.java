/*
 * Carries paging state for a list query as a seven-field Wire protobuf message: page size, next
 * page number, month and date, a has-next flag, a list query time and a default query end time.
 * Fields are public and start null. fillTagValue sets them by tag, the copy constructor copies
 * them, and equals and hashCode read all seven in tag order.
 */
package com.alipay.mobilebill.common.service.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PagingCondition extends Message {

    public static final int TAG_DEFQUERYENDTIME = 7;
    public static final int TAG_HASNEXTPAGE = 4;
    public static final int TAG_LISTQUERYTIME = 5;
    public static final int TAG_NEXTPAGEDATE = 6;
    public static final int TAG_NEXTPAGEMONTH = 3;
    public static final int TAG_NEXTPAGENUM = 2;
    public static final int TAG_PAGESIZE = 1;
    /**
     * The static block sets these defaults to 20 for page size, 1 for next page number, true for
     * hasNextPage and 0 for the other numeric fields. They are not placed into instances, so code
     * that reads a null field must fall back to them itself.
     */
    public static final Integer DEFAULT_PAGESIZE;
    public static final Integer DEFAULT_NEXTPAGENUM;
    public static final Integer DEFAULT_NEXTPAGEMONTH;
    public static final Boolean DEFAULT_HASNEXTPAGE;
    public static final Integer DEFAULT_LISTQUERYTIME;
    public static final Integer DEFAULT_NEXTPAGEDATE;
    public static final String DEFAULT_DEFQUERYENDTIME = "";
    @ProtoField(tag = TAG_PAGESIZE, type = Datatype.INT32)
    public Integer pageSize;
    @ProtoField(tag = TAG_NEXTPAGENUM, type = Datatype.INT32)
    public Integer nextPageNum;
    @ProtoField(tag = TAG_NEXTPAGEMONTH, type = Datatype.INT32)
    public Integer nextPageMonth;
    @ProtoField(tag = TAG_HASNEXTPAGE, type = Datatype.BOOL)
    public Boolean hasNextPage;
    @ProtoField(tag = TAG_LISTQUERYTIME, type = Datatype.INT32)
    public Integer listQueryTime;
    @ProtoField(tag = TAG_NEXTPAGEDATE, type = Datatype.INT32)
    public Integer nextPageDate;
    @ProtoField(tag = TAG_DEFQUERYENDTIME, type = Datatype.STRING)
    public String defQueryEndTime;

    public PagingCondition() {
    }

    /**
     * Copies all seven field references. The boxed numbers and the string are immutable, so
     * reassigning a field on one message never changes the other.
     */
    public PagingCondition(PagingCondition message) {
        super(message);
        if (message != null) {
            this.pageSize = message.pageSize;
            this.nextPageNum = message.nextPageNum;
            this.nextPageMonth = message.nextPageMonth;
            this.hasNextPage = message.hasNextPage;
            this.listQueryTime = message.listQueryTime;
            this.nextPageDate = message.nextPageDate;
            this.defQueryEndTime = message.defQueryEndTime;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PagingCondition)) {
            return false;
        }
        PagingCondition pagingCondition = (PagingCondition) obj;
        // Each comparison uses the inherited two-argument equals, and the chain stops at the first
        // field that differs.
        return equals(this.pageSize, pagingCondition.pageSize) && equals(this.nextPageNum, pagingCondition.nextPageNum)
                && equals(this.nextPageMonth, pagingCondition.nextPageMonth)
                && equals(this.hasNextPage, pagingCondition.hasNextPage)
                && equals(this.listQueryTime, pagingCondition.listQueryTime)
                && equals(this.nextPageDate, pagingCondition.nextPageDate)
                && equals(this.defQueryEndTime, pagingCondition.defQueryEndTime);
    }

    /**
     * Folds the seven fields in tag order as h = h * 37 + fieldHash, with null counting as 0, and
     * caches the result. For example, setting only hasNextPage = true gives 1231 * 37^3 =
     * 62353843. All fields null give 0, which is never cached and so is recomputed on each call.
     */
    @Override
    public final int hashCode() {
        int i;
        int hashCode;
        int i2;
        int i3 = 0;
        // i4 holds the cached value on entry and is also reused as scratch for nextPageNum's hash,
        // so it must be reassigned to the final hash before the return.
        int i4 = this.hashCode;
        if (i4 == 0) {
            int hashCode2;
            if (this.pageSize != null) {
                hashCode2 = this.pageSize.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode = hashCode2 * 37;
            if (this.nextPageNum != null) {
                i4 = this.nextPageNum.hashCode();
            } else {
                i4 = 0;
            }
            int i5 = (hashCode + i4) * 37;
            if (this.nextPageMonth != null) {
                i = this.nextPageMonth.hashCode();
            } else {
                i = 0;
            }
            i = (i5 + i) * 37;
            if (this.hasNextPage != null) {
                i2 = this.hasNextPage.hashCode();
            } else {
                i2 = 0;
            }
            i5 = (i + i2) * 37;
            if (this.listQueryTime != null) {
                i = this.listQueryTime.hashCode();
            } else {
                i = 0;
            }
            i = (i5 + i) * 37;
            if (this.nextPageDate != null) {
                i2 = this.nextPageDate.hashCode();
            } else {
                i2 = 0;
            }
            // Large sums overflow int and wrap around. That is acceptable, because equal messages
            // still produce equal hashes.
            i2 = (i + i2) * 37;
            if (this.defQueryEndTime != null) {
                i3 = this.defQueryEndTime.hashCode();
            }
            hashCode = i2 + i3;
            this.hashCode = hashCode;
            i4 = hashCode;
        }
        return i4;
    }

    /**
     * Assigns one field by tag number and returns this for chaining. Tags outside 1 to 7 are
     * ignored, and a value of the wrong boxed type throws ClassCastException.
     */
    public final PagingCondition fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_PAGESIZE /*1*/:
                this.pageSize = (Integer) value;
                break;
            case TAG_NEXTPAGENUM /*2*/:
                this.nextPageNum = (Integer) value;
                break;
            case TAG_NEXTPAGEMONTH /*3*/:
                this.nextPageMonth = (Integer) value;
                break;
            case TAG_HASNEXTPAGE /*4*/:
                this.hasNextPage = (Boolean) value;
                break;
            case TAG_LISTQUERYTIME /*5*/:
                this.listQueryTime = (Integer) value;
                break;
            case TAG_NEXTPAGEDATE /*6*/:
                this.nextPageDate = (Integer) value;
                break;
            case TAG_DEFQUERYENDTIME /*7*/:
                this.defQueryEndTime = (String) value;
                break;
        }
        return this;
    }

    static {
        DEFAULT_PAGESIZE = Integer.valueOf(20);
        DEFAULT_NEXTPAGENUM = Integer.valueOf(1);
        DEFAULT_NEXTPAGEMONTH = Integer.valueOf(0);
        DEFAULT_HASNEXTPAGE = Boolean.valueOf(true);
        DEFAULT_LISTQUERYTIME = Integer.valueOf(0);
        DEFAULT_NEXTPAGEDATE = Integer.valueOf(0);
    }
}
