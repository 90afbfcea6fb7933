/*
 * Describes one information item for a stock as a Wire protobuf message: an id, title, source,
 * publish timestamp, link and a list of flag strings. AnnouncementResultPB carries a list of these
 * items. An instance is filled either by the copy constructor or tag by tag through fillTagValue,
 * which pass the flags list through copyOf and immutableCopyOf respectively. equals and hashCode
 * cover all six fields, and the hash is cached once it is nonzero.
 */
package com.alipay.finscbff.stock.information;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 个股资讯内容
 */
public final class IndividualShareInfoV50PB extends Message {

    public static final String DEFAULT_INFOID = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_INFOSRC = "";
    public static final Long DEFAULT_PUBLISHDATE = 0L;
    public static final String DEFAULT_URL = "";
    public static final List<String> DEFAULT_FLAGS = Collections.emptyList();

    /**
     * These numbers must match the ProtoField annotations below and the peer's schema for encoded
     * items to decode into the right fields.
     */
    public static final int TAG_INFOID = 1;
    public static final int TAG_TITLE = 2;
    public static final int TAG_INFOSRC = 3;
    public static final int TAG_PUBLISHDATE = 4;
    public static final int TAG_URL = 5;
    public static final int TAG_FLAGS = 6;

    /**
     * 资讯ID
     */
    @ProtoField(tag = TAG_INFOID, type = Datatype.STRING)
    public String infoId;

    /**
     * 资讯标题
     */
    @ProtoField(tag = TAG_TITLE, type = Datatype.STRING)
    public String title;

    /**
     * 资讯来源
     */
    @ProtoField(tag = TAG_INFOSRC, type = Datatype.STRING)
    public String infoSrc;

    /**
     * 发布时间，时间戳
     */
    @ProtoField(tag = TAG_PUBLISHDATE, type = Datatype.INT64)
    public Long publishDate;

    /**
     * 资讯链接
     */
    @ProtoField(tag = TAG_URL, type = Datatype.STRING)
    public String url;

    /**
     * 标签
     */
    @ProtoField(tag = TAG_FLAGS, label = Label.REPEATED, type = Datatype.STRING)
    public List<String> flags;

    public IndividualShareInfoV50PB() {
    }

    /**
     * Copies the five scalar references and runs flags through copyOf. When builder is null the
     * constructor returns early with every field null.
     */
    public IndividualShareInfoV50PB(IndividualShareInfoV50PB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.infoId = builder.infoId;
        this.title = builder.title;
        this.infoSrc = builder.infoSrc;
        this.publishDate = builder.publishDate;
        this.url = builder.url;
        this.flags = copyOf(builder.flags);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The class is final, so only IndividualShareInfoV50PB instances pass, and a null o
        // returns false.
        if (!(o instanceof IndividualShareInfoV50PB)) {
            return false;
        }
        IndividualShareInfoV50PB other = (IndividualShareInfoV50PB) o;
        return equals(infoId, other.infoId)
                && equals(title, other.title)
                && equals(infoSrc, other.infoSrc)
                && equals(publishDate, other.publishDate)
                && equals(url, other.url)
                && equals(flags, other.flags);
    }

    /**
     * Sets one field by protobuf tag and returns this. Unknown tags are ignored. For TAG_FLAGS the
     * raw List cast accepts a list of any element type, while the other tags throw
     * ClassCastException on a value of the wrong type.
     */
    public final IndividualShareInfoV50PB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_INFOID: {
                this.infoId = (String) value;
                break;
            }
            case TAG_TITLE: {
                this.title = (String) value;
                break;
            }
            case TAG_INFOSRC: {
                this.infoSrc = (String) value;
                break;
            }
            case TAG_PUBLISHDATE: {
                // The value must be a Long. An Integer holding the same number still throws
                // ClassCastException, because boxed types are not converted by a cast.
                this.publishDate = (Long) value;
                break;
            }
            case TAG_URL: {
                this.url = (String) value;
                break;
            }
            case TAG_FLAGS: {
                this.flags = immutableCopyOf((List) value);
                break;
            }
            default:
                break;
        }

        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: with every field null, the first five steps leave 0 and the null flags list
            // adds 1, so the hash is 1. An empty flags list also gives 1, because an empty List
            // hashes to 1.
            result = infoId != null ? infoId.hashCode() : 0;
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (infoSrc != null ? infoSrc.hashCode() : 0);
            result = result * 37 + (publishDate != null ? publishDate.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            // A null flags list counts as 1 rather than 0, so it matches the hash of an empty
            // list.
            result = result * 37 + (flags != null ? flags.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }
}
