/*
 * Holds one space rule as a Wire protobuf message with two nullable fields: a SpaceLocalRuleEnumPB
 * rule type at tag 1 and a MapStringString of business info at tag 2. fillTagValue sets either
 * field by tag, and the copy constructor copies both references. equals and hashCode combine the
 * same two fields, and the hash is cached after its first computation.
 */
package com.alipay.cdp.common.service.facade.space.domain.pb;

import com.alipay.cdp.common.service.facade.space.domain.pb.enums.SpaceLocalRuleEnumPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SpaceRuleInfoPbPB extends Message {
    public static final int TAG_RULEBIZINFO = 2;
    public static final int TAG_RULETYPE = 1;
    /**
     * Neither constructor applies this default, so ruleType stays null until it is set. There is
     * no default for ruleBizInfo.
     */
    public static final SpaceLocalRuleEnumPB DEFAULT_RULETYPE = SpaceLocalRuleEnumPB.LBS;
    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public SpaceLocalRuleEnumPB ruleType;
    @ProtoField(tag = 2)
    public MapStringString ruleBizInfo;

    public SpaceRuleInfoPbPB() {
    }

    /**
     * Both fields are copied by reference, so the map is shared with the source. A null argument
     * skips the copying.
     */
    public SpaceRuleInfoPbPB(SpaceRuleInfoPbPB otherSpaceRuleInfoPbPB) {
        super(otherSpaceRuleInfoPbPB);
        if (otherSpaceRuleInfoPbPB != null) {
            this.ruleType = otherSpaceRuleInfoPbPB.ruleType;
            this.ruleBizInfo = otherSpaceRuleInfoPbPB.ruleBizInfo;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SpaceRuleInfoPbPB)) {
            return false;
        }
        SpaceRuleInfoPbPB spaceRuleInfoPbPB = (SpaceRuleInfoPbPB) obj;
        if (equals(this.ruleType, spaceRuleInfoPbPB.ruleType) && equals(this.ruleBizInfo, spaceRuleInfoPbPB.ruleBizInfo)) {
            return true;
        }
        return false;
    }

    /**
     * Tags other than 1 and 2 are ignored. A value of the wrong type makes the cast throw
     * ClassCastException.
     */
    public final SpaceRuleInfoPbPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.ruleType = (SpaceLocalRuleEnumPB) value;
                break;
            case 2:
                this.ruleBizInfo = (MapStringString) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Example: if ruleType hashes to h and ruleBizInfo is null, the result is h * 37 + 0. With
        // both fields null the result is 0, which looks the same as "not yet computed" and is
        // recomputed on each call.
        int ruleBizInfoHash = 0;
        int hash = this.hashCode;
        if (hash == 0) {
            int ruleTypePart = (this.ruleType != null ? this.ruleType.hashCode() : 0) * 37;
            if (this.ruleBizInfo != null) {
                ruleBizInfoHash = this.ruleBizInfo.hashCode();
            }
            hash = ruleTypePart + ruleBizInfoHash;
            this.hashCode = hash;
        }
        return hash;
    }
}
