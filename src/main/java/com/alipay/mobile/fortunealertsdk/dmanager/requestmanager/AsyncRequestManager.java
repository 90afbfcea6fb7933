/*
 * Tracks cards whose data failed to load and keeps re-requesting them in asynchronous RPCs until
 * they succeed or run out of attempts. manage takes a main response, which carries card data, and
 * a template response, which carries cells and card configs. It prunes cards absent from the
 * template, drops cards whose data succeeded, and adds or counts failed cards whose config has an
 * async entry. If any card remains, it posts an rpc of type 2 through rpcManager. Its
 * AsyncRequestCallback passes responses to dataEngine, and on failure it counts attempts and
 * triggers again. A null rpcManager or dataEngine silently skips sending or processing.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.requestmanager;

import com.alipay.finaggexpbff.alert.AsyncEntryPB;
import com.alipay.finaggexpbff.alert.CardModelEntryPB;
import com.alipay.finaggexpbff.alert.ConfigModelEntryPB;
import com.alipay.finaggexpbff.alert.DataModelEntryPB;
import com.alipay.finaggexpbff.alert.ResponsePB;
import com.alipay.finaggexpbff.alert.ResultPB;
import com.alipay.finaggexpbff.alert.TemplateModelEntryPB;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertDataEngineEventInfo;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertResponse;
import com.alipay.mobile.fortunealertsdk.dmanager.engine.AlertDataEngineManager;
import com.alipay.mobile.fortunealertsdk.dmanager.rpc.AlertRpcRequest;
import com.alipay.mobile.fortunealertsdk.dmanager.rpc.RequestTaskManager;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 负责异步卡片请求的管理类
 */
public final class AsyncRequestManager implements RequestManagable {

    /**
     * 标识异步请求的卡片及其次数
     */
    Map<String /* cardTypeId */, AsyncEntry> asyncMap = new HashMap<>();
    /**
     * rpcManager引用
     */
    public RequestTaskManager rpcManager;
    /**
     * cardDataEngine引用
     */
    public AlertDataEngineManager dataEngine;
    /**
     * asyncRpcInterval
     */
    private int asyncInterval;

    public AsyncRequestManager() {}

    @Override
    public final void clear() {
        // Only the tracked cards are dropped; asyncInterval keeps its current value.
        asyncMap.clear();
    }

