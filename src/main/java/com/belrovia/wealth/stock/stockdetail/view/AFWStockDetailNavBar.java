/*
 * A header bar for a stock detail screen that shows a stock name line, a trading status line and
 * three quotation texts (current price, change amount and change rate) in one colour chosen from
 * the quotation's change state. Base data from initStockBaseData must arrive before any name
 * update, because the name line reads the stored stock type and subtype. Quotation and market
 * updates arrive through the INavView methods, which forward to onQuotationDataChanged and
 * updateStockStatus. Two alternative sub-layouts are switched by showSecondLayout and
 * showThirdLayout, and whichever of them acts hides the other layout as it shows its own.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.CAS;
import com.belrovia.wealth.stock.stockdetail.framework.view.INavView;
import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneMarketInfo;
import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneQuotation;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTextUtil;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTypeUtil;
import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;
import com.belrovia.wealth.stock.stockdetail.util.StringUtils;

public class AFWStockDetailNavBar extends RelativeLayout implements INavView {

    /**
     * Alternate content areas; each show method sets one to GONE before making the other VISIBLE.
     */
    private View secondLayout;
    private View thirdLayout;
    private TextView stockNameView;
    private TextView stockStateView;
    private TextView text1View;
    private TextView text2View;
    private TextView text3View;
    private View dividerView;

    private Context context;
    /**
     * Stored only when initStockBaseData receives non-null data; updateStockName dereferences it,
     * so it must be set before any name update.
     */
    private StockDetailsDataBase stockBaseData;

    public AFWStockDetailNavBar(Context context) {
        super(context, null, 0);
        initViews(context);
    }

    public AFWStockDetailNavBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initViews(context);
    }

    public AFWStockDetailNavBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * 如果是涨跌，value加上"+"
     */
    private static String addSignPrefix(String value, SDStockQZoneQuotation mQuotationInfo) {
        // The "--" placeholder for a missing value is never prefixed, and only a change state of
        // "1" (case-insensitive) adds the plus, so "1.25" becomes "+1.25" while any other state
        // leaves it unchanged.
        if (!"--".equalsIgnoreCase(value)
                && "1".equalsIgnoreCase(mQuotationInfo.priceChangeRatioState)) {
            //price change is up
            value = "+" + value;
        }
        return value;
    }

    private void initViews(Context context) {
        this.context = context;
        // attachToRoot is true, so the returned view is this layout itself and the lookups below
        // search its newly inflated children.
        View navBar = LayoutInflater.from(this.context).inflate(R.layout.stockdetail_navigation_bar_view, this, true);
        this.secondLayout = navBar.findViewById(R.id.second_layout);
        this.thirdLayout = navBar.findViewById(R.id.third_layout);

        stockNameView = (TextView) navBar.findViewById(R.id.stockdetail_nav_stockname);
        stockStateView = (TextView) navBar.findViewById(R.id.stockdetail_nav_state);
        text1View = (TextView) navBar.findViewById(R.id.stockdetail_text1);
        text2View = (TextView) navBar.findViewById(R.id.stockdetail_text2);
        text3View = (TextView) navBar.findViewById(R.id.stockdetail_text3);
        dividerView = navBar.findViewById(R.id.title_card_divider);
    }

    public void initStockBaseData(StockDetailsDataBase stockData) {
        // Null input is ignored, and any earlier base data is kept.
        if (stockData != null) {
            this.stockBaseData = stockData;
            updateStockName(stockData.stockName, stockData.stockCode);
        }
    }

    /**
     * 行情数据变化时刷新价格、涨跌额、涨跌率及其颜色
     */
    public void onQuotationDataChanged(SDStockQZoneQuotation mQuotationInfo) {
        if (mQuotationInfo != null) {
            // All three texts are built before the state override below, so a "+" prefix reflects
            // the original change direction.
            String text1 = StringUtils.toDisplayText(mQuotationInfo.price);//现价
            String text2 = addSignPrefix(StringUtils.toDisplayText(mQuotationInfo.priceChangeRatioAmount), mQuotationInfo);//  涨跌额
            String text3 = addSignPrefix(StringUtils.toDisplayText(mQuotationInfo.priceChangeRatioRate), mQuotationInfo);//涨跌率

            CAS.setTextIfChanged(text1View, text1);
            CAS.setTextIfChanged(text2View, text2);
            CAS.setTextIfChanged(text3View, text3);
            // This writes "3" into priceChangeRatioState on the caller's own quotation object, so
            // the override persists for anyone else holding it; because it runs after the texts
            // are built, a "+" already added stays while the colour follows the new state.
            if ("1".equalsIgnoreCase(mQuotationInfo.state) || "1".equalsIgnoreCase(mQuotationInfo.status)) {
                //凡是停牌，退市统一显示灰色
                mQuotationInfo.priceChangeRatioState = "3";
            }
            int color = QuotationTextUtil.getPriceColor(context, mQuotationInfo.priceChangeRatioState);

            CAS.setTextColorIfChanged(text1View, color);
            CAS.setTextColorIfChanged(text2View, color);
            CAS.setTextColorIfChanged(text3View, color);
            updateStockName(mQuotationInfo.stockName, mQuotationInfo.stockCode);
        }
    }

    public void setDividerVisibility(int visibility) {
        dividerView.setVisibility(visibility);
    }

    public synchronized void showSecondLayout(AbsListView listView) {
        // Acts only when the second layout is not already visible, so repeated scroll callbacks do
        // no work; the list is asked to lay out again because switching between GONE and VISIBLE
        // changes what the bar measures.
        if (this.secondLayout.getVisibility() != View.VISIBLE) {
            this.thirdLayout.setVisibility(View.GONE);
            this.secondLayout.setVisibility(View.VISIBLE);
            if (listView != null)
                listView.requestLayout();
        }
    }

    public void showThirdLayout(AbsListView listView) {
        if (this.thirdLayout.getVisibility() != View.VISIBLE) {
            this.secondLayout.setVisibility(View.GONE);
            this.thirdLayout.setVisibility(View.VISIBLE);
            if (listView != null)
                listView.requestLayout();
        }
    }

    @Override
    public void updateMarketView(SDStockQZoneQuotation mQuotationInfo, SDStockQZoneMarketInfo stockQZoneMarketInfo) {
        updateStockStatus(mQuotationInfo, stockQZoneMarketInfo);
    }

    @Override
    public void updateQuotationView(SDStockQZoneQuotation quotation) {
        onQuotationDataChanged(quotation);
    }

    /**
     * Returns without touching the view only when both name and code are empty; a missing name
     * alone is shown as "--". Example: name "N" and code "600000" build "N 600000", so preEnd is
     * 8; for an ES/CDR type with subtype "CDR" the text "  CDR" is appended, nowEnd is 13, and the
     * background span covers characters 8 to 13, including the two spaces.
     */
    public void updateStockName(String name, String code) {
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(code))
            return;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        //{股票名称}  {股票代码}  {ES或CDR}
        name = TextUtils.isEmpty(name) ? "--" : name;
        builder.append(name);
        if (!TextUtils.isEmpty(code)) {
            builder.append(" ").append(code);
        }
        int preEnd = builder.length();
        // Dereferences stockBaseData, so initStockBaseData must already have been called with
        // non-null data.
        if (QuotationTypeUtil.isEsCdr(stockBaseData.stockType, stockBaseData.subType)) {
            builder.append("  ").append(stockBaseData.subType);
            int nowEnd = builder.length();
            builder.setSpan(new RectBackgroundColorSpan(getContext(),
                    ContextCompat.getColor(getContext(), R.color.c_f17337),
                    ContextCompat.getColor(getContext(), R.color.c_ffffff),
                    StockGraphicsUtils.dpToPx(getContext(), 2.0F)), preEnd, nowEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        stockNameView.setText(builder);
    }

    @Override
    public void updateStockNameView(String name, String code) {
        updateStockName(name, code);
    }

    /**
     * Uses the first case that matches: state "1" with no trade date shows the fixed delisted
     * text; state "3" with a non-empty ipoStatus and a stage other than ONLINE_START_DATE shows
     * ipoStatus; otherwise the market description and the trade date are joined.
     */
    public void updateStockStatus(SDStockQZoneQuotation mQuotationInfo, SDStockQZoneMarketInfo mMarketInfo) {
        String status = null;
        String tradeDate = null;
        if (mQuotationInfo != null) {
            tradeDate = mQuotationInfo.tradeDate;
            if ("1".equals(mQuotationInfo.state) && TextUtils.isEmpty(tradeDate)) {
                CAS.setTextIfChanged(stockStateView, "已退市");
                return;
            } else if ("3".equals(mQuotationInfo.state)) {
                if (!"ONLINE_START_DATE".equals(mQuotationInfo.ipoCurrentStage) && !TextUtils.isEmpty(mQuotationInfo.ipoStatus)) {
                    //还未上市
                    CAS.setTextIfChanged(stockStateView, mQuotationInfo.ipoStatus);
                    return;
                }
            }
        }
        //已上市，根据后台返回的时间状态显示文案
        if (mMarketInfo != null) {
            status = mMarketInfo.stateDec;
        }
        // Example: description "S" and date "D" give "S D"; "S" alone gives "S " with a trailing
        // space; neither gives an empty string.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(status)) {
            builder.append(status).append(" ");
        }
        if (!TextUtils.isEmpty(tradeDate)) {
            builder.append(tradeDate);
        }
        CAS.setTextIfChanged(stockStateView, builder.toString());
    }
}
