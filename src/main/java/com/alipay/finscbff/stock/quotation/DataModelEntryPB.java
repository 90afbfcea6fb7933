/*
 * Represents one result node as a nine-field Wire message: boolean flags, strings, a nested
 * PBResultPB and a repeated list of further DataModelEntryPB nodes, so instances form a tree.
 * fillTagValue sets fields by wire tag, and the copy constructor clones a single level. equals and
 * hashCode reach the whole subtree, because list equality and list hashing visit every child. Each
 * node caches its own hash, so a child changed after its parent was hashed leaves the parent's
 * cached value stale.
 */
package com.alipay.finscbff.stock.quotation;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class DataModelEntryPB extends Message {

    /**
     * Defaults for unset fields. The constructors never assign them, so unset fields stay null,
     * and pbResult has no default at all.
     */
    public static final Boolean DEFAULT_SUCCESS     = false;
    public static final String DEFAULT_TAG            = "";
    public static final Boolean DEFAULT_ISFALLBACK    = false;
    public static final String DEFAULT_JSONRESULT     = "";
    public static final Boolean DEFAULT_ISINCREMENTAL = false;
    public static final String DEFAULT_ALERTOP        = "";
    public static final String DEFAULT_KEY            = "";
    public static final List<DataModelEntryPB> DEFAULT_SUBMODELS = Collections.emptyList();
    public static final int TAG_ALERTOP = 7;
    public static final int TAG_ISFALLBACK = 3;
    public static final int TAG_ISINCREMENTAL = 6;
    public static final int TAG_JSONRESULT = 4;
    public static final int TAG_KEY = 8;
    public static final int TAG_PBRESULT = 5;
    public static final int TAG_SUBMODELS = 9;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TAG = 2;
    @ProtoField(tag = 1, type = BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = STRING)
    public String tag;
    @ProtoField(tag = 3, type = BOOL)
    public Boolean isFallback;
    @ProtoField(tag = 4, type = STRING)
    public String jsonResult;
    @ProtoField(tag = 5)
    public PBResultPB pbResult;
    @ProtoField(tag = 6, type = BOOL)
    public Boolean isIncremental;
    @ProtoField(tag = 7, type = STRING)
    public String alertOp;
    @ProtoField(tag = 8, type = STRING)
    public String key;
    /**
     * Children of the same type, with no depth limit in this class. A node must not appear among
     * its own descendants, or equals and hashCode would recurse without end.
     */
    @ProtoField(tag = 9, label = REPEATED) public List<DataModelEntryPB> subModels;
    public DataModelEntryPB() {}
    /**
     * Copies one level only. pbResult is shared by reference, subModels is passed through
     * Message.copyOf, and a null pb leaves every field null.
     */
    public DataModelEntryPB(DataModelEntryPB pb) {
        super(pb);
        if (pb != null) {
            this.success = pb.success;
            this.tag = pb.tag;
            this.isFallback = pb.isFallback;
            this.jsonResult = pb.jsonResult;
            this.pbResult = pb.pbResult;
            this.isIncremental = pb.isIncremental;
            this.alertOp = pb.alertOp;
            this.key = pb.key;
            this.subModels = Message.copyOf(pb.subModels);
        }
    }


    /**
     * Checks the nine fields in tag order and returns false at the first mismatch. The subModels
     * check compares the child lists element by element, which recurses into each child's equals.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof DataModelEntryPB)) {
            return false;
        } else {
            DataModelEntryPB pb = (DataModelEntryPB)o;
            boolean result;
            if (!equals(this.success, pb.success)) {
                result = false;
            } else if (!equals(this.tag, pb.tag)) {
                result = false;
            } else if (!equals(this.isFallback, pb.isFallback)) {
                result = false;
            } else if (!equals(this.jsonResult, pb.jsonResult)) {
                result = false;
            } else if (!equals(this.pbResult, pb.pbResult)) {
                result = false;
            } else if (!equals(this.isIncremental, pb.isIncremental)) {
                result = false;
            } else if (!equals(this.alertOp, pb.alertOp)) {
                result = false;
            } else if (!equals(this.key, pb.key)) {
                result = false;
            } else if (!equals(this.subModels, pb.subModels)) {
                result = false;
            } else {
                result = true;
            }

            return result;
        }
    }

    /**
     * Tag 9 expects a List and throws ClassCastException at the cast for anything else. A tag
     * outside 1 to 9, such as 10, leaves the message unchanged, and this is returned in every
     * case.
     */
    public final DataModelEntryPB fillTagValue(int fieldTag, Object value) {
        switch(fieldTag) {
            case 1:
                this.success = (Boolean)value;
                break;
            case 2:
                this.tag = (String)value;
                break;
            case 3:
                this.isFallback = (Boolean)value;
                break;
            case 4:
                this.jsonResult = (String)value;
                break;
            case 5:
                this.pbResult = (PBResultPB)value;
                break;
            case 6:
                this.isIncremental = (Boolean)value;
                break;
            case 7:
                this.alertOp = (String)value;
                break;
            case 8:
                this.key = (String)value;
                break;
            case 9:
                this.subModels = (List)immutableCopyOf((List)value);
        }

        return this;
    }

    /**
     * A node with every field null hashes to 1: the first eight terms stay 0, and the null
     * subModels adds 1. An empty subModels list also adds 1, since an empty List hashes to 1, so a
     * leaf with no children hashes the same whether its list is null or empty. A non-empty list
     * folds in each child's own cached hash.
     */
    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.success != null ? this.success.hashCode() : 0;
            result = result * 37 + (this.tag != null ? this.tag.hashCode() : 0);
            result = result * 37 + (this.isFallback != null ? this.isFallback.hashCode() : 0);
            result = result * 37 + (this.jsonResult != null ? this.jsonResult.hashCode() : 0);
            result = result * 37 + (this.pbResult != null ? this.pbResult.hashCode() : 0);
            result = result * 37 + (this.isIncremental != null ? this.isIncremental.hashCode() : 0);
            result = result * 37 + (this.alertOp != null ? this.alertOp.hashCode() : 0);
            result = result * 37 + (this.key != null ? this.key.hashCode() : 0);
            result = result * 37 + (this.subModels != null ? this.subModels.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
