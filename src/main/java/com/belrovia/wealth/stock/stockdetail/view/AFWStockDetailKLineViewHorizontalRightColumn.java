/*
 * Builds the right-hand column of the horizontal K-line view: a list of chart indicators, two
 * rehab text buttons and a divider, all inflated into this layout. Clicks on the column and the
 * two buttons are forwarded as onViewClick to the listener set through the
 * OnIndicatorClickListener overload of setOnClickListener, and list item clicks are forwarded to
 * it as onIndicatorSelected. IndicatorAdapter keeps a selection flag on each indicator model and
 * colors the rows with the selected and normal colors held by the outer view. The divider and the
 * visibility of the whole column depend on both rehabBarVisible and whether indicators are loaded,
 * so the order of setIndicators and showRehabButtonBar calls decides the result.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.stockdetail.model.SDStockIndicatorModel;

import java.util.List;

public class AFWStockDetailKLineViewHorizontalRightColumn extends LinearLayout implements View.OnClickListener {
    private IndicatorAdapter indicatorAdapter;
    private ListView indexListView;
    private TextView rehabNoView;
    private TextView rehabBeforeView;
    private View dividerView;
    private View rootView;
    private OnIndicatorClickListener clickListener;
    /**
     * Recorded by showRehabButtonBar so that a later setIndicators can decide whether to show the
     * divider.
     */
    private boolean rehabBarVisible;

    /**
     * Row text colors read by IndicatorAdapter.getView. They start from theme resources and are
     * replaced by setIndicatorTextViewColor.
     */
    private int normalTextColor;
    private int selectedTextColor;

    public AFWStockDetailKLineViewHorizontalRightColumn(Context context) {
        super(context);
        initViews();
        // Because this class is a View.OnClickListener, this call binds the View overload, so
        // clicks reach onClick, which forwards them to clickListener.
        this.setOnClickListener(this);
        this.rehabNoView.setOnClickListener(this);
        this.rehabBeforeView.setOnClickListener(this);
    }

    public AFWStockDetailKLineViewHorizontalRightColumn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        this.setOnClickListener(this);
        this.rehabNoView.setOnClickListener(this);
        this.rehabBeforeView.setOnClickListener(this);
    }

    private void initViews() {
        // The layout is inflated with a null parent and then added as a child. Text sizes are
        // converted from 13 sp to pixels and passed with unit 0, which setTextSize treats as
        // pixels.
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.stockdetail_kline_view_horizontal_right_column, null);
        this.indexListView = (ListView) this.rootView.findViewById(R.id.stockdetail_kline_view_horizontal_index);
        this.rehabNoView = (TextView) this.rootView.findViewById(R.id.stockdetail_kline_view_horizontal_rehab_no);
        this.rehabBeforeView = (TextView) this.rootView.findViewById(R.id.stockdetail_kline_view_horizontal_rehab_before);
        this.dividerView = this.rootView.findViewById(R.id.stockdetail_kline_view_horizontal_divider);
        this.rehabNoView.setTextSize(0, StockGraphicsUtils.sp2px(getContext(), 13.0F));
        this.rehabBeforeView.setTextSize(0, StockGraphicsUtils.sp2px(getContext(), 13.0F));
        this.addView(this.rootView);
        this.normalTextColor = ContextCompat.getColor(getContext(), R.color.jn_stockdetail_titlebar_h_stockname_text_color);
        this.selectedTextColor = ContextCompat.getColor(getContext(), R.color.jn_graphic_kline_right_column_text_color);
    }

    /**
     * Applies the given visibility to both buttons. If no indicators are loaded, the whole column
     * becomes INVISIBLE, which still keeps its layout space.
     */
    private void setRehabButtonBarGone(int visibility) {
        this.rehabBarVisible = false;
        this.rehabNoView.setVisibility(visibility);
        this.rehabBeforeView.setVisibility(visibility);

        if(this.indicatorAdapter == null || this.indicatorAdapter.isEmpty()) {
            this.setVisibility(INVISIBLE);
        }
    }

    /**
     * Applies the given visibility to both buttons. The divider is shown only if indicators are
     * already loaded; otherwise setIndicators decides it later.
     */
    private void setRehabButtonBarVisible(int visibility) {
        this.rehabBarVisible = true;
        this.rehabNoView.setVisibility(visibility);
        this.rehabBeforeView.setVisibility(visibility);

        if(this.indicatorAdapter != null && !this.indicatorAdapter.isEmpty()) {
            this.dividerView.setVisibility(VISIBLE);
        }
    }

    public boolean isAdapterEmpty() {
        return this.indicatorAdapter == null || this.indicatorAdapter.isEmpty();
    }

    /**
     * Forwards column and button clicks, and is ignored until a listener is set.
     */
    public void onClick(View v) {
        if(this.clickListener != null) {
            this.clickListener.onViewClick(v);
        }
    }

    public void setDividerColor(int color) {
        this.dividerView.setBackgroundResource(color);
    }

    /**
     * Has no effect before setIndicators has created the adapter. The new colors apply from the
     * next redraw, with the named indicator selected.
     */
    public void setIndicatorTextViewColor(String name, int textSelectedColor, int textNormalColor) {
        if(this.indicatorAdapter != null) {
            this.selectedTextColor = textSelectedColor;
            this.normalTextColor = textNormalColor;
            this.indicatorAdapter.selectIndicator(name);
            this.indicatorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null or empty list is ignored and the previous adapter stays. Otherwise a new adapter
     * replaces the old one, selects the first indicator and also handles item clicks.
     */
    public void setIndicators(List<SDStockIndicatorModel> indicators) {
        if(indicators != null && !indicators.isEmpty()) {
            if(this.rehabBarVisible) {
                this.dividerView.setVisibility(VISIBLE);
            } else {
                this.dividerView.setVisibility(GONE);
            }
            this.indicatorAdapter = new IndicatorAdapter(indicators);
            this.indicatorAdapter.selectIndicator(indicators.get(0).name);
            this.indexListView.setAdapter(this.indicatorAdapter);
            this.indexListView.setOnItemClickListener(this.indicatorAdapter);
        }
    }

    /**
     * Overloads View.setOnClickListener; only this version sets the listener that receives
     * onViewClick and onIndicatorSelected.
     */
    public void setOnClickListener(OnIndicatorClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Gives the pressed button pressedColor and the other button noPressedColor; an id that
     * matches neither button changes nothing.
     */
    public void setRehabTextViewColor(int pressedViewID, int pressedColor, int noPressedColor) {
        if(pressedViewID == R.id.stockdetail_kline_view_horizontal_rehab_no) {
            this.rehabNoView.setTextColor(pressedColor);
            this.rehabBeforeView.setTextColor(noPressedColor);
        } else if(pressedViewID == R.id.stockdetail_kline_view_horizontal_rehab_before) {
            this.rehabBeforeView.setTextColor(pressedColor);
            this.rehabNoView.setTextColor(noPressedColor);
        }
    }

    /**
     * Handles only VISIBLE and GONE; INVISIBLE or any other value leaves everything as it is.
     */
    public void showRehabButtonBar(int show) {
        switch(show) {
        case View.VISIBLE :
            this.setRehabButtonBarVisible(show);
            break;
        case View.GONE :
            this.setRehabButtonBarGone(show);
            break;
        }
    }

    interface OnIndicatorClickListener {
        void onViewClick(View view);

        void onIndicatorSelected(String indicator);
    }

    /**
     * Holds the same list and model objects passed to setIndicators, and also serves as the list's
     * item click listener.
     */
    private final class IndicatorAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private List<SDStockIndicatorModel> indicators;

        public IndicatorAdapter(List<SDStockIndicatorModel> indicators) {
            this.indicators = indicators;
        }

        /**
         * Sets isSelected on every model whose name equals name and clears it on all others, so a
         * name with no match leaves none selected. An empty name or empty list changes nothing,
         * and the refresh is posted to the list view rather than run at once.
         */
        public final void selectIndicator(String name) {
            if(!TextUtils.isEmpty(name) && this.indicators != null && !this.indicators.isEmpty()) {
                for (SDStockIndicatorModel model : this.indicators) {
                    if(TextUtils.equals(model.name, name)) {
                        model.isSelected = true;
                    } else {
                        model.isSelected = false;
                    }
                }

                indexListView.post(new Runnable() {
                    public void run() {
                        indicatorAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        public final int getCount() {
            return this.indicators == null?0:this.indicators.size();
        }

        public final Object getItem(int position) {
            return this.indicators == null?"VOL":this.indicators.get(position);
        }

        public final long getItemId(int position) {
            return (long)position;
        }

        /**
         * Reuses convertView when one is given. AMOUNT and VOLUME are shown with localized labels
         * and other names as they are, colored by the model's selection flag.
         */
        public final View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.stockdetail_kline_view_horizontal_index, null);
            }

            TextView tv = (TextView)convertView.findViewById(R.id.stockdetail_kline_view_horizontal_index_text);
            String name = ((SDStockIndicatorModel)this.getItem(position)).name;

            if(TextUtils.equals(name, "AMOUNT")) {
                name = "成交额";
            } else if(TextUtils.equals(name, "VOLUME")) {
                name = "成交量";
            }

            tv.setText(name);


            if(((SDStockIndicatorModel)this.getItem(position)).isSelected) {
                tv.setTextColor(selectedTextColor);
            } else {
                tv.setTextColor(normalTextColor);
            }
            tv.setTextSize(0, StockGraphicsUtils.sp2px(getContext(), 13.0F));


            return convertView;
        }

        /**
         * Reports the tapped indicator's name without changing the selection here;
         * setIndicatorTextViewColor is what moves the selection.
         */
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(clickListener != null) {
                SDStockIndicatorModel model = (SDStockIndicatorModel)this.getItem(position);
                clickListener.onIndicatorSelected(model.name);
            }

        }
    }
}
