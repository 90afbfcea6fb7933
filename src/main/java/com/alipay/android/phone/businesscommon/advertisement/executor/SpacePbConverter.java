/*
 * Converts the protobuf-style objects of a space query RPC response into the domain objects used
 * elsewhere, and turns a domain feedback request back into its protobuf form. For responses,
 * convertQueryResult copies the status fields and passes each space to convertSpaceInfo, which
 * calls convertObjectInfo for each space object, which calls convertObjectBehavior for each
 * behavior. toStringMap flattens key/value entry lists at every level. For requests, toFeedbackPb
 * copies scalar fields, uses toMapStringString for the extra info and parses the object id to a
 * long. Every enum is mapped by its numeric getValue() to a fixed string: a null enum yields null
 * and an unlisted value yields an empty string. The class keeps no state, so its methods can be
 * called in any order.
 */
package com.alipay.android.phone.businesscommon.advertisement.executor;

import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.cdp.common.service.facade.space.domain.SpaceFatigueInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceFeedbackReq;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectBehavior;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceQueryResult;
import com.alipay.cdp.common.service.facade.space.domain.SpaceRuleInfo;
import com.alipay.cdp.common.service.facade.space.domain.pb.EntryStringString;
import com.alipay.cdp.common.service.facade.space.domain.pb.MapStringString;
import com.alipay.cdp.common.service.facade.space.domain.pb.SpaceFatigueInfoPbPB;
import com.alipay.cdp.common.service.facade.space.domain.pb.SpaceFeedbackPbReqPB;
import com.alipay.cdp.common.service.facade.space.domain.pb.SpaceInfoPbPB;
import com.alipay.cdp.common.service.facade.space.domain.pb.SpaceObjectBehaviorPbPB;
import com.alipay.cdp.common.service.facade.space.domain.pb.SpaceObjectInfoPbPB;
import com.alipay.cdp.common.service.facade.space.domain.pb.SpaceQueryPbResultPB;
import com.alipay.cdp.common.service.facade.space.domain.pb.SpaceRuleInfoPbPB;
import com.alipay.cdp.common.service.facade.space.domain.pb.enums.FatigueBehaviorPB;
import com.alipay.cdp.common.service.facade.space.domain.pb.enums.SpaceLocationPB;
import com.alipay.cdp.common.service.facade.space.domain.pb.enums.SpaceMultiStylePB;
import com.alipay.cdp.common.service.facade.space.domain.pb.enums.SpaceObjectBehaviorEnumPB;
import com.alipay.cdp.common.service.facade.space.domain.pb.enums.SpaceObjectTypePB;
import com.alipay.cdp.common.service.facade.space.domain.pb.enums.SpaceTypePB;
import com.alipay.cdp.common.service.facade.space.domain.pb.enums.SpaceUpdatePolicyPB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rpc专用转换器
 *
 */
public final class SpacePbConverter {

