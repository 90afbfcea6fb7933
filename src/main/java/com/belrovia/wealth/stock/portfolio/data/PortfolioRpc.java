/*
 * Holds the state for one portfolio load: a listener, two RPC subscribers built with this
 * instance, a full entry list and a group list presized for three, plus a user id and a pending
 * listener. It also supplies static helpers that turn raw optional items into PortfolioDataInfo.
 * addPortfolioDataInfo decodes each item's JSON, keeps only entries that pass the HS, HK or US
 * market check, and derives float values through parseFloatSafely, which maps empty or unparsable
 * text to 0. getCurrentUserId reads the logged-in user id from the account service.
 */
package com.belrovia.wealth.stock.portfolio.data;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.secuprod.biz.service.gw.asset.model.v2.ProdOptionalRawDataVO;
import com.alipay.secuprod.biz.service.gw.asset.result.v2.ProdOptionalDataResult;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTypeUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PortfolioRpc {
    public PortfolioRpc$IPortfolioRpcListener listener;
    RpcSubscriber<ProdOptionalDataResult> optionalDataSubscriber = new OptionalDataSubscriber(this);
    RpcSubscriber<ProdOptionalDataResult> optionalErrorSubscriber = new OptionalErrorSubscriber(this);
    ArrayList<PortfolioDataInfo> allPortfolioData = new ArrayList();
    /**
     * The capacity of 3 only sizes the backing array; the list still starts empty and can grow
     * past three.
     */
    ArrayList<PortfolioDataInfo> stockGroups = new ArrayList(3);
    String userId;
    PortfolioRpc$IPortfolioRpcListener pendingListener;

    public PortfolioRpc() {}

    /**
     * Only logs the argument; Boolean.FALSE unboxes to false, so the guarded body never executes.
     */
    public PortfolioRpc(int i) {
        LoggerFactory.getTraceLogger().debug("PortfolioRpc", String.valueOf(i));
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    static String getCurrentUserId() {
        // The service lookup result is dereferenced without a null check, so the account service
        // must be registered before this is called.
        AccountService accountService = (AccountService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(AccountService.class.getName());
        return accountService.getCurrentLoginUserId();
    }

    /**
     * Returns 0 for null or empty text and for anything Float.parseFloat rejects, e.g. "12.5"
     * gives 12.5F while "" and "n/a" give 0; parse failures are logged, not thrown.
     */
    static float parseFloatSafely(String str) {
        float result = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                result = Float.parseFloat(str);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("PortfolioRpc", "...str2Float error, str=" + str);
            }
        }
        return result;
    }

    /**
     * Parses one raw optional item and adds it to the list when its market is one of the supported ones.
     */
    static void addPortfolioDataInfo(ArrayList list, ProdOptionalRawDataVO vo) {
        // A malformed jsonData string throws JSONException, which is logged here, so that item is
        // skipped and the list is left unchanged.
        try {
            JSONObject object = new JSONObject(vo.jsonData);
            // optString returns "" for a missing market, which then must pass one of the three
            // checks; an item from any other market is dropped without a log entry.
            if (QuotationTypeUtil.isHsMarket(object.optString("market")) || QuotationTypeUtil.isHkMarket(object.optString("market"))
                    || QuotationTypeUtil.isUsMarket(object.optString("market"))) {
                PortfolioDataInfo info = new PortfolioDataInfo();
                info.stockId = object.optString("stockId");
                info.market = object.optString("market");
                info.type = object.optString("type");
                info.stockCode = object.optString("stockCode");
                info.stockName = object.optString("stockName");
                info.nowPrice = object.optString("nowPrice");
                // optString never returns null, so an absent key arrives here as "" and takes the
                // explicit 0 branch.
                if (!"".equals(info.nowPrice)) {
                    info.nowPriceValue = parseFloatSafely(info.nowPrice);
                } else {
                    info.nowPriceValue = 0.0F;
                }
                info.riseOrDeclineRangRate = object.optString("riseOrDeclineRangRate");
                if (!"".equals(info.riseOrDeclineRangRate)) {
                    // Like the other two values, an unparsable value such as "abc%" becomes 0.
                    // "1.25%" becomes 1.25F.
                    info.riseOrDeclineRangRateValue = parseFloatSafely(info.riseOrDeclineRangRate.replace("%", ""));
                } else {
                    info.riseOrDeclineRangRateValue = 0.0F;
                }
                // The JSON key spelling differs from the field name and must match the payload
                // exactly, or the amount reads as "" and its value becomes 0.
                info.riseOrDeclineRangAmount = object.optString("riseOrDeclineRangAmout");
                if (!"".equals(info.riseOrDeclineRangAmount)) {
                    info.riseOrDeclineRangAmountValue = parseFloatSafely(info.riseOrDeclineRangAmount);
                } else {
                    info.riseOrDeclineRangAmountValue = 0.0F;
                }
                info.priceChangeRatioState = object.optString("priceChangeRatioState");
                info.suffix = object.optString("suffix");
                list.add(info);
            }
        } catch (JSONException e) {
            LoggerFactory.getTraceLogger().print("PortfolioRpc", e.toString());
        }
    }

    /**
     * Despite the name, this only writes a debug log entry and touches no UI.
     */
    public static void showToast() {
        LoggerFactory.getTraceLogger().debug("TAG", "showToast = true");
    }
}
