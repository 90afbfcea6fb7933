package com.alipay.giftprod.biz.front.models.draw;

import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;

/**
 * One item drawn on the share image: its type, its value and whether the client draws it itself.
 */
public class DrawContent extends ToString implements Serializable {

    public String type;

    public String value;

    public boolean systemDraw;
}
