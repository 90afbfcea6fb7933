/*
 * Describes one entry of a template plan as a protobuf message of four optional strings:
 * templateName (tag 1), displayName (tag 2), type (tag 3) and ext (tag 4). The field declarations
 * follow alphabetical order, but the copy constructor, equals, fillTagValue and hashCode all
 * process fields in tag order. hashCode keeps its result in the inherited cache field, so a value
 * computed once is reused until that field is reset.
 */
package com.alipay.finscbff.stock.quotation;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TemplatePlanModelEntryPB extends Message {

    public static final String DEFAULT_DISPLAYNAME = "";
    public static final String DEFAULT_EXT = "";
    public static final String DEFAULT_TEMPLATENAME = "";
    public static final String DEFAULT_TYPE = "";
    public static final int TAG_DISPLAYNAME = 2;
    public static final int TAG_EXT = 4;
    public static final int TAG_TEMPLATENAME = 1;
    public static final int TAG_TYPE = 3;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String displayName;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String ext;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String templateName;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String type;

    public TemplatePlanModelEntryPB() {
    }

    /**
     * Copies all four string references; a null argument leaves every field null.
     */
    public TemplatePlanModelEntryPB(TemplatePlanModelEntryPB templatePlanModelEntryPB) {
        super(templatePlanModelEntryPB);
        if (templatePlanModelEntryPB != null) {
            this.templateName = templatePlanModelEntryPB.templateName;
            this.displayName = templatePlanModelEntryPB.displayName;
            this.type = templatePlanModelEntryPB.type;
            this.ext = templatePlanModelEntryPB.ext;
        }
    }

    /**
     * Because the class is final, the instanceof check means only another TemplatePlanModelEntryPB
     * can match, which keeps equals symmetric.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TemplatePlanModelEntryPB)) {
            return false;
        }
        TemplatePlanModelEntryPB templatePlanModelEntryPB = (TemplatePlanModelEntryPB) obj;
        // Each field is compared with the inherited two-argument equals, and a difference in any
        // one field makes the messages unequal.
        if (!equals(this.templateName, templatePlanModelEntryPB.templateName) || !equals(this.displayName, templatePlanModelEntryPB.displayName) || !equals(this.type, templatePlanModelEntryPB.type) || !equals(this.ext, templatePlanModelEntryPB.ext)) {
            return false;
        }
        return true;
    }

    /**
     * Sets the field for the given tag and returns this; an unknown tag is silently ignored, and a
     * non-String value throws ClassCastException at the cast.
     */
    public final TemplatePlanModelEntryPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.templateName = (String) value;
                break;
            case 2:
                this.displayName = (String) value;
                break;
            case 3:
                this.type = (String) value;
                break;
            case 4:
                this.ext = (String) value;
                break;
        }
        return this;
    }

    public final int hashCode() {
        // A zero cache means not yet computed; an entry whose fields hash to zero is therefore
        // recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        String str = this.templateName;
        int i2 = 0;
        // Uses the chain ((templateName*37+displayName)*37+type)*37+ext with null as 0; for
        // example, only templateName "a" gives 97*37*37*37 = 4913161.
        int hashCode2 = (str != null ? str.hashCode() : 0) * 37;
        String str2 = this.displayName;
        int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 37;
        String str3 = this.type;
        int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 37;
        String str4 = this.ext;
        if (str4 != null) {
            i2 = str4.hashCode();
        }
        int i3 = hashCode4 + i2;
        this.hashCode = i3;
        return i3;
    }
}
