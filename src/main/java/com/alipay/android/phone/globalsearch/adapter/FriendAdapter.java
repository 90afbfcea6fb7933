/*
 * Builds and fills list rows for user search results, each with an icon, name and optional
 * description. createContentView inflates whatever layout getLayoutId returns, so a subclass can
 * swap the layout while keeping the binding. It caches the views in a FriendHolder set as the
 * view's tag, and bindContentView reads that holder back for each GlobalSearchModel. The icon is
 * reset to the default contact picture and then passed to loadIcon. Name and description are
 * parsed as HTML, with the raw text as fallback.
 */
package com.alipay.android.phone.globalsearch.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchItemClickHandler;
import com.alipay.android.phone.globalsearch.item.SearchItemDivider;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * 搜索用户 adapter
 * 
 */
public class FriendAdapter extends SearchItemClickHandler {
    /**
     * Pixel size for loadIcon; both entries come from Icon_Height, making the icon square.
     */
    private int[] iconSize = new int[2];

    public FriendAdapter(Activity activity) {
        super(activity);
        iconSize[0] = activity.getResources().getDimensionPixelSize(
            SearchResourceIds.DimenIds.Icon_Height);
        iconSize[1] = activity.getResources().getDimensionPixelSize(
            SearchResourceIds.DimenIds.Icon_Height);
    }

    @Override
    public final View createContentView(View convertView, ViewGroup parent) {
        FriendHolder holder = null;
        if (convertView == null) {
            // The layout is chosen through getLayoutId, so any subclass layout must still contain
            // icon, name and desc views or findViewById leaves the holder fields null.
            convertView = LayoutInflater.from(activity).inflate(getLayoutId(), parent, false);
            holder = new FriendHolder(convertView);
            convertView.setTag(holder);
            holder.icon = (APImageView) convertView.findViewById(SearchResourceIds.ViewIds.icon);
            holder.name = (APTextView) convertView.findViewById(SearchResourceIds.ViewIds.name);
            holder.desc = (APTextView) convertView.findViewById(SearchResourceIds.ViewIds.desc);
        }
        return convertView;
    }


    @Override
    public final void bindContentView(View view, SearchListAdapter adapter, GlobalSearchModel obj, int pos) {

        GlobalSearchModel msg = obj;
        FriendHolder holder = (FriendHolder) view.getTag();
        holder.updateDivider(msg);
        // Sets the placeholder first so a recycled row starts from the default contact picture,
        // not the previous user's image.
        holder.icon.setImageResource(SearchResourceIds.DrawableIds.default_contact);
        loadIcon(holder.icon, msg.icon, iconSize,SearchResourceIds.DrawableIds.default_contact);
        
        Spanned nameSpanned = null;
        // The outer try logs any failure from setting the name or description; the icon has
        // already been requested by then.
        try {
            Spanned descSpanned = null;
            try {
                nameSpanned = Html.fromHtml(msg.name);
            } catch (Exception e) {
                LogCatLog.printStackTraceAndMore(e);
            }
            if (nameSpanned != null) {
                holder.name.setText(nameSpanned);

            } else {
                holder.name.setText(msg.name);
            }
            // An empty or null desc hides the view with GONE.
            if(TextUtils.isEmpty(msg.desc)) {
                holder.desc.setVisibility(View.GONE);
            } else {
                try {
                    descSpanned = Html.fromHtml(msg.desc);
                } catch (Exception e) {
                    LogCatLog.printStackTraceAndMore(e);
                }
                if (descSpanned != null) {
                    holder.desc.setText(descSpanned);
                } else {
                    holder.desc.setText(msg.desc);
                }
                holder.desc.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }

    }

    /**
     * Layout inflated for each new row; FriendSuggestAdapter overrides it to use another layout
     * with the same view ids.
     */
    protected int getLayoutId() {
        return SearchResourceIds.LayoutIds.item_friend;
    }

    /**
     * Holder for the three child views; it is final, so subclasses reuse it as is.
     */
    public final class FriendHolder extends SearchItemDivider {
        APImageView icon;
        APTextView  name;
        APTextView  desc;
        
        
        public FriendHolder(View itemView) {
            super(itemView);
        }
    }
}