    /**
     * Returns null for a null input; otherwise scalar fields are copied as they are and each enum
     * is mapped to a string. The local rule, feedback rule and fatigue lists are always assigned,
     * as an empty list when the protobuf list is null or empty. spaceObjectList is assigned only
     * when the protobuf list has at least one element, and otherwise keeps whatever the SpaceInfo
     * constructor leaves there.
     */
    private static SpaceInfo convertSpaceInfo(SpaceInfoPbPB spaceInfoPb) {
        SpaceInfo spaceInfo = null;
        if (spaceInfoPb != null) {
            spaceInfo = new SpaceInfo();

            spaceInfo.spaceCode = spaceInfoPb.spaceCode;
            spaceInfo.appId = spaceInfoPb.appId;
            spaceInfo.androidViewId = spaceInfoPb.androidViewId;
            spaceInfo.h5ViewId = spaceInfoPb.h5ViewId;
            spaceInfo.rotationTime = spaceInfoPb.rotationTime;
            spaceInfo.width = spaceInfoPb.width;
            spaceInfo.displayMaxCount = spaceInfoPb.displayMaxCount;
            spaceInfo.height = spaceInfoPb.height;

            SpaceLocationPB spaceLocationPb = spaceInfoPb.location;
            String location = null;
            // A null location stays null, which keeps "not sent" apart from "sent but
            // unrecognised" (empty string). The cases are matched by value, not by their order
            // here: 2 and 3 come last but still give HEADER and FOOTER. For example, 5 gives
            // "FLOATTOP", and 8, which is not listed, gives "".
            if (spaceLocationPb ==  null) {
                location = null;
            } else {
                switch (spaceLocationPb.getValue()) {
                    case 0:
                        location = "TOP";
                        break;
                    case 1:
                        location = "BOTTOM";
                        break;
                    case 4:
                        location = "FULL";
                        break;
                    case 5:
                        location = "FLOATTOP";
                        break;
                    case 6:
                        location = "INSIDE_TITLEBAR";
                        break;
                    case 7:
                        location = "FLOATBOTTOM";
                        break;
                    case 2:
                        location = "HEADER";
                        break;
                    case 3:
                        location = "FOOTER";
                        break;
                    default:
                        location = "";
                        break;
                }
            }

            spaceInfo.location = location;


            SpaceTypePB spaceTypePb = spaceInfoPb.type;
            String type = null;
            if (spaceTypePb == null) {
                type = null;
            } else {
                // Values 0 to 4 map to the five type names; any other value gives "" and a null
                // enum leaves type null.
                switch (spaceTypePb.getValue()) {
                    case 0:
                        type = "ADVERTISE";
                        break;
                    case 1:
                        type = "APPLICATION";
                        break;
                    case 2:
                        type = "GOODS";
                        break;
                    case 3:
                        type = "MEMBER";
                        break;
                    case 4:
                        type = "PC";
                        break;
                    default:
                        type = "";
                        break;
                }
            }
            spaceInfo.type = type;


            SpaceUpdatePolicyPB spaceUpdatePolicyPb = spaceInfoPb.updatePolicy;
            String updatePolicy = null;
            if (spaceUpdatePolicyPb == null) {
                updatePolicy = null;
            } else {
                // Values 0, 1 and 2 give ALWAYS, NEVER and TIMER; any other value gives "".
                switch (spaceUpdatePolicyPb.getValue()) {
                    case 0:
                        updatePolicy = "ALWAYS";
                        break;
                    case 1:
                        updatePolicy = "NEVER";
                        break;
                    case 2:
                        updatePolicy = "TIMER";
                        break;
                    default:
                        updatePolicy = "";
                        break;
                }
            }
            spaceInfo.updatePolicy = updatePolicy;
            spaceInfo.reqRpcTime = spaceInfoPb.reqRpcTime;


            SpaceMultiStylePB spaceMultiStylePb = spaceInfoPb.multiStyle;
            String multiStyle = null;
            if (spaceMultiStylePb == null) {
                multiStyle = null;
            } else {
                // Thirteen values, 0 through 12, are listed. The strings are written out verbatim,
                // including "SERCHKEY", so changing any of them changes what downstream string
                // comparisons receive.
                switch (spaceMultiStylePb.getValue()) {
                    case 0:
                        multiStyle = "ROTATION";
                        break;
                    case 1:
                        multiStyle = "LIST";
                        break;
                    case 2:
                        multiStyle = "BANNER";
                        break;
                    case 3:
                        multiStyle = "ANNOUNCEMENT";
                        break;
                    case 4:
                        multiStyle = "MESSAGE";
                        break;
                    case 5:
                        multiStyle = "LAUNCHER";
                        break;
                    case 6:
                        multiStyle = "SUBSCRIPT";
                        break;
                    case 7:
                        multiStyle = "NOTIFY";
                        break;
                    case 8:
                        multiStyle = "SDKCONFIG";
                        break;
                    case 9:
                        multiStyle = "TAB";
                        break;
                    case 10:
                        multiStyle = "SERCHKEY";
                        break;
                    case 11:
                        multiStyle = "IMMERSION";
                        break;
                    case 12:
                        multiStyle = "BADGE";
                        break;
                    default:
                        multiStyle = "";
                        break;
                }
            }
            spaceInfo.multiStyle = multiStyle;
            // extInfo is null, not an empty map, when the protobuf map is missing or has no
            // entries.
            spaceInfo.extInfo = toStringMap(spaceInfoPb.extInfo);

            // Each element of the protobuf list is dereferenced without a null check, so the list
            // must not contain null elements. ruleType passes through LocalRuleNames.toRuleName,
            // and ruleBizInfo is null when that rule carries no entries.
            List<SpaceRuleInfo> localRuleList = new ArrayList<SpaceRuleInfo>();
            if (spaceInfoPb.localRuleList != null && spaceInfoPb.localRuleList.size() > 0) {
                for (SpaceRuleInfoPbPB ruleInfoPb : spaceInfoPb.localRuleList) {
                    SpaceRuleInfo spaceRuleInfo = new SpaceRuleInfo();
                    spaceRuleInfo.ruleBizInfo = toStringMap(ruleInfoPb.ruleBizInfo);
                    spaceRuleInfo.ruleType = LocalRuleNames.toRuleName(ruleInfoPb.ruleType);
                    localRuleList.add(spaceRuleInfo);
                }

            }
            spaceInfo.localRuleList = localRuleList;

            // Feedback rules use the same per-rule conversion as local rules and are kept in a
            // separate list in the same order.
            List<SpaceRuleInfo> feedbackRuleList = new ArrayList<SpaceRuleInfo>();
            if (spaceInfoPb.feedbackRuleList != null && spaceInfoPb.feedbackRuleList.size() > 0) {
                for (SpaceRuleInfoPbPB ruleInfoPb : spaceInfoPb.feedbackRuleList) {
                    SpaceRuleInfo spaceRuleInfo = new SpaceRuleInfo();
                    spaceRuleInfo.ruleBizInfo = toStringMap(ruleInfoPb.ruleBizInfo);
                    spaceRuleInfo.ruleType = LocalRuleNames.toRuleName(ruleInfoPb.ruleType);
                    feedbackRuleList.add(spaceRuleInfo);
                }
            }
            spaceInfo.feedbackRuleList = feedbackRuleList;

            // Each fatigue entry gets a new SpaceFatigueInfo. As with the rule lists, elements are
            // dereferenced directly, and the result list is non-null even when the protobuf list
            // is absent.
            List<SpaceFatigueInfo> spaceFatigues = new ArrayList<SpaceFatigueInfo>();
            if (spaceInfoPb.spaceFatigues != null && spaceInfoPb.spaceFatigues.size() > 0) {
                for (SpaceFatigueInfoPbPB spaceFatiguePb : spaceInfoPb.spaceFatigues) {
                    SpaceFatigueInfo fatigueInfo = new SpaceFatigueInfo();
                    FatigueBehaviorPB fatigueBehaviorPb = spaceFatiguePb.behavior;
                    String behaviour = null;
                    if (fatigueBehaviorPb == null) {
                        behaviour = null;
                    } else {
                        // Values 0 to 8 are listed. Value 8 maps to the explicit "FUNKNOWN", while
                        // values outside 0–8 give "", so the two cases stay distinct for callers.
                        switch (fatigueBehaviorPb.getValue()) {
                            case 0:
                                behaviour = "FCLOSE_EVERYMONTH_TIMES";
                                break;
                            case 1:
                                behaviour = "FCLOSE_EVERYWEEK_TIMES";
                                break;
                            case 2:
                                behaviour = "FCLOSE_EVERYDAY_TIMES";
                                break;
                            case 3:
                                behaviour = "FCLOSE_AFTER_TIMES";
                                break;
                            case 4:
                                behaviour = "FCLOSE_EVERYMONTH_CLICK";
                                break;
                            case 5:
                                behaviour = "FCLOSE_EVERYWEEK_CLICK";
                                break;
                            case 6:
                                behaviour = "FCLOSE_EVERYDAY_CLICK";
                                break;
                            case 7:
                                behaviour = "FCLOSE_AFTER_CLICK";
                                break;
                            case 8:
                                behaviour = "FUNKNOWN";
                                break;
                            default:
                                behaviour = "";
                                break;
                        }
                    }

                    fatigueInfo.behavior = behaviour;
                    // The display counters and the start and end bounds are copied without checks,
                    // so their ranges are whatever the server sent.
                    fatigueInfo.showTimes = spaceFatiguePb.showTimes;
                    fatigueInfo.behaviorUpdateTime = spaceFatiguePb.behaviorUpdateTime;
                    fatigueInfo.hadShowedTimes = spaceFatiguePb.hadShowedTimes;
                    fatigueInfo.gmtStart = spaceFatiguePb.gmtStart;
                    fatigueInfo.gmtEnd = spaceFatiguePb.gmtEnd;

                    spaceFatigues.add(fatigueInfo);
                }
            }
            spaceInfo.spaceFatigues = spaceFatigues;

            // Objects are converted in server order. The list is built only for a non-empty input,
            // which is why spaceObjectList is not assigned on the empty path.
            List<SpaceObjectInfoPbPB> spaceObjectListPb = spaceInfoPb.spaceObjectList;
            if (spaceObjectListPb != null && spaceObjectListPb.size() != 0) {
                List<com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo> spaceObjectList = new ArrayList<com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo>();
                for (SpaceObjectInfoPbPB spaceObjectInfoPb : spaceObjectListPb) {
                    spaceObjectList.add(convertObjectInfo(spaceObjectInfoPb));
                }

                spaceInfo.spaceObjectList = spaceObjectList;
            }
        }
        return spaceInfo;
    }

