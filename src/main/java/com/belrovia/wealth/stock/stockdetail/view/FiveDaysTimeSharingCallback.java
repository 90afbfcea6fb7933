/*
 * Receives the reply to one quotation request and updates the owning cell's shared state:
 * loadStatus, intradayData, lastRequestTime and polling. Usable data is merged when needed and
 * posted to the cell's dataHandler as message 10005. Empty replies switch the loading view on the
 * UI thread whenever it exists, but failures and exceptions do so only while no data is held.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.IntradaysResultPB;
import com.belrovia.wealth.financechart.rpc.ChartRPCSubscriber;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.util.DateUtil;

final class FiveDaysTimeSharingCallback extends ChartRPCSubscriber {
    final AFWStockDetailFiveDaysTimeSharingView owner;
    /**
     * merge and mergeLocal both hold clearOld, which is true for one-day requests; only mergeLocal
     * is read.
     */
    final boolean merge;

    FiveDaysTimeSharingCallback(AFWStockDetailFiveDaysTimeSharingView ttsv, boolean clearOld) {
        owner = ttsv;
        merge = clearOld;
        mergeLocal = merge;
    }

    boolean mergeLocal;

    @Override
    public final void onException(Exception e) {
        //异常返回
        Logger.info(AFWStockDetailFiveDaysTimeSharingView.logTag, "[stock_detail_trend_minute_5]", "responseType = 3 分时数据返回异常");
        owner.loadStatus = 3;
        // With data already held, an exception keeps the chart and polling running. Only an empty
        // chart gets state 1, a stopped loop, and a mark to restart on the next onRefresh.
        if (owner.intradayData == null || owner.intradayData.intradays == null) {
            if (owner.loadingView != null) {
                ((Activity) owner.loadingView.getContext()).runOnUiThread(new FiveDaysExceptionStateRunnable(this));
            }
            owner.stopLoopTask();
            owner.needRestartLoop = true;
        }
    }

    @Override
    public final void onFail(Object obj) {
        //失败返回
        Logger.info(AFWStockDetailFiveDaysTimeSharingView.logTag, "[stock_detail_trend_minute_5]", "responseType = 4 分时数据返回失败");
        owner.loadStatus = 4;
        // Same handling as onException, except loadStatus is 4.
        if (owner.intradayData == null || owner.intradayData.intradays == null) {
            if (owner.loadingView != null) {
                ((Activity) owner.loadingView.getContext()).runOnUiThread(new FiveDaysFailStateRunnable(this));
            }
            owner.stopLoopTask();
            owner.needRestartLoop = true;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        IntradaysResultPB responseMsg = (IntradaysResultPB) obj;
        Logger.info(AFWStockDetailFiveDaysTimeSharingView.logTag, "[stock_detail_trend_minute_5]", "onSuccess_1");

        // A null reply or one without lastClose counts as delisted: loadStatus becomes 2 and the
        // loading view switches to state 3, even when older data is held.
        if (responseMsg == null || TextUtils.isEmpty((responseMsg).lastClose)) {
            Logger.info(AFWStockDetailFiveDaysTimeSharingView.logTag, "[stock_detail_trend_minute_5]", "responseType 已退市");
            owner.loadStatus = 2;
            Logger.info(AFWStockDetailFiveDaysTimeSharingView.logTag, "[stock_detail_trend_minute_5]", "onSuccess_2");
            if (owner.loadingView != null) {
                ((Activity) owner.loadingView.getContext()).runOnUiThread(new FiveDaysEmptyStateRunnable(this));
                Logger.info(AFWStockDetailFiveDaysTimeSharingView.logTag, "[stock_detail_trend_minute_5]", "onSuccess_3");
            }
        } else {
            // For a one-day reply, the last stored day is compared with the first returned day. A
            // different day clears intradayData and lastRequestTime and drops this reply, so the
            // next request fetches all five days.
            if (mergeLocal && owner.intradayData != null && owner.intradayData.intradays != null && !owner.intradayData.intradays.isEmpty()
                    && responseMsg.intradays != null && !responseMsg.intradays.isEmpty()) {
                //比较最后一条是否同一天。
                boolean even = DateUtil.isSameDay(owner.intradayData.intradays.get(owner.intradayData.intradays.size() - 1).date.longValue(),
                        responseMsg.intradays.get(0).date.longValue());
                if (!even) {
                    Logger.info(AFWStockDetailFiveDaysTimeSharingView.logTag, "[stock_detail_trend_minute_5]", "clear local cache, get full data");

                    owner.lastRequestTime = 0;
                    owner.intradayData = null;
                    return;
                }
            }
            owner.loadStatus = 1;
            Logger.info(AFWStockDetailFiveDaysTimeSharingView.logTag, "[stock_detail_trend_minute_5]", "responseType = 1 分时数据返回");
            // chartView.mergeData combines a one-day reply with the stored data; a five-day reply
            // replaces it outright.
            IntradaysResultPB mergedData = mergeLocal ? owner.chartView.mergeData(owner.intradayData, responseMsg) : responseMsg;
            Logger.info(AFWStockDetailFiveDaysTimeSharingView.logTag, "[stock_detail_trend_minute_5]", "onSuccess_4");
            Message msg = Message.obtain();
            msg.what = 10005;
            msg.obj = mergedData;
            owner.dataHandler.sendMessage(msg);
            Logger.info(AFWStockDetailFiveDaysTimeSharingView.logTag, "[stock_detail_trend_minute_5]", "onSuccess_6");

            // lastRequestTime is set only when the reply contains days, so a first reply with no
            // days keeps later requests at five days.
            if (responseMsg.intradays != null && responseMsg.intradays.size() > 0) {
                owner.lastRequestTime = System.currentTimeMillis();
            }
        }
    }
}