    @Override
    public final void manage(AlertRequestContext alertRequestContext, AlertResponse mainResponse, AlertResponse templateResponse) {

        // mainResponse 或 templateResponse 为空不处理

        if (mainResponse == null || templateResponse == null) {
            return;
        }

        // The template response's rpc type decides whether failed cards may be newly added, which
        // happens only for main requests.
        int rpcType = templateResponse.rpcType;
        ResponsePB mainResponsePB = mainResponse.responsePB;
        ResponsePB responsePB = templateResponse.responsePB;

        // If either response lacks a body or a result, nothing happens and asyncMap is left
        // unchanged.
        if (mainResponsePB != null && mainResponsePB.result != null
                && responsePB != null && responsePB.result != null) {

            ResultPB mainResult = mainResponsePB.result;
            ResultPB result = responsePB.result;

            // templateModel为空时清空异步列表

            if (result.templateModel == null || result.templateModel.cells == null) {
                // Without template cells no card can need async loading, so all tracking is
                // dropped.
                asyncMap.clear();
                return;
            }

            TemplateModelEntryPB templateModel = result.templateModel;

            // 移除不在模板中的卡片

            Iterator<Map.Entry<String, AsyncEntry>> t = asyncMap.entrySet().iterator();
            // Removal goes through the iterator so that entries can be dropped while iterating
            // without a ConcurrentModificationException.
            while (t.hasNext()) {
                Map.Entry<String, AsyncEntry> next = t.next();
                if (next == null) {
                    continue;
                }
                if (!templateModel.cells.contains(next.getKey())) {
                    AlertLogger.info("AsyncRequestManager", "rpc return,this asyncBeanEntry is not in template,cardTypeId=" + next.getKey());
                    t.remove();
                }
            }

            // cardData成功则从异步列表中移除此卡片；
            // 失败时按配置标识异步，或对已标识异步的卡片计数

            for (String cell : templateModel.cells) {
                // Success is judged from the main result's card, while the async config comes from
                // the template result's card. A cell with no card in the main result is skipped
                // entirely: it is neither added, counted nor removed.
                CardModelEntryPB cardModel = AlertUtils.getCardModel(cell, mainResult.cardModel);
                CardModelEntryPB remoteCardModel = AlertUtils.getCardModel(cell, result.cardModel);

                if (cardModel != null) {
                    DataModelEntryPB dataModel = cardModel.dataModel;
                    if (dataModel != null && dataModel.success != null && dataModel.success) {
                        asyncMap.remove(cell);
                    } else {
                        ConfigModelEntryPB configModel = remoteCardModel == null ? null : remoteCardModel.configModel;
                        // With no client config, the cell's existing entry, if any, is left
                        // untouched: it is neither removed nor counted.
                        if (configModel == null || configModel.clientConfig == null) {
                            AlertLogger.info("AsyncRequestManager", alertRequestContext, "configModel null cardtypeid= " + cell + " ,cannot async");
                            continue;
                        }
                        AsyncEntryPB asyncConfig = configModel.clientConfig.async;
                        if (asyncConfig == null) {
                            // data not success; but no async in config ; mAsyncMap.delete,not Async any longer
                            AlertLogger.info("AsyncRequestManager", alertRequestContext, "data not success,no async in config\uff0ccardTypeId= " + cell);
                            // The config no longer asks for async loading, so the cell stops being
                            // retried.
                            asyncMap.remove(cell);
                            continue;
                        }
                        // asyncInterval is shared by all cards and kept across calls as the
                        // smallest positive interval seen. Example: it starts at 0, a card with
                        // 3000 sets it to 3000, a card with 1000 lowers it to 1000, and a later
                        // 5000 leaves it at 1000.
                        if (asyncConfig.interval != null) {
                            if (asyncInterval > 0) {
                                asyncInterval = Math.min(asyncInterval, asyncConfig.interval);
                            }
                            else {
                                asyncInterval = asyncConfig.interval;
                            }
                        }
                        // Clamps a negative configured interval so the request delay is never
                        // below 0.
                        if (asyncInterval < 0) {
                            asyncInterval = 0;
                        }
                        // else try to make asyncMap
                        AsyncEntry countEntry = asyncMap.get(cell);
                        // On a main request, a new failure creates an entry with maxTimes taken
                        // from the config, or 0 when absent, while an existing entry is charged
                        // one attempt. On other rpc types only existing entries are counted, so
                        // async responses never add new cards.
                        if (AlertUtils.isMainRequest(rpcType)) {
                            // main request or switch tab Request
                            if (countEntry == null) {
                                countEntry = new AsyncEntry();
                                // With maxTimes 0 the entry still triggers one request; the first
                                // countAsyncRequest then removes it, because 1 >= 0.
                                countEntry.maxTimes = asyncConfig.maxTimes == null ? 0 : asyncConfig.maxTimes;
                                asyncMap.put(cell,countEntry);
                            }
                            else {
                                countAsyncRequest(cell, countEntry);
                            }
                        }
                        else {
                            if (countEntry != null) {
                                countAsyncRequest(cell, countEntry);
                            }
                        }
                    }
                }
            }

            // 判断是否还需要异步加载卡片，触发异步rpc
            if (!this.asyncMap.isEmpty()) {
                // The event goes out only for main requests, and before the async request is
                // posted.
                if (AlertUtils.isMainRequest(rpcType) && this.dataEngine != null) {
                    this.dataEngine.dispatchEvent(alertRequestContext, new AlertDataEngineEventInfo("EventMainResponseTriggerAsync"));
                }
                triggerAsyncRequest(alertRequestContext);
            }
        }
    }

    /**
     * 触发异步的rpc请求
     * @param alertRequestContext
     */
    final void triggerAsyncRequest(AlertRequestContext alertRequestContext) {
        // An empty map ends the retry chain without posting anything.
        if (this.asyncMap.isEmpty()) {
            return;
        }
        AlertLogger.info("AsyncRequestManager", alertRequestContext, "has cards need async request,mAsyncMap=" + this.asyncMap);

        // 非异步场景时复制上下文，改为异步场景并只请求异步卡片
        if (alertRequestContext.refreshScene != -7) {
            AlertRequestContext temp = new AlertRequestContext(alertRequestContext);
            temp.refreshScene = -7;
            temp.refreshType = "data";
            // A snapshot list, so later changes to asyncMap do not alter it.
            temp.originCardTypeIdList = new ArrayList<>(this.asyncMap.keySet());
            alertRequestContext = temp;
        }

        AlertRpcRequest alertRpcRequest = new AlertRpcRequest();
        alertRpcRequest.alertRequestContext = alertRequestContext;

        alertRpcRequest.rpcType = 2;
        alertRpcRequest.refreshType = "data";

        alertRpcRequest.cardTypeIdList.addAll(this.asyncMap.keySet());

        // Every async request uses the shared smallest interval as its delay.
        alertRpcRequest.delayTime = asyncInterval;
        // A fresh callback is bound to the context used here, so a failure re-triggers with this
        // same -7 context.
        alertRpcRequest.callback = new AsyncRequestCallback(this, alertRequestContext);

        if (this.rpcManager != null) {
            this.rpcManager.postRequest(alertRpcRequest);
        }
    }

    /**
     * 对当前异步卡片计数+=1，若计数达到最大值，则移除该卡片
     * @param id
     * @param asyncEntry
     */
    final void countAsyncRequest(String id, AsyncEntry asyncEntry) {
        // The count is raised first and then compared. Example: with maxTimes 3, the request that
        // created the entry does not count, and the entry is removed on the third later count (3
        // >= 3).
        if (asyncEntry == null) {
            return;
        }
        asyncEntry.count++;

        if (asyncEntry.count >= asyncEntry.maxTimes) {
            this.asyncMap.remove(id);
        }
    }
}
