/*
 * Runs the bottom action bar of a stock detail screen. It fetches server state through RPC
 * requests, writes the results into the shared BottomModel and updates IBottomView, and it handles
 * the bar's clicks. The constructor links the model back to this presenter and builds a per-market
 * disk-cache key. It then sets diagnostic visibility from any cached diagnostic result, so a
 * cached answer applies before requestDiagnostic refreshes it. Click handlers first report a
 * tracking click, then open a scheme, share the stock, or add or remove it from the portfolio. The
 * model's optional, portfolio-present and optionalFlag values decide which path runs.
 */
package com.belrovia.wealth.stock.stockdetail.framework.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.portfolio.operation.PortfolioSyncAndAddResultPB;
import com.alipay.finscbff.stock.diagnostic.StockDiagnosticResultPB;
import com.alipay.mobile.antui.dialog.AUCardMenu;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.secuprod.biz.service.gw.asset.result.v2.ProdOptionalDataCheckResult;
import com.alipay.secuprod.biz.service.gw.community.result.forum.ForumRedPointResultV5;
import com.alipay.wealthbffweb.stock.stockTrends.StockTrendResponse;
import com.alipay.wealthbffweb.stock.whitelist.VerifyResultPB;
import com.belrovia.wealth.stock.common.Utils.StockCacheHelper;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.portfolio.listener.PortfolioDataCallback;
import com.belrovia.wealth.stock.portfolio.server.PortfolioServer;
import com.belrovia.wealth.stock.portfolio.util.StockPriceWarnUtil;
import com.belrovia.wealth.stock.stockdetail.framework.model.BottomModel;
import com.belrovia.wealth.stock.stockdetail.framework.presenter.api.IBottomPresenter;
import com.belrovia.wealth.stock.stockdetail.framework.view.IBottomView;
import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneQuotation;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailDiagnosticRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailDiscussRedPointRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailGetStockSharedLinkRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailOptionCheckRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailWhiteListRequest;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTypeUtil;
import com.belrovia.wealth.stock.stockdetail.util.SDInternalJumpHelper;
import com.belrovia.wealth.stock.stockdetail.util.ShareStockHelper;
import com.belrovia.wealth.stock.stockdetail.view.SpmTrackerUtils;
import com.belrovia.wealth.stock.stockplate.request.ResponseCallBack;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.CommonUtils;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;

import java.util.HashMap;
import java.util.Map;

public class BottomPresenterImpl implements IBottomPresenter {
    /**
     * Shared with the view side. The constructor sets model.presenter to this instance, so the
     * model and the presenter refer to each other.
     */
    private BottomModel model;
    private IBottomView view;
    private Context context;
    /**
     * Taken from the model at construction. Every request and tracking call reads it without a
     * null check, except onTradeBuyClick.
     */
    private StockDetailsDataBase stockData;
    /**
     * Holds the latest diagnostic: either the disk-cache hit from the constructor or the last
     * non-null request result. onDiagnosticClick reads its actionUrl.
     */
    private StockDiagnosticResultPB diagnosticResult;
    /**
     * Set only by a successful, non-null red point response. Until then onDiscussClick logs a
     * warning and returns.
     */
    private ForumRedPointResultV5 discussResult;
    /**
     * Base of the disk-cache key. The constructor extends it only when stockMarket is non-empty;
     * otherwise requestDiagnostic stores results under this bare value.
     */
    private String diagnosticCacheKey = "stock_diagnostic_cache";

    //rpc
    private StockDetailOptionCheckRequest optionCheckRequest;
    /**
     * Each request field is replaced on every call to its request method. cancelRequests can
     * therefore only stop the most recent request of each kind.
     */
    private StockDetailDiscussRedPointRequest discussRedPointRequest;
    private StockDetailDiagnosticRequest diagnosticRequest;
    private StockDetailWhiteListRequest whiteListRequest;
    private StockDetailGetStockSharedLinkRequest sharedLinkRequest;

