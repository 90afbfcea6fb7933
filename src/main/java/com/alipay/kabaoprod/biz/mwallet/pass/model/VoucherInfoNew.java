/*
 * Mutable aggregate built from the sibling model types: lists of AuxiliaryInfo, EInfoUnit,
 * MenuItemInfo, LinkInfo and Operation, one ButtonInfo, a LinkInfo banner and a SecondOperation,
 * plus display strings and an image ratio. All fields are public, lists start null, and nothing
 * here checks or fills them.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model;

import java.util.List;

public class VoucherInfoNew {
    public List<AuxiliaryInfo> auxiliaryInfoList;
    public String backgroundColor;
    public LinkInfo bannerInfo;
    public String brandName;
    public ButtonInfo buttonInfo;
    public List<EInfoUnit> customInfoList;
    public String icon;
    public String logo;
    public String logoText;
    public List<MenuItemInfo> menuItemInfoList;
    public List<LinkInfo> minusList;
    public List<Operation> operationList;
    public String originPriceText;
    public String passId;
    public String presenterInfo;
    public String secondLogoText;
    public SecondOperation secondOperation;
    public String shareInfo;
    public String shareUserId;
    public String status;
    public List<String> statusTagList;
    public String templateId;
    public String useLimitDesc;
    public String voucherImg;
    public double voucherImgRatio = 0.0;
}
