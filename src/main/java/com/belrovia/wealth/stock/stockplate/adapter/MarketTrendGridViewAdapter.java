/*
 * Adapts a list of related-item models into grid cells that show a name and a change percent,
 * coloured by change status and by whether the item is a plate. The constructor copies the
 * incoming list and pads an odd count with a supplied filler model, so the grid always gets an
 * even number of cells. Outside the detail view, at most two cells are reported. Each bound cell
 * gets a click handler that sends a tracking event and then either calls the fake-item listener or
 * opens the item's action URL through the scheme router.
 */
package com.belrovia.wealth.stock.stockplate.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.URLUtils;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockplate.model.MTRelateItemModel;
import com.belrovia.wealth.stock.stockplate.view.MarketTrendGridView;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.CommonUtils;
import com.belrovia.wealth.themeuiwidget.StockTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketTrendGridViewAdapter extends BaseAdapter {

    /**
     * The adapter's own copy of the caller's list, filled once in the constructor, so later
     * changes to the caller's list do not show here.
     */
    private List<MTRelateItemModel> models = new ArrayList<MTRelateItemModel>();
    private Context context;

    public interface OnFakeItemClickListener {
        void onFakeItemClick();
    }

    /**
     * Called instead of a URL jump when the clicked cell is the filler model; if it is null, a
     * filler click falls through to the URL branch.
     */
    public OnFakeItemClickListener fakeItemClickListener;

    MarketTrendGridView gridView;
    boolean isDetail;
    /**
     * This grid's slot within its container, appended to the tracking id on every click.
     */
    int position;

    String logTag = "";

    public MarketTrendGridViewAdapter(MarketTrendGridView gridView, List<MTRelateItemModel> datas, int position, final MTRelateItemModel fakeModel, boolean isDetail) {
        this.gridView = gridView;
        models.clear();
        models.addAll(datas);
        int size = models.size();
        logTag = isDetail ? "[stock_market_trend_detail_news]" : "[stock_market_trend_news]";
        Logger.info("MarketTrendGridViewAdapter", logTag, "coustructor->mDatas.size(): " + size);
        // Example: 3 models plus the filler give 4, so the last row has both columns filled; an
        // even count such as 4 stays at 4.
        if (size % 2 != 0) {
            models.add(fakeModel);
        }
        this.isDetail = isDetail;
        this.position = position;
        context = this.gridView.getContext();
    }

    /**
     * Returns null only for an empty list; an index past the end throws from List.get.
     */
    private MTRelateItemModel getModel(int position) {
        return models.isEmpty() ? null : models.get(position);
    }

    @Override
    public int getCount() {
        int size = models.size();
        // Example: 5 models padded to 6 give 6 cells in the detail view and 2 in the compact view.
        if (!isDetail) {
            size = size > 2 ? 2 : size;//非详情页最多展示两个
            Logger.info("MarketTrendGridViewAdapter", logTag, "getCount->size: " + size);
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final MTRelateItemModel model = getModel(position);

        // The fresh holder is kept only when a view is inflated; for a recycled view it is
        // replaced by the holder stored in the view's tag.
        ViewHolder holder = new ViewHolder();

        if (view == null) {
            view = LayoutInflater.from(gridView.getContext()).inflate(R.layout.market_trend_info_socket_item, null);
            holder.rootView = view;
            holder.nameText = (StockTextView) view.findViewById(R.id.stock_name);
            holder.percentText = (StockTextView) view.findViewById(R.id.price_change_percent);

            StockTextView textView = holder.nameText;
            RelativeLayout.LayoutParams textLP = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            // The name width is taken from the grid only at inflation time and is not recomputed
            // when the view is reused.
            textLP.width = gridView.getTextViewWidth();
            textView.setLayoutParams(textLP);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Filler cells drop the background so the padding slot looks empty.
        if(model.isFake){
            holder.rootView.setBackgroundResource(0);
        }else {
            holder.rootView.setBackgroundResource(R.drawable.market_trend_info_item_bg);
        }

        int statusColor = ContextCompat.getColor(context,R.color.stock_plate_cell_flat_color);
        // Status 2 maps to the decline colour and 1 to the raise colour; any other value stays
        // flat.
        if(model.changeStatus == 2){
            statusColor = ContextCompat.getColor(context,R.color.stock_plate_cell_decline_color);
        }else if(model.changeStatus == 1){
            statusColor = ContextCompat.getColor(context,R.color.stock_plate_cell_raise_color);
        }
        holder.percentText.setTextColor(statusColor);

        int textColor = model.isPlate
                ? ContextCompat.getColor(context,R.color.mt_gridview_item_plat_text_color)
                : ContextCompat.getColor(context,R.color.mt_gridview_item_stock_text_color);
        holder.nameText.setTextColor(textColor);

        if (model.isFake) {
            holder.nameText.setText("");
            holder.percentText.setText("");
        } else {
            if (TextUtils.isEmpty(model.name)) {
                holder.nameText.setText("--");
            } else {
                holder.nameText.setText(model.name);
            }

            if (TextUtils.isEmpty(model.changePercent)) {
                holder.percentText.setText("--");
            } else {
                holder.percentText.setText(model.changePercent);
            }

        }
        // The listener is set on every bind because a recycled view would otherwise keep the
        // previous model's handler.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Filler cells pass this check even without a URL, so they can reach the fake-item
                // listener.
                if (!TextUtils.isEmpty(model.actionUrl) || model.isFake) {

                    Map<String, String> map = new HashMap<>();
                    map.put("ob_id", model.id);
                    map.put("ob_type", (model.isPlate) ? "plate" : "stock");

                    // The prefix is chosen by detail mode and then this grid's slot is appended;
                    // for example, slot 1 gives the prefix followed by "1".
                    String spm = isDetail ? "SJS64.b3952.c9433." : "SJS64.b1840.c9430.";//新闻详情、新闻首页
                    SpmTracker.click(gridView, spm + MarketTrendGridViewAdapter.this.position, Constants.MONITOR_BIZ_CODE, map);
                    Logger.debug("MarketTrendGridViewAdapter", logTag, "....container...actionUrl is=" + model.actionUrl);
                    if (model.isFake && (fakeItemClickListener != null)) {
                        fakeItemClickListener.onFakeItemClick();
                    } else {
                        String actionUrl = model.actionUrl;
                        // Only plate URLs get the theme query appended before the jump; stock URLs
                        // are passed through unchanged.
                        if (model.isPlate) {
                            actionUrl = URLUtils.appendThemeQuery(actionUrl);
                        }
                        CommonUtils.jumpToPageBySchemeUrl(actionUrl);
                    }
                } else {
                    Logger.warn("MarketTrendGridViewAdapter", logTag, ".....isRankingChildCellResultEmpty is true");
                }

            }
        });

        return view;
    }

    /**
     * Holds the inflated row and its two text views, so findViewById runs once per inflated view.
     */
    public static class ViewHolder {
        View rootView;
        StockTextView nameText;
        StockTextView percentText;
    }

}
