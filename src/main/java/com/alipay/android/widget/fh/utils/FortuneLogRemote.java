/*
 * Sends behaviour events about the wealth-tab data flow to the platform's behaviour logger: RPC
 * invocations and results, sync commands, JSON patch operations, marks, performance costs and
 * per-card updates. Every event uses the same behaviour type and app id and logs at level 2,
 * differing in user case, seed and params. Card updates go from logCardUpdate through
 * logCardModels or logChangedFloors into logCardChange, which compares each card with its
 * counterpart from the diff result and reports the changed parts as a bit mask with sizes.
 * recordScreenMetrics fills the static screen fields that logRpcInvoke reads, so it has to run
 * first for those params to carry real values.
 */
package com.alipay.android.widget.fh.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONException;
import com.alipay.android.render.engine.utils.ToolsUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardListResult;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardModel;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertDataEngineSyncEventInfo;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.JsonPatchSyncModel;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.operation.JsonPatchOperation;
import com.squareup.wire.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FortuneLogRemote {

    /**
     * Bit flags for the three card parts; the literals are octal, giving 0, 1, 2 and 4, so each
     * part owns one bit and allFlags is 7.
     */
    private static int noChangeFlag = 00;
    private static int dataFlag = 01;
    private static int logFlag = 02;
    private static int configFlag = 04;
    private static int allFlags = dataFlag | logFlag | configFlag;

    /**
     * Written only by recordScreenMetrics and read by logRpcInvoke; until then density is 0.0 and
     * widthHeight is null.
     */
    private static float density;
    private static String widthHeight;

    /**
     * Returns byteLength / 1024, so 1024 bytes give 1.0. A null message gives 0.
     */
    private static float messageSizeKb(Message message) {
        if (message != null) {
            int byteLength = message.toByteArray().length;
            return byteLength / 1024f;
        } else {
            return 0f;
        }
    }

    /**
     * Joins with commas and no spaces: ["a","b","c"] gives "a,b,c"; an empty list gives an empty
     * string.
     */
    private static String join(List<String> infoList) {
        String ops = "";
        if (!(ToolsUtils.isEmpty(infoList))) {
            for (int i = 0; i < infoList.size(); i++) {
                if (i == 0) {
                    ops = infoList.get(i);
                } else {
                    ops += "," + infoList.get(i);
                }
            }
        }
        return ops;
    }

    /**
     * Records only that service ids were set; the event carries no params.
     */
    public static void logServiceIdsSet() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("FORTUNEEVENT");
        behavor.setUserCaseID("UC-FORTUNEHOME_Sync");
        behavor.setAppID("20001688");
        behavor.setSeedID("FortuneHome.setServiceIds");
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    /**
     * A failure reading the display is logged and leaves the previous values in place; a null
     * activity changes nothing.
     */
    public static void recordScreenMetrics(Activity activity) {
        if (activity != null) {
            try {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                density = dm.density;
                // A 1080 by 2340 pixel screen gives "1080x2340".
                widthHeight = String.format("%dx%d", dm.widthPixels, dm.heightPixels);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("[FortuneLogRemote, setActivity]", e);
            }
        }
    }

    /**
     * A changeType of 1 logs every card in result; any other non-zero value logs only the cards at
     * result.changedFloors; 0 or a null result logs nothing. Any exception along the way is caught
     * and written through FortuneDebugLogger.logUtilsError, so a logging failure never reaches the
     * caller.
     */
    public static void logCardUpdate(AlertCardListResult result, AlertCardListResult diff) {
        try {
            if (result != null && (result.changeType != 0)) {
                int changeType = result.changeType;
                // Indexes the diff cards by cardTypeId so each result card can find its earlier
                // version; if two diff cards share an id, the later one wins.
                Map<String, AlertCardModel> diffMap = new HashMap<>();
                if (diff != null && !ToolsUtils.isEmpty(diff.cardModelList)) {
                    for (AlertCardModel cardModel : diff.cardModelList) {
                        if (cardModel != null) {
                            diffMap.put(cardModel.cardTypeId, cardModel);
                        }
                    }
                }
                switch (changeType) {
                    case 1:
                        logCardModels(result, diffMap);
                        break;
                    default:
                        logChangedFloors(result, diffMap);
                }
            }
        } catch (Exception e) {
            FortuneDebugLogger.logUtilsError("FortuneLogRemote", "LogEventCardUpdate error" + e);
        }
    }

    /**
     * Both arguments must be non-null, as logCardUpdate ensures. A card absent from diffMap
     * reaches logCardChange with a null diff and is logged as wholly changed.
     */
    public static void logCardModels(AlertCardListResult result, Map<String, AlertCardModel> diffMap) {
        List<AlertCardModel> cardModelList = result.cardModelList;
        if (!(ToolsUtils.isEmpty(cardModelList))) {
            for (AlertCardModel cardModel : cardModelList) {
                if (cardModel != null) {
                    logCardChange(cardModel, result.changeType, diffMap.get(cardModel.cardTypeId));
                }
            }
        }
    }

    /**
     * With a diff card, each part (config, data, log) is compared by its tag, a missing part
     * counting as an empty tag; each part whose tag differs sets its bit and adds its size in KB
     * under the bit's decimal string. Example: only the data tag differs, giving flag 1 and size
     * {"1": kb}. Without a diff card all three sizes are sent with flag 7.
     */
    private static void logCardChange(AlertCardModel cardModel, int changeType, AlertCardModel diffCard) {
        Map<String, Float> size = new HashMap<>();
        if (diffCard != null) {
            int flag = noChangeFlag;
            String configDiff = "";
            if (diffCard.configModelEntryPB != null) {
                configDiff = diffCard.configModelEntryPB.tag;
            }
            String configItem = "";
            if (cardModel.configModelEntryPB != null) {
                configItem = cardModel.configModelEntryPB.tag;
            }
            // TextUtils.equals treats two nulls as equal, so a part whose tag is null on both
            // sides counts as unchanged.
            if (!TextUtils.equals(configDiff, configItem)) {
                flag = flag | configFlag;
                size.put(String.valueOf(configFlag), messageSizeKb(cardModel.configModelEntryPB));
            }

            String viewDiff = "";
            if (diffCard.dataModelEntryPB != null) {
                viewDiff = diffCard.dataModelEntryPB.tag;
            }
            String viewItem = "";
            if (cardModel.dataModelEntryPB != null) {
                viewItem = cardModel.dataModelEntryPB.tag;
            }
            if (!TextUtils.equals(viewDiff, viewItem)) {
                flag = flag | dataFlag;
                size.put(String.valueOf(dataFlag), messageSizeKb(cardModel.dataModelEntryPB));
            }

            String logDiff = "";
            if (diffCard.logModelEntryPB != null) {
                logDiff = diffCard.logModelEntryPB.tag;
            }
            String logItem = "";
            if (cardModel.logModelEntryPB != null) {
                logItem = cardModel.logModelEntryPB.tag;
            }
            if (!TextUtils.equals(logDiff, logItem)) {
                flag = flag | logFlag;
                size.put(String.valueOf(logFlag), messageSizeKb(cardModel.logModelEntryPB));
            }
            logCardUpdatedEvent(cardModel.cardTypeId, changeType, flag, size);
        } else {
            size.put(String.valueOf(configFlag), messageSizeKb(cardModel.configModelEntryPB));
            size.put(String.valueOf(dataFlag), messageSizeKb(cardModel.dataModelEntryPB));
            size.put(String.valueOf(logFlag), messageSizeKb(cardModel.logModelEntryPB));
            logCardUpdatedEvent(cardModel.cardTypeId, changeType, allFlags, size);
        }
    }

    /**
     * Only the subBiz values CRUD_CARD and CRUD_JSON_RESULT produce events; anything else, and a
     * null info, is ignored.
     */
    public static void logEngineSync(AlertDataEngineSyncEventInfo alertDataEngineSyncEventInfo) {
        if (alertDataEngineSyncEventInfo != null) {
            if ("CRUD_CARD".equals(alertDataEngineSyncEventInfo.subBiz)) {
                logCrudCard(alertDataEngineSyncEventInfo);
            } else if ("CRUD_JSON_RESULT".equals(alertDataEngineSyncEventInfo.subBiz)) {
                try {
                    logJsonPatches(alertDataEngineSyncEventInfo);
                } catch (JSONException e) {
                    FortuneDebugLogger.logUtilsError("FortuneLogRemote", "LogEventEngineSyncCardJson");
                }
            }
        }
    }

    /**
     * Same as logRpcResultWithScene with an empty scene, so no refreshScene param is added.
     */
    public static void logRpcResult(String serviceId) {
        logRpcResultWithScene(serviceId, "");
    }

    /**
     * Param2 and param3 carry changeType and the flag mask as decimal strings; each size entry
     * becomes an extra param keyed "1", "2" or "4", valued like "0.5" for 512 bytes.
     */
    private static void logCardUpdatedEvent(String cardTypeId, int changeType, int flags, Map<String, Float> size) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("FORTUNEEVENT");
        behavor.setUserCaseID("UC-FORTUNEHOME_RPCResult");
        behavor.setAppID("20001688");
        behavor.setSeedID("CardUpdated");
        behavor.setParam1(cardTypeId);
        behavor.setParam2(String.valueOf(changeType));
        behavor.setParam3(String.valueOf(flags));
        if (size != null && size.size() > 0) {
            for (String flag : size.keySet()) {
                behavor.addExtParam(flag, String.valueOf(size.get(flag)));
            }
        }
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    public static void logRpcInvoke(String operationType, String serviceId) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("FORTUNEEVENT");
        behavor.setUserCaseID("UC-FORTUNEHOME_RPCInvoke");
        behavor.setAppID("20001688");
        behavor.setSeedID(operationType);
        behavor.setParam1(serviceId);
        // The "width*height" param is null if recordScreenMetrics has not yet run.
        behavor.addExtParam("density", String.valueOf(density));
        behavor.addExtParam("width*height", widthHeight);
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    /**
     * Each entry of changedFloors is an index into cardModelList; null entries, indexes at or past
     * the end of the list and null cards there are skipped. A repeated index logs that card again.
     */
    public static void logChangedFloors(AlertCardListResult result, Map<String, AlertCardModel> diffMap) {
        List<AlertCardModel> cardModelList = result.cardModelList;
        List<Integer> changedFloors = result.changedFloors;
        if (!(ToolsUtils.isEmpty(cardModelList)) && !(ToolsUtils.isEmpty(changedFloors))) {
            for (Integer floor : changedFloors) {
                if (floor != null && floor < cardModelList.size() && cardModelList.get(floor) != null) {
                    AlertCardModel cardModel = cardModelList.get(floor);
                    logCardChange(cardModel, result.changeType, diffMap.get(cardModel.cardTypeId));
                }
            }
        }
    }

    /**
     * Param1 is the operated card ids joined by commas, param2 the action type and param3 the
     * command type; the sync type goes in as the "type" extra param.
     */
    private static void logCrudCard(AlertDataEngineSyncEventInfo eventInfo) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("FORTUNEEVENT");
        behavor.setUserCaseID("UC-FORTUNEHOME_Sync");
        behavor.setAppID("20001688");
        behavor.setSeedID(eventInfo.subBiz);
        behavor.setParam1(join(eventInfo.operationCardTypeIdList));
        behavor.setParam2(eventInfo.actionType);
        behavor.setParam3(eventInfo.commandType);
        behavor.addExtParam("type", eventInfo.syncType);
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    /**
     * The serviceId becomes the seed; an empty or null scene leaves out the refreshScene param.
     */
    public static void logRpcResultWithScene(String serviceId, String scene) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("FORTUNEEVENT");
        behavor.setUserCaseID("UC-FORTUNEHOME_RPCResult");
        behavor.setAppID("20001688");
        behavor.setSeedID(serviceId);
        if (!TextUtils.isEmpty(scene)) {
            behavor.addExtParam("refreshScene", scene);
        }
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    /**
     * Reads the "jsonPatch" entry of eventInfo.jsonPatchSyncModel as a JsonPatchSyncModel, then
     * sends one event per patch operation with the card id, the operation name and the model
     * version. A parse failure is logged and leaves the model null, so nothing is sent.
     */
    private static void logJsonPatches(AlertDataEngineSyncEventInfo eventInfo) {
        JsonPatchSyncModel jsonPatchSyncModel = null;
        if (eventInfo.jsonPatchSyncModel != null && eventInfo.jsonPatchSyncModel.containsKey("jsonPatch")) {
            try {
                jsonPatchSyncModel = eventInfo.jsonPatchSyncModel.getObject("jsonPatch", JsonPatchSyncModel.class);
            } catch (Exception e) {
                FortuneDebugLogger.logUtilsError("LogEventRpcInvoke", "LogEventEngineSyncCardJson : " + e);
            }
        }
        if (jsonPatchSyncModel != null && !ToolsUtils.isEmpty(jsonPatchSyncModel.patches)) {
            for (JsonPatchSyncModel.PatchesBean patch : jsonPatchSyncModel.patches) {
                if (patch != null && !ToolsUtils.isEmpty(patch.ops)) {
                    for (JsonPatchOperation op : patch.ops) {
                        // Operations with an empty name are skipped, as are null patches and
                        // patches with no ops.
                        if (op != null && !TextUtils.isEmpty(op.getOp())) {
                            Behavor behavor = new Behavor();
                            behavor.setBehaviourPro("FORTUNEEVENT");
                            behavor.setUserCaseID("UC-FORTUNEHOME_Sync");
                            behavor.setAppID("20001688");
                            behavor.setSeedID(eventInfo.subBiz);
                            behavor.setParam1(patch.cardTypeId);
                            behavor.setParam2(op.getOp());
                            behavor.setParam3(jsonPatchSyncModel.version);
                            behavor.setLoggerLevel(2);
                            LoggerFactory.getBehavorLogger().event("event", behavor);
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks and version are passed through as param1 and param2 under the TAB seed.
     */
    public static void logMarks(String marks, String version) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("FORTUNEEVENT");
        behavor.setUserCaseID("UC-FORTUNEHOME_Marks");
        behavor.setAppID("20001688");
        behavor.setSeedID("TAB");
        behavor.setParam1(marks);
        behavor.setParam2(version);
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    /**
     * The metric name is the seed, and value goes in unchanged as the "cost" extra param.
     */
    public static void logPerformance(String metrics, String value) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("FORTUNEEVENT");
        behavor.setUserCaseID("UC-FORTUNEHOME_Performance");
        behavor.setAppID("20001688");
        behavor.setSeedID(metrics);
        behavor.addExtParam("cost", value);
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    public static void logAssetMark(String mark, String version) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("FORTUNEEVENT");
        behavor.setUserCaseID("UC-FORTUNEHOME_Sync");
        behavor.setAppID("20001688");
        behavor.setSeedID("FortuneHome.ASSET_MARK");
        behavor.setParam1(mark);
        behavor.setParam2(version);
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

}
