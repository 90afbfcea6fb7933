/*
 * Shows the left column of main category titles with one row marked as selected. The activity
 * fills it through setData and moves the selection through changeSelected. Taps are reported
 * through OnMainCategoryChangedListener with the sub-list position stored in the tapped item.
 */
package com.lorrezo.android.o2ohome.category;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.alipay.android.phone.discovery.o2ohome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 左侧主品类适配器
 */
public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.MainCategoryHolder> {
    OnMainCategoryChangedListener mCallback;
    private List<MainItem> items = new ArrayList<MainItem>();

    public MainCategoryAdapter(OnMainCategoryChangedListener callback) {
        this.mCallback = callback;
    }

    /**
     * Selects the item at index, clears every other one, then rebinds all rows; an index outside
     * 0..size-1, such as -1, leaves no row selected.
     */
    public void changeSelected(int index) {
        final int max = items.size();
        for (int i = 0; i < max; i++) {
            items.get(i).selected = index == i;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MainCategoryHolder holder, int position) {
        final MainItem item = items.get(position);
        holder.textView.setText(item.title);
        holder.textView.setChecked(item.selected);
        holder.mSelected.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setBackgroundColor(item.selected ? Color.WHITE : Color.TRANSPARENT);
        // A new listener is set on each bind, so a click reports the bound item's subPosition, not
        // the holder's adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onMainCategoryChanged(item.subPosition);
            }
        });
    }

    @Override
    public MainCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MainCategoryHolder holder = new MainCategoryHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.kb_more_category_main_item, parent, false));
        // The checked state comes first because a ColorStateList uses the first state set that
        // matches, and the empty set matches every state, so it has to be last as the black
        // default.
        holder.textView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked},new int[]{}},
                new int[]{0xffff7100, Color.BLACK}));
        return holder;
    }

    /**
     * Copies the entries into the adapter's own list, so clearing the caller's list later does not
     * change what is shown until the next setData.
     */
    public void setData(List<MainItem> list) {
        items.clear();
        items.addAll(list);
        this.notifyDataSetChanged();
    }

    public interface OnMainCategoryChangedListener {
        void onMainCategoryChanged(int position);
    }

    public static class MainItem {
        public String title;
        public boolean selected = false;
        /**
         * Index of this category's block in the sub list; the activity sets it equal to this
         * item's own index.
         */
        public int subPosition;
    }


    public static class MainCategoryHolder extends RecyclerView.ViewHolder {
        CheckedTextView textView;
        ImageView mSelected;

        public MainCategoryHolder(View itemView) {
            super(itemView);
            textView = (CheckedTextView) itemView.findViewById(R.id.text);
            mSelected = (ImageView) itemView.findViewById(R.id.selected);
        }
    }
}
