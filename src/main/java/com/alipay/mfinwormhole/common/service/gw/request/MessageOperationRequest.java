package com.alipay.mfinwormhole.common.service.gw.request;

import com.alipay.mfinwormhole.shared.model.SubscribeItem;

import java.io.Serializable;
import java.util.List;

/**
 * A request to the quotation push channel: in a scene, an action ("subscribe" or "cancel") on the
 * subscription items.
 */
public class MessageOperationRequest implements Serializable {
    public String scene;
    public String action;
    public List<SubscribeItem> subscribeItems;
}
