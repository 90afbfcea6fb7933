/*
 * Holds a Wire protobuf message that pairs a repeated list of cell strings with two plain strings,
 * cellsTag and ext. The list goes through the base class's copyOf in the copy constructor and
 * through immutableCopyOf in fillTagValue, while the strings are assigned directly. equals and
 * hashCode cover all three fields.
 */
package com.alipay.finaggexpbff.alert;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TemplateModelEntryPB extends Message {

    /**
     * This shared immutable empty list is never assigned to cells by the constructors, so cells
     * stays null until it is set.
     */
    public static final List<String> DEFAULT_CELLS = Collections.emptyList();
    public static final String DEFAULT_CELLSTAG = "";
    public static final String DEFAULT_EXT = "";
    public static final int TAG_CELLS = 1;
    public static final int TAG_CELLSTAG = 2;
    public static final int TAG_EXT = 3;
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> cells;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String cellsTag;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String ext;

    public TemplateModelEntryPB() {
    }

    public TemplateModelEntryPB(TemplateModelEntryPB other) {
        super(other);
        if (other != null) {
            this.cells = copyOf(other.cells);
            this.cellsTag = other.cellsTag;
            this.ext = other.ext;
        }

    }


    public final boolean equals(Object obj) {
        boolean equals;
        if (obj == this) {
            equals = true;
        } else if (!(obj instanceof TemplateModelEntryPB)) {
            equals = false;
        } else {
            TemplateModelEntryPB other = (TemplateModelEntryPB) obj;
            equals = equals(this.cells, other.cells) && equals(this.cellsTag, other.cellsTag) && equals(this.ext, other.ext);
        }

        return equals;
    }

    public final TemplateModelEntryPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                // A value that is not a List throws ClassCastException here. Tags other than 1 to
                // 3 are ignored.
                this.cells = immutableCopyOf((List) value);
                break;
            case 2:
                this.cellsTag = (String) value;
                break;
            case 3:
                this.ext = (String) value;
        }

        return this;
    }


    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null cells list counts as 1, the same as an empty list's List.hashCode, so null
            // and empty cells hash alike. With every field null the result is (1 * 37 + 0) * 37 +
            // 0 = 1369.
            result = ((this.cells != null ? this.cells.hashCode() : 1) * 37 + (this.cellsTag != null ? this.cellsTag.hashCode() : 0)) * 37 + (this.ext != null ? this.ext.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

}
