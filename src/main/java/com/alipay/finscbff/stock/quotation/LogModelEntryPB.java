/*
 * Holds six fields as a Wire message: four strings and two repeated lists, one of
 * CardMtrAbTestEntryPB and one of CardScmItemsEntryPB. Fields are set by tag through fillTagValue
 * and cloned by the copy constructor. equals and hashCode cover all six in tag order, and the hash
 * is cached on first use.
 */
package com.alipay.finscbff.stock.quotation;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class LogModelEntryPB extends Message {

    /**
     * Defaults for the strings and lists. The constructors do not assign them, so unset fields
     * read as null rather than as these values.
     */
    public static final String  DEFAULT_SCM         = "";
    public static final List<CardMtrAbTestEntryPB> DEFAULT_MTRABTEST = Collections.emptyList();
    public static final String DEFAULT_TAG            = "";
    public static final List<CardScmItemsEntryPB> DEFAULT_SCMITEMS = Collections.emptyList();
    public static final String  DEFAULT_ALERTOP     = "";
    public static final String  DEFAULT_EXT         = "";
    public static final int TAG_ALERTOP = 5;
    public static final int TAG_EXT = 6;
    public static final int TAG_MTRABTEST = 2;
    public static final int TAG_SCM = 1;
    public static final int TAG_SCMITEMS = 4;
    public static final int TAG_TAG = 3;
    @ProtoField(tag = 1, type = STRING)
    public String scm;
    @ProtoField(tag = 2, label = REPEATED) public List<CardMtrAbTestEntryPB> mtrAbTest;
    @ProtoField(tag = 3, type = STRING)
    public String tag;
    @ProtoField(tag = 4, label = REPEATED) public List<CardScmItemsEntryPB> scmItems;
    @ProtoField(tag = 5, type = STRING)
    public String alertOp;
    @ProtoField(tag = 6, type = STRING)
    public String ext;
    public LogModelEntryPB() {}

    /**
     * Both repeated lists are passed through Message.copyOf, while the strings are shared as
     * immutable values. A null pb leaves every field null.
     */
    public LogModelEntryPB(LogModelEntryPB pb) {
        super(pb);
        if (pb != null) {
            this.scm = pb.scm;
            this.mtrAbTest = Message.copyOf(pb.mtrAbTest);
            this.tag = pb.tag;
            this.scmItems = Message.copyOf(pb.scmItems);
            this.alertOp = pb.alertOp;
            this.ext = pb.ext;
        }
    }

    /**
     * Returns false at the first differing field, in tag order. The two list fields are compared
     * element by element.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof LogModelEntryPB)) {
            return false;
        } else {
            LogModelEntryPB pb = (LogModelEntryPB)o;
            boolean result;
            if (!equals(this.scm, pb.scm)) {
                result = false;
            } else if (!equals(this.mtrAbTest, pb.mtrAbTest)) {
                result = false;
            } else if (!equals(this.tag, pb.tag)) {
                result = false;
            } else if (!equals(this.scmItems, pb.scmItems)) {
                result = false;
            } else if (!equals(this.alertOp, pb.alertOp)) {
                result = false;
            } else if (!equals(this.ext, pb.ext)) {
                result = false;
            } else {
                result = true;
            }

            return result;
        }
    }

    /**
     * Tags 2 and 4 take lists and pass them through immutableCopyOf, and a value that is not a
     * List throws at the cast. Tags other than 1 to 6 are ignored.
     */
    public final LogModelEntryPB fillTagValue(int fieldTag, Object value) {
        switch(fieldTag) {
            case 1:
                this.scm = (String)value;
                break;
            case 2:
                this.mtrAbTest = (List)immutableCopyOf((List)value);
                break;
            case 3:
                this.tag = (String)value;
                break;
            case 4:
                this.scmItems = (List)immutableCopyOf((List)value);
                break;
            case 5:
                this.alertOp = (String)value;
                break;
            case 6:
                this.ext = (String)value;
        }

        return this;
    }

    /**
     * Null lists add 1 instead of 0. With every field null the running value goes 0, then
     * 0*37+1=1, then 37, then 37*37+1=1370, then 50690, then 1875530. The final 1875530 is cached
     * and never reset, so fields must stay unchanged after the first call.
     */
    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.scm != null ? this.scm.hashCode() : 0;
            result = result * 37 + (this.mtrAbTest != null ? this.mtrAbTest.hashCode() : 1);
            result = result * 37 + (this.tag != null ? this.tag.hashCode() : 0);
            result = result * 37 + (this.scmItems != null ? this.scmItems.hashCode() : 1);
            result = result * 37 + (this.alertOp != null ? this.alertOp.hashCode() : 0);
            result = result * 37 + (this.ext != null ? this.ext.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
