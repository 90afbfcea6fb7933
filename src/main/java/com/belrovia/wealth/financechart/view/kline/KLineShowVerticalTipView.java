/*
 * Vertical-layout counterpart of the tip strip. It shows date, high, low, open, close, volume,
 * change amount and percent change for a touched K-line point. init inflates a fixed 40dp-high
 * layout, caches the value and title TextViews, then loads the colors. onShow forwards to an
 * optional listener, rewrites all values through updateTextViewItemData, then writes vol into the
 * volume title view. Price views are colored against the previous close parsed from pre, while the
 * change amount and percent are colored by their sign.
 */
package com.belrovia.wealth.financechart.view.kline;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovia.wealth.financechart.R;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.formatter.Formatter;
import com.belrovia.wealth.financechart.listener.IKLineVerticalTipListener;
import com.belrovia.wealth.financechart.util.KLineUtil;

import java.text.DecimalFormat;

public class KLineShowVerticalTipView extends LinearLayout implements
	IKLineVerticalTipListener {

    private static final String TAG = KLineShowVerticalTipView.class.getSimpleName();
    /** 外层xml布局 */
    private View mRootView;

    private Context mContext;
    /** 日期控件 */
    private TextView mDateView;

    /** 最高价格控件 */
    private TextView mHighView;
    /** 最低价格控件 */
    private TextView mLowView;
    /** 开盘价格控件 */
    private TextView mOpenView;
    /** 收盘价格控件 */
    private TextView mCloseView;
    /** 成交量控件 */
    private TextView mDealView;
    /** 涨跌幅控件 */
    private TextView mLatitudeView;
    /** 涨跌额控件 */
    private TextView mAmountView;


    /*************提示数据的标题文件************/
    /** 最高价格 */
    private TextView mHighTextView;
    /** 最低价格 */
    private TextView mLowTextView;
    /** 开盘价格 */
    private TextView mOpenTextView;
    /** 收盘价格 */
    private TextView mCloseTextView;

    /**
     * Optional listener that gets every onShow and onShowEnd call before this view handles it;
     * when it is null the view only updates itself.
     */
    private IKLineVerticalTipListener mKLineVerticalTip;

    /** 成交量 */
    private TextView mDealTextView;
    /** 涨跌幅 */
    private TextView mLatitudeTextView;
    /** 涨跌额 */
    private TextView mAmountTextView;

    /** 正值的颜色 */
    private int mColorPositive;
    /** 负值的颜色 */
    private int mColorNegative;
    /** 默认的颜色 */
    private int mColorDefault;
    /**
     * Fixed color for the volume value, applied on every update whatever the numbers are.
     */
    private int mColorBlack;

    public KLineShowVerticalTipView(Context context) {
	super(context);
        mContext = context;
        init();
    }

    public KLineShowVerticalTipView(Context context, AttributeSet attr) {
	super(context, attr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated without a parent, so its size comes only from the params below: full width and
        // 40dp high.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.stockdetails_kline_vertical_tips, null);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                StockGraphicsUtils.dip2px(mContext, 40));
        initTextView(mRootView);

        addView(mRootView, params);
        // Colors are loaded after the layout is attached; none of them is used until the first
        // update.
        mColorPositive = ContextCompat.getColor(getContext(), R.color.chart_candle_positive);
        mColorNegative = ContextCompat.getColor(getContext(), R.color.chart_candle_negative);
        mColorDefault = ContextCompat.getColor(getContext(), R.color.chart_common_gray_color);
        mColorBlack = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color);
    }

    /**
     * 初始化 textview view
     */
    private void initTextView(View rootView) {
        // Value views and their title views are looked up once here. Every later update and color
        // call uses these cached references.
        mDateView = (TextView) rootView.findViewById(R.id.stockdetail_date);
        mHighView = (TextView) rootView.findViewById(R.id.stockdetail_vertical_high);
        mLowView = (TextView) rootView.findViewById(R.id.stockdetail_vertical_low);
        mOpenView = (TextView) rootView.findViewById(R.id.stockdetail_vertical_open);
        mCloseView = (TextView) rootView.findViewById(R.id.stockdetail_vertical_close);
        mDealView = (TextView) rootView.findViewById(R.id.stockdetail_vertical_deal);
        mLatitudeView = (TextView) rootView.findViewById(R.id.stockdetail_vertical_latitude);
        mAmountView = (TextView) rootView.findViewById(R.id.stockdetail_vertical_amount);

        //标题TextView
        mHighTextView = (TextView) rootView.findViewById(R.id.stockdetail_vertical_high_text);
        mLowTextView = (TextView) rootView.findViewById(R.id.stockdetail_vertical_low_text);
        mOpenTextView = (TextView) rootView.findViewById(R.id.stockdetail_vertical_open_text);
        mCloseTextView = (TextView) rootView.findViewById(R.id.stockdetail_vertical_close_text);
        mDealTextView = (TextView) rootView.findViewById(R.id.stockdetail_vertical_deal_text);
        mLatitudeTextView = (TextView) rootView.findViewById(R.id.stockdetail_vertical_latitude_text);
        mAmountTextView = (TextView) rootView.findViewById(R.id.stockdetail_vertical_amount_text);
    }

    /**
     * 涨跌额
     * @param close 收盘价
     */
    private void setAmountText(String close, float lastClose) {
        new StringBuilder("setAmountText close: ").append(close).append(", lastClose: ").append(lastClose);
        // An empty close becomes "--", and that placeholder is what gets parsed and handed to the
        // formatter below.
        if(TextUtils.isEmpty(close)) {
            close = "--";
        }

        float closeval = KLineUtil.stringToFloat(close, 0);
        // Negative parsed closes are clamped to 0 before the difference is taken.
        if(closeval < 0) {
            closeval = 0;
        }

        // A previous close of zero or less gives an amount of 0, matching the "0%" percent.
        float amountval = lastClose > 0 ? closeval - lastClose : 0;
        // The pattern comes from Formatter.getPreciseFromStr applied to the close string, so the
        // amount follows the precision derived from the close. An empty result falls back to
        // "#0.00".
        String text = Formatter.getPreciseFromStr(close);
        if (TextUtils.isEmpty(text)) {
            text = "#0.00";
        }
        String result;
        // If DecimalFormat rejects the pattern, the amount is formatted with "#0.00" instead.
        try {
            DecimalFormat df = new DecimalFormat(text);
            result = df.format(amountval);
        } catch (Exception e) {
            new StringBuilder("setAmountText error: ").append(e.getMessage());
            DecimalFormat df = new DecimalFormat("#0.00");
            result = df.format(amountval);
        }
        // Only positive amounts get an explicit "+", because DecimalFormat already prefixes
        // negatives with "-". Example: close "10.50", previous close 10 and a "#0.00" pattern give
        // 0.5, shown as "+0.50" in the positive color.
        if (amountval > 0) {
            result = "+" + result;
        }
        mAmountView.setText(result);
        setTextColorByLastClose(mAmountView, amountval, 0);
    }

    /**
     * 成交量文本
     * @param vol  成交量
     */
    private void setDealText(String vol) {
        if(TextUtils.isEmpty(vol)) {
            vol = "--";
        }
        // Volume always uses mColorBlack, never the sign-based colors.
        mDealView.setTextColor(mColorBlack);
        mDealView.setText(vol);
    }

    /***
     * 设置收盘价后涨跌额百分比
     * @param close 收盘价
     */
    private void setmLatitudeText(String close, float lastClose) {

        // A zero or negative previous close would be a divisor below. The text becomes "0%", and
        // the color is left as the last call set it.
        if (lastClose <= 0) {
            // 没有昨收时置为0
            mLatitudeView.setText("0%");
            return;
        }

        if (TextUtils.isEmpty(close)) {
            mLatitudeView.setText("--");
            mLatitudeView.setTextColor(mColorDefault);
            return;
        }
        float data = KLineUtil.stringToFloat(close, 0);
        // Negative parsed closes are clamped to 0, which gives -100% against a positive previous
        // close.
        if(data < 0) {
            data = 0;
        }

        // Example: close "9.5" with previous close 10 gives (9.5 - 10) / 10 * 100 = -5, shown as
        // "-5.00%" in the negative color.
        float value = (data - lastClose) / lastClose * 100;
        DecimalFormat format = new DecimalFormat("#0.00");
        mLatitudeView.setText(format.format(value) + "%");

        // 再通过收盘价设置颜色
        float diff = data - lastClose;
        setTextColorByLastClose(mLatitudeView, diff, 0);
    }

    /**
     * 设置收盘价
     * @param close 收盘价格
     */
    private void setCloseText(String close, float lastClose) {
        if(TextUtils.isEmpty(close)) {
            close = "--";
        }
        mCloseView.setText(close);
        // Only a negative previous close skips coloring. A previous close of 0 still colors, so
        // any price above 0 gets the positive color.
        if(lastClose < 0) {
            return;
        }
        setTextColorByLastClose(mCloseView, KLineUtil.stringToFloat(close, 0), lastClose);
    }

    /**
     * 设置日期
     * @param data 日期
     */
    private void setDateText(String data) {
        if(TextUtils.isEmpty(data)) {
            // Placeholder shown when no date is given.
            data = "--:--:--";
        }
        mDateView.setText(data);
    }

    /**
     * 设置最高价
     * @param high 最高价格
     */
    private void setHighText(String high, float lastClose) {
        if(TextUtils.isEmpty(high)) {
            high = "--";
        }
        mHighView.setText(high);
        // Same rule as the close price: coloring is skipped only for a negative previous close.
        if(lastClose < 0) {
            return;
        }
        setTextColorByLastClose(mHighView, KLineUtil.stringToFloat(high, 0), lastClose);
    }

    /**
     * 设置最低价
     * @param low 最低价格
     */
    private void setLowText(String low, float lastClose) {
        if(TextUtils.isEmpty(low)) {
            low = "--";
        }
        mLowView.setText(low);
        if(lastClose < 0) {
            return;
        }
        setTextColorByLastClose(mLowView, KLineUtil.stringToFloat(low, 0), lastClose);
    }

    /**
     * 设置开盘价
     * @param open 开盘价格
     */
    private void setOpenText(String open, float lastClose) {
        if(TextUtils.isEmpty(open)) {
            open = "--";
        }
        mOpenView.setText(open);
        if(lastClose < 0) {
            return;
        }
        setTextColorByLastClose(mOpenView, KLineUtil.stringToFloat(open, 0), lastClose);
    }

    /**
     * 根据与昨收的比较设置文字颜色
     * @param price 当前值
     * @param lastClosePrice 比较的基准值
     */
    private void setTextColorByLastClose(TextView view, float price, float lastClosePrice) {
        // Three-way compare: above the base gets the positive color, below it the negative color,
        // and equal gets the default. Callers pass either a price with the previous close, or a
        // signed difference with 0.
        if (price > lastClosePrice) {
            view.setTextColor(mColorPositive);
        } else if (price < lastClosePrice) {
            view.setTextColor(mColorNegative);
        } else {
            view.setTextColor(mColorDefault);
        }
    }

    @Override
    public void onShow(String data, String hight, String open, String low, String close,
            String ext1, String ext2, String pre, String vol) {
	new StringBuilder("onShow data: ").append(data).append(", close: ").append(close);
        // The external listener is notified before this view's own text is refreshed.
        if (mKLineVerticalTip != null) {
            mKLineVerticalTip.onShow(data, hight, open, low, close, ext1, ext2, pre, vol);
        }
        updateTextViewItemData(data, hight, open, low, close, ext1, ext2, pre);
        mDealTextView.setText(vol);
    }

    @Override
    public void onShowEnd() {
        // The call is only forwarded, so this view keeps showing its last values.
        if (mKLineVerticalTip != null) {
            mKLineVerticalTip.onShowEnd();
        }
    }

    /**
     * Recolors only the inflated row, not this LinearLayout itself. The null check covers calls
     * made before init has inflated the row.
     */
    @Override
    public void setBackgroundColor(int color) {
        if(mRootView != null) {
            mRootView.setBackgroundColor(color);
        }
    }

    public void setDateTextColor(int color) {
        if(mDateView != null) {
            mDateView.setTextColor(color);
        }
    }


    /**
     * 设置成交量文本颜色
     * @param color 成交量文本颜色
     */
    public void setDealColor(int color) {
        // Recolors the volume title view. The volume value is reset to mColorBlack on each update.
        if(mDealTextView != null) {
            mDealTextView.setTextColor(color);
        }
    }

    /**
     * 设置默认的颜色，红涨绿跌
     * @param color 默认的颜色
     */
    public void setDefaultValueColor(int color) {
        // This and the other two color setters only store the color. Text already on screen keeps
        // its color until the next update.
        mColorDefault = color;
    }

    /**
     * 设置负值的颜色，红涨绿跌的绿色
     * @param color 负值的颜色
     */
    public void setNegativeValueColor(int color) {
        mColorNegative = color;
    }

    /**
     * 设置正值的颜色，红涨绿跌的红色
     * @param color 正值的颜色
     */
    public void setPositiveValueColor(int color) {
        mColorPositive = color;
    }

    /**
     * 设置textview的值的颜色
     * @param color 颜色
     */
    public void setTextColor(int color) {
        // Recolors every title view and the date. The titles are all found together in
        // initTextView, so a non-null mHighTextView stands for the whole set.
        if (mHighTextView != null) {
            mHighTextView.setTextColor(color);
            mDateView.setTextColor(color);
            mLowTextView.setTextColor(color);
            mOpenTextView.setTextColor(color);
            mCloseTextView.setTextColor(color);
            mDealTextView.setTextColor(color);
            mLatitudeTextView.setTextColor(color);
            mAmountTextView.setTextColor(color);
        }
    }

    /**
     * 设置提示框的监听器
     * @param tipListener 提示监听器
     */
    public void setTipDisplayListener(IKLineVerticalTipListener tipListener) {
        mKLineVerticalTip = tipListener;
    }

    /**
     * 更新 textview view 的数据
     * @param data 浮窗中的日期
     * @param high 浮窗中的最高价格
     * @param open 浮窗中的开盘价格
     * @param low 浮窗中的最低价格
     * @param close 浮窗中的收盘价格
     * @param ext1 浮窗中的扩展参数1  成交量
     * @param ext2 暂时没用到
     * @param pre 浮窗中的前收盘价格
     */
    public void updateTextViewItemData(String data, String high, String open, String low,
                                       String close, String ext1, String ext2, String pre) {
        // pre is parsed once, and that one float drives every price color, the change amount and
        // the percent change.
        float preFloat = KLineUtil.stringToFloat(pre, 0);

        setDateText(data);
        setHighText(high, preFloat);
        setLowText(low, preFloat);
        setOpenText(open, preFloat);
        setCloseText(close, preFloat);
        // ext1 carries the volume text.
        setDealText(ext1);
        // The amount and the percent are both derived from close and the same previous close, so
        // their signs and colors agree.
        setAmountText(close, preFloat);
        setmLatitudeText(close, preFloat);
    }
}
