/*
 * Binds one US stock row in the portfolio list. getComponentView reuses or inflates the row and
 * its USStockViewHolder, then initView reads the PortfolioDataInfo at that position from the
 * component data. A full bind (name, code, tag, listeners) runs only when the holder asks for a
 * refresh for that item's hash id; otherwise only the event badge and the quote text and colours
 * are updated. Quote colouring depends on the list status, the quote state and
 * groupState.showBizType. The pre/post-market line is shown only for BEFORE or AFTER sessions that
 * have some data, and each non-empty price is recorded in mPriceMaps by stock id.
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
import com.belrovia.wealth.stock.portfolio.data.StockUtils;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataModel;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioState;
import com.belrovia.wealth.stock.portfolio.data.bean.TagInfo;
import com.belrovia.wealth.stock.portfolio.util.Formater;
import com.belrovia.wealth.stock.portfolio.util.QuotationColorUtil;
import com.belrovia.wealth.stockcommon.autofit.AutofitTextView;
import com.belrovia.wealth.uiwidget.common.ui.view.AutoScaleTextView;

public class PortfolioUSStockComponent extends PortfolioBaseComponent<PortfolioDataModel> implements IListviewComponent {


    public PortfolioUSStockComponent(Context context,PortfolioState stateTmp){
        super(context);
        // groupState is kept for every later bind: its showBizType decides which empty change
        // field greys out the row and which pre/post change figure is shown.
        groupState = stateTmp;
    }



    @Override
    public int getComponentType() {
        return 2;
    }


    @Override
    public View getComponentView(View convertView, int position) {
        USStockViewHolder holder = null;
        // A recycled row is reused only when its tag is a USStockViewHolder; a non-null row
        // carrying any other tag is dropped and a fresh one is inflated.
        if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof USStockViewHolder){
            holder = (USStockViewHolder) convertView.getTag();
        }else {
            holder = new USStockViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.stock_portfolio_us_item_view, null);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.portfolio_list_item_us);
            holder.stockName = (AutoScaleTextView)convertView.findViewById(R.id.portfolio_list_item_us_name);
            holder.tagView = (TextView)convertView.findViewById(R.id.portfolio_list_item_tag);
            holder.marketIcon = (TextView)convertView.findViewById(R.id.portfolio_list_item_us_ic);
            holder.stockCode = (TextView)convertView.findViewById(R.id.portfolio_list_item_us_code);
            holder.stockQChange = (AutofitTextView) convertView.findViewById(R.id.portfolio_list_item_us_qchange);
            // The rounded background is set once at creation, so recycled rows keep it without it
            // being set again on each bind.
            holder.stockQChange.setBackgroundResource(R.drawable.portfolio_item_percent_corner_bg);
            holder.stockPrice = (AutofitTextView)convertView.findViewById(R.id.portfolio_list_item_us_price);
            holder.stockLamp = (ImageView)convertView.findViewById(R.id.portfolio_list_item_lamp);
            holder.postPrice = (TextView)convertView.findViewById(R.id.post_price);
            holder.postQchange = (TextView)convertView.findViewById(R.id.post_qchange);
            holder.postTag = (TextView)convertView.findViewById(R.id.post_tag);
            // Storing the holder as the tag is what lets the check above reuse this row next time.
            convertView.setTag(holder);
        }
        initView(holder,position);
        return convertView;
    }


    /**
     * update the tagView and text content
     * @param convertView
     * @param position
     */
    private void initView(final USStockViewHolder convertView, final int position) {
        // With no data, or a position past the end of the list (for example position 5 in a 5-item
        // list), the row is left exactly as it was.
        if(getComponentData()==null || getComponentData().getCurrentPortfolioListData()==null  
                || position>=getComponentData().getCurrentPortfolioListData().size()){
            return;
        }
        final PortfolioDataInfo info = getComponentData().getCurrentPortfolioListData().get(position);
        checkThemeColor(convertView, info);
        // The item's hashCode, as a string, is the id that decides between a full rebind and a
        // light update, so two items with equal hashes count as the same item.
        String tagId = String.valueOf(info.hashCode());
        if(convertView.isRefreshTheView(tagId)){
            convertView.setCurrentTagId(tagId);
            setViewHolderData(convertView, info, position);
        }else{
            // Same item as the last bind: name, code, tag and listener setup are skipped, and only
            // the event marker and the quote figures are refreshed.
            checkHasBigEvent(convertView,info);
            changeTextAndColor(info, convertView, position);
        }
    }

    /**
     * change the text and the text color
     * @param info
     * @param convertView
     */
    private void changeTextAndColor(PortfolioDataInfo info, USStockViewHolder convertView, int position) {
        // Delisted (listStatus "1") is checked before suspended (quoteState "1"). Both grey the
        // change and price, but a delisted row shows "--" for both prices, while a suspended row
        // keeps its price and its pre/post price.
        if("1".equalsIgnoreCase(info.listStatus)) {
            changeColor(convertView.stockQChange, QuotationColorUtil.getQuotationGrayTextColor(mContext));
            convertView.stockPrice.setTextColor(QuotationColorUtil.getQuotationGrayTextColor(mContext));
            convertView.stockQChange.setText("退市");
            convertView.stockPrice.setText("--");
            convertView.postPrice.setText("--");
        }
        else if(TextUtils.equals(info.quoteState, "1"))
        {//停牌
            changeColor(convertView.stockQChange, QuotationColorUtil.getQuotationGrayTextColor(mContext));
            convertView.stockPrice.setTextColor(QuotationColorUtil.getQuotationGrayTextColor(mContext));
            convertView.stockQChange.setText("停牌");
            convertView.stockPrice.setText(info.stockPrice);
            convertView.postPrice.setText(info.tradeCondPrice);
        }
        else{//正常状态
            // In normal trading the colour follows priceChangeRatioState, unless the field for the
            // current showBizType is empty: 260 checks turnoverRate, 259 the change amount and 258
            // the change rate. Any other showBizType always uses the state colour.
            if((groupState.showBizType == 260 && TextUtils.isEmpty(getComponentData().getCurrentPortfolioListData().get(position).turnoverRate))
             || (groupState.showBizType == 259 && TextUtils.isEmpty(getComponentData().getCurrentPortfolioListData().get(position).stockQChangeAmout))
             || (groupState.showBizType == 258 && TextUtils.isEmpty(getComponentData().getCurrentPortfolioListData().get(position).stockQChangeRate))){
                changeColor(convertView.stockQChange, QuotationColorUtil.getQuotationGrayTextColor(mContext));
                convertView.stockPrice.setTextColor(QuotationColorUtil.getQuotationGrayTextColor(mContext));
            }else {
                LoggerFactory.getTraceLogger().info("QEngineSyncServer",getComponentData().getCurrentPortfolioListData().get(position).stockSymbol + ", " + getComponentData().getCurrentPortfolioListData().get(position).priceChangeRatioState);
                changeColor(convertView.stockQChange,QuotationColorUtil.getQuotationTextColor(mContext, getComponentData().getCurrentPortfolioListData().get(position).priceChangeRatioState));
                convertView.stockPrice.setTextColor(QuotationColorUtil.getQuotationTextColor(mContext, getComponentData().getCurrentPortfolioListData().get(position).priceChangeRatioState));
            }
            convertView.stockQChange.setText(getPortfolioChangeText(info));
            convertView.postPrice.setText(TextUtils.isEmpty(info.tradeCondPrice) ? "--" : info.tradeCondPrice);
            convertView.postQchange.setText(getPrePostChangeText(info));
            convertView.postTag.setText(getUSTag(info));

            // Only a non-empty price is cached in mPriceMaps under stockID, so an empty price
            // shows "--" and leaves any earlier cached value in place.
            if(info.stockPrice != null && !TextUtils.isEmpty(info.stockPrice)){
                convertView.stockPrice.setText(info.stockPrice);
                mPriceMaps.put(info.stockID, info.stockPrice);
            }else{
                convertView.stockPrice.setText("--");
            }
        }
        // This runs after every branch, so pre/post visibility is worked out again even for
        // delisted or suspended rows.
        updatePrePostView(info, convertView);
    }

    /**
     * 获取盘前盘后涨跌的文字
     * @param info
     * @return
     */
    private String getPrePostChangeText(PortfolioDataInfo info) {
        // Only showBizType 258 (rate) and 259 (amount) have a pre/post counterpart; any other
        // type, or a null info, gives "--".
        String text = "--";
        if(info != null){
            if(groupState.showBizType == 258){
                text = Formater.qChangeRatioFormater(info.tradeCondPriceChangeRatioRate);
            }else if(groupState.showBizType == 259){
                text = Formater.qChangeAmoutFormater(info.tradeCondPriceChangeRatioAmount);
            }
        }
        return text;
    }


    /**
     * 判断tag的默认文字
     * @param info
     * @return
     */
    private String getUSTag(PortfolioDataInfo info) {
        // Maps the session to the pre-market, intraday or after-hours label; null or any other
        // value gives "--".
        if(TextUtils.equals(info.stockSession,"BEFORE")){
            return "盘前";
        }else if(TextUtils.equals(info.stockSession,"IN")){
            return "盘中";
        }else if(TextUtils.equals(info.stockSession,"AFTER")){
            return "盘后";
        }else{
            return "--";
        }
    }

    // empty or the "--" placeholder
    private boolean isEmpty(String text) {
        // updatePrePostView uses this so that "--" placeholders count as missing data, the same as
        // null or "".
        return TextUtils.isEmpty(text) || TextUtils.equals(text, "--");
    }

    /**
     * Set the view's content and set listener
     * @param convertView
     * @param info
     * @param position
     */
    private void setViewHolderData(USStockViewHolder convertView, final PortfolioDataInfo info, int position) {
        //useStockName
        String stockNameTmp = info.name;
        convertView.stockName.setText(TextUtils.isEmpty(stockNameTmp) ? "--" : stockNameTmp);
        if(TextUtils.equals(info.dataType, "FUND")) {
            //no IC
            convertView.stockCode.setText(info.stockSymbol);
        } else{
            // The delay marker 延 is added only when delayState is "1" and the market maps to stock
            // type 257 (0x101, the value of PortfolioConstants.HK_STOCK_TYPE). For example, symbol
            // ABC with suffix X gives "ABC.X延". Funds show the bare symbol.
            if(TextUtils.equals(info.delayState, "1") && (StockUtils.getStockType(info.market)== 257)){
                convertView.stockCode.setText(info.stockSymbol + "." + info.suffix + "延");
            }else{
                convertView.stockCode.setText(info.stockSymbol + "." + info.suffix);
            }
        }

        //set tag
        if(info.tags != null && info.tags.size() > 0){
            // Only the first tag is used, and it needs both content and colour. With no tags at
            // all, tagView is hidden.
            TagInfo ti = info.tags.get(0);
            if(!TextUtils.isEmpty(ti.content) && !TextUtils.isEmpty(ti.color)){
                convertView.tagView.setVisibility(View.VISIBLE);
                convertView.tagView.setText(ti.content);
                try{
                    // Color.parseColor throws IllegalArgumentException for a malformed colour, so
                    // a bad colour hides the tag even though its text was already set.
                    convertView.tagView.setTextColor(Color.parseColor("#"+ti.color));
                }catch(Exception e){
                    convertView.tagView.setVisibility(View.GONE);
                }
            }else{
                convertView.tagView.setVisibility(View.GONE);
            }
        }else{
            convertView.tagView.setVisibility(View.GONE);
        }
        // Order matters: the splash and event markers come first, then the quote text through
        // changeTextAndColor, and the listeners last, bound to this item and position.
        showSplashView(info);
        checkHasBigEvent(convertView,info);
        //set content
        changeTextAndColor(info, convertView, position);
        //set listener
        initListener(convertView, info, position);
    }

    /**
     * 判断是否要显示盘前盘后：价格、涨跌幅、涨跌额不全为空、--，且stockSession = BEFORE/AFTER
     * @param info
     * @param convertView
     */
    private void updatePrePostView(PortfolioDataInfo info, USStockViewHolder convertView) {
       //判读盘前盘后是否有意义
        if( ((isEmpty(info.tradeCondPrice))
                && isEmpty(info.tradeCondPriceChangeRatioRate)
                && isEmpty(info.tradeCondPriceChangeRatioAmount))
            ||(isEmpty(info.stockSession))
            ||(TextUtils.equals(info.stockSession,"IN")
                || (!TextUtils.equals(info.stockSession,"AFTER")
                    && !TextUtils.equals(info.stockSession,"BEFORE")))){
            //不支持 、不在盘前或盘后、盘中都需要隐藏
            convertView.postPrice.setVisibility(View.GONE);
            // All three pre/post views are hidden together when the price, rate and amount are all
            // empty or "--", or when the session is anything other than BEFORE or AFTER.
            convertView.postQchange.setVisibility(View.GONE);
            convertView.postTag.setVisibility(View.GONE);
        }else{
            // Reached only for BEFORE or AFTER with at least one real figure. For example, session
            // AFTER with price "--", rate "" and amount "0.12" is shown, but the same data in
            // session IN is hidden.
            convertView.postPrice.setVisibility(View.VISIBLE);
            convertView.postQchange.setVisibility(View.VISIBLE);
            convertView.postTag.setVisibility(View.VISIBLE);
        }
    }

}
