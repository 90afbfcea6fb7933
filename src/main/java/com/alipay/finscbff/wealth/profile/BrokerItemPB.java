/*
 * Wire protobuf message for one broker entry, with ten string fields at tags 1 to 10: bindId,
 * instId, name, fullName, describe, logo, logonAccount, origin, enable and enableDesc. All four
 * members follow one pattern. The copy constructor copies all ten fields, fillTagValue writes one
 * field by tag, and equals and hashCode walk the same ten fields in tag order. A new field has to
 * be added to all four places so that copies, equality and hashing stay consistent.
 */
package com.alipay.finscbff.wealth.profile;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class BrokerItemPB extends Message {

    public static final String DEFAULT_BINDID = "";

    public static final String DEFAULT_INSTID = "";

    public static final String DEFAULT_NAME = "";

    public static final String DEFAULT_FULLNAME = "";

    public static final String DEFAULT_DESCRIBE = "";

    public static final String DEFAULT_LOGO = "";

    public static final String DEFAULT_LOGONACCOUNT = "";

    public static final String DEFAULT_ORIGIN = "";

    /**
     * enable is a STRING on the wire, so its default is the empty string rather than false, and
     * callers compare it as text.
     */
    public static final String DEFAULT_ENABLE = "";

    public static final String DEFAULT_ENABLEDESC = "";

    public static final int TAG_BINDID = 1;

    public static final int TAG_INSTID = 2;

    public static final int TAG_NAME = 3;

    public static final int TAG_FULLNAME = 4;

    public static final int TAG_DESCRIBE = 5;

    public static final int TAG_LOGO = 6;

    public static final int TAG_LOGONACCOUNT = 7;

    public static final int TAG_ORIGIN = 8;

    public static final int TAG_ENABLE = 9;

    public static final int TAG_ENABLEDESC = 10;

    /**
     * Every field starts null. The DEFAULT_ constants are not assigned anywhere in this class, so
     * code that reads an unset field sees null rather than the empty string.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String bindId;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String instId;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String name;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String fullName;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String describe;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String logo;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public String logonAccount;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public String origin;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public String enable;

    @ProtoField(tag = 10, type = Datatype.STRING)
    public String enableDesc;

    public BrokerItemPB() {
    }

    /**
     * Calls Message's copy constructor before copying the field references. A null source yields
     * an instance with all ten fields null.
     */
    public BrokerItemPB(BrokerItemPB brokerItemPB) {
        super(brokerItemPB);
        if (brokerItemPB != null) {
            this.bindId = brokerItemPB.bindId;
            this.instId = brokerItemPB.instId;
            this.name = brokerItemPB.name;
            this.fullName = brokerItemPB.fullName;
            this.describe = brokerItemPB.describe;
            this.logo = brokerItemPB.logo;
            this.logonAccount = brokerItemPB.logonAccount;
            this.origin = brokerItemPB.origin;
            this.enable = brokerItemPB.enable;
            this.enableDesc = brokerItemPB.enableDesc;
        }
    }

    @Override
    public final boolean equals(Object other) {
        boolean z = true;
        if (other != this) {
            if (!(other instanceof BrokerItemPB)) {
                z = false;
            } else {
                BrokerItemPB brokerItemPB = (BrokerItemPB) other;
                // Stops at the first of the ten fields that differs, in tag order. Message.equals
                // counts two nulls as equal, so two freshly built instances compare equal.
                if (!(equals(this.bindId, brokerItemPB.bindId) && equals(this.instId, brokerItemPB.instId) && equals(this.name, brokerItemPB.name) && equals(this.fullName, brokerItemPB.fullName) && equals(this.describe, brokerItemPB.describe) && equals(this.logo, brokerItemPB.logo) && equals(this.logonAccount, brokerItemPB.logonAccount) && equals(this.origin, brokerItemPB.origin) && equals(this.enable, brokerItemPB.enable) && equals(this.enableDesc, brokerItemPB.enableDesc))) {
                    z = false;
                }
            }
        }
        return z;
    }

    /**
     * Each case casts to String, so a non-String value throws ClassCastException. Tags outside 1
     * to 10 leave the instance unchanged, and it is still returned.
     */
    public final BrokerItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.bindId = (String) value;
                break;
            case 2:
                this.instId = (String) value;
                break;
            case 3:
                this.name = (String) value;
                break;
            case 4:
                this.fullName = (String) value;
                break;
            case 5:
                this.describe = (String) value;
                break;
            case 6:
                this.logo = (String) value;
                break;
            case 7:
                this.logonAccount = (String) value;
                break;
            case 8:
                this.origin = (String) value;
                break;
            case 9:
                this.enable = (String) value;
                break;
            case 10:
                this.enableDesc = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        // Folds the ten fields in tag order as h = h*37 + field hash, with nulls as 0 and int
        // overflow wrapping. For example, only enableDesc = "a" gives 97, and only enable = "a"
        // gives 97*37 = 3589.
        i2 = (this.bindId != null ? this.bindId.hashCode() : 0) * 37;
        i2 = (this.instId != null ? this.instId.hashCode() : 0) + i2;
        i2 = (this.name != null ? this.name.hashCode() : 0) + (i2 * 37);
        i2 = (this.fullName != null ? this.fullName.hashCode() : 0) + (i2 * 37);
        i2 = (this.describe != null ? this.describe.hashCode() : 0) + (i2 * 37);
        i2 = (this.logo != null ? this.logo.hashCode() : 0) + (i2 * 37);
        i2 = (this.logonAccount != null ? this.logonAccount.hashCode() : 0) + (i2 * 37);
        i2 = (this.origin != null ? this.origin.hashCode() : 0) + (i2 * 37);
        i2 = (this.enable != null ? this.enable.hashCode() : 0) + (i2 * 37);
        if (this.enableDesc != null) {
            i = this.enableDesc.hashCode();
        }
        // The last multiply by 37 belongs to the enable step before enableDesc is added. The
        // result is cached in the inherited hashCode field unless it is 0, so set fields before
        // the first call.
        this.hashCode = (i2 * 37) + i;
        return this.hashCode;
    }
}
