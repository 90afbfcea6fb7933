/*
 * Wire protobuf response message holding a success flag, code and desc, a list of PayHelperMenuPB
 * children under tag 4, a switchAllowed flag, and a list of PayHelperSwitchPB children under tag
 * 6. Callers fill it directly or through fillTagValue. equals and hashCode cover all six fields
 * and, through the two lists, call each child's own equals and hashCode, so nested menus are
 * compared and hashed recursively. The computed hash is cached on the inherited hashCode field.
 */
package com.alipay.mobilebill.core.model.payhelper;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PayHelperConfigResPB extends Message {
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    public static final String DEFAULT_DESC = "";
    public static final List<PayHelperMenuPB> DEFAULT_MENUS = Collections.emptyList();
    public static final Boolean DEFAULT_SUCC = Boolean.valueOf(false);
    public static final Boolean DEFAULT_SWITCHALLOWED = Boolean.valueOf(false);
    public static final List<PayHelperSwitchPB> DEFAULT_SWITCHES = Collections.emptyList();
    public static final int TAG_CODE = 2;
    public static final int TAG_DESC = 3;
    public static final int TAG_MENUS = 4;
    public static final int TAG_SUCC = 1;
    public static final int TAG_SWITCHALLOWED = 5;
    public static final int TAG_SWITCHES = 6;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer code;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String desc;
    @ProtoField(label = Label.REPEATED, tag = 4)
    public List<PayHelperMenuPB> menus;
    @ProtoField(tag = 5, type = Datatype.BOOL)
    public Boolean switchAllowed;
    @ProtoField(label = Label.REPEATED, tag = 6)
    public List<PayHelperSwitchPB> switches;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean succ;

    public PayHelperConfigResPB() {}

    /**
     * Scalars are assigned as they are, while both lists pass through the inherited copyOf helper.
     */
    public PayHelperConfigResPB(PayHelperConfigResPB payHelperConfigResPB) {
        super(payHelperConfigResPB);
        if (payHelperConfigResPB != null) {
            this.succ = payHelperConfigResPB.succ;
            this.code = payHelperConfigResPB.code;
            this.desc = payHelperConfigResPB.desc;
            this.menus = copyOf(payHelperConfigResPB.menus);
            this.switchAllowed = payHelperConfigResPB.switchAllowed;
            this.switches = copyOf(payHelperConfigResPB.switches);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PayHelperConfigResPB)) {
            return false;
        }
        PayHelperConfigResPB payHelperConfigResPB = (PayHelperConfigResPB) obj;
        return !equals(this.succ, payHelperConfigResPB.succ) ? false : !equals(this.code, payHelperConfigResPB.code) ? false : !equals(this.desc, payHelperConfigResPB.desc) ? false : !equals(this.menus, payHelperConfigResPB.menus) ? false : !equals(this.switchAllowed, payHelperConfigResPB.switchAllowed) ? false : !equals(this.switches, payHelperConfigResPB.switches)?false:true;
    }

    /**
     * Tags 4 and 6 expect a List of the matching child type and store it through immutableCopyOf.
     * The raw cast means a list holding the wrong element type is accepted here and only fails
     * when an element is later used as that type.
     */
    public final PayHelperConfigResPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.succ = (Boolean) obj;
                break;
            case 2:
                this.code = (Integer) obj;
                break;
            case 3:
                this.desc = (String) obj;
                break;
            case 4:
                this.menus = immutableCopyOf((List) obj);
                break;
            case 5:
                this.switchAllowed = (Boolean) obj;
                break;
            case 6:
                this.switches = immutableCopyOf((List) obj);
                break;
            default:
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // lastHash starts at 1 so that a null switches list counts 1, as a null menus list does at
        // the menus step, while null scalars count 0. With every field null the running value is 0
        // after desc, then 0*37+1 = 1 after menus, (0 + 1*37)*37 = 1369 after switchAllowed, and
        // 1369+1 = 1370 at the end.
        int lastHash = 1;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int partial;
        if (this.succ != null) {
            partial = this.succ.hashCode();
        } else {
            partial = 0;
        }
        partial *= 37;
        if (this.code != null) {
            result = this.code.hashCode();
        } else {
            result = 0;
        }
        result = ((partial + result) * 37) + (this.desc != null ? this.desc.hashCode() : 0);
        partial = (result * 37) + (this.menus != null ? this.menus.hashCode() : 1);
        // switchAllowed is added to partial*37 before the final *37, which gives the same result
        // as ((partial*37) + switchAllowed)*37 and keeps declaration order.
        result = ((this.switchAllowed != null ? this.switchAllowed.hashCode() : 0) + (partial * 37)) * 37;
        if (this.switches != null) {
            lastHash = this.switches.hashCode();
        }
        // A result of exactly 0 would not be cached by the check above and would be recomputed on
        // every call.
        result += lastHash;
        this.hashCode = result;
        return result;
    }
}