    /**
     * pbBehavior must be non-null, because its fields are read at once. The behavior enum maps
     * values 0 to 8, and any other value gives "".
     */
    private static SpaceObjectBehavior convertObjectBehavior(SpaceObjectBehaviorPbPB pbBehavior) {
        SpaceObjectBehavior behavior = new SpaceObjectBehavior();

        SpaceObjectBehaviorEnumPB behaviorPb = pbBehavior.behavior;
        String behaviorStr = null;
        if (behaviorPb == null) {
            behaviorStr = null;
        } else {
            switch (behaviorPb.getValue()) {
                case 0:
                    behaviorStr = "ALWAYS";
                    break;
                case 1:
                    behaviorStr = "CLOSE_AFTER_SHUT";
                    break;
                case 2:
                    behaviorStr = "CLOSE_AFTER_MOMENT";
                    break;
                case 3:
                    behaviorStr = "CLOSE_EVERYDAY_TIMES";
                    break;
                case 4:
                    behaviorStr = "CLOSE_AFTER_TIMES";
                    break;
                case 5:
                    behaviorStr = "CLOSE_EVERYDAY_CLICK";
                    break;
                case 6:
                    behaviorStr = "CLOSE_AFTER_CLICK";
                    break;
                case 7:
                    behaviorStr = "CLOSE_AFTER_CLOSE";
                    break;
                case 8:
                    behaviorStr = "CLOSE_EVERYDAY_CLOSE";
                    break;
                default:
                    behaviorStr = "";
                    break;
            }
        }
        behavior.behavior = behaviorStr;

        behavior.period = pbBehavior.period;
        // showTimes is unboxed with intValue(). A null value throws, and the catch turns that, or
        // any other exception, into 0. For example, a boxed 3 gives 3, and null gives 0.
        try {
            behavior.showTimes = pbBehavior.showTimes.intValue();
        } catch (Exception e) {
            behavior.showTimes = 0;
        }
        behavior.hadShowedTimes = pbBehavior.hadShowedTimes;
        behavior.behaviorUpdateTime = pbBehavior.behaviorUpdateTime;
        behavior.closedByUser = pbBehavior.closedByUser;
        behavior.jumpedByUser = pbBehavior.jumpedByUser;

        return behavior;
    }

