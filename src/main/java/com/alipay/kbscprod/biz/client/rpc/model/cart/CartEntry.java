package com.alipay.kbscprod.biz.client.rpc.model.cart;

/**
 * 购物车商品条目
 */
public class CartEntry {

    /** 商品Id */
    public String goodsId;

    /** 商品名称 */
    public String extItemName;

    /** 品牌 */
    public String brandName;

    /** 规格 */
    public String standard;

    /** 商品类型 */
    public String goodsType;

    /** 原价 */
    public String originalPrice;

    /** 折后价 */
    public String discountPrice;

    /** 商品数量 */
    public Long quantity;

    /** 商户id */
    public String shopId;

    /** 购物车id */
    public String cartId;

    /** 商品库存 */
    public Long inventory;

    /** 商品状态 */
    public String status;

    /**
     * 场景
     */
    public String scene;

    /**
     * 扩展信息
     */
    public String extInfo;

}
