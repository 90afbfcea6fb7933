/*
 * Fills the stock list row, component type 1, for one item of the PortfolioDataModel's current
 * list, reusing the PortfolioStockViewHolder kept in the row view's tag. getComponentView inflates
 * a row and caches its holder when none can be reused, then initView picks the item by index. When
 * the holder says the item's hashCode-based tag id needs a refresh, setViewHolderData does a full
 * bind: name, code, tag, flash detection, listeners and notification bubble. Otherwise only the
 * lamp, price, colors and bubble are updated. Each non-empty price shown in normal trading is
 * stored in mPriceMaps so the next full bind can detect a price move.
 */
package com.belrovia.wealth.stock.portfolio.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.stock.portfolio.R;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataBean;
import com.belrovia.wealth.stock.portfolio.data.StockUtils;
import com.belrovia.wealth.stock.portfolio.data.bean.NotifyEventModel;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataModel;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioState;
import com.belrovia.wealth.stock.portfolio.data.bean.TagInfo;
import com.belrovia.wealth.stock.portfolio.util.QuotationColorUtil;
import com.belrovia.wealth.stockcommon.autofit.AutofitTextView;
import com.belrovia.wealth.uiwidget.common.ui.view.AutoScaleTextView;

import java.util.Map;

/**
 * PortfolioStockComponent 填装A股港股股票类型视图数据新建ViewHolder加入缓存
 */
public class PortfolioStockComponent extends PortfolioBaseComponent<PortfolioDataModel> implements IListviewComponent {

    /**
     * 构造函数
     *
     * @param context
     * @param state 每一组的状态参数
     */
    public PortfolioStockComponent(Context context, PortfolioState state) {
        super(context);
        // The group's state object is shared, so showBizType and isVisible changes made elsewhere
        // are seen on the next bind.
        groupState = state;
    }

    @Override
    public int getComponentType() {
        return 1;
    }

    @Override
    public View getComponentView(View componentView, int componentDataIndex) {
        PortfolioStockViewHolder viewHolder;
        // A recycled view is reused only if its tag holds a PortfolioStockViewHolder. Views from
        // other component types are dropped and a new row is inflated.
        if (componentView != null && componentView.getTag() != null && componentView.getTag() instanceof PortfolioStockViewHolder) {
            viewHolder = (PortfolioStockViewHolder) componentView.getTag();
        } else {
            viewHolder = new PortfolioStockViewHolder();
            // With a null parent, the layout_* attributes on the layout's root are not applied
            // when it is inflated.
            componentView = LayoutInflater.from(mContext).inflate(R.layout.stock_portfolio_item_view, null);
            viewHolder.layout = (RelativeLayout) componentView.findViewById(R.id.portfolio_list_item_us);
            viewHolder.stockName = (AutoScaleTextView) componentView.findViewById(R.id.portfolio_list_item_us_name);
            viewHolder.tagView = (TextView) componentView.findViewById(R.id.portfolio_list_item_tag);
            viewHolder.marketIcon = (TextView) componentView.findViewById(R.id.portfolio_list_item_us_ic);
            viewHolder.stockCode = (TextView) componentView.findViewById(R.id.portfolio_list_item_us_code);
            viewHolder.stockQChange = (AutofitTextView) componentView.findViewById(R.id.portfolio_list_item_us_qchange);
            // changeColor later casts this change-cell background to GradientDrawable, so this
            // resource is the one it recolors.
            viewHolder.stockQChange.setBackgroundResource(R.drawable.portfolio_item_percent_corner_bg);
            viewHolder.stockPrice = (AutofitTextView) componentView.findViewById(R.id.portfolio_list_item_us_price);
            viewHolder.stockLamp = (ImageView) componentView.findViewById(R.id.portfolio_list_item_lamp);
            viewHolder.eventView = (TextView) componentView.findViewById(R.id.portfolio_list_item_event_view);
            // The holder is stored as the tag, which the check above uses to reuse it.
            componentView.setTag(viewHolder);
        }
        initView(viewHolder, componentDataIndex);
        return componentView;
    }

