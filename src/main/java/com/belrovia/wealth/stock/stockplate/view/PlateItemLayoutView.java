/*
 * Displays one plate row, filled from a PlateItemModel by initViewValue: the plate's name and
 * percent change, plus a stock's name, price and percent. The plate percent is colored by the
 * model's changeState, while changThemeColor resets the other text colors from resources. Tapping
 * the row records a click event tagged with the plate id and the row position. It then hands the
 * model's actionUrl, with a theme query added, to the SchemeService.
 */
package com.belrovia.wealth.stock.stockplate.view;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.NoMultiClickListener;
import com.belrovia.wealth.stock.common.Utils.URLUtils;
import com.belrovia.wealth.stockcommon.autofit.AutofitTextView;
import com.belrovia.wealth.stock.stockplate.model.PlateItemModel;
import com.belrovia.wealth.stock.stockplate.util.PlateUtil;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.themeuiwidget.StockLinearLayout;
import com.belrovia.wealth.themeuiwidget.StockTextView;

import java.util.HashMap;
import java.util.Map;

public class PlateItemLayoutView extends StockLinearLayout {

    private Context context;
    private TextView plateName;
    private AutofitTextView platePercent;
    private AutofitTextView stockName;
    private StockTextView stockPrice;
    private StockTextView stockPercent;
    private PlateItemModel plateItemModel;

    public PlateItemLayoutView(Context context) {
        this(context, null);
    }

    public PlateItemLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // lookups below must come after it.
        inflate(this.context, R.layout.stockplate_cell_plate_item_view, this);

        plateName = (TextView) findViewById(R.id.plate_name);
        platePercent = (AutofitTextView) findViewById(R.id.plate_percent);
        stockName = (AutofitTextView) findViewById(R.id.stock_name);
        stockPrice = (StockTextView) findViewById(R.id.stock_price);
        stockPercent = (StockTextView) findViewById(R.id.stock_percent);

        // Turning off horizontal scrolling keeps each text laid out within its view's width
        // instead of extending sideways.
        plateName.setHorizontallyScrolling(false);
        platePercent.setHorizontallyScrolling(false);
        stockName.setHorizontallyScrolling(false);
        stockPrice.setHorizontallyScrolling(false);
        stockPercent.setHorizontallyScrolling(false);
    }

    /**
     * platePercent is left out because its color depends on the row's change state and is set in
     * initViewValue.
     */
    public void changThemeColor() {
        //文字
        plateName.setTextColor(ContextCompat.getColor(context, R.color.stock_plate_cell_text_color));
        stockName.setTextColor(ContextCompat.getColor(context, R.color.jn_common_text_light_color));
        stockPrice.setTextColor(ContextCompat.getColor(context, R.color.stock_plate_cell_text_color));
        stockPercent.setTextColor(ContextCompat.getColor(context, R.color.stock_plate_cell_text_color));
    }

    public void initViewValue(final PlateItemModel plateItemModel) {
        // A null model leaves the previous texts and click listener in place.
        if (null == plateItemModel) {
            return;
        }
        this.plateItemModel = plateItemModel;

        plateName.setText(PlateUtil.orDashIfEmpty(plateItemModel.plateName));
        platePercent.setText(PlateUtil.orDashIfEmpty(plateItemModel.platePercent));

        stockName.setText(PlateUtil.orDashIfEmpty(plateItemModel.stockName));

        stockPrice.setText(PlateUtil.orDashIfEmpty(plateItemModel.stockPrice));
        stockPercent.setText(PlateUtil.orDashIfEmpty(plateItemModel.stockPercent));

        // Flat color is the default: changeState 1 picks the raise color, -1 the decline color,
        // and any other value, such as 0 or 2, keeps flat.
        int changeColor = ContextCompat.getColor(context, R.color.stock_plate_cell_flat_color);
        if (1 == plateItemModel.changeState) {
            changeColor = ContextCompat.getColor(context, R.color.stock_plate_cell_raise_color);
        } else if ((-1) == plateItemModel.changeState) {
            changeColor = ContextCompat.getColor(context, R.color.stock_plate_cell_decline_color);
        }

        platePercent.setTextColor(changeColor);
        // Each call installs a new listener that captures this call's model parameter, replacing
        // any listener from an earlier bind.
        this.setOnClickListener(new NoMultiClickListener() {
            @Override
            public final void onNoMultiClick() {
                // The model is already non-null when the listener is created, so in practice a
                // missing actionUrl is what stops the jump, after logging an error.
                if (null == plateItemModel || TextUtils.isEmpty(plateItemModel.actionUrl)) {
                    LoggerFactory.getTraceLogger().error("PlateItemLayoutView", "..plateItemLayout..jumpToPageBySchemeUrl....actionUrl is null");
                    return;
                }

                // 点击埋点，带上板块的id和类型
                Map<String, String> monitorParam = new HashMap<String, String>();
                monitorParam.put("ob_id", plateItemModel.plateId);
                monitorParam.put("ob_type", "plate");
                // The position segment is one-based: a model with index 0 reports the click as
                // SJS64.b1840.c3743.1.
                SpmTracker.click(PlateItemLayoutView.this, "SJS64.b1840.c3743." + (plateItemModel.index + 1), Constants.MONITOR_BIZ_CODE, monitorParam);

                LoggerFactory.getTraceLogger().info("PlateItemLayoutView", "..plateItemLayout..jumpToPageBySchemeUrl....actionUrl=" + plateItemModel.actionUrl);

                // SchemeService is looked up on every click rather than kept in a field.
                SchemeService schemeService = (SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                String url = URLUtils.appendThemeQuery(plateItemModel.actionUrl);
                schemeService.process(Uri.parse(url));
            }
        });
    }
}
