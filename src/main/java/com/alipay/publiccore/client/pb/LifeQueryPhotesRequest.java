/*
 * A paged query for a life account's photos, held as a Wire protobuf message. It carries an
 * account id, a read-record id and a page size. Fields are set per tag through fillTagValue or
 * copied by the copy constructor, and equals and a cached hashCode cover all three.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * 分页查询生活号照片的请求
 */
public final class LifeQueryPhotesRequest extends Message {

    public static final int TAG_PUBLICID = 1;

    public static final int TAG_READEDID = 2;

    public static final int TAG_PAGESIZE = 3;

    public static final String DEFAULT_PUBLICID = "";

    public static final String DEFAULT_READEDID = "";

    /**
     * No range check is made on pageSize here. The default constant is 0, but an unset field stays
     * null.
     */
    public static final Integer DEFAULT_PAGESIZE = 0;

    /**
     * 生活号的公众号id
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String publicId;

    /**
     * 已读记录id
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String readedId;

    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer pageSize;

    public LifeQueryPhotesRequest() {
    }

    public LifeQueryPhotesRequest(LifeQueryPhotesRequest other) {
        super(other);
        if (other == null)
            return;
        this.publicId = other.publicId;
        this.readedId = other.readedId;
        this.pageSize = other.pageSize;
    }

    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof LifeQueryPhotesRequest))
            return false;
        LifeQueryPhotesRequest other = (LifeQueryPhotesRequest)o;
        return (equals(this.publicId, other.publicId)) && (equals(this.readedId, other.readedId)) && (equals(this.pageSize, other.pageSize));
    }

    /**
     * Tags 1 and 2 take strings and tag 3 takes an Integer. A value of the wrong type throws
     * ClassCastException, and other tags are ignored.
     */
    public final LifeQueryPhotesRequest fillTagValue(int tag, Object value) {
        switch(tag) {
            case 1:
                this.publicId = (String)value;
                break;
            case 2:
                this.readedId = (String)value;
                break;
            case 3:
                this.pageSize = (Integer)value;
        }
        return this;
    }

    public final int hashCode() {
        int result = this.hashCode;
        // An Integer hashes to its own value. So with publicId and readedId null and pageSize 20,
        // the steps give 0, 0, then 20, which is cached.
        if (result == 0) {
            result = this.publicId != null ? this.publicId.hashCode() : 0;
            result = result * 37 + (this.readedId != null ? this.readedId.hashCode() : 0);
            result = result * 37 + (this.pageSize != null ? this.pageSize.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
