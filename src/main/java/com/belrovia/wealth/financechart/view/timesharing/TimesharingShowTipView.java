/*
 * Tip bar shown while the crosshair is on a time-sharing chart. It holds a date, four value fields
 * and four labels, and colors each value against the previous close. Calls to onShow are first
 * forwarded to an optional listener. The view then parses the close from str4 and passes it to one
 * setter per field. isHorizontal, set by setHorizontal, picks the label texts and decides which
 * value fields are colored.
 */
package com.belrovia.wealth.financechart.view.timesharing;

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
import com.belrovia.wealth.financechart.listener.TimesharingHorizontalTipListener;
import com.belrovia.wealth.financechart.util.KLineUtil;

import java.text.DecimalFormat;

public class TimesharingShowTipView extends LinearLayout implements TimesharingHorizontalTipListener {
    private Context mContext;
    private TextView mDateView;
    private TextView mView1;
    private TextView mView2;
    private TextView mView3;
    private TextView mView4;
    private TextView mText1;
    private TextView mText2;
    private TextView mText3;
    private TextView mText4;
    /**
     * Optional downstream listener that receives every onShow and onShowEnd before this view
     * updates itself.
     */
    private TimesharingHorizontalTipListener mTimesharingHorizontalTip;
    /**
     * Colors for values above, below and equal to the reference. The setters change them only for
     * later updates.
     */
    private int mColorPositive;
    private int mColorNegative;
    private int mColorDefault;
    private View mRootView;
    private boolean isHorizontal = false;

