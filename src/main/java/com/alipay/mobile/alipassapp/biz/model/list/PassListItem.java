/*
 * Flattens a PassListInfoDTO into a list-row object whose public fields are read directly. The
 * constructor copies each DTO value, turning empty strings into "" and null boxed flags and
 * numbers into fixed defaults. The type checks and isShareCancelled then read those fields without
 * their own null checks. The two tip lists and statusDesc are copied as they are.
 */
package com.alipay.mobile.alipassapp.biz.model.list;

import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassListInfoDTO;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.List;

public class PassListItem{
    public String passId;
    public String partnerId;
    public String serialNumber;
    public String itemLogId;

    public String type;
    public String childType;
    public String logo;
    public String logoText;
    public String secondLogoText;
    public String bottomText;
    public String icon;
    public String backgroundColor;

    public String assets;
    public String status;
    public boolean canPresent;
    public int privilegeType;
    public boolean isRead;
    public String isPassShare;
    public String shareHeadImg;
    public String shareNickName;
    public String shareUserId;
    public String shareCancel;
    public String minus;
    public String belongSet;
    public boolean isSupportDelete;
    public List<String> bottomLeftTips;
    public List<String> bottomRightTips;
    public String remarkTip;
    /**
     * Final and assigned straight from the DTO, so unlike the other strings it never goes through
     * orEmpty and can be null.
     */
    public final String statusDesc;
    public String backgroundImg;
    public String campImg;
    public float campImgRatio;
    public String formatVersion;

    /**
     * Fetched per instance in the constructor and used only when reading the image ratio fails.
     */
    AppLogger logger;

    public PassListItem(PassListInfoDTO dto) {
        super();
        logger = AppLogger.getLogger(PassListItem.class);
        this.passId = orEmpty(dto.passId);
        this.partnerId = orEmpty(dto.partnerId);
        this.serialNumber = orEmpty(dto.serialNumber);
        this.itemLogId = orEmpty(dto.itemLogId);
        this.type = orEmpty(dto.type);
        this.childType = orEmpty(dto.childType);
        this.logo = orEmpty(dto.logo);
        this.logoText = orEmpty(dto.logoText);
        this.secondLogoText = orEmpty(dto.secondLogoText);
        this.bottomText = orEmpty(dto.bottomText);
        this.icon = orEmpty(dto.icon);
        this.backgroundColor = orEmpty(dto.backgroundColor);

        this.assets = orEmpty(dto.assets);
        this.status = orEmpty(dto.status);
        // Null boxed values fall back to defaults: canPresent and isSupportDelete become false,
        // privilegeType becomes 0, and isRead becomes true, so a missing read flag counts the pass
        // as read.
        this.canPresent = dto.canPresent != null ? dto.canPresent : false;
        this.privilegeType = dto.privilegeType != null ? dto.privilegeType : 0;
        this.isRead = dto.isRead != null ? dto.isRead : true;
        this.isPassShare = orEmpty(dto.isPassShare);
        this.shareHeadImg = orEmpty(dto.shareHeadImg);
        this.shareNickName = orEmpty(dto.shareNickName);
        this.shareUserId = orEmpty(dto.shareUserId);
        this.shareCancel = orEmpty(dto.shareCancel);
        this.minus = orEmpty(dto.minus);
        this.belongSet = orEmpty(dto.belongSet);
        this.isSupportDelete = dto.isSupportDelete != null ? dto.isSupportDelete : false;
        // The tip lists are the DTO's own list references, not copies, and stay null if the DTO
        // has none.
        this.bottomLeftTips = dto.bottomLeftTips;
        this.bottomRightTips = dto.bottomRightTips;
        this.remarkTip = orEmpty(dto.remarkTip);
        this.statusDesc = dto.statusDesc;
        this.backgroundImg = orEmpty(dto.backgroundImg);
        this.campImg = orEmpty(dto.campImg);
        // A null ratio means 1.0f, and any exception while converting also yields 1.0f and is
        // logged, so construction does not fail here. A DTO value of 1.5 becomes 1.5f.
        try {
            this.campImgRatio = dto.campImgRatio == null ? 1.0f : (float) dto.campImgRatio.doubleValue();
        } catch (Exception e) {
            this.campImgRatio = 1.0f;
            logger.error("parseCampImageRatio Exception! " + e.getMessage());
        }
        this.formatVersion = orEmpty(dto.formatVersion);
    }

    /**
     * Returns "" when StringUtils.isEmpty judges the text empty, and the text unchanged otherwise.
     */
    private static String orEmpty(String text){
        return StringUtils.isEmpty(text) ? "" : text;
    }

    /**
     * Matches type against "redPacket" ignoring case, so "REDPACKET" also counts; an empty type
     * matches neither this nor isCard.
     */
    public boolean isRedPacket() {
        return StringUtils.equalsIgnoreCase(type, "redPacket");
    }

    public boolean isCard() {
        return StringUtils.equalsIgnoreCase(type, "card");
    }

    /**
     * Only the exact string "1" counts as cancelled. Calling equals on shareCancel needs the field
     * to hold a value, which the constructor sets through orEmpty; a later direct assignment of
     * null would throw NullPointerException here.
     */
    public boolean isShareCancelled() {
        return shareCancel.equals("1");
    }
}
