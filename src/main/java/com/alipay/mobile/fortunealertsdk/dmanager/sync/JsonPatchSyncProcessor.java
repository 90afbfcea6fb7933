/*
 * Applies server-pushed JSON Patch sync messages to the cached card data of a floor template.
 * processSync checks the engine's config switch and builds its own request context. For each
 * message it runs handleJsonPatch and then dispatches a CRUD_JSON_RESULT event carrying the raw
 * jsonPatch object. handleJsonPatch finds each target card in a response built from the cache,
 * skips updates older than the card's stored timestamp, and rewrites the card's jsonResult through
 * applyPatch. Patched cards are gathered into that one response, which is saved and dispatched
 * once per message.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.sync;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.finaggexpbff.alert.CardModelEntryPB;
import com.alipay.finaggexpbff.alert.DataModelEntryPB;
import com.alipay.finaggexpbff.alert.ResponsePB;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertDataEngineSyncEventInfo;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertResponse;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.JsonPatchSyncModel;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.ResponseStorage;
import com.alipay.mobile.fortunealertsdk.dmanager.engine.AlertDataEngineManager;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertUtils;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.operation.AddOperation;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.operation.JsonPatchOperation;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.operation.RemoveOperation;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.operation.ReplaceOperation;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.util.JsonPatch;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.util.JsonPatchException;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.util.JsonPatchUtils;

import java.util.List;

/**
 * JsonPatch同步事件处理器
 */
public final class JsonPatchSyncProcessor implements SyncProcessable {

    /**
     * Must be set before processSync runs; it supplies the config switch, the memory cache, the
     * tag used as template name, and both saveAndDispatch and dispatchEvent.
     */
    public AlertDataEngineManager alertEngine;

