/*
 * Holds one scene content record as a Square Wire protobuf message. It has fifteen fields, each
 * bound to a wire tag by @ProtoField: strings, int32 counters and a repeated string list. The tag
 * numbers appear in three places: the TAG_ constants, the annotations and the case labels of
 * fillTagValue. These three must agree, because the tag, not the field name, identifies a field in
 * encoded data. equals and hashCode cover all fields in tag order, and hashCode caches its result
 * in the hashCode field inherited from Message.
 */
package com.alipay.reading.common.service.facade.scene;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SceneContentPB extends Message
{
    /**
     * The DEFAULT_ constants give each field's protobuf default value, but no constructor here
     * assigns them, so a fresh instance holds null in every field until it is filled.
     */
    public static final Integer DEFAULT_ARTICLECLASSIFY = 0;
    public static final String DEFAULT_AUTHOR = "";
    public static final String DEFAULT_CONTENTID = "";
    public static final String DEFAULT_COVER = "";
    public static final String DEFAULT_PUBLICID = "";
    public static final String DEFAULT_PUBLICNAME = "";
    public static final String DEFAULT_SCHEME = "";
    public static final String DEFAULT_SCM = "";
    public static final String DEFAULT_SUMMARY = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_TYPE = "";
    public static final int TAG_ARTICLECLASSIFY = 15;
    public static final int TAG_AUTHOR = 4;
    public static final int TAG_CONTENTID = 1;
    public static final int TAG_COVER = 5;
    public static final int TAG_IMAGELIST = 12;
    public static final int TAG_PUBLICID = 6;
    public static final int TAG_PUBLICNAME = 7;
    public static final int TAG_SCHEME = 13;
    public static final int TAG_SCM = 14;
    public static final int TAG_SUMMARY = 3;
    public static final int TAG_TITLE = 2;
    public static final int TAG_TOTALPRAISECOUNT = 10;
    public static final int TAG_TOTALREPLYCOUNT = 11;
    public static final int TAG_TOTALVIEWCOUNT = 9;
    public static final int TAG_TYPE = 8;
    public static final Integer DEFAULT_TOTALVIEWCOUNT = 0;
    public static final Integer DEFAULT_TOTALPRAISECOUNT = 0;
    public static final Integer DEFAULT_TOTALREPLYCOUNT = 0;
    /**
     * Default for the repeated imageList field is an empty list, not null.
     */
    public static final List<String> DEFAULT_IMAGELIST = Collections.emptyList();
    /**
     * The REPEATED label makes this a list of strings, one entry per occurrence of tag 12 in the
     * encoded message.
     */
    @ProtoField(tag=12, type=Message.Datatype.STRING, label=Message.Label.REPEATED)
    public List<String> imageList;
    @ProtoField(tag=15, type=Message.Datatype.INT32)
    public Integer articleClassify;
    @ProtoField(tag=4, type=Message.Datatype.STRING)
    public String author;
    @ProtoField(tag=1, type=Message.Datatype.STRING)
    public String contentId;
    @ProtoField(tag=5, type=Message.Datatype.STRING)
    public String cover;
    @ProtoField(tag=6, type=Message.Datatype.STRING)
    public String publicId;
    @ProtoField(tag=7, type=Message.Datatype.STRING)
    public String publicName;
    @ProtoField(tag=13, type=Message.Datatype.STRING)
    public String scheme;
    @ProtoField(tag=14, type=Message.Datatype.STRING)
    public String scm;
    @ProtoField(tag=3, type=Message.Datatype.STRING)
    public String summary;
    @ProtoField(tag=2, type=Message.Datatype.STRING)
    public String title;
    @ProtoField(tag=10, type=Message.Datatype.INT32)
    public Integer totalPraiseCount;
    @ProtoField(tag=11, type=Message.Datatype.INT32)
    public Integer totalReplyCount;
    @ProtoField(tag=9, type=Message.Datatype.INT32)
    public Integer totalViewCount;
    @ProtoField(tag=8, type=Message.Datatype.STRING)
    public String type;

    public SceneContentPB() {}

    /**
     * Passing null leaves every field null, just like the no-arg constructor. The list goes
     * through the library's copyOf, while every other field is assigned directly; that is enough
     * because String and Integer values cannot change.
     */
    public SceneContentPB(SceneContentPB other)
    {
        super(other);
        if (other != null)
        {
            this.contentId = other.contentId;
            this.title = other.title;
            this.summary = other.summary;
            this.author = other.author;
            this.cover = other.cover;
            this.publicId = other.publicId;
            this.publicName = other.publicName;
            this.type = other.type;
            this.totalViewCount = other.totalViewCount;
            this.totalPraiseCount = other.totalPraiseCount;
            this.totalReplyCount = other.totalReplyCount;
            this.imageList = copyOf(other.imageList);
            this.scheme = other.scheme;
            this.scm = other.scm;
            this.articleClassify = other.articleClassify;
        }
    }

    /**
     * Two messages are equal only when all fifteen fields match pairwise through the inherited
     * null-aware equals helper, so two fields that are both null count as equal.
     */
    @Override
    public final boolean equals(Object other)
    {
        boolean equal = true;
        if (other != this)
        {
            if (!(other instanceof SceneContentPB))
                equal = false;
            else
            {
                SceneContentPB that = (SceneContentPB)other;
                // The comparisons follow tag order and stop at the first mismatch, leaving equal
                // false; a non-SceneContentPB argument, including null, fails the instanceof test.
                if (!equals(this.contentId, that.contentId))
                    equal = false;
                else if (!equals(this.title, that.title))
                    equal = false;
                else if (!equals(this.summary, that.summary))
                    equal = false;
                else if (!equals(this.author, that.author))
                    equal = false;
                else if (!equals(this.cover, that.cover))
                    equal = false;
                else if (!equals(this.publicId, that.publicId))
                    equal = false;
                else if (!equals(this.publicName, that.publicName))
                    equal = false;
                else if (!equals(this.type, that.type))
                    equal = false;
                else if (!equals(this.totalViewCount, that.totalViewCount))
                    equal = false;
                else if (!equals(this.totalPraiseCount, that.totalPraiseCount))
                    equal = false;
                else if (!equals(this.totalReplyCount, that.totalReplyCount))
                    equal = false;
                else if (!equals(this.imageList, that.imageList))
                    equal = false;
                else if (!equals(this.scheme, that.scheme))
                    equal = false;
                else if (!equals(this.scm, that.scm))
                    equal = false;
                else if (!equals(this.articleClassify, that.articleClassify))
                    equal = false;
            }
        }
        return equal;
    }

    /**
     * Sets the field whose tag number is given and returns this so calls can be chained. A value
     * whose type does not match the field's cast throws ClassCastException; for example, passing a
     * String with tag 9 fails because tag 9 expects an Integer.
     */
    public final SceneContentPB fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
        case 1:
            this.contentId = ((String)value);
            break;
        case 2:
            this.title = ((String)value);
            break;
        case 3:
            this.summary = ((String)value);
            break;
        case 4:
            this.author = ((String)value);
            break;
        case 5:
            this.cover = ((String)value);
            break;
        case 6:
            this.publicId = ((String)value);
            break;
        case 7:
            this.publicName = ((String)value);
            break;
        case 8:
            this.type = ((String)value);
            break;
        case 9:
            this.totalViewCount = ((Integer)value);
            break;
        case 10:
            this.totalPraiseCount = ((Integer)value);
            break;
        case 11:
            this.totalReplyCount = ((Integer)value);
            break;
        case 12:
            // The raw List cast does not check element types, so a list holding non-strings is
            // accepted here and only fails when an element is later read as a String.
            this.imageList = immutableCopyOf((List)value);
            break;
        case 13:
            this.scheme = ((String)value);
            break;
        case 14:
            this.scm = ((String)value);
            break;
        case 15:
            this.articleClassify = ((Integer)value);
            break;
        // An unknown tag changes nothing and still returns this.
        default:
            break;
        }
        return this;
    }

    /**
     * Combines the fields in tag order as (fieldHash + running) * 37, with int overflow simply
     * wrapping. With every field null, only imageList adds a value (1), which gives 37, then 1369,
     * and finally 1369 * 37 + 0 = 50653.
     */
    @Override
    public final int hashCode()
    {
        int nullHash = 0;
        // A stored 0 means the hash has not been computed yet; if a real hash ever comes out as 0,
        // it is recomputed on every call.
        int result = this.hashCode;
        if (result == 0)
        {
            int afterContentId = (this.contentId != null ? this.contentId.hashCode() : 0) * 37;
            int afterTitle = ((this.title != null ? this.title.hashCode() : 0) + afterContentId) * 37;
            int afterSummary = ((this.summary != null ? this.summary.hashCode() : 0) + afterTitle) * 37;
            int afterAuthor = ((this.author != null ? this.author.hashCode() : 0) + afterSummary) * 37;
            int afterCover = ((this.cover != null ? this.cover.hashCode() : 0) + afterAuthor) * 37;
            int afterPublicId = ((this.publicId != null ? this.publicId.hashCode() : 0) + afterCover) * 37;
            int afterPublicName = ((this.publicName != null ? this.publicName.hashCode() : 0) + afterPublicId) * 37;
            int afterType = ((this.type != null ? this.type.hashCode() : 0) + afterPublicName) * 37;
            int afterViewCount = ((this.totalViewCount != null ? this.totalViewCount.hashCode() : 0) + afterType) * 37;
            int afterPraiseCount = ((this.totalPraiseCount != null ? this.totalPraiseCount.hashCode() : 0) + afterViewCount) * 37;
            int afterReplyCount = ((this.totalReplyCount != null ? this.totalReplyCount.hashCode() : 0) + afterPraiseCount) * 37;
            // a missing list hashes as 1, missing scalars as 0
            int afterImageList = ((this.imageList != null ? this.imageList.hashCode() : 1) + afterReplyCount) * 37;
            int afterScheme = ((this.scheme != null ? this.scheme.hashCode() : 0) + afterImageList) * 37;
            // The last field is added without the final multiply by 37, which ends the fold.
            result = ((this.scm != null ? this.scm.hashCode() : 0) + afterScheme) * 37
                    + (this.articleClassify != null ? this.articleClassify.hashCode() : nullHash);
            // The cached value goes stale if a public field is changed after hashCode has been
            // called.
            this.hashCode = result;
        }
        return result;
    }
}
