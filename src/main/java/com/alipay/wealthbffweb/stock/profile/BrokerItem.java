/*
 * Holds ten optional string fields describing one broker entry as a Wire protobuf message. A
 * decoder sets the fields one by one through fillTagValue, using tag numbers 1 to 10. equals then
 * compares all ten by value, and hashCode combines them in tag order into a cached int. The tag
 * numbers live in three places that must agree: the @ProtoField annotations, the TAG_ constants
 * and the switch cases.
 */
package com.alipay.wealthbffweb.stock.profile;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BrokerItem extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String bindId;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String describe;
    /**
     * enable is declared as Datatype.STRING, so it carries text rather than a boolean, and
     * fillTagValue expects a String for tag 9.
     */
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String enable;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String enableDesc;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String fullName;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String instId;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String logo;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String logonAccount;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String name;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String origin;
    /**
     * No code here assigns these defaults. A field the message never received stays null.
     */
    public static final String DEFAULT_BINDID = "";
    public static final String DEFAULT_INSTID = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_FULLNAME = "";
    public static final String DEFAULT_DESCRIBE = "";
    public static final String DEFAULT_LOGO = "";
    public static final String DEFAULT_LOGONACCOUNT = "";
    public static final String DEFAULT_ORIGIN = "";
    public static final String DEFAULT_ENABLE = "";
    public static final String DEFAULT_ENABLEDESC = "";
    /**
     * These must match the annotation tags above and the fillTagValue cases below. Renumbering one
     * without the others sends values to the wrong field.
     */
    public static final int TAG_BINDID = 1;
    public static final int TAG_DESCRIBE = 5;
    public static final int TAG_ENABLE = 9;
    public static final int TAG_ENABLEDESC = 10;
    public static final int TAG_FULLNAME = 4;
    public static final int TAG_INSTID = 2;
    public static final int TAG_LOGO = 6;
    public static final int TAG_LOGONACCOUNT = 7;
    public static final int TAG_NAME = 3;
    public static final int TAG_ORIGIN = 8;

    public BrokerItem() {
    }

    public BrokerItem(BrokerItem brokerItem) {
        super(brokerItem);
        // A null source leaves all ten fields null. Otherwise each string reference is taken as
        // is.
        if (brokerItem == null) {
            return;
        }
        this.bindId = brokerItem.bindId;
        this.instId = brokerItem.instId;
        this.name = brokerItem.name;
        this.fullName = brokerItem.fullName;
        this.describe = brokerItem.describe;
        this.logo = brokerItem.logo;
        this.logonAccount = brokerItem.logonAccount;
        this.origin = brokerItem.origin;
        this.enable = brokerItem.enable;
        this.enableDesc = brokerItem.enableDesc;
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BrokerItem)) {
            return false;
        }
        BrokerItem brokerItem = (BrokerItem) obj;
        // Checks the ten fields in tag order and short-circuits at the first unequal pair. The
        // cached hash is not compared.
        return equals(this.bindId, brokerItem.bindId) && equals(this.instId, brokerItem.instId) && equals(this.name, brokerItem.name) && equals(this.fullName, brokerItem.fullName) && equals(this.describe, brokerItem.describe) && equals(this.logo, brokerItem.logo) && equals(this.logonAccount, brokerItem.logonAccount) && equals(this.origin, brokerItem.origin) && equals(this.enable, brokerItem.enable) && equals(this.enableDesc, brokerItem.enableDesc);
    }

    // Assigns a decoded value to the field with the given tag.
    public final BrokerItem fillTagValue(int tag, Object value) {
        // Tags outside 1 to 10 are ignored. Every case casts to String, so any other value type
        // throws ClassCastException.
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
            default:
                break;
        }
        return this;
    }

    @Override // com.squareup.wire.Message
    public final int hashCode() {
        // The inherited hashCode field holds the cached result, with 0 meaning not yet computed. A
        // nonzero value is returned as is, even if fields changed after it was stored.
        int i = this.hashCode;
        if (i == 0) {
            String str = this.bindId;
            // Folds the fields in tag order: add the field's hash, or 0 for null, then multiply by
            // 37, with int overflow wrapping.
            int hashCode = ((str != null ? str.hashCode() : 0) * 37) + 0;
            String str2 = this.instId;
            int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 37;
            String str3 = this.name;
            int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 37;
            String str4 = this.fullName;
            int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 37;
            String str5 = this.describe;
            int hashCode5 = (hashCode4 + (str5 != null ? str5.hashCode() : 0)) * 37;
            String str6 = this.logo;
            int hashCode6 = (hashCode5 + (str6 != null ? str6.hashCode() : 0)) * 37;
            String str7 = this.logonAccount;
            int hashCode7 = (hashCode6 + (str7 != null ? str7.hashCode() : 0)) * 37;
            String str8 = this.origin;
            int hashCode8 = (hashCode7 + (str8 != null ? str8.hashCode() : 0)) * 37;
            String str9 = this.enable;
            int hashCode9 = (hashCode8 + (str9 != null ? str9.hashCode() : 0)) * 37;
            String str10 = this.enableDesc;
            // Worked case: with only enableDesc set, every earlier step is 0 and the last field
            // gets no final multiply, so the result is just enableDesc.hashCode().
            i = hashCode9 + (str10 != null ? str10.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
