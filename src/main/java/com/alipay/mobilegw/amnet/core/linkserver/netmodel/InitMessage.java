/*
 * Holds one protobuf message for the Wire runtime: each public field carries a @ProtoField
 * annotation, with a matching TAG_ number and DEFAULT_ value declared beside it. fillTagValue sets
 * one field at a time from a numeric tag and a value. The copy constructor clones another instance
 * field by field. equals and hashCode both walk every field in tag order. Fields start null and
 * nothing here assigns the DEFAULT_ values, and hashCode caches its first non-zero result, so the
 * fields it sees are the ones set at that first call.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class InitMessage extends Message
{
    /**
     * Defaults for the string fields, one constant per field, and every one of them is the empty
     * string. Neither constructor nor fillTagValue assigns them, so a string field that was never
     * set reads as null rather than as its DEFAULT_ value.
     */
    public static final String DEFAULT_ACCESS_POINT = "";
    public static final String DEFAULT_APDID = "";
    public static final String DEFAULT_APP_NAME = "";
    public static final String DEFAULT_APP_TYPE = "";
    public static final String DEFAULT_AWID = "";
    public static final String DEFAULT_BRAND = "";
    public static final String DEFAULT_CACHE_SESSION_ID = "";
    public static final String DEFAULT_CELL_ID = "";
    public static final String DEFAULT_CLIENT_POSITION = "";
    public static final String DEFAULT_CLIENT_TYPE = "";
    public static final String DEFAULT_DEVICE_TOKEN = "";
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_IMSI = "";
    public static final String DEFAULT_IS_PUSH_ENABLE = "";
    public static final String DEFAULT_LAC_ID = "";
    public static final String DEFAULT_LANGUAGE = "";
    public static final String DEFAULT_LATITUDE = "";
    public static final String DEFAULT_LBSINFO = "";
    public static final String DEFAULT_LONGITUDE = "";
    public static final String DEFAULT_MMTPDID = "";
    public static final String DEFAULT_MOBILE_SYSTEM = "";
    public static final String DEFAULT_MODEL = "";
    public static final String DEFAULT_NETWORK = "";
    public static final String DEFAULT_OWNED_ZSTD_DICTIONARY_ID = "";
    public static final String DEFAULT_PRODUCT_ID = "";
    public static final String DEFAULT_PRODUCT_VERSION = "";
    public static final String DEFAULT_PUBLISH_CHANNEL = "";
    public static final String DEFAULT_RELEASE_VERSION = "";
    public static final String DEFAULT_ROM_VERSION = "";
    public static final String DEFAULT_SIGN = "";
    public static final String DEFAULT_SOURCE_ID = "";
    public static final String DEFAULT_SYNC_VERSION = "";
    public static final String DEFAULT_SYSTEM_VERSION = "";
    public static final String DEFAULT_TENANT_ID = "";
    public static final String DEFAULT_UMID_TOKEN = "";
    public static final String DEFAULT_USER_AGENT = "";
    public static final String DEFAULT_USER_ID = "";
    public static final String DEFAULT_UTDID = "";
    public static final String DEFAULT_WIFI_MAC = "";
    public static final String DEFAULT_WIFI_NODE_NAME = "";
    public static final String DEFAULT_WORKSPACE_ID = "";
    public static final int TAG_ACCESS_POINT = 16;
    public static final int TAG_APDID = 1;
    public static final int TAG_API_LEVEL = 55;
    public static final int TAG_APP_NAME = 57;
    public static final int TAG_APP_STATUS = 39;
    public static final int TAG_APP_TYPE = 19;
    public static final int TAG_AWID = 20;
    public static final int TAG_BRAND = 14;
    public static final int TAG_CACHE_SESSION_ID = 3;
    public static final int TAG_CELL_ID = 28;
    public static final int TAG_CHANNEL_EXT_BYTES = 45;
    public static final int TAG_CLIENT_POSITION = 18;
    public static final int TAG_CLIENT_SEQ = 49;
    public static final int TAG_CLIENT_TYPE = 17;
    public static final int TAG_CONNECT_ID = 50;
    public static final int TAG_CURRENT_TIME = 41;
    public static final int TAG_DEVICE_TOKEN = 21;
    public static final int TAG_EXT_PARAS = 5;
    public static final int TAG_HPACK_VERSION = 35;
    public static final int TAG_IMEI = 23;
    public static final int TAG_IMSI = 24;
    public static final int TAG_INCREMENT_MODE = 46;
    public static final int TAG_IS_PUSH_ENABLE = 36;
    public static final int TAG_LAC_ID = 27;
    public static final int TAG_LANGUAGE = 42;
    public static final int TAG_LATITUDE = 31;
    public static final int TAG_LAT_LON_TIME = 52;
    public static final int TAG_LBSINFO = 33;
    public static final int TAG_LINK_ACTION = 40;
    public static final int TAG_LONGITUDE = 32;
    public static final int TAG_MMTPDID = 51;
    public static final int TAG_MOBILE_SYSTEM = 6;
    public static final int TAG_MOBILE_SYSTEM_ENUM = 48;
    public static final int TAG_MODEL = 15;
    public static final int TAG_NETWORK = 2;
    public static final int TAG_NETWORK_ENUM = 47;
    public static final int TAG_NET_LIB_VERSION = 58;
    public static final int TAG_ONLY_PUSH = 60;
    public static final int TAG_ONLY_TO_LINK = 61;
    public static final int TAG_OWNED_ZSTD_DICTIONARY_ID = 54;
    public static final int TAG_PRISON_BREAKED = 29;
    public static final int TAG_PRODUCT_ID = 9;
    public static final int TAG_PRODUCT_VERSION = 10;
    public static final int TAG_PUBLISH_CHANNEL = 8;
    public static final int TAG_RELEASE_VERSION = 56;
    public static final int TAG_RESEND = 43;
    public static final int TAG_RESET_UPSEQ = 44;
    public static final int TAG_ROM_VERSION = 65;
    public static final int TAG_SCREEN_HEIGHT = 13;
    public static final int TAG_SCREEN_WIDTH = 12;
    public static final int TAG_SETTING_VERSION = 34;
    public static final int TAG_SIGN = 64;
    public static final int TAG_SOURCE_ID = 22;
    public static final int TAG_SYNC_VERSION = 59;
    public static final int TAG_SYSTEM_VERSION = 7;
    public static final int TAG_TENANT_ID = 62;
    public static final int TAG_UMID_TOKEN = 37;
    public static final int TAG_USER_AGENT = 11;
    public static final int TAG_USER_ID = 38;
    public static final int TAG_UTDID = 4;
    public static final int TAG_VM_TYPE = 53;
    public static final int TAG_WIFI_MAC = 25;
    public static final int TAG_WIFI_NODE_NAME = 26;
    public static final int TAG_WORKSPACE_ID = 63;
    /**
     * Defaults for the non-string fields. Repeated fields default to an empty list, numbers to
     * zero and booleans to false, with two exceptions: DEFAULT_RESEND is true and
     * DEFAULT_NET_LIB_VERSION is 1. The three enum fields default to OTHER, UNKNOWN and
     * NotSupport.
     */
    public static final List<ChannelExtParam> DEFAULT_EXT_PARAS = Collections.emptyList();
    public static final Integer DEFAULT_SCREEN_WIDTH = 0;
    public static final Integer DEFAULT_SCREEN_HEIGHT = 0;
    public static final Boolean DEFAULT_PRISON_BREAKED = Boolean.valueOf(false);
    public static final Long DEFAULT_SETTING_VERSION = 0L;
    public static final Integer DEFAULT_HPACK_VERSION = 0;
    public static final Integer DEFAULT_APP_STATUS = 0;
    public static final Integer DEFAULT_LINK_ACTION = 0;
    public static final Long DEFAULT_CURRENT_TIME = 0L;
    public static final Boolean DEFAULT_RESEND = Boolean.valueOf(true);
    public static final Boolean DEFAULT_RESET_UPSEQ = Boolean.valueOf(false);
    public static final List<ChannelExtBytes> DEFAULT_CHANNEL_EXT_BYTES = Collections.emptyList();
    public static final Boolean DEFAULT_INCREMENT_MODE = Boolean.valueOf(false);
    public static final MobileNetworkEnum DEFAULT_NETWORK_ENUM = MobileNetworkEnum.OTHER;
    public static final MobileSystemEnum DEFAULT_MOBILE_SYSTEM_ENUM = MobileSystemEnum.UNKNOWN;
    public static final Long DEFAULT_CLIENT_SEQ = 0L;
    public static final Long DEFAULT_CONNECT_ID = 0L;
    public static final Long DEFAULT_LAT_LON_TIME = 0L;
    public static final SystemVmType DEFAULT_VM_TYPE = SystemVmType.NotSupport;
    public static final Integer DEFAULT_API_LEVEL = 0;
    public static final Integer DEFAULT_NET_LIB_VERSION = 1;
    public static final Boolean DEFAULT_ONLY_PUSH = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ONLY_TO_LINK = Boolean.valueOf(false);
    /**
     * Wire maps each field by its annotation. The tag is the field number on the wire, and the
     * type is the protobuf kind that fixes the Java type: STRING becomes String, INT32 Integer,
     * INT64 Long, BOOL Boolean and ENUM an enum class. Boxed types let null stand for a field that
     * is not present.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String apdid;
    /**
     * The deprecated flag is set both in the annotation and for javac, but the field is still
     * copied, compared, hashed and settable through tag 2 like any other. network_enum at tag 47
     * is a separate field, and nothing in this class keeps the two in step.
     */
    @ProtoField(deprecated = true, tag = 2, type = Message.Datatype.STRING)
    @Deprecated
    public String network;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String cache_session_id;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String utdid;
    /**
     * Repeated field whose annotation gives no type, so the annotation's default applies to the
     * ChannelExtParam elements. Each fillTagValue call for tag 5 replaces the whole list rather
     * than appending one element.
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 5)
    public List<ChannelExtParam> ext_paras;
    @ProtoField(deprecated = true, tag = 6, type = Message.Datatype.STRING)
    @Deprecated
    public String mobile_system;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String system_version;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String publish_channel;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String product_id;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String product_version;
    @ProtoField(deprecated = true, tag = 11, type = Message.Datatype.STRING)
    @Deprecated
    public String user_agent;
    /**
     * This field and screen_height are INT32, so fillTagValue requires a boxed Integer for tags 12
     * and 13, not a Long or a Short.
     */
    @ProtoField(deprecated = true, tag = 12, type = Message.Datatype.INT32)
    @Deprecated
    public Integer screen_width;
    @ProtoField(deprecated = true, tag = 13, type = Message.Datatype.INT32)
    @Deprecated
    public Integer screen_height;
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String brand;
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String model;
    @ProtoField(deprecated = true, tag = 16, type = Message.Datatype.STRING)
    @Deprecated
    public String access_point;
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public String client_type;
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public String client_position;
    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public String app_type;
    @ProtoField(deprecated = true, tag = 20, type = Message.Datatype.STRING)
    @Deprecated
    public String awid;
    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public String device_token;
    @ProtoField(deprecated = true, tag = 22, type = Message.Datatype.STRING)
    @Deprecated
    public String source_id;
    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public String imei;
    @ProtoField(tag = 24, type = Message.Datatype.STRING)
    public String imsi;
    @ProtoField(deprecated = true, tag = 25, type = Message.Datatype.STRING)
    @Deprecated
    public String wifi_mac;
    @ProtoField(deprecated = true, tag = 26, type = Message.Datatype.STRING)
    @Deprecated
    public String wifi_node_name;
    @ProtoField(deprecated = true, tag = 27, type = Message.Datatype.STRING)
    @Deprecated
    public String lac_id;
    @ProtoField(deprecated = true, tag = 28, type = Message.Datatype.STRING)
    @Deprecated
    public String cell_id;
    /**
     * BOOL field; the next field is latitude at tag 31, because no field uses tag 30.
     */
    @ProtoField(tag = 29, type = Message.Datatype.BOOL)
    public Boolean prison_breaked;
    @ProtoField(tag = 31, type = Message.Datatype.STRING)
    public String latitude;
    @ProtoField(tag = 32, type = Message.Datatype.STRING)
    public String longitude;
    @ProtoField(deprecated = true, tag = 33, type = Message.Datatype.STRING)
    @Deprecated
    public String lbsInfo;
    /**
     * INT64 field held as a Long; in hashCode its high and low 32 bits are folded together.
     */
    @ProtoField(tag = 34, type = Message.Datatype.INT64)
    public Long setting_version;
    @ProtoField(deprecated = true, tag = 35, type = Message.Datatype.INT32)
    @Deprecated
    public Integer hpack_version;
    @ProtoField(tag = 36, type = Message.Datatype.STRING)
    public String is_push_enable;
    @ProtoField(tag = 37, type = Message.Datatype.STRING)
    public String umid_token;
    @ProtoField(tag = 38, type = Message.Datatype.STRING)
    public String user_id;
    /**
     * This field and link_action are INT32; both default to 0 in the DEFAULT_ constants, but they
     * are left null until assigned.
     */
    @ProtoField(tag = 39, type = Message.Datatype.INT32)
    public Integer app_status;
    @ProtoField(tag = 40, type = Message.Datatype.INT32)
    public Integer link_action;
    @ProtoField(tag = 41, type = Message.Datatype.INT64)
    public Long current_time;
    @ProtoField(tag = 42, type = Message.Datatype.STRING)
    public String language;
    /**
     * DEFAULT_RESEND is true, unlike every other boolean default here, yet this field itself
     * starts null like the rest.
     */
    @ProtoField(tag = 43, type = Message.Datatype.BOOL)
    public Boolean resend;
    @ProtoField(tag = 44, type = Message.Datatype.BOOL)
    public Boolean reset_upseq;
    /**
     * Second repeated field, holding ChannelExtBytes elements. Like ext_paras, it goes through
     * immutableCopyOf in fillTagValue and through copyOf in the copy constructor.
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 45)
    public List<ChannelExtBytes> channel_ext_bytes;
    @ProtoField(tag = 46, type = Message.Datatype.BOOL)
    public Boolean increment_mode;
    /**
     * This field, mobile_system_enum and vm_type are the only ENUM fields. fillTagValue expects
     * the enum constant itself, not its wire number.
     */
    @ProtoField(tag = 47, type = Message.Datatype.ENUM)
    public MobileNetworkEnum network_enum;
    @ProtoField(tag = 48, type = Message.Datatype.ENUM)
    public MobileSystemEnum mobile_system_enum;
    @ProtoField(tag = 49, type = Message.Datatype.INT64)
    public Long client_seq;
    @ProtoField(tag = 50, type = Message.Datatype.INT64)
    public Long connect_id;
    @ProtoField(tag = 51, type = Message.Datatype.STRING)
    public String mmtpDid;
    @ProtoField(tag = 52, type = Message.Datatype.INT64)
    public Long lat_lon_time;
    @ProtoField(tag = 53, type = Message.Datatype.ENUM)
    public SystemVmType vm_type;
    @ProtoField(tag = 54, type = Message.Datatype.STRING)
    public String owned_zstd_dictionary_id;
    @ProtoField(tag = 55, type = Message.Datatype.INT32)
    public Integer api_level;
    @ProtoField(tag = 56, type = Message.Datatype.STRING)
    public String release_version;
    @ProtoField(tag = 57, type = Message.Datatype.STRING)
    public String app_name;
    /**
     * DEFAULT_NET_LIB_VERSION is 1, the only non-zero numeric default.
     */
    @ProtoField(tag = 58, type = Message.Datatype.INT32)
    public Integer net_lib_version;
    @ProtoField(tag = 59, type = Message.Datatype.STRING)
    public String sync_version;
    @ProtoField(tag = 60, type = Message.Datatype.BOOL)
    public Boolean only_push;
    @ProtoField(tag = 61, type = Message.Datatype.BOOL)
    public Boolean only_to_link;
    @ProtoField(tag = 62, type = Message.Datatype.STRING)
    public String tenant_id;
    @ProtoField(tag = 63, type = Message.Datatype.STRING)
    public String workspace_id;
    @ProtoField(tag = 64, type = Message.Datatype.STRING)
    public String sign;
    @ProtoField(tag = 65, type = Message.Datatype.STRING)
    public String rom_version;

    /**
     * Sets nothing, so every field, including the two lists, stays null until it is assigned
     * directly or through fillTagValue.
     */
    public InitMessage()
    {
    }

    /**
     * Copies every field of paramInitMessage into the new message. Strings, boxed numbers and
     * enums are immutable in Java, so they are assigned as is; only the two lists are passed
     * through copyOf.
     */
    public InitMessage(InitMessage paramInitMessage)
    {
        // The source, which may be null, goes to Message's constructor before any field is read.
        super(paramInitMessage);
        // With a null source no field is set, so the new message has the same field values as one
        // built with the no-argument constructor.
        if (paramInitMessage != null)
        {
            this.apdid = paramInitMessage.apdid;
            this.network = paramInitMessage.network;
            this.cache_session_id = paramInitMessage.cache_session_id;
            this.utdid = paramInitMessage.utdid;
            // ext_paras here and channel_ext_bytes below are the only fields passed through
            // copyOf; every other line is plain assignment.
            this.ext_paras = copyOf(paramInitMessage.ext_paras);
            this.mobile_system = paramInitMessage.mobile_system;
            this.system_version = paramInitMessage.system_version;
            this.publish_channel = paramInitMessage.publish_channel;
            this.product_id = paramInitMessage.product_id;
            this.product_version = paramInitMessage.product_version;
            this.user_agent = paramInitMessage.user_agent;
            this.screen_width = paramInitMessage.screen_width;
            this.screen_height = paramInitMessage.screen_height;
            this.brand = paramInitMessage.brand;
            this.model = paramInitMessage.model;
            this.access_point = paramInitMessage.access_point;
            this.client_type = paramInitMessage.client_type;
            this.client_position = paramInitMessage.client_position;
            this.app_type = paramInitMessage.app_type;
            this.awid = paramInitMessage.awid;
            this.device_token = paramInitMessage.device_token;
            this.source_id = paramInitMessage.source_id;
            this.imei = paramInitMessage.imei;
            this.imsi = paramInitMessage.imsi;
            this.wifi_mac = paramInitMessage.wifi_mac;
            this.wifi_node_name = paramInitMessage.wifi_node_name;
            this.lac_id = paramInitMessage.lac_id;
            this.cell_id = paramInitMessage.cell_id;
            this.prison_breaked = paramInitMessage.prison_breaked;
            this.latitude = paramInitMessage.latitude;
            this.longitude = paramInitMessage.longitude;
            this.lbsInfo = paramInitMessage.lbsInfo;
            this.setting_version = paramInitMessage.setting_version;
            this.hpack_version = paramInitMessage.hpack_version;
            this.is_push_enable = paramInitMessage.is_push_enable;
            this.umid_token = paramInitMessage.umid_token;
            this.user_id = paramInitMessage.user_id;
            this.app_status = paramInitMessage.app_status;
            this.link_action = paramInitMessage.link_action;
            this.current_time = paramInitMessage.current_time;
            this.language = paramInitMessage.language;
            this.resend = paramInitMessage.resend;
            this.reset_upseq = paramInitMessage.reset_upseq;
            this.channel_ext_bytes = copyOf(paramInitMessage.channel_ext_bytes);
            this.increment_mode = paramInitMessage.increment_mode;
            this.network_enum = paramInitMessage.network_enum;
            this.mobile_system_enum = paramInitMessage.mobile_system_enum;
            this.client_seq = paramInitMessage.client_seq;
            this.connect_id = paramInitMessage.connect_id;
            this.mmtpDid = paramInitMessage.mmtpDid;
            this.lat_lon_time = paramInitMessage.lat_lon_time;
            this.vm_type = paramInitMessage.vm_type;
            this.owned_zstd_dictionary_id = paramInitMessage.owned_zstd_dictionary_id;
            this.api_level = paramInitMessage.api_level;
            this.release_version = paramInitMessage.release_version;
            this.app_name = paramInitMessage.app_name;
            this.net_lib_version = paramInitMessage.net_lib_version;
            this.sync_version = paramInitMessage.sync_version;
            this.only_push = paramInitMessage.only_push;
            this.only_to_link = paramInitMessage.only_to_link;
            this.tenant_id = paramInitMessage.tenant_id;
            this.workspace_id = paramInitMessage.workspace_id;
            this.sign = paramInitMessage.sign;
            this.rom_version = paramInitMessage.rom_version;
        }
    }

    /**
     * Returns true when obj is this same object, or when obj is an InitMessage whose fields all
     * match this one's. The two-argument equals calls inside resolve to Message's helper, not to
     * this method, because this method takes one argument.
     */
    @Override
    public boolean equals(Object obj)
    {
        // bool starts true to cover the same-object case. It is set to false when obj is not an
        // InitMessage or when any field differs.
        boolean bool = true;
        if (obj != this)
        {
            // instanceof is false for null, so equals(null) returns false. The class is final, so
            // this check accepts exactly InitMessage instances and no subclass.
            if ((obj instanceof InitMessage))
            {
                InitMessage localInitMessage = (InitMessage)obj;
                // The && chain compares fields in tag order and stops at the first mismatch. The
                // cached hash plays no part, so two messages with stale or differing caches can
                // still be equal.
                if (equals(this.apdid, localInitMessage.apdid) &&
                        equals(this.network, localInitMessage.network) &&
                        equals(this.cache_session_id, localInitMessage.cache_session_id) &&
                        equals(this.utdid, localInitMessage.utdid) &&
                        equals(this.ext_paras, localInitMessage.ext_paras) && equals(this.mobile_system, localInitMessage.mobile_system) && equals(this.system_version, localInitMessage.system_version) && equals(this.publish_channel, localInitMessage.publish_channel) && equals(this.product_id, localInitMessage.product_id) && equals(this.product_version, localInitMessage.product_version) && equals(this.user_agent, localInitMessage.user_agent) && equals(this.screen_width, localInitMessage.screen_width) && equals(this.screen_height, localInitMessage.screen_height) && equals(this.brand, localInitMessage.brand) && equals(this.model, localInitMessage.model) && equals(this.access_point, localInitMessage.access_point) && equals(this.client_type, localInitMessage.client_type) && equals(this.client_position, localInitMessage.client_position) && equals(this.app_type, localInitMessage.app_type) && equals(this.awid, localInitMessage.awid) && equals(this.device_token, localInitMessage.device_token) && equals(this.source_id, localInitMessage.source_id) && equals(this.imei, localInitMessage.imei) && equals(this.imsi, localInitMessage.imsi) && equals(this.wifi_mac, localInitMessage.wifi_mac) && equals(this.wifi_node_name, localInitMessage.wifi_node_name) && equals(this.lac_id, localInitMessage.lac_id) && equals(this.cell_id, localInitMessage.cell_id) && equals(this.prison_breaked, localInitMessage.prison_breaked) && equals(this.latitude, localInitMessage.latitude) && equals(this.longitude, localInitMessage.longitude) && equals(this.lbsInfo, localInitMessage.lbsInfo) && equals(this.setting_version, localInitMessage.setting_version) && equals(this.hpack_version, localInitMessage.hpack_version) && equals(this.is_push_enable, localInitMessage.is_push_enable) && equals(this.umid_token, localInitMessage.umid_token) && equals(this.user_id, localInitMessage.user_id) && equals(this.app_status, localInitMessage.app_status) && equals(this.link_action, localInitMessage.link_action) && equals(this.current_time, localInitMessage.current_time) && equals(this.language, localInitMessage.language) && equals(this.resend, localInitMessage.resend) && equals(this.reset_upseq, localInitMessage.reset_upseq) && equals(this.channel_ext_bytes, localInitMessage.channel_ext_bytes) && equals(this.increment_mode, localInitMessage.increment_mode) && equals(this.network_enum, localInitMessage.network_enum) && equals(this.mobile_system_enum, localInitMessage.mobile_system_enum) && equals(this.client_seq, localInitMessage.client_seq) && equals(this.connect_id, localInitMessage.connect_id) && equals(this.mmtpDid, localInitMessage.mmtpDid) && equals(this.lat_lon_time, localInitMessage.lat_lon_time) && equals(this.vm_type, localInitMessage.vm_type) && equals(this.owned_zstd_dictionary_id, localInitMessage.owned_zstd_dictionary_id) && equals(this.api_level, localInitMessage.api_level) && equals(this.release_version, localInitMessage.release_version) && equals(this.app_name, localInitMessage.app_name) && equals(this.net_lib_version, localInitMessage.net_lib_version) && equals(this.sync_version, localInitMessage.sync_version) && equals(this.only_push, localInitMessage.only_push) && equals(this.only_to_link, localInitMessage.only_to_link) && equals(this.tenant_id, localInitMessage.tenant_id) && equals(this.workspace_id, localInitMessage.workspace_id) && equals(this.sign, localInitMessage.sign) && equals(this.rom_version, localInitMessage.rom_version))
                {
                    // Reached only when every field comparison holds.
                    return bool;
                }
            }
            // Covers both a non-InitMessage obj and any field mismatch.
            bool = false;
        }
        return bool;
    }

    /**
     * Sets the one field whose tag matches and returns this, so calls can be chained. obj is cast
     * to that field's Java type, so a value of the wrong boxed type throws ClassCastException
     * before the field is touched. A null obj passes any cast, so a scalar, string or enum field
     * is set to null.
     */
    public InitMessage fillTagValue(int tag, Object obj)
    {
        // Tags with no case fall to default and are dropped without error, leaving the message as
        // it was. These include 30 and anything below 1 or above 65.
        switch (tag) {
            case 1:
                this.apdid = ((String)obj);
                break;
            case 2:
                this.network = ((String)obj);
                break;
            case 3:
                this.cache_session_id = ((String)obj);
                break;
            case 4:
                this.utdid = ((String)obj);
                break;
            // obj is cast to a raw List, so the element type is not checked here. The list is
            // stored through immutableCopyOf, and a second call with tag 5 replaces the earlier
            // list.
            case 5:
                this.ext_paras = immutableCopyOf((List)obj);
                break;
            case 6:
                this.mobile_system = ((String)obj);
                break;
            case 7:
                this.system_version = ((String)obj);
                break;
            case 8:
                this.publish_channel = ((String)obj);
                break;
            case 9:
                this.product_id = ((String)obj);
                break;
            case 10:
                this.product_version = ((String)obj);
                break;
            case 11:
                this.user_agent = ((String)obj);
                break;
            // The cast needs exactly an Integer; a Long holding 1080, for example, would throw
            // even though the number fits.
            case 12:
                this.screen_width = ((Integer)obj);
                break;
            case 13:
                this.screen_height = ((Integer)obj);
                break;
            case 14:
                this.brand = ((String)obj);
                break;
            case 15:
                this.model = ((String)obj);
                break;
            case 16:
                this.access_point = ((String)obj);
                break;
            case 17:
                this.client_type = ((String)obj);
                break;
            case 18:
                this.client_position = ((String)obj);
                break;
            case 19:
                this.app_type = ((String)obj);
                break;
            case 20:
                this.awid = ((String)obj);
                break;
            case 21:
                this.device_token = ((String)obj);
                break;
            case 22:
                this.source_id = ((String)obj);
                break;
            case 23:
                this.imei = ((String)obj);
                break;
            case 24:
                this.imsi = ((String)obj);
                break;
            case 25:
                this.wifi_mac = ((String)obj);
                break;
            case 26:
                this.wifi_node_name = ((String)obj);
                break;
            case 27:
                this.lac_id = ((String)obj);
                break;
            case 28:
                this.cell_id = ((String)obj);
                break;
            case 29:
                this.prison_breaked = ((Boolean)obj);
                break;
            case 31:
                this.latitude = ((String)obj);
                break;
            case 32:
                this.longitude = ((String)obj);
                break;
            case 33:
                this.lbsInfo = ((String)obj);
                break;
            // INT64 tags such as 34 need a Long, so passing an Integer throws ClassCastException.
            case 34:
                this.setting_version = ((Long)obj);
                break;
            case 35:
                this.hpack_version = ((Integer)obj);
                break;
            case 36:
                this.is_push_enable = ((String)obj);
                break;
            case 37:
                this.umid_token = ((String)obj);
                break;
            case 38:
                this.user_id = ((String)obj);
                break;
            case 39:
                this.app_status = ((Integer)obj);
                break;
            case 40:
                this.link_action = ((Integer)obj);
                break;
            case 41:
                this.current_time = ((Long)obj);
                break;
            case 42:
                this.language = ((String)obj);
                break;
            case 43:
                this.resend = ((Boolean)obj);
                break;
            case 44:
                this.reset_upseq = ((Boolean)obj);
                break;
            case 45:
                // Same handling as tag 5: a raw List replaces the whole channel_ext_bytes list
                // through immutableCopyOf.
                this.channel_ext_bytes = immutableCopyOf((List)obj);
                break;
            case 46:
                this.increment_mode = ((Boolean)obj);
                break;
            case 47:
                // obj must already be a MobileNetworkEnum constant; this method does no lookup
                // from an int.
                this.network_enum = ((MobileNetworkEnum)obj);
                break;
            case 48:
                this.mobile_system_enum = ((MobileSystemEnum)obj);
                break;
            case 49:
                this.client_seq = ((Long)obj);
                break;
            case 50:
                this.connect_id = ((Long)obj);
                break;
            case 51:
                this.mmtpDid = ((String)obj);
                break;
            case 52:
                this.lat_lon_time = ((Long)obj);
                break;
            case 53:
                // vm_type likewise needs a SystemVmType constant, whose default is NotSupport.
                this.vm_type = ((SystemVmType)obj);
                break;
            case 54:
                this.owned_zstd_dictionary_id = ((String)obj);
                break;
            case 55:
                this.api_level = ((Integer)obj);
                break;
            case 56:
                this.release_version = ((String)obj);
                break;
            case 57:
                this.app_name = ((String)obj);
                break;
            case 58:
                this.net_lib_version = ((Integer)obj);
                break;
            case 59:
                this.sync_version = ((String)obj);
                break;
            case 60:
                this.only_push = ((Boolean)obj);
                break;
            case 61:
                this.only_to_link = ((Boolean)obj);
                break;
            case 62:
                this.tenant_id = ((String)obj);
                break;
            case 63:
                this.workspace_id = ((String)obj);
                break;
            case 64:
                this.sign = ((String)obj);
                break;
            case 65:
                this.rom_version = ((String)obj);
                break;
            // Unknown tags change nothing and the method still returns this.
            default:
                break;
        }
        // Returns the same instance, not a copy. Nothing here touches the cached hash, so a
        // hashCode computed before this call keeps returning the earlier value.
        return this;
    }

    /**
     * Folds every field, in tag order, into one int by repeatedly multiplying by 37 and adding the
     * field's hash. The result is cached in the hashCode field inherited from Message, where 0
     * stands for a hash that has not been computed yet.
     */
    @Override
    public int hashCode()
    {
        // Reads the cache first; any non-zero value is returned without reading the fields again.
        int i = this.hashCode;
        // A message whose hash really works out to 0 cannot be told apart from an empty cache, so
        // it is recomputed on every call.
        if (i == 0)
        {
            // Cached hash; null repeated lists contribute 1, other null fields 0
            i = this.apdid != null ? this.apdid.hashCode() : 0;
            i = i * 37 + (this.network != null ? this.network.hashCode() : 0);
            i = i * 37 + (this.cache_session_id != null ? this.cache_session_id.hashCode() : 0);
            i = i * 37 + (this.utdid != null ? this.utdid.hashCode() : 0);
            // An empty java.util.List also hashes to 1 under the List contract, so a null
            // ext_paras and an empty one add the same term. With every field null, i is 0 up to
            // this step, becomes 1 here, then 37 after mobile_system and 1369 after
            // system_version.
            i = i * 37 + (this.ext_paras != null ? this.ext_paras.hashCode() : 1);
            i = i * 37 + (this.mobile_system != null ? this.mobile_system.hashCode() : 0);
            i = i * 37 + (this.system_version != null ? this.system_version.hashCode() : 0);
            i = i * 37 + (this.publish_channel != null ? this.publish_channel.hashCode() : 0);
            i = i * 37 + (this.product_id != null ? this.product_id.hashCode() : 0);
            i = i * 37 + (this.product_version != null ? this.product_version.hashCode() : 0);
            i = i * 37 + (this.user_agent != null ? this.user_agent.hashCode() : 0);
            // Integer.hashCode is the value itself, so a screen_width of 720 adds 720 after the
            // running total is multiplied by 37.
            i = i * 37 + (this.screen_width != null ? this.screen_width.hashCode() : 0);
            i = i * 37 + (this.screen_height != null ? this.screen_height.hashCode() : 0);
            i = i * 37 + (this.brand != null ? this.brand.hashCode() : 0);
            i = i * 37 + (this.model != null ? this.model.hashCode() : 0);
            i = i * 37 + (this.access_point != null ? this.access_point.hashCode() : 0);
            i = i * 37 + (this.client_type != null ? this.client_type.hashCode() : 0);
            i = i * 37 + (this.client_position != null ? this.client_position.hashCode() : 0);
            i = i * 37 + (this.app_type != null ? this.app_type.hashCode() : 0);
            i = i * 37 + (this.awid != null ? this.awid.hashCode() : 0);
            i = i * 37 + (this.device_token != null ? this.device_token.hashCode() : 0);
            i = i * 37 + (this.source_id != null ? this.source_id.hashCode() : 0);
            i = i * 37 + (this.imei != null ? this.imei.hashCode() : 0);
            i = i * 37 + (this.imsi != null ? this.imsi.hashCode() : 0);
            i = i * 37 + (this.wifi_mac != null ? this.wifi_mac.hashCode() : 0);
            i = i * 37 + (this.wifi_node_name != null ? this.wifi_node_name.hashCode() : 0);
            i = i * 37 + (this.lac_id != null ? this.lac_id.hashCode() : 0);
            i = i * 37 + (this.cell_id != null ? this.cell_id.hashCode() : 0);
            // Boolean.hashCode gives 1231 for true and 1237 for false, so null (0), false and true
            // each contribute a different term.
            i = i * 37 + (this.prison_breaked != null ? this.prison_breaked.hashCode() : 0);
            i = i * 37 + (this.latitude != null ? this.latitude.hashCode() : 0);
            i = i * 37 + (this.longitude != null ? this.longitude.hashCode() : 0);
            i = i * 37 + (this.lbsInfo != null ? this.lbsInfo.hashCode() : 0);
            // Long.hashCode is (int)(v ^ (v >>> 32)), so setting_version 1L contributes 1 and a
            // value of 2^32 also contributes 1.
            i = i * 37 + (this.setting_version != null ? this.setting_version.hashCode() : 0);
            i = i * 37 + (this.hpack_version != null ? this.hpack_version.hashCode() : 0);
            i = i * 37 + (this.is_push_enable != null ? this.is_push_enable.hashCode() : 0);
            i = i * 37 + (this.umid_token != null ? this.umid_token.hashCode() : 0);
            i = i * 37 + (this.user_id != null ? this.user_id.hashCode() : 0);
            i = i * 37 + (this.app_status != null ? this.app_status.hashCode() : 0);
            i = i * 37 + (this.link_action != null ? this.link_action.hashCode() : 0);
            i = i * 37 + (this.current_time != null ? this.current_time.hashCode() : 0);
            i = i * 37 + (this.language != null ? this.language.hashCode() : 0);
            i = i * 37 + (this.resend != null ? this.resend.hashCode() : 0);
            i = i * 37 + (this.reset_upseq != null ? this.reset_upseq.hashCode() : 0);
            // The second repeated field gets the same null-to-1 term as ext_paras, matching an
            // empty list.
            i = i * 37 + (this.channel_ext_bytes != null ? this.channel_ext_bytes.hashCode() : 1);
            i = i * 37 + (this.increment_mode != null ? this.increment_mode.hashCode() : 0);
            // Enum hashCode is based on object identity in Java, so a message with any enum field
            // set can hash differently from one JVM run to the next. Such hashes stay stable only
            // within one process.
            i = i * 37 + (this.network_enum != null ? this.network_enum.hashCode() : 0);
            i = i * 37 + (this.mobile_system_enum != null ? this.mobile_system_enum.hashCode() : 0);
            i = i * 37 + (this.client_seq != null ? this.client_seq.hashCode() : 0);
            i = i * 37 + (this.connect_id != null ? this.connect_id.hashCode() : 0);
            i = i * 37 + (this.mmtpDid != null ? this.mmtpDid.hashCode() : 0);
            i = i * 37 + (this.lat_lon_time != null ? this.lat_lon_time.hashCode() : 0);
            i = i * 37 + (this.vm_type != null ? this.vm_type.hashCode() : 0);
            i = i * 37 + (this.owned_zstd_dictionary_id != null ? this.owned_zstd_dictionary_id.hashCode() : 0);
            i = i * 37 + (this.api_level != null ? this.api_level.hashCode() : 0);
            i = i * 37 + (this.release_version != null ? this.release_version.hashCode() : 0);
            i = i * 37 + (this.app_name != null ? this.app_name.hashCode() : 0);
            i = i * 37 + (this.net_lib_version != null ? this.net_lib_version.hashCode() : 0);
            i = i * 37 + (this.sync_version != null ? this.sync_version.hashCode() : 0);
            i = i * 37 + (this.only_push != null ? this.only_push.hashCode() : 0);
            i = i * 37 + (this.only_to_link != null ? this.only_to_link.hashCode() : 0);
            i = i * 37 + (this.tenant_id != null ? this.tenant_id.hashCode() : 0);
            i = i * 37 + (this.workspace_id != null ? this.workspace_id.hashCode() : 0);
            i = i * 37 + (this.sign != null ? this.sign.hashCode() : 0);
            // int overflow from the repeated multiplications by 37 wraps around as Java defines,
            // so the result can be any int, including a negative one.
            i = i * 37 + (this.rom_version != null ? this.rom_version.hashCode() : 0);
            // Stores the result; later calls return it from the check at the top without reading
            // the fields.
            this.hashCode = i;
        }
        return i;
    }
}
