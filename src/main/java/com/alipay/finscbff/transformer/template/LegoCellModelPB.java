/*
 * Holds one template cell as a Wire protobuf message, with eight tagged fields and a repeated list
 * of LegoCellItemModelPB items under tag 8. A decoder fills an instance one field at a time
 * through fillTagValue, which maps each numeric tag to its field, and the copy constructor clones
 * another instance. LegoTemplateModelPB nests a list of these cells under its own tag 7. hashCode
 * caches its result in the inherited hashCode field, so set the fields before it is first called.
 */
package com.alipay.finscbff.transformer.template;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class LegoCellModelPB extends Message {
    public static final String DEFAULT_MARGIN = "";
    public static final Integer DEFAULT_SHOWSIZE = Integer.valueOf(0);
    public static final Boolean DEFAULT_STICKY = Boolean.valueOf(false);
    public static final String DEFAULT_CELLID = "";
    public static final String DEFAULT_PID = "";
    public static final String DEFAULT_SCM = "";
    public static final String DEFAULT_TYPE = "";
    public static final List<LegoCellItemModelPB> DEFAULT_MODEL = Collections.emptyList();
    public static final int TAG_CELLID = 1;
    public static final int TAG_MARGIN = 5;
    public static final int TAG_MODEL = 8;
    public static final int TAG_PID = 2;
    public static final int TAG_SCM = 3;
    public static final int TAG_SHOWSIZE = 6;
    public static final int TAG_STICKY = 7;
    public static final int TAG_TYPE = 4;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String cellId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String pid;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String scm;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String type;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String margin;
    @ProtoField(tag = 6, type = Datatype.INT32)
    public Integer showSize;
    @ProtoField(tag = 7, type = Datatype.BOOL)
    public Boolean sticky;
    @ProtoField(tag = 8, label = Label.REPEATED)
    public List<LegoCellItemModelPB> model;

    public LegoCellModelPB() {
    }

    /**
     * A null source leaves every field null. Strings and boxed values are assigned as they are,
     * while the model list goes through Message.copyOf.
     */
    public LegoCellModelPB(LegoCellModelPB legoCellModelPB) {
        super((Message)legoCellModelPB);
        if (legoCellModelPB != null) {
            this.cellId = legoCellModelPB.cellId;
            this.pid = legoCellModelPB.pid;
            this.scm = legoCellModelPB.scm;
            this.type = legoCellModelPB.type;
            this.margin = legoCellModelPB.margin;
            this.showSize = legoCellModelPB.showSize;
            this.sticky = legoCellModelPB.sticky;
            this.model = Message.copyOf(legoCellModelPB.model);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LegoCellModelPB)) {
            return false;
        }
        LegoCellModelPB legoCellModelPB = (LegoCellModelPB)obj;
        // Compares all eight fields in tag order and stops at the first that differs.
        return this.equals(this.cellId, legoCellModelPB.cellId) && this.equals(this.pid, legoCellModelPB.pid) && this.equals(this.scm, legoCellModelPB.scm) && this.equals(this.type, legoCellModelPB.type) && this.equals(this.margin, legoCellModelPB.margin) && this.equals(this.showSize, legoCellModelPB.showSize) && this.equals(this.sticky, legoCellModelPB.sticky) && this.equals(this.model, legoCellModelPB.model);
    }

    /**
     * Sets the field whose tag equals n and returns this, so calls can chain. A tag with no case,
     * such as 9, is ignored. The cast throws ClassCastException if the object does not match the
     * field's type.
     */
    public final LegoCellModelPB fillTagValue(int n, Object object) {
        switch (n) {
            case 1: {
                this.cellId = (String)object;
                break;
            }
            case 2: {
                this.pid = (String)object;
                break;
            }
            case 3: {
                this.scm = (String)object;
                break;
            }
            case 4: {
                this.type = (String)object;
                break;
            }
            case 5: {
                this.margin = (String)object;
                break;
            }
            case 6: {
                this.showSize = (Integer)object;
                break;
            }
            case 7: {
                this.sticky = (Boolean)object;
                break;
            }
            case 8: {
                this.model = Message.immutableCopyOf((List)object);
                break;
            }
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // A value of 0 means the hash has not been computed yet. fillTagValue does not reset this
        // cache, so a field changed after the first call keeps the old hash.
        int n = this.hashCode;
        if (n == 0) {
            // Each step multiplies the running total by 37 before adding the next field, and a
            // null string or boxed field adds 0. With every field null, the total stays 0 until
            // the last term, where a null model adds 1, so the hash is 1.
            int n2 = 37 * (this.cellId != null ? this.cellId.hashCode() : 0);
            int n3 = 37 * (n2 + (this.pid != null ? this.pid.hashCode() : 0));
            int n4 = 37 * (n3 + (this.scm != null ? this.scm.hashCode() : 0));
            int n5 = 37 * (n4 + (this.type != null ? this.type.hashCode() : 0));
            int n6 = 37 * (n5 + (this.margin != null ? this.margin.hashCode() : 0));
            int n7 = 37 * (n6 + (this.showSize != null ? this.showSize.hashCode() : 0));
            int n8 = 37 * (n7 + (this.sticky != null ? this.sticky.hashCode() : 0));
            n = n8 + (this.model != null ? this.model.hashCode() : 1);
            this.hashCode = n;
        }
        return n;
    }
}