    /**
     * pbInfo must be non-null. Most fields are copied directly, while the content type enum, the
     * two string maps and the behavior list are converted.
     */
    private static SpaceObjectInfo convertObjectInfo(SpaceObjectInfoPbPB pbInfo) {
        SpaceObjectInfo info = new SpaceObjectInfo();
        info.content = pbInfo.content;
        info.actionUrl = pbInfo.actionUrl;
        info.hrefUrl = pbInfo.hrefUrl;
        info.md5 = pbInfo.md5;
        info.fgColor = pbInfo.fgColor;
        info.bgColor = pbInfo.bgColor;
        info.gmtStart = pbInfo.gmtStart;
        info.gmtEnd = pbInfo.gmtEnd;
        // The numeric id becomes its decimal string (12345 becomes "12345"). toFeedbackPb parses
        // such a string back with Long.parseLong, so ids written this way round-trip.
        info.objectId = String.valueOf(pbInfo.objectId);
        info.preload = pbInfo.preload;
        info.priority = pbInfo.priority;
        info.resVersion = pbInfo.resVersion;
        info.textColor = pbInfo.textColor;


        SpaceObjectTypePB contentTypePb = pbInfo.contentType;
        String objectType = null;
        if (contentTypePb == null) {
            objectType = null;
        } else {
            // Values 0 through 13 map to the fourteen content type names; any other value gives ""
            // and a null enum leaves contentType null.
            switch (contentTypePb.getValue()) {
                case 0:
                    objectType = "ALL";
                    break;
                case 1:
                    objectType = "TEXT";
                    break;
                case 2:
                    objectType = "PIC";
                    break;
                case 3:
                    objectType = "HTML";
                    break;
                case 4:
                    objectType = "URL";
                    break;
                case 5:
                    objectType = "TEMPLATE";
                    break;
                case 6:
                    objectType = "POINT";
                    break;
                case 7:
                    objectType = "PIC_TEXT";
                    break;
                case 8:
                    objectType = "BIRD_NEST";
                    break;
                case 9:
                    objectType = "LOTTIE";
                    break;
                case 10:
                    objectType = "DIALOG";
                    break;
                case 11:
                    objectType = "VIDEO";
                    break;
                case 12:
                    objectType = "BADGE";
                    break;
                case 13:
                    objectType = "POPBAR";
                    break;
                default:
                    objectType = "";
                    break;
            }
        }
        info.contentType = objectType;
        info.widgetColor = pbInfo.widgetColor;
        info.widgetId = pbInfo.widgetId;
        info.mrpRuleId = pbInfo.mrpRuleId;
        info.userId = pbInfo.userId;
        info.clickRealtimeReport = pbInfo.clickRealtimeReport;
        info.showRealtimeReport = pbInfo.showRealtimeReport;
        info.closeRealtimeReport = pbInfo.closeRealtimeReport;
        info.shortImgUrl = pbInfo.shortImgUrl;
        // Both maps come back null rather than empty when the protobuf map has no entries, so
        // readers of bizExtInfo and logExtInfo must handle null.
        info.bizExtInfo = toStringMap(pbInfo.bizExtInfo);
        info.logExtInfo = toStringMap(pbInfo.logExtInfo);
        info.contentHeight = pbInfo.contentHeight;
        // The list reference is assigned directly, so the domain object and the protobuf object
        // share the same list instance.
        info.crontabList = pbInfo.crontabList;
        info.timeSensitive = pbInfo.timeSensitive;
        info.selfAdapt = pbInfo.selfAdapt;
        info.clientMinVersion = pbInfo.clientMinVersion;
        info.clientMaxVersion = pbInfo.clientMaxVersion;
        info.needLbs = pbInfo.needLbs;

        //转换behaviors
        List<SpaceObjectBehaviorPbPB> behaviorsPb = pbInfo.behaviors;
        // Behaviors are converted in order, and info.behaviors is set only when at least one
        // exists; with none, it keeps the constructor's value.
        if (behaviorsPb != null && behaviorsPb.size() > 0) {
            List<SpaceObjectBehavior> behaviors = new ArrayList<SpaceObjectBehavior>();
            for (SpaceObjectBehaviorPbPB behaviorPb : behaviorsPb) {
                behaviors.add(convertObjectBehavior(behaviorPb));
            }
            info.behaviors = behaviors;
        }
        return info;
    }

