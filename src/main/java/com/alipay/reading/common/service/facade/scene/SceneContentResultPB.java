/*
 * Wraps the answer to a scene content request as a Wire protobuf message. It carries a success
 * flag, a result code and message, one nested SceneDetailPB, a repeated list of SceneContentPB and
 * two scheme strings. Nested messages take part in equals and hashCode through those classes' own
 * methods, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.reading.common.service.facade.scene;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SceneContentResultPB extends Message
{
    /**
     * The declared defaults describe a successful result (success true, resultCode 200), but
     * fields are not set from them here, so a new instance has all fields null.
     */
    public static final String DEFAULT_BASESCHEME = "";
    public static final String DEFAULT_RESULTMSG = "成功";
    public static final String DEFAULT_SCHEME = "";
    public static final int TAG_BASESCHEME = 7;
    public static final int TAG_CONTENTLIST = 5;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTMSG = 3;
    public static final int TAG_SCENEDETAIL = 4;
    public static final int TAG_SCHEME = 6;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = true;
    public static final Integer DEFAULT_RESULTCODE = 200;
    public static final List<SceneContentPB> DEFAULT_CONTENTLIST = Collections.emptyList();
    @ProtoField(tag=7, type=Message.Datatype.STRING)
    public String baseScheme;
    /**
     * There is no Datatype attribute because each element is a nested SceneContentPB message, not
     * a scalar.
     */
    @ProtoField(tag=5, label=Message.Label.REPEATED)
    public List<SceneContentPB> contentList;
    @ProtoField(tag=2, type=Message.Datatype.INT32)
    public Integer resultCode;
    @ProtoField(tag=3, type=Message.Datatype.STRING)
    public String resultMsg;
    /**
     * A single nested SceneDetailPB message, which stays null when tag 4 is absent.
     */
    @ProtoField(tag=4)
    public SceneDetailPB sceneDetail;
    @ProtoField(tag=6, type=Message.Datatype.STRING)
    public String scheme;
    @ProtoField(tag=1, type=Message.Datatype.BOOL)
    public Boolean success;

    public SceneContentResultPB() {}

    /**
     * A null source leaves every field null. Only contentList goes through copyOf; sceneDetail is
     * assigned by reference, so the copy and the source share the same SceneDetailPB instance.
     */
    public SceneContentResultPB(SceneContentResultPB other)
    {
        super(other);
        if (other != null)
        {
            this.success = other.success;
            this.resultCode = other.resultCode;
            this.resultMsg = other.resultMsg;
            this.sceneDetail = other.sceneDetail;
            this.contentList = copyOf(other.contentList);
            this.scheme = other.scheme;
            this.baseScheme = other.baseScheme;
        }
    }

    @Override
    public final boolean equals(Object other)
    {
        boolean equal = true;
        if (other != this)
        {
            if (!(other instanceof SceneContentResultPB))
                equal = false;
            else
            {
                SceneContentResultPB that = (SceneContentResultPB)other;
                // sceneDetail is compared through SceneDetailPB.equals and contentList through
                // list equality, which in turn compares each SceneContentPB element with that
                // class's equals.
                if (!equals(this.success, that.success))
                    equal = false;
                else if (!equals(this.resultCode, that.resultCode))
                    equal = false;
                else if (!equals(this.resultMsg, that.resultMsg))
                    equal = false;
                else if (!equals(this.sceneDetail, that.sceneDetail))
                    equal = false;
                else if (!equals(this.contentList, that.contentList))
                    equal = false;
                else if (!equals(this.scheme, that.scheme))
                    equal = false;
                else if (!equals(this.baseScheme, that.baseScheme))
                    equal = false;
            }
        }
        return equal;
    }

    public final SceneContentResultPB fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
        case 1:
            this.success = ((Boolean)value);
            break;
        case 2:
            this.resultCode = ((Integer)value);
            break;
        case 3:
            this.resultMsg = ((String)value);
            break;
        case 4:
            // The value must already be a SceneDetailPB instance, or the cast throws
            // ClassCastException.
            this.sceneDetail = ((SceneDetailPB)value);
            break;
        case 5:
            // Because of the raw List cast, elements are not checked to be SceneContentPB at this
            // point.
            this.contentList = immutableCopyOf((List)value);
            break;
        case 6:
            this.scheme = ((String)value);
            break;
        case 7:
            this.baseScheme = ((String)value);
            break;
        default:
            break;
        }
        return this;
    }

    @Override
    public final int hashCode()
    {
        int nullHash = 0;
        int result = this.hashCode;
        if (result == 0)
        {
            int afterSuccess = (this.success != null ? this.success.hashCode() : 0) * 37;
            int afterResultCode = ((this.resultCode != null ? this.resultCode.hashCode() : 0) + afterSuccess) * 37;
            int afterResultMsg = ((this.resultMsg != null ? this.resultMsg.hashCode() : 0) + afterResultCode) * 37;
            // Uses sceneDetail's own cached hash, so a change to that nested object after hashing
            // is not reflected here.
            int afterSceneDetail = ((this.sceneDetail != null ? this.sceneDetail.hashCode() : 0) + afterResultMsg) * 37;
            // a missing list hashes as 1, missing scalars as 0
            int afterContentList = ((this.contentList != null ? this.contentList.hashCode() : 1) + afterSceneDetail) * 37;
            // With every field null, only the missing contentList contributes 1: it becomes 37,
            // and the result is (0 + 37) * 37 + 0 = 1369.
            result = ((this.scheme != null ? this.scheme.hashCode() : 0) + afterContentList) * 37
                    + (this.baseScheme != null ? this.baseScheme.hashCode() : nullHash);
            this.hashCode = result;
        }
        return result;
    }
}
