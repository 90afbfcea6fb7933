/*
 * Skeleton placeholder view for the plate detail page. The constructor chain inflates the loading
 * layout into this frame and caches three children: the loading container, the title row and the
 * split line. changeThemeColor then re-applies backgrounds to those three children, so it depends
 * on the views cached by initViews.
 */
package com.belrovia.wealth.stock.stockplate.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.themeuiwidget.StockSplitView;

/**
 * 板块详情页骨架屏View
 */
public class PlateChildCellLoaingView extends FrameLayout {

    private ViewGroup loadingContainer;

    private StockSplitView splitView;

    private RelativeLayout titleLayout;

    private Context context;

    public PlateChildCellLoaingView(Context context) {
        this(context, null);
    }

    public PlateChildCellLoaingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlateChildCellLoaingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Kept so changeThemeColor can resolve colors through ContextCompat.
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With attachToRoot set to true, the inflated layout becomes a child of this frame, so the
        // findViewById calls below search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.stock_plate_plate_child_loading_view, this,
                true);
        loadingContainer = (ViewGroup) findViewById(R.id.loading_container);
        titleLayout = (RelativeLayout) findViewById(R.id.loading_title);
        splitView = (StockSplitView) findViewById(R.id.split_view);
    }

    /**
     * Colors and the drawable are looked up from resources on each call, so calling this again
     * after a theme switch applies whatever values the resources resolve to at that moment.
     */
    public void changeThemeColor() {
        titleLayout.setBackgroundResource(R.drawable.stock_plate_cell_index_item_background_drawable);
        splitView.setBackgroundColor(ContextCompat.getColor(context, R.color.stock_plate_cell_line_color));
        loadingContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.stock_plate_cell_plate_default_bg_color));
    }
}
