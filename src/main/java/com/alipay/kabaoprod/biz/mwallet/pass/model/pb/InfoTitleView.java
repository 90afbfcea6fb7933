/*
 * Holds the action of a title view, namely its type, display text and URL, as a Wire protobuf
 * message of three strings on tags 1 to 3. An empty instance is filled through fillTagValue or
 * cloned by the copy constructor. equals and hashCode cover the same three fields, and the hash is
 * cached after its first computation.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class InfoTitleView extends Message {

    public static final String DEFAULT_ACTIONTEXT = "";
    public static final String DEFAULT_ACTIONTYPE = "";
    public static final String DEFAULT_ACTIONURL = "";
    public static final int TAG_ACTIONTEXT = 2;
    public static final int TAG_ACTIONTYPE = 1;
    public static final int TAG_ACTIONURL = 3;
    /**
     * Datatype resolves to the nested Message.Datatype through inheritance, so the shorter name
     * refers to the same type used in the sibling messages.
     */
    @ProtoField(tag=1, type= Datatype.STRING)
    public String actionType;
    @ProtoField(tag=2, type=Datatype.STRING)
    public String actionText;
    @ProtoField(tag=3, type=Datatype.STRING)
    public String actionUrl;

    /**
     * A null source leaves all three fields null; otherwise each string reference is copied.
     */
    public InfoTitleView(InfoTitleView view)
    {
        super(view);
        if (view == null) {
            return;
        }
        this.actionType = view.actionType;
        this.actionText = view.actionText;
        this.actionUrl = view.actionUrl;
    }

    public final boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (!(other instanceof InfoTitleView)) {
            return false;
        }
        InfoTitleView view = (InfoTitleView)other;
        if (!equals(this.actionType, view.actionType)) {
            return false;
        }
        if (!equals(this.actionText, view.actionText)) {
            return false;
        }
        if (!equals(this.actionUrl, view.actionUrl)) {
            return false;
        }
        return true;
    }

    /**
     * Sets the matching field and returns this. Tags other than 1, 2 and 3 are ignored, and a
     * non-String value throws ClassCastException.
     */
    public final InfoTitleView fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                this.actionType = ((String)value);
                break;
            case 2:
                this.actionText = ((String)value);
                break;
            case 3:
                this.actionUrl = ((String)value);
        }
        return this;
    }

    public final int hashCode()
    {
        // computed once and cached in the inherited hashCode field
        int result = this.hashCode;
        if (result == 0)
        {
            // Each field's position changes its weight. actionUrl = "a" alone hashes to 97, while
            // actionType = "a" alone is multiplied by 37 twice and gives 97 × 1369 = 132793.
            result = this.actionType != null ? this.actionType.hashCode() : 0;
            result = result * 37 + (this.actionText != null ? this.actionText.hashCode() : 0);
            result = result * 37 + (this.actionUrl != null ? this.actionUrl.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public InfoTitleView() {}

}
