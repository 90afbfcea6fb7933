/*
 * Describes one menu entry as a Wire protobuf message with icon, text and action strings, an
 * integer order and a list of child entries of the same type, so entries form a tree. fillTagValue
 * builds an entry field by field, and the copy constructor duplicates it. equals and hashCode
 * recurse into submenus through the list's own equals and hashCode.
 */
package com.alipay.mobilebill.common.service.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PayHelperMenuItem extends Message {

    public static final int TAG_ACTION = 3;
    public static final int TAG_ICON = 1;
    /**
     * The defaults, order 0 and an empty immutable submenu list, are constants only. Constructors
     * leave every field null.
     */
    public static final Integer DEFAULT_ORDER;
    public static final List<PayHelperMenuItem> DEFAULT_SUBMENUS;
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_TEXT = "";
    public static final String DEFAULT_ACTION = "";

    @ProtoField(tag = TAG_ICON, type = Datatype.STRING)
    public String icon;
    @ProtoField(tag = TAG_TEXT, type = Datatype.STRING)
    public String text;
    /**
     * This constant is declared after the annotation that uses it. That is allowed, because
     * annotation values are not bound by field declaration order.
     */
    public static final int TAG_TEXT = 2;
    @ProtoField(tag = TAG_ACTION, type = Datatype.STRING)
    public String action;
    @ProtoField(tag = TAG_ORDER, type = Datatype.INT32)
    public Integer order;
    public static final int TAG_ORDER = 4;
    @ProtoField(tag = TAG_SUBMENUS, label = Label.REPEATED)
    public List<PayHelperMenuItem> submenus;
    public static final int TAG_SUBMENUS = 5;

    public PayHelperMenuItem() {
    }

    public PayHelperMenuItem(PayHelperMenuItem message) {
        super(message);
        if (message != null) {
            this.icon = message.icon;
            this.text = message.text;
            this.action = message.action;
            this.order = message.order;
            // Only submenus passes through the inherited copyOf. The four other fields are shared
            // by reference.
            this.submenus = copyOf(message.submenus);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PayHelperMenuItem)) {
            return false;
        }
        PayHelperMenuItem payHelperMenuItem = (PayHelperMenuItem) obj;
        return equals(this.icon, payHelperMenuItem.icon) && equals(this.text, payHelperMenuItem.text)
                && equals(this.action, payHelperMenuItem.action) && equals(this.order, payHelperMenuItem.order)
                && equals(this.submenus, payHelperMenuItem.submenus);
    }

    /**
     * Folds icon, text, action, order and submenus as h = h * 37 + fieldHash. The strings and
     * order count as 0 when null, and a null submenus counts as 1. The list hash calls each
     * child's hashCode, so the first call on a tree walks every node, and each node caches its own
     * nonzero result. For example, setting only order = 2 gives 2 * 37 + 1 = 75.
     */
    @Override
    public final int hashCode() {
        int i;
        int i2;
        int i4 = this.hashCode;
        if (i4 == 0) {
            int hashCode;
            if (this.icon != null) {
                hashCode = this.icon.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode *= 37;
            if (this.text != null) {
                i = this.text.hashCode();
            } else {
                i = 0;
            }
            i = (hashCode + i) * 37;
            if (this.action != null) {
                i2 = this.action.hashCode();
            } else {
                i2 = 0;
            }
            i2 = (i + i2) * 37;
            if (this.order != null) {
                i = this.order.hashCode();
            } else {
                i = 0;
            }
            i2 = (i2 + i) * 37;
            if (this.submenus != null) {
                i4 = this.submenus.hashCode();
            } else {
                i4 = 1;
            }
            hashCode = i2 + i4;
            this.hashCode = hashCode;
            i4 = hashCode;
        }
        return i4;
    }

    /**
     * Tag 5 takes a List of children and stores it through immutableCopyOf. Tags outside 1 to 5
     * are ignored, and a wrong value type throws ClassCastException.
     */
    public final PayHelperMenuItem fillTagValue(int i, Object obj) {
        switch (i) {
            case TAG_ICON /*1*/:
                this.icon = (String) obj;
                break;
            case TAG_TEXT /*2*/:
                this.text = (String) obj;
                break;
            case TAG_ACTION /*3*/:
                this.action = (String) obj;
                break;
            case TAG_ORDER /*4*/:
                this.order = (Integer) obj;
                break;
            case TAG_SUBMENUS /*5*/:
                this.submenus = immutableCopyOf((List) obj);
                break;
        }
        return this;
    }

    static {
        DEFAULT_ORDER = Integer.valueOf(0);
        DEFAULT_SUBMENUS = Collections.emptyList();
    }
}
