/*
 * Holds the filter and paging criteria of a bill list query as a Wire protobuf message, with one
 * public field for each wire tag from 1 to 32. Fields can be assigned directly or by tag number
 * through fillTagValue, which ties the TAG_ constants to the fields. The copy constructor
 * duplicates another request field by field. equals and hashCode both cover all 32 fields, and
 * hashCode caches its result in the inherited hashCode field, so a request's fields should be
 * settled before it is hashed.
 */
package com.alipay.mobilebill.common.service.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Final message type, so equals and hashCode cannot be overridden further. Every field is a public
 * mutable reference, and a field that was never set stays null.
 */
public final class QueryListReq extends Message {

    /**
     * No code in this class assigns these DEFAULT_ values to the fields. A request built with new
     * QueryListReq() has every field null, not these empty strings, zeros or the empty list.
     */
    public static final String DEFAULT_CATEGORY = "";
    public static final String DEFAULT_PAGETYPE = "";
    public static final String DEFAULT_SEARCHKEYWORDS = "";
    /**
     * This is the only default that is not empty or zero. Code reading needMonthSeparator cannot
     * see it, because an unset field is still null.
     */
    public static final Boolean DEFAULT_NEEDMONTHSEPARATOR = true;
    public static final String DEFAULT_MONTH = "";
    public static final String DEFAULT_BIZTYPE = "";
    public static final String DEFAULT_BIZSUBTYPE = "";
    public static final String DEFAULT_SCENE = "";
    public static final String DEFAULT_DATE = "";
    public static final String DEFAULT_INOUT = "";
    public static final String DEFAULT_PRODUCT = "";
    public static final String DEFAULT_OPPOSITECARDNO = "";
    public static final String DEFAULT_BIZSTATE = "";
    public static final String DEFAULT_CONSUMESTATUS = "";
    public static final String DEFAULT_EXTREQ = "";

    /**
     * Zero defaults for the two INT64 fields, tags 17 and 18. The shown code attaches no unit to
     * these values.
     */
    public static final Long DEFAULT_STARTTIME = 0L;
    public static final Long DEFAULT_ENDTIME = 0L;

    /**
     * Shared empty list used as the default for the repeated tag 19.
     */
    public static final List<String> DEFAULT_TAGIDLIST = Collections.emptyList();

    public static final String DEFAULT_CATEGORYID = "";
    public static final String DEFAULT_SUBCATEGORYID = "";
    public static final String DEFAULT_FLOORAMOUNT = "";
    public static final String DEFAULT_CEILAMOUNT = "";
    public static final String DEFAULT_BILLMONTHCATEGORYID = "";
    public static final String DEFAULT_BILLMONTHSUBCATEGORYID = "";
    public static final String DEFAULT_EXTRAFILTER = "";
    public static final String DEFAULT_BATCHTAGID = "";
    
    public static final Long DEFAULT_ASYNCQUERYTASKID = 0L;
    
    public static final String DEFAULT_DATETYPE = "";
    
    public static final String DEFAULT_OLDCATEGORYNAME = "";
    
    public static final String DEFAULT_ORDERTYPE = "";
    
    public static final String DEFAULT_FUNDSTATE = "";

    public static final int TAG_CATEGORY = 1;
    public static final int TAG_PAGETYPE = 2;
    public static final int TAG_PAGING = 3;
    public static final int TAG_SEARCHKEYWORDS = 4;
    public static final int TAG_NEEDMONTHSEPARATOR = 5;
    public static final int TAG_MONTH = 6;
    public static final int TAG_BIZTYPE = 7;
    public static final int TAG_BIZSUBTYPE = 8;
    public static final int TAG_SCENE = 9;
    public static final int TAG_DATE = 10;
    public static final int TAG_INOUT = 11;
    public static final int TAG_PRODUCT = 12;
    public static final int TAG_OPPOSITECARDNO = 13;
    public static final int TAG_BIZSTATE = 14;
    public static final int TAG_CONSUMESTATUS = 15;
    public static final int TAG_EXTREQ = 16;

