/*
 * Shows a list of category names as RecyclerView rows and highlights one selected row. Categories
 * are appended with addCategories or swapped with replaceCategories, and both rebind every row.
 * The header and footer are switched off, so an adapter position is the same as an index into
 * categories. Each bound row gets a CategoryClickListener that holds this adapter, the row
 * position and that category.
 */
package com.bellaza.inimage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bellaza.inimage.R;
import com.bellaza.inimage.bean.BeanRecRelation;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends HeaderFooterAdapter {
    /**
     * Package-private and null until setListener is called.
     */
    CategorySelectListener listener;

    private List<BeanRecRelation.DataEntity> categories = new ArrayList<>();

    /**
     * Index into categories of the highlighted row. It starts at 0, so the first category is
     * highlighted by default.
     */
    private int selectedPosition = 0;

    public CategoryAdapter(Context context) {
        super(context);
        setHasHeader(false);
        setHasFooter(false);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }


    @Override
    public int getDataCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * Only stores the index and rebinds all rows. Nothing checks it against the list size; an
     * index past the end matches no row, so nothing is highlighted.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public void setListener(CategorySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the current list instead of replacing it, so the argument must be non-null.
     */
    public void addCategories(List<BeanRecRelation.DataEntity> categories) {
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * Returns the backing list itself. Changes made through it show on screen only after a later
     * notify call.
     */
    public List<BeanRecRelation.DataEntity> getCategories() {
        return categories;
    }
    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Resets the highlight first, so the first row of the new list starts out selected.
     * addCategories then does the rebind.
     */
    public void replaceCategories(List<BeanRecRelation.DataEntity> list) {
        selectedPosition = 0;
        categories.clear();
        addCategories(list);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_category_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder h = (CategoryViewHolder) holder;
        BeanRecRelation.DataEntity category = categories.get(position);
        h.name.setText(category.cate_name);

        h.itemView.setOnClickListener(new CategoryClickListener(this, position, category));

        // The selected row gets dark text on the active drawable. Every other row explicitly gets
        // white text and background color 0, because a recycled holder may still carry the active
        // style.
        if (position == selectedPosition) {
            h.name.setTextColor(Color.parseColor("#222222"));
            h.name.setBackgroundResource(R.drawable.bg_category_active);
        } else {
            h.name.setBackgroundColor(0);
            h.name.setTextColor(Color.WHITE);
        }
    }
}