    public TimesharingShowTipView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TimesharingShowTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * The layout is inflated without a parent and then added with full width and a fixed 36 dip
     * height. The default colors are read from resources after the text views are bound.
     */
    private void init() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.stockdetails_timesharing_horizontal_tips, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                StockGraphicsUtils.dip2px(mContext, 36));
        initTextView(mRootView);
        addView(mRootView, params);

        mColorPositive = ContextCompat.getColor(getContext(), R.color.chart_candle_positive);
        mColorNegative = ContextCompat.getColor(getContext(), R.color.chart_candle_negative);
        mColorDefault = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color);
    }

    private void initTextView(View view){
        this.mDateView=(TextView)view.findViewById(R.id.stockdetail_ts_date);

        this.mView1=(TextView)view.findViewById(R.id.stockdetail_ts_price);
        this.mView2=(TextView)view.findViewById(R.id.stockdetail_ts_latitude);
        this.mView3=(TextView)view.findViewById(R.id.stockdetail_ts_amount);
        this.mView4=(TextView)view.findViewById(R.id.stockdetail_ts_volume);

        this.mText1=(TextView)view.findViewById(R.id.stockdetail_ts_priceText);
        this.mText2=(TextView)view.findViewById(R.id.stockdetail_ts_latitudeText);
        this.mText3=(TextView)view.findViewById(R.id.stockdetail_ts_amountText);
        this.mText4=(TextView)view.findViewById(R.id.stockdetail_ts_volumeText);
    }

    private void setDateText(String date){
        this.mDateView.setText(date);
    }

    /**
     * Strict comparisons, so a value exactly equal to the reference gets the default color.
     */
    private void setTextColorByLastClose(TextView tv, float value, float lastClose) {
        if (value > lastClose) {
            tv.setTextColor(mColorPositive);
        } else if (value < lastClose) {
            tv.setTextColor(mColorNegative);
        } else {
            tv.setTextColor(mColorDefault);
        }
    }

    /**
     * The text is always shown. A negative close is treated as having no reference, so coloring is
     * skipped.
     */
    private void setViewText1(String str1,float lastClosePrice){
        this.mView1.setText(str1);
        if(lastClosePrice<0){
            return;
        }

        float currPrice = KLineUtil.stringToFloat(str1, lastClosePrice);
        setTextColorByLastClose(this.mView1, currPrice, lastClosePrice);
    }

    /**
     * The change percentage is computed from str1 rather than the displayed price. A close of zero
     * or less shows "0%", which also avoids dividing by zero.
     */
    private void setViewText2(String str1, float lastClosePrice){
        if (lastClosePrice <= 0) {
            this.mView2.setText("0%");
            return;
        }
        // 当前价格
        float currPrice = KLineUtil.stringToFloat(str1, lastClosePrice);
        // 当前价小于零时按零处理
        if (currPrice < 0) {
            currPrice = 0;
        }

        // 计算涨幅／昨收
        float latitudeDivisor = (currPrice - lastClosePrice) / lastClosePrice;
        // 涨幅百分数
        float value = latitudeDivisor * 100;
        // 格式化
        DecimalFormat df = new DecimalFormat("#0.00");
        String showStr = df.format(value) + "%";
        this.mView2.setText(showStr);
        // 和昨收判断，获取颜色
        float singedDiff = currPrice - lastClosePrice;
        setTextColorByLastClose(this.mView2, singedDiff, 0);
    }

    /**
     * In horizontal mode the amount is plain default-colored text. Otherwise the amount takes the
     * price's color. An empty price is replaced with "--" before parsing.
     */
    private void setViewText3(String str1, String amount, float lastClosePrice){
        if (this.isHorizontal){
            this.mView3.setTextColor(mColorDefault);
            this.mView3.setText(amount);
        }else {
            float currPrice = KLineUtil.stringToFloat(TextUtils.isEmpty(str1)?"--":str1, lastClosePrice);
            if (currPrice < 0) {
                currPrice = 0;
            }
            this.mView3.setText(amount);
            setTextColorByLastClose(this.mView3, currPrice, lastClosePrice);
        }
    }

    /**
     * In horizontal mode the fourth slot is labelled 均价, so its value is parsed and colored
     * against the close. In vertical mode it is the volume, shown in the default color.
     */
    private void setViewText4(String volume, float lastClosePrice){
        if (this.isHorizontal){
            this.mView4.setText(volume);
            if(lastClosePrice<0){
                return;
            }

            float currPrice = KLineUtil.stringToFloat(volume, lastClosePrice);
            setTextColorByLastClose(this.mView4, currPrice, lastClosePrice);
        }else {
            this.mView4.setTextColor(mColorDefault);
            this.mView4.setText(volume);
        }
    }

    /**
     * 显示十字线时，更新TextView的内容
     * @param symbol1 日期
     * @param symbol2 价格
     * @param str1 涨幅所用价格
     * @param str2 成交额
     * @param str3 成交量
     * @param lastClosePrice 前一收盘价
     */
    public void updateTextViewItemData(String symbol1, String symbol2,
                                       String str1, String str2, String str3, String lastClosePrice){
        // The close is parsed once with -1 as the second argument. A negative result makes the
        // setters skip coloring, and the percentage field shows "0%".
        float fixlastClosePrice = KLineUtil.stringToFloat(lastClosePrice, -1);

        setDateText(symbol1);
        setViewText1(symbol2,fixlastClosePrice);
        setViewText2(str1,fixlastClosePrice);
        // The displayed price symbol2, not str1, decides the color of the third field.
        setViewText3(symbol2, str2,fixlastClosePrice);
        setViewText4(str3,fixlastClosePrice);

    }

    /**
     * Forwards all seven strings to the listener first, then updates the fields using str4 as the
     * previous close. str5 is used only in horizontal mode, where it replaces the third label.
     */
    @Override
    public void onShow(String symbol1, String symbol2,
                       String str1, String str2, String str3, String str4, String str5) {
        if (mTimesharingHorizontalTip != null) {
            mTimesharingHorizontalTip.onShow(symbol1,symbol2,str1,str2,str3,str4,str5);
        }

        updateTextViewItemData(symbol1, symbol2, str1, str2, str3, str4);
        if (this.isHorizontal){
            //更新成交额
            this.mText3.setText(str5);

        }
    }

    @Override
    public void onShowEnd() {
        if (mTimesharingHorizontalTip != null) {
            mTimesharingHorizontalTip.onShowEnd();
        }
    }
    /**
     * Must run after init, because it writes label views bound there. It also switches the
     * coloring branches in setViewText3 and setViewText4 for later updates.
     */
    public void setHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
        if (this.isHorizontal) {
            this.mText1.setText("价格");
            this.mText2.setText("涨跌");
            this.mText3.setText("成交");
            this.mText4.setText("均价");
        }else {
            this.mText1.setText("价");
            this.mText2.setText("幅");
            this.mText3.setText("额");
            this.mText4.setText("量");
        }
    }

    /**
     * Changes only the date and the label colors. Value fields keep their per-value colors. The
     * null check skips the whole call if the views were not bound.
     */
    public void setTextColor(int textColor){
        if(null != mDateView) {
            mDateView.setTextColor(textColor);
            mText1.setTextColor(textColor);
            mText2.setTextColor(textColor);
            mText3.setTextColor(textColor);
            mText4.setTextColor(textColor);
        }
    }

    /**
     * Applies one size to the date, the labels and the value fields alike.
     */
    public void setTextSize(float textSize){
        if(null != mDateView){
            mDateView.setTextSize(textSize);

            mText1.setTextSize(textSize);
            mText2.setTextSize(textSize);
            mText3.setTextSize(textSize);
            mText4.setTextSize(textSize);

            //设置显示项字号
            mView1.setTextSize(textSize);
            mView2.setTextSize(textSize);
            mView3.setTextSize(textSize);
            mView4.setTextSize(textSize);
        }
    }

    public void setDefaultValueColor(int valueColor) {
        this.mColorDefault = valueColor;
    }

    public void setNegativeValueColor(int valueColor) {
        this.mColorNegative = valueColor;
    }

    public void setPositiveValueColor(int valueColor) {
        this.mColorPositive = valueColor;
    }

    /**
     * Passing null stops forwarding; the tip view still updates itself.
     */
    public void setTipDisplayListener(TimesharingHorizontalTipListener tipListener) {
        mTimesharingHorizontalTip = tipListener;
    }

}
