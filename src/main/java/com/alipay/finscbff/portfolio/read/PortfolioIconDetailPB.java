/*
 * Holds one icon entry as a Wire protobuf message, with five string fields: title, icon, action
 * URL, widget id and spm value. Fields are set directly or one at a time by tag number through
 * fillTagValue. equals and hashCode both cover all five fields in the same order, and the hash is
 * computed once and then cached in the inherited hashCode field.
 */
package com.alipay.finscbff.portfolio.read;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PortfolioIconDetailPB extends Message {

    /**
     * Each tag here must match its TAG_ constant below, since fillTagValue switches on those
     * constants. The tag also fixes the field's place on the wire, so renumbering breaks decoding
     * of data written earlier.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String title;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String icon;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String actionUrl;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String widgetId;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String spmValue;

    public static final int TAG_TITLE = 1;
    public static final int TAG_ICON = 2;
    public static final int TAG_ACTIONURL = 3;
    public static final int TAG_WIDGETID = 4;
    public static final int TAG_SPMVALUE = 5;
    
    /**
     * A new message holds null in every field rather than these empty strings; no shown
     * constructor assigns them.
     */
    public static final String DEFAULT_ACTIONURL = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_WIDGETID = "";
    public static final String DEFAULT_SPMVALUE = "";
    public static final String DEFAULT_ICON = "";

    public PortfolioIconDetailPB(){
        super();
    }

    /**
     * Takes each field reference from the source as is. With a null source the call to super still
     * runs and all five fields stay null.
     */
    public PortfolioIconDetailPB(PortfolioIconDetailPB portfolioIconDetailPB){
        super(portfolioIconDetailPB);
        if (null != portfolioIconDetailPB){
            this.title = portfolioIconDetailPB.title;
            this.icon = portfolioIconDetailPB.icon;
            this.actionUrl = portfolioIconDetailPB.actionUrl;
            this.widgetId=portfolioIconDetailPB.widgetId;
            this.spmValue=portfolioIconDetailPB.spmValue;
        }
    }

    /**
     * Sets the field whose tag matches and returns this so calls can be chained. An unknown tag
     * changes nothing, and a non-String value throws ClassCastException; for example
     * fillTagValue(3, "x") sets actionUrl.
     */
    public final PortfolioIconDetailPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TITLE:
                title = (String) value;
                break;
            case TAG_ICON:
                icon = (String) value;
                break;
            case TAG_ACTIONURL:
                actionUrl = (String) value;
                break;
            case TAG_WIDGETID:
                widgetId = (String) value;
                break;
            case TAG_SPMVALUE:
                spmValue = (String) value;
                break;
            default:
                break;
        }
        return this;

    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PortfolioIconDetailPB)) {
            return false;
        }
        PortfolioIconDetailPB other = (PortfolioIconDetailPB)obj;
        return equals(title, other.title) &&
                equals(icon, other.icon) &&
                equals(actionUrl, other.actionUrl) &&
                equals(widgetId, other.widgetId) &&
                equals(spmValue, other.spmValue);
    }
    
    @Override
    public final int hashCode() {
        // Assigning a public field does not reset the cache, so set every field before the first
        // hashCode call. A computed hash of 0, as when all five fields are null, looks the same as
        // "not yet computed", so that case is recomputed on every call.
        int hash = hashCode;
        if (hash == 0) {
            hash = ((title !=null) ? title.hashCode() : 0);
            hash = (37*hash) + ((icon !=null) ? icon.hashCode() : 0);
            hash = (37*hash) + ((actionUrl !=null) ? actionUrl.hashCode() : 0);
            hash = (37*hash) + ((widgetId !=null) ? widgetId.hashCode() : 0);
            hash = (37*hash) + ((spmValue !=null) ? spmValue.hashCode() : 0);
            hashCode = hash;
        }
        return hash;
    }
}
