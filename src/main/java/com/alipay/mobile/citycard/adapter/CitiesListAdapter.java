package com.alipay.mobile.citycard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.mobile.citycard.CityCardDrawables;
import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.CityCardLayouts;
import com.alipay.mobile.citycard.ColorRes2;
import com.alipay.mobile.citycard.model.CityInfoModel;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

import java.util.List;

/**
 * The cities a card can be opened for, drawn like the amount items: the selected city marked.
 * The public list is read on every call.
 */
public final class CitiesListAdapter extends BaseAdapter {
    private final Context context;
    public List<CityInfoModel> cityInfoList = null;

    public CitiesListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return cityInfoList != null ? cityInfoList.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return cityInfoList != null ? cityInfoList.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(CityCardLayouts.view_item_amount, null);
        }
        APTextView textView = (APTextView) view.findViewById(CityCardIds.recharge_amount_text);
        APImageView imageView = (APImageView) view.findViewById(CityCardIds.recharge_amount_image);
        CityInfoModel city = (CityInfoModel) getItem(position);
        if (city != null) {
            textView.setText(city.getCityName());
            boolean selected = city.isSelected();
            textView.setTextColor(context.getResources().getColor(selected ? ColorRes2.white : ColorRes2.black));
            imageView.setImageResource(selected ? CityCardDrawables.item_selected : CityCardDrawables.item_normal);
        }
        return view;
    }
}
