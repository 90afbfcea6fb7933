/*
 * Describes a scene as four Wire protobuf string fields: id, title, desc and image. It provides a
 * copy constructor, tag-based filling and value-based equals and hashCode, like its sibling
 * message classes.
 */
package com.alipay.reading.common.service.facade.scene;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SceneDetailPB extends Message
{
    /**
     * The empty-string defaults are not assigned by either constructor, so the fields start as
     * null.
     */
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_SCENEID = "";
    public static final String DEFAULT_SCENEIMAGE = "";
    public static final String DEFAULT_TITLE = "";
    public static final int TAG_DESC = 3;
    public static final int TAG_SCENEID = 1;
    public static final int TAG_SCENEIMAGE = 4;
    public static final int TAG_TITLE = 2;
    @ProtoField(tag=3, type=Message.Datatype.STRING)
    public String desc;
    @ProtoField(tag=1, type=Message.Datatype.STRING)
    public String sceneId;
    @ProtoField(tag=4, type=Message.Datatype.STRING)
    public String sceneImage;
    @ProtoField(tag=2, type=Message.Datatype.STRING)
    public String title;

    public SceneDetailPB() {}

    /**
     * A null source leaves all four fields null; the fields are Strings, so copying the references
     * is enough.
     */
    public SceneDetailPB(SceneDetailPB other)
    {
        super(other);
        if (other != null)
        {
            this.sceneId = other.sceneId;
            this.title = other.title;
            this.desc = other.desc;
            this.sceneImage = other.sceneImage;
        }
    }

    @Override
    public final boolean equals(Object other)
    {
        boolean equal = true;
        if (other != this)
        {
            if (!(other instanceof SceneDetailPB))
                equal = false;
            else
            {
                SceneDetailPB that = (SceneDetailPB)other;
                // Fields are compared in tag order through the null-aware helper, so two instances
                // with all fields null are equal.
                if (!equals(this.sceneId, that.sceneId))
                    equal = false;
                else if (!equals(this.title, that.title))
                    equal = false;
                else if (!equals(this.desc, that.desc))
                    equal = false;
                else if (!equals(this.sceneImage, that.sceneImage))
                    equal = false;
            }
        }
        return equal;
    }

    /**
     * Sets the string field for tags 1 to 4, ignores any other tag, and returns this; a value that
     * is not a String throws ClassCastException.
     */
    public final SceneDetailPB fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
        case 1:
            this.sceneId = ((String)value);
            break;
        case 2:
            this.title = ((String)value);
            break;
        case 3:
            this.desc = ((String)value);
            break;
        case 4:
            this.sceneImage = ((String)value);
            break;
        default:
            break;
        }
        return this;
    }

    /**
     * With every field null, each step adds 0, so the result is 0. Since 0 also marks an
     * uncomputed hash, such an instance recomputes its hash on every call instead of using the
     * cache.
     */
    @Override
    public final int hashCode()
    {
        int nullHash = 0;
        int result = this.hashCode;
        if (result == 0)
        {
            int afterSceneId = (this.sceneId != null ? this.sceneId.hashCode() : 0) * 37;
            int afterTitle = ((this.title != null ? this.title.hashCode() : 0) + afterSceneId) * 37;
            result = ((this.desc != null ? this.desc.hashCode() : 0) + afterTitle) * 37
                    + (this.sceneImage != null ? this.sceneImage.hashCode() : nullHash);
            this.hashCode = result;
        }
        return result;
    }
}
