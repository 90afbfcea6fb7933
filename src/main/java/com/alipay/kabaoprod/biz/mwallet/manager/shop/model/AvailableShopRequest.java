/*
 * Carries an available-shop query as a Wire protobuf message: page number, page size, template id
 * and coordinates. Fields are set one tag at a time through fillTagValue or copied all at once by
 * the copy constructor. equals and hashCode cover the same five fields, so equal requests hash
 * alike.
 */
package com.alipay.kabaoprod.biz.mwallet.manager.shop.model;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class AvailableShopRequest extends Message {
    
    /**
     * The defaults of page 1 and size 20 are declared, but neither constructor assigns them, so
     * unset fields stay null.
     */
    public static final Integer          DEFAULT_CURRENTPAGE = 1;
    public static final Integer          DEFAULT_PAGESIZE = 20;
    public static final String           DEFAULT_TEMPLATEID = "";
    public static final Double           DEFAULT_LONGITUDE = 0.0;
    public static final Double           DEFAULT_LATITUDE = 0.0;
    
    /**
     * Tags 1 to 5 fix each field's position in the encoding and must match the other side's
     * schema.
     */
    public static final int TAG_CURRENTPAGE = 1;
    public static final int TAG_PAGESIZE = 2;
    public static final int TAG_TEMPLATEID = 3;
    public static final int TAG_LONGITUDE = 4;
    public static final int TAG_LATITUDE = 5;
    
    @ProtoField(tag = TAG_CURRENTPAGE, type = Datatype.INT32)
    public Integer currentPage;
    
    @ProtoField(tag = TAG_PAGESIZE, type = Datatype.INT32)
    public Integer pageSize;
    
    @ProtoField(tag = TAG_TEMPLATEID, type = Datatype.STRING)
    public String templateId;
    
    @ProtoField(tag = TAG_LONGITUDE, type = Datatype.DOUBLE)
    public Double longitude;
    
    @ProtoField(tag = TAG_LATITUDE, type = Datatype.DOUBLE)
    public Double latitude;

    public AvailableShopRequest() {
    }

    /**
     * Copies all five fields. On a null request, only the base constructor runs, and the fields
     * stay null.
     */
    public AvailableShopRequest(AvailableShopRequest request) {
        super(request);
        if (request == null)
            return;
        currentPage = request.currentPage;
        pageSize = request.pageSize;
        templateId = request.templateId;
        longitude = request.longitude;
        latitude = request.latitude;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof AvailableShopRequest))
            return false;
        AvailableShopRequest other = (AvailableShopRequest) obj;
        return (equals(currentPage, other.currentPage))
                && (equals(pageSize, other.pageSize))
                && (equals(templateId, other.templateId))
                && (equals(longitude, other.longitude))
                && (equals(latitude, other.latitude));
    }
    
    /**
     * Unknown tags are ignored. For example, tag 2 with Integer 50 sets pageSize to 50, while a
     * Long value would throw ClassCastException at the cast.
     */
    public AvailableShopRequest fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_CURRENTPAGE: currentPage = (Integer) value;
                                              break;
            case TAG_PAGESIZE: pageSize = (Integer) value;
                                              break;
            case TAG_TEMPLATEID: templateId = (String) value;
                                              break;
            case TAG_LONGITUDE: longitude = (Double) value;
                                              break;
            case TAG_LATITUDE: latitude = (Double) value;
                                              break;
        }
        return this;
    }
    
    /**
     * The value is cached in the inherited hashCode field, with 0 meaning not yet computed. An
     * all-null request hashes to 0, so its hash is recomputed on every call.
     */
    @Override
    public int hashCode() {
        int hash = hashCode;
        if (hash == 0) {
            hash = (currentPage != null ? currentPage.hashCode() : 0);
            hash = (hash * 37) + (pageSize != null ? pageSize.hashCode() : 0);
            hash = (hash * 37) + (templateId != null ? templateId.hashCode() : 0);
            hash = (hash * 37) + (longitude != null ? longitude.hashCode() : 0);
            hash = (hash * 37) + (latitude != null ? latitude.hashCode() : 0);
            hashCode = hash;
        }
        return hash;
    }

}
