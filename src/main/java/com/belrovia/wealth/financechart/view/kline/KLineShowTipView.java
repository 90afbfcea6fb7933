/*
 * Shows the details of a touched K-line point in a horizontal strip: date, high, low, open, close,
 * percent change and turnover. init inflates a fixed layout once and caches its value and title
 * TextViews. Each onShow first forwards the call to an optional external listener and then
 * rewrites every value through updateTextViewItemData. Prices are colored by comparing them with
 * the previous close parsed from pre, using three colors that callers may replace.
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
import com.belrovia.wealth.financechart.listener.IKLineHorizontalTipListener;
import com.belrovia.wealth.financechart.util.KLineUtil;

import java.text.DecimalFormat;

public class KLineShowTipView extends LinearLayout implements IKLineHorizontalTipListener {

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
    /** 涨跌幅控件 */
    private TextView mZdfView;
    /** 换手率控件 */
    private TextView mChangeRateView;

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
    private IKLineHorizontalTipListener mKLineHorizontalTip;

    /** 涨跌幅 */
    private TextView mZdfTextView;
    /** 换手率 */
    private TextView mChangeRateTextView;

    /** 正值的颜色 */
    private int mColorPositive;
    /** 负值的颜色 */
    private int mColorNegative;
    /** 默认的颜色 */
    private int mColorDefault;

    public KLineShowTipView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public KLineShowTipView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        init();
    }

    private void init() {
        // These defaults are read before inflation and can be overridden later through the three
        // color setters.
        mColorPositive = ContextCompat.getColor(getContext(), R.color.chart_candle_positive);
        mColorNegative = ContextCompat.getColor(getContext(), R.color.chart_candle_negative);
        mColorDefault = ContextCompat.getColor(getContext(), R.color.chart_common_gray_color);

        // Inflated without a parent, so its size comes only from the params built below: full
        // width and 36dp high.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.stockdetails_kline_horizontal_tips, null);
        // Made transparent so the background of this LinearLayout shows through the inflated row.
        mRootView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                StockGraphicsUtils.dip2px(mContext, 36));
        initTextView(mRootView);

        addView(mRootView, params);
    }

    /**
     * 初始化 textview view
     */
    private void initTextView(View rootView) {
        // Value views and their title views are looked up once here. The update and color methods
        // use these cached references from then on.
        mDateView = (TextView) rootView.findViewById(R.id.stockdetail_date);
        mHighView = (TextView) rootView.findViewById(R.id.stockdetail_high);
        mLowView = (TextView) rootView.findViewById(R.id.stockdetail_low);
        mOpenView = (TextView) rootView.findViewById(R.id.stockdetail_start);
        mCloseView = (TextView) rootView.findViewById(R.id.stockdetail_end);
        mZdfView = (TextView) rootView.findViewById(R.id.stockdetail_increase);
        mChangeRateView = (TextView) rootView.findViewById(R.id.stockdetail_change_rate);

        //标题TextView
        mHighTextView = (TextView) rootView.findViewById(R.id.stockdetail_high_text);
        mLowTextView = (TextView) rootView.findViewById(R.id.stockdetail_low_text);
        mOpenTextView = (TextView) rootView.findViewById(R.id.stockdetail_start_text);
        mCloseTextView = (TextView) rootView.findViewById(R.id.stockdetail_end_text);
        mZdfTextView = (TextView) rootView.findViewById(R.id.stockdetail_increase_text);
        mChangeRateTextView = (TextView) rootView.findViewById(R.id.stockdetail_change_rate_text);
    }

    /**
     * 设置换手率
     * @param changeRate 换手率
     */
    private void setChangeRateText(String changeRate, float lastClose) {
        // Only an empty rate is handled. The view shows "--", and lastClose is zeroed, so the
        // color call compares 0 with 0 and picks the default color.
        if(TextUtils.isEmpty(changeRate)) {
            mChangeRateView.setText("--");
            lastClose = 0;
        }

        setTextColorByLastClose(mChangeRateView, lastClose, lastClose);
    }

    /**
     * 设置收盘价
     * @param close 收盘价格
     */
    private void setCloseText(String close, float lastClose) {
        // An empty price shows "--", and that placeholder is then passed to
        // KLineUtil.stringToFloat with 0 as the fallback.
        if(TextUtils.isEmpty(close)) {
            close = "--";
        }
        mCloseView.setText(close);
        // Only a negative previous close skips coloring, and then the old color stays. A previous
        // close of 0 still colors, so any price above 0 gets the positive color.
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

    /**
     * 涨跌幅
     *
     * @param close 当前价格
     */
    private void setZdfText(String close, float mPreClose) {
        // A zero or negative previous close would be a divisor below. The text becomes "0%", and
        // the color is left as the previous call set it.
        if (mPreClose <= 0) {
            // 没有昨收时置为0
            mZdfView.setText("0%");
            return;
        }

        if (TextUtils.isEmpty(close)) {
            mZdfView.setText("--");
            mZdfView.setTextColor(mColorDefault);
            return;
        }
        float data = KLineUtil.stringToFloat(close, 0);
        // Negative parsed closes are clamped to 0, which gives -100% against a positive previous
        // close.
        if(data < 0) {
            data = 0;
        }
        // 计算从昨收计算涨幅, 即涨跌幅
        float value = (data - mPreClose) / mPreClose * 100;
        // Example: close "10.5" with previous close 10 gives (10.5 - 10) / 10 * 100 = 5, shown as
        // "5.00%". The "#0.00" pattern keeps two decimals and a leading zero, so 0.5 shows as
        // "0.50%".
        DecimalFormat format = new DecimalFormat("#0.00");
        mZdfView.setText(format.format(value) + "%");
        // 再通过收盘价设置颜色
        float diff = data - mPreClose;
        // Comparing the signed difference with 0 gives the same color as comparing close with the
        // previous close.
        setTextColorByLastClose(mZdfView, diff, 0);
    }

    @Override
    public void onShow(String data, String hight, String open, String low, String close,
                       String ext1, String ext2, String pre) {
        // The external listener is notified before this view's own text is refreshed.
        if (mKLineHorizontalTip != null) {
            mKLineHorizontalTip.onShow(data, hight, open, low, close, ext1, ext2, pre);
        }
        updateTextViewItemData(data, hight, open, low, close, ext1, ext2, pre);
    }

    @Override
    public void onShowEnd() {
        // The call is only forwarded, so this view keeps showing its last values.
        if (mKLineHorizontalTip != null) {
            mKLineHorizontalTip.onShowEnd();
        }
    }


    public void setDateTextColor(int color) {
        if(mDateView != null) {
            mDateView.setTextColor(color);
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
        // All title views are found together in initTextView, so a non-null mHighTextView stands
        // for the whole set. Value views are not touched here.
        if (mHighTextView != null) {
            //标题TextView
            mHighTextView.setTextColor(color);
            mLowTextView.setTextColor(color);
            mOpenTextView.setTextColor(color);
            mCloseTextView.setTextColor(color);
            mZdfTextView.setTextColor(color);
            mChangeRateTextView.setTextColor(color);
        }
    }

    /**
     * 设置提示框的监听器
     * @param tipListener 提示监听器
     */
    public void setTipDisplayListener(IKLineHorizontalTipListener tipListener) {
        mKLineHorizontalTip = tipListener;
    }


    /**
     * 更新 textview view 的数据
     *
     * @param data  浮窗中的日期
     * @param high  浮窗中的最高价格
     * @param open  浮窗中的开盘价格
     * @param low   浮窗中的最低价格
     * @param close 浮窗中的收盘价格
     * @param ext1  浮窗中的扩展参数1
     * @param ext2  暂时没用到
     * @param pre   浮窗中的前收盘价格
     */
    public void updateTextViewItemData(String data, String high, String open, String low,
                                       String close, String ext1, String ext2, String pre) {
        // pre is parsed once, and that one float drives every price color and the percent change.
        float preFloat = KLineUtil.stringToFloat(pre, 0);
        setDateText(data);
        setHighText(high, preFloat);
        setLowText(low, preFloat);
        setOpenText(open, preFloat);
        setCloseText(close, preFloat);
        setZdfText(close, preFloat);
        // The change rate is passed as null here, so the turnover view shows "--" in the default
        // color.
        setChangeRateText(null, preFloat);
    }
}
