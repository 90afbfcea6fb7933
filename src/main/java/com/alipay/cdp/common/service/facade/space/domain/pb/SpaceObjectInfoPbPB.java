/*
 * Holds one space object as a Wire protobuf message with 32 public, nullable fields, each bound by
 * @ProtoField to a tag from 1 to 32; the TAG_ constants repeat these tags. Decoding code can set
 * fields one tag at a time through fillTagValue, and the copy constructor duplicates another
 * instance field by field. equals and hashCode both walk all fields in tag order, so the two
 * always see the same set of fields. The hash is cached in the hashCode field inherited from
 * Message, so a field assigned after the first hashCode call does not change the value returned
 * later.
 */
package com.alipay.cdp.common.service.facade.space.domain.pb;

import com.alipay.cdp.common.service.facade.space.domain.pb.enums.SpaceObjectTypePB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * The class is final, so the instanceof check in equals can only match instances of exactly this
 * class.
 */
public final class SpaceObjectInfoPbPB extends Message {
    /**
     * Empty-string defaults for the 15 string fields. No code shown here assigns them, so a field
     * that was never set stays null rather than taking this value.
     */
    public static final String DEFAULT_ACTIONURL = "";
    public static final String DEFAULT_BGCOLOR = "";
    public static final String DEFAULT_CLIENTMAXVERSION = "";
    public static final String DEFAULT_CLIENTMINVERSION = "";
    public static final String DEFAULT_CONTENT = "";
    public static final String DEFAULT_FGCOLOR = "";
    public static final String DEFAULT_HREFURL = "";
    public static final String DEFAULT_MD5 = "";
    public static final String DEFAULT_MRPRULEID = "";
    public static final String DEFAULT_RESVERSION = "";
    public static final String DEFAULT_SHORTIMGURL = "";
    public static final String DEFAULT_TEXTCOLOR = "";
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_WIDGETCOLOR = "";
    public static final String DEFAULT_WIDGETID = "";
    public static final int TAG_ACTIONURL = 10;
    public static final int TAG_BEHAVIORS = 3;
    public static final int TAG_BGCOLOR = 14;
    public static final int TAG_BIZEXTINFO = 24;
    public static final int TAG_CLICKREALTIMEREPORT = 18;
    public static final int TAG_CLIENTMAXVERSION = 30;
    public static final int TAG_CLIENTMINVERSION = 29;
    public static final int TAG_CLOSEREALTIMEREPORT = 20;
    public static final int TAG_CONTENT = 7;
    public static final int TAG_CONTENTHEIGHT = 25;
    public static final int TAG_CONTENTTYPE = 2;
    public static final int TAG_CRONTABLIST = 26;
    public static final int TAG_FGCOLOR = 13;
    public static final int TAG_GMTEND = 12;
    public static final int TAG_GMTSTART = 11;
    public static final int TAG_HREFURL = 8;
    public static final int TAG_MD5 = 21;
    public static final int TAG_MRPRULEID = 23;
    public static final int TAG_NEEDLBS = 28;
    public static final int TAG_OBJECTID = 1;
    public static final int TAG_PRELOAD = 6;
    public static final int TAG_PRIORITY = 17;
    public static final int TAG_RESVERSION = 5;
    public static final int TAG_SELFADAPT = 31;
    public static final int TAG_SHORTIMGURL = 9;
    public static final int TAG_SHOWREALTIMEREPORT = 19;
    public static final int TAG_TEXTCOLOR = 15;
    public static final int TAG_TIMESENSITIVE = 27;
    public static final int TAG_USERID = 22;
    public static final int TAG_WIDGETCOLOR = 16;
    public static final int TAG_WIDGETID = 4;
    public static final int TAG_lOGEXTINFO = 32;
    /**
     * Defaults for the non-string fields, with empty lists for the two repeated fields. There is
     * no default for bizExtInfo or logExtInfo, and neither constructor applies any of these
     * values.
     */
    public static final Long DEFAULT_OBJECTID = 0L;
    public static final SpaceObjectTypePB DEFAULT_CONTENTTYPE = SpaceObjectTypePB.ALL;
    public static final List<SpaceObjectBehaviorPbPB> DEFAULT_BEHAVIORS = Collections.emptyList();
    public static final Boolean DEFAULT_PRELOAD = false;
    public static final Long DEFAULT_GMTSTART = 0L;
    public static final Long DEFAULT_GMTEND = 0L;
    public static final Integer DEFAULT_PRIORITY = 0;
    public static final Boolean DEFAULT_CLICKREALTIMEREPORT = false;
    public static final Boolean DEFAULT_SHOWREALTIMEREPORT = false;
    public static final Boolean DEFAULT_CLOSEREALTIMEREPORT = false;
    public static final Integer DEFAULT_CONTENTHEIGHT = 0;
    public static final List<String> DEFAULT_CRONTABLIST = Collections.emptyList();
    public static final Boolean DEFAULT_TIMESENSITIVE = false;
    public static final Boolean DEFAULT_NEEDLBS = false;
    public static final Boolean DEFAULT_SELFADAPT = false;
    /**
     * Fields are declared in tag order 1 to 32. All of them are boxed or reference types, so null
     * marks an unset field and must be checked before unboxing.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public Long objectId;
    @ProtoField(tag = 2, type = Message.Datatype.ENUM)
    public SpaceObjectTypePB contentType;
    /**
     * Repeated message field: fillTagValue stores it through immutableCopyOf, while the copy
     * constructor uses copyOf.
     */
    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<SpaceObjectBehaviorPbPB> behaviors;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String widgetId;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String resVersion;
    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public Boolean preload;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String content;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String hrefUrl;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String shortImgUrl;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String actionUrl;
    @ProtoField(tag = 11, type = Message.Datatype.INT64)
    public Long gmtStart;
    @ProtoField(tag = 12, type = Message.Datatype.INT64)
    public Long gmtEnd;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String fgColor;
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String bgColor;
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String textColor;
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String widgetColor;
    @ProtoField(tag = 17, type = Message.Datatype.INT32)
    public Integer priority;
    @ProtoField(tag = 18, type = Message.Datatype.BOOL)
    public Boolean clickRealtimeReport;
    @ProtoField(tag = 19, type = Message.Datatype.BOOL)
    public Boolean showRealtimeReport;
    @ProtoField(tag = 20, type = Message.Datatype.BOOL)
    public Boolean closeRealtimeReport;
    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public String md5;
    @ProtoField(tag = 22, type = Message.Datatype.STRING)
    public String userId;
    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public String mrpRuleId;
    /**
     * No Datatype is given here, so the annotation's default type applies to this MapStringString
     * field, unlike the explicitly typed scalars around it.
     */
    @ProtoField(tag = 24)
    public MapStringString bizExtInfo;
    @ProtoField(tag = 25, type = Message.Datatype.INT32)
    public Integer contentHeight;
    /**
     * Repeated string field, stored by the same immutableCopyOf and copyOf calls as behaviors.
     */
    @ProtoField(tag = 26, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> crontabList;
    @ProtoField(tag = 27, type = Message.Datatype.BOOL)
    public Boolean timeSensitive;
    @ProtoField(tag = 28, type = Message.Datatype.BOOL)
    public Boolean needLbs;
    @ProtoField(tag = 29, type = Message.Datatype.STRING)
    public String clientMinVersion;
    @ProtoField(tag = 30, type = Message.Datatype.STRING)
    public String clientMaxVersion;
    @ProtoField(tag = 31, type = Message.Datatype.BOOL)
    public Boolean selfAdapt;
    @ProtoField(tag = 32)
    public MapStringString logExtInfo;

    /**
     * Leaves every field null; none of the DEFAULT_ values is applied.
     */
    public SpaceObjectInfoPbPB() {
    }

    /**
     * The argument is passed to the Message constructor first, and the field copying is skipped
     * when it is null. Both lists go through Message.copyOf. Everything else, including the two
     * MapStringString maps, is assigned by reference, so the maps are shared with the source
     * instance.
     */
    public SpaceObjectInfoPbPB(SpaceObjectInfoPbPB otherSpaceObjectInfoPbPB) {
        super(otherSpaceObjectInfoPbPB);
        if (otherSpaceObjectInfoPbPB != null) {
            this.objectId = otherSpaceObjectInfoPbPB.objectId;
            this.contentType = otherSpaceObjectInfoPbPB.contentType;
            this.behaviors = copyOf(otherSpaceObjectInfoPbPB.behaviors);
            this.widgetId = otherSpaceObjectInfoPbPB.widgetId;
            this.resVersion = otherSpaceObjectInfoPbPB.resVersion;
            this.preload = otherSpaceObjectInfoPbPB.preload;
            this.content = otherSpaceObjectInfoPbPB.content;
            this.hrefUrl = otherSpaceObjectInfoPbPB.hrefUrl;
            this.shortImgUrl = otherSpaceObjectInfoPbPB.shortImgUrl;
            this.actionUrl = otherSpaceObjectInfoPbPB.actionUrl;
            this.gmtStart = otherSpaceObjectInfoPbPB.gmtStart;
            this.gmtEnd = otherSpaceObjectInfoPbPB.gmtEnd;
            this.fgColor = otherSpaceObjectInfoPbPB.fgColor;
            this.bgColor = otherSpaceObjectInfoPbPB.bgColor;
            this.textColor = otherSpaceObjectInfoPbPB.textColor;
            this.widgetColor = otherSpaceObjectInfoPbPB.widgetColor;
            this.priority = otherSpaceObjectInfoPbPB.priority;
            this.clickRealtimeReport = otherSpaceObjectInfoPbPB.clickRealtimeReport;
            this.showRealtimeReport = otherSpaceObjectInfoPbPB.showRealtimeReport;
            this.closeRealtimeReport = otherSpaceObjectInfoPbPB.closeRealtimeReport;
            this.md5 = otherSpaceObjectInfoPbPB.md5;
            this.userId = otherSpaceObjectInfoPbPB.userId;
            this.mrpRuleId = otherSpaceObjectInfoPbPB.mrpRuleId;
            this.bizExtInfo = otherSpaceObjectInfoPbPB.bizExtInfo;
            this.contentHeight = otherSpaceObjectInfoPbPB.contentHeight;
            this.crontabList = copyOf(otherSpaceObjectInfoPbPB.crontabList);
            this.timeSensitive = otherSpaceObjectInfoPbPB.timeSensitive;
            this.needLbs = otherSpaceObjectInfoPbPB.needLbs;
            this.clientMinVersion = otherSpaceObjectInfoPbPB.clientMinVersion;
            this.clientMaxVersion = otherSpaceObjectInfoPbPB.clientMaxVersion;
            this.selfAdapt = otherSpaceObjectInfoPbPB.selfAdapt;
            this.logExtInfo = otherSpaceObjectInfoPbPB.logExtInfo;
        }
    }

    /**
     * Two instances are equal when every one of the 32 fields matches its counterpart through
     * Message's static equals helper, checked in tag order.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Also rejects null, since instanceof is false for null.
        if (!(obj instanceof SpaceObjectInfoPbPB)) {
            return false;
        }
        SpaceObjectInfoPbPB spaceObjectInfoPbPB = (SpaceObjectInfoPbPB) obj;
        // The first mismatch ends the && chain. A new field must be added to this chain, to
        // fillTagValue and to hashCode together, or equal messages could hash differently.
        if (equals(this.objectId, spaceObjectInfoPbPB.objectId) && equals(this.contentType, spaceObjectInfoPbPB.contentType) && equals(this.behaviors, spaceObjectInfoPbPB.behaviors) && equals(this.widgetId, spaceObjectInfoPbPB.widgetId) && equals(this.resVersion, spaceObjectInfoPbPB.resVersion) && equals(this.preload, spaceObjectInfoPbPB.preload) && equals(this.content, spaceObjectInfoPbPB.content) && equals(this.hrefUrl, spaceObjectInfoPbPB.hrefUrl) && equals(this.shortImgUrl, spaceObjectInfoPbPB.shortImgUrl) && equals(this.actionUrl, spaceObjectInfoPbPB.actionUrl) && equals(this.gmtStart, spaceObjectInfoPbPB.gmtStart) && equals(this.gmtEnd, spaceObjectInfoPbPB.gmtEnd) && equals(this.fgColor, spaceObjectInfoPbPB.fgColor) && equals(this.bgColor, spaceObjectInfoPbPB.bgColor) && equals(this.textColor, spaceObjectInfoPbPB.textColor) && equals(this.widgetColor, spaceObjectInfoPbPB.widgetColor) && equals(this.priority, spaceObjectInfoPbPB.priority) && equals(this.clickRealtimeReport, spaceObjectInfoPbPB.clickRealtimeReport) && equals(this.showRealtimeReport, spaceObjectInfoPbPB.showRealtimeReport) && equals(this.closeRealtimeReport, spaceObjectInfoPbPB.closeRealtimeReport) && equals(this.md5, spaceObjectInfoPbPB.md5) && equals(this.userId, spaceObjectInfoPbPB.userId) && equals(this.mrpRuleId, spaceObjectInfoPbPB.mrpRuleId) && equals(this.bizExtInfo, spaceObjectInfoPbPB.bizExtInfo) && equals(this.contentHeight, spaceObjectInfoPbPB.contentHeight) && equals(this.crontabList, spaceObjectInfoPbPB.crontabList) && equals(this.timeSensitive, spaceObjectInfoPbPB.timeSensitive) && equals(this.needLbs, spaceObjectInfoPbPB.needLbs) && equals(this.clientMinVersion, spaceObjectInfoPbPB.clientMinVersion) && equals(this.clientMaxVersion, spaceObjectInfoPbPB.clientMaxVersion) && equals(this.selfAdapt, spaceObjectInfoPbPB.selfAdapt) && equals(this.logExtInfo, spaceObjectInfoPbPB.logExtInfo)) {
            return true;
        }
        return false;
    }

    /**
     * Sets the field whose tag equals the given number and returns this, so calls can be chained.
     * A tag outside 1 to 32 matches no case and is ignored without error. The value must already
     * have the field's Java type, for example a Long for tag 1 or a SpaceObjectTypePB for tag 2,
     * otherwise the cast throws ClassCastException. A null value clears any non-list field.
     */
    public final SpaceObjectInfoPbPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.objectId = (Long) value;
                break;
            case 2:
                this.contentType = (SpaceObjectTypePB) value;
                break;
            case 3:
                // The raw List cast checks no element types, so the elements are not verified as
                // SpaceObjectBehaviorPbPB at this point.
                this.behaviors = immutableCopyOf((List) value);
                break;
            case 4:
                this.widgetId = (String) value;
                break;
            case 5:
                this.resVersion = (String) value;
                break;
            case 6:
                this.preload = (Boolean) value;
                break;
            case 7:
                this.content = (String) value;
                break;
            case 8:
                this.hrefUrl = (String) value;
                break;
            case 9:
                this.shortImgUrl = (String) value;
                break;
            case 10:
                this.actionUrl = (String) value;
                break;
            case 11:
                this.gmtStart = (Long) value;
                break;
            case 12:
                this.gmtEnd = (Long) value;
                break;
            case 13:
                this.fgColor = (String) value;
                break;
            case 14:
                this.bgColor = (String) value;
                break;
            case 15:
                this.textColor = (String) value;
                break;
            case 16:
                this.widgetColor = (String) value;
                break;
            case 17:
                this.priority = (Integer) value;
                break;
            case 18:
                this.clickRealtimeReport = (Boolean) value;
                break;
            case 19:
                this.showRealtimeReport = (Boolean) value;
                break;
            case 20:
                this.closeRealtimeReport = (Boolean) value;
                break;
            case 21:
                this.md5 = (String) value;
                break;
            case 22:
                this.userId = (String) value;
                break;
            case 23:
                this.mrpRuleId = (String) value;
                break;
            case 24:
                this.bizExtInfo = (MapStringString) value;
                break;
            case 25:
                this.contentHeight = (Integer) value;
                break;
            case 26:
                // Raw cast again, so the elements are not checked as Strings here.
                this.crontabList = immutableCopyOf((List) value);
                break;
            case 27:
                this.timeSensitive = (Boolean) value;
                break;
            case 28:
                this.needLbs = (Boolean) value;
                break;
            case 29:
                this.clientMinVersion = (String) value;
                break;
            case 30:
                this.clientMaxVersion = (String) value;
                break;
            case 31:
                this.selfAdapt = (Boolean) value;
                break;
            case 32:
                this.logExtInfo = (MapStringString) value;
                break;
        }
        return this;
    }

    // Cached hash; absent fields contribute 0, absent lists contribute 1.
    @Override
    public final int hashCode() {
        // Held apart from hash because a null crontabList counts as 1, not 0. It is reassigned
        // only when the list is non-null.
        int crontabListHash = 1;
        // A cached value of 0 means the hash has not been computed yet, so a message whose fields
        // really hash to 0 is recomputed on every call. Inside the branch, the same variable is
        // reused as scratch for each field's hash.
        int hash = this.hashCode;
        if (hash == 0) {
            // Each step computes (running + fieldHash) * 37, in tag order. With every field null:
            // afterObjectId is 0, behaviorsSum is 0 * 37 + 1 = 1, afterBehaviors is 37, and each
            // later null field multiplies by 37 again. The int arithmetic wraps on overflow
            // without error.
            int afterObjectId = (this.objectId != null ? this.objectId.hashCode() : 0) * 37;
            // A null behaviors list contributes 1 where other null fields contribute 0, so
            // changing that constant changes the hash of every message without behaviors.
            int behaviorsSum = ((afterObjectId + (this.contentType != null ? this.contentType.hashCode() : 0)) * 37) + (this.behaviors != null ? this.behaviors.hashCode() : 1);
            int afterBehaviors = behaviorsSum * 37;
            // From here on, each block loads the field's hash into hash (0 for null) and then
            // folds it into the running total.
            if (this.widgetId != null) {
                hash = this.widgetId.hashCode();
            } else {
                hash = 0;
            }
            int afterWidgetId = (afterBehaviors + hash) * 37;
            if (this.resVersion != null) {
                hash = this.resVersion.hashCode();
            } else {
                hash = 0;
            }
            int afterResVersion = (afterWidgetId + hash) * 37;
            if (this.preload != null) {
                hash = this.preload.hashCode();
            } else {
                hash = 0;
            }
            int afterPreload = (afterResVersion + hash) * 37;
            if (this.content != null) {
                hash = this.content.hashCode();
            } else {
                hash = 0;
            }
            int afterContent = (afterPreload + hash) * 37;
            if (this.hrefUrl != null) {
                hash = this.hrefUrl.hashCode();
            } else {
                hash = 0;
            }
            int afterHrefUrl = (afterContent + hash) * 37;
            if (this.shortImgUrl != null) {
                hash = this.shortImgUrl.hashCode();
            } else {
                hash = 0;
            }
            int afterShortImgUrl = (afterHrefUrl + hash) * 37;
            if (this.actionUrl != null) {
                hash = this.actionUrl.hashCode();
            } else {
                hash = 0;
            }
            int afterActionUrl = (afterShortImgUrl + hash) * 37;
            if (this.gmtStart != null) {
                hash = this.gmtStart.hashCode();
            } else {
                hash = 0;
            }
            int afterGmtStart = (afterActionUrl + hash) * 37;
            if (this.gmtEnd != null) {
                hash = this.gmtEnd.hashCode();
            } else {
                hash = 0;
            }
            int afterGmtEnd = (afterGmtStart + hash) * 37;
            if (this.fgColor != null) {
                hash = this.fgColor.hashCode();
            } else {
                hash = 0;
            }
            int afterFgColor = (afterGmtEnd + hash) * 37;
            if (this.bgColor != null) {
                hash = this.bgColor.hashCode();
            } else {
                hash = 0;
            }
            int afterBgColor = (afterFgColor + hash) * 37;
            if (this.textColor != null) {
                hash = this.textColor.hashCode();
            } else {
                hash = 0;
            }
            int afterTextColor = (afterBgColor + hash) * 37;
            if (this.widgetColor != null) {
                hash = this.widgetColor.hashCode();
            } else {
                hash = 0;
            }
            int afterWidgetColor = (afterTextColor + hash) * 37;
            if (this.priority != null) {
                hash = this.priority.hashCode();
            } else {
                hash = 0;
            }
            int afterPriority = (afterWidgetColor + hash) * 37;
            if (this.clickRealtimeReport != null) {
                hash = this.clickRealtimeReport.hashCode();
            } else {
                hash = 0;
            }
            int afterClickRealtimeReport = (afterPriority + hash) * 37;
            if (this.showRealtimeReport != null) {
                hash = this.showRealtimeReport.hashCode();
            } else {
                hash = 0;
            }
            int afterShowRealtimeReport = (afterClickRealtimeReport + hash) * 37;
            if (this.closeRealtimeReport != null) {
                hash = this.closeRealtimeReport.hashCode();
            } else {
                hash = 0;
            }
            int afterCloseRealtimeReport = (afterShowRealtimeReport + hash) * 37;
            if (this.md5 != null) {
                hash = this.md5.hashCode();
            } else {
                hash = 0;
            }
            int afterMd5 = (afterCloseRealtimeReport + hash) * 37;
            if (this.userId != null) {
                hash = this.userId.hashCode();
            } else {
                hash = 0;
            }
            int afterUserId = (afterMd5 + hash) * 37;
            if (this.mrpRuleId != null) {
                hash = this.mrpRuleId.hashCode();
            } else {
                hash = 0;
            }
            int afterMrpRuleId = (afterUserId + hash) * 37;
            // The map's contribution comes from MapStringString's own hashCode, which keeps this
            // consistent with equals only as long as that type's equals and hashCode agree.
            if (this.bizExtInfo != null) {
                hash = this.bizExtInfo.hashCode();
            } else {
                hash = 0;
            }
            int afterBizExtInfo = (afterMrpRuleId + hash) * 37;
            if (this.contentHeight != null) {
                hash = this.contentHeight.hashCode();
            } else {
                hash = 0;
            }
            int afterContentHeight = (afterBizExtInfo + hash) * 37;
            // Only a non-null list replaces the initial 1.
            if (this.crontabList != null) {
                crontabListHash = this.crontabList.hashCode();
            }
            int afterCrontabList = (afterContentHeight + crontabListHash) * 37;
            if (this.timeSensitive != null) {
                hash = this.timeSensitive.hashCode();
            } else {
                hash = 0;
            }
            int afterTimeSensitive = (afterCrontabList + hash) * 37;
            if (this.needLbs != null) {
                hash = this.needLbs.hashCode();
            } else {
                hash = 0;
            }
            int afterNeedLbs = (afterTimeSensitive + hash) * 37;
            if (this.clientMinVersion != null) {
                hash = this.clientMinVersion.hashCode();
            } else {
                hash = 0;
            }
            int afterClientMinVersion = (afterNeedLbs + hash) * 37;
            if (this.clientMaxVersion != null) {
                hash = this.clientMaxVersion.hashCode();
            } else {
                hash = 0;
            }
            int afterClientMaxVersion = (afterClientMinVersion + hash) * 37;
            if (this.selfAdapt != null) {
                hash = this.selfAdapt.hashCode();
            } else {
                hash = 0;
            }
            int afterSelfAdapt = (afterClientMaxVersion + hash) * 37;
            if (this.logExtInfo != null) {
                hash = this.logExtInfo.hashCode();
            } else {
                hash = 0;
            }
            // logExtInfo is the last field, so it is added without the trailing * 37.
            hash = afterSelfAdapt + hash;
            // Written back to the cache so later calls skip the recomputation. Field changes made
            // after this point are not reflected unless the stored value is 0.
            this.hashCode = hash;
        }
        return hash;
    }
}
