/*
 * Models a response carrying a success flag, an integer code, a description and a list of
 * PayHelperMenuItem entries, as a Wire protobuf message. Scalar fields are set directly by tag.
 * The menu list goes through immutableCopyOf on fill and copyOf on copy. equals and hashCode read
 * the four fields in tag order.
 */
package com.alipay.mobilebill.common.service.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PayHelperConfigRes extends Message {

    public static final int TAG_CODE = 2;
    public static final int TAG_DESC = 3;
    public static final Boolean DEFAULT_SUCC;
    public static final Integer DEFAULT_CODE;
    /**
     * Empty immutable list that serves as the default for menus. Instances still start with menus
     * null.
     */
    public static final List<PayHelperMenuItem> DEFAULT_MENUS;
    public static final String DEFAULT_DESC = "";
    public static final int TAG_MENUS = 4;
    public static final int TAG_SUCC = 1;

    @ProtoField(tag = TAG_SUCC, type = Datatype.BOOL)
    public Boolean succ;
    @ProtoField(tag = TAG_CODE, type = Datatype.INT32)
    public Integer code;
    @ProtoField(tag = TAG_DESC, type = Datatype.STRING)
    public String desc;
    @ProtoField(tag = TAG_MENUS, label = Label.REPEATED)
    public List<PayHelperMenuItem> menus;

    public PayHelperConfigRes() {
    }

    public PayHelperConfigRes(PayHelperConfigRes message) {
        super(message);
        if (message != null) {
            this.succ = message.succ;
            this.code = message.code;
            this.desc = message.desc;
            // menus goes through the inherited copyOf, while the other three fields are shared by
            // reference.
            this.menus = copyOf(message.menus);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PayHelperConfigRes)) {
            return false;
        }
        PayHelperConfigRes payHelperConfigRes = (PayHelperConfigRes) obj;
        return equals(this.succ, payHelperConfigRes.succ) && equals(this.code, payHelperConfigRes.code)
                && equals(this.desc, payHelperConfigRes.desc) && equals(this.menus, payHelperConfigRes.menus);
    }

    /**
     * Uses h = h * 37 + fieldHash over succ, code, desc and menus. Null scalars count as 0, but a
     * null menus list counts as 1, the same value List.hashCode gives an empty list, so a null and
     * an empty menus list hash alike. Each menu item's own hashCode feeds in through the list
     * hash.
     */
    @Override
    public final int hashCode() {
        int i5 = this.hashCode;
        if (i5 == 0) {
            int i6;
            if (this.succ != null) {
                i6 = this.succ.hashCode();
            } else {
                i6 = 0;
            }
            i6 *= 37;
            if (this.code != null) {
                i5 = this.code.hashCode();
            } else {
                i5 = 0;
            }
            i6 = (i6 + i5) * 37;
            if (this.desc != null) {
                i5 = this.desc.hashCode();
            } else {
                i5 = 0;
            }
            i5 = (i6 + i5) * 37;
            if (this.menus != null) {
                i6 = this.menus.hashCode();
            } else {
                i6 = 1;
            }
            i6 += i5;
            this.hashCode = i6;
            i5 = i6;
        }
        return i5;
    }

    /**
     * Tag 4 expects a List and stores the result of immutableCopyOf. Unknown tags are ignored, and
     * mismatched value types throw ClassCastException.
     */
    public final PayHelperConfigRes fillTagValue(int i, Object obj) {
        switch (i) {
            case TAG_SUCC /*1*/:
                this.succ = (Boolean) obj;
                break;
            case TAG_CODE /*2*/:
                this.code = (Integer) obj;
                break;
            case TAG_DESC /*3*/:
                this.desc = (String) obj;
                break;
            case TAG_MENUS /*4*/:
                this.menus = immutableCopyOf((List) obj);
                break;
        }
        return this;
    }

    static {
        DEFAULT_SUCC = Boolean.valueOf(false);
        DEFAULT_CODE = Integer.valueOf(0);
        DEFAULT_MENUS = Collections.emptyList();
    }
}
