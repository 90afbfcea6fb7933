/*
 * Shows one market index in a top bar: its name, its price and its change percent, with the price
 * and percent tinted by the quote's change status. The layout is inflated and its views are looked
 * up once in the constructor; initIndexInfo then fills them from a quote model and can be called
 * again for each update.
 */
package com.belrovia.wealth.stock.portfolio.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APImageView;
import com.belrovia.wealth.qengine.logic.model.QEngineQuotationModel;
import com.belrovia.wealth.stock.portfolio.R;
import com.belrovia.wealth.stock.portfolio.util.PortfolioFormat;
import com.belrovia.wealth.stock.portfolio.util.QuotationColorUtil;
import com.belrovia.wealth.stockcommon.autofit.AutofitTextView;

public class PortfolioTopIndexView extends RelativeLayout {
    private static final String TAG = PortfolioTopIndexView.class.getSimpleName();

    private TextView indexChangeAmount;
    private TextView indexChangePercent;
    private AutofitTextView indexName;
    /**
     * Public, so callers can reach the arrow directly; within this class it is only ever made
     * visible.
     */
    public APImageView arrowImage;
    private Context mContext;

    public PortfolioTopIndexView(Context context) {
        // Delegates so that both constructors run initView exactly once.
        this(context, null);
    }

    public PortfolioTopIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }


    private void initView(Context context) {
        this.mContext = context;
        inflate(context, R.layout.portfolio_top_index, this);
        indexName = (AutofitTextView) findViewById(R.id.index_name);
        indexChangeAmount = (TextView) findViewById(R.id.index_change_amount);
        indexChangePercent = (TextView) findViewById(R.id.index_change_percent);
        arrowImage = (APImageView) findViewById(R.id.toolbox_arrow);
    }

    public void initIndexInfo(QEngineQuotationModel model) {
        // A null model leaves every view unchanged.
        if (model != null) {
            new StringBuilder("initIndexInfo, name: ").append(model.formatName).append(", price: ")
                    .append(model.formatPrice).append(", formatPriceChangeAmount: ")
                    .append(model.formatPriceChangeAmount).append(", formatPriceChangePercent:")
                    .append(model.formatPriceChangePercent).append(", priceChangeStatus")
                    .append(model.priceChangeStatus);
            indexName.setText(TextUtils.isEmpty(model.formatName) ? "--" : model.formatName);

            // Despite its name, this view shows the formatted price; an empty price shows "--".
            indexChangeAmount.setText(TextUtils.isEmpty(model.formatPrice) ? "--" : model.formatPrice);
            // The percent is formatted first, but the raw value decides the placeholder: an empty
            // formatPriceChangePercent shows "--" whatever the formatter returns.
            String result = PortfolioFormat.QChangePercentFormat(model.formatPriceChangePercent);
            indexChangePercent.setText(TextUtils.isEmpty(model.formatPriceChangePercent) ? "--" : result);
            // One color from priceChangeStatus tints both the price and the percent, so they
            // always agree.
            int color = QuotationColorUtil.getIndexFlipperPriceColor(mContext, model.priceChangeStatus);
            indexChangeAmount.setTextColor(color);
            indexChangePercent.setTextColor(color);

            // The arrow keeps its layout visibility until the first non-null model arrives, and
            // after that it stays visible.
            if(arrowImage.getVisibility() ==View.GONE) {
                arrowImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
