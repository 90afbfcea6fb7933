/*
 * Drop-down list of portfolio groups built from the shared PortfolioDataCenter. While it is
 * constructed, initView inflates the layout, attaches an adapter, then adds one item per non-empty
 * group in fixed order (all, HS, HK, US, with types 0 to 3). Each item carries its stock count and
 * is marked selected when its type equals the data center's currentGroupType. The built items are
 * copied into the adapter, and a click listener built with this view is attached. The callback set
 * through setPortfolioOperationPopViewListener is stored in listener.
 */
package com.belrovia.wealth.stock.portfolio.widget;

import com.belrovia.wealth.stock.R.layout;
import com.belrovia.wealth.stock.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataCenter;

import java.util.ArrayList;

public class PortfolioOperationPopView extends LinearLayout {
    /**
     * The views.
     */
    private ListView listView;
    Context context;

    PortfolioOperationPopView$PortfolioOperationPopViewAdapter adapter;
    PortfolioOperationPopView$IPortfolioOperationPopViewListener listener;

    /**
     * The pop items.
     */
    ArrayList<PortfolioOperationPopItemModel> popItems;

    public PortfolioOperationPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PortfolioOperationPopView(Context context) {
        super(context);
        this.context = context;
        initView();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Items are built from the data center once per view instance; later changes to the stock
     * lists are not reflected until a new view is created.
     */
    private void initView() {
    	View decorView = LayoutInflater.from(context).inflate(R.layout.stock_portfolio_operation_popview, this);
        listView = (ListView) decorView.findViewById(R.id.popview_list);
        if (listView != null) {
            listView.setBackgroundResource(ThemeUtils.getThemeResId(context, R.color.stock_portfolio_background));
        }
        // initView is only called from the constructors, where adapter is still null, so this
        // always creates a new adapter and the else branch does not run.
        if (adapter == null) {
            adapter = new PortfolioOperationPopView$PortfolioOperationPopViewAdapter(this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }


        popItems = new ArrayList<PortfolioOperationPopItemModel>();
        // Compared against the type values 0 to 3 below; any other value leaves every item
        // unselected.
        int selectedPos = PortfolioDataCenter.getInstance().currentGroupType;
        // Empty or null groups are skipped, so list positions and type values can differ, e.g.
        // with no HS stocks the HK item sits at position 1 but has type 2.
        if (PortfolioDataCenter.getInstance().allStocks != null && PortfolioDataCenter.getInstance().allStocks.size() > 0) {
            PortfolioOperationPopItemModel model = new PortfolioOperationPopItemModel();
            model.title = "全部";
            // The all item counts allStocks directly rather than summing the market lists.
            model.count = PortfolioDataCenter.getInstance().allStocks.size();
            model.type = 0;
            if (selectedPos == model.type) {
                model.selected = true;
            } else {
                model.selected = false;
            }
            popItems.add(model);
        }
        if (PortfolioDataCenter.getInstance().hsStocks != null && PortfolioDataCenter.getInstance().hsStocks.size() > 0) {
            PortfolioOperationPopItemModel model = new PortfolioOperationPopItemModel();
            model.title = "沪深";
            model.count = PortfolioDataCenter.getInstance().hsStocks.size();
            model.type = 1;
            if (selectedPos == model.type) {
                model.selected = true;
            } else {
                model.selected = false;
            }
            popItems.add(model);
        }
        if (PortfolioDataCenter.getInstance().hkStocks != null && PortfolioDataCenter.getInstance().hkStocks.size() > 0) {
            PortfolioOperationPopItemModel model = new PortfolioOperationPopItemModel();
            model.title = "港股";
            model.count = PortfolioDataCenter.getInstance().hkStocks.size();
            model.type = 2;
            if (selectedPos == model.type) {
                model.selected = true;
            } else {
                model.selected = false;
            }
            popItems.add(model);
        }
        if (PortfolioDataCenter.getInstance().usStocks != null && PortfolioDataCenter.getInstance().usStocks.size() > 0) {
            PortfolioOperationPopItemModel model = new PortfolioOperationPopItemModel();
            model.title = "美股";
            model.count = PortfolioDataCenter.getInstance().usStocks.size();
            model.type = 3;
            if (selectedPos == model.type) {
                model.selected = true;
            } else {
                model.selected = false;
            }
            popItems.add(model);
        }
        // The built items are copied into the adapter's own list rather than shared, and if that
        // list is null the adapter shows nothing.
        if (adapter.items != null) {
            adapter.items.clear();
            adapter.items.addAll(popItems);
        }
        // The click listener gets this view, so it can reach both listener and the built items.
        listView.setOnItemClickListener(new PortfolioPopItemClickListener(this));
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setPortfolioOperationPopViewListener(PortfolioOperationPopView$IPortfolioOperationPopViewListener listener) {
        this.listener = listener;
    }
}
