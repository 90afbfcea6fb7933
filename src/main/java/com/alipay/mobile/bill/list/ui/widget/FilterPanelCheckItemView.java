package com.alipay.mobile.bill.list.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.bill.list.R;

/** One tag of the filter panel: its text, highlighted with a check mark while it is chosen. */
public class FilterPanelCheckItemView extends LinearLayout {
    public TextView textView;
    public View checkIcon;

    public FilterPanelCheckItemView(Context context) {
        super(context);
        initView();
    }

    public FilterPanelCheckItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.filter_panel_quick_filter_item, this);
        textView = (TextView) findViewById(R.id.text_view);
        checkIcon = findViewById(R.id.checked_icon);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        textView.setSelected(selected);
        if (checkIcon != null) {
            checkIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
