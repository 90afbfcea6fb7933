/*
 * Converts gift messages from two server types, GiftCrowdMessageInfo and GiftMessage, into the
 * ItemModel records used for the item list. The two single-item converters copy the same fields
 * one to one, set showRed to false, and turn extInfo into a JSON string with fastjson. The batch
 * methods loop over a list and call them. Every method first passes its arguments to
 * PatchProxy.proxy with the shared static redirectTarget. When that result isSupported, the method
 * returns it instead of running its own body.
 */
package com.alipay.mobile.redenvelope.proguard.items;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel;
import com.alipay.giftprod.common.service.facade.model.GiftCrowdMessageInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobilepromo.common.service.facade.coupon.model.GiftMessage;

import java.util.ArrayList;
import java.util.List;

public final class GiftItemConverter {
    /**
     * Every method in this class passes this field to PatchProxy.proxy. When the returned result
     * is supported, that result replaces the method's own body.
     */
    public static ChangeQuickRedirect redirectTarget;

    /**
     * Returns null for null input. Otherwise it builds a new ItemModel whose id, dates, urls,
     * template and visibility come straight from the message, and showRed is set false whatever
     * redDot holds.
     */
    public static ItemModel toItemModel(GiftCrowdMessageInfo giftCrowdMessage) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{giftCrowdMessage, new Byte((byte) 0)}, null, redirectTarget, true, "transer2ItemModel(com.alipay.giftprod.common.service.facade.model.GiftCrowdMessageInfo,boolean)", new Class[]{GiftCrowdMessageInfo.class, Boolean.TYPE}, ItemModel.class);
        if (patchProxyResult.isSupported) {
            return (ItemModel) patchProxyResult.result;
        }
        if (giftCrowdMessage == null) {
            return null;
        }
        ItemModel itemModel = new ItemModel();
        itemModel.setId(giftCrowdMessage.id);
        itemModel.setUserId(giftCrowdMessage.userId);
        itemModel.setCouponId(giftCrowdMessage.couponId);
        itemModel.setResourceType(giftCrowdMessage.resourceType);
        itemModel.setBizType(giftCrowdMessage.bizType);
        itemModel.setState(giftCrowdMessage.state);
        itemModel.setIconUrl(giftCrowdMessage.iconUrl);
        itemModel.setLinkUrl(giftCrowdMessage.linkUrl);
        itemModel.setGmtModify(giftCrowdMessage.gmtModified);
        itemModel.setGmtClientShow(giftCrowdMessage.gmtClientShow);
        itemModel.setState(giftCrowdMessage.state);
        itemModel.setSortLevel(giftCrowdMessage.sortLevel);
        itemModel.setRedDot(giftCrowdMessage.redDot);
        itemModel.setShowRed(false);
        itemModel.setFlashShow(giftCrowdMessage.flashShow);
        // The extInfo object is stored as a single JSON text, so anything reading
        // ItemModel.getExtInfo gets a string to parse, not the original object.
        itemModel.setExtInfo("" + JSONObject.toJSONString(giftCrowdMessage.extInfo));
        itemModel.setTemplateCode(giftCrowdMessage.templateCode);
        itemModel.setTemplateJson(giftCrowdMessage.templateJson);
        itemModel.visible = giftCrowdMessage.visible;
        return itemModel;
    }

    /**
     * Returns null rather than an empty list when the input is null or empty, so callers must
     * null-check. Otherwise the result has one entry per input in the same order, and a null
     * element gives a null entry because toItemModel returns null for it.
     */
    public static List<ItemModel> batchToItemModels(List<GiftCrowdMessageInfo> giftCrowdMessageList) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{giftCrowdMessageList}, null, redirectTarget, true, "batchTransfer2ItemModels(java.util.List)", new Class[]{List.class}, List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        if (giftCrowdMessageList == null || giftCrowdMessageList.isEmpty()) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (GiftCrowdMessageInfo giftCrowdMessageInfo : giftCrowdMessageList) {
            arrayList.add(toItemModel(giftCrowdMessageInfo));
        }
        return arrayList;
    }

    /**
     * Unlike batchToItemModels, this filters: only messages whose visible flag is true are
     * converted. With three messages and one visible, the result has one element, and with none
     * visible it is an empty list. Null or empty input still returns null.
     */
    public static List<ItemModel> batchGiftsToItemModels(List<GiftMessage> itemGiftsList) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{itemGiftsList}, null, redirectTarget, true, "batchGiftsTransfer2ItemModels(java.util.List)", new Class[]{List.class}, List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        if (itemGiftsList == null || itemGiftsList.isEmpty()) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (GiftMessage giftMessage : itemGiftsList) {
            if (giftMessage.visible) {
                arrayList.add(transferGifts2ItemModel(giftMessage));
            }
        }
        return arrayList;
    }

    /**
     * Same field mapping as toItemModel, for the GiftMessage type. In this class it is called only
     * from batchGiftsToItemModels, so visible is already true when it is copied.
     */
    private static ItemModel transferGifts2ItemModel(GiftMessage giftMessage) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{giftMessage, new Byte((byte) 0)}, null, redirectTarget, true, "transferGifts2ItemModel(com.alipay.mobilepromo.common.service.facade.coupon.model.GiftMessage,boolean)", new Class[]{GiftMessage.class, Boolean.TYPE}, ItemModel.class);
        if (patchProxyResult.isSupported) {
            return (ItemModel) patchProxyResult.result;
        }
        if (giftMessage == null) {
            return null;
        }
        ItemModel itemModel = new ItemModel();
        itemModel.setId(giftMessage.id);
        itemModel.setUserId(giftMessage.userId);
        itemModel.setCouponId(giftMessage.couponId);
        itemModel.setResourceType(giftMessage.resourceType);
        itemModel.setBizType(giftMessage.bizType);
        itemModel.setState(giftMessage.state);
        itemModel.setIconUrl(giftMessage.iconUrl);
        itemModel.setLinkUrl(giftMessage.linkUrl);
        itemModel.setGmtModify(giftMessage.gmtModified);
        itemModel.setGmtClientShow(giftMessage.gmtClientShow);
        itemModel.setState(giftMessage.state);
        itemModel.setSortLevel(giftMessage.sortLevel);
        itemModel.setRedDot(giftMessage.redDot);
        itemModel.setShowRed(false);
        itemModel.setFlashShow(giftMessage.flashShow);
        itemModel.setExtInfo(JSONObject.toJSONString(giftMessage.extInfo));
        itemModel.setTemplateCode(giftMessage.templateCode);
        itemModel.setTemplateJson(giftMessage.templateJson);
        itemModel.visible = giftMessage.visible;
        return itemModel;
    }
}
