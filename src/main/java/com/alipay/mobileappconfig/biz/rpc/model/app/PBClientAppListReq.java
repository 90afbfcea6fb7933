/*
 * Wire protobuf request for the client's app list, carrying the platform, pre-release flag, width,
 * wanted stages, installed app versions as PBClientAppVersion entries, and location. Fields map to
 * proto tags 1–9. fillTagValue sets a field by its tag number, the copy constructor clones another
 * request, and equals and hashCode cover all nine fields. Repeated fields go through copyOf in the
 * copy constructor and through immutableCopyOf in fillTagValue.
 */
package com.alipay.mobileappconfig.biz.rpc.model.app;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PBClientAppListReq extends Message {
    
    /**
     * 平台 Android/IPhone
     * 
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String platform;
    
    /**
     * 是否预发布版
     * 
     */
    @ProtoField(tag = 2, type = Message.Datatype.BOOL)
    public Boolean pre;
    
    /**
     * 宽度
     * 
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer width;
    
    /**
     * 应用适用的发布环境列表
     * 
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> stageList;
    
    /**
     * 可升级应用列表
     * 
     */
    @ProtoField(tag = 5, label = Message.Label.REPEATED)
    public List<PBClientAppVersion> appUpgradeList;

    /**
     * 位置
     * 
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String position;
    
    /**
     * 国家
     * 
     */
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String country;
    /**
     * 省份
     * 
     */
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String province;
    /**
     * 城市
     * 
     */
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String city;

    /**
     * Leaves every field null; the DEFAULT_ constants below are not applied here.
     */
    public PBClientAppListReq() {
    }

    /**
     * Returns early on a null other, which leaves every field null.
     */
    public PBClientAppListReq(PBClientAppListReq other) {
        super(other);
        if (other == null)
            return;
        this.platform = other.platform;
        this.pre = other.pre;
        this.width = other.width;
        // copyOf gives this request its own list objects, so the two requests do not share a list.
        this.stageList = copyOf(other.stageList);
        this.appUpgradeList = copyOf(other.appUpgradeList);
        this.position = other.position;
        this.country = other.country;
        this.province = other.province;
        this.city = other.city;
    }
    
    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof PBClientAppListReq))
            return false;
        PBClientAppListReq other = (PBClientAppListReq) o;
        // The class is final, so the instanceof check above amounts to an exact type check; two
        // requests are equal only when all nine fields match under the inherited equals helper.
        return (equals(this.platform, other.platform))
                && (equals(this.pre, other.pre))
                && (equals(this.width, other.width))
                && (equals(this.stageList, other.stageList))
                && (equals(this.appUpgradeList, other.appUpgradeList))
                && (equals(this.position, other.position))
                && (equals(this.country, other.country))
                && (equals(this.province, other.province))
                && (equals(this.city, other.city));
    }
    

    /**
     * Casts value to the type of the field that the tag selects and returns this so that calls can
     * chain; a tag outside 1–9 is ignored, and a value of the wrong type throws
     * ClassCastException. For example, fillTagValue(3, 720) sets width to 720.
     */
    public final PBClientAppListReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.platform = (String) value;
                break;
            case 2:
                this.pre = (Boolean) value;
                break;
            case 3:
                this.width = (Integer) value;
                break;
            case 4:
                // immutableCopyOf stores an unmodifiable copy, so the list cannot later be edited
                // through this field.
                this.stageList = immutableCopyOf((List<String>) value);
                break;
            case 5:
                this.appUpgradeList = immutableCopyOf((List<PBClientAppVersion>) value);
                break;
            case 6:
                this.position = (String) value;
                break;
            case 7:
                this.country = (String) value;
                break;
            case 8:
                this.province = (String) value;
                break;
            case 9:
                this.city = (String) value;
                break;
            default:
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. The
        // cache is not reset when a field changes, so fields must be set before the request is
        // hashed or stored in a hash-based collection.
        int result = hashCode;
        if (result == 0) {
            result = (platform != null ? platform.hashCode() : 0);
            result = result * 37 + (pre != null ? pre.hashCode() : 0);
            result = result * 37 + (width != null ? width.hashCode() : 0);
            // A null list contributes 1, while null scalars contribute 0. For example, an all-null
            // request works out to 0, 0, 0, 1, 38, 1406, 52022, 1924814, and finally 71218118.
            result = result * 37 + (stageList != null ? stageList.hashCode() : 1);
            result = result * 37 + (appUpgradeList != null ? appUpgradeList.hashCode() : 1);
            result = result * 37 + (position != null ? position.hashCode() : 0);
            result = result * 37 + (country != null ? country.hashCode() : 0);
            result = result * 37 + (province != null ? province.hashCode() : 0);
            result = result * 37 + (city != null ? city.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    
    /**
     * Defaults for unset fields; nothing in this class assigns them.
     */
    public static final String  DEFAULT_PLATFORM     = "";
    public static final Boolean DEFAULT_PRE          = Boolean.valueOf(false);
    public static final Integer DEFAULT_WIDTH        = Integer.valueOf(0);
    public static final List<String> DEFAULT_STAGELIST       = Collections.emptyList();
    public static final List<PBClientAppVersion> DEFAULT_APPUPGRADELIST       = Collections.emptyList();
    
    public static final String  DEFAULT_POSITION     = "";
    public static final String  DEFAULT_COUNTRY      = "";
    public static final String  DEFAULT_PROVINCE     = "";
    public static final String  DEFAULT_CITY         = "";
    
    public static final int TAG_PLATFORM     = 1;
    public static final int TAG_PRE          = 2;
    public static final int TAG_WIDTH        = 3;
    public static final int TAG_STAGELIST    = 4;
    public static final int TAG_APPUPGRADELIST   = 5;
    
    public static final int TAG_POSITION   = 6;
    public static final int TAG_COUNTRY   = 7;
    public static final int TAG_PROVINCE   = 8;
    public static final int TAG_CITY   = 9;
}
