package com.alipay.finscbff.transformer.template;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Holds one template as a Wire protobuf message, made of naming, version and identity strings, a
 * lastModified long and a repeated list of LegoCellModelPB cells under tag 7. fillTagValue routes
 * a decoded value to the field for its tag, and the copy constructor clones an instance, cell list
 * included. equals and hashCode cover all ten fields, and the hash is cached in the inherited
 * hashCode field after its first nonzero result.
 */
public final class LegoTemplateModelPB extends Message {
    public static final String DEFAULT_MTRABTEST = "";
    public static final Long DEFAULT_LASTMODIFIED = Long.valueOf(0L);
    public static final String DEFAULT_TEMPLATENAME = "";
    public static final String DEFAULT_LEGOTEMPLATEID = "";
    public static final String DEFAULT_LEGOTEMPLATEVERSION = "";
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_CLIENTTEMPLATEID = "";
    public static final String DEFAULT_TEMPLATEUTNAME = "";
    public static final List<LegoCellModelPB> DEFAULT_CELLS = Collections.emptyList();
    public static final String DEFAULT_SCM = "";
    public static final int TAG_CELLS = 7;
    public static final int TAG_CLIENTTEMPLATEID = 5;
    public static final int TAG_LASTMODIFIED = 8;
    public static final int TAG_LEGOTEMPLATEID = 2;
    public static final int TAG_LEGOTEMPLATEVERSION = 3;
    public static final int TAG_MTRABTEST = 10;
    public static final int TAG_SCM = 9;
    public static final int TAG_TEMPLATENAME = 1;
    public static final int TAG_TEMPLATEUTNAME = 6;
    public static final int TAG_TYPE = 4;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String templateName;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String legoTemplateID;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String legoTemplateVersion;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String type;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String clientTemplateId;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String templateUTName;
    @ProtoField(tag = 7, label = Label.REPEATED)
    public List<LegoCellModelPB> cells;
    @ProtoField(tag = 8, type = Datatype.INT64)
    public Long lastModified;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String scm;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String mtrAbtest;

    public LegoTemplateModelPB() {
    }

    /**
     * A null source yields an instance with every field null. Only cells is passed through
     * Message.copyOf; the scalar fields are assigned directly.
     */
    public LegoTemplateModelPB(LegoTemplateModelPB legoTemplateModelPB) {
        super((Message)legoTemplateModelPB);
        if (legoTemplateModelPB != null) {
            this.templateName = legoTemplateModelPB.templateName;
            this.legoTemplateID = legoTemplateModelPB.legoTemplateID;
            this.legoTemplateVersion = legoTemplateModelPB.legoTemplateVersion;
            this.type = legoTemplateModelPB.type;
            this.clientTemplateId = legoTemplateModelPB.clientTemplateId;
            this.templateUTName = legoTemplateModelPB.templateUTName;
            this.cells = Message.copyOf(legoTemplateModelPB.cells);
            this.lastModified = legoTemplateModelPB.lastModified;
            this.scm = legoTemplateModelPB.scm;
            this.mtrAbtest = legoTemplateModelPB.mtrAbtest;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LegoTemplateModelPB)) {
            return false;
        }
        LegoTemplateModelPB legoTemplateModelPB = (LegoTemplateModelPB)obj;
        return this.equals(this.templateName, legoTemplateModelPB.templateName) && this.equals(this.legoTemplateID, legoTemplateModelPB.legoTemplateID) && this.equals(this.legoTemplateVersion, legoTemplateModelPB.legoTemplateVersion) && this.equals(this.type, legoTemplateModelPB.type) && this.equals(this.clientTemplateId, legoTemplateModelPB.clientTemplateId) && this.equals(this.templateUTName, legoTemplateModelPB.templateUTName) && this.equals(this.cells, legoTemplateModelPB.cells) && this.equals(this.lastModified, legoTemplateModelPB.lastModified) && this.equals(this.scm, legoTemplateModelPB.scm) && this.equals(this.mtrAbtest, legoTemplateModelPB.mtrAbtest);
    }

    /**
     * Routes a decoded value to the field for tag n and returns this. An unknown tag changes
     * nothing, and a value of the wrong type fails with ClassCastException. For tag 7, the cell
     * list is stored through Message.immutableCopyOf instead of as given.
     */
    public final LegoTemplateModelPB fillTagValue(int n, Object object) {
        switch (n) {
            case 1: {
                this.templateName = (String)object;
                break;
            }
            case 2: {
                this.legoTemplateID = (String)object;
                break;
            }
            case 3: {
                this.legoTemplateVersion = (String)object;
                break;
            }
            case 4: {
                this.type = (String)object;
                break;
            }
            case 5: {
                this.clientTemplateId = (String)object;
                break;
            }
            case 6: {
                this.templateUTName = (String)object;
                break;
            }
            case 7: {
                this.cells = Message.immutableCopyOf((List)object);
                break;
            }
            case 8: {
                this.lastModified = (Long)object;
                break;
            }
            case 9: {
                this.scm = (String)object;
                break;
            }
            case 10: {
                this.mtrAbtest = (String)object;
                break;
            }
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is computed only while the cached field is 0. Changing a field afterwards
        // through fillTagValue does not update it.
        int n = this.hashCode;
        if (n == 0) {
            // The hash is the fields folded in tag order, with the running total multiplied by 37
            // before each addition. A null string or Long adds 0.
            int n2 = 37 * (this.templateName != null ? this.templateName.hashCode() : 0);
            int n3 = 37 * (n2 + (this.legoTemplateID != null ? this.legoTemplateID.hashCode() : 0));
            int n4 = 37 * (n3 + (this.legoTemplateVersion != null ? this.legoTemplateVersion.hashCode() : 0));
            int n5 = 37 * (n4 + (this.type != null ? this.type.hashCode() : 0));
            int n6 = 37 * (n5 + (this.clientTemplateId != null ? this.clientTemplateId.hashCode() : 0));
            int n7 = 37 * (n6 + (this.templateUTName != null ? this.templateUTName.hashCode() : 0));
            // A null cells list adds 1, not 0. With every field null, this step gives 37, and the
            // next three steps give 1369, 50653 and finally 50653 plus 0.
            int n8 = 37 * (n7 + (this.cells != null ? this.cells.hashCode() : 1));
            int n9 = 37 * (n8 + (this.lastModified != null ? this.lastModified.hashCode() : 0));
            int n10 = 37 * (n9 + (this.scm != null ? this.scm.hashCode() : 0));
            n = n10 + (this.mtrAbtest != null ? this.mtrAbtest.hashCode() : 0);
            this.hashCode = n;
        }
        return n;
    }
}
