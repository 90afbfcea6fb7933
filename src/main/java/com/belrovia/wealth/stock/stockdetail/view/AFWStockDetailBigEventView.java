/*
 * Shows a one-row stock event notice inside a stock detail page. It queries an event for the stock
 * code. When the reply has a non-empty title, it makes the cell group visible, shows the title and
 * schedules an exposure report. onDisplay builds or reuses the row, wires its click listeners and,
 * while the event is neither animated nor read, posts displayCheckTask, which plays a fade of the
 * background once the row is fully on screen. Tapping the title or bulb reports a click and opens
 * the event URL; tapping delete reports a click, may send a cancel request, and hides the cell.
 * bigEventModel is the shared state: null or an empty title means zero rows.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.information.event.EventCommonResultPB;
import com.alipay.finscbff.information.event.EventQueryRequestPB;
import com.alipay.finscbff.information.event.EventQueryResultPB;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.NoMultiClickListener;
import com.belrovia.wealth.stock.common.Utils.TypefaceManager;
import com.belrovia.wealth.stock.common.Utils.URLUtils;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailBaseChildCell;
import com.belrovia.wealth.stock.stockdetail.model.SDBigEventModel;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailBigEventCancelRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailBigEventRequest;
import com.belrovia.wealth.stock.stockdetail.util.SDInternalJumpHelper;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;
import com.belrovia.wealth.stock.stockplate.request.ResponseCallBack;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.themeuiwidget.StockTextView;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.transformer.model.job.ExposureJob;

import java.util.Map;

/**
 * Fills the base cell's hooks for the event query: createRequest builds the request, and
 * onSuccess, onFailure and onUpdate take the result.
 */
public class AFWStockDetailBigEventView extends StockDetailBaseChildCell<CellRequest<EventQueryRequestPB, EventQueryResultPB>, EventQueryRequestPB, EventQueryResultPB> {
    /**
     * Current event, or null after hideBigEvent; its hasDoneAnimation flag stops the fade from
     * playing twice for the same model.
     */
    SDBigEventModel bigEventModel;
    /**
     * Set only when a row is inflated, not when one is reused; the fade animator's listeners write
     * its alpha.
     */
    View animateBgView;
    /**
     * Last row returned by onDisplay; displayCheckTask and makeExposure read it later and check
     * its id, since the view may have been rebound to something else by then.
     */
    View mConvertView;
    /**
     * 渐变背景动画
     */
    private ValueAnimator fadeAnimator;
    /**
     * Supplied by the caller and used here only to delay the exposure report by 80 ms.
     */
    private Handler handler;
    /**
     * Stays null when the data or its code is null; it is passed to both the query and the cancel
     * request.
     */
    private String stockCode;

    StockDetailsDataBase stockDetailsData;

    public AFWStockDetailBigEventView(StockDetailsDataBase stockDetailsData, Handler handler) {
        this.stockDetailsData = stockDetailsData;
        this.handler = handler;
        if (stockDetailsData != null && stockDetailsData.stockCode != null) {
            this.stockCode = stockDetailsData.stockCode;
        }
    }

    @Override
    public CellRequest createRequest() {
        // Uses the code captured in the constructor, so a later change to
        // stockDetailsData.stockCode does not reach the query.
        return new StockDetailBigEventRequest(stockCode);
    }

    /**
     * Cached as the row's tag so a reused row skips the findViewById lookups.
     */
    private static final class ViewHolder {
        ImageView bulbView;
        StockTextView titleView;
        StockTextView deleteView;
    }

    @Override
    public int getChildCellItemCount() {
        // Zero while the model is null or has an empty title, otherwise exactly one row.
        return isResultEmpty() ? 0 : 1;
    }

    @Override
    public void onCreate(Context context, CellBasicInfo info, Map extra) {
        super.onCreate(context, info, extra);
        // The group starts hidden and is only shown by onSuccess once a titled event arrives.
        setGroupVisibility(false);
    }

