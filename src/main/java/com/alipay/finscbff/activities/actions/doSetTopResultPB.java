/*
 * Wire message returned by doSetTop, holding a Boolean outcome under tag 2 and a nested
 * SetTopLabelsPB under tag 2. Fields are filled through fillTagValue or from another instance
 * through the copy constructor. equals and hashCode combine both fields in tag order, and for the
 * labels they rely on SetTopLabelsPB's own equals and hashCode.
 */
package com.alipay.finscbff.activities.actions;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 置顶结果
 */
public final class doSetTopResultPB extends Message {

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_SETTOPLABELS = 2;
    public static final Boolean DEFAULT_SUCCESS = false;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2)
    public SetTopLabelsPB setTopLabels;

    public doSetTopResultPB() {
    }

    /**
     * The nested labels object is assigned by reference, so the copy and its source share one
     * SetTopLabelsPB instance, and a change made through either one shows in both.
     */
    public doSetTopResultPB(doSetTopResultPB pb) {
        super((Message) pb);
        if (pb == null) {
            return;
        }
        success = pb.success;
        setTopLabels = pb.setTopLabels;
    }

    public final boolean equals(Object paramObject) {
        boolean bool = true;
        if (paramObject != this) {
            if (!(paramObject instanceof doSetTopResultPB)) {
                bool = false;
            } else {
                doSetTopResultPB resultPB = (doSetTopResultPB) paramObject;
                if ((!equals(success, resultPB.success))
                        || (!equals(setTopLabels, resultPB.setTopLabels))) {
                    bool = false;
                }
            }
        }
        return bool;
    }

    /**
     * Tag 2 expects a SetTopLabelsPB and tag 1 a Boolean; any other tag falls to default and
     * changes nothing.
     */
    public final doSetTopResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 2:
                setTopLabels = ((SetTopLabelsPB) value);
                break;
            case 1:
                success = ((Boolean) value);
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * The hash is success*37 plus the labels' hash, with 0 for either one when null. For success
     * TRUE and no labels this gives 1231*37 + 0 = 45547.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int j = 0;
            if (success != null) {
                j = success.hashCode();
            }
            int k = j * 37;
            j = 0;
            if (setTopLabels != null) {
                j = setTopLabels.hashCode();
            }
            i = k + j;
            this.hashCode = i;
        }
        return i;
    }
}
