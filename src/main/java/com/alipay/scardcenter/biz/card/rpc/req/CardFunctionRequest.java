package com.alipay.scardcenter.biz.card.rpc.req;

import java.util.List;

/**
 * A query of card functions, templates and service information changed since modifiedSince.
 */
public class CardFunctionRequest extends CardDeviceInfoRequest {
    public String cardCategory;
    public List<String> cardTypes;
    public String functionType;
    public long modifiedSince;
}
