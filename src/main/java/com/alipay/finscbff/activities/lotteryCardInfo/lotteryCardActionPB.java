/*
 * Describes one block in the lottery card area as a Wire protobuf message of three strings: a
 * title, a link URL and a button colour. It is the element type of the repeated cardActions list
 * in lotteryCardLabelsPB, so its equals and hashCode decide how those lists compare and hash. Its
 * fields start null and are set either directly or through fillTagValue.
 */
package com.alipay.finscbff.activities.lotteryCardInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class lotteryCardActionPB extends Message {

    /**
     * None of these defaults is assigned in this class, so the fields start null.
     */
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_URL = "";
    public static final String DEFAULT_BUTTONCOLOR = "";

    public static final int TAG_TITLE = 1;
    public static final int TAG_URL = 2;
    public static final int TAG_BUTTONCOLOR = 3;

    /**
     * 彩票开卡区方块标题
     */
    @ProtoField(tag = TAG_TITLE, type = Datatype.STRING)
    public String title;

    /**
     * 彩票开卡区方块链接
     */
    @ProtoField(tag = TAG_URL, type = Datatype.STRING)
    public String url;

    /**
     * 彩票开卡区方块颜色
     */
    @ProtoField(tag = TAG_BUTTONCOLOR, type = Datatype.STRING)
    public String buttonColor;

    public lotteryCardActionPB() {
    }

    /**
     * Copies the three string references, and a null source leaves all three null.
     */
    public lotteryCardActionPB(lotteryCardActionPB other) {
        super(other);
        if (other != null) {
            this.title = other.title;
            this.url = other.url;
            this.buttonColor = other.buttonColor;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof lotteryCardActionPB))
            return false;
        lotteryCardActionPB other = (lotteryCardActionPB) obj;
        return equals(title, other.title) && equals(url, other.url)
               && equals(buttonColor, other.buttonColor);
    }

    /**
     * Maps tag 1 to title, tag 2 to url and tag 3 to buttonColor. Other tags are ignored, and a
     * non-String value throws ClassCastException.
     */
    public final lotteryCardActionPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TITLE:
                title = (String) value;
                break;
            case TAG_URL:
                url = (String) value;
                break;
            case TAG_BUTTONCOLOR:
                buttonColor = (String) value;
                break;
        }
        return this;
}

    @Override
    public final int hashCode() {
        // The hash is cached as in the other messages. If all three strings are null or empty, the
        // hash is 0 and is recomputed on every call. For example, title "a" (hash 97) with url and
        // colour null gives (97*37+0)*37+0 = 132793.
        int hashCode = this.hashCode;
        if (hashCode == 0)
        {this.hashCode = hashCode = ((title != null ? title.hashCode() : 0) * 37 + (url != null ? url.hashCode() : 0)) * 37 + (buttonColor != null ? buttonColor.hashCode() : 0);}
        return hashCode;
        }

}
