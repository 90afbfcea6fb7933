/*
 * Shows a horizontally scrolling row of QIndexItemView cells, one for each symbol given to
 * createChildViews. Quotation, chart and stock-type updates reach the cell for a symbol through a
 * symbol-keyed map. While the row is moving, every update is dropped rather than queued.
 * onScrollChanged sets the scrolling flag, and checkScrollStopped clears it only when the
 * superclass scroller is finished, no drag is under way and no finger is down, then posts a
 * scroll-end event. The scroller and the drag state are read by reflection from private superclass
 * fields.
 */
package com.belrovia.wealth.stock.stockplate.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.alipay.mobile.commonui.widget.APHorizontalScrollView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockTrendItem;
import com.belrovia.wealth.qengine.logic.model.QEngineQuotationModel;
import com.belrovia.wealth.stock.stocktrade.helper.StockEventHelper;
import com.belrovia.wealth.stock.log.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class QIndexHorizontalScrollView extends APHorizontalScrollView {
    private static final String TAG = QIndexHorizontalScrollView.class.getSimpleName();

    private Context context;

    private int screenWidth = 0;
    private int itemWidth = 0;
    private int itemMargin;
    private float density = 0.0F;
    /**
     * Set on any scroll change and cleared only by checkScrollStopped; while true the update
     * methods return early.
     */
    private boolean scrolling;
    /**
     * True from ACTION_DOWN or ACTION_MOVE until ACTION_UP or ACTION_CANCEL, so a finger held
     * still after a drag does not count as stopped.
     */
    private boolean touching = false;
    private OverScroller scroller;

    private APLinearLayout contentLayout;

    /**
     * Keyed by symbol; a repeated symbol replaces the earlier entry, so only the last cell for
     * that symbol receives updates.
     */
    private HashMap<String, QIndexItemView> itemViews = new HashMap<>();

    public QIndexHorizontalScrollView(Context context) {
        super(context);
        setMyScroller(context);
        initLayout(context);
    }

    public QIndexHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMyScroller(context);
        initLayout(context);
    }

    private void checkScrollStopped() {
        boolean mIsBeingDragged = false;
        try {
            // Reads the drag flag two superclass levels above the runtime class; if the field is
            // missing or inaccessible the stack trace is printed and the flag stays false.
            Field field = this.getClass().getSuperclass().getSuperclass().getDeclaredField("mIsBeingDragged");
            field.setAccessible(true);
            mIsBeingDragged = (Boolean) field.get(this);
        } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }

        // All three conditions are required, so a fling still settling after the finger lifts
        // keeps scrolling true until a later computeScroll sees the scroller finished.
        if (this.scroller.isFinished() && !mIsBeingDragged && !touching) {
            this.scrolling = false;
            Logger.log(TAG, "[stock_quotation_index]", "scroll stop");
            // This runs from both computeScroll and touch release, so the event is posted on each
            // such call that meets the conditions.
            StockEventHelper.postEvent("Qindex_event_scroll_end", true);
        }
    }

    private void initLayout(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        density = dm.density;
        // Example with a 1080-pixel-wide screen at density 3: itemMargin is 15, and itemWidth is
        // (1080 - 45) / 2.75 = 376.36, truncated to 376, so about 2.75 cells fit alongside three
        // margins.
        itemMargin = (int) (5 * density);
        itemWidth = Float.valueOf((screenWidth - 3 * itemMargin) / 2.75f).intValue();

        contentLayout = new APLinearLayout(this.context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The single horizontal content layout fills this view; all cells are added to it, not to
        // the scroll view directly.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(contentLayout, params);
    }

    private void addItemViews(List<String> symbols) {
        if (symbols != null) {
            int len = symbols.size();
            for (int i = 0; i < len; ++i) {
                String symbol = symbols.get(i);
                QIndexItemView view = new QIndexItemView(this.context, i);
                view.initViewValue(symbol);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
                // Only the first cell has a left margin, so every gap, including both ends, is
                // itemMargin wide.
                if (i == 0) {
                    lp.setMargins(itemMargin, 0, itemMargin, 0);
                } else {
                    lp.setMargins(0, 0, itemMargin, 0);
                }

                // Empty symbols still get a cell, kept invisible so it holds its slot and the
                // other cells keep their positions.
                if (TextUtils.isEmpty(symbol)) {
                    view.setVisibility(INVISIBLE);
                }

                this.itemViews.put(symbol, view);
                contentLayout.addView(view, lp);
            }
        }
    }

    private void setMyScroller(Context context) {
        // A plain OverScroller is the fallback if reflection fails, so checkScrollStopped never
        // works on a null scroller.
        this.scroller = new OverScroller(context);

        try {
            // The superclass's own mScroller is read so that isFinished reflects the fling the
            // superclass actually runs.
            Field field = this.getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
            field.setAccessible(true);
            this.scroller = (OverScroller) field.get(this);
        } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }

    }

    public void computeScroll() {
        super.computeScroll();
        // Checked after each scroll computation so the end of a fling is detected even without
        // touch events.
        this.checkScrollStopped();
    }

    public void createChildViews(List<String> symbols) {
        if (symbols == null) {
            return;
        }

        // Rebuilding clears the map along with the views, so updates for symbols no longer shown
        // are not routed to detached cells.
        if (contentLayout.getChildCount() == 0) {
            addItemViews(symbols);
        } else {
            contentLayout.removeAllViews();
            itemViews.clear();
            addItemViews(symbols);
        }
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrolling = true;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                checkScrollStopped();
                break;
        }
        return result;
    }

    public void updateBaseInfo(String symbol, QEngineQuotationModel model) {
        Logger.log(TAG, "[stock_quotation_index]", "updateBaseInfo->" + symbol);
        if (scrolling) {
            Logger.log(TAG, "[stock_quotation_index]", "updateBaseInfo, scroll view scrolling, return");
            return;
        }
        if (TextUtils.isEmpty(symbol) || model == null) {
            Logger.log(TAG, "[stock_quotation_index]", "updateBaseInfo->symbol or model is null, return");
            return;
        }

        // Updates for symbols not created by createChildViews are logged and ignored.
        if (!itemViews.containsKey(symbol)) {
            Logger.log(TAG, "[stock_quotation_index]", "updateBaseInfo->" + symbol + ", no cache view, return");
            return;
        }

        QIndexItemView itemView = itemViews.get(symbol);
        if (itemView != null) {
            itemView.updateBaseInfo(model);
        }
    }

    public void updateChart(String symbol, List<APQStockTrendItem> items) {
        Logger.log(TAG, "[stock_quotation_index]", "updateChart->" + symbol);
        if (scrolling) {
            Logger.log(TAG, "[stock_quotation_index]", "updateChart, scroll view scrolling, return");
            return;
        }
        if (TextUtils.isEmpty(symbol) || items == null) {
            Logger.log(TAG, "[stock_quotation_index]", "updateChart->symbol or model is null, return");
            return;
        }

        if (!itemViews.containsKey(symbol)) {
            Logger.log(TAG, "[stock_quotation_index]", "updateChart-> " + symbol + ", no cache view, return");
            return;
        }

        QIndexItemView itemView = itemViews.get(symbol);
        if (itemView != null) {
            itemView.updateChart(items);
        }
    }

    public void updateStockBaseInfo(String symbol, String stockType) {
        Logger.log(TAG, "[stock_quotation_index]", "updateStockBaseInfo->" + symbol + ", stock type: " + stockType);

        if (scrolling) {
            Logger.log(TAG, "[stock_quotation_index]", "updateStockBaseInfo, scroll view scrolling, return");
            return;
        }
        if (TextUtils.isEmpty(symbol) || TextUtils.isEmpty(stockType)) {
            Logger.log(TAG, "[stock_quotation_index]", "updateStockBaseInfo->symbol or stock type is null, return");
            return;
        }

        if (!itemViews.containsKey(symbol)) {
            Logger.log(TAG, "[stock_quotation_index]", "updateStockBaseInfo->" + symbol + ", no cache view, return");
            return;
        }

        QIndexItemView itemView = itemViews.get(symbol);
        if (itemView != null) {
            itemView.setStockType(stockType);
        }
    }
}