    public static final int TAG_STARTTIME = 17;
    public static final int TAG_ENDTIME = 18;

    /**
     * Tag 19 is the only repeated field. It is handled differently in the copy constructor,
     * fillTagValue and hashCode.
     */
    public static final int TAG_TAGIDLIST = 19;

    public static final int TAG_CATEGORYID = 20;
    public static final int TAG_SUBCATEGORYID = 21;
    public static final int TAG_FLOORAMOUNT = 22;
    public static final int TAG_CEILAMOUNT = 23;
    public static final int TAG_BILLMONTHCATEGORYID = 24;
    public static final int TAG_BILLMONTHSUBCATEGORYID = 25;
    public static final int TAG_EXTRAFILTER = 26;
    public static final int TAG_BATCHTAGID = 27;
    
    public static final int TAG_ASYNCQUERYTASKID = 28;
    
    public static final int TAG_DATETYPE = 29;
    
    public static final int TAG_OLDCATEGORYNAME = 30;
    
    public static final int TAG_ORDERTYPE = 31;
    
    public static final int TAG_FUNDSTATE = 32;

    /**
     * Fields with no explicit label are optional. Absence is represented by null, and there is no
     * separate has-flag.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String category;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String pageType;

    /**
     * Nested message, so the annotation needs no Datatype. Copies of this request hold the same
     * PagingCondition object by reference.
     */
    @ProtoField(tag = 3)
    public PagingCondition paging;

    /**
     * 模糊查询搜索关键字
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String searchKeyWords;

    /**
     * 是否需要月份数据切分
     */
    @ProtoField(tag = 5, type = Datatype.BOOL)
    public Boolean needMonthSeparator;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String month;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public String bizType;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public String bizSubType;
    
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String scene;
    
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String date;
    
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String inout;

    @ProtoField(tag = 12, type = Datatype.STRING)
    public String product;
    
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String oppositeCardNo;
    
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String bizState;
    
    @ProtoField(tag = 15, type = Datatype.STRING)
    public String consumeStatus;
    
    @ProtoField(tag = 16, type = Datatype.STRING)
    public String extReq;

    /**
     * startTime and endTime are boxed Longs encoded as INT64, so an unset value is null rather
     * than 0.
     */
    @ProtoField(tag = 17, type = Datatype.INT64)
    public Long startTime;

    @ProtoField(tag = 18, type = Datatype.INT64)
    public Long endTime;

    /**
     * Repeated string field. fillTagValue stores it through immutableCopyOf, so callers should
     * assign a new list rather than edit the stored one.
     */
    @ProtoField(tag = 19, type = Datatype.STRING, label = Label.REPEATED)
    public List<String> tagIdList;

    @ProtoField(tag = 20, type = Datatype.STRING)
    public String categoryId;
    
    @ProtoField(tag = 21, type = Datatype.STRING)
    public String subCategoryId;
    
    /**
     * Both bounds are carried as strings on the wire. Nothing here parses them or compares them
     * with each other.
     */
    @ProtoField(tag = 22, type = Datatype.STRING)
    public String floorAmount;
    
    @ProtoField(tag = 23, type = Datatype.STRING)
    public String ceilAmount;

    @ProtoField(tag = 24, type = Datatype.STRING)
    public String billMonthCategoryId;

    @ProtoField(tag = 25, type = Datatype.STRING)
    public String billMonthSubCategoryId;

    @ProtoField(tag = 26, type = Datatype.STRING)
    public String extraFilter;
    
    @ProtoField(tag = 27, type = Datatype.STRING)
    public String batchTagId;
    
    /**
     * Second INT64 field besides the time range. Like the others it is null when unset.
     */
    @ProtoField(tag = 28, type = Datatype.INT64)
    public Long asyncQueryTaskId;
    
