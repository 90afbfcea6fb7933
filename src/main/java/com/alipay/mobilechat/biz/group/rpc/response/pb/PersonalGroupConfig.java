/*
 * Holds five per-user switches for a group as a Wire protobuf message of nullable Boolean fields,
 * so each switch can be true, false or unset. Fields are cloned by the copy constructor or set by
 * tag through fillTagValue. equals compares them in tag order, and hashCode folds them in the same
 * order into a value cached in the inherited hashCode field.
 */
package com.alipay.mobilechat.biz.group.rpc.response.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PersonalGroupConfig extends Message {

    /**
     * Each TAG_ value matches its field's ProtoField tag and the fillTagValue case for that field.
     */
    public static final int TAG_OPENINVSWITCH = 5;
    public static final int TAG_QUIET = 2;
    public static final int TAG_SAVEINCONTACTS = 1;
    public static final int TAG_SHOWGROUPNICKNAME = 3;
    public static final int TAG_TOP = 4;
    /**
     * The defaults are boxed Booleans, but the fields start as null rather than these values, so
     * code that needs a plain boolean must handle null before unboxing.
     */
    public static final Boolean DEFAULT_SAVEINCONTACTS = false;
    public static final Boolean DEFAULT_QUIET = false;
    public static final Boolean DEFAULT_SHOWGROUPNICKNAME = false;
    public static final Boolean DEFAULT_TOP = false;
    public static final Boolean DEFAULT_OPENINVSWITCH = false;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean saveInContacts;

    @ProtoField(tag = 2, type = Message.Datatype.BOOL)
    public Boolean quiet;

    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public Boolean showGroupNickName;

    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public Boolean top;

    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public Boolean openInvSwitch;

    public PersonalGroupConfig() {
    }

    public PersonalGroupConfig(final PersonalGroupConfig personalGroupConfig) {
        super(personalGroupConfig);
        if (personalGroupConfig != null) {
            this.saveInContacts = personalGroupConfig.saveInContacts;
            this.quiet = personalGroupConfig.quiet;
            this.showGroupNickName = personalGroupConfig.showGroupNickName;
            this.top = personalGroupConfig.top;
            this.openInvSwitch = personalGroupConfig.openInvSwitch;
        }
    }

    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PersonalGroupConfig)) {
            return false;
        }
        final PersonalGroupConfig personalGroupConfig = (PersonalGroupConfig) obj;
        if (!equals(this.saveInContacts, personalGroupConfig.saveInContacts) || !equals(this.quiet, personalGroupConfig.quiet) || !equals(this.showGroupNickName,
            personalGroupConfig.showGroupNickName) || !equals(this.top, personalGroupConfig.top) || !equals(this.openInvSwitch, personalGroupConfig.openInvSwitch)) {
            return false;
        }
        return true;
    }

    /**
     * Tags 1 to 5 map to the switches in declaration order; a non-Boolean obj throws
     * ClassCastException and an unknown tag is ignored.
     */
    public final PersonalGroupConfig fillTagValue(final int i, final Object obj) {
        switch (i) {
            case 1:
                this.saveInContacts = (Boolean) obj;
                break;
            case 2:
                this.quiet = (Boolean) obj;
                break;
            case 3:
                this.showGroupNickName = (Boolean) obj;
                break;
            case 4:
                this.top = (Boolean) obj;
                break;
            case 5:
                this.openInvSwitch = (Boolean) obj;
                break;
        }
        return this;
    }

    /**
     * Uses the Boolean hashes 1231 for true and 1237 for false, with null as 0, folded as h * 37 +
     * next. With only openInvSwitch true the result is 1231; with only saveInContacts true it is
     * 1231 * 37^4 = 2307092191, which overflows int and wraps to -1987875105.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        Boolean bool = this.saveInContacts;
        int i2 = 0;
        int hashCode = (bool != null ? bool.hashCode() : 0) * 37;
        Boolean bool2 = this.quiet;
        int hashCode2 = (hashCode + (bool2 != null ? bool2.hashCode() : 0)) * 37;
        Boolean bool3 = this.showGroupNickName;
        int hashCode3 = (hashCode2 + (bool3 != null ? bool3.hashCode() : 0)) * 37;
        Boolean bool4 = this.top;
        int hashCode4 = hashCode3 + (bool4 != null ? bool4.hashCode() : 0);
        int i3 = hashCode4 * 37;
        Boolean bool5 = this.openInvSwitch;
        if (bool5 != null) {
            i2 = bool5.hashCode();
        }
        int i4 = i3 + i2;
        this.hashCode = i4;
        return i4;
    }
}
