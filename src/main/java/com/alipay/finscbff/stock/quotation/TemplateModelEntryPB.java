/*
 * Models a template entry as a protobuf message with a repeated string field, cells, plus two
 * scalar strings, cellsTag and ext. The copy constructor takes the list through copyOf, while
 * fillTagValue stores the result of immutableCopyOf on a decoded list. equals and hashCode cover
 * all three fields, and the hash is cached in the inherited field.
 */
package com.alipay.finscbff.stock.quotation;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TemplateModelEntryPB extends Message {

    /**
     * Shared empty list that stands as the default for cells.
     */
    public static final List<String> DEFAULT_CELLS = Collections.emptyList();
    public static final String DEFAULT_CELLSTAG = "";
    public static final String DEFAULT_EXT = "";
    public static final int TAG_CELLS = 1;
    public static final int TAG_CELLSTAG = 2;
    public static final int TAG_EXT = 3;
    @ProtoField(label = Label.REPEATED, tag = 1, type = Datatype.STRING)
    public List<String> cells;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String cellsTag;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String ext;

    public TemplateModelEntryPB() {
    }

    public TemplateModelEntryPB(TemplateModelEntryPB templateModelEntryPB) {
        super(templateModelEntryPB);
        if (templateModelEntryPB != null) {
            this.cells = copyOf(templateModelEntryPB.cells);
            this.cellsTag = templateModelEntryPB.cellsTag;
            this.ext = templateModelEntryPB.ext;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TemplateModelEntryPB)) {
            return false;
        }
        TemplateModelEntryPB templateModelEntryPB = (TemplateModelEntryPB) obj;
        if (!equals(this.cells, templateModelEntryPB.cells) || !equals(this.cellsTag, templateModelEntryPB.cellsTag) || !equals(this.ext, templateModelEntryPB.ext)) {
            return false;
        }
        return true;
    }

    public final TemplateModelEntryPB fillTagValue(int i, Object obj) {
        if (i == 1) {
            // Stores the result of immutableCopyOf rather than the passed list itself; a value
            // that is not a List makes the raw cast throw ClassCastException.
            this.cells = immutableCopyOf((List) obj);
        } else if (i == 2) {
            this.cellsTag = (String) obj;
        } else if (i == 3) {
            this.ext = (String) obj;
        }
        return this;
    }

    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        List<String> list = this.cells;
        int i2 = 0;
        // A null cells list contributes 1 rather than 0. With every field null, the hash is
        // (1*37+0)*37+0 = 1369, a nonzero value that stays cached.
        int hashCode2 = (list != null ? list.hashCode() : 1) * 37;
        String str = this.cellsTag;
        int hashCode3 = (hashCode2 + (str != null ? str.hashCode() : 0)) * 37;
        String str2 = this.ext;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        int i3 = hashCode3 + i2;
        this.hashCode = i3;
        return i3;
    }
}
