package com.belrovia.wealth.stock.stockplate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockTrendItem;
import com.belrovia.wealth.qengine.logic.model.QEngineQuotationModel;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.stockplate.util.PlateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One index card of the market page's index strip (QIndexHorizontalScrollView): the index's name,
 * price and change, coloured by the change's sign, over its minute trend line.
 */
public class QIndexItemView extends LinearLayout {
    private String symbol;
    private String stockType;
    private final TextView nameView;
    private final TextView priceView;
    private final TextView changeView;
    private final TrendView trendView;

    public QIndexItemView(Context context, int index) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        nameView = addText(context, 13);
        priceView = addText(context, 18);
        changeView = addText(context, 12);
        trendView = new TrendView(context);
        addView(trendView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    private TextView addText(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(ContextCompat.getColor(context, R.color.stock_plate_cell_text_color));
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void initViewValue(String symbol) {
        this.symbol = symbol;
        nameView.setText(PlateUtil.orDashIfEmpty(symbol));
        priceView.setText(PlateUtil.orDashIfEmpty(null));
        changeView.setText(PlateUtil.orDashIfEmpty(null));
    }

    public void updateBaseInfo(QEngineQuotationModel model) {
        nameView.setText(PlateUtil.orDashIfEmpty(model.formatName != null ? model.formatName : model.name));
        priceView.setText(PlateUtil.orDashIfEmpty(model.formatPrice));
        changeView.setText(PlateUtil.orDashIfEmpty(model.formatPriceChangeAmount) + "  "
                + PlateUtil.orDashIfEmpty(model.formatPriceChangePercent));
        int color = R.color.stock_plate_cell_flat_color;
        String change = model.priceChangeAmount;
        if (change != null && change.startsWith("-")) {
            color = R.color.stock_plate_cell_decline_color;
        } else if (change != null && change.length() > 0 && !isZero(change)) {
            color = R.color.stock_plate_cell_raise_color;
        }
        int textColor = ContextCompat.getColor(getContext(), color);
        priceView.setTextColor(textColor);
        changeView.setTextColor(textColor);
        trendView.paint.setColor(textColor);
    }

    private static boolean isZero(String value) {
        try {
            return Double.parseDouble(value) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public void updateChart(List<APQStockTrendItem> items) {
        trendView.prices.clear();
        for (APQStockTrendItem item : items) {
            try {
                trendView.prices.add(Float.parseFloat(item.price));
            } catch (Exception e) {
                // a point without a price is left out
            }
        }
        trendView.invalidate();
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    /** The minute trend line, scaled to the view. */
    static final class TrendView extends View {
        final List<Float> prices = new ArrayList<>();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TrendView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
            paint.setColor(ContextCompat.getColor(context, R.color.stock_plate_cell_flat_color));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (prices.size() < 2) {
                return;
            }
            float min = prices.get(0);
            float max = min;
            for (float p : prices) {
                min = Math.min(min, p);
                max = Math.max(max, p);
            }
            float range = max - min == 0 ? 1 : max - min;
            float step = getWidth() / (float) (prices.size() - 1);
            Path path = new Path();
            for (int i = 0; i < prices.size(); i++) {
                float y = getHeight() - (prices.get(i) - min) / range * getHeight();
                if (i == 0) {
                    path.moveTo(0, y);
                } else {
                    path.lineTo(i * step, y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
