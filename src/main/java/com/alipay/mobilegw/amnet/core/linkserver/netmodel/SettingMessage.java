/*
 * Groups eleven nested setting messages and an int32 setting_version into one Wire protobuf
 * message. Each field has a tag from 1 to 11, or 15, in its @ProtoField annotation, and
 * fillTagValue maps the same numbers back to fields. The copy constructor, equals and hashCode
 * each walk all twelve fields in tag order, 1 to 11 and then 15. The hash is cached in the
 * inherited hashCode field once computed, so an instance should be fully filled before it is
 * hashed or put in a hashed collection.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SettingMessage extends Message {

    /**
     * Default paired with setting_version. No code here assigns it, so an unset setting_version
     * stays null.
     */
    public static final Integer DEFAULT_SETTING_VERSION = 0;
    public static final int TAG_CONNECT_TIMEOUT_SETTING = 1;
    public static final int TAG_HB_SETTING = 3;
    public static final int TAG_INTELLIGENT_HB_SETTING = 10;
    public static final int TAG_IP_LIST_SETTING = 4;
    public static final int TAG_LINK_MANAGER_SETTING = 11;
    public static final int TAG_MISC = 6;
    public static final int TAG_NETWORK_DETECTION_SETTING = 7;
    public static final int TAG_NETWORK_FLASH = 5;
    public static final int TAG_QUICK_RECONNECT_CONF = 8;
    public static final int TAG_RECONN_SETTING = 2;
    /**
     * Tags 12 to 14 have no field here, so the version stands apart at 15. A new field needs a
     * number not already used in this list, and it must also be added to the copy constructor,
     * equals, fillTagValue and hashCode.
     */
    public static final int TAG_SETTING_VERSION = 15;
    public static final int TAG_SHORT_FREQUENCY_CONNECT_SETTING = 9;
    @ProtoField(tag = 1)
    public NetworkChannelTimeOutSetting connect_timeout_setting;
    /**
     * The SceneNetworkChannelHBSetting held here itself carries separate fore_ground and
     * back_ground heartbeat settings plus hbModel.
     */
    @ProtoField(tag = 3)
    public SceneNetworkChannelHBSetting hb_setting;
    @ProtoField(tag = 10)
    public NetworkChannelIntelligentHBSetting intelligent_hb_setting;
    @ProtoField(tag = 4)
    public IpListSettingMessage ip_list_setting;
    @ProtoField(tag = 11)
    public LinkManagerSetting link_manager_setting;
    @ProtoField(tag = 6)
    public MiscSetting misc;
    @ProtoField(tag = 7)
    public NetWorkDetectionSetting network_detection_setting;
    @ProtoField(tag = 5)
    public NetworkFlashSetting network_flash;
    @ProtoField(tag = 8)
    public QuickReconnectTimeoutSetting quick_reconnect_conf;
    @ProtoField(tag = 2)
    public ReconnIntervalSetting reconn_setting;
    @ProtoField(tag = 15, type = Message.Datatype.INT32)
    public Integer setting_version;
    /**
     * This nested message holds three ShortFrequencyConnectChannelIntervalSetting values, under
     * normal, fast and slow.
     */
    @ProtoField(tag = 9)
    public ShortFrequencyConnectSetting short_frequency_connect_setting;

    public SettingMessage() {
    }

    /**
     * Copies each of the twelve references without cloning the nested messages, so the source and
     * the copy share them. Changing a nested message through one instance changes it for the
     * other. A null source leaves every field null.
     */
    public SettingMessage(SettingMessage builder) {
        super(builder);
        if (builder != null) {
            this.connect_timeout_setting = builder.connect_timeout_setting;
            this.reconn_setting = builder.reconn_setting;
            this.hb_setting = builder.hb_setting;
            this.ip_list_setting = builder.ip_list_setting;
            this.network_flash = builder.network_flash;
            this.misc = builder.misc;
            this.network_detection_setting = builder.network_detection_setting;
            this.quick_reconnect_conf = builder.quick_reconnect_conf;
            this.short_frequency_connect_setting = builder.short_frequency_connect_setting;
            this.intelligent_hb_setting = builder.intelligent_hb_setting;
            this.link_manager_setting = builder.link_manager_setting;
            this.setting_version = builder.setting_version;
        }
    }

    public boolean equals(Object other) {
        boolean z;
        if (other == this) {
            return true;
        }
        if (!(other instanceof SettingMessage)) {
            return false;
        }
        SettingMessage o = (SettingMessage) other;
        // Stops at the first differing field, in tag order. Null-safe pairwise comparison means
        // two instances with the same fields unset are equal, and nested messages are compared
        // through their own equals.
        if (equals(this.connect_timeout_setting, o.connect_timeout_setting) && equals(this.reconn_setting, o.reconn_setting) && equals(this.hb_setting, o.hb_setting) && equals(this.ip_list_setting, o.ip_list_setting) && equals(this.network_flash, o.network_flash) && equals(this.misc, o.misc) && equals(this.network_detection_setting, o.network_detection_setting) && equals(this.quick_reconnect_conf, o.quick_reconnect_conf) && equals(this.short_frequency_connect_setting, o.short_frequency_connect_setting) && equals(this.intelligent_hb_setting, o.intelligent_hb_setting) && equals(this.link_manager_setting, o.link_manager_setting) && equals(this.setting_version, o.setting_version)) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Tags 12 to 14 and any other unlisted number fall through the switch and are ignored. Each
     * cast throws ClassCastException if value is not that field's type, and a null value clears
     * the field. Returns this so calls can chain.
     */
    public SettingMessage fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.connect_timeout_setting = (NetworkChannelTimeOutSetting) value;
                break;
            case 2:
                this.reconn_setting = (ReconnIntervalSetting) value;
                break;
            case 3:
                this.hb_setting = (SceneNetworkChannelHBSetting) value;
                break;
            case 4:
                this.ip_list_setting = (IpListSettingMessage) value;
                break;
            case 5:
                this.network_flash = (NetworkFlashSetting) value;
                break;
            case 6:
                this.misc = (MiscSetting) value;
                break;
            case 7:
                this.network_detection_setting = (NetWorkDetectionSetting) value;
                break;
            case 8:
                this.quick_reconnect_conf = (QuickReconnectTimeoutSetting) value;
                break;
            case 9:
                this.short_frequency_connect_setting = (ShortFrequencyConnectSetting) value;
                break;
            case 10:
                this.intelligent_hb_setting = (NetworkChannelIntelligentHBSetting) value;
                break;
            case 11:
                this.link_manager_setting = (LinkManagerSetting) value;
                break;
            // Same number 15 as the annotation on setting_version; the constant and the literal
            // must agree.
            case TAG_SETTING_VERSION /*15*/:
                this.setting_version = (Integer) value;
                break;
        }
        return this;
    }

    public int hashCode() {
        int i;
        int i2 = 0;
        // Zero marks an uncomputed hash. If the computed result happens to be 0, it is recomputed
        // on every call.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode;
            if (this.connect_timeout_setting != null) {
                hashCode = this.connect_timeout_setting.hashCode();
            } else {
                hashCode = 0;
            }
            // The running total is multiplied by 37 before each next field's hash is added, and
            // null fields add 0. The alternating temporaries only carry this total and do not
            // stand for particular fields. Example: with only link_manager_setting hashing to 1
            // and setting_version = 3, the result is 1*37 + 3 = 40. Larger totals wrap around with
            // int overflow.
            int result2 = hashCode * 37;
            if (this.reconn_setting != null) {
                i = this.reconn_setting.hashCode();
            } else {
                i = 0;
            }
            i = (result2 + i) * 37;
            if (this.hb_setting != null) {
                hashCode = this.hb_setting.hashCode();
            } else {
                hashCode = 0;
            }
            result2 = (i + hashCode) * 37;
            if (this.ip_list_setting != null) {
                i = this.ip_list_setting.hashCode();
            } else {
                i = 0;
            }
            i = (result2 + i) * 37;
            if (this.network_flash != null) {
                hashCode = this.network_flash.hashCode();
            } else {
                hashCode = 0;
            }
            int result3 = (i + hashCode) * 37;
            if (this.misc != null) {
                i = this.misc.hashCode();
            } else {
                i = 0;
            }
            i = (result3 + i) * 37;
            if (this.network_detection_setting != null) {
                hashCode = this.network_detection_setting.hashCode();
            } else {
                hashCode = 0;
            }
            result2 = (i + hashCode) * 37;
            if (this.quick_reconnect_conf != null) {
                i = this.quick_reconnect_conf.hashCode();
            } else {
                i = 0;
            }
            i = (result2 + i) * 37;
            if (this.short_frequency_connect_setting != null) {
                hashCode = this.short_frequency_connect_setting.hashCode();
            } else {
                hashCode = 0;
            }
            result2 = (i + hashCode) * 37;
            if (this.intelligent_hb_setting != null) {
                i = this.intelligent_hb_setting.hashCode();
            } else {
                i = 0;
            }
            i = (result2 + i) * 37;
            if (this.link_manager_setting != null) {
                hashCode = this.link_manager_setting.hashCode();
            } else {
                hashCode = 0;
            }
            result2 = (i + hashCode) * 37;
            if (this.setting_version != null) {
                i2 = this.setting_version.hashCode();
            }
            result = result2 + i2;
            this.hashCode = result;
        }
        return result;
    }
}
