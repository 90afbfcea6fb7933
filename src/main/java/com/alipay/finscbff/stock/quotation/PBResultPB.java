/*
 * Groups one nested PbResultAssetPB and two lists of AssetDataModelLatestAssetProfilesPB as a
 * three-field Wire message. The fields are set by tag through fillTagValue, and equals and
 * hashCode compare and hash them in tag order.
 */
package com.alipay.finscbff.stock.quotation;

import static com.squareup.wire.Message.Label.REPEATED;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PBResultPB extends Message {

    public static final List<AssetDataModelLatestAssetProfilesPB> DEFAULT_LIABILITIES = Collections.emptyList();
    public static final List<AssetDataModelLatestAssetProfilesPB> DEFAULT_CATEGORIES = Collections.emptyList();
    public static final int TAG_ASSET = 1;
    public static final int TAG_CATEGORIES = 3;
    public static final int TAG_LIABILITIES = 2;
    @ProtoField(tag = 1)
    public PbResultAssetPB asset;
    @ProtoField(tag = 2, label = REPEATED) public List<AssetDataModelLatestAssetProfilesPB> liabilities;
    /**
     * Same element type as liabilities but a separate tag, so moving entries from one list to the
     * other changes both equality and the hash.
     */
    @ProtoField(tag = 3, label = REPEATED) public List<AssetDataModelLatestAssetProfilesPB> categories;
    public PBResultPB() {}

    /**
     * asset is shared by reference, and both lists are passed through Message.copyOf.
     */
    public PBResultPB(PBResultPB pb) {
        super(pb);
        if (pb != null) {
            this.asset = pb.asset;
            this.liabilities = Message.copyOf(pb.liabilities);
            this.categories = Message.copyOf(pb.categories);
        }
    }


    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof PBResultPB)) {
            return false;
        } else {
            PBResultPB pb = (PBResultPB)o;
            boolean result;
            if (!equals(this.asset, pb.asset)) {
                result = false;
            } else if (!equals(this.liabilities, pb.liabilities)) {
                result = false;
            } else if (!equals(this.categories, pb.categories)) {
                result = false;
            } else {
                result = true;
            }

            return result;
        }
    }

    /**
     * Tag 1 expects a PbResultAssetPB, and tags 2 and 3 each expect a List. Any other tag is
     * ignored, and this is returned either way.
     */
    public final PBResultPB fillTagValue(int fieldTag, Object value) {
        switch(fieldTag) {
            case 1:
                this.asset = (PbResultAssetPB)value;
                break;
            case 2:
                this.liabilities = (List)immutableCopyOf((List)value);
                break;
            case 3:
                this.categories = (List)immutableCopyOf((List)value);
        }

        return this;
    }

    /**
     * With every field null the value goes 0, then 0*37+1=1, then 1*37+1=38, so the instance
     * hashes to 38. Empty lists give the same 38, because an empty List hashes to 1.
     */
    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.asset != null ? this.asset.hashCode() : 0;
            result = result * 37 + (this.liabilities != null ? this.liabilities.hashCode() : 1);
            result = result * 37 + (this.categories != null ? this.categories.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
