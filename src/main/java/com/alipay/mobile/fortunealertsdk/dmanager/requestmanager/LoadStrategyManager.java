/*
 * Applies the main response's load strategy to cards that were requested but whose data did not
 * come back. For "lazyLoad" it checks visibility through two runnables and either loads those
 * cards at once or parks them in lazyLoadCards. For other strategies it drops from lazyLoadCards
 * any card that is now present. For "pageLoad" it splits the missing cards into pages of the
 * response's pageSize and sends one rpc of type 1 per page through the engine's rpcSender.
 * PageLoadCallback passes the results back to the engine. dataEngine must be set before a lazyLoad
 * or pageLoad response is managed.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.requestmanager;

import com.alipay.finaggexpbff.alert.CardModelEntryPB;
import com.alipay.finaggexpbff.alert.CardTagModelEntryPB;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertResponse;
import com.alipay.mobile.fortunealertsdk.dmanager.engine.AlertDataEngineManager;
import com.alipay.mobile.fortunealertsdk.dmanager.rpc.AlertRpcRequest;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 负责对主请求数据进行 懒加载，分页加载进行处理
 *
 */
public final class LoadStrategyManager implements RequestManagable {

    /**
     * 懒加载的卡片列表
     */
    public final List<String> lazyLoadCards = new ArrayList<>();
    /**
     * 持有engine引用
     */
    public AlertDataEngineManager dataEngine;

    public LoadStrategyManager() {}

    /**
     * 按分页数，分批请求数据
     *
     * @param alertRequestContext
     * @param mainResponse
     */
    void loadPages(AlertRequestContext alertRequestContext, AlertResponse mainResponse) {
        // The list is null when the request carried no card tags, which ends the method through
        // the empty check.
        List<String> cardTypeIdList = getMissingCardTypeIds(mainResponse);

        if (AlertUtils.isEmpty(cardTypeIdList)) {
            return;
        }

        // A null pageSize counts as 0, which sends every missing card in a single request.
        int pageSize = mainResponse.responsePB.result.pageSize == null ? 0 : mainResponse.responsePB.result.pageSize;

        if (pageSize <= 0) {
            AlertLogger.info("LoadStrategyManager", alertRequestContext, "pageSize<=0");
            loadCards(alertRequestContext, cardTypeIdList);
        } else {
            // Each sublist returned by getSubLists becomes its own request, with its own context
            // copy and callback.
            List<List<String>> requestId = AlertUtils.getSubLists(cardTypeIdList, pageSize);
            for (List<String> cardTagId : requestId) {
                loadCards(alertRequestContext, cardTagId);
            }
        }
    }

    /**
     * 请求未加载的数据
     *
     * @param alertRequestContext
     */
    private void loadCards(AlertRequestContext alertRequestContext, List<String> cardTagIdList) {

        if (AlertUtils.isEmpty(cardTagIdList)) {
            return;
        }

        AlertRpcRequest alertRpcRequest = new AlertRpcRequest();

        // The context is copied so the caller's context is untouched. The copy carries scene -6, a
        // data refresh, and this page as its originCardTypeIdList, which shares the page list
        // object.
        AlertRequestContext temp = new AlertRequestContext(alertRequestContext);
        temp.refreshScene = -6;
        temp.refreshType = "data";
        temp.originCardTypeIdList = cardTagIdList;

        alertRpcRequest.alertRequestContext = temp;
        alertRpcRequest.rpcType = 1;
        alertRpcRequest.refreshType = "data";
        alertRpcRequest.cardTypeIdList.addAll(cardTagIdList);

        // The callback is bound to this page's context copy, so its response is processed under
        // that context.
        alertRpcRequest.callback = new PageLoadCallback(this, temp);

        if (this.dataEngine.rpcSender != null) {
            this.dataEngine.rpcSender.postRequest(alertRpcRequest);
        }
    }

    /**
     * 检查List是否有交集
     *
     * @param first
     * @param second
     * @return
     */
    public static boolean hasIntersection(List<String> first, List<String> second) {
        if (AlertUtils.isEmpty(first) || AlertUtils.isEmpty(second)) {
            return false;
        }
        // The copy keeps retainAll from changing the caller's list; duplicates in first that are
        // also in second are kept.
        List<String> temp = new ArrayList<>(first);
        temp.retainAll(second);
        //返回list的交集元素个数不为空
        return !AlertUtils.isEmpty(temp);
    }

    /**
     * 返回请求包中存在而返回包中不存在的卡片的List<cardTypeId>
     *
     * @param response
     * @return
     */
    static List<String> getMissingCardTypeIds(AlertResponse response) {
        // Returns null if the request had no tag list, and an empty list if every requested card
        // came back. Example: requested A, B, C with cards returned for A and C gives [B].
        List<String> requestCardIds = null;
        if (response.alertRpcRequest != null && response.alertRpcRequest.requestPB != null
                && response.alertRpcRequest.requestPB.cardTag != null) {
            requestCardIds = new ArrayList<>();
            for (CardTagModelEntryPB cardTagModelEntryPB : response.alertRpcRequest.requestPB.cardTag) {
                if (cardTagModelEntryPB == null) {
                    continue;
                }
                // A tag whose cardTypeId is null still adds a null entry.
                requestCardIds.add(cardTagModelEntryPB.cardTypeId);
            }
            // responsePB.result is dereferenced without a check; manage verifies it before any
            // caller reaches here. remove(Object) drops only the first matching id, so a
            // duplicated request id can survive.
            if (response.responsePB.result.cardModel != null) {
                for (CardModelEntryPB cardModelEntryPB : response.responsePB.result.cardModel) {
                    if (cardModelEntryPB == null) {
                        continue;
                    }
                    requestCardIds.remove(cardModelEntryPB.cardTypeId);
                }
            }
        }
        return requestCardIds;
    }

    @Override
    public final void clear() {
        lazyLoadCards.clear();
    }

    @Override
    public final void manage(AlertRequestContext alertRequestContext, AlertResponse mainResponse, AlertResponse templateResponse) {

        if (mainResponse == null || mainResponse.responsePB == null
                || mainResponse.responsePB.result == null
                || templateResponse == null
                || templateResponse.responsePB == null
                || templateResponse.responsePB.result == null) {
            return;
        }

        // The lazy branch finishes asynchronously, so its outcome is applied after manage has
        // returned.
        if (AlertUtils.equals("lazyLoad", mainResponse.responsePB.result.loadStrategy)) {
            AlertLogger.info("LoadStrategyManager", alertRequestContext, "isLazyLoad");
            AlertUtils.runOnUiThread(new LazyLoadRunnable(this, mainResponse, alertRequestContext));
        } else {
            // Cards the main response has now returned are no longer pending; all others stay in
            // the list.
            if (!AlertUtils.isEmpty(lazyLoadCards)) {
                Iterator<String> iterator = lazyLoadCards.iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    if (AlertUtils.getCardModel(next, mainResponse.responsePB.result.cardModel) != null) {
                        iterator.remove();
                    }
                }
            }
            AlertLogger.info("LoadStrategyManager", alertRequestContext, "doNotLazyLoad,mLazyLoadCards=" + lazyLoadCards);
        }

        // A pageLoad response loads the missing cards immediately. Under lazyLoad, loadPages is
        // reached only through LazyLoadResultRunnable, when a missing card is visible.
        if (AlertUtils.equals("pageLoad", mainResponse.responsePB.result.loadStrategy)) {
            AlertLogger.info("LoadStrategyManager", alertRequestContext, "isPageLoad");
            loadPages(alertRequestContext, mainResponse);
        }
    }
}