    public BottomPresenterImpl(Context context, IBottomView view, BottomModel model) {
        this.view = view;
        this.model = model;
        this.model.presenter = this;
        this.context = context;
        stockData = this.model.stockData;
        // Markets not listed in the switch keep the empty group. That gives a key with an empty
        // segment, for example "stock_diagnostic_cache__" followed by the stock type.
        String market = "";
        if(!TextUtils.isEmpty(this.stockData.stockMarket)) {
            switch (stockData.stockMarket) {
                // SH and SZ both map to the "SH" group, so stocks from the two exchanges share one
                // cache entry per stock type. N, A, O and USI all map to "US".
                case "SH":
                case "SZ":
                    market = "SH";
                    break;
                case "HK":
                    market = "HK";
                    break;
                case "N":
                case "A":
                case "O":
                case "USI":
                    market = "US";
                    break;
                default:
                    break;
            }
            // The key uses only the market group and the stock type, not the stock code. For
            // example, market SZ with stockType X gives "stock_diagnostic_cache_SH_X", which every
            // SH or SZ stock of type X shares.
            diagnosticCacheKey = diagnosticCacheKey + "_" + market + "_" + stockData.stockType;

            // A cache hit sets visibility from its hidden flag and returns early, so the false
            // default below does not run.
            diagnosticResult = StockDiskCacheManager.INSTANCE.get(diagnosticCacheKey, StockDiagnosticResultPB.class);
            if(diagnosticResult != null) {
                this.model.setDiagnosticVisible(!diagnosticResult.hidden);
                return;
            }
        }
        // Reached when stockMarket is empty or nothing is cached. The diagnostic entry stays
        // hidden until requestDiagnostic returns a result that is not hidden.
        this.model.setDiagnosticVisible(false);
    }

    @Override
    public void cancelRequests() {
        // Each field is null until its request method has run, so every cancel is guarded.
        if (optionCheckRequest != null) {
            optionCheckRequest.cancel();
        }

        if (whiteListRequest != null) {
            whiteListRequest.cancel();
        }

        if (discussRedPointRequest != null) {
            discussRedPointRequest.cancel();
        }

        if (sharedLinkRequest != null) {
            sharedLinkRequest.cancel();
        }

        if (diagnosticRequest != null) {
            diagnosticRequest.cancel();
        }

    }

    @Override
    public void setStockTrend(StockTrendResponse stockTrendResponse) {
        // Stored so that shareStock can pass it to the share helper later.
        model.trendResponse = stockTrendResponse;
    }

    @Override
    public void setQuotation(SDStockQZoneQuotation quotation) {
        // Stored for shareStock and for the new-stock bid path in onTradeBuyClick.
        model.quotation = quotation;
    }

    @Override
    public void setOptional(boolean flag) {
        // Also called from the delete callbacks to clear the optional state once the stock has
        // been removed.
        model.setOptional(flag);
    }

    @Override
    public void updateOptionView(boolean flag, boolean alertEnabled, boolean optionalFlag) {
        view.updateOptionView(flag, alertEnabled, optionalFlag);
    }

    @Override
    public void requestOptionCheck() {
        // Checks whether this stock is in the user's optional list. The result arrives through the
        // callback below.
        optionCheckRequest = new StockDetailOptionCheckRequest(0, stockData.stockId);
        optionCheckRequest.setResponseCallBack(new ResponseCallBack() {
            @Override
            public void onSuccess(Object object) {
                ProdOptionalDataCheckResult optionalDataCheckResult = (ProdOptionalDataCheckResult) object;
                // A null result changes nothing and sends no exposure.
                if (optionalDataCheckResult != null) {
                    // The server status becomes model.optional first. The exposure id is then
                    // chosen from that updated value, so one of two ids is reported depending on
                    // whether the stock is already in the list.
                    model.setOptional(optionalDataCheckResult.status);
                    String spmCDataValue = "SJS64.P2467.c3782.d5721";
                    if (model.optional) {
                        spmCDataValue = "SJS64.P2467.c3782.d5722";
                    }
                    Map<String, String> params = SpmTrackerUtils.fillSharedSpmParams(stockData, model.spmId);
                    SpmTracker.expose(BottomPresenterImpl.this, spmCDataValue, Constants.MONITOR_BIZ_CODE, params);
                    // This extra exposure is sent only for markets other than HK, and only when
                    // the stock is optional.
                    if (!QuotationTypeUtil.isHk(stockData.stockMarket) && model.optional) {
                        SpmTracker.expose(BottomPresenterImpl.this, "SJS64.P2467.c3782.d5720", Constants.MONITOR_BIZ_CODE, params);
                    }
                    // The portfolio exposure check is posted to the UI thread only when the
                    // context is an Activity. With any other context this path skips it.
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(exposeRunnable);
                    }
                }
            }

            @Override
            public void onUpdate(Object object) {
                ProdOptionalDataCheckResult optionalDataCheckResult = (ProdOptionalDataCheckResult) object;
                // Only logs; the model is not changed.
                Logger.d("BottomPresenterImpl", "[stock]", "option check fail: " + optionalDataCheckResult.toString());
            }

            @Override
            public void onFailure(Exception e, RpcTask rpcTask) {
                // On failure model.optional keeps its previous value.
                Logger.d("BottomPresenterImpl", "[stock]", "option check exception: " + e.toString());
            }
        });

