/*
 * Shows a stock detail cell with up to three tool shortcuts and an optional "more" link, each
 * opening a url in a container app. onCreate seeds the model from the disk cache under a fixed
 * key. Each onResume calls onRefresh, which sends a request with this cell as the callback.
 * onSuccess builds and caches a new model and asks the refresh manager to redraw. onFailure and
 * onUpdate only record the load state, and hide the cell when nothing is left to show. onDisplay
 * reads loadState and toolBoxModel to draw either a loading view or the tool items.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.secuprod.biz.service.gw.stock.model.StockToolItemPB;
import com.alipay.secuprod.biz.service.gw.stock.result.StockDetailToolsResultPB;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.stockdetail.model.SDStockToolBoxModel;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailToolBoxRequest;
import com.belrovia.wealth.stock.stockdetail.util.SDInternalJumpHelper;
import com.belrovia.wealth.stock.stockdetail.util.StockDetailImageUtils;
import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;
import com.belrovia.wealth.stock.stockplate.request.ResponseCallBack;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.transformer.model.job.ExposureJob;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;
import com.belrovia.wealth.uiwidget.theme.ThemeManager;

import java.util.Map;

public class AFWDetailToolBoxView extends BaseChildCell implements ResponseCallBack {

    // data
    private boolean dataLoaded;
    /**
     * The value is -1 before any callback, 0 after onSuccess, 1 after onFailure and 2 after
     * onUpdate. onDisplay maps 0 to loading state 3 with the empty text, any positive value to
     * state 1, and -1 to state 0.
     */
    private int loadState = -1;
    /**
     * This holds the cached model from onCreate or the model built in onSuccess, and it may be
     * null; isToolsEmpty guards every read of its list.
     */
    SDStockToolBoxModel toolBoxModel;
    StockDetailsDataBase stockDetailData;

    /**
     * stockDetailData supplies the stock code for onRefresh and the fields used to build tracking
     * params.
     */
    public AFWDetailToolBoxView(StockDetailsDataBase stockDetailsDataBase) {
        this.stockDetailData = stockDetailsDataBase;
    }

    // opens the given url in the H5 container app
    private static void jump2Url(String url) {
        // A null or empty url is logged and dropped, so no app is started.
        if (TextUtils.isEmpty(url)) {
            LoggerFactory.getTraceLogger().error("AFWDetailToolBoxView", "jump to a empty url: " + url);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("sb", false);
        bundle.putBoolean("st", true);
        bundle.putBoolean("readTitle", false);
        bundle.putString("u", url);
        // The first app id is chosen by StockCompat.isAlipay(). Both ids are passed to startApp as
        // they stand, with the flags and the url ("u") in the bundle.
        AlipayApplication.getInstance().getMicroApplicationContext()
                .startApp(StockCompat.isAlipay() ? "20000134" : "90000003", "20000067", bundle);
    }

    /**
     * This is true for a null model, a null list or an empty list, so a cached model that has
     * tools counts as non-empty.
     */
    private boolean isToolsEmpty() {
        return toolBoxModel == null || toolBoxModel.toolsList == null
                || toolBoxModel.toolsList.size() == 0;
    }

    /**
     * This acts only when there is nothing to show; tools cached in onCreate stay visible after a
     * failed refresh.
     */
    private void hideOnFailure() {
        // hide cell if no data cached and load failed
        if (isToolsEmpty()) {
            setGroupVisibility(false);
            
            // The cell id is reported as failed before the redraw is requested, so the manager
            // knows the state when it rebuilds.
            mTransformerRefreshManager.dataReceivedFail(mCellId);
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    @Override
    public final void onFailure(Exception exception, RpcTask rpcTask) {
        // dataLoaded is set before hideOnFailure runs, so the redraw it triggers sees
        // getChildCellItemCount return 0 when no tools exist.
        dataLoaded = true;
        loadState = 1;
        hideOnFailure();
        LoggerFactory.getTraceLogger().error("AFWDetailToolBoxView", exception.toString());
    }

    @Override
    public final void onSuccess(Object result) {
        StockDetailToolsResultPB toolsResult = (StockDetailToolsResultPB) result;
        dataLoaded = true;
        loadState = 0;
        // The new model replaces any cached one and is written back under the same key, so the
        // next onCreate starts with these tools. If the result has no tools, the count then
        // becomes 0.
        toolBoxModel = new SDStockToolBoxModel(toolsResult);
        StockDiskCacheManager.INSTANCE.put("detail_tool_cache_key", toolBoxModel);
        mTransformerRefreshManager.doNotifyDataSetChange();
    }

    @Override
    public final void onUpdate(Object result) {
        // An update is handled like a failure: loadState becomes 2, the cell hides if it is empty,
        // and the result is logged.
        StockDetailToolsResultPB aFWNewsModelResultPB = (StockDetailToolsResultPB) result;
        dataLoaded = true;
        loadState = 2;
        hideOnFailure();
        LoggerFactory.getTraceLogger().error("AFWDetailToolBoxView", aFWNewsModelResultPB.toString());
    }

    @Override
    public int getChildCellItemCount() {
        // Before any callback the count is 1, so the loading view shows. After a failure with no
        // cache it is 0. After a failure with cached tools it stays 1.
        return dataLoaded && isToolsEmpty() ? 0 : 1;
    }

    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map<String, String> map) {
        super.onCreate(context, cellBasicInfo, map);
        // The reset keeps a recreated cell from being hidden until a callback arrives for this
        // instance.
        dataLoaded = false;
        toolBoxModel = StockDiskCacheManager.INSTANCE
                .get("detail_tool_cache_key", SDStockToolBoxModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onDisplay(View view, int position) {
        ToolBoxHolder holder;
        // A recycled view is reused only if it has the toolbox container id, because a view from
        // another cell would carry a different tag type.
        if (view != null && view.getId() == R.id.toolbox_container) {
            holder = (ToolBoxHolder) view.getTag();
        } else {
            view = mLayoutInflater.inflate(R.layout.stockplate_cell_toolbox_view, null);
            holder = new ToolBoxHolder(view);
            view.setTag(holder);
        }

        // set style
        if (ThemeManager.getInstance().isNightTheme()) {
            holder.loadingView.toggleToNight();
        }
        else {
            holder.loadingView.toggleToDay();
        }
        holder.loadingView.setBackgroundColor(ThemeUtils.getColor(mContext, R.color.jn_stockdetail_news_background_color));
        holder.titleContainer.setBackgroundResource((ThemeUtils.getResourceId(mContext, R.drawable.stock_detail_cell_news_bg)));
        holder.titleView.setTextColor(ThemeUtils
                .getColor(mContext, R.color.jn_stockdetail_news_title_text_color));


        if (isToolsEmpty()) {
            // show loading / empty / error state
            holder.loadingView.setVisibility(View.VISIBLE);
            if (loadState == 0) {
                holder.loadingView.showState(3);
                holder.loadingView.setEmptyText("暂无相关数据");
            } else if (loadState > 0) {
                holder.loadingView.showState(1);
            } else {
                holder.loadingView.showState(0);
            }
        } else {
            // bind data
            holder.loadingView.setVisibility(View.GONE);
            // The item count is capped at three: 5 tools give lineCount 3, and 2 tools give 2.
            int maxTools = 3;
            int size = toolBoxModel.toolsList.size();
            final int lineCount = size > maxTools ? maxTools : size;
            // The children are cleared because a recycled view still holds the items from its
            // previous bind.
            holder.contentContainer.removeAllViews();


            holder.titleView.setText(toolBoxModel.title);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            // INVISIBLE keeps the arrow's space in the title row, so the layout does not shift
            // between models with and without a more url.
            if (TextUtils.isEmpty(toolBoxModel.moreActionUrl)) {
                holder.arrowView.setVisibility(View.INVISIBLE);
                holder.titleContainer.setClickable(false);
            } else {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.titleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The listener reads toolBoxModel at click time, so it follows whatever
                        // model is current then, not the one present at bind.
                        jump2Url(SchemeUtils.replaceUrl(toolBoxModel.moreActionUrl));
                        LoggerFactory.getTraceLogger().debug("AFWDetailToolBoxView", "Go to: " + toolBoxModel.moreActionUrl);
                    }
                });
            }
            for (int i = 0; i < lineCount; i++) {
                // The item is final so the exposure runnable and the click listener can capture
                // it.
                final StockToolItemPB toolItemPB = toolBoxModel.toolsList.get(i);
                // create item view
                final LinearLayout itemContainer = new LinearLayout(getContext());
                itemContainer.setOrientation(LinearLayout.VERTICAL);
                itemContainer.setGravity(Gravity.CENTER_HORIZONTAL);

                ImageView iconView = new ImageView(getContext());
                StockDetailImageUtils.loadImageInto(iconView, toolItemPB.iconUrl, ThemeUtils.
                        getResourceId(mContext, R.drawable.sd_tool_icon));

                TextView titleView = new TextView(getContext());
                titleView.setText(toolItemPB.name);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                titleView.setTextColor(ThemeUtils.getColor(getContext(), R.color.stock_plate_cell_text_color));
                titleView.setMaxLines(1);
                titleView.setEllipsize(TextUtils.TruncateAt.END);

                // Each icon is a 35dp square placed 15dp below the item top; dip2px converts these
                // sizes for the screen density.
                LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(StockGraphicsUtils.dip2px
                        (getContext(), 35), StockGraphicsUtils.dip2px(getContext(), 35));
                iconLp.topMargin = StockGraphicsUtils.dip2px(getContext(), 15);

                LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                                  LinearLayout.LayoutParams.WRAP_CONTENT);
                titleLp.topMargin = StockGraphicsUtils.dip2px(getContext(), 5);
                itemContainer.addView(iconView, iconLp);
                itemContainer.addView(titleView, titleLp);

                // Appending the tool name gives each tool its own exposure job key. The expose
                // call itself uses the base spm id and carries the name in the "tool" param.
                mTransformerJobManager.postExposureJob(new ExposureJob(holder.contentContainer, "SJS64.P2467.c3781.d9479" + toolItemPB.name, "AFWDetailToolBoxView", new Runnable() {
                    @Override
                    public void run() {
                        Map<String,String> argMap = SpmTrackerUtils.buildSpmParams(stockDetailData, mTemplateTag);
                        argMap.put("tool",toolItemPB.name);
                        SpmTracker.expose(this,"SJS64.P2467.c3781.d9479", Constants.MONITOR_BIZ_CODE, argMap);
                    }
                }));

                // add click listener
                itemContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        // The stock detail is refreshed and the click logged before the jump, and
                        // the same url rewrite as the title link is applied.
                        SDInternalJumpHelper.refreshStockDetail(mContext);
                        Map<String,String> argMap = SpmTrackerUtils.buildSpmParams(stockDetailData, mTemplateTag);
                        argMap.put("tool",toolItemPB.name);
                        SpmTracker.click(this, "SJS64.P2467.c3781.d9479", Constants.MONITOR_BIZ_CODE, argMap);
                        jump2Url(SchemeUtils.replaceUrl(toolItemPB.actionUrl));
                        LoggerFactory.getTraceLogger().debug("AFWDetailToolBoxView", "Go to: " + toolItemPB.actionUrl);
                    }
                });


                StateListDrawable stateListDrawable = new StateListDrawable();
                Drawable backgroundPressed = ThemeUtils.getColorDrawable(getContext(), R.color.jn_stockdetail_news_background_pressed_color);
                Drawable defaultDrawable = ThemeUtils.getColorDrawable(getContext(), R.color.jn_stockdetail_news_background_color);
                // StateListDrawable picks the first matching state set. The empty set is added
                // last as the fallback, and pressed, focused and selected share the pressed
                // colour.
                stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, backgroundPressed);
                stateListDrawable.addState(new int[] {android.R.attr.state_focused}, backgroundPressed);
                stateListDrawable.addState(new int[] {android.R.attr.state_selected}, backgroundPressed);
                stateListDrawable.addState(new int[] {}, defaultDrawable);

                // setBackground exists only from API 16, so older devices use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    itemContainer.setBackground(stateListDrawable);
                } else {
                    itemContainer.setBackgroundDrawable(stateListDrawable);
                }

                // A zero width with weight 1 splits the row equally among the lineCount items; for
                // example, three items each take a third.
                LinearLayout.LayoutParams itemContainerLp = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                holder.contentContainer.addView(itemContainer, itemContainerLp);
            }
        }

        return view;
    }

    @Override
    public void onRefresh() {
        // The request carries the cell id, the stock code and the current night theme flag. This
        // cell is set as its callback before it is sent.
        StockDetailToolBoxRequest request1 = new StockDetailToolBoxRequest(mCellId, this.stockDetailData.stockCode,
                ThemeManager.getInstance().isNightTheme());
        request1.setResponseCallBack(this);
        request1.sendRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume triggers a new fetch, even when a cached model is already shown.
        onRefresh();
    }

    /**
     * The holder caches the lookups for one inflated layout and is stored as the view's tag for
     * reuse.
     */
    private final class ToolBoxHolder {
        LinearLayout titleContainer;
        TextView titleView;
        ImageView arrowView;
        LinearLayout contentContainer;
        AFModuleLoadingView loadingView;

        private ToolBoxHolder(View view) {
            titleContainer = (LinearLayout) view.findViewById(R.id.toolbox_title_container);
            titleView = (TextView) view.findViewById(R.id.toolbox_tile);
            arrowView = (ImageView) view.findViewById(R.id.toolbox_arrow);
            contentContainer = (LinearLayout) view.findViewById(R.id.toolbox_content_container);
            loadingView = (AFModuleLoadingView) view.findViewById(R.id.toolbox_loading);
        }
    }
}
