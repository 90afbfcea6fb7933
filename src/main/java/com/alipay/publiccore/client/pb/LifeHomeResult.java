/*
 * Wire protobuf message carrying thirty-one fields numbered 1 to 31: strings, boxed booleans, one
 * Integer, nested messages such as HomeTemplate, and repeated lists of other message types.
 * fillTagValue stores one decoded value per tag, and the copy constructor clones another instance.
 * equals and hashCode both walk all thirty-one fields in tag order, not declaration order. The
 * hash is computed once and kept in the hashCode field inherited from Message, so a field set
 * after the first hashCode call is not reflected in it.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class LifeHomeResult extends Message {
    /**
     * Declared defaults per field; no constructor or method in this class assigns them, so a field
     * that was never set reads as null rather than its default.
     */
    public static final String DEFAULT_PUBLICID = "";
    public static final Boolean DEFAULT_FOLLOWED = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ALREADYLIKED = Boolean.valueOf(false);
    public static final List<ButtonObject> DEFAULT_MENULIST = Collections.emptyList();
    public static final List<DynamicInfo> DEFAULT_DYNAMICINFOLIST = Collections.emptyList();
    public static final List<ExtendArea> DEFAULT_EXTENDAREALIST = Collections.emptyList();
    public static final Boolean DEFAULT_UPLOADGIS = Boolean.valueOf(false);
    public static final List<MessagePayload> DEFAULT_MESSAGEPAYLOADLIST = Collections.emptyList();
    public static final List<MessageAction> DEFAULT_MESSAGEACTIONLIST = Collections.emptyList();
    public static final List<String> DEFAULT_RECALLBROADIDLIST = Collections.emptyList();
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(200);
    public static final String DEFAULT_RESULTMSG = "";
    public static final String DEFAULT_PUBLICBIZTYPE = "";
    public static final Boolean DEFAULT_MSGSWITCHON = Boolean.valueOf(false);
    public static final List<ButtonObject> DEFAULT_ICONMENULIST = Collections.emptyList();
    public static final String DEFAULT_SHOWSTYLE = "";
    public static final List<MessagePayload> DEFAULT_HISMESSAGEPAYLOADLIST = Collections.emptyList();
    public static final List<BannerInfoItem> DEFAULT_BANNERINFOITEMLIST = Collections.emptyList();
    public static final List<TopicInfo> DEFAULT_TOPICINFOLIST = Collections.emptyList();
    public static final Boolean DEFAULT_GEOLOCATIONPERMISSION = Boolean.valueOf(false);
    public static final String DEFAULT_TEXTMENUKEY = "";
    public static final String DEFAULT_ICONMENUKEY = "";
    public static final String DEFAULT_FORCEFOLLOWDESC = "";
    public static final String DEFAULT_VIPTIPSTYPE = "";
    public static final int TAG_PUBLICID = 1;
    public static final int TAG_PUBLICLIFEINFO = 2;
    public static final int TAG_FOLLOWED = 3;
    public static final int TAG_ALREADYLIKED = 4;
    public static final int TAG_MENULIST = 5;
    public static final int TAG_DYNAMICINFOLIST = 6;
    public static final int TAG_PUBLICDESC = 7;
    public static final int TAG_PHOTOINFO = 8;
    public static final int TAG_EXTENDAREALIST = 9;
    public static final int TAG_UPLOADGIS = 10;
    public static final int TAG_HOMETEMPLATE = 11;
    public static final int TAG_MESSAGEPAYLOADLIST = 12;
    public static final int TAG_MESSAGEACTIONLIST = 13;
    public static final int TAG_RECALLBROADIDLIST = 14;
    public static final int TAG_SUCCESS = 15;
    public static final int TAG_RESULTCODE = 16;
    public static final int TAG_RESULTMSG = 17;
    public static final int TAG_PUBLICBIZTYPE = 18;
    public static final int TAG_MSGSWITCHON = 19;
    public static final int TAG_ICONMENULIST = 20;
    public static final int TAG_SHOWSTYLE = 21;
    public static final int TAG_CHATBUTTON = 22;
    public static final int TAG_HISMESSAGEPAYLOADLIST = 23;
    public static final int TAG_BANNERINFOITEMLIST = 24;
    public static final int TAG_TOPICINFOLIST = 25;
    public static final int TAG_GEOLOCATIONPERMISSION = 26;
    public static final int TAG_TEXTMENUKEY = 27;
    public static final int TAG_ICONMENUKEY = 28;
    public static final int TAG_FOLLOWSOURCEINFO = 29;
    public static final int TAG_FORCEFOLLOWDESC = 30;
    public static final int TAG_VIPTIPSTYPE = 31;
    /**
     * Declaration order differs from tag order; the wire number comes only from each annotation's
     * tag, and equals, hashCode, the copy constructor and fillTagValue all go by tag order.
     */
    @ProtoField(tag = 22)
    public ButtonObject chatButton;
    @ProtoField(tag = 2)
    public PublicLifeInfo publicLifeInfo;
    /**
     * Boolean fields are boxed so they can hold null; in hashCode a null adds 0 while
     * Boolean.FALSE adds its own nonzero hash, so unset and false hash differently.
     */
    @ProtoField(tag = 19, type = Datatype.BOOL)
    public Boolean msgSwitchOn;
    @ProtoField(tag = 3, type = Datatype.BOOL)
    public Boolean followed;
    @ProtoField(tag = 29)
    public FollowSourceInfo followSourceInfo;
    @ProtoField(tag = 8)
    public PhotoInfo photoInfo;
    @ProtoField(tag = 21, type = Datatype.STRING)
    public String showStyle;
    @ProtoField(tag = 10, type = Datatype.BOOL)
    public Boolean uploadGis;
    @ProtoField(tag = 11)
    public HomeTemplate homeTemplate;
    @ProtoField(tag = 18, type = Datatype.STRING)
    public String publicBizType;
    @ProtoField(tag = 28, type = Datatype.STRING)
    public String iconMenuKey;
    @ProtoField(tag = 7)
    public PublicDesc publicDesc;
    @ProtoField(tag = 27, type = Datatype.STRING)
    public String textMenuKey;
    /**
     * Stored as Integer under INT32; DEFAULT_RESULTCODE is not applied anywhere here, so an unset
     * resultCode stays null.
     */
    @ProtoField(tag = 16, type = Datatype.INT32)
    public Integer resultCode;
    @ProtoField(tag = 26, type = Datatype.BOOL)
    public Boolean geolocationPermission;
    /**
     * Repeated fields: when set through fillTagValue they hold the result of immutableCopyOf, and
     * a null list adds 1 to hashCode rather than the 0 used for single fields.
     */
    @ProtoField(label = Label.REPEATED, tag = 9)
    public List<ExtendArea> extendAreaList;
    @ProtoField(tag = 31, type = Datatype.STRING)
    public String vipTipsType;
    @ProtoField(label = Label.REPEATED, tag = 5)
    public List<ButtonObject> menuList;
    @ProtoField(label = Label.REPEATED, tag = 24)
    public List<BannerInfoItem> bannerInfoItemLIst;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String publicId;
    @ProtoField(tag = 15, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 30, type = Datatype.STRING)
    public String forceFollowDesc;
    @ProtoField(tag = 4, type = Datatype.BOOL)
    public Boolean alreadyLiked;
    @ProtoField(label = Label.REPEATED, tag = 6)
    public List<DynamicInfo> dynamicInfoList;
    @ProtoField(label = Label.REPEATED, tag = 14, type = Datatype.STRING)
    public List<String> recallBroadIdList;
    @ProtoField(tag = 17, type = Datatype.STRING)
    public String resultMsg;
    @ProtoField(label = Label.REPEATED, tag = 25)
    public List<TopicInfo> topicInfoList;
    @ProtoField(label = Label.REPEATED, tag = 13)
    public List<MessageAction> messageActionList;
    @ProtoField(label = Label.REPEATED, tag = 12)
    public List<MessagePayload> messagePayloadList;
    /**
     * Same element type as messagePayloadList but a separate field under tag 23 instead of 12.
     */
    @ProtoField(label = Label.REPEATED, tag = 23)
    public List<MessagePayload> hisMessagePayloadList;
    @ProtoField(label = Label.REPEATED, tag = 20)
    public List<ButtonObject> iconMenuList;

    /**
     * Leaves every field null; values are then set through fillTagValue or by assigning the public
     * fields directly.
     */
    public LifeHomeResult() {
    }

    /**
     * Clones origin field by field in tag order. Each repeated list passes through copyOf, while
     * strings, boxed values and nested messages such as publicLifeInfo and homeTemplate are
     * assigned by reference, so both instances point at the same nested message objects. The field
     * copy is skipped for a null origin.
     */
    public LifeHomeResult(LifeHomeResult origin) {
        super(origin);
        if (origin != null) {
            this.publicId = origin.publicId;
            this.publicLifeInfo = origin.publicLifeInfo;
            this.followed = origin.followed;
            this.alreadyLiked = origin.alreadyLiked;
            this.menuList = copyOf(origin.menuList);
            this.dynamicInfoList = copyOf(origin.dynamicInfoList);
            this.publicDesc = origin.publicDesc;
            this.photoInfo = origin.photoInfo;
            this.extendAreaList = copyOf(origin.extendAreaList);
            this.uploadGis = origin.uploadGis;
            this.homeTemplate = origin.homeTemplate;
            this.messagePayloadList = copyOf(origin.messagePayloadList);
            this.messageActionList = copyOf(origin.messageActionList);
            this.recallBroadIdList = copyOf(origin.recallBroadIdList);
            this.success = origin.success;
            this.resultCode = origin.resultCode;
            this.resultMsg = origin.resultMsg;
            this.publicBizType = origin.publicBizType;
            this.msgSwitchOn = origin.msgSwitchOn;
            this.iconMenuList = copyOf(origin.iconMenuList);
            this.showStyle = origin.showStyle;
            this.chatButton = origin.chatButton;
            this.hisMessagePayloadList = copyOf(origin.hisMessagePayloadList);
            this.bannerInfoItemLIst = copyOf(origin.bannerInfoItemLIst);
            this.topicInfoList = copyOf(origin.topicInfoList);
            this.geolocationPermission = origin.geolocationPermission;
            this.textMenuKey = origin.textMenuKey;
            this.iconMenuKey = origin.iconMenuKey;
            this.followSourceInfo = origin.followSourceInfo;
            this.forceFollowDesc = origin.forceFollowDesc;
            this.vipTipsType = origin.vipTipsType;
        }
    }

    /**
     * Stores one value under its tag number and returns this. Each cast matches the field's type,
     * so a value of the wrong class throws ClassCastException; a tag outside 1 to 31 matches no
     * case and the value is dropped without error.
     */
    public final LifeHomeResult fillTagValue(int tag, Object object) {
        switch (tag) {
            case 1:
                this.publicId = (String) object;
                break;
            case 2:
                this.publicLifeInfo = (PublicLifeInfo) object;
                break;
            case 3:
                this.followed = (Boolean) object;
                break;
            case 4:
                this.alreadyLiked = (Boolean) object;
                break;
            case 5:
                // Raw List cast, so element types are not checked here; the field receives the
                // result of immutableCopyOf rather than the caller's list.
                this.menuList = immutableCopyOf((List) object);
                break;
            case 6:
                this.dynamicInfoList = immutableCopyOf((List) object);
                break;
            case 7:
                this.publicDesc = (PublicDesc) object;
                break;
            case 8:
                this.photoInfo = (PhotoInfo) object;
                break;
            case 9:
                this.extendAreaList = immutableCopyOf((List) object);
                break;
            case 10:
                this.uploadGis = (Boolean) object;
                break;
            case 11:
                // Nested messages are stored as the same object passed in.
                this.homeTemplate = (HomeTemplate) object;
                break;
            case 12:
                this.messagePayloadList = immutableCopyOf((List) object);
                break;
            case 13:
                this.messageActionList = immutableCopyOf((List) object);
                break;
            case 14:
                this.recallBroadIdList = immutableCopyOf((List) object);
                break;
            case 15:
                this.success = (Boolean) object;
                break;
            case 16:
                // Only an Integer passes this cast; a Long or other Number throws.
                this.resultCode = (Integer) object;
                break;
            case 17:
                this.resultMsg = (String) object;
                break;
            case 18:
                this.publicBizType = (String) object;
                break;
            case 19:
                this.msgSwitchOn = (Boolean) object;
                break;
            case 20:
                this.iconMenuList = immutableCopyOf((List) object);
                break;
            case 21:
                this.showStyle = (String) object;
                break;
            case 22:
                this.chatButton = (ButtonObject) object;
                break;
            case 23:
                this.hisMessagePayloadList = immutableCopyOf((List) object);
                break;
            case 24:
                this.bannerInfoItemLIst = immutableCopyOf((List) object);
                break;
            case 25:
                this.topicInfoList = immutableCopyOf((List) object);
                break;
            case 26:
                this.geolocationPermission = (Boolean) object;
                break;
            case 27:
                this.textMenuKey = (String) object;
                break;
            case 28:
                this.iconMenuKey = (String) object;
                break;
            case 29:
                this.followSourceInfo = (FollowSourceInfo) object;
                break;
            case 30:
                this.forceFollowDesc = (String) object;
                break;
            case 31:
                this.vipTipsType = (String) object;
                break;
        }
        return this;
    }

    /**
     * Equal only to another LifeHomeResult, since instanceof also rejects null, whose thirty-one
     * fields all match under the inherited two-argument equals helper; the chain stops at the
     * first field that differs.
     */
    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof LifeHomeResult)) {
            return false;
        }
        LifeHomeResult other = (LifeHomeResult) object;
        // A new field has to be added here as well as in hashCode, the copy constructor and
        // fillTagValue, or copies and comparisons silently ignore it.
        if (!equals(this.publicId, other.publicId) || !equals(this.publicLifeInfo, other.publicLifeInfo) || !equals(this.followed, other.followed) || !equals(this.alreadyLiked, other.alreadyLiked) || !equals(this.menuList, other.menuList) || !equals(this.dynamicInfoList, other.dynamicInfoList) || !equals(this.publicDesc, other.publicDesc) || !equals(this.photoInfo, other.photoInfo) || !equals(this.extendAreaList, other.extendAreaList) || !equals(this.uploadGis, other.uploadGis) || !equals(this.homeTemplate, other.homeTemplate) || !equals(this.messagePayloadList, other.messagePayloadList) || !equals(this.messageActionList, other.messageActionList) || !equals(this.recallBroadIdList, other.recallBroadIdList) || !equals(this.success, other.success) || !equals(this.resultCode, other.resultCode) || !equals(this.resultMsg, other.resultMsg) || !equals(this.publicBizType, other.publicBizType) || !equals(this.msgSwitchOn, other.msgSwitchOn) || !equals(this.iconMenuList, other.iconMenuList) || !equals(this.showStyle, other.showStyle) || !equals(this.chatButton, other.chatButton) || !equals(this.hisMessagePayloadList, other.hisMessagePayloadList) || !equals(this.bannerInfoItemLIst, other.bannerInfoItemLIst) || !equals(this.topicInfoList, other.topicInfoList) || !equals(this.geolocationPermission, other.geolocationPermission) || !equals(this.textMenuKey, other.textMenuKey) || !equals(this.iconMenuKey, other.iconMenuKey) || !equals(this.followSourceInfo, other.followSourceInfo) || !equals(this.forceFollowDesc, other.forceFollowDesc) || !equals(this.vipTipsType, other.vipTipsType)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in tag order as h = h*37 + fieldHash, starting from the publicId hash; int
     * overflow wraps silently. The temporaries hashCode2, hashCode3, i and i2 are reused across
     * steps, each if/else loading the next field's hash before the following line adds it and
     * multiplies. Zero in the cached field means not yet computed, so a result of exactly 0 is
     * recomputed on each call.
     */
    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int hashCode2;
            int i;
            int i2;
            // With every field null, the value stays 0 through tags 1 to 4, becomes 1 at menuList,
            // and reaches (1+1)*37+0 = 74 after dynamicInfoList and publicDesc.
            int hashCode3 = ((this.publicId != null ? this.publicId.hashCode() : 0) * 37) + 0;
            if (this.publicLifeInfo != null) {
                hashCode2 = this.publicLifeInfo.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode3 = ((hashCode2 + hashCode3) * 37) + (this.followed != null ? this.followed.hashCode() : 0);
            if (this.alreadyLiked != null) {
                hashCode2 = this.alreadyLiked.hashCode();
            } else {
                hashCode2 = 0;
            }
            // menuList is the first repeated field in the fold, so it is the first place a null
            // contributes 1 instead of 0.
            hashCode3 = ((hashCode3 + hashCode2) * 37) + (this.menuList != null ? this.menuList.hashCode() : 1);
            if (this.dynamicInfoList != null) {
                i = this.dynamicInfoList.hashCode();
            } else {
                i = 1;
            }
            // The running total has absorbed dynamicInfoList and is multiplied before publicDesc
            // is added; hashCode3 is then reused as a temporary for photoInfo.
            i = ((hashCode3 + i) * 37) + (this.publicDesc != null ? this.publicDesc.hashCode() : 0);
            if (this.photoInfo != null) {
                hashCode3 = this.photoInfo.hashCode();
            } else {
                hashCode3 = 0;
            }
            i = ((i + hashCode3) * 37) + (this.extendAreaList != null ? this.extendAreaList.hashCode() : 1);
            if (this.uploadGis != null) {
                hashCode3 = this.uploadGis.hashCode();
            } else {
                hashCode3 = 0;
            }
            i = ((i + hashCode3) * 37) + (this.homeTemplate != null ? this.homeTemplate.hashCode() : 0);
            if (this.messagePayloadList != null) {
                i2 = this.messagePayloadList.hashCode();
            } else {
                i2 = 1;
            }
            // i2 takes over as the running total here; from this step on, i and i2 swap roles
            // every other step.
            i2 = ((i + i2) * 37) + (this.messageActionList != null ? this.messageActionList.hashCode() : 1);
            if (this.recallBroadIdList != null) {
                i = this.recallBroadIdList.hashCode();
            } else {
                i = 1;
            }
            i = ((i2 + i) * 37) + (this.success != null ? this.success.hashCode() : 0);
            if (this.resultCode != null) {
                i2 = this.resultCode.hashCode();
            } else {
                i2 = 0;
            }
            i2 = ((i + i2) * 37) + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
            if (this.publicBizType != null) {
                i = this.publicBizType.hashCode();
            } else {
                i = 0;
            }
            i = ((i2 + i) * 37) + (this.msgSwitchOn != null ? this.msgSwitchOn.hashCode() : 0);
            if (this.iconMenuList != null) {
                i2 = this.iconMenuList.hashCode();
            } else {
                i2 = 1;
            }
            i2 = ((i + i2) * 37) + (this.showStyle != null ? this.showStyle.hashCode() : 0);
            if (this.chatButton != null) {
                i = this.chatButton.hashCode();
            } else {
                i = 0;
            }
            i = ((i2 + i) * 37) + (this.hisMessagePayloadList != null ? this.hisMessagePayloadList.hashCode() : 1);
            if (this.bannerInfoItemLIst != null) {
                i2 = this.bannerInfoItemLIst.hashCode();
            } else {
                i2 = 1;
            }
            i2 = ((i + i2) * 37) + (this.topicInfoList != null ? this.topicInfoList.hashCode() : 1);
            if (this.geolocationPermission != null) {
                i = this.geolocationPermission.hashCode();
            } else {
                i = 0;
            }
            i = ((i2 + i) * 37) + (this.textMenuKey != null ? this.textMenuKey.hashCode() : 0);
            if (this.iconMenuKey != null) {
                i2 = this.iconMenuKey.hashCode();
            } else {
                i2 = 0;
            }
            i2 = ((i + i2) * 37) + (this.followSourceInfo != null ? this.followSourceInfo.hashCode() : 0);
            if (this.forceFollowDesc != null) {
                i = this.forceFollowDesc.hashCode();
            } else {
                i = 0;
            }
            // Last multiply by 37; vipTipsType, tag 31, is added without a further multiply.
            int i3 = (i2 + i) * 37;
            if (this.vipTipsType != null) {
                hashCode2 = this.vipTipsType.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode = i3 + hashCode2;
            // Stored so later calls skip the fold; nothing in this class resets it.
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