    @ProtoField(tag = 29, type = Datatype.STRING)
    public String dateType;
    
    @ProtoField(tag = 30, type = Datatype.STRING)
    public String oldCategoryName;
    
    @ProtoField(tag = 31, type = Datatype.STRING)
    public String orderType;
    
    @ProtoField(tag = 32, type = Datatype.STRING)
    public String fundState;

    /**
     * Empty request with every field null. Callers fill it by assignment or by chained
     * fillTagValue calls.
     */
    public QueryListReq() {
    }

    /**
     * Passes req to the base-class constructor first, and only then copies the 32 fields.
     */
    public QueryListReq(QueryListReq req) {
        super(req);
        // A null source leaves a request equivalent to one built by the no-argument constructor,
        // instead of throwing on the field reads below.
        if (req == null) {
            return;
        }

        // Direct assignment shares the referenced objects with the source. That is harmless for
        // String, Boolean and Long, but paging ends up pointing at the same nested message.
        this.category = req.category;
        this.pageType = req.pageType;
        this.paging = req.paging;
        this.searchKeyWords = req.searchKeyWords;
        this.needMonthSeparator = req.needMonthSeparator;
        this.month = req.month;
        this.bizType = req.bizType;
        this.bizSubType = req.bizSubType;
        this.scene = req.scene;
        this.date = req.date;
        this.inout = req.inout;
        this.product = req.product;
        this.oppositeCardNo = req.oppositeCardNo;
        this.bizState = req.bizState;
        this.consumeStatus = req.consumeStatus;
        this.extReq = req.extReq;
        this.startTime = req.startTime;
        this.endTime = req.endTime;
        // tagIdList is the only field routed through a base-class helper instead of plain
        // assignment.
        this.tagIdList = copyOf(req.tagIdList);
        this.categoryId = req.categoryId;
        this.subCategoryId = req.subCategoryId;
        this.floorAmount = req.floorAmount;
        this.ceilAmount = req.ceilAmount;
        this.billMonthCategoryId = req.billMonthCategoryId;
        this.billMonthSubCategoryId = req.billMonthSubCategoryId;
        this.extraFilter = req.extraFilter;
        this.batchTagId = req.batchTagId;
        this.asyncQueryTaskId = req.asyncQueryTaskId;
        this.dateType = req.dateType;
        this.oldCategoryName = req.oldCategoryName;
        this.orderType = req.orderType;
        this.fundState = req.fundState;
    }

