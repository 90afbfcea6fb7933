package com.alipay.mobile.verifyidentity.prodmanger.biopen.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.verifyidentity.prodmanger.biopen.data.BioMenuData;

import java.util.ArrayList;
import java.util.List;

/** The rows of the bio product list (layout bio_menu_item): a name and a switch showing the product's status. */
public class BioListAdapter extends BaseAdapter {

    public interface OnProdItemClickListener {
        /** position, and the state the switch was turned to. */
        void onProdItemClick(int position, boolean checked);
    }

    private final Context context;
    private final OnProdItemClickListener listener;
    private List<BioMenuData> data = new ArrayList<BioMenuData>();
    private Bundle extra;

    public BioListAdapter(Context context, OnProdItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The rows, and the list's extra (each row's product switch is enabled when "switchable_" + position is true). */
    public void setData(List<BioMenuData> data, Bundle extra) {
        this.data = data == null ? new ArrayList<BioMenuData>() : data;
        this.extra = extra;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.bio_menu_item, parent, false);
        }
        BioMenuData item = this.data.get(position);
        ((TextView) view.findViewById(R.id.business_text)).setText(item.title);
        CompoundButton slider = (CompoundButton) view.findViewById(R.id.business_switch);
        slider.setOnCheckedChangeListener(null);
        slider.setChecked("open".equals(item.sliderStatus));
        slider.setEnabled(this.extra == null || this.extra.getBoolean("switchable_" + position, true));
        slider.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onProdItemClick(position, isChecked);
            }
        });
        return view;
    }
}
