/*
 * Holds one group of tools as a Wire protobuf message: three string fields plus a repeated list of
 * ToolItemPB, each bound to a wire tag by @ProtoField. Fields are set directly, by the copy
 * constructor, or by tag number through fillTagValue. equals and hashCode then walk all four
 * fields in the same order. ToolResultPB carries a list of these blocks.
 */
package com.alipay.finscbff.markets.toolsInfo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ToolBlockPB extends Message {

    public static final String DEFAULT_BLOCKID = "";

    public static final String DEFAULT_BLOCKTYPE = "";

    public static final String DEFAULT_TITLE = "";

    public static final int TAG_BLOCKID = 1;

    public static final int TAG_BLOCKTYPE = 2;

    public static final int TAG_TITLE = 3;

    public static final int TAG_TOOLS = 4;

    public static final List<ToolItemPB> DEFAULT_TOOLS = Collections.emptyList();

    /**
     * tag 1
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String blockId;

    /**
     * tag 2
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String blockType;

    /**
     * tag 3
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String title;

    /**
     * tag 4
     */
    @ProtoField(tag = 4, label = Label.REPEATED)
    public List<ToolItemPB> tools;

    public ToolBlockPB() {
    }

    /**
     * The tools list is copied into a new list, so adding to one block's list does not change the
     * other, but the ToolItemPB elements are shared. A null source leaves every field null.
     */
    public ToolBlockPB(ToolBlockPB other) {
        super(other);
        if (other == null) return;
        this.blockId = other.blockId;
        this.blockType = other.blockType;
        this.title = other.title;
        this.tools = copyOf(other.tools);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ToolBlockPB)) {
            return false;
        } else {
            ToolBlockPB other = (ToolBlockPB) obj;
            return equals(blockId, other.blockId) && equals(blockType, other.blockType) && equals(title, other.title) && equals(tools, other.tools);
        }
    }

    /**
     * assign the value of the given tag
     *
     * @param tag   tag id
     * @param value tag value
     * @return self
     */
    public final ToolBlockPB fillTagValue(int tag, Object value) {
        // An unknown tag is ignored and self is still returned. A value of the wrong type for a
        // known tag throws ClassCastException at the cast.
        switch (tag) {
            case 1:
                this.blockId = (String) value;
                break;
            case 2:
                this.blockType = (String) value;
                break;
            case 3:
                this.title = (String) value;
                break;
            case 4:
                // immutableCopyOf keeps a copy, so later edits to the caller's list do not reach
                // this block.
                this.tools = immutableCopyOf((List<ToolItemPB>) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // A nonzero cached hash is returned without rereading the fields, while a result of 0 is
        // recomputed on each call. A null tools list adds 1, the same as an empty list's hash, so
        // an all-null block gives ((0*37+0)*37+0)*37+1 = 1.
        if (result == 0) {
            result = blockId != null ? blockId.hashCode() : 0;
            result = result * 37 + (blockType != null ? blockType.hashCode() : 0);
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (tools != null ? tools.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }
}