    /**
     * init view
     */
    private void initView(PortfolioStockViewHolder viewHolder, int componentDataIndex) {
        // With no data, nothing is bound, so a recycled row keeps whatever it showed last.
        if (getComponentData() == null || getComponentData().getCurrentPortfolioListData() == null) {
            return;
        }

        // An index past the end of the list is ignored and the row is left unchanged.
        if (componentDataIndex < getComponentData().getCurrentPortfolioListData().size()) {
            PortfolioDataInfo data = getComponentData().getCurrentPortfolioListData().get(componentDataIndex);
            // Calls this class's overload that takes PortfolioStockViewHolder, and runs on every
            // bind.
            checkThemeColor(viewHolder, data);
            // The tag id is the item's hashCode as text. The partial branch skips showSplashView
            // and initListener, so flash detection and new listener captures happen only on a full
            // bind.
            String tagId = String.valueOf(data.hashCode());
            if (viewHolder.isRefreshTheView(tagId)) {
                viewHolder.setCurrentTagId(tagId);
                setViewHolderData(viewHolder, data, componentDataIndex);
            } else {
                checkHasBigEvent(viewHolder, data);
                changeTextAndColor(data, viewHolder, componentDataIndex);
                checkHasNotifyEvent(viewHolder, data);
            }
        }
    }

    private void checkThemeColor(PortfolioStockViewHolder viewHolder, PortfolioDataInfo data) {
        if (viewHolder == null) {
            return;
        }
        final int stockType = StockUtils.getStockType(data.market);
        if (stockType == 258) {
            viewHolder.marketIcon.setText("US");
            viewHolder.marketIcon.setBackgroundColor(Color.parseColor("#4993BC"));
        } else if (stockType == 257) {
            viewHolder.marketIcon.setText("HK");
            viewHolder.marketIcon.setBackgroundColor(Color.parseColor("#E47F48"));
        }
        if (stockType == 258 || stockType == 257) {
            viewHolder.marketIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.marketIcon.setVisibility(View.GONE);
        }
    }

    private void changeTextAndColor(PortfolioDataInfo data, PortfolioStockViewHolder viewHolder, int componentDataIndex) {
        // Checked in order: listStatus "1" (case-insensitive) shows "退市" with "--" as the price.
        // Otherwise quoteState "1" shows "停牌" but keeps the price. Both are grayed, and neither
        // updates mPriceMaps.
        if ("1".equalsIgnoreCase(data.listStatus)) {//退市
            //涨跌幅背景置灰
            changeColor(viewHolder.stockQChange, QuotationColorUtil.getQuotationGrayTextColor(mContext));
            //价格文字置灰
            viewHolder.stockPrice.setTextColor(QuotationColorUtil.getQuotationGrayTextColor(mContext));

            viewHolder.stockQChange.setText("退市");
            viewHolder.stockPrice.setText("--");
        } else if (TextUtils.equals(data.quoteState, "1")) {//实时状态为停牌
            //涨跌幅背景置灰
            changeColor(viewHolder.stockQChange, QuotationColorUtil.getQuotationGrayTextColor(mContext));
            //价格文字置灰
            viewHolder.stockPrice.setTextColor(QuotationColorUtil.getQuotationGrayTextColor(mContext));

            viewHolder.stockQChange.setText("停牌");
            viewHolder.stockPrice.setText(data.stockPrice);
        } else {//正常交易状态
            // Grays the row when the field chosen by showBizType (260 turnover, 259 amount, 258
            // ratio) is empty. Any other showBizType always takes the colored branch.
            if ((groupState.showBizType == 260 && TextUtils.isEmpty(getComponentData().getCurrentPortfolioListData().get(componentDataIndex).turnoverRate))
                    || (groupState.showBizType == 259 && TextUtils.isEmpty(getComponentData().getCurrentPortfolioListData().get(componentDataIndex).stockQChangeAmout))
                    || (groupState.showBizType == 258 && TextUtils.isEmpty(getComponentData().getCurrentPortfolioListData().get(componentDataIndex).stockQChangeRate))
                    ) {
                //当前展示的字段没有数据，置灰
                changeColor(viewHolder.stockQChange, QuotationColorUtil.getQuotationGrayTextColor(mContext));
                viewHolder.stockPrice.setTextColor(QuotationColorUtil.getQuotationGrayTextColor(mContext));
            } else {
                LoggerFactory.getTraceLogger().info("QEngineSyncServer", getComponentData().getCurrentPortfolioListData().get(componentDataIndex).stockSymbol + ", " + getComponentData().getCurrentPortfolioListData().get(componentDataIndex).priceChangeRatioState);
                //涨跌幅背景根据priceChangeRatioState字段显示红绿色
                changeColor(viewHolder.stockQChange, QuotationColorUtil.getQuotationTextColor(mContext, getComponentData().getCurrentPortfolioListData().get(componentDataIndex).priceChangeRatioState));
                //价格文字根据priceChangeRatioState字段显示红绿色
                viewHolder.stockPrice.setTextColor(QuotationColorUtil.getQuotationTextColor(mContext, getComponentData().getCurrentPortfolioListData().get(componentDataIndex).priceChangeRatioState));
            }

            // The change text is set whichever color branch was taken.
            viewHolder.stockQChange.setText(getPortfolioChangeText(data));
            // TextUtils.isEmpty already covers null. An empty price shows "--" and leaves the
            // older cached price in place.
            if (data.stockPrice != null && !TextUtils.isEmpty(data.stockPrice)) {
                viewHolder.stockPrice.setText(data.stockPrice);
                // In a full bind this runs after showSplashView has read the previous value, so
                // the cache always holds the last price that was shown.
                mPriceMaps.put(data.stockID, data.stockPrice);
            } else {
                viewHolder.stockPrice.setText("--");
            }
        }
    }

