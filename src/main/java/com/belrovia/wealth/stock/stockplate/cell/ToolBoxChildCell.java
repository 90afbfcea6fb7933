/*
 * Shows a tool box cell: a title row with an optional jump arrow and up to three tappable tool
 * icons. When the cell is created it loads the last model saved in the disk cache, so something
 * can be drawn before the network answers. onResume calls onRefresh, which sends a ToolBoxRequest
 * with this cell as its callback. The callbacks record hasResult and resultState, update the cache
 * on success, and ask the refresh manager to redraw. onDisplay and getChildCellItemCount then
 * choose between the tool row and the loading, error or empty states, based on the model and
 * resultState.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.alipay.secuprod.biz.service.gw.stock.result.StockMarketToolsResultPB;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.util.StockDetailImageUtils;
import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;
import com.belrovia.wealth.stock.stockplate.model.PlateToolBoxModel;
import com.belrovia.wealth.stock.stockplate.request.ResponseCallBack;
import com.belrovia.wealth.stock.stockplate.request.ToolBoxRequest;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.core.TransformerEngine;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;
import com.belrovia.wealth.uiwidget.theme.ThemeManager;

import java.util.HashMap;
import java.util.Map;

public class ToolBoxChildCell extends BaseChildCell implements ResponseCallBack {

    //服务端返回的工具箱数据
    PlateToolBoxModel toolBoxModel;
    //是否收到服务端返回的数据
    private boolean hasResult;
    //0为成功，1为 网络错误，2为服务端返回全部数据块为空 , -1为默认值
    private int resultState = -1;

    public ToolBoxChildCell(String tag) {
        Logger.info("ToolBoxChildCell", "[plate_tool]", tag);
    }

    /**
     * Caches the child views of one inflated toolbox layout. It is stored as the view's tag, so a
     * recycled view is not searched again with findViewById.
     */
    private final class ToolBoxViewHolder {
        LinearLayout titleContainer; //标题的容器块
        TextView title; //标题
        ImageView arrow; //标题的跳转箭头
        LinearLayout contentContainer; //内容的容器块
        AFModuleLoadingView loadingView; //loading状态容器

        private ToolBoxViewHolder(View convertView) {
            titleContainer = (LinearLayout) convertView.findViewById(R.id.toolbox_title_container);
            title = (TextView) convertView.findViewById(R.id.toolbox_tile);
            arrow = (ImageView) convertView.findViewById(R.id.toolbox_arrow);
            contentContainer = (LinearLayout) convertView.findViewById(R.id.toolbox_content_container);
            loadingView = (AFModuleLoadingView) convertView.findViewById(R.id.toolbox_loading);
        }
    }

    /**
     * Counts as empty when the model, its list, or every entry in it is missing. A cached model
     * with items therefore still counts as data after a failed request.
     */
    private boolean isDataEmpty() {
        return toolBoxModel == null || toolBoxModel.items == null || toolBoxModel.items.size() == 0;
    }

    /**
     * Hides the group and reports a failed load only when nothing can be shown. If cached items
     * exist, they stay visible after a failure.
     */
    private void handleLoadFailure() {
        if (isDataEmpty()) {
            setGroupVisibility(false);
            mTransformerRefreshManager.dataReceivedFail(mCellId);
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    @Override
    public final void onFailure(Exception e, RpcTask task) {
        // hasResult must be set before handleLoadFailure, so that getChildCellItemCount returns 0
        // for an empty model on the next redraw.
        hasResult = true;
        resultState = 1; //状态为request exception
        handleLoadFailure();
        LoggerFactory.getTraceLogger().error("ToolBoxChildCell", e.toString());
    }

    @Override
    public final void onSuccess(Object o) {
        // The response is cast without a check; the request is expected to deliver a
        // StockMarketToolsResultPB.
        StockMarketToolsResultPB result = (StockMarketToolsResultPB) o;
        hasResult = true;
        resultState = 0;
        // Replaces any cached model, even one with an empty item list. The cache is overwritten,
        // so the next onCreate starts from this response.
        toolBoxModel = new PlateToolBoxModel(result);
        //保存到本地缓存
        StockDiskCacheManager.INSTANCE.put("plate_tool_cache_key", toolBoxModel);
        // handleLoadFailure is not called here. An empty success still sets hasResult, so
        // getChildCellItemCount returns 0 and the cell collapses after this redraw.
        mTransformerRefreshManager.doNotifyDataSetChange();
    }

    @Override
    public final void onUpdate(Object o) {
        // Handled like a failure, with state 2, the empty-data case. Cached items, if any, are
        // kept and shown.
        StockMarketToolsResultPB result = (StockMarketToolsResultPB) o;
        hasResult = true;
        resultState = 2;
        handleLoadFailure();
        if (result == null) {
            LoggerFactory.getTraceLogger().error("ToolBoxChildCell", "result null");
        } else {
            LoggerFactory.getTraceLogger().error("ToolBoxChildCell", result.toString());
        }
    }

    @Override
    public int getChildCellItemCount() {
        //已收到结果但数据为空时不显示item
        if (hasResult && isDataEmpty()) {
            // Before any response arrives, one item is still reported even with no data. This lets
            // onDisplay draw the loading spinner.
            return 0;
        }
        return 1;
    }

    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map<String, String> requestPara) {
        super.onCreate(context, cellBasicInfo, requestPara);
        // Cleared on every creation, so an empty cache shows the loading state until the first
        // callback.
        hasResult = false;
        //从缓存中获取上一次展示的数据
        toolBoxModel = StockDiskCacheManager.INSTANCE.get("plate_tool_cache_key",
                PlateToolBoxModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onDisplay(View convertView, int groupPosition) {
        ToolBoxViewHolder holder;
        // Reuses a recycled view only if its id is toolbox_container. Any other view is replaced
        // by a fresh inflation with a new holder in its tag.
        if (convertView != null && convertView.getId() == R.id.toolbox_container) {
            holder = (ToolBoxViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.stockplate_cell_toolbox_view, null);
            holder = new ToolBoxViewHolder(convertView);
            convertView.setTag(holder);
        }
        //加载主题
        if (ThemeManager.getInstance().isNightTheme()) {
            // The theme is applied on every bind, so a day/night switch takes effect when the cell
            // is next redrawn.
            holder.loadingView.toggleToNight();
        } else {
            holder.loadingView.toggleToDay();
        }
        holder.titleContainer.setBackgroundResource(ThemeUtils.getThemeResId(mContext, R.drawable.stock_plate_cell_index_item_background_drawable));
        holder.title.setTextColor(ThemeUtils.getThemeColor(mContext, R.color.stock_plate_cell_text_color));
        // With no data, resultState picks the loading view state. 0 shows the empty text. 1
        // (network error) and 2 (empty blocks) both show state 1. The default -1 shows the
        // spinner.
        if (isDataEmpty()) {
            holder.loadingView.setVisibility(View.VISIBLE);
            if (resultState == 0) { //服务端成功下发数据
                holder.loadingView.showState(3);
                holder.loadingView.setEmptyText("暂无相关数据");
            } else if (resultState > 0) { //网络问题，加载失败
                holder.loadingView.showState(1);
            } else { //显示Loading
                holder.loadingView.showState(0);
            }
        } else {
            holder.loadingView.setVisibility(View.GONE);
            //最多显示3个工具
            int childCount = toolBoxModel.items.size();
            // Caps the count at three. For example, 5 items give childCount 3 and 2 items stay 2.
            childCount = childCount > 3 ? 3 : childCount;
            // A recycled view still holds the tool views from its last bind. They must be removed,
            // or the icons would pile up.
            holder.contentContainer.removeAllViews();
            //设置标题
            holder.title.setText(toolBoxModel.title);
            holder.titleContainer.setClickable(TextUtils.isEmpty(toolBoxModel.jumpUrl));
            // The arrow is INVISIBLE rather than GONE, so the title keeps the same layout whether
            // or not a jump link exists.
            if (TextUtils.isEmpty(toolBoxModel.jumpUrl)) {
                holder.arrow.setVisibility(View.INVISIBLE);
                holder.titleContainer.setClickable(false);
            } else {
                holder.arrow.setVisibility(View.VISIBLE);
                //设置点击逻辑
                holder.titleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转
                        String url = SchemeUtils.replaceUrl(toolBoxModel.jumpUrl);
                        if (TextUtils.isEmpty(url)) {
                            LoggerFactory.getTraceLogger().error("ToolBoxChildCell", "jump to a empty url: " + url);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("sb", false);
                            bundle.putBoolean("st", true);
                            bundle.putBoolean("readTitle", false);
                            bundle.putString("u", url);
                            // The target app id depends on StockCompat.isAlipay(). The URL travels
                            // in the bundle under "u".
                            AlipayApplication.getInstance().getMicroApplicationContext()
                                    .startApp(StockCompat.isAlipay() ? "20000134" : "90000003", "20000067", bundle);
                        }
                        LoggerFactory.getTraceLogger().debug("ToolBoxChildCell", "Go to: " + toolBoxModel.jumpUrl);
                    }
                });
            }

            for(int i = 0; i < childCount; i++) {
                // Marked final so the click listener below can capture this item.
                final StockToolItemPB item = toolBoxModel.items.get(i);
                LinearLayout itemContainer = new LinearLayout(getContext());
                itemContainer.setOrientation(LinearLayout.VERTICAL);
                itemContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                //icon
                ImageView iconView = new ImageView(getContext());
                // Loads the icon from item.iconUrl, with a themed default drawable.
                StockDetailImageUtils.loadImageInto(iconView,item.iconUrl, ThemeUtils.getThemeResId(mContext,R.drawable.sd_tool_icon));

                //标题 textView
                TextView itemTitle = new TextView(getContext());
                itemTitle.setText(item.name);
                itemTitle.setTextColor(ThemeUtils.getThemeColor(getContext(), R.color.stock_plate_cell_text_color));
                itemTitle.setMaxLines(1);
                itemTitle.setEllipsize(TextUtils.TruncateAt.END);

                // The icon is a fixed 35dp square, 15dp below the top. The name sits 5dp under it
                // and is cut to one line with an ellipsis.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        StockGraphicsUtils.dpToPx(getContext(), 35), StockGraphicsUtils.dpToPx(getContext(), 35));
                params.topMargin = StockGraphicsUtils.dpToPx(getContext(), 15);
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                titleParams.topMargin = StockGraphicsUtils.dpToPx(getContext(), 5);
                itemContainer.addView(iconView, params);
                itemContainer.addView(itemTitle, titleParams);
                //添加点击事件
                itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //埋点
                        HashMap<String, String> map = new HashMap<>();
                        // A click event carrying the action URL is tracked before the jump. The
                        // jump then follows the same URL handling as the title row.
                        map.put("url", item.actionUrl);
                        SpmTracker.click(this, "SJS64.b1840.c5955.d9488", Constants.MONITOR_BIZ_CODE, map);
                        //点击跳转
                        String url = SchemeUtils.replaceUrl(item.actionUrl);
                        if (TextUtils.isEmpty(url)) {
                            LoggerFactory.getTraceLogger().error("ToolBoxChildCell", "jump to a empty url: " + url);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("sb", false);
                            bundle.putBoolean("st", true);
                            bundle.putBoolean("readTitle", false);
                            bundle.putString("u", url);
                            AlipayApplication.getInstance().getMicroApplicationContext()
                                    .startApp(StockCompat.isAlipay() ? "20000134" : "90000003", "20000067", bundle);
                        }
                        LoggerFactory.getTraceLogger().debug("ToolBoxChildCell", "Go to: " + item.actionUrl);
                    }
                });

                //在item上添加selector
                StateListDrawable stateListDrawable = new StateListDrawable();
                Drawable pressedDrawable = ThemeUtils.getThemeDrawable(getContext(),R.color.stock_plate_cell_press_background_color);
                Drawable normalDrawable = ThemeUtils.getThemeDrawable(getContext(),R.color.stock_plate_cell_background_color);
                // StateListDrawable uses the first state set that matches. The empty set {} must
                // come last, or it would match every state and the pressed color would never show.
                stateListDrawable.addState(new int[] { android.R.attr.state_pressed },pressedDrawable );
                stateListDrawable.addState(new int[] { android.R.attr.state_focused },pressedDrawable);
                stateListDrawable.addState(new int[] { android.R.attr.state_selected },pressedDrawable );
                stateListDrawable.addState(new int[]{}, normalDrawable);

                // View.setBackground exists only from API 16. Older devices fall back to
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    itemContainer.setBackground(stateListDrawable);
                } else {
                    itemContainer.setBackgroundDrawable(stateListDrawable);
                }
                // Width 0 with weight 1 gives each tool an equal share of the row. For example, 3
                // tools each take a third and 2 tools each take half.
                LinearLayout.LayoutParams itemContainerParams = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                holder.contentContainer.addView(itemContainer, itemContainerParams);
            }
        }
        return convertView;
    }

    @Override
    public void onRefresh() {
        //发起请求，从服务端获取数据
        ToolBoxRequest toolBoxRequest = new ToolBoxRequest(mCellId,
                TransformerEngine.INSTANCE.getTemplateInfo(mTemplateTag).getTemplateId(),
                mRequestPara,
                ThemeManager.getInstance().isNightTheme());
        // The callback must be set before sendRequest, so that onSuccess, onFailure or onUpdate
        // reach this cell.
        toolBoxRequest.setResponseCallBack(this); //设置回调
        toolBoxRequest.sendRequest(); //发起请求
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a new request. Cached or earlier data stays on screen until that
        // request answers.
        onRefresh();
    }
}
