/*
 * RecyclerView adapter delegate that renders KbCategory entries of a mixed item list as rows
 * showing the category name. It is registered with view type 2. The adapter asks isForViewType to
 * route a position here, then calls onCreateViewHolder and onBindViewHolder for it.
 */
package com.alipay.mobile.alipassapp.ui.list.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.list.model.KbCategory;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.alipay.mobile.antui.basic.AUTextView;

import java.util.List;

public final class CategoryDelegate extends AdapterDelegate {
    private LayoutInflater inflater;

    public CategoryDelegate(Activity activity) {
        // Passes view type 2 to the base delegate. It must differ from the types other delegates
        // in the same adapter use.
        super(2);
        inflater = activity.getLayoutInflater();
    }

    @Override
    public final boolean isForViewType(Object items, int position) {
        // Assumes items is a List. A null entry is not a KbCategory, so it is never routed here.
        return ((List) items).get(position) instanceof KbCategory;
    }

    @Override
    public final void onBindViewHolder(Object items, int position, RecyclerView.ViewHolder holder) {
        List list = (List) items;
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        KbCategory item = (KbCategory) list.get(position);
        // A row with a null item keeps whatever text a recycled holder last showed.
        if (item != null) {
            viewHolder.nameView.setText(item.getCategoryName());
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.kb_list_category_item, parent, false);
        return new CategoryViewHolder(view);
    }

    private final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public AUTextView nameView; // 分类名称

        public CategoryViewHolder(View strip) {
            super(strip);
            nameView = (AUTextView) strip.findViewById(R.id.tv_category_name);
        }
    }
}