        optionCheckRequest.execute();
    }

    @Override
    public void setPriceAlert(boolean flag) {
        model.setPriceAlert(flag);
    }

    @Override
    public void updateAlertView(boolean flag, boolean alertEnabled, boolean optionalFlag) {
        view.updateAlertView(flag, alertEnabled, optionalFlag);
    }

    @Override
    public void requestDiagnostic() {
        // The request is keyed by market, type and code, while the cache key that stores its
        // result ignores the code.
        diagnosticRequest = new StockDetailDiagnosticRequest(stockData.stockMarket, stockData.stockType, stockData.stockCode);
        diagnosticRequest.setResponseCallBack(new ResponseCallBack() {
            @Override
            public void onSuccess(Object object) {
                StockDiagnosticResultPB resultPB = (StockDiagnosticResultPB) object;
                // A null result keeps the previous diagnosticResult and visibility, including one
                // loaded from the cache.
                if (resultPB == null) {
                    Logger.info("BottomPresenterImpl", "[stock]", "result is null");
                    return;
                }
                // Written to disk so that the next presenter built with the same key starts from
                // this answer.
                StockDiskCacheManager.INSTANCE.put(diagnosticCacheKey, resultPB);
                diagnosticResult = resultPB;
                // Visibility mirrors the hidden flag, and the exposure is tracked only when the
                // entry is shown.
                model.setDiagnosticVisible(!resultPB.hidden);
                if (!resultPB.hidden) {
                    Map<String, String> params = SpmTrackerUtils.fillSharedSpmParams(stockData, model.spmId);
                    SpmTracker.expose(view, "SJS64.P2467.c3782.d32547", Constants.MONITOR_BIZ_CODE, params);
                }

                // Posts the same runnable as the option check. The model's exposed flag stops a
                // second portfolio exposure once one has been sent.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(exposeRunnable);
                }
            }

            @Override
            public void onUpdate(Object object) {
                StockDiagnosticResultPB resultPB = (StockDiagnosticResultPB) object;
                Logger.d("BottomPresenterImpl", "[stock]", resultPB.toString());
            }

            @Override
            public void onFailure(Exception e, RpcTask rpcTask) {
                Logger.d("BottomPresenterImpl", "[stock]", e.toString());
            }
        });
        diagnosticRequest.execute();
    }

    @Override
    public void setOptionalFlag(boolean optionalFlag) {
        // Chooses the trade path in onTradeBuyClick. False means a buy with the listed code; true
        // means a bid with the quotation's unlisted apply code.
        model.optionalFlag = optionalFlag;
    }

    @Override
    public void requestWhiteList() {
        whiteListRequest = new StockDetailWhiteListRequest(stockData.stockMarket, stockData.stockType);
        whiteListRequest.setResponseCallBack(new ResponseCallBack() {
            @Override
            public void onSuccess(Object object) {
                VerifyResultPB resultPB = (VerifyResultPB) object;
                // success and isVerify are boxed, so each is null-checked before unboxing. Only
                // both being true verifies. Any other shape, including a null result, sets
                // verified to false.
                if (resultPB != null && resultPB.success != null && resultPB.success && resultPB.isVerify != null && resultPB.isVerify) {
                    model.setVerified(true);
                    Map<String, String> params = SpmTrackerUtils.fillSharedSpmParams(stockData, model.spmId);
                    SpmTracker.expose(view, "SJS64.P2467.c3782.d5723", Constants.MONITOR_BIZ_CODE, params);
                } else {
                    model.setVerified(false);
                }
            }

            @Override
            public void onUpdate(Object object) {
                VerifyResultPB resultPB = (VerifyResultPB) object;
                Logger.d("BottomPresenterImpl", "[stock]", resultPB.toString());
            }

            @Override
            public void onFailure(Exception e, RpcTask rpcTask) {
                // A failed request leaves the verified state unchanged.
                Logger.d("BottomPresenterImpl", "[stock]", e.toString());
            }
        });
        whiteListRequest.execute();
    }

    @Override
    public void updateDiagnosticState(boolean diagnosticHidden) {
        // Price alert is enabled only when the stock is verified, optional and the diagnostic is
        // not hidden. For example, verified true, optional true and hidden true gives false. It
        // reads whatever the whitelist and option check have stored so far, so calling it earlier
        // uses stale flags.
        model.diagnosticHidden = diagnosticHidden;
        model.setPriceAlert(model.isVerified() && model.optional && !diagnosticHidden);
    }

    @Override
    public void requestDiscussRedPoint() {
        // Looks up unread discussion counts for this stock. The stored result also supplies the
        // link that onDiscussClick opens.
        discussRedPointRequest = new StockDetailDiscussRedPointRequest(stockData.stockId, stockData.stockName);
        discussRedPointRequest.setResponseCallBack(new ResponseCallBack() {
            @Override
            public void onSuccess(Object object) {
                ForumRedPointResultV5 resultV5 = (ForumRedPointResultV5) object;
                // The whole result is kept for its schema links, and the unread count goes
                // straight to the view.
                if (resultV5 != null) {
                    discussResult = resultV5;
                    view.setDiscussRedPointNum(resultV5.unreadCount);
                    Logger.info("BottomPresenterImpl", "[stock]", "UNREADCOUNT: " + resultV5.unreadCount + ", titleName: " + stockData.stockName);
                }
            }

            @Override
            public void onUpdate(Object object) {
                ForumRedPointResultV5 resultV5 = (ForumRedPointResultV5) object;
                // Both onUpdate and failure switch the red point off.
                view.updateDiscussRedPointStatus(false);
                Logger.d("BottomPresenterImpl", "[stock]", resultV5.toString());
            }

            @Override
            public void onFailure(Exception e, RpcTask rpcTask) {
                view.updateDiscussRedPointStatus(false);
                Logger.d("BottomPresenterImpl", "[stock]", e.toString());
            }
        });
        Logger.info("BottomPresenterImpl", "[stock]", "DISCUSS_CHECK");
        discussRedPointRequest.execute();
    }

    @Override
    public void updateDiagnosticView(boolean flag) {
        view.updateDiagnosticView(flag);
    }

    /**
     * Clears verification. A later updateDiagnosticState call will then disable the price alert
     * until requestWhiteList verifies again.
     */
    @Override
    public void resetFlag() {
        model.setVerified(false);
    }

    @Override
    public void updateTradeView(boolean flag) {
        view.updateTradeView(flag);
    }

    @Override
    public void onDiscussClick() {
        Map<String, String> params = SpmTrackerUtils.fillSharedSpmParams(stockData, model.spmId);
        // The click is tracked before any checks, so it is counted even when nothing opens.
        SpmTracker.click(this, "SJS64.P2467.c3782.d9505", Constants.MONITOR_BIZ_CODE, params);
        if (discussResult == null) {
            Logger.warn("BottomPresenterImpl", "[stock]", "mDiscussResult is null");
            return;
        }
        // Only null is checked here; any non-null schema goes on to Uri.parse and the intent.
        if (discussResult.schema == null) {
            Logger.info("BottomPresenterImpl", "[stock]", "mDiscussResult.schema is empty: " + discussResult.schema);
            return;
        }
        SDInternalJumpHelper.refreshStockDetail(context);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(discussResult.schema));
        // First tries the schema as an ACTION_VIEW intent. If no activity resolves it, the code
        // falls back to alipaySchema through SchemeUtils. If that is also empty, it only logs.
        if (CommonUtils.isIntentAvailable(context, intent)) {
            context.startActivity(intent);
            Logger.info("BottomPresenterImpl", "[stock]", "wealth schema: " + discussResult.schema);
        } else if (!TextUtils.isEmpty(discussResult.alipaySchema)) {
            SchemeUtils.process(discussResult.alipaySchema, "BottomPresenterImpl_DISCUSS_RED_POINT");
            Logger.info("BottomPresenterImpl", "[stock]", "wallet schema: " + discussResult.alipaySchema);
        } else {
            Logger.d("BottomPresenterImpl", "[stock]", "wallet schema is empty");
        }
    }

    @Override
    public void onDiagnosticClick() {
        // Both checks must pass; otherwise the click is neither tracked nor navigated.
        if (diagnosticResult != null && !TextUtils.isEmpty(diagnosticResult.actionUrl)) {
            Map<String, String> params = SpmTrackerUtils.fillSharedSpmParams(stockData, model.spmId);
            SpmTracker.click(this, "SJS64.P2467.c3782.d32547", Constants.MONITOR_BIZ_CODE, params);
            SchemeUtils.process(diagnosticResult.actionUrl, "STOCK_DIAGNOSTIC");
        }
    }

    @Override
    public void shareStock() {
        Map<String, String> params = SpmTrackerUtils.fillSharedSpmParams(stockData, model.spmId);
        SpmTracker.click(this, "SJS64.P2467.c3782.d5719", Constants.MONITOR_BIZ_CODE, params);
        SDInternalJumpHelper.refreshStockDetail(context);
        // Uses the trend response and quotation set earlier through setStockTrend and
        // setQuotation. If those setters were not called, whatever the model already holds is
        // used.
        ShareStockHelper helper = new ShareStockHelper(context, model.trendResponse);
        // The cast requires the IBottomView implementation to be a View; any other implementation
        // throws ClassCastException here.
        helper.shareStock((View)view, stockData, model.quotation);
    }

    @Override
    public void onOptionClick() {
        // The portfolio calls take a map from stock id to the type "STOCK".
        Map<String, String> stockMap = new HashMap<String, String>();
        stockMap.put(stockData.stockId, "STOCK");
        Map<String, String> params = SpmTrackerUtils.fillSharedSpmParams(stockData, model.spmId);
        // There are three paths. An optional stock with a portfolio present opens the card menu.
        // An optional stock without one goes straight to the delete confirmation. A stock that is
        // not optional is added to the portfolio.
        if (model.optional) {
            if (model.isPortfolioPresent()) {
                SpmTracker.click(this, "SJS64.P2467.c3782.d32548", Constants.MONITOR_BIZ_CODE, params);
                view.showCardMenu(cardMenuListener);
            } else {
                SpmTracker.click(this, "SJS64.P2467.c3782.d5722", Constants.MONITOR_BIZ_CODE, params);
                view.showDeleteOptionDialog("确认删除" + stockData.stockName + " ?", stockMap, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only after the user confirms the dialog. On success it hides the
                        // toast and bubble, shows the option as unset with the current alert and
                        // flag values, then clears model.optional.
                        PortfolioServer.getInstance().syncAndDeletePortfolioList(stockMap,
                                null, null, false, new PortfolioDataCallback() {
                                    @Override
                                    public void onManagerPortfolioListSuccess(com.squareup.wire.Message object, String toastTxt) {
                                        view.hideToastAndBubble();
                                        view.updateOptionView(false, model.alertEnabled, model.optionalFlag);
                                        setOptional(false);
                                    }

                                    @Override
                                    public void onManagerPortfolioListFail(com.squareup.wire.Message object, String toastTxt) {
                                        // Failure shows a fixed message, while an exception shows
                                        // the text supplied with the callback.
                                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onManagerPortfolioListException(Exception e, String toastTxt) {
                                        Toast.makeText(context, toastTxt, Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });
            }
        } else {
            // The same id is both tracked as the click and passed to addPortfolioList.
            String spmID = "SJS64.P2467.c3782.d5721";
            SpmTracker.click(this, "SJS64.P2467.c3782.d5721", Constants.MONITOR_BIZ_CODE, params);
            PortfolioServer.getInstance().addPortfolioList(stockMap,
                    spmID, new PortfolioDataCallback() {
                        @Override
                        public void onManagerPortfolioListSuccess(com.squareup.wire.Message object, String toastTxt) {
                            PortfolioSyncAndAddResultPB result = (PortfolioSyncAndAddResultPB) object;
                            // The nested fields are boxed or nullable, so each is checked.
                            // Optional is set only when successNum is above zero; a count of 0
                            // leaves the state as it was.
                            if (result != null && result.addResultInfo != null && result.addResultInfo.successNum != null && result.addResultInfo.successNum > 0) {
                                model.setOptional(true);
                            }
                            // The toast text is shown whatever the added count was.
                            view.showToastAndBubble(toastTxt);
                        }

                        @Override
                        public void onManagerPortfolioListFail(com.squareup.wire.Message object, String toastTxt) {
                            Toast.makeText(context, toastTxt, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onManagerPortfolioListException(Exception e, String toastTxt) {
                            Toast.makeText(context, toastTxt, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public void onTradeBuyClick() {
        if (stockData == null)
            return;
        try {
            String schemeUrl;
            // Buy path: optionalFlag is false and stockCode is non-empty. The trade code is the
            // part before the first dot, for example "ABC.XX" gives "ABC".
            if (!model.optionalFlag && stockData.stockCode != null && !TextUtils.isEmpty(stockData.stockCode)) {
                // cacheStockCodeInfo runs the same dot check itself, so a code without a dot is
                // neither cached nor traded.
                cacheStockCodeInfo(stockData);
                int dotIndex = stockData.stockCode.indexOf(".");
                if (dotIndex == -1) {
                    Logger.d("StockDetailActivity: StockCode", "[stock]", "股票code中没有.,格式问题，跳转失败");
                    return;
                }
                // A code that starts with a dot yields an empty trade code, and the method returns
                // below.
                String stockCodeTrade = stockData.stockCode.substring(0, dotIndex);
                if (TextUtils.isEmpty(stockCodeTrade)) {
                    Logger.d("StockDetailActivity: StockCode", "[stock]", "股票跳转失败，code为空");
                    return;
                }
                schemeUrl = CommonUtils.getSchemaHeader() + "://platformapi/startapp?appId=20001089&action=stockTradeBuy&code=" + stockCodeTrade +
                        "&market=" + stockData.stockMarket + "&type=" + stockData.stockType;
            } else if (model.optionalFlag && model.quotation != null && !TextUtils.isEmpty(model.quotation.unlistedStockApplyCode)) {
                String newStockCodeTrade = model.quotation.unlistedStockApplyCode;
                cacheStockCode(newStockCodeTrade);
                Logger.info("StockDetailActivity: Trade", "[stock]", "跳转到新股");
                schemeUrl = CommonUtils.getSchemaHeader() + "://platformapi/startapp?appId=20001089&action=stockTradeBid&code=" + newStockCodeTrade +
                        "&market=" + stockData.stockMarket + "&type=" + stockData.stockType;
            } else {
                // Neither path applies, so the method returns without tracking or navigation.
                Logger.d("StockDetailActivity: Trade", "[stock]", "股票跳转失败，code为空或者apply code为空, return");
                return;
            }

            LoggerFactory.getTraceLogger().debug("BottomPresenterImpl", "buyUrl： " + schemeUrl);

            Map<String, String> params = SpmTrackerUtils.fillSharedSpmParams(stockData, model.spmId);
            // The click is tracked only once a URL has been built.
            SpmTracker.click(this, "SJS64.P2467.c3782.d5723", Constants.MONITOR_BIZ_CODE, params);
            SDInternalJumpHelper.refreshStockDetail(context);

            // Any exception in this block, from the lookup, parsing or processing, is caught below
            // and logged only when it has a message.
            SchemeService schemeService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
            schemeService.process(Uri.parse(schemeUrl));

        } catch (Exception e) {
            if (e.getMessage() != null) {
                Logger.d("save stock cache:", "[stock]", e.getMessage());
            }
        }

    }

    /**
     * Item 0 opens the price alert page and item 1 starts the delete confirmation. The menu is
     * dismissed after either, and any other position only dismisses it.
     */
    private AUCardMenu.OnMessageItemClickListener cardMenuListener = new AUCardMenu.OnMessageItemClickListener() {

        @Override
        public void onItemOptionsClick(int arg0, int arg1) {
        }

        @Override
        public void onItemClick(int position) {
            Map<String, String> params = SpmTrackerUtils.fillSharedSpmParams(stockData, model.spmId);
            if (position == 0) {
                SpmTracker.click(this, "SJS64.P2467.c3782.d5720", Constants.MONITOR_BIZ_CODE, params);
                // Returning here also skips the dismissCardMenu call at the end.
                if (TextUtils.isEmpty(stockData.stockName)) {
                    return;
                }
                StockPriceWarnUtil.goToStockPricePage(context, stockData.stockId, stockData.stockName);
            } else if (position == 1) {
                SpmTracker.click(this, "SJS64.P2467.c3782.d5722", Constants.MONITOR_BIZ_CODE, params);
                final Map<String, String> stockmap = new HashMap<>();
                stockmap.put(stockData.stockId, "STOCK");
                view.showDeleteOptionDialog("确认删除" + stockData.stockName + " ?", stockmap, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same delete flow as the direct dialog in onOptionClick: on success it
                        // hides the bubble, marks the option unset and clears model.optional.
                        PortfolioServer.getInstance().syncAndDeletePortfolioList(stockmap,
                                null, null, false, new PortfolioDataCallback() {
                                    @Override
                                    public void onManagerPortfolioListSuccess(com.squareup.wire.Message object, String toastTxt) {
                                        view.hideToastAndBubble();
                                        view.updateOptionView(false, model.alertEnabled, model.optionalFlag);
                                        setOptional(false);
                                    }

                                    @Override
                                    public void onManagerPortfolioListFail(com.squareup.wire.Message object, String toastTxt) {
                                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onManagerPortfolioListException(Exception e, String toastTxt) {
                                        Toast.makeText(context, toastTxt, Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });
            }
            view.dismissCardMenu();
        }
    };

    /**
     * Sends the portfolio exposure only when a portfolio is present and none has been sent yet. If
     * no portfolio is present, exposed stays false, so a later run can still report it.
     */
    private Runnable exposeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!model.exposed) {
                if (model.isPortfolioPresent()) {
                    Map<String, String> params = SpmTrackerUtils.fillSharedSpmParams(stockData, model.spmId);
                    SpmTracker.expose(view, "SJS64.P2467.c3782.d32548",
                            Constants.MONITOR_BIZ_CODE, params);
                    model.exposed = true;
                }
            }
        }
    };

    /**
     * Repeats the dot split used by the buy path and stores the result. Any exception is swallowed
     * after logging its message.
     */
    private static void cacheStockCodeInfo(StockDetailsDataBase stockData) {
        try {
            if (stockData != null && stockData.stockCode != null && !TextUtils.isEmpty(stockData.stockCode)) {
                int dotIndex = stockData.stockCode.indexOf(".");
                if (dotIndex == -1) {
                    Logger.d("StockDetailActivity: StockCode", "[stock]", "股票code中没有.,格式问题，缓存失败");
                    return;
                }
                String stockCodeTrade = stockData.stockCode.substring(0, dotIndex);
                if (TextUtils.isEmpty(stockCodeTrade)) {
                    Logger.d("StockDetailActivity: StockCode", "[stock]", "股票缓存失败，code为空");
                    return;
                }
                cacheStockCode(stockCodeTrade);
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Logger.d("save stock cache:", "[stock]", e.getMessage());
            }
        }
    }

    /**
     * Stores the code with the current time in milliseconds as a string, as JSON, under one fixed
     * key. Each call overwrites the previous entry.
     */
    private static void cacheStockCode(String stockCodeTrade) {
        long time = System.currentTimeMillis();

        JSONObject cacheCode = new JSONObject();
        cacheCode.put("codeCache", stockCodeTrade);
        cacheCode.put("timeCache", String.valueOf(time));
        String jstr = cacheCode.toJSONString();

        StockCacheHelper.putString("STOCK_CODE_CACHE", jstr);
        Logger.d("StockDetailActivity:stockCode", "[stock]", "股票缓存成功code:" + stockCodeTrade);
    }
}