    /**
     * Equality covers exactly the 32 declared fields, in tag order. Each pair goes through the
     * two-argument equals helper inherited from the base class.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The type check also handles a null argument, because instanceof is false for null.
        if (!(obj instanceof QueryListReq)) {
            return false;
        }

        QueryListReq req = (QueryListReq) obj;
        // The && chain stops at the first field pair that differs. A field added later must be
        // added here and in hashCode, or two requests that differ only in that field will compare
        // equal.
        return equals(category, req.category) && equals(pageType, req.pageType) &&
                equals(paging, req.paging) && equals(searchKeyWords, req.searchKeyWords) &&
                equals(needMonthSeparator, req.needMonthSeparator) && equals(month, req.month) &&
                equals(bizType, req.bizType) && equals(bizSubType, req.bizSubType) &&
                equals(scene, req.scene) && equals(date, req.date) && equals(inout, req.inout) &&
                equals(product, req.product) && equals(oppositeCardNo, req.oppositeCardNo) &&
                equals(bizState, req.bizState) && equals(consumeStatus, req.consumeStatus) &&
                equals(extReq, req.extReq) && equals(startTime, req.startTime) &&
                equals(endTime, req.endTime) && equals(tagIdList, req.tagIdList) &&
                equals(categoryId, req.categoryId) && equals(subCategoryId, req.subCategoryId) &&
                equals(floorAmount, req.floorAmount) && equals(ceilAmount, req.ceilAmount) &&
                equals(billMonthCategoryId, req.billMonthCategoryId) && equals(billMonthSubCategoryId, req.billMonthSubCategoryId) &&
                equals(extraFilter, req.extraFilter) && equals(batchTagId, req.batchTagId) &&
                equals(asyncQueryTaskId, req.asyncQueryTaskId) && equals(dateType, req.dateType) && 
                equals(oldCategoryName, req.oldCategoryName) && equals(orderType, req.orderType) && 
                equals(fundState, req.fundState);
    }

    /**
     * Assigns value to the field whose wire tag is tag and returns this, so calls can be chained,
     * e.g. new QueryListReq().fillTagValue(TAG_MONTH, m).fillTagValue(TAG_STARTTIME, t). The value
     * must already have the field's Java type (String, Boolean, Long, PagingCondition or List of
     * String). A wrong type makes the cast throw ClassCastException, and null casts without error
     * and clears the field.
     */
    public final QueryListReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_CATEGORY:
                category = (String) value;
                break;
            case TAG_PAGETYPE:
                pageType = (String) value;
                break;
            // Only tag 3 takes a nested message. The object is stored as given, without a copy.
            case TAG_PAGING:
                paging = (PagingCondition) value;
                break;
            case TAG_SEARCHKEYWORDS:
                searchKeyWords = (String) value;
                break;
            case TAG_NEEDMONTHSEPARATOR:
                needMonthSeparator = (Boolean) value;
                break;
            case TAG_MONTH:
                month = (String) value;
                break;
            case TAG_BIZTYPE:
                bizType = (String) value;
                break;
            case TAG_BIZSUBTYPE:
                bizSubType = (String) value;
                break;
            case TAG_SCENE:
                scene = (String) value;
                break;
            case TAG_DATE:
                date = (String) value;
                break;
            case TAG_INOUT:
                inout = (String) value;
                break;
            case TAG_PRODUCT:
                product = (String) value;
                break;
            case TAG_OPPOSITECARDNO:
                oppositeCardNo = (String) value;
                break;
            case TAG_BIZSTATE:
                bizState = (String) value;
                break;
            case TAG_CONSUMESTATUS:
                consumeStatus = (String) value;
                break;
            case TAG_EXTREQ:
                extReq = (String) value;
                break;
            case TAG_STARTTIME:
                startTime = (Long) value;
                break;
            case TAG_ENDTIME:
                endTime = (Long) value;
                break;
            // The cast to List of String is unchecked, so a list holding other element types
            // passes here and only fails later when an element is read as a String.
            case TAG_TAGIDLIST:
                tagIdList = immutableCopyOf((List<String>) value);
                break;
            case TAG_CATEGORYID:
                categoryId = (String) value;
                break;
            case TAG_SUBCATEGORYID:
                subCategoryId = (String) value;
                break;
            case TAG_FLOORAMOUNT:
                floorAmount = (String) value;
                break;
            case TAG_CEILAMOUNT:
                ceilAmount = (String) value;
                break;
            case TAG_BILLMONTHCATEGORYID:
                billMonthCategoryId = (String) value;
                break;
            case TAG_BILLMONTHSUBCATEGORYID:
                billMonthSubCategoryId = (String) value;
                break;
            case TAG_EXTRAFILTER:
                extraFilter = (String) value;
                break;
            case TAG_BATCHTAGID:
                batchTagId = (String) value;
                break;
            case TAG_ASYNCQUERYTASKID:
                asyncQueryTaskId = (Long) value;
                break;
            case TAG_DATETYPE:
                dateType = (String) value;
                break;
            case TAG_OLDCATEGORYNAME:
                oldCategoryName = (String) value;
                break;
            case TAG_ORDERTYPE:
                orderType = (String) value;
                break;
            case TAG_FUNDSTATE:
                fundState = (String) value;
                break;
            // An unknown tag number is ignored, and the request comes back unchanged.
            default:
                break;
        }
        // The cached hash is not reset here. Calling this after hashCode has run leaves the old
        // hash in place.
        return this;
    }

    /**
     * Uses the inherited hashCode field as a cache, with 0 meaning not yet computed. The value is
     * built by multiplying the running result by 37 and adding each field's hash in tag order, so
     * the result depends on field order.
     */
    @Override
    public final int hashCode() {
        // Reads the cache once into a local, so the fields are only walked when nothing has been
        // stored yet.
        int result = hashCode;
        // If the computed result happens to be 0, it is stored as 0 and recomputed on every call.
        // This is still correct, just not cached.
        if (result == 0) {
            result = category != null ? category.hashCode() : 0;
            result = result * 37 + (pageType != null ? pageType.hashCode() : 0);
            result = result * 37 + (paging != null ? paging.hashCode() : 0);
            result = result * 37 + (searchKeyWords != null ? searchKeyWords.hashCode() : 0);
            result = result * 37 + (needMonthSeparator != null ? needMonthSeparator.hashCode() : 0);
            result = result * 37 + (month != null ? month.hashCode() : 0);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            result = result * 37 + (bizSubType != null ? bizSubType.hashCode() : 0);
            result = result * 37 + (scene != null ? scene.hashCode() : 0);
            result = result * 37 + (date != null ? date.hashCode() : 0);
            result = result * 37 + (inout != null ? inout.hashCode() : 0);
            result = result * 37 + (product != null ? product.hashCode() : 0);
            result = result * 37 + (oppositeCardNo != null ? oppositeCardNo.hashCode() : 0);
            result = result * 37 + (bizState != null ? bizState.hashCode() : 0);
            result = result * 37 + (consumeStatus != null ? consumeStatus.hashCode() : 0);
            result = result * 37 + (extReq != null ? extReq.hashCode() : 0);
            result = result * 37 + (startTime != null ? startTime.hashCode() : 0);
            result = result * 37 + (endTime != null ? endTime.hashCode() : 0);
            // Unlike every other field, a null tagIdList contributes 1 rather than 0. For an
            // all-null request the result is 0 up to this step, becomes 1 here, and is then
            // multiplied by 37 once for each of the 13 later fields. Since 37 is odd, that product
            // stays odd even after int overflow, so the result is never 0 and it does get cached.
            result = result * 37 + (tagIdList != null ? tagIdList.hashCode() : 1);
            result = result * 37 + (categoryId != null ? categoryId.hashCode() : 0);
            result = result * 37 + (subCategoryId != null ? subCategoryId.hashCode() : 0);
            result = result * 37 + (floorAmount != null ? floorAmount.hashCode() : 0);
            result = result * 37 + (ceilAmount != null ? ceilAmount.hashCode() : 0);
            result = result * 37 + (billMonthCategoryId != null ? billMonthCategoryId.hashCode() : 0);
            result = result * 37 + (billMonthSubCategoryId != null ? billMonthSubCategoryId.hashCode() : 0);
            result = result * 37 + (extraFilter != null ? extraFilter.hashCode() : 0);
            result = result * 37 + (batchTagId != null ? batchTagId.hashCode() : 0);
            result = result * 37 + (asyncQueryTaskId != null ? asyncQueryTaskId.hashCode() : 0);
            result = result * 37 + (dateType != null ? dateType.hashCode() : 0);
            result = result * 37 + (oldCategoryName != null ? oldCategoryName.hashCode() : 0);
            result = result * 37 + (orderType != null ? orderType.hashCode() : 0);
            result = result * 37 + (fundState != null ? fundState.hashCode() : 0);
            // Int overflow in the multiply-and-add chain is expected and simply wraps. Storing the
            // result means later field changes do not affect the hash this request reports.
            hashCode = result;
        }

        // Returns the local rather than rereading the field, so a value cached by another thread
        // in the meantime is not picked up halfway through.
        return result;
    }

}
