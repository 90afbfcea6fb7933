/*
 * Feeds a list of top-up amounts to a list view, one row per AmountInfoModel in the public amounts
 * field, which the caller sets and may leave null for an empty list. Each row shows the formatted
 * amount inside the recharge amount string and styles it by state: grey with the disabled image
 * when the model is not selectable, white with the selected image when selected, otherwise black
 * with the normal image. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.alipay.mobile.citycard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardDrawables;
import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.CityCardLayouts;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.ColorRes2;
import com.alipay.mobile.citycard.model.AmountInfoModel;
import com.alipay.mobile.citycard.util.digest.AmountFormatter;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

import java.util.List;

public final class AmountAdapter extends BaseAdapter {
    private Context         context;
    public List<AmountInfoModel>   amounts  = null;
    public AmountAdapter(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final int getCount() {
        return amounts != null ? amounts.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return amounts != null ? amounts.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Returning false makes the list view ask isEnabled for each position, so amounts whose
        // model is not selectable cannot be clicked.
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Reads the model's selectable flag; with no list every position is disabled.
        return amounts != null ? amounts.get(position).isSelectAble() : false;
    }

    @Override
    public final View getView(int position, View view, ViewGroup paramViewGroup) {
        ViewHolder holder = null;
        AmountInfoModel amountInfoModel = null;
        // A position past the end leaves the model null, so the row is returned without its text
        // or style being set.
        if (amounts != null && amounts.size() > position) {
            amountInfoModel = amounts.get(position);
        }

        // A new row is inflated only when no recycled view is given; the holder caches the text
        // and image views to skip repeated lookups.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(CityCardLayouts.view_item_amount, null);

            holder.textView = (APTextView) view.findViewById(CityCardIds.recharge_amount_text);
            holder.imageView = (APImageView) view.findViewById(CityCardIds.recharge_amount_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (amountInfoModel != null) {
            String formatterAmount = AmountFormatter.format(amountInfoModel.getAmount(), false);
            holder.textView.setText(context.getResources().getString(CityCardResources.recharge_amount, formatterAmount));
            // Disabled takes priority over selected, so a selected amount that is not selectable
            // still shows grey.
            if(!isEnabled(position)){
                holder.textView.setTextColor(context.getResources().getColor(ColorRes2.gray_text_color));
                holder.imageView.setImageResource(CityCardDrawables.item_disabled);
            }else if(amountInfoModel.isSelected()){
                holder.textView.setTextColor(context.getResources().getColor(ColorRes2.white));
                holder.imageView.setImageResource(CityCardDrawables.item_selected);
            }else{
                holder.textView.setTextColor(context.getResources().getColor(ColorRes2.black));
                holder.imageView.setImageResource(CityCardDrawables.item_normal);
            }
        }
        return view;
    }

    private class ViewHolder{
        public APTextView  textView;
        public APImageView imageView;
    }
}
