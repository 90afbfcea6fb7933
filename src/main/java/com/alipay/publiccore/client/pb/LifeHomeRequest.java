/*
 * The request for the life account home page, as a Wire protobuf message. It holds publicId,
 * sourceId and extArgs as strings, two repeated string lists (broadUnReadList and syncUnReadList),
 * and two Boolean flags (queryHis and firstEntered). Fields are filled per tag through
 * fillTagValue, which wraps the lists with immutableCopyOf, or cloned by the copy constructor,
 * which passes the lists through copyOf. equals and hashCode walk all seven fields in declaration
 * order, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 生活号首页的请求
 */
public final class LifeHomeRequest extends Message {

    public static final int TAG_PUBLICID = 1;

    public static final int TAG_SOURCEID = 2;

    public static final int TAG_EXTARGS = 3;

    public static final int TAG_BROADUNREADLIST = 4;

    public static final int TAG_SYNCUNREADLIST = 5;

    public static final int TAG_QUERYHIS = 6;

    public static final int TAG_FIRSTENTERED = 7;

    public static final String DEFAULT_PUBLICID = "";

    public static final String DEFAULT_SOURCEID = "";

    /**
     * extArgs is a single string, and nothing in this class parses any structure inside it.
     */
    public static final String DEFAULT_EXTARGS = "";

    public static final List<String> DEFAULT_BROADUNREADLIST = Collections.emptyList();

    public static final List<String> DEFAULT_SYNCUNREADLIST = Collections.emptyList();

    public static final Boolean DEFAULT_QUERYHIS = false;

    public static final Boolean DEFAULT_FIRSTENTERED = false;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String publicId;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String sourceId;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String extArgs;

    @ProtoField(tag = 4, type = Datatype.STRING, label = Label.REPEATED)
    public List<String> broadUnReadList;

    @ProtoField(tag = 5, type = Datatype.STRING, label = Label.REPEATED)
    public List<String> syncUnReadList;

    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean queryHis;

    @ProtoField(tag = 7, type = Datatype.BOOL)
    public Boolean firstEntered;

    public LifeHomeRequest() {
    }

    public LifeHomeRequest(LifeHomeRequest other) {
        super(other);
        if (other == null)
            return;
        this.publicId = other.publicId;
        this.sourceId = other.sourceId;
        this.extArgs = other.extArgs;
        // Lists pass through copyOf, while the immutable strings and Booleans are assigned
        // directly.
        this.broadUnReadList = copyOf(other.broadUnReadList);
        this.syncUnReadList = copyOf(other.syncUnReadList);
        this.queryHis = other.queryHis;
        this.firstEntered = other.firstEntered;
    }

    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof LifeHomeRequest))
            return false;
        LifeHomeRequest other = (LifeHomeRequest)o;
        return (equals(this.publicId, other.publicId)) && (equals(this.sourceId, other.sourceId)) && (equals(this.extArgs, other.extArgs)) && (equals(this.broadUnReadList, other.broadUnReadList)) && (equals(this.syncUnReadList, other.syncUnReadList)) && (equals(this.queryHis, other.queryHis)) && (equals(this.firstEntered, other.firstEntered));
    }

    public final LifeHomeRequest fillTagValue(int tag, Object value) {
        switch(tag) {
            case 1:
                this.publicId = (String)value;
                break;
            case 2:
                this.sourceId = (String)value;
                break;
            case 3:
                this.extArgs = (String)value;
                break;
            case 4:
                // Tags 4 and 5 expect a List and wrap it with immutableCopyOf, and tags 6 and 7
                // expect a Boolean. A value of the wrong type throws ClassCastException, and a tag
                // above 7 changes nothing.
                this.broadUnReadList = immutableCopyOf((List)value);
                break;
            case 5:
                this.syncUnReadList = immutableCopyOf((List)value);
                break;
            case 6:
                this.queryHis = (Boolean)value;
                break;
            case 7:
                this.firstEntered = (Boolean)value;
        }
        return this;
    }

    public final int hashCode() {
        int result = this.hashCode;
        // Null strings and null flags add 0, but a null list adds 1, the same as an empty list,
        // whose hashCode is 1. So null and empty lists hash alike. The repeated multiply by 37
        // wraps silently in int arithmetic, and a final 0 is not cached.
        if (result == 0) {
            result = this.publicId != null ? this.publicId.hashCode() : 0;
            result = result * 37 + (this.sourceId != null ? this.sourceId.hashCode() : 0);
            result = result * 37 + (this.extArgs != null ? this.extArgs.hashCode() : 0);
            result = result * 37 + (this.broadUnReadList != null ? this.broadUnReadList.hashCode() : 1);
            result = result * 37 + (this.syncUnReadList != null ? this.syncUnReadList.hashCode() : 1);
            result = result * 37 + (this.queryHis != null ? this.queryHis.hashCode() : 0);
            result = result * 37 + (this.firstEntered != null ? this.firstEntered.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
