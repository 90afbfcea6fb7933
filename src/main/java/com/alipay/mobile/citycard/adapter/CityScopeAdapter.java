package com.alipay.mobile.citycard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.mobile.citycard.model.CityInfoModel;
import com.alipay.mobile.commonui.widget.APTextView;

import java.util.List;

/**
 * Where a card can be used, one row a city: its name and its scope.
 */
public final class CityScopeAdapter extends BaseAdapter {
    private final Context context;
    public List<CityInfoModel> items = null;

    public CityScopeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        APTextView textView = view instanceof APTextView ? (APTextView) view : new APTextView(context);
        CityInfoModel city = (CityInfoModel) getItem(position);
        if (city != null) {
            String scope = city.getScope();
            textView.setText(city.getCityName() + (scope == null ? "" : "\n" + scope));
        }
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }
}
