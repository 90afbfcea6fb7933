/*
 * Models one shop entry as a Wire protobuf message: name, id, phone numbers, address, coordinates
 * and distance, each bound to a fixed tag number. fillTagValue sets one field per tag. The copy
 * constructor, equals and hashCode cover the same seven fields, so a copy compares and hashes
 * equal to its source.
 */
package com.alipay.kabaoprod.biz.mwallet.manager.shop.model;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AvailableShopInfo extends Message {
    
    /**
     * These defaults are declared, but neither constructor assigns them, so unset fields stay
     * null.
     */
    public static final String           DEFAULT_SHOPNAME = "";
    public static final String           DEFAULT_SHOPID = "";
    public static final String           DEFAULT_ADDRESS = "";
    public static final Double           DEFAULT_LONGITUDE = 0.0;
    public static final Double           DEFAULT_LATITUDE = 0.0;
    public static final String           DEFAULT_DISTANCE = "";
    public static final List<String> DEFAULT_PHONE = Collections.emptyList();
    
    /**
     * Tag numbers identify each field in the encoded bytes and must match the peer's schema.
     */
    public static final int TAG_SHOPNAME = 1;
    public static final int TAG_SHOPID = 2;
    public static final int TAG_PHONE = 3;
    public static final int TAG_ADDRESS = 4;
    public static final int TAG_LONGITUDE = 5;
    public static final int TAG_LATITUDE = 6;
    public static final int TAG_DISTANCE = 7;
    
    @ProtoField(tag = TAG_SHOPNAME, type = Datatype.STRING)
    public String shopName;
    
    @ProtoField(tag = TAG_SHOPID, type = Datatype.STRING)
    public String shopId;
    
    /**
     * This field is repeated, so all phone values map to one list.
     */
    @ProtoField(tag = TAG_PHONE, label = Label.REPEATED, type = Datatype.STRING)
    public List<String> phone;
    
    @ProtoField(tag = TAG_ADDRESS, type = Datatype.STRING)
    public String address;
    
    @ProtoField(tag = TAG_LONGITUDE, type = Datatype.DOUBLE)
    public Double longitude;
    
    @ProtoField(tag = TAG_LATITUDE, type = Datatype.DOUBLE)
    public Double latitude;
    
    @ProtoField(tag = TAG_DISTANCE, type = Datatype.STRING)
    public String distance;

    public AvailableShopInfo() {
    }

    /**
     * Copies every field from info. On a null info, only the base constructor runs, and the fields
     * stay null. The phone list goes through the base copyOf helper instead of being assigned
     * directly.
     */
    public AvailableShopInfo(AvailableShopInfo info) {
        super(info);
        if (info == null)
            return;
        shopName = info.shopName;
        shopId = info.shopId;
        phone = copyOf(info.phone);
        address = info.address;
        longitude = info.longitude;
        latitude = info.latitude;
        distance = info.distance;
    }
    
    /**
     * Compares field by field with the base two-argument equals helper; because the class is
     * final, the instanceof test keeps the comparison symmetric.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof AvailableShopInfo))
            return false;
        AvailableShopInfo other = (AvailableShopInfo) obj;
        return (equals(shopName, other.shopName))
                && (equals(shopId, other.shopId))
                && (equals(phone, other.phone))
                && (equals(address, other.address))
                && (equals(longitude, other.longitude))
                && (equals(latitude, other.latitude))
                && (equals(distance, other.distance));
    }
    
    /**
     * Sets the field for one tag and returns this for chaining. An unknown tag changes nothing,
     * and a value of the wrong type throws ClassCastException. For example, tag 3 with a list
     * stores immutableCopyOf(list) as phone.
     */
    public AvailableShopInfo fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SHOPNAME: shopName = (String) value;
                                              break;
            case TAG_SHOPID: shopId = (String) value;
                                              break;
            case TAG_PHONE: phone = immutableCopyOf((List<String>) value);
                                              break;
            case TAG_ADDRESS: address = (String) value;
                                              break;
            case TAG_LONGITUDE: longitude = (Double) value;
                                              break;
            case TAG_LATITUDE: latitude = (Double) value;
                                              break;
            case TAG_DISTANCE: distance = (String) value;
                                              break;
        }
        return this;
    }
    
    /**
     * The value is cached in the inherited hashCode field, where 0 means not yet computed. A null
     * phone adds 1 instead of 0, so an all-null message hashes to 1874161 (1, 37, 1369, 50653,
     * 1874161) and stays cached.
     */
    @Override
    public int hashCode() {
        int hash = hashCode;
        if (hash == 0) {
            hash = (shopName != null ? shopName.hashCode() : 0);
            hash = (hash * 37) + (shopId != null ? shopId.hashCode() : 0);
            hash = (hash * 37) + (phone != null ? phone.hashCode() : 1);
            hash = (hash * 37) + (address != null ? address.hashCode() : 0);
            hash = (hash * 37) + (longitude != null ? longitude.hashCode() : 0);
            hash = (hash * 37) + (latitude != null ? latitude.hashCode() : 0);
            hash = (hash * 37) + (distance != null ? distance.hashCode() : 0);
            hashCode = hash;
        }
        return hash;
    }

}
