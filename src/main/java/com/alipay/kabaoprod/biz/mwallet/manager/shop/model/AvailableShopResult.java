package com.alipay.kabaoprod.biz.mwallet.manager.shop.model;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Wire result of queryAvailableShop: the common success and result fields, one page of shops,
 * the taxi link template of the pass and the text of the shop count.
 */
public final class AvailableShopResult extends Message {
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, label = Label.REPEATED)
    public List<AvailableShopInfo> availableShopList;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String taxiTemplateUrl;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String shopcnt;
}
