/*
 * Asks for a page of information items about one stock as a Wire protobuf message: stock code,
 * info type, page number, page size, a 64-bit timestamp and a channel. fillTagValue stores one
 * field per tag, equals compares all six, and hashCode folds the same six into a value cached in
 * the inherited hashCode field. No code here enforces a range on pageNum or pageSize, and unset
 * fields stay null instead of taking the DEFAULT_ values.
 */
package com.alipay.wealthbffweb.stock.information;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class IndividualShareInfoListGWV50RequestPB extends Message {
    public static final String DEFAULT_CHANNEL = "";
    public static final String DEFAULT_INFOTYPE = "";
    public static final String DEFAULT_STOCKCODE = "";
    public static final int TAG_CHANNEL = 6;
    public static final int TAG_INFOTYPE = 2;
    public static final int TAG_PAGENUM = 3;
    public static final int TAG_PAGESIZE = 4;
    public static final int TAG_STOCKCODE = 1;
    public static final int TAG_TIMESTAMP = 5;
    /**
     * Both paging defaults are 0; they are reference values only, since the fields start null.
     */
    public static final Integer DEFAULT_PAGENUM = 0;
    public static final Integer DEFAULT_PAGESIZE = 0;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String channel;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String infoType;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer pageNum;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer pageSize;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String stockCode;
    @ProtoField(tag = 5, type = Datatype.INT64)
    public Long timestamp;

    public IndividualShareInfoListGWV50RequestPB() {}

    /**
     * Copy constructor: a null source leaves every field null; otherwise all six fields are taken
     * from it.
     */
    public IndividualShareInfoListGWV50RequestPB(IndividualShareInfoListGWV50RequestPB individualShareInfoListGWV50RequestPB) {
        super((Message) individualShareInfoListGWV50RequestPB);
        if (individualShareInfoListGWV50RequestPB != null) {
            this.stockCode = individualShareInfoListGWV50RequestPB.stockCode;
            this.infoType = individualShareInfoListGWV50RequestPB.infoType;
            this.pageNum = individualShareInfoListGWV50RequestPB.pageNum;
            this.pageSize = individualShareInfoListGWV50RequestPB.pageSize;
            this.timestamp = individualShareInfoListGWV50RequestPB.timestamp;
            this.channel = individualShareInfoListGWV50RequestPB.channel;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IndividualShareInfoListGWV50RequestPB)) {
            return false;
        }
        IndividualShareInfoListGWV50RequestPB individualShareInfoListGWV50RequestPB = (IndividualShareInfoListGWV50RequestPB) obj;
        // Two requests are equal only when all six fields match under Message's null-safe equals
        // helper, so identical paging with another channel still counts as a different request.
        if (equals(this.stockCode, individualShareInfoListGWV50RequestPB.stockCode) && equals(this.infoType, individualShareInfoListGWV50RequestPB.infoType) && equals(this.pageNum, individualShareInfoListGWV50RequestPB.pageNum) && equals(this.pageSize, individualShareInfoListGWV50RequestPB.pageSize) && equals(this.timestamp, individualShareInfoListGWV50RequestPB.timestamp) && equals(this.channel, individualShareInfoListGWV50RequestPB.channel)) {
            return true;
        }
        return false;
    }

    /**
     * Casts obj to the type of the field that tag selects, stores it and returns this; tags
     * outside 1 to 6 are ignored, and a value of the wrong type throws ClassCastException.
     */
    public final IndividualShareInfoListGWV50RequestPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.stockCode = (String) obj;
                break;
            case 2:
                this.infoType = (String) obj;
                break;
            case 3:
                this.pageNum = (Integer) obj;
                break;
            case 4:
                this.pageSize = (Integer) obj;
                break;
            case 5:
                this.timestamp = (Long) obj;
                break;
            case 6:
                this.channel = (String) obj;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is cached; 0 means it has not been computed yet.
        int result = this.hashCode;
        // A request with every field null hashes to 0, which is the same value that marks an empty
        // cache, so it is recomputed on every call.
        if (result != 0) {
            return result;
        }
        int fieldHash = 0;
        int hashCode = (this.stockCode != null ? this.stockCode.hashCode() : 0) * 37;
        if (this.infoType != null) {
            fieldHash = this.infoType.hashCode();
        }
        hashCode = (hashCode + fieldHash) * 37;
        fieldHash = this.pageNum != null ? this.pageNum.hashCode() : 0;
        hashCode = (hashCode + fieldHash) * 37;
        fieldHash = this.pageSize != null ? this.pageSize.hashCode() : 0;
        hashCode = (hashCode + fieldHash) * 37;
        fieldHash = this.timestamp != null ? this.timestamp.hashCode() : 0;
        hashCode = (hashCode + fieldHash) * 37;
        // Worked case with pageNum 1, pageSize 20 and the rest null: the value is 0 after
        // infoType, then (0+1)*37 = 37, (37+20)*37 = 2109, and (2109+0)*37 = 78033 after
        // timestamp, and a null channel leaves 78033.
        hashCode += this.channel != null ? this.channel.hashCode() : 0;
        this.hashCode = hashCode;
        return hashCode;
    }
}