    private void checkHasNotifyEvent(PortfolioStockViewHolder viewHolder, PortfolioDataInfo data) {
        // Only type 256 rows can show the notification bubble; every other type hides it.
        if (!(StockUtils.getStockType(data.market) == 256)) {//非A股
            viewHolder.eventView.setVisibility(View.GONE);
            return;
        }
        String symbol = data.stockSymbol + "." + data.market;
        Map<String, NotifyEventModel> eventNotifyMap = PortfolioDataBean.getInstance().mEventNotifyMap;
        boolean hasEvent = eventNotifyMap.containsKey(symbol);
        NotifyEventModel event = eventNotifyMap.get(symbol);
        // The bubble is shown only while the group is visible, and the event id is added to
        // mShowedEventNotifyList each time it is displayed.
        if (hasEvent && groupState.isVisible) {
            PortfolioDataBean.getInstance().mShowedEventNotifyList.add(event.id);
            viewHolder.eventView.setText(event.quotationEvent);
            viewHolder.eventView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.eventView.setVisibility(View.GONE);
        }
    }

    private void setViewHolderData(PortfolioStockViewHolder viewHolder, PortfolioDataInfo data, int componentDataIndex) {
        if (TextUtils.isEmpty(data.name)) {
            // An empty name shows "--".
            viewHolder.stockName.setText("--");
        } else {
            viewHolder.stockName.setText(data.name);
        }
        if(TextUtils.equals(data.dataType,  "FUND")){
            // FUND rows show the bare symbol with no suffix.
            viewHolder.stockCode.setText(data.stockSymbol);
        } else { //如果是延时的股票
            // The "延" mark is added only when delayState is "1" and the type is 257, for example
            // symbol "ABC" with suffix "X" becomes "ABC.X延".
            if(TextUtils.equals(data.delayState, "1") && StockUtils.getStockType(data.market)==257){
                  viewHolder.stockCode.setText(data.stockSymbol + "." + data.suffix+ "延");
            } else{
                viewHolder.stockCode.setText(data.stockSymbol + "." + data.suffix);
            }
        }

        // tag view 区域
        if (data.tags != null && data.tags.size() > 0) {
            // Both content and color are required. The color is stored without '#', so for example
            // "FF0000" is parsed as "#FF0000". An unparsable color throws and the tag is hidden.
            TagInfo tag = data.tags.get(0); // 只显示第一个标签
            if (TextUtils.isEmpty(tag.content) || TextUtils.isEmpty(tag.color)) {
                viewHolder.tagView.setVisibility(View.GONE);
            } else {
                viewHolder.tagView.setVisibility(View.VISIBLE);
                viewHolder.tagView.setText(tag.content);
                try {
                    viewHolder.tagView.setTextColor(Color.parseColor("#" + tag.color));
                } catch (Exception e) {
                    viewHolder.tagView.setVisibility(View.GONE);
                }
            }
        } else {
            viewHolder.tagView.setVisibility(View.GONE);
        }

        // Order matters: showSplashView must read the cached price before changeTextAndColor
        // overwrites it.
        showSplashView(data);
        checkHasBigEvent(viewHolder, data);
        changeTextAndColor(data, viewHolder, componentDataIndex);
        // Listeners are reattached so that they capture this item and position.
        initListener(viewHolder, data, componentDataIndex);
        checkHasNotifyEvent(viewHolder, data);
    }


}
