/*
 * A list component that fills the list with an empty-state view; it has type 0, no change text,
 * and ignores clicks.
 */
package com.belrovia.wealth.stock.portfolio.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belrovia.wealth.stock.portfolio.R;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataModel;

public class EmptyComponent extends PortfolioBaseComponent<PortfolioDataModel> implements IListviewComponent {

    public EmptyComponent(Context context) {
        super(context);
    }

    @Override
    public String getPortfolioChangeText(PortfolioDataInfo portfolioDataInfo) {
        return null;
    }

    @Override
    public int getComponentType() {
        return 0;
    }

    @Override
    public View getComponentView(View convertView, int positionCount) {
        // Inflates a new view on every call without a parent, ignoring convertView, so no earlier
        // view is reused.
        return LayoutInflater.from(mContext).inflate(R.layout.stock_portfolio_item_empty_view, null);
    }

    @Override
    public void onClick(View v) {
        // the empty view does nothing on click
    }
}
