/*
 * Builds and fills an order-book panel with five sell rows above five buy rows, each showing a
 * level label, a price and a volume. init inflates the frame and calls createLayout twice, first
 * for the sell block and then for the buy block. As createLayout goes, it adds every text view it
 * makes to three shared lists, so list index 0 to 4 is 卖5 down to 卖1 and 5 to 9 is 买1 to 买5.
 * updatePankouData writes entity i into list index i and colors each price by comparing it with
 * the open price.
 */
package com.belrovia.wealth.financechart.view.timesharing;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.R;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.util.KLineUtil;
import com.belrovia.wealth.financechart.view.common.AutoScaleTextView;

import java.util.ArrayList;

public class SDPanKouView extends LinearLayout {
    /**
     * Colors read when rows are built or updated; mColorGray is used for zero prices and prices
     * equal to open.
     */
    private int mColorPositive, mColorNegative, mColorDefault, mColorGray;
    private LinearLayout mSaleLayout;
    private LinearLayout mBuyLayout;
    private TextView mPrice;
    private int TEXT_SIZE = 11;
    private View mLine;
    private Context mContext = null;
    /**
     * Parallel lists filled by createLayout in row order, sale rows first; updatePankouData and
     * setTextColor rely on that order.
     */
    private ArrayList<TextView> mIndeexTvs = new ArrayList<>();
    private ArrayList<TextView> mPankouPriceTvs = new ArrayList<>();
    private ArrayList<TextView> mPankouVolTvs = new ArrayList<>();

