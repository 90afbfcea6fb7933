/*
 * Wraps the tool blocks with a visibility flag and a "more" link text and URL as a Wire protobuf
 * message. The blocks list holds ToolBlockPB messages, and the whole result travels as the value
 * field of ToolsInfoResPB. Fields are filled directly, by copy, or by tag through fillTagValue.
 * equals and hashCode cover isShow, moreUrl, moreText and blocks in that order, and the list
 * comparison recurses into each block.
 */
package com.alipay.finscbff.markets.toolsInfo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ToolResultPB extends Message {

    public static final List<ToolBlockPB> DEFAULT_BLOCKS = Collections.emptyList();

    public static final Boolean DEFAULT_ISSHOW = false;

    public static final String DEFAULT_MORETEXT = "";

    public static final String DEFAULT_MOREURL = "";

    public static final int TAG_BLOCKS = 4;

    public static final int TAG_ISSHOW = 1;

    public static final int TAG_MORETEXT = 3;

    public static final int TAG_MOREURL = 2;

    /**
     * tag 4
     */
    @ProtoField(tag = 4, label = Label.REPEATED)
    public List<ToolBlockPB> blocks;

    /**
     * tag 1
     */
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean isShow;

    /**
     * tag 3
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String moreText;

    /**
     * tag 2
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String moreUrl;

    public ToolResultPB() {
    }

    /**
     * blocks becomes a new list holding the same ToolBlockPB objects, so the list itself is
     * independent but the blocks are shared.
     */
    public ToolResultPB(ToolResultPB other) {
        super(other);
        if (other == null) return;
        this.isShow = other.isShow;
        this.moreUrl = other.moreUrl;
        this.moreText = other.moreText;
        this.blocks = copyOf(other.blocks);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ToolResultPB)) {
            return false;
        } else {
            ToolResultPB other = (ToolResultPB) obj;
            return equals(isShow, other.isShow) && equals(moreUrl, other.moreUrl) && equals(moreText, other.moreText) && equals(blocks, other.blocks);
        }
    }

    /**
     * assign the value of the given tag
     *
     * @param tag   tag id
     * @param value tag value
     * @return self
     */
    public final ToolResultPB fillTagValue(int tag, Object value) {
        // Case 1 casts to Boolean and cases 2 and 3 cast to String, so a value of the wrong type
        // throws ClassCastException. Unknown tags are skipped.
        switch (tag) {
            case 1:
                this.isShow = (Boolean) value;
                break;
            case 2:
                this.moreUrl = (String) value;
                break;
            case 3:
                this.moreText = (String) value;
                break;
            case 4:
                // Keeps a copy made by immutableCopyOf, so the caller's list can change afterwards
                // without affecting this message.
                this.blocks = immutableCopyOf((List<ToolBlockPB>) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // isShow set to false starts the hash at Boolean's 1237. A null blocks list adds 1, so a
        // message with every field null hashes to 1, which is then cached.
        if (result == 0) {
            result = isShow != null ? isShow.hashCode() : 0;
            result = result * 37 + (moreUrl != null ? moreUrl.hashCode() : 0);
            result = result * 37 + (moreText != null ? moreText.hashCode() : 0);
            result = result * 37 + (blocks != null ? blocks.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }
}
