/*
 * Wire protobuf message for a focus section: a repeated list of FocusItemPB entries, a title, a
 * visibility flag, two URL strings and a tools label. Each FocusItemPB nests StockElementPB
 * values, so equals and hashCode here reach through those nested messages via their own equals and
 * hashCode. Fields are filled directly or by tag through fillTagValue, and the copy constructor
 * duplicates the message.
 */
package com.alipay.finscbff.quotation.todayfocus;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TodayFocusPB extends Message
{

    /**
     * This shared empty list is the fallback for an unset list. It is immutable, so it must not be
     * modified.
     */
    public static final List<FocusItemPB> DEFAULT_LIST = Collections.emptyList();
    public static final String DEFAULT_TITLE = "";
    public static final Boolean DEFAULT_ISSHOW = false;
    public static final String DEFAULT_MOREURL = "";
    public static final String DEFAULT_TOOLSURL = "";
    public static final String DEFAULT_TOOLSTEXT = "";

    public static final int TAG_LIST = 1;
    public static final int TAG_TITLE = 2;
    public static final int TAG_ISSHOW = 3;
    public static final int TAG_MOREURL = 4;
    public static final int TAG_TOOLSURL = 5;
    public static final int TAG_TOOLSTEXT = 6;

    /**
     * <ul>
     * <li>焦点新闻列表</li>
     * </ul>
     */
    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<FocusItemPB> list;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String title;

    /**
     * <ul>
     * <li>是否显示</li>
     * </ul>
     */
    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public Boolean isShow;

    /**
     * <ul>
     * <li>更多按钮对应的跳转url</li>
     * </ul>
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String moreUrl;

    /**
     * <ul>
     * <li>工具按钮对应的跳转url</li>
     * </ul>
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String toolsUrl;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String toolsText;

    public TodayFocusPB()
    {
        super();
    }
    /**
     * A null source leaves every field null. Only list goes through copyOf; the five scalar fields
     * are assigned directly.
     */
    public TodayFocusPB (TodayFocusPB message) {
        super(message);
        if (message == null) return;
        this.list = copyOf(message.list);
        this.title = message.title;
        this.isShow = message.isShow;
        this.moreUrl = message.moreUrl;
        this.toolsUrl = message.toolsUrl;
        this.toolsText = message.toolsText;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) return true;
        if (! (o instanceof TodayFocusPB)) return false;
        final TodayFocusPB other = (TodayFocusPB) o;
        return equals(this.list, other.list) &&
                equals(this.title, other.title) &&
                equals(this.isShow, other.isShow) &&
                equals(this.moreUrl, other.moreUrl) &&
                equals(this.toolsUrl, other.toolsUrl) &&
                equals(this.toolsText, other.toolsText);
    }

    /**
     * Tag 1 routes the list through immutableCopyOf. Other tags assign the value cast to the
     * field's type, and unknown tags are ignored.
     */
    public final TodayFocusPB fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case 1: this.list = immutableCopyOf((List<FocusItemPB>) value); break;
            case 2: this.title = (String) value; break;
            case 3: this.isShow = (Boolean) value; break;
            case 4: this.moreUrl = (String) value; break;
            case 5: this.toolsUrl = (String) value; break;
            case 6: this.toolsText = (String) value; break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null list starts the hash at 1, the same as an empty List's hashCode, so null and
            // empty lists hash alike. With list empty, isShow = true and everything else null, the
            // result runs 1, then 37, then 37*37 + 1231 = 2600. Three more multiplications by 37
            // give 2600*50653 = 131697800.
            result = (this.list != null ? this.list.hashCode() : 1);
            result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
            result = result * 37 + (this.isShow != null ? this.isShow.hashCode() : 0);
            result = result * 37 + (this.moreUrl != null ? this.moreUrl.hashCode() : 0);
            result = result * 37 + (this.toolsUrl != null ? this.toolsUrl.hashCode() : 0);
            result = result * 37 + (this.toolsText != null ? this.toolsText.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