    /**
     * Entry point for a query response; result must be non-null. The status and log id fields are
     * copied first, and then each space is converted.
     */
    public static SpaceQueryResult convertQueryResult(SpaceQueryPbResultPB result) {
        SpaceQueryResult spaceQueryResult = new SpaceQueryResult();
        spaceQueryResult.success = result.success;
        spaceQueryResult.resultCode = result.resultCode;
        spaceQueryResult.resultDesc = result.resultDesc;
        spaceQueryResult.globalOpLogId = result.globalOpLogId;
        spaceQueryResult.userOpLogId = result.userOpLogId;

        List<SpaceInfoPbPB> spaceInfoListPb = result.spaceInfoList;

        List<SpaceInfo> spaceInfoList = null;
        // spaceInfoList stays null, not empty, when the response has no spaces. A null element in
        // the protobuf list becomes a null element in the result, because convertSpaceInfo returns
        // null for null input.
        if (spaceInfoListPb != null && spaceInfoListPb.size() != 0) {
            spaceInfoList = new ArrayList<SpaceInfo>();
            for (SpaceInfoPbPB spaceInfoPb : spaceInfoListPb) {
                spaceInfoList.add(convertSpaceInfo(spaceInfoPb));
            }

        }
        spaceQueryResult.spaceInfoList = spaceInfoList;
        return spaceQueryResult;
    }

