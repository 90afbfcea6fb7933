/*
 * Carries one page of a safebox record list query as a Wire protobuf message with eleven tagged
 * fields. After the shared success, code and description on tags 1 to 3 come the paging values
 * (pageIndex, pageSize, recordCount and hasMore on tags 4 to 7). The records arrive as an
 * encrypted JSON string on tag 8, then two limits on tags 9 and 10 and an encrypted tag JSON
 * string on tag 11. Both JSON payloads are treated as opaque strings. equals and hashCode both
 * read all eleven fields. fillTagValue lets a decoder set them one tag at a time.
 */
package com.alipay.safebox.common.service.facade.result;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SafeboxRecordListQueryResultPB extends Message {
    public static final String DEFAULT_ENCRYPTSAFEBOXRECORDLISTJSON = "";
    public static final String DEFAULT_ENCRYPTSAFEBOXTAGJSON = "";
    /**
     * Boxed false, typed to match the nullable hasMore field.
     */
    public static final Boolean DEFAULT_HASMORE = Boolean.valueOf(false);
    public static final Integer DEFAULT_MAXIMAGECOUNT = Integer.valueOf(0);
    public static final Integer DEFAULT_MAXRECORDCOUNT = Integer.valueOf(0);
    public static final Integer DEFAULT_PAGEINDEX = Integer.valueOf(0);
    public static final Integer DEFAULT_PAGESIZE = Integer.valueOf(0);
    public static final Integer DEFAULT_RECORDCOUNT = Integer.valueOf(0);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    /**
     * The TAG_ constants are listed alphabetically, not by number. The field declarations below
     * follow tag order 1 to 11. The annotations and the fillTagValue switch both use these
     * constants, so a renumbering applies to both.
     */
    public static final int TAG_ENCRYPTSAFEBOXRECORDLISTJSON = 8;
    public static final int TAG_ENCRYPTSAFEBOXTAGJSON = 11;
    public static final int TAG_HASMORE = 7;
    public static final int TAG_MAXIMAGECOUNT = 10;
    public static final int TAG_MAXRECORDCOUNT = 9;
    public static final int TAG_PAGEINDEX = 4;
    public static final int TAG_PAGESIZE = 5;
    public static final int TAG_RECORDCOUNT = 6;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_SUCCESS = 1;
    /**
     * Fields are declared in ascending tag order. hashCode and equals walk them in that same
     * order.
     */
    @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = TAG_RESULTCODE, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = TAG_RESULTDESC, type = Datatype.STRING)
    public String resultDesc;
    /**
     * pageIndex, pageSize and recordCount are boxed INT32 values that stay null until set. The
     * class does not check them against each other or against hasMore.
     */
    @ProtoField(tag = TAG_PAGEINDEX, type = Datatype.INT32)
    public Integer pageIndex;
    @ProtoField(tag = TAG_PAGESIZE, type = Datatype.INT32)
    public Integer pageSize;
    @ProtoField(tag = TAG_RECORDCOUNT, type = Datatype.INT32)
    public Integer recordCount;
    /**
     * Boolean rather than boolean, so an absent flag is null, distinct from DEFAULT_HASMORE.
     */
    @ProtoField(tag = TAG_HASMORE, type = Datatype.BOOL)
    public Boolean hasMore;
    /**
     * Passed through as an opaque string; nothing here parses or decodes the JSON.
     */
    @ProtoField(tag = TAG_ENCRYPTSAFEBOXRECORDLISTJSON, type = Datatype.STRING)
    public String encryptSafeboxRecordListJson;
    /**
     * Tags 9 and 10 are plain INT32 counts that this class stores without checking their range.
     */
    @ProtoField(tag = TAG_MAXRECORDCOUNT, type = Datatype.INT32)
    public Integer maxRecordCount;
    @ProtoField(tag = TAG_MAXIMAGECOUNT, type = Datatype.INT32)
    public Integer maxImageCount;
    /**
     * Tag 11 is the last and highest tag, declared after the two limits.
     */
    @ProtoField(tag = TAG_ENCRYPTSAFEBOXTAGJSON, type = Datatype.STRING)
    public String encryptSafeboxTagJson;

    public SafeboxRecordListQueryResultPB() {
    }

    /**
     * Copies all eleven fields by reference from the source. The wrapper objects and strings are
     * shared with it, not duplicated. A null source skips the copy and leaves every field null.
     */
    public SafeboxRecordListQueryResultPB(SafeboxRecordListQueryResultPB safeboxRecordListQueryResultPB) {
        super(safeboxRecordListQueryResultPB);
        if (safeboxRecordListQueryResultPB != null) {
            this.success = safeboxRecordListQueryResultPB.success;
            this.resultCode = safeboxRecordListQueryResultPB.resultCode;
            this.resultDesc = safeboxRecordListQueryResultPB.resultDesc;
            this.pageIndex = safeboxRecordListQueryResultPB.pageIndex;
            this.pageSize = safeboxRecordListQueryResultPB.pageSize;
            this.recordCount = safeboxRecordListQueryResultPB.recordCount;
            this.hasMore = safeboxRecordListQueryResultPB.hasMore;
            this.encryptSafeboxRecordListJson = safeboxRecordListQueryResultPB.encryptSafeboxRecordListJson;
            this.maxRecordCount = safeboxRecordListQueryResultPB.maxRecordCount;
            this.maxImageCount = safeboxRecordListQueryResultPB.maxImageCount;
            this.encryptSafeboxTagJson = safeboxRecordListQueryResultPB.encryptSafeboxTagJson;
        }
    }

    @Override
    public final int hashCode() {
        // Folds the eleven fields in tag order: each step multiplies the running total by 37 and
        // adds the next field's hash, with null counting as 0. A field's weight is 37 to the power
        // of the number of fields after it. Example: recordCount 2 alone gives 2*37^5 = 138687914.
        // A value in success is scaled by 37^10, well beyond int range, so the sum wraps as Java
        // int arithmetic does. The result is cached in the inherited hashCode field, where 0 means
        // not yet computed.
        int i = this.hashCode;
        if (i == 0) {
            int i2;
            int i3;
            if (this.success != null) {
                i2 = this.success.hashCode();
            } else {
                i2 = 0;
            }
            i2 = i2 * 37;
            if (this.resultCode != null) {
                i3 = this.resultCode.hashCode();
            } else {
                i3 = 0;
            }
            i2 = (i2 + i3) * 37;
            if (this.resultDesc != null) {
                i3 = this.resultDesc.hashCode();
            } else {
                i3 = 0;
            }
            i2 = (i2 + i3) * 37;
            if (this.pageIndex != null) {
                i3 = this.pageIndex.hashCode();
            } else {
                i3 = 0;
            }
            i2 = (i2 + i3) * 37;
            if (this.pageSize != null) {
                i3 = this.pageSize.hashCode();
            } else {
                i3 = 0;
            }
            i2 = (i2 + i3) * 37;
            if (this.recordCount != null) {
                i3 = this.recordCount.hashCode();
            } else {
                i3 = 0;
            }
            i3 = (i3 + i2) * 37;
            if (this.hasMore != null) {
                i2 = this.hasMore.hashCode();
            } else {
                i2 = 0;
            }
            i2 = (i2 + i3) * 37;
            if (this.encryptSafeboxRecordListJson != null) {
                i3 = this.encryptSafeboxRecordListJson.hashCode();
            } else {
                i3 = 0;
            }
            i2 = (i2 + i3) * 37;
            if (this.maxRecordCount != null) {
                i3 = this.maxRecordCount.hashCode();
            } else {
                i3 = 0;
            }
            // Example for the last two steps: maxImageCount 9 and encryptSafeboxTagJson "a" (97),
            // with every earlier field null, give 9*37 + 97 = 430.
            i3 = (i3 + i2) * 37;
            if (this.maxImageCount != null) {
                i2 = this.maxImageCount.hashCode();
            } else {
                i2 = 0;
            }
            i2 = (i2 + i3) * 37;
            if (this.encryptSafeboxTagJson != null) {
                i3 = this.encryptSafeboxTagJson.hashCode();
            } else {
                i3 = 0;
            }
            i = i2 + i3;
            this.hashCode = i;
        }
        return i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeboxRecordListQueryResultPB)) {
            return false;
        }
        SafeboxRecordListQueryResultPB safeboxRecordListQueryResultPB = (SafeboxRecordListQueryResultPB) obj;
        // Requires every one of the eleven fields to match. Two pages with identical records but
        // different pageIndex or hasMore compare unequal.
        if (equals(this.success, safeboxRecordListQueryResultPB.success) && equals(this.resultCode, safeboxRecordListQueryResultPB.resultCode) && equals(this.resultDesc, safeboxRecordListQueryResultPB.resultDesc) && equals(this.pageIndex, safeboxRecordListQueryResultPB.pageIndex) && equals(this.pageSize, safeboxRecordListQueryResultPB.pageSize) && equals(this.recordCount, safeboxRecordListQueryResultPB.recordCount) && equals(this.hasMore, safeboxRecordListQueryResultPB.hasMore) && equals(this.encryptSafeboxRecordListJson, safeboxRecordListQueryResultPB.encryptSafeboxRecordListJson) && equals(this.maxRecordCount, safeboxRecordListQueryResultPB.maxRecordCount) && equals(this.maxImageCount, safeboxRecordListQueryResultPB.maxImageCount) && equals(this.encryptSafeboxTagJson, safeboxRecordListQueryResultPB.encryptSafeboxTagJson)) {
            return true;
        }
        return false;
    }

    /**
     * Tags 1 and 7 are cast to Boolean; tags 4, 5, 6, 9 and 10 to Integer; tags 2, 3, 8 and 11 to
     * String. A value of the wrong type throws ClassCastException. Tags outside 1 to 11 are
     * ignored, and this is returned so a decoder can chain calls.
     */
    public final SafeboxRecordListQueryResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS /*1*/:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE /*2*/:
                this.resultCode = (String) value;
                break;
            case TAG_RESULTDESC /*3*/:
                this.resultDesc = (String) value;
                break;
            case TAG_PAGEINDEX /*4*/:
                this.pageIndex = (Integer) value;
                break;
            case TAG_PAGESIZE /*5*/:
                this.pageSize = (Integer) value;
                break;
            case TAG_RECORDCOUNT /*6*/:
                this.recordCount = (Integer) value;
                break;
            case TAG_HASMORE /*7*/:
                this.hasMore = (Boolean) value;
                break;
            case TAG_ENCRYPTSAFEBOXRECORDLISTJSON /*8*/:
                this.encryptSafeboxRecordListJson = (String) value;
                break;
            case TAG_MAXRECORDCOUNT /*9*/:
                this.maxRecordCount = (Integer) value;
                break;
            case TAG_MAXIMAGECOUNT /*10*/:
                this.maxImageCount = (Integer) value;
                break;
            case TAG_ENCRYPTSAFEBOXTAGJSON /*11*/:
                this.encryptSafeboxTagJson = (String) value;
                break;
        }
        return this;
    }
}
