/*
 * Shows one index tile with name, point, change amount and change percent from a StockIndexModel,
 * colored and given an arrow by its rise or fall state. IndexHorizonalScrollView creates these
 * tiles and rebinds them through initViewValue; when the model is null it hides the tile itself. A
 * tap records a tracking click and passes the model's url to SchemeService, guarded by the static
 * IndexChildCell.sEnabled flag.
 */
package com.belrovia.wealth.stock.stockplate.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.secuprod.biz.service.gw.market.model.lego.StockIndexModel;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stockcommon.autofit.AutofitTextView;
import com.belrovia.wealth.stock.stockplate.cell.IndexChildCell;
import com.belrovia.wealth.stock.stockplate.util.PlateUtil;
import com.belrovia.wealth.stockcommon.constant.Constants;

import java.util.HashMap;
import java.util.Map;

public class IndexItemLayoutView extends APLinearLayout implements View.OnClickListener {
    private Context context;
    private StockIndexModel model;
    private AutofitTextView nameView;
    private AutofitTextView pointView;
    private AutofitTextView changeAmountView;
    private AutofitTextView changePercentView;
    private APImageView arrowView;
    /**
     * Public so the owning scroll view can reset its background when it rebinds.
     */
    public LinearLayout layout;
    /**
     * Zero-based position in the strip, used for the tracking suffix.
     */
    private int index = 0;

    public IndexItemLayoutView(Context context) {
        this(context, null);
    }

    public IndexItemLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        inflate(this.context, R.layout.stockplate_cell_index_item_view, this);

        layout = (LinearLayout) findViewById(R.id.index_item_layout);
        nameView = (AutofitTextView) findViewById(R.id.index_item_name);
        pointView = (AutofitTextView) findViewById(R.id.index_item_point);
        changeAmountView = (AutofitTextView) findViewById(R.id.index_item_change_point);
        changePercentView = (AutofitTextView) findViewById(R.id.index_item_change_percent);
        arrowView = (APImageView) findViewById(R.id.index_item_arrow);
        // Autofit may shrink these two fields down to 7dp but no further.
        changeAmountView.setMinTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
        changePercentView.setMinTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);

        // The whole tile is the click target.
        this.setOnClickListener(this);
    }

    public void initViewValue(StockIndexModel model, int index) {
        // A null model leaves the earlier values in place; the scroll view hides such tiles
        // instead.
        if (null != model) {
            this.index = index;
            this.model = model;
            // Colors are set on every bind because tiles are reused across rebinds and must not
            // keep an earlier state.
            nameView
                    .setTextColor(ContextCompat.getColor(this.context, R.color.stock_plate_cell_text_color));
            changeAmountView.setTextColor(ContextCompat.getColor(this.context,
                    R.color.stock_plate_cell_text_color));
            changePercentView.setTextColor(ContextCompat.getColor(this.context,
                    R.color.stock_plate_cell_text_color));
            nameView.setText(PlateUtil.orDashIfEmpty(this.model.name));
            pointView.setText(PlateUtil.orDashIfEmpty(this.model.index));
            changeAmountView.setText(PlateUtil.orDashIfEmpty(this.model.changeAmount));
            changePercentView.setText(PlateUtil.orDashIfEmpty(this.model.priceChangeRatio));
            int textColor;
            // State "1" selects the rise color and "2" the decline color; anything else, null
            // included, keeps the flat color. Only the point text is tinted.
            textColor = ContextCompat.getColor(this.context, R.color.stock_plate_cell_flat_color);
            if ("1".equals(this.model.priceChangeRatioState)) {
                textColor = ContextCompat.getColor(this.context, R.color.stock_plate_cell_raise_color);
            } else if ("2".equals(this.model.priceChangeRatioState)) {
                textColor = ContextCompat.getColor(this.context, R.color.stock_plate_cell_decline_color);
            }
            pointView.setTextColor(textColor);
            Drawable drawable = null;
            if ("1".equals(this.model.priceChangeRatioState)) {
                drawable = context.getResources().getDrawable( R.drawable.stock_plate_indexcell_raise_arrow);
            } else if ("2".equals(this.model.priceChangeRatioState)) {
                drawable = context.getResources().getDrawable( R.drawable.stock_plate_indexcell_decline_arrow);
            }
            // Flat or unknown states get no arrow, and GONE also removes its space from the row.
            if(drawable==null){
                arrowView.setVisibility(View.GONE);
            }else{
                arrowView.setImageDrawable(drawable);
                arrowView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // With no url, the tap is logged and ignored.
        if (TextUtils.isEmpty(model.url)) {
        	LoggerFactory.getTraceLogger().error("IndexChildLayoutView", "...url is empty");
            return;
        } else if (!IndexChildCell.sEnabled) {
            
            // Taps are ignored while the shared enabled flag is false.
            return;
        } else {
        	String spmId;
        	// The tracking id prefix depends on the market: SH and SZ share one, HK has another,
        	// and every other market gets a third.
        	if ("SH".equals(model.market) || "SZ".equals(model.market)) {
        		
				spmId = "SJS64.b1840.c3742.d18411_";
        	} else if ("HK".equals(model.market)) {
        		spmId = "SJS64.b1841.c3747.d18412_";
        	} else {
        		spmId = "SJS64.b1842.c3751.d18413_";
        	}
        	
        	Map<String, String> param = new HashMap<String, String>();
  		  	// The object id joins symbol and market with a dot, so symbol "ABC" in market "HK"
  		  	// gives "ABC.HK".
  		  	param.put("ob_id", model.symbol + "." + model.market);
  		  	param.put("ob_type", "index");
  		  	// The suffix is the one-based position, so the first tile (index 0) ends in 1.
  		  	SpmTracker.click(this, spmId + (index + 1), Constants.MONITOR_BIZ_CODE, param);
        }
        LoggerFactory.getTraceLogger().info("IndexChildLayoutView", "....indexItemLayout...actionUrl is=" + model.url);
        // The url is resolved through the framework's SchemeService instead of being opened
        // directly.
        SchemeService schemeService = (SchemeService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
        schemeService.process(Uri.parse(model.url));

        // Clears the static shared flag, so later taps on any tile stop at the enabled check until
        // the flag is set true again.
        IndexChildCell.sEnabled = false;
    }

}
