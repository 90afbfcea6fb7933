package com.alipay.mobilecsa.common.service.rpc.model.city;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** A city of the local-services city list: its id (area code), name, pinyin, kind and business area. */
public final class PBCityInfoPB extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String cityId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String cityName;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String pinYin;

    /** "h" for a hot city. */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String cityType;

    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public boolean chineseMainLand;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String businessAreaId;

    public PBCityInfoPB() {
    }

    public PBCityInfoPB(PBCityInfoPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.cityId = other.cityId;
        this.cityName = other.cityName;
        this.pinYin = other.pinYin;
        this.cityType = other.cityType;
        this.chineseMainLand = other.chineseMainLand;
        this.businessAreaId = other.businessAreaId;
    }
}
