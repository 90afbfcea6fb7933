/*
 * Carries seven optional protobuf settings as a Wire message: two enums, four 32-bit integers and
 * a boolean. Fields are filled by the copy constructor or one at a time by fillTagValue, keyed by
 * tag. The copy constructor, equals and hashCode all walk the fields in tag order 1 to 7, not in
 * declaration order. hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MiscSetting extends Message {
    /**
     * The constructors do not apply these defaults. Unset fields stay null, and any fallback to
     * these constants happens outside the constructors.
     */
    public static final Integer DEFAULT_AMNET_MESSAGE_CACHE_TIME = 0;
    public static final CompressMethodEnum DEFAULT_COMPRESS_METHOD = CompressMethodEnum.PLAIN;
    public static final Integer DEFAULT_CLIENT_ZIP_MIN_LENGTH = 256;
    public static final Boolean DEFAULT_ENABLE_ZSTD = true;
    public static final LoggerLevelEnum DEFAULT_LOGGER_LEVEL = LoggerLevelEnum.DEBUG;
    public static final Integer DEFAULT_QUICK_RECONNECT_SWITCH = 1;
    public static final Integer DEFAULT_SHORT_CONNECT_DURATION = 0;
    public static final int TAG_AMNET_MESSAGE_CACHE_TIME = 3;
    public static final int TAG_COMPRESS_METHOD = 2;
    public static final int TAG_CLIENT_ZIP_MIN_LENGTH = 5;
    public static final int TAG_ENABLE_ZSTD = 7;
    public static final int TAG_LOGGER_LEVEL = 1;
    public static final int TAG_QUICK_RECONNECT_SWITCH = 4;
    public static final int TAG_SHORT_CONNECT_DURATION = 6;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer amnet_message_cache_time;
    @ProtoField(tag = 2, type = Datatype.ENUM)
    public CompressMethodEnum compress_method;
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer client_zip_min_length;
    @ProtoField(tag = 7, type = Datatype.BOOL)
    public Boolean enable_zstd;
    @ProtoField(tag = 1, type = Datatype.ENUM)
    public LoggerLevelEnum logger_level;
    /**
     * Declared UINT32 but held in a signed Integer, so a wire value above Integer.MAX_VALUE would
     * show up as negative.
     */
    @ProtoField(tag = 4, type = Datatype.UINT32)
    public Integer quick_reconnect_switch;
    @ProtoField(tag = 6, type = Datatype.INT32)
    public Integer short_connect_duration;

    public MiscSetting() {
    }

    /**
     * Copies all seven fields by reference in tag order. With a null source, all of them stay
     * null.
     */
    public MiscSetting(MiscSetting other) {
        super(other);
        if (other != null) {
            this.logger_level = other.logger_level;
            this.compress_method = other.compress_method;
            this.amnet_message_cache_time = other.amnet_message_cache_time;
            this.quick_reconnect_switch = other.quick_reconnect_switch;
            this.client_zip_min_length = other.client_zip_min_length;
            this.short_connect_duration = other.short_connect_duration;
            this.enable_zstd = other.enable_zstd;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MiscSetting)) {
            return false;
        }
        MiscSetting o = (MiscSetting) other;
        // Returns true only when all seven field pairs match under the two-argument equals helper
        // inherited from Message. Because the class is final, the instanceof test is an exact type
        // check.
        if (equals(this.logger_level, o.logger_level) && equals(this.compress_method, o.compress_method) && equals(this.amnet_message_cache_time, o.amnet_message_cache_time) && equals(this.quick_reconnect_switch, o.quick_reconnect_switch) && equals(this.client_zip_min_length, o.client_zip_min_length) && equals(this.short_connect_duration, o.short_connect_duration) && equals(this.enable_zstd, o.enable_zstd)) {
            return true;
        }
        return false;
    }

    /**
     * The case numbers are the tag numbers. An unknown tag is ignored, and a value of the wrong
     * type throws ClassCastException, for example an Integer passed for tag 1.
     */
    public final MiscSetting fillTagValue(int tag, Object objValue) {
        switch (tag) {
            case 1:
                this.logger_level = (LoggerLevelEnum) objValue;
                break;
            case 2:
                this.compress_method = (CompressMethodEnum) objValue;
                break;
            case 3:
                this.amnet_message_cache_time = (Integer) objValue;
                break;
            case 4:
                this.quick_reconnect_switch = (Integer) objValue;
                break;
            case 5:
                this.client_zip_min_length = (Integer) objValue;
                break;
            case 6:
                this.short_connect_duration = (Integer) objValue;
                break;
            case 7:
                this.enable_zstd = (Boolean) objValue;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int lastHash = 0;
        int result = this.hashCode;
        // Each step computes result = (result + fieldHash) * 37, and the last field is added
        // without a multiply. The two enum fields use Enum.hashCode, which is identity-based, so
        // the result can differ between JVM runs and must not be persisted or sent.
        if (result == 0) {
            int fieldHash;
            // This local variable shadows the cached field, which is written only through
            // this.hashCode at the end.
            int hashCode;
            if (this.logger_level != null) {
                fieldHash = this.logger_level.hashCode();
            } else {
                fieldHash = 0;
            }
            result = fieldHash * 37;
            if (this.compress_method != null) {
                hashCode = this.compress_method.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.amnet_message_cache_time != null) {
                hashCode = this.amnet_message_cache_time.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.quick_reconnect_switch != null) {
                hashCode = this.quick_reconnect_switch.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.client_zip_min_length != null) {
                hashCode = this.client_zip_min_length.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.short_connect_duration != null) {
                hashCode = this.short_connect_duration.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            // A Boolean adds 1231 for true and 1237 for false. If enable_zstd is true and every
            // other field is null, the result is 1231.
            if (this.enable_zstd != null) {
                lastHash = this.enable_zstd.hashCode();
            }
            result += lastHash;
            this.hashCode = result;
        }
        return result;
    }
}
