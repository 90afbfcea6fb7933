package com.alipay.kbscprod.biz.client.rpc.model.order;

/**
 * 商品信息
 */
public class Item {

    /** 商品名称 */
    public String itemName;

    /** 品牌名称 */
    public String brandName;

    /** 商品规格 */
    public String specification;

    /** 商品单位 */
    public String unitName;

    /** 商品价格 */
    public String itemPrice;

    /** 商品数量 */
    public String itemNum;

    /** 商品总金额 */
    public String itemTotalPrice;

    /** 商品图片 */
    public String itemImage;

    /** 变更类型 */
    public String invalidType;

    /** 库存 */
    public String itemInventory;
}
