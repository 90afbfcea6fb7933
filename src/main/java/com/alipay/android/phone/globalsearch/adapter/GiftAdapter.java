/*
 * Builds and fills list rows for gift search results, each with a name and a rounded icon. The
 * constructor sizes a dedicated ImageWorker and a RoundImagePlugin from the intrinsic height of
 * the gift_bg_middle drawable. createContentView inflates the gift layout and caches its views in
 * a GiftHolder tag. bindContentView sets the plain name and asks the worker to load the icon
 * through the plugin. dispose drops both helpers, after which bound rows hide their icon.
 */
package com.alipay.android.phone.globalsearch.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.DrawableIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.LayoutIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.ViewIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchItemClickHandler;
import com.alipay.android.phone.globalsearch.item.SearchItemDivider;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonbiz.image.ImageWorker;
import com.alipay.mobile.commonbiz.image.plugin.RoundImagePlugin;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * 搜索礼品 adapter
 * 
 */
public final class GiftAdapter extends SearchItemClickHandler {
    public final class GiftHolder extends SearchItemDivider {
        APImageView icon;
        APTextView  name;
        
        
        public GiftHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Image loader owned by this adapter; it is null after dispose.
     */
    private ImageWorker mGiftImageWorker;
    private RoundImagePlugin mRoundPlugin;
    
    
    public GiftAdapter(Activity activity) {
        super(activity);
        
        mGiftImageWorker = new ImageWorker(activity, DrawableIds.default_icon);

        // One size, the background drawable's intrinsic height, serves as both width and height
        // for the loaded image and for the rounding.
        int roundHeight = activity.getResources().getDrawable(DrawableIds.gift_bg_middle)
            .getIntrinsicHeight();
        LogCatLog.d("TAG", "roundHeight is " + roundHeight);

        mGiftImageWorker.setHeight(roundHeight).setWidth(roundHeight);

        mRoundPlugin = new RoundImagePlugin();
        mRoundPlugin.setRoundHeight(roundHeight);
        mRoundPlugin.setRoundWidth(roundHeight);
    }

    @Override
    public final View createContentView(View convertView, ViewGroup parent) {
        GiftHolder holder = null;
        // Only new rows are inflated; recycled ones keep their GiftHolder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(LayoutIds.item_gift, parent, false);
            holder = new GiftHolder(convertView);
            convertView.setTag(holder);
            holder.icon = (APImageView) convertView.findViewById(ViewIds.gift_icon);
            holder.name = (APTextView) convertView.findViewById(ViewIds.gift_name);
        }
        return convertView;
    }

    @Override
    public final void bindContentView(View view, SearchListAdapter listView, GlobalSearchModel obj, int pos) {
        GlobalSearchModel msg = obj;
        GiftHolder holder = (GiftHolder) view.getTag();
        holder.updateDivider(msg);
        // The name is set as plain text, without the HTML parsing the other adapters apply.
        holder.name.setText(msg.name);
        // After dispose the worker is null, so the icon is hidden instead of loaded.
        if (mGiftImageWorker != null && holder.icon != null) {
            holder.icon.setVisibility(View.VISIBLE);
            mGiftImageWorker.loadImage(msg.icon, holder.icon, mRoundPlugin);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        
    }

    @Override
    public final void dispose() {
        // Clears the base state first, then releases this adapter's own image helpers.
        super.dispose();
        mGiftImageWorker = null;
        mRoundPlugin = null;
    }
    
}
