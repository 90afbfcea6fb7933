/*
 * Backs a list of income rows. setItems copies in the entries and the scale that every row shares,
 * then invalidates the list. getView fills one FundIncomeRecordItem row from one entry. Every bar
 * is scaled against the same max and min, so setItems has to supply bounds that cover all entries
 * before rows are drawn.
 */
package com.alipay.mobile.fund.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.fund.component.FundIncomeRecordItem;

import java.util.ArrayList;
import java.util.List;

public class FundIncomeListActivity$FundIncomeAdapter extends BaseAdapter {

    /**
     * Owned by the adapter: setItems clears it and copies entries in, so later changes to the
     * caller's list do not reach the rows.
     */
    private final List<FundIncomeListActivity$FundIncomeItem> items;
    private float maxValue;
    private float minValue;
    private float minTextWidth;
    private final Context context;

    public FundIncomeListActivity$FundIncomeAdapter(
            Context context)
    {
        this.items = new ArrayList();
        this.context = context;
        if (Boolean.FALSE)
            ClassVerifier.class.toString();
    }

    @Override
    public int getCount()
    {
        return this.items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        FundIncomeListActivity$FundIncomeItem incomeItem = this.items.get(position);
        View convertView;
        // Reuses a recycled row when one is given; the cast below assumes the root of the inflated
        // layout is a FundIncomeRecordItem.
        if (view == null)
            convertView = LayoutInflater.from(this.context).inflate(R.layout.fund_income_record_item, null);
        else
            convertView = view;

        FundIncomeRecordItem recordItem = (FundIncomeRecordItem)convertView;
        recordItem.setDateAndValueText(incomeItem.date, incomeItem.valueText);
        // The first row gets its own bar color; every other row shares the grey one.
        if (position == 0)
            recordItem.setBarColor(Color.parseColor("#FD6138"));
        else
            recordItem.setBarColor(Color.parseColor("#AAAAAA"));

        // Truncated rather than rounded, e.g. 42.7f becomes 42.
        recordItem.setMinTextWidth((int)minTextWidth);
        recordItem.setValue(incomeItem.value, this.maxValue, this.minValue);
        return convertView;
    }

    /**
     * f1 is the maximum and f2 the minimum, so setItems(list, 120f, 3f, 48f) scales every bar
     * between 3 and 120 with a 48-pixel minimum text width.
     */
    public final void setItems(List<FundIncomeListActivity$FundIncomeItem> items, float f1, float f2, float f3)
    {
        this.items.clear();
        this.items.addAll(items);
        this.minValue = f2;
        this.maxValue = f1;
        this.minTextWidth = f3;
        notifyDataSetInvalidated();
    }
}
