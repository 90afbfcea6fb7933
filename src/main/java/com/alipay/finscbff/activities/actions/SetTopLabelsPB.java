/*
 * Wire message holding three strings and a list of image strings, carried inside doSetTopResultPB.
 * An instance is either built empty and filled tag by tag through fillTagValue, or built from
 * another instance by the copy constructor. equals and hashCode both cover the same four fields in
 * tag order, and the hash is cached in the hashCode field inherited from Message.
 */
package com.alipay.finscbff.activities.actions;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 置顶提示文案
 */
public final class SetTopLabelsPB extends Message {

    /**
     * Default values for each field, named to match the TAG_ constants; the list default is the
     * immutable empty list from Collections. No code here assigns these defaults to the fields,
     * which start null.
     */
    public static final String DEFAULT_SUCCESSSETTOPMSG = "";
    public static final String DEFAULT_SUCCESSSETTOPNOTICE1 = "";
    public static final String DEFAULT_SUCCESSSETTOPNOTICE2 = "";
    public static final List<String> DEFAULT_SUCCESSSETTOPIMAGES = Collections.emptyList();
    public static final int TAG_SUCCESSSETTOPMSG = 1;
    public static final int TAG_SUCCESSSETTOPNOTICE1 = 2;
    public static final int TAG_SUCCESSSETTOPNOTICE2 = 3;
    public static final int TAG_SUCCESSSETTOPIMAGES = 4;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String successSetTopMsg;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String successSetTopNotice1;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String successSetTopNotice2;
    @ProtoField(tag = 4, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> successSetTopImages;

    public SetTopLabelsPB() {
    }

    /**
     * A null source leaves every field null. The strings are assigned by reference, and the image
     * list goes through copyOf.
     */
    public SetTopLabelsPB(SetTopLabelsPB pb) {
        super((Message) pb);
        if (pb == null) {
            return;
        }
        this.successSetTopMsg = pb.successSetTopMsg;
        this.successSetTopNotice1 = pb.successSetTopNotice1;
        this.successSetTopNotice2 = pb.successSetTopNotice2;
        this.successSetTopImages = copyOf(pb.successSetTopImages);
    }

    public final boolean equals(Object paramObject) {
        boolean bool = true;
        if (paramObject != this) {
            if (!(paramObject instanceof SetTopLabelsPB)) {
                bool = false;
                return bool;
            }
            SetTopLabelsPB paramTopLabelsPB = (SetTopLabelsPB) paramObject;
            if ((!equals(successSetTopMsg, paramTopLabelsPB.successSetTopMsg))
                    || (!equals(successSetTopNotice1, paramTopLabelsPB.successSetTopNotice1))
                    || (!equals(successSetTopNotice2, paramTopLabelsPB.successSetTopNotice2))
                    || (!equals(successSetTopImages, paramTopLabelsPB.successSetTopImages))
            ) {
                bool = false;
            }
        }
        return bool;
    }

    /**
     * Sets the field for one wire tag and returns this so calls can chain. An unknown tag changes
     * nothing, and a value of the wrong type throws ClassCastException.
     */
    public final SetTopLabelsPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 4:
                successSetTopImages = immutableCopyOf((List) value);
                break;
            case 3:
                successSetTopNotice2 = ((String) value);
                break;
            case 2:
                successSetTopNotice1 = ((String) value);
                break;
            case 1:
                successSetTopMsg = ((String) value);
                break;
        }
        return this;
    }

    /**
     * The hash is cached in the inherited hashCode field. Because 0 means not yet computed, a
     * total that comes out as 0 is recomputed on every call.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int m = 0;
            int n = 0;
            int i1 = 0;
            if (successSetTopMsg != null) {
                i1 = successSetTopMsg.hashCode();
            }
            m = i1 * 37;
            i1 = 0;
            if (successSetTopNotice1 != null) {
                i1 = successSetTopNotice1.hashCode();
            }
            n = m + i1;
            m = n * 37;
            i1 = 0;
            if (successSetTopNotice2 != null) {
                i1 = successSetTopNotice2.hashCode();
            }
            n = m + i1;
            m = n * 37;
            // A null list contributes 1, where a null string contributes 0. With every field null
            // the hash is ((0*37+0)*37+0)*37+1 = 1.
            i1 = 1;
            if (successSetTopImages != null) {
                i1 = successSetTopImages.hashCode();
            }
            i = m + i1;
            this.hashCode = i;
        }
        return i;
    }
}