    /**
     * 处理json patch
     */
    private void handleJsonPatch(final AlertRequestContext context, @NonNull JSONObject serverMessage) {
        //获取同步消息中的jsonPatch消息
        JsonPatchSyncModel jsonPatchSyncModel = null;
        // Reads the jsonPatch object of one message as a typed model; a parse failure is only
        // logged and leaves the model null, which ends the method at the next check.
        try {
            jsonPatchSyncModel = serverMessage.getObject("jsonPatch", JsonPatchSyncModel.class);
        } catch (Exception exception) {
            AlertLogger.warn("JsonPatchSyncProcessor", "getJsonPatchSyncModel bean ,exception", exception);
        }
        if (jsonPatchSyncModel == null) {
            AlertLogger.info("JsonPatchSyncProcessor", context, "handleJsonPatch, jsonPatchSyncModel null");
            return;
        }
        //判断json patch消息版本的是否和当前版本一致，无法兼容以前版本的代码
        if (!JsonPatchUtils.isVersionOne(jsonPatchSyncModel.version)) {
            AlertLogger.info("JsonPatchSyncProcessor", context, "handleJsonPatch, jsonPatchSyncModel is not same version with current version");
            return;
        }
        List<JsonPatchSyncModel.PatchesBean> patches = jsonPatchSyncModel.patches;
        if (patches == null || patches.isEmpty()) {
            AlertLogger.info("JsonPatchSyncProcessor", context, "handleJsonPatch, jsonPatchSyncModel patches is empty");
            return;
        }
        //获取楼层数据的缓存
        ResponseStorage responseStorage = alertEngine.memoryCache.getResponseStorage();
        ResponsePB responsePB = responseStorage == null ? null : responseStorage.responsePB;
        if (responsePB == null || responsePB.result == null || responsePB.result.templateModel == null) {
            AlertLogger.warn("JsonPatchSyncProcessor", context, "handleJsonPatch,cache data null");
            return;
        }
        //获取本地的模板信息
        List<String> cells = responsePB.result.templateModel.cells;
        if (AlertUtils.isEmpty(cells)) {
            AlertLogger.info("JsonPatchSyncProcessor", context, "handleJsonPatch, templateModel.cells empty");
            return;
        }
        //获取同步消息的服务器时间
        long syncServerTime = 0L;
        try {
            Long timestamp = serverMessage.getLong("timestamp");
            if (timestamp != null) {
                syncServerTime = timestamp;
            }
        } catch (Exception exception) {
            AlertLogger.reportMonitor("BIZ_FORTUNE_ALERT_SDK", "SYNC_PARSE_ERROR");
            AlertLogger.warn("JsonPatchSyncProcessor", context, "handleJsonPatch, alertSyncModel getLong timestamp ,exception", exception);
        }


        // One response built from the cache collects every card changed by this message; its
        // change type is set to 2 before any floor is added.
        AlertResponse response = AlertUtils.makeAlertResponseByCache(responseStorage);
        response.responseChangeStatus.changeType = 2;
        for (JsonPatchSyncModel.PatchesBean patchesBean : patches) {
            // A null entry is skipped. Cards patched earlier and later in this loop are still
            // saved and dispatched.
            if (patchesBean == null) {
                continue;
            }
            String cardTypeId = patchesBean.cardTypeId;
            if (TextUtils.isEmpty(cardTypeId)) {
                continue;
            }
            //获取该卡片在模板中的位置
            int index = cells.indexOf(cardTypeId);
            if (index < 0) {
                AlertLogger.info("JsonPatchSyncProcessor", context, "handleJsonPatch, this card is not in the floors,cardtypeid=" + cardTypeId);
                continue;
            }
            //获取卡片的最新数据
            CardModelEntryPB model = AlertUtils.getCardModel(cardTypeId, response.responsePB.result.cardModel);
            if (model != null && model.dataModel != null) {
                //在同步卡片的数据前，判断同步消息对应的服务器时间大于等于当前数据处理进度
                Long currentDataTime = responseStorage.dataTimestamp.get(cardTypeId);
                if (currentDataTime == null) {
                    currentDataTime = 0L;
                }
                // Staleness is checked per card: with a stored time of 1200, a message stamped
                // 1000 is skipped while one stamped 1200 or later is applied.
                if (syncServerTime < currentDataTime) {
                    AlertLogger.info("JsonPatchSyncProcessor", context, "handleJsonPatch, this card sync time is older than curdatatime," + "syncServerTime=" + syncServerTime + ",curDataTimestamp=" + currentDataTime);
                    continue;
                }
                //应用patch命令
                if (applyPatch(context, patchesBean, model.dataModel)) {
                    response.responseChangeStatus.changedFloors.add(index);
                    response.responseChangeStatus.timeChangedFloors.add(cardTypeId);
                    response.responseChangeStatus.dataTimestamp.put(cardTypeId, syncServerTime);
                } else {
                    AlertLogger.warn("JsonPatchSyncProcessor", context, "handlePatch fail,patchesBean=" + patchesBean);
                }
            } else {
                AlertLogger.info("JsonPatchSyncProcessor", context, "handleJsonPatch, this card has no data,cardtypeid=" + cardTypeId);
            }
        }
        //更新同步消息变化楼层内容
        if (response.responseChangeStatus.changedFloors.isEmpty()) {
            AlertLogger.info("JsonPatchSyncProcessor", context, "handleJsonPatch, no card is patched");
        } else {
            //保存本次更新卡片的内容，并将通知刷新服务
            alertEngine.saveAndDispatch(context, response, response);
        }
    }

