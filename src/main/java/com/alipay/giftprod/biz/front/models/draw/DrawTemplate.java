package com.alipay.giftprod.biz.front.models.draw;

import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;

/**
 * The template the share image is drawn on: its id and the url of its zip.
 */
public class DrawTemplate extends ToString implements Serializable {

    public String templateId;

    public String zipUrl;
}