    @Override
    public View onDisplay(View convertView, int position) {
        ViewHolder viewHolder;
        // A view is reused only if it carries the container id; any other view is replaced by a
        // fresh inflate without a parent.
        if (convertView == null || convertView.getId() != R.id.stockdetail_big_event_container) {
            // init item data
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.stockdetail_big_event_view, null);
            viewHolder.bulbView = (ImageView) convertView.findViewById(R.id.big_event_bulb);
            viewHolder.titleView = (StockTextView) convertView.findViewById(R.id.big_event_title);
            viewHolder.deleteView = (StockTextView) convertView.findViewById(R.id.big_event_delete);
            // The delete label is drawn in the icon typeface, so its text shows as a glyph.
            viewHolder.deleteView.setTypeface(TypefaceManager.INSTANCE.iconTypeface);
            this.animateBgView = convertView.findViewById(R.id.big_event_animate_bg);
            // set viewHolder as item tag
            convertView.setTag(viewHolder);
        } else {
            // load viewHolder from cache
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With no model or an empty title the text is left as is, so a reused row keeps its
        // earlier title.
        if (bigEventModel != null && !TextUtils.isEmpty(bigEventModel.mTitle)) {
            viewHolder.titleView.setText(bigEventModel.mTitle);
        }
        // Listeners are set on every display, whether the row is new or reused.
        viewHolder.deleteView.setOnClickListener(deleteClickListener);
        viewHolder.bulbView.setOnClickListener(jumpClickListener);
        viewHolder.titleView.setOnClickListener(jumpClickListener);

        Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","mData: " + bigEventModel);
        if (bigEventModel != null) {
            Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","mData.hasDoneAnimation: " + bigEventModel.hasDoneAnimation
                    + ", mData.hasRead: " + bigEventModel.hasRead);
        }
        mConvertView = convertView;
        // The check is posted rather than run here, because the row is only being handed back at
        // this point; the task re-checks every condition when it runs.
        if ((bigEventModel != null)
                && !bigEventModel.hasDoneAnimation && !bigEventModel.hasRead) {
            this.mConvertView.post(this.displayCheckTask);
        }
        return convertView;
    }

    /**
     * Conditions are checked again because the event may have been read, hidden or already
     * animated between the post and the run. The flag is set before the animation starts, so later
     * posts cannot replay it. If the row is not fully visible nothing happens, and the next
     * onDisplay posts the task again.
     */
    private Runnable displayCheckTask = new Runnable() {
        @Override
        public void run() {
            if (bigEventModel == null || bigEventModel.hasDoneAnimation || bigEventModel.hasRead || mConvertView == null) {
                return;
            }
            int convertId = mConvertView.getId();
            Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","onDisplay -> id: " + convertId
                    + ", big event id: " + R.id.stockdetail_big_event_container);
            if (isWholeViewVisible(mConvertView) && (convertId == R.id.stockdetail_big_event_container)) {
                bigEventModel.hasDoneAnimation = true;
                startFadeAnimation();
            }
        }
    };

    /**
     * 判断View是否完全可见
     */
    static boolean isWholeViewVisible(View view) {
        Rect visibleRect = new Rect();
        boolean success = view.getGlobalVisibleRect(visibleRect);
        Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","isTheWholeViewVisible -> success: " + success);
        if (success) {
            int rectWidth = visibleRect.width();
            int rectHeight = visibleRect.height();
            int measuredWidth = view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();
            Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","rectWidth: " + rectWidth
                    + ", rectHeight: " + rectHeight
                    + ", measuredWidth: " + measuredWidth
                    + ", measuredHeight: " + measuredHeight);
            if (rectWidth >= measuredWidth && rectHeight >= measuredHeight) {
                Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","提示栏完全可见");
                return true;
            }
        }
        return false;
    }

    /**
     * 标记已读-取消按钮
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doEventCancel();
        }
    };

    /**
     * 大事记-查看更多（文字、图标）
     */
    private NoMultiClickListener jumpClickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick() {
            if (null != bigEventModel) {
                Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]", "jumpToNewsH5");
                SDInternalJumpHelper.refreshStockDetail(mContext);
                Map<String, String> params = SpmTrackerUtils.buildSpmParams(stockDetailsData, mTemplateTag);
                params.put("event_type", TextUtils.isEmpty(bigEventModel.mSource) ? "" : bigEventModel.mSource);
                params.put("event_id", TextUtils.isEmpty(bigEventModel.mId) ? "" : bigEventModel.mId);
                SpmTracker.click(this, "SJS64.P2467.c10817.d19909", Constants.MONITOR_BIZ_CODE, params);
                // With no URL, only the click is reported and nothing is opened.
                if (!TextUtils.isEmpty(bigEventModel.mUrl)) {
                    String url = URLUtils.appendThemeParamsSafe(bigEventModel.mUrl);
                    Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]", "handleBounceParams url: " + url);
                    openUrl(url);
                }
            }
        }
    };

    /**
     * 打开链接，支付宝内的 alipays 链接先做替换
     */
    static void openUrl(String url) {
        if (StockCompat.isAlipay() && (TextUtils.isEmpty(url) || url.startsWith("alipays://"))) {
            SchemeUtils.process(SchemeUtils.replaceUrl(url), "AFWStockDetailBigEventView_ITEM");
        } else {
            SchemeUtils.process(url, "AFWStockDetailBigEventView_ITEM");
        }
    }

    /**
     * 标记已读-取消
     */
    private void doEventCancel() {
        if (bigEventModel == null) {
            Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","doEventCancel, mData: " + (bigEventModel == null ? "null" : "not null"));
            mTransformerRefreshManager.doNotifyDataSetChange();
            return;
        }
        Map<String,String> params = SpmTrackerUtils.buildSpmParams(stockDetailsData, mTemplateTag);
        params.put("event_type", TextUtils.isEmpty(bigEventModel.mSource) ? "" : bigEventModel.mSource);
        boolean mIdIsEmpty = TextUtils.isEmpty(bigEventModel.mId);
        params.put("event_id", mIdIsEmpty ? "" : bigEventModel.mId);
        SpmTracker.click(this, "SJS64.P2467.c10817.d19910", Constants.MONITOR_BIZ_CODE, params);
        if (mIdIsEmpty) {
            Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","doEventCancel, mData.mId is empty: " + bigEventModel.mId);
            hideBigEvent();
            return;
        }
        StockDetailBigEventCancelRequest request = new StockDetailBigEventCancelRequest(bigEventModel.mId, stockCode, bigEventModel.mSource);
        request.setResponseCallBack(new ResponseCallBack<EventCommonResultPB>() {
            @Override
            public void onSuccess(EventCommonResultPB result) {
                Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","###cancel request onSuccess: " + result);
            }

            @Override
            public void onUpdate(EventCommonResultPB result) {
                Logger.error("AFWStockDetailBigEventView", "[stock_detail_bigevent]","###cancel request onFail: " + result);
            }

            @Override
            public void onFailure(Exception error, RpcTask rpcTask) {
                Logger.error("AFWStockDetailBigEventView", "[stock_detail_bigevent]","###cancel request onException: " + error);
            }
        });
        request.sendRequest();
        hideBigEvent();
    }

    /**
     * 结果为空时隐藏并通知数据获取失败
     */
    private void cancelRequest() {
        if (isResultEmpty()) {
            setGroupVisibility(false);
            mTransformerRefreshManager.dataReceivedFail(mCellId);
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    /**
     * Three outcomes. A titled reply replaces the model and schedules exposure. A reply with no
     * title but some other field set leaves the previous model untouched. A reply with all these
     * fields empty, or a null reply, hides the cell. dataReceived is called in every case.
     */
    @Override
    public void onSuccess(EventQueryResultPB result) {
        Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","###onSuccess->result: " + (result == null ? "null" : "not null"));
        super.onSuccess(result);
        if (result != null) {
            SDBigEventModel data = new SDBigEventModel(result);
            if (!TextUtils.isEmpty(data.mTitle)) {
                // Checked before the new model is assigned, so visibility changes only on the step
                // from empty to non-empty.
                if (isResultEmpty()) {
                    setGroupVisibility(true);
                }
                this.bigEventModel = data;
                mTransformerRefreshManager.doNotifyDataSetChange();
                Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","onSuccess -> makeExposure()");
                //曝光
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        makeExposure();
                    }
                }, 80);
            } else {
                // Only when id, URL, source and summary are all empty is the reply treated as no
                // event.
                if (TextUtils.isEmpty(data.mId) && TextUtils.isEmpty(data.mUrl) &&
                        TextUtils.isEmpty(data.mSource) && TextUtils.isEmpty(data.mSummary)) {
                    Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","onSuccess->rpc返回的大事记字段全部为空，认为是空，隐藏提示栏");
                    hideBigEvent();
                } else {
                    Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","onSuccess->bigEventModel.mTitle is empty: "
                            + data.mTitle);
                }
            }
        } else {
            Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","onSuccess->rpc返回的就是空，隐藏提示栏");
            hideBigEvent();
        }
        mTransformerRefreshManager.dataReceived(mCellId);
    }

    /**
     * The animator is built once and reused. With repeat count 1 it runs twice at 1000 ms each, so
     * about 2 s in total. Alpha is reset to 0 at start and at end so the background ends hidden.
     */
    private void startFadeAnimation() {
        if (fadeAnimator == null) {
            fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
            fadeAnimator.setRepeatCount(1);
            fadeAnimator.setDuration(1000);
            fadeAnimator.setInterpolator(new LinearInterpolator());
            fadeAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animateBgView.setAlpha(0f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animateBgView.setAlpha(0f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float)animation.getAnimatedValue();
                    // Maps progress to a triangle: 0.25 gives 0.5, 0.5 gives 1, 0.75 gives 0.5,
                    // and 1 gives 0. A value of exactly 0 is skipped and keeps the alpha set at
                    // start.
                    if (value > 0F && value <= 0.5F) {
                        // 前半段，alpha从0变为1时渐显
                        animateBgView.setAlpha(value / 0.5F);
                    } else if (value > 0.5F && value <= 1.0F) {
                        // 后半段，alpha从1变为0时淡出
                        animateBgView.setAlpha((1 - value) / 0.5F);
                    }
                }
            });
        }
        fadeAnimator.start();
    }

    @Override
    public void onFailure(Exception exception, RpcTask rpcTask) {
        super.onFailure(exception, rpcTask);
        // Failure routes through cancelRequest, which hides the cell only if no event is currently
        // held.
        cancelRequest();
    }

    @Override
    public void onUpdate(EventQueryResultPB result) {
        super.onUpdate(result);
        // Same handling as failure after the base class processes the update.
        cancelRequest();
    }

    /**
     * Empty means null model or empty title; getChildCellItemCount, onSuccess and cancelRequest
     * all use this rule.
     */
    private boolean isResultEmpty() {
        boolean is_empty;
        if (bigEventModel == null) {
            is_empty = true;
            Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","isResultEmpty-> mData is null");
        } else if (TextUtils.isEmpty(bigEventModel.mTitle)) {
            is_empty = true;
            Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","isResultEmpty-> mData.mTitle is empty");
        } else {
            is_empty = false;
        }
        return is_empty;
    }

    /**
     * 隐藏大事记
     */
    private void hideBigEvent() {
        setGroupVisibility(false);
        bigEventModel = null;
        mTransformerRefreshManager.doNotifyDataSetChange();
    }

    /**
     * 曝光逻辑
     */
    private void makeExposure() {
        Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","makeExposure -> mConvertView: " + mConvertView);
        if (mConvertView != null) {
            int id = mConvertView.getId();
            Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","makeExposure -> id: " + id + ", big event id: " + R.id.stockdetail_big_event_container);
            if (id == R.id.stockdetail_big_event_container) {
                Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","post exposure job");
                mTransformerJobManager.postExposureJob(new ExposureJob(mConvertView, "SJS64.P2467.c10817.d19909", "AFWStockDetailBigEventView", new Runnable() {
                    @Override
                    public void run() {
                        Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","exposure job");
                        if (bigEventModel != null) {
                            Logger.info("AFWStockDetailBigEventView", "[stock_detail_bigevent]","exposure data is not empty");
                            Map<String, String> params = SpmTrackerUtils.buildSpmParams(stockDetailsData, mTemplateTag);
                            params.put("event_type", TextUtils.isEmpty(bigEventModel.mSource) ? "" : bigEventModel.mSource);
                            params.put("event_id", TextUtils.isEmpty(bigEventModel.mId) ? "" : bigEventModel.mId);
                            SpmTracker.expose(this, "SJS64.P2467.c10817.d19909", Constants.MONITOR_BIZ_CODE, params);
                            SpmTracker.expose(this, "SJS64.P2467.c10817.d19910", Constants.MONITOR_BIZ_CODE, params);
                        }
                    }
                }, true));
            }
        }
    }
}
