/*
 * Shows a toolbox row of up to three tool shortcuts, first from a disk-cached model and then from
 * a network request sent on every resume. onCreate loads the cache, and onResume calls onRefresh,
 * which sends the request with this cell as its callback. onSuccess replaces and re-caches the
 * model, while onFailure and onUpdate record a load state and collapse the group if nothing can be
 * shown. The fields dataLoaded, loadState and toolBoxModel are shared by these callbacks,
 * getChildCellItemCount (which decides visibility) and onDisplay (which draws a loading, empty or
 * error state or else the tool items with click and exposure tracking).
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.markets.toolsInfo.ToolsInfoResPB;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.util.StockDetailImageUtils;
import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;
import com.belrovia.wealth.stock.stockplate.model.StockPlateToolBoxModel;
import com.belrovia.wealth.stock.stockplate.model.StockPlateToolItem;
import com.belrovia.wealth.stock.stockplate.request.ResponseCallBack;
import com.belrovia.wealth.stock.stockplate.request.StockToolBoxRequest;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.core.TransformerEngine;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.transformer.model.job.ExposureJob;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

import java.util.HashMap;
import java.util.Map;

public class StockToolBoxChildCell extends BaseChildCell implements ResponseCallBack {

    //是否异步返回数据
    private boolean dataLoaded;
    //模型数据
    StockPlateToolBoxModel toolBoxModel;
    //-1为未返回、0为请求成功、1为请求异常、2为返回错误
    private int loadState = -1;

    /**
     * The cell id is only logged; no field is set from it here.
     */
    public StockToolBoxChildCell(String cellId) {
        Logger.info("StockToolBoxChildCell", "[plate_tool]", cellId);
    }

    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map<String, String> extras) {
        super.onCreate(context, cellBasicInfo, extras);
        // Cleared so getChildCellItemCount reports one row until a response arrives, keeping the
        // loading view or cached content on screen meanwhile.
        dataLoaded = false;
        // Model from the last successful response, or null before any, in which case onDisplay
        // shows the loading view.
        toolBoxModel = StockDiskCacheManager.INSTANCE.get("stock_plate_tool_cache_key", StockPlateToolBoxModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 判断模型是否为空（工具数不多于一个也视为空）
     */
    private boolean isModelEmpty() {
        // A single tool counts as empty, so a list of one item shows the loading view and
        // collapses on failure; two or more items pass.
        return toolBoxModel == null || toolBoxModel.toolItems == null || toolBoxModel.toolItems.size() <= 1;
    }

    /**
     * 当数据为空时判断是否再将当前的cell的view显示出来
     */
    private void refreshEmptyState() {
        // Collapses only when nothing is left to show; after a failed request a cached model with
        // two or more items stays visible.
        if (isModelEmpty()) {
            //模块收起
            setGroupVisibility(false);
            // Reports the failure for this cell id, then notifies so the list asks
            // getChildCellItemCount again.
            mTransformerRefreshManager.dataReceivedFail(mCellId);
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    @Override
    public int getChildCellItemCount() {
        // Before any response the count is always 1 whatever the model holds; afterwards the row
        // needs a non-empty model whose visible flag is set, or the count drops to 0 and the group
        // is hidden.
        if (dataLoaded) {
            //数据已加载且非空时才显示cell
            if (!isModelEmpty() && toolBoxModel != null && toolBoxModel.visible) {
                setGroupVisibility(true);
            } else {
                setGroupVisibility(false);
                return 0;
            }
        }
        return 1;
    }

    @Override
    @SuppressLint("InflateParams")
    public View onDisplay(View view, int position) {
        ToolBoxViewHolder holder;
        // A recycled view is reused only when it is this layout's root; otherwise a fresh layout
        // is inflated and its holder kept in the tag.
        if (view == null || view.getId() != R.id.toolbox_container) {
            view = mLayoutInflater.inflate(R.layout.stockplate_cell_stocktool_view, null);
            holder = new ToolBoxViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ToolBoxViewHolder) view.getTag();
        }

        // loadState picks the placeholder: 0 (request succeeded but gave fewer than two tools)
        // uses showState(3) with an empty text, 1 or 2 uses showState(1), and -1 uses
        // showState(0).
        if (isModelEmpty()) {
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
            holder.loadingView.setVisibility(View.GONE);
            int len = toolBoxModel.toolItems.size();
            // At most three tools are drawn; with five items only the first three appear.
            if (len > 3) {
                len = 3;
            }
            // A recycled holder still has the previous bind's item views, so they are removed
            // before adding new ones.
            holder.contentContainer.removeAllViews();
            //标题
            holder.titleView.setText(mName);
            //标题栏右标题
            if (!TextUtils.isEmpty(toolBoxModel.moreTitle)) {
                holder.arrowTitle.setText(toolBoxModel.moreTitle);
            }

            holder.titleContainer.setClickable(TextUtils.isEmpty(toolBoxModel.moreUrl));
            //如果没有更多链接则不显示箭头
            if (TextUtils.isEmpty(toolBoxModel.moreUrl)) {
                // INVISIBLE rather than GONE keeps the arrow's space in the title row.
                holder.arrowView.setVisibility(View.INVISIBLE);
                holder.titleContainer.setClickable(false);
            } else {
                holder.arrowView.setVisibility(View.VISIBLE);
                final RelativeLayout titleContainer = holder.titleContainer;
                final String spmId = "SJS64.b1840.c19796.d35910";
                mTransformerJobManager.postExposureJob(new ExposureJob(titleContainer, spmId, "StockToolBoxChildCell", new Runnable() {
                    @Override
                    public void run() {
                        LoggerFactory.getTraceLogger().info("StockToolBoxChildCell_EXPOSE", "position: " + spmId);
                        SpmTracker.expose(this, spmId, Constants.MONITOR_BIZ_CODE);
                    }
                }, true));

                holder.titleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpmTracker.click(this, spmId, Constants.MONITOR_BIZ_CODE);
                        //获取跳转链接
                        String url = SchemeUtils.replaceUrl(toolBoxModel.moreUrl);
                        if (TextUtils.isEmpty(url)) {
                            LoggerFactory.getTraceLogger().error("StockToolBoxChildCell", "jump to a empty url: " + url);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("sb", false);
                            bundle.putBoolean("st", true);
                            bundle.putBoolean("readTitle", false);
                            bundle.putString("u", url);
                            // Opens the rewritten URL through the bundle above; which app id is
                            // started depends on StockCompat.isAlipay().
                            AlipayApplication.getInstance().getMicroApplicationContext().startApp(StockCompat.isAlipay() ? "20000134" : "90000003", "20000067", bundle);
                        }
                        LoggerFactory.getTraceLogger().debug("StockToolBoxChildCell", "Go to: " + toolBoxModel.moreUrl);
                    }
                });
            }
            //循环添加工具项view
            for (int i = 0; i < len; i++) {
                // Held in a final local so the click and exposure callbacks below can read this
                // item.
                final StockPlateToolItem item = toolBoxModel.toolItems.get(i);
                //spmid
                final String spmId = "SJS64.b1840.c19796.d35911_" + (i + 1);

                LinearLayout item2 = new LinearLayout(getContext());
                item2.setOrientation(LinearLayout.HORIZONTAL);
                item2.setGravity(Gravity.CENTER);
                int padding = StockGraphicsUtils.dip2px(getContext(), 5);
                item2.setPadding(padding, 0, padding, 0);
                //icon
                ImageView ico = new ImageView(getContext());
                // The themed default icon is passed along with iconUrl to loadImageInto.
                StockDetailImageUtils.loadImageInto(ico, item.iconUrl, ThemeUtils.resolveThemeResource(mContext, R.drawable.sd_tool_icon));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(StockGraphicsUtils.dip2px(getContext(), 30), StockGraphicsUtils.dip2px(getContext(), 30));
                ico.setScaleType(ImageView.ScaleType.FIT_CENTER);
                item2.addView(ico, params);
                //内容container
                LinearLayout itemContentContainer = new LinearLayout(getContext());
                itemContentContainer.setOrientation(LinearLayout.VERTICAL);
                itemContentContainer.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams itemContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemContentParams.leftMargin = StockGraphicsUtils.dip2px(getContext(), 12);
                //主标题
                TextView mainTitle = new TextView(getContext());
                mainTitle.setText(item.title);
                mainTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_plate_cell_text_color));
                mainTitle.setMaxLines(1);
                mainTitle.setEllipsize(TextUtils.TruncateAt.END);
                mainTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                // These params are applied to the subtitle further down, after a 2dp top margin is
                // set on them.
                LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemContentContainer.addView(mainTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                //副标题
                TextView subTitle = new TextView(getContext());
                subTitle.setText(item.subTitle);
                subTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_plate_cell_sub_test_color));
                subTitle.setMaxLines(1);
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                subTitle.setEllipsize(TextUtils.TruncateAt.END);
                subtitleParams.topMargin = StockGraphicsUtils.dip2px(getContext(), 2);
                itemContentContainer.addView(subTitle, subtitleParams);
                item2.addView(itemContentContainer, itemContentParams);
                item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> extras = new HashMap<String, String>();
                        extras.put("ob_type", "tool");
                        // The tracking id joins the item's id and title with a comma, the same
                        // value the exposure job sends.
                        extras.put("ob_id", item.id + "," + item.title);
                        SpmTracker.click(this, spmId, Constants.MONITOR_BIZ_CODE, extras);
                        //获取跳转链接
                        String url = SchemeUtils.replaceUrl(item.jumpUrl);
                        if (TextUtils.isEmpty(url)) {
                            LoggerFactory.getTraceLogger().error("StockToolBoxChildCell", "jump to a empty url: " + url);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("sb", false);
                            bundle.putBoolean("st", true);
                            bundle.putBoolean("readTitle", false);
                            bundle.putString("u", url);
                            AlipayApplication.getInstance().getMicroApplicationContext().startApp(StockCompat.isAlipay() ? "20000134" : "90000003", "20000067", bundle);
                        }
                        LoggerFactory.getTraceLogger().debug("StockToolBoxChildCell", "Go to: " + item.jumpUrl);
                    }
                });

                // StateListDrawable uses the first entry whose states match, so the empty state
                // set, which matches anything, must be added last or the press color would never
                // show.
                StateListDrawable statusDrawabe = new StateListDrawable();
                Drawable pressDrawabe = ContextCompat.getDrawable(getContext(), R.color.stock_plate_cell_press_background_color);
                Drawable defalutDrabable = ContextCompat.getDrawable(getContext(), R.color.stock_plate_cell_background_color);
                statusDrawabe.addState(new int[] {android.R.attr.state_pressed}, pressDrawabe);
                statusDrawabe.addState(new int[] {android.R.attr.state_focused}, pressDrawabe);
                statusDrawabe.addState(new int[] {android.R.attr.state_selected}, pressDrawabe);
                statusDrawabe.addState(new int[]{}, defalutDrabable);
                // setBackground exists only from API 16; older devices use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    item2.setBackground(statusDrawabe);
                } else {
                    item2.setBackgroundDrawable(statusDrawabe);
                }
                // Zero width with weight 1 splits the row evenly, so three tools each take a
                // third.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                holder.contentContainer.addView(item2, params2);
                // Each tool gets its own exposure job with the same extras as its click.
                mTransformerJobManager.postExposureJob(new ExposureJob(item2, spmId, "StockToolBoxChildCell", new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> extras = new HashMap<String, String>();
                        extras.put("ob_type", "tool");
                        extras.put("ob_id", item.id + "," + item.title);
                        LoggerFactory.getTraceLogger().info("StockToolBoxChildCell_EXPOSE", "position: " + spmId);
                        SpmTracker.expose(this, spmId, Constants.MONITOR_BIZ_CODE, extras);
                    }
                }, true));
            }
        }
        return view;
    }

    @Override
    public void onRefresh() {
        // The request carries this cell's id, the template id looked up for mTemplateTag,
        // mRequestPara and the fixed "entrance" value.
        StockToolBoxRequest toolsBoxRequest = new StockToolBoxRequest(mCellId, TransformerEngine.INSTANCE
                .getTemplateInfo(mTemplateTag).getTemplateId(), mRequestPara, "entrance");
        toolsBoxRequest.setResponseCallBack(this);
        toolsBoxRequest.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        //每次都请求接口
        onRefresh();
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is expected to be a ToolsInfoResPB; any other type fails the cast.
        ToolsInfoResPB response = (ToolsInfoResPB) result;
        dataLoaded = true;
        loadState = 0;
        // The whole model is replaced and saved under the key that onCreate reads, so the next
        // creation starts from this response.
        toolBoxModel = new StockPlateToolBoxModel(response);
        //更新本地缓存
        StockDiskCacheManager.INSTANCE.put("stock_plate_tool_cache_key", toolBoxModel);
        // Visibility is left to getChildCellItemCount, which checks the new model's size and
        // visible flag when the list refreshes.
        mTransformerRefreshManager.doNotifyDataSetChange();
    }

    @Override
    public final void onFailure(Exception exception, RpcTask rpcTask) {
        dataLoaded = true;
        // The model is kept, so cached tools stay on screen; only an empty model leads to the
        // error placeholder and collapse.
        loadState = 1;
        refreshEmptyState();
        LoggerFactory.getTraceLogger().error("StockToolBoxChildCell", exception.toString());
    }

    @Override
    public final void onUpdate(Object rpcError) {
        // This callback carries an error response rather than a thrown exception; it may be null
        // and is logged either way.
        ToolsInfoResPB response = (ToolsInfoResPB) rpcError;
        dataLoaded = true;
        loadState = 2;
        refreshEmptyState();
        if (response == null) {
            LoggerFactory.getTraceLogger().error("StockToolBoxChildCell", "result null");
        } else {
            LoggerFactory.getTraceLogger().error("StockToolBoxChildCell", response.toString());
        }
    }

    /**
     * Caches the lookups for one inflated layout; onDisplay stores it in the root view's tag and
     * reads it back on reuse.
     */
    private final class ToolBoxViewHolder {
        //标题View
        RelativeLayout titleContainer;
        TextView titleView;
        ImageView arrowView;
        //内容container
        LinearLayout contentContainer;
        TextView arrowTitle;
        //加载view
        AFModuleLoadingView loadingView;

        private ToolBoxViewHolder(View view) {
            titleContainer = (RelativeLayout) view.findViewById(R.id.stocktool_title_container);
            titleView = (TextView) view.findViewById(R.id.stocktool_toolbox_tile);
            arrowView = (ImageView) view.findViewById(R.id.stocktool_toolbox_arrow);
            arrowTitle = (TextView) view.findViewById(R.id.stocktool_arrow_title);
            contentContainer = (LinearLayout) view.findViewById(R.id.stocktool_content_container);
            loadingView = (AFModuleLoadingView) view.findViewById(R.id.stocktool_loading);
        }
    }
}
