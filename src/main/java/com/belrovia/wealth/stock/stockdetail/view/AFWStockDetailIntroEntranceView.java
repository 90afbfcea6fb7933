/*
 * Shows a one-row company profile entrance cell on the stock detail page. The row is filled first
 * from a disk cache keyed by stock code and then from an RPC result. onCreate loads the cache and
 * the red-point flag, and createRequest builds the RPC. onSuccess, onFailure and onUpdate then
 * decide whether the group is visible before onDisplay binds the row. The shared entranceResult
 * field drives the row count, the binding, the click jump and the exposure log, and only a
 * non-empty result replaces it or clearResult sets it to null. The red-point flag is read from
 * shared preferences on create and written back in onPause when the activity is finishing, or in
 * onDestroy otherwise.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.information.profile.ProfileEntranceResultPB;
import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.NoMultiClickListener;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.URLUtils;
import com.belrovia.wealth.stock.common.sharedpref.CommonSharedPreferences;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailBaseChildCell;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailIntroEntranceRequest;
import com.belrovia.wealth.stock.stockdetail.util.SDInternalJumpHelper;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.themeuiwidget.StockTextView;
import com.belrovia.wealth.transformer.core.TransformerEngine;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.transformer.model.job.ExposureJob;

import java.util.Map;

public class AFWStockDetailIntroEntranceView extends StockDetailBaseChildCell {

    /**
     * Base cache key that onCreate extends with the stock code, so each stock has its own cached
     * result; for example, stock code 600519 gives AFWStockDetailIntroEntranceView600519.
     */
    private String cacheKey = "AFWStockDetailIntroEntranceView";
    private View              convertView;
    /**
     * Becomes true once the user has opened the entrance, and while it is false the badge shows a
     * red point. It is persisted under stock_detail_intro_entre_red_point.
     */
    private boolean           redPointShown  = false;

    /**
     * Current data for the row. Null, or a blank or "--" company name, counts as empty and hides
     * the group.
     */
    private ProfileEntranceResultPB entranceResult;
    /**
     * Template UT name sent with the request. onCreate sets it to the template's name, or to ""
     * when that name is blank.
     */
    private String templateUtName;
    /**销毁后为true，表示activity正在被销毁，此时不再记录redPointShown**/
    private boolean activityFinishing = false;
    private StockDetailsDataBase dataBase;
    private Handler handler;
    private String stockCode;

    /**
     * stockCode stays null when dataBase or its code is null. createRequest still reads dataBase
     * fields directly, so it needs a non-null dataBase.
     */
    public AFWStockDetailIntroEntranceView(StockDetailsDataBase dataBase, Handler handler) {
        this.dataBase = dataBase;
        this.handler = handler;
        if(dataBase != null && dataBase.stockCode != null){
            stockCode = dataBase.stockCode;
        }
    }

    @Override
    public CellRequest createRequest() {
        return new StockDetailIntroEntranceRequest(dataBase.stockId, dataBase.stockCode, dataBase.stockName, templateUtName);
    }

    @Override
    public int getChildCellItemCount() {
        if (isResultEmpty()) {
            setGroupVisibility(false);
            return 0;
        }

        setGroupVisibility(true);
        return 1;
    }

    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map cellState) {
        super.onCreate(context, cellBasicInfo, cellState);

        // The group stays hidden until cached or fetched data proves non-empty;
        // getChildCellItemCount shows it again.
        setGroupVisibility(false);

        // If stockCode is null, Java string concatenation appends the text null to the key.
        cacheKey += stockCode;
        // A cached result lets the row show before the RPC returns; onSuccess writes this cache.
        entranceResult = StockDiskCacheManager.INSTANCE.get(cacheKey, ProfileEntranceResultPB.class);
        redPointShown = CommonSharedPreferences.getInstance().getBoolean("stock_detail_intro_entre_red_point", false);
        String utName = TransformerEngine.INSTANCE.getTemplateInfo(mTemplateTag).getTemplateUTName();
        templateUtName = TextUtils.isEmpty(utName) ? "" : utName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause sets activityFinishing after saving the flag itself, so this write runs only
        // when the cell is destroyed without the activity finishing.
        if (!activityFinishing) {
            CommonSharedPreferences.getInstance().putBoolean("stock_detail_intro_entre_red_point", redPointShown);
        }
    }

    @Override
    public View onDisplay(View convertView, int position) {
        ViewHolder holder = null;
        if (convertView == null || convertView.getId() != R.id.stockdetail_intro_entrance_container) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.stockdetail_intro_entrance_view, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.intro_entrance_icon);
            holder.titleView = (StockTextView) convertView.findViewById(R.id.intro_entrance_title);
            holder.portfolioView = (TextView) convertView.findViewById(R.id.intro_entrance_portfolio);
            holder.redPointView = (AUBadgeView) convertView.findViewById(R.id.intro_entrance_reb_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Logger.info("AFWStockDetailIntroEntranceView", "[stock_detail_bigevent]", "mData: " + entranceResult);
        if (entranceResult != null) {
            // A blank company name leaves the title text as it was.
            if (!TextUtils.isEmpty(entranceResult.companyName)) {
                holder.titleView.setText(entranceResult.companyName);
            }

            // When portfolioInfo is null, the portfolio view keeps its previous visibility.
            // Otherwise it shows only if show is true and text is non-empty; for example,
            // show=true with text "" hides it.
            if (entranceResult.portfolioInfo != null) {
                if (entranceResult.portfolioInfo.show != null && entranceResult.portfolioInfo.show && !TextUtils.isEmpty(entranceResult.portfolioInfo.text)) {
                    holder.portfolioView.setVisibility(View.VISIBLE);
                    holder.portfolioView.setText(entranceResult.portfolioInfo.text);
                } else {
                    holder.portfolioView.setVisibility(View.GONE);
                }
            }

            // Once the entrance has been clicked the badge stays hidden, because the flag is
            // persisted across pages.
            if (redPointShown) {
                holder.redPointView.setVisibility(View.GONE);
                holder.redPointView.setRedPoint(false);
            } else {
                holder.redPointView.setVisibility(View.VISIBLE);
                holder.redPointView.setRedPoint(true);
            }

            // Posts the exposure job now that the row is bound; cancelRequest reads the
            // convertView stored just below, which on a row's first bind is still null or the
            // previously displayed view.
            cancelRequest();
        }
        convertView.setOnClickListener(jumpClickListener);

        // Kept so that cancelRequest can attach the exposure job to this view.
        this.convertView = convertView;

        return convertView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the activity is finishing, saves the flag here and sets activityFinishing so that
        // onDestroy skips its own write.
        if (getContext() instanceof Activity && ((Activity)getContext()).isFinishing()) {
            CommonSharedPreferences.getInstance().putBoolean("stock_detail_intro_entre_red_point", redPointShown);
            activityFinishing = true;
        }
    }

    private boolean isResultEmpty() {
        if (entranceResult == null) {
            Logger.info("AFWStockDetailIntroEntranceView", "[stock_detail_bigevent]", "isResultEmpty-> mData is null");
            return true;
        }

        // The "--" placeholder is treated the same as a missing name.
        if (TextUtils.isEmpty(entranceResult.companyName) || TextUtils.equals("--", entranceResult.companyName)) {
            Logger.info("AFWStockDetailIntroEntranceView", "[stock_detail_bigevent]", "isResultEmpty-> mData.mTitle is empty");
            return true;
        }

        return false;
    }

    /**
     * Hides the group, drops the data and asks for a redraw, after which getChildCellItemCount
     * returns 0.
     */
    private void clearResult() {
        setGroupVisibility(false);
        entranceResult = null;
        mTransformerRefreshManager.doNotifyDataSetChange();
    }

    /**
     * Attached to the row's root in every onDisplay.
     */
    private NoMultiClickListener jumpClickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick() {
            // Does nothing until data is held. A click marks the red point as seen, which the next
            // onDisplay and the persisted flag reflect.
            if (entranceResult != null) {
                redPointShown = true;
                Logger.info("AFWStockDetailIntroEntranceView", "[stock_detail_bigevent]", "jumpToNewsH5");

                SDInternalJumpHelper.refreshStockDetail(mContext);

                Map<String, String> params = SpmTrackerUtils.buildSpmParams(dataBase, mTemplateTag);
                SpmTracker.click(this, "SJS64.P2467.c18499.d33530", Constants.MONITOR_BIZ_CODE, params);
                /*jump to web */
                if (!TextUtils.isEmpty(entranceResult.scheme)) {
                    // Theme parameters are appended before routing. When StockCompat's host check
                    // passes, an empty URL or one with the prefix tested below is first rewritten
                    // by SchemeUtils.replaceUrl; every other URL goes to SchemeUtils.process
                    // unchanged.
                    String url = URLUtils.appendThemeParamsSafe(entranceResult.scheme);
                    Logger.info("AFWStockDetailIntroEntranceView", "[stock_detail_bigevent]", "handleBounceParams url: " + url);
                    if(StockCompat.isAlipay() && (TextUtils.isEmpty(url) || url.startsWith("alipays://"))) {
                        url = SchemeUtils.replaceUrl(url);
                        SchemeUtils.process(url, "AFWStockDetailIntroEntranceView_ITEM");
                    }else {
                        SchemeUtils.process(url, "AFWStockDetailIntroEntranceView_ITEM");
                    }
                }
            }
        }
    };

    @Override
    public void onSuccess(Object result) {
        ProfileEntranceResultPB rpcRequestModel = (ProfileEntranceResultPB)result;
        Logger.info("AFWStockDetailIntroEntranceView", "[stock_detail_bigevent]", "###onSuccess->result: " + ((rpcRequestModel == null) ? "null" : "not null"));

        super.onSuccess(result);
        if (rpcRequestModel != null) {
            if (!TextUtils.isEmpty(rpcRequestModel.companyName) && !TextUtils.equals("--", rpcRequestModel.companyName)) {
                // isResultEmpty still sees the old value here, so visibility is switched on only
                // when the row was empty before.
                if (isResultEmpty()) {
                    setGroupVisibility(true);
                }
                this.entranceResult = rpcRequestModel;
                mTransformerRefreshManager.doNotifyDataSetChange();
                Logger.info("AFWStockDetailIntroEntranceView", "[stock_detail_bigevent]", "onSuccess -> makeExposure()");
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        cancelRequest();
                    }
                }, 80L);
                StockDiskCacheManager.INSTANCE.put(cacheKey, rpcRequestModel);
            } else if (TextUtils.isEmpty(rpcRequestModel.companyName) || TextUtils.equals("--", rpcRequestModel.companyName)) {
                Logger.info("AFWStockDetailIntroEntranceView", "[stock_detail_bigevent]", "onSuccess->rpc返回的公司字段空，认为是空，隐藏提示栏");
                clearResult();
            } else {
                Logger.info("AFWStockDetailIntroEntranceView", "[stock_detail_bigevent]", "onSuccess->result.companyName is empty: "
                    + rpcRequestModel.companyName);
            }
        } else {
            Logger.info("AFWStockDetailIntroEntranceView", "[stock_detail_bigevent]", "onSuccess->rpc返回的就是空，隐藏提示栏");
            clearResult();
        }
        mTransformerRefreshManager.dataReceived(mCellId);
    }

    @Override
    public void onFailure(Exception exception, RpcTask task) {
        super.onFailure(exception, task);
        handleEmptyResult();
    }


    @Override
    public void onUpdate(Object result) {
        ProfileEntranceResultPB menuBarRequestModel = (ProfileEntranceResultPB) result;
        super.onUpdate(menuBarRequestModel);
        handleEmptyResult();
    }

    /**
     * Shared by onFailure and onUpdate. When no usable data is held, it hides the group, reports
     * this cell's data as failed and requests a redraw.
     */
    private void handleEmptyResult() {
        if (isResultEmpty()) {
            setGroupVisibility(false);
            mTransformerRefreshManager.dataReceivedFail(mCellId);
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    /**
     * Posts an exposure job for the bound row, but only when the stored convertView is this cell's
     * inflated root. The job's runnable logs the exposure with SpmTracker only if entranceResult
     * is still non-null when it runs.
     */
    final void cancelRequest() {
        Logger.info("AFWStockDetailIntroEntranceView", "[stock_detail_bigevent]", "makeExposure -> mConvertView: " + convertView);
        if (convertView != null) {
            int id = convertView.getId();
            Logger.info("AFWStockDetailIntroEntranceView", "[stock_detail_bigevent]", "makeExposure -> id: " + id + ", big event id: " + R.id.stockdetail_intro_entrance_container);
            if (id == R.id.stockdetail_intro_entrance_container) {
                Logger.info("AFWStockDetailIntroEntranceView", "[stock_detail_bigevent]", "post exposure job");
                final String SPM = "SJS64.P2467.c18499.d33530";
                mTransformerJobManager.postExposureJob(new ExposureJob(convertView, SPM, "AFWStockDetailIntroEntranceView",
                        new Runnable() {

                            @Override
                            public void run() {
                                Logger.info("AFWStockDetailIntroEntranceView", "[stock_detail_bigevent]", "exposure job");
                                if (entranceResult != null) {
                                    Logger.info("AFWStockDetailIntroEntranceView", "[stock_detail_bigevent]","exposure data is not empty");
                                    Map<String, String> params = SpmTrackerUtils.buildSpmParams(dataBase, mTemplateTag);
                                    SpmTracker.expose(this, SPM, Constants.MONITOR_BIZ_CODE, params);
                                }
                            }
                        }, true));
            }
        }
    }

    /**
     * Holds the child views on the root's tag so that a reused row skips findViewById.
     */
    private static final class ViewHolder {

        ImageView iconView;
        StockTextView titleView;
        TextView portfolioView;
        AUBadgeView redPointView;
    }
}
