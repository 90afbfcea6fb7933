/*
 * Shows a placeholder item while plate data loads: it inflates a layout holding a container and
 * four line bars, and changeThemeColor paints them with the default background and line colors.
 * The one- and two-argument constructors chain to the three-argument one, which sets context
 * before inflating, so context is ready whenever changeThemeColor runs.
 */
package com.belrovia.wealth.stock.stockplate.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.themeuiwidget.StockLinearLayout;

public class PlateChildCellLoaingItemView extends FrameLayout {
    private ViewGroup loadingContainer;
    private StockLinearLayout line1;
    private StockLinearLayout line2;
    private StockLinearLayout line3;
    private StockLinearLayout line4; 
    
    private Context context;

    public PlateChildCellLoaingItemView(Context context) {
        this(context, null);
        this.context = context;
    }

    public PlateChildCellLoaingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public PlateChildCellLoaingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Attaches the inflated layout to this frame. The four line ids must resolve to
     * StockLinearLayout views, or the casts fail.
     */
    private void initViews() {
    	LayoutInflater.from(getContext()).inflate(R.layout.stock_plate_plate_child_loading_item_view, this, true);

    	loadingContainer = (ViewGroup)findViewById(R.id.loading_container);
    	
    	line1 = (StockLinearLayout) findViewById(R.id.line_1);
    	line2 = (StockLinearLayout) findViewById(R.id.line_2);
        line3 = (StockLinearLayout) findViewById(R.id.line_3);
        line4 = (StockLinearLayout) findViewById(R.id.line_4);
    }
    
    /**
     * All four bars share one line color. Colors are read from resources at call time, so a repeat
     * call picks up the current values.
     */
    public void changeThemeColor() {
    	loadingContainer.setBackgroundColor(ContextCompat.getColor(context,R.color.stock_plate_cell_plate_default_bg_color));
    	line1.setBackgroundColor(ContextCompat.getColor(context, R.color.stock_plate_cell_plate_default_line_color));
    	line2.setBackgroundColor(ContextCompat.getColor(context, R.color.stock_plate_cell_plate_default_line_color));
        line3.setBackgroundColor(ContextCompat.getColor(context, R.color.stock_plate_cell_plate_default_line_color));
        line4.setBackgroundColor(ContextCompat.getColor(context, R.color.stock_plate_cell_plate_default_line_color));
    }
}
