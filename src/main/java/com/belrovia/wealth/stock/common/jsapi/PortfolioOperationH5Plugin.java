package com.belrovia.wealth.stock.common.jsapi;

import com.alibaba.fastjson.JSONObject;
import com.alipay.finscbff.portfolio.operation.GroupKeyInfoPB;
import com.alipay.finscbff.portfolio.operation.PortfolioCheckResultPB;
import com.alipay.finscbff.portfolio.operation.PortfolioSyncAndAddResultPB;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.belrovia.wealth.stock.portfolio.listener.PortfolioDataCallback;
import com.belrovia.wealth.stock.portfolio.server.PortfolioServer;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 plugin of the watch list (分组管理): a page adds a product (assetId and dataType) to a group
 * of the watch list (portfolioOperationAdd), or asks whether it is on the list
 * (portfolioOperationCheck). The answer carries success and, for an add, the message to show; for
 * a check, whether the product is in the list.
 */
public class PortfolioOperationH5Plugin extends H5SimplePlugin {

    static final String ACTION_ADD = "portfolioOperationAdd";
    static final String ACTION_CHECK = "portfolioOperationCheck";

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        JSONObject param = event.getParam();
        Map<String, String> assets = new HashMap<String, String>();
        String assetId = H5Utils.getString(param, "assetId");
        assets.put(assetId, H5Utils.getString(param, "dataType"));
        if (ACTION_ADD.equals(event.getAction())) {
            // the default group "0" when the page names none
            String groupId = H5Utils.getString(param, "groupId");
            PortfolioServer.getInstance().addPortfolioList(assets, groupId.isEmpty() ? "0" : groupId,
                    new PortfolioDataCallback<PortfolioSyncAndAddResultPB>() {
                        @Override
                        public void onManagerPortfolioListSuccess(PortfolioSyncAndAddResultPB pb, String message) {
                            answer(context, pb != null && Boolean.TRUE.equals(pb.success), message);
                        }

                        @Override
                        public void onManagerPortfolioListFail(PortfolioSyncAndAddResultPB pb, String message) {
                            answer(context, false, message);
                        }

                        @Override
                        public void onManagerPortfolioListException(Exception exception, String message) {
                            answer(context, false, message);
                        }
                    });
            return true;
        }
        if (ACTION_CHECK.equals(event.getAction())) {
            final String checkedId = assetId;
            PortfolioServer.getInstance().checkExistPortfolioList(assets, new RpcSubscriber<PortfolioCheckResultPB>() {
                @Override
                protected void onSuccess(PortfolioCheckResultPB result) {
                    boolean in = false;
                    if (result != null && result.inList != null) {
                        for (GroupKeyInfoPB key : result.inList) {
                            if (key != null && checkedId.equals(key.assetId)) {
                                in = true;
                            }
                        }
                    }
                    JSONObject answer = new JSONObject();
                    answer.put("success", result != null && Boolean.TRUE.equals(result.success));
                    answer.put("inPortfolio", in);
                    context.sendBridgeResult(answer);
                }

                @Override
                protected void onFail(PortfolioCheckResultPB result) {
                    answer(context, false, result == null ? null : result.resultDesc);
                }

                @Override
                protected void onException(Exception exception, RpcTask rpcTask) {
                    answer(context, false, null);
                }
            });
            return true;
        }
        return false;
    }

    private static void answer(H5BridgeContext context, boolean success, String message) {
        JSONObject answer = new JSONObject();
        answer.put("success", success);
        answer.put("message", message);
        context.sendBridgeResult(answer);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(ACTION_ADD);
        filter.addAction(ACTION_CHECK);
    }
}