    public SDPanKouView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SDPanKouView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Adds five horizontal rows of equal weight to layout, each split 5:4:4 between label, price
     * and volume. Sell labels count down, so i = 0 gives 卖5 and i = 4 gives 卖1, while buy labels
     * count up, 买1 to 买5. With data null, prices show "0.00" and volumes "0"; otherwise data must
     * hold at least five entries.
     */
    private void createLayout(LinearLayout layout, ArrayList<SDPanKouEntity> data, boolean isSaleOrBuy) {
        for (int i = 0; i < 5; i++) {//isSaleOrBuy代表买/卖,如果设置成为true,代表卖,否则是买
            LinearLayout.LayoutParams layoutParamsTemp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParamsTemp.weight = 1;
            layoutParamsTemp.gravity = Gravity.TOP;
            LinearLayout lay = new LinearLayout(mContext);
            lay.setOrientation(LinearLayout.HORIZONTAL);
            lay.setLayoutParams(layoutParamsTemp);

            LinearLayout.LayoutParams indexLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            indexLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            indexLayoutParams.weight = 5;

            LinearLayout.LayoutParams priceLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            priceLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            priceLayoutParams.weight = 4;

            LinearLayout.LayoutParams volLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            volLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            volLayoutParams.weight = 4;

            AutoScaleTextView index = new AutoScaleTextView(mContext);
            index.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            index.setPadding(0, 0, 0, 0);
            index.setTextColor(mColorDefault);
            index.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
            if (isSaleOrBuy) {
                index.setText("卖" + String.valueOf(5 - i));
            } else {
                index.setText("买" + String.valueOf(i + 1));
            }
            index.resizeText();
             
            AutoScaleTextView price = new AutoScaleTextView(mContext);
            price.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
            // Four dip of left padding, turned into pixels using the screen density.
            price.setPadding((int)(StockGraphicsUtils.getDensity(mContext) * 4), 0, 0, 0);

            price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
            if(data == null) {
                price.setText("0.00");
                price.setTextColor(mColorDefault);
            }else {
                price.setText(data.get(i).price);
            }
            price.resizeText();
            AutoScaleTextView volume = new AutoScaleTextView(mContext);
            volume.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            volume.setPadding((int)(StockGraphicsUtils.getDensity(mContext) * 4), 0, 0, 0);
            
            volume.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
            volume.setTextColor(mColorDefault);
            if(data == null) {
                volume.setText("0");
            }else {
                volume.setText(data.get(i).vol);
            }
            volume.resizeText();

            index.setLayoutParams(indexLayoutParams);
            price.setLayoutParams(priceLayoutParams);
            volume.setLayoutParams(volLayoutParams);
            
            lay.addView(index);
            lay.addView(price);
            lay.addView(volume);

            layout.addView(lay);

            mIndeexTvs.add(index);
            mPankouPriceTvs.add(price);
            mPankouVolTvs.add(volume);
        }
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.stockdetails_graphics_pankou_view, this, true);
        mSaleLayout = (LinearLayout) findViewById(R.id.stockdetails_graphics_pankou_sale);
        mBuyLayout = (LinearLayout) findViewById(R.id.stockdetails_graphics_pankou_buy);
        mPrice = (TextView)findViewById(R.id.stockdetails_graphics_pankou_current_price);
        mLine = findViewById(R.id.stockdetails_graphics_pankou_line);
        mColorPositive = ContextCompat.getColor(getContext(),
                R.color.chart_candle_positive);
        mColorNegative = ContextCompat.getColor(getContext(),
                R.color.chart_candle_negative);
        mColorDefault = ContextCompat.getColor(getContext(),
                R.color.chart_handicap_title_text_color);
        mColorGray = ContextCompat.getColor(getContext(),
                R.color.chart_handicap_price_gray_color);
        // Order matters: the sell block must be built first so its views take list indices 0 to 4
        // and the buy block takes 5 to 9.
        createLayout(mSaleLayout, null, true);
        createLayout(mBuyLayout, null, false);
    }

    /**
     * Only stored; it is read when rows are built, and every row is built in init, before this can
     * be called.
     */
    public void setDefaultValueColor(int color) {
        mColorDefault = color;
    }

    public void setGrayValueColor(int color) {
        mColorGray = color;
        if (mPrice != null) {
            mPrice.setTextColor(color);
        }
    }

    public void setGridLineColor(int color) {
        if (mLine != null) {
            mLine.setBackgroundColor(color);
        }
    }

    public void setNegativeValueColor(int color) {
        this.mColorNegative = color;
    }

    public void setPositiveValueColor(int color) {
        this.mColorPositive = color;
    }

    /**
     * Recolors the level labels and volumes only; price colors are set per value in
     * updatePankouData.
     */
    public void setTextColor(int color) {
        for (TextView tv : mIndeexTvs) {
            tv.setTextColor(color);
        }

        for (TextView tv : mPankouVolTvs) {
            tv.setTextColor(color);
        }
    }

    public void setTextSize(int size) {
        if (size > 0) {
            this.TEXT_SIZE = size;
        }
    }

    /**
     * When isToday is true, shows the current price, or "--" if it is empty, and hides the divider
     * line. In every case it writes entity i into row i, so the first five entities fill 卖5 to 卖1
     * and the next five fill 买1 to 买5.
     */
    public void updatePankouData(ArrayList<SDPanKouEntity> entities, String open, String price, boolean isToday) {
        if(isToday) {
            String priceText = price;
            if(TextUtils.isEmpty(price)) {
                priceText = "--";
            }
            mPrice.setText("当前价(元): " + priceText);
            LoggerFactory.getTraceLogger().debug("updatePankouData", "price = " + priceText);
            mLine.setVisibility(View.GONE);
            mPrice.setVisibility(View.VISIBLE);
        }
        if (entities.size() > 0) {
            for (int i = 0; i < entities.size(); i++) {
                // An entity with a null price leaves its row exactly as it was, volume included.
                if (entities.get(i).price != null) {
                    // A price that parses to zero is shown as gray "0.00" whatever the open price
                    // is.
                    if (KLineUtil.stringToFloat(entities.get(i).price, 0) == 0) {
                        mPankouPriceTvs.get(i).setTextColor(mColorGray);
                        mPankouPriceTvs.get(i).setText("0.00");
                        if (mPankouPriceTvs.get(i) instanceof AutoScaleTextView) {
                            ((AutoScaleTextView) mPankouPriceTvs.get(i)).resizeText();
                        }
                        mPankouVolTvs.get(i).setText(entities.get(i).vol);
                        if (mPankouVolTvs.get(i) instanceof AutoScaleTextView) {
                            ((AutoScaleTextView) mPankouVolTvs.get(i)).resizeText();
                        }
                    } else {
                        // Above open uses the positive color and below open the negative one. With
                        // open "10.00", "10.05" shows positive and "9.98" negative, while an exact
                        // "10.00" shows gray.
                        if (KLineUtil.stringToFloat(entities.get(i).price, 0) >
                                KLineUtil.stringToFloat(open, 0)) {
                            mPankouPriceTvs.get(i).setTextColor(mColorPositive);
                        } else if (KLineUtil.stringToFloat(entities.get(i).price, 0) <
                                KLineUtil.stringToFloat(open, 0)) {
                            mPankouPriceTvs.get(i).setTextColor(mColorNegative);
                        } else {
                            mPankouPriceTvs.get(i).setTextColor(mColorGray);
                        }
                        mPankouPriceTvs.get(i).setText(entities.get(i).price);
                        if (mPankouPriceTvs.get(i) instanceof AutoScaleTextView) {
                            ((AutoScaleTextView) mPankouPriceTvs.get(i)).resizeText();
                        }
                        mPankouVolTvs.get(i).setText(entities.get(i).vol);
                        if (mPankouVolTvs.get(i) instanceof AutoScaleTextView) {
                            ((AutoScaleTextView) mPankouVolTvs.get(i)).resizeText();
                        }
                    }
                }
            }
        }
    }

    /**
     * One order-book level as display strings; the price is parsed only to choose a color.
     */
    public static class SDPanKouEntity {
        public String price;
        public String vol;
    }
}