    /**
     * 应用单个同步命令的补丁
     *
     * @param context 刷新上下文
     * @param patchBean 补丁信息
     * @param dataModel 卡片数据
     */
    private static boolean applyPatch(AlertRequestContext context, @NonNull JsonPatchSyncModel.PatchesBean patchBean, @NonNull DataModelEntryPB dataModel) {
        // Converts the entry's ops into a JsonPatch and applies it to the card's jsonResult,
        // returning true only when the result was stored. Any exception is caught and yields
        // false. That covers an unknown op type, a null op string in the switch, an empty or
        // non-JSON jsonResult, and a failure inside apply. jsonResult is assigned only after apply
        // returns, so a failure leaves it unchanged.
        try {
            JsonPatch patch = null;
            List<JsonPatchOperation> ops = patchBean.ops;
            // A null or empty ops list leaves patch null and returns false; a list of only null
            // ops still builds an empty patch that is applied.
            if (ops != null && !ops.isEmpty()) {
                //循环解析json patch中的操作命令，转换成json patchOperation对象
                patch = new JsonPatch();
                for (JsonPatchOperation op : ops) {
                    if (op == null) {
                        continue;
                    }
                    JsonPatchOperation operation = null;
                    //根据op类型获取对应的jsonPatchOperation对象，不识别的op类型抛出异常
                    String opStr = op.getOp();
                    // One unsupported op rejects the whole entry, including ops already converted
                    // before it.
                    switch (opStr) {
                        case "add":
                            operation = new AddOperation(op);
                            break;
                        case "remove":
                            operation = new RemoveOperation(op);
                            break;
                        case "replace":
                            operation = new ReplaceOperation(op);
                            break;
                        default:
                            throw new JsonPatchException("getJsonPatchOperation," + "current json patch version donot support this op type,op=" + op.getOp());
                    }
                    patch.operations.add(operation);
                }
            }
            //应用patch
            if (patch == null) {
                AlertLogger.warn("JsonPatchSyncProcessor", context, "handlePatch ,jsonPatch is null");
                return false;
            }
            String jsonResult = dataModel.jsonResult;
            if (TextUtils.isEmpty(jsonResult)) {
                throw new JsonPatchException("jsonpatch apply,this jsonString param is empty");
            }
            Object object = JsonPatchUtils.parseValue(jsonResult);
            if (!(object instanceof JSON)) {
                throw new JsonPatchException("jsonpatch apply,this jsonString param is not json");
            }
            JSON newNode = patch.apply((JSON) object);
            //重置卡片中的jsonResult
            dataModel.jsonResult = newNode == null ? null : newNode.toString();
            return true;
        } catch (Exception e) {
            AlertLogger.warn("JsonPatchSyncProcessor", context, "handlePatch exception", e);
            return false;
        }
    }

    /**
     * Nothing runs while the config switch is off or the list is empty. The passed context is used
     * only for the empty-list log. Each message is handled with a fresh context carrying the
     * engine's tag, refresh scene -3 and refresh type data.
     */
    @Override
    public final void processSync(AlertRequestContext context, List<JSONObject> syncModelList) {
        if (!this.alertEngine.config.isJsonPatchEnable()) {//开关关闭
            AlertLogger.info("JsonPatchSyncProcessor", "isJsonPatchDisabled");
            return;
        }
        if (AlertUtils.isEmpty(syncModelList)) {
            AlertLogger.info("JsonPatchSyncProcessor", context, "processSync syncModelList null");
            return;
        }
        AlertRequestContext context1 = new AlertRequestContext();
        context1.templateName = this.alertEngine.tag;
        context1.refreshScene = -3;
        context1.refreshType = "data";
        AlertLogger.info("JsonPatchSyncProcessor", context1, "processSync syncModelList=" + syncModelList);
        for (JSONObject syncModel : syncModelList) {
            if (syncModel == null) {
                continue;
            }
            // The event below is dispatched whether or not handleJsonPatch changed anything, so
            // listeners also see messages that were dropped as stale, invalid or unmatched.
            handleJsonPatch(context1, syncModel);
            // processSyncEvent
            JSONObject jsonPatch = null;
            try {
                jsonPatch = syncModel.getJSONObject("jsonPatch");
            } catch (JSONException e) {
                AlertLogger.warn("JsonPatchSyncProcessor", "processSyncEvent get jsonPatch exception", e);
            }
            if (jsonPatch != null) {
                AlertDataEngineSyncEventInfo eventInfo = new AlertDataEngineSyncEventInfo("CRUD_JSON_RESULT");
                eventInfo.jsonPatchSyncModel = jsonPatch;
                alertEngine.dispatchEvent(context1, eventInfo);
            }
        }
    }
}
