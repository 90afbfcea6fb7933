/*
 * Wire protobuf message for one menu entry with name, menuKey, actionParam and actionType strings
 * and a repeated subMenu of the same type, so menus form a tree. Entries are filled through the
 * fields or fillTagValue and duplicated with the copy constructor. equals and hashCode descend
 * into subMenu through the list's own equals and hashCode, so comparing or hashing a menu visits
 * its whole subtree. A menu that can reach itself through subMenu would recurse without end.
 */
package com.alipay.mobilebill.core.model.payhelper;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PayHelperMenuPB extends Message {
    public static final String DEFAULT_ACTIONPARAM = "";
    public static final String DEFAULT_ACTIONTYPE = "";
    public static final String DEFAULT_MENUKEY = "";
    public static final String DEFAULT_NAME = "";
    public static final List<PayHelperMenuPB> DEFAULT_SUBMENU = Collections.emptyList();
    public static final int TAG_ACTIONPARAM = 3;
    public static final int TAG_ACTIONTYPE = 4;
    public static final int TAG_MENUKEY = 2;
    public static final int TAG_NAME = 1;
    public static final int TAG_SUBMENU = 5;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String actionParam;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String actionType;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String menuKey;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String name;
    @ProtoField(label = Label.REPEATED, tag = 5)
    public List<PayHelperMenuPB> subMenu;

    public PayHelperMenuPB() {}

    public PayHelperMenuPB(PayHelperMenuPB payHelperMenuPB) {
        super(payHelperMenuPB);
        if (payHelperMenuPB != null) {
            this.name = payHelperMenuPB.name;
            this.menuKey = payHelperMenuPB.menuKey;
            this.actionParam = payHelperMenuPB.actionParam;
            this.actionType = payHelperMenuPB.actionType;
            this.subMenu = copyOf(payHelperMenuPB.subMenu);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PayHelperMenuPB)) {
            return false;
        }
        PayHelperMenuPB payHelperMenuPB = (PayHelperMenuPB) obj;
        return !equals(this.name, payHelperMenuPB.name) ? false : !equals(this.menuKey, payHelperMenuPB.menuKey) ? false : !equals(this.actionParam, payHelperMenuPB.actionParam) ? false : !equals(this.actionType, payHelperMenuPB.actionType) ? false : !equals(this.subMenu, payHelperMenuPB.subMenu)?false:true;
    }

    public final PayHelperMenuPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.name = (String) obj;
                break;
            case 2:
                this.menuKey = (String) obj;
                break;
            case 3:
                this.actionParam = (String) obj;
                break;
            case 4:
                this.actionType = (String) obj;
                break;
            case 5:
                // Tag 5 expects a List of PayHelperMenuPB and stores it through immutableCopyOf.
                // The raw cast does not check that the elements are menus.
                this.subMenu = immutableCopyOf((List) obj);
                break;
            default:
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The fields fold in the order name, menuKey, actionParam, actionType, subMenu with
        // multiplier 37; null strings count 0 and a null subMenu counts 1, so an all-null menu
        // hashes to 1. For example, name "a" (97) alone gives 97*37^4 = 181793617, plus 1 for the
        // null subMenu = 181793618.
        int lastHash = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int partial;
        if (this.name != null) {
            partial = this.name.hashCode();
        } else {
            partial = 0;
        }
        partial *= 37;
        if (this.menuKey != null) {
            result = this.menuKey.hashCode();
        } else {
            result = 0;
        }
        result = (partial + result) * 37;
        if (this.actionParam != null) {
            partial = this.actionParam.hashCode();
        } else {
            partial = 0;
        }
        partial = (result + partial) * 37;
        if (this.actionType != null) {
            lastHash = this.actionType.hashCode();
        }
        // lastHash now holds actionType's hash, or 0 when it is null. It is folded in before
        // subMenu is added, unscaled, as the last term.
        partial = (partial + lastHash) * 37;
        if (this.subMenu != null) {
            result = this.subMenu.hashCode();
        } else {
            // A null subMenu counts 1, the same as an empty list, so the two hash alike even
            // though equals separates them.
            result = 1;
        }
        result += partial;
        this.hashCode = result;
        return result;
    }
}
