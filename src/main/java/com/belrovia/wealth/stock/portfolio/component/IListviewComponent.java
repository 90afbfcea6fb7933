package com.belrovia.wealth.stock.portfolio.component;

import android.view.View;

/**
 * Contract for a row the portfolio list can render by type.
 */
public interface IListviewComponent {

    /**
     * Type of this component's list item view.
     */
    public int getComponentType();

    /**
     * Used to generate the component view
     */
    public View getComponentView(View convertView, int positionCount);
}