    /**
     * Returns null when the wrapper, its entry list or the list's contents are absent, so an empty
     * map is never returned. Null entries are skipped. With duplicate keys, HashMap.put keeps the
     * last value: entries (a,1),(a,2) give {a=2}.
     */
    private static Map<String, String> toStringMap(MapStringString spmTagExtPb) {
        Map<String, String> spmTagExt = null;
        if (spmTagExtPb != null && spmTagExtPb.entries != null && spmTagExtPb.entries.size() != 0) {
            spmTagExt = new HashMap<String, String>();
            for (EntryStringString itemPb : spmTagExtPb.entries) {
                if (itemPb != null) {
                    spmTagExt.put(itemPb.key, itemPb.value);
                }
            }
        }
        return spmTagExt;
    }

    /**
     * The inverse of toStringMap: a null or empty map gives null rather than an empty wrapper.
     * Otherwise there is one EntryStringString per map entry, in the map's iteration order.
     */
    public static MapStringString toMapStringString(Map<String, String> spmTagExt) {
        MapStringString mapStringString = null;
        if (spmTagExt != null && spmTagExt.size() != 0) {
            mapStringString = new MapStringString();
            Map<String, String> spmTagExtMap = spmTagExt;
            List<EntryStringString> spmTagExtPb = new ArrayList<EntryStringString>();
            for (Map.Entry<String, String> iterable_element : spmTagExtMap.entrySet()) {
                EntryStringString itemPb = new EntryStringString();
                itemPb.key = iterable_element.getKey();
                itemPb.value = iterable_element.getValue();

                spmTagExtPb.add(itemPb);
            }
            // The entry list is attached through fillTagValue with the argument 1, not by
            // assigning entries directly.
            mapStringString.fillTagValue(1,spmTagExtPb);
        }
        return mapStringString;
    }

    /**
     * Builds the feedback request for the RPC; spaceFeedbackReq must be non-null. The scalar
     * fields are copied first, and the extra info goes through toMapStringString, so an empty map
     * is sent as null.
     */
    public static SpaceFeedbackPbReqPB toFeedbackPb(SpaceFeedbackReq spaceFeedbackReq) {
        SpaceFeedbackPbReqPB spaceFeedbackPbReq = new SpaceFeedbackPbReqPB();

        spaceFeedbackPbReq.spaceCode = spaceFeedbackReq.spaceCode;
        spaceFeedbackPbReq.userId = spaceFeedbackReq.userId;
        spaceFeedbackPbReq.behavior = spaceFeedbackReq.behavior;
        spaceFeedbackPbReq.mrpRuleId = spaceFeedbackReq.mrpRuleId;

        spaceFeedbackPbReq.extInfos = toMapStringString(spaceFeedbackReq.extInfos);


        // A null or non-numeric spaceObjectId makes Long.parseLong throw. The error is logged
        // under "convert2SpaceFeedbackPbReq" and the field keeps its value from construction, but
        // the request is still returned. For example, "123" sets 123L, while "abc" only logs.
        try {
            spaceFeedbackPbReq.spaceObjectId = Long.parseLong(spaceFeedbackReq.spaceObjectId);
        } catch (Exception ex) {
            LogUtil2.logError("convert2SpaceFeedbackPbReq", ex);
        }

        return spaceFeedbackPbReq;
    }
}
