/*
 * Holds two NetworkChannelHBSetting messages, under fore_ground and back_ground, plus an int32
 * hbModel, as a Wire protobuf message. The public fields can be set directly, copied from another
 * instance by the copy constructor, or set one tag at a time through fillTagValue. equals and
 * hashCode both cover all three fields, and the hash is kept in the inherited hashCode field after
 * it is first computed.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SceneNetworkChannelHBSetting extends Message {

    /**
     * Default paired with hbModel. Nothing in this class assigns it, so an unset hbModel stays
     * null rather than 0.
     */
    public static final Integer DEFAULT_HBMODEL = 0;
    public static final int TAG_BACK_GROUND = 2;
    public static final int TAG_FORE_GROUND = 1;
    public static final int TAG_HBMODEL = 3;
    @ProtoField(tag = 2)
    public NetworkChannelHBSetting back_ground;

    @ProtoField(tag = 1)
    public NetworkChannelHBSetting fore_ground;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer hbModel;

    public SceneNetworkChannelHBSetting() {
    }

    /**
     * Assigns references rather than copying the nested messages, so both instances share the same
     * NetworkChannelHBSetting objects. A null source leaves every field null.
     */
    public SceneNetworkChannelHBSetting(SceneNetworkChannelHBSetting builder) {
        super(builder);
        if (builder != null) {
            this.fore_ground = builder.fore_ground;
            this.back_ground = builder.back_ground;
            this.hbModel = builder.hbModel;
        }
    }

    public boolean equals(Object other) {
        boolean z;
        if (other == this) {
            return true;
        }
        if (!(other instanceof SceneNetworkChannelHBSetting)) {
            return false;
        }
        SceneNetworkChannelHBSetting o = (SceneNetworkChannelHBSetting) other;
        // Each pair is compared with the inherited null-safe helper, so two null fields count as
        // equal, and nested messages are compared through their own equals.
        if (equals(this.fore_ground, o.fore_ground) && equals(this.back_ground, o.back_ground) && equals(this.hbModel, o.hbModel)) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Sets the field whose tag matches and returns this so calls can chain. An unknown tag leaves
     * the message unchanged, a null value clears the field, and a value of the wrong type throws
     * ClassCastException.
     */
    public SceneNetworkChannelHBSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.fore_ground = (NetworkChannelHBSetting) value;
                break;
            case 2:
                this.back_ground = (NetworkChannelHBSetting) value;
                break;
            case 3:
                this.hbModel = (Integer) value;
                break;
        }
        return this;
    }

    public int hashCode() {
        int i;
        int i2 = 0;
        // A cached 0 means the hash is not yet computed. Fields must be set before the first call,
        // because later changes are not reflected. Example: with only hbModel = 5, the hash is
        // (0*37 + 0)*37 + 5 = 5.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode;
            if (this.fore_ground != null) {
                hashCode = this.fore_ground.hashCode();
            } else {
                hashCode = 0;
            }
            int result2 = hashCode * 37;
            if (this.back_ground != null) {
                i = this.back_ground.hashCode();
            } else {
                i = 0;
            }
            i = (result2 + i) * 37;
            if (this.hbModel != null) {
                i2 = this.hbModel.hashCode();
            }
            result = i + i2;
            this.hashCode = result;
        }
        return result;
    }
}
