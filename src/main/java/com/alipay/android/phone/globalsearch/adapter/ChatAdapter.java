/*
 * Builds and fills list rows for chat search results, showing a contact icon, name, optional
 * description and optional timestamp. createContentView inflates the chat layout only for new rows
 * and keeps the looked-up views in a ChatHolder set as the view's tag. bindContentView retrieves
 * that holder and writes one GlobalSearchModel into it. Name and description are parsed as HTML,
 * with the raw string as fallback. The icon goes through the inherited loadIcon with
 * default_contact as the placeholder resource.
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
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.DrawableIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.LayoutIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.ViewIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchItemClickHandler;
import com.alipay.android.phone.globalsearch.item.SearchItemDivider;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * 搜索聊天头像 adapter
 * 
 */
public final class ChatAdapter extends SearchItemClickHandler {

    /**
     * Per-row view cache created with the row and reused whenever the row is recycled.
     */
    public final class ChatHolder extends SearchItemDivider {
        APImageView icon;
        APTextView  name;
        APTextView  time;
        APTextView  desc;
        
        public ChatHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Both entries come from Icon_Height, so loadIcon is asked for a square icon.
     */
    private int[] iconSize = new int[2];

    public ChatAdapter(Activity activity) {
        super(activity);
        iconSize[0] = activity.getResources().getDimensionPixelSize(
            SearchResourceIds.DimenIds.Icon_Height);
        iconSize[1] = activity.getResources().getDimensionPixelSize(
            SearchResourceIds.DimenIds.Icon_Height);
    }

    @Override
    public final View createContentView(View convertView, ViewGroup parent) {
        ChatHolder holder = null;
        // Recycled rows already carry their holder in the tag and are returned untouched.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                .inflate(LayoutIds.item_chat, parent, false);
            holder = new ChatHolder(convertView);
            convertView.setTag(holder);
            holder.icon = (APImageView) convertView.findViewById(ViewIds.icon);
            holder.name = (APTextView) convertView.findViewById(ViewIds.name);
            holder.desc = (APTextView) convertView.findViewById(ViewIds.desc);
            holder.time = (APTextView) convertView.findViewById(ViewIds.time);
        }
        return convertView;
    }


    @Override
    public final void bindContentView(View view, SearchListAdapter adapter, GlobalSearchModel obj, int pos) {

        GlobalSearchModel msg = obj;
        // Works only for views produced by createContentView, whose tag is a ChatHolder.
        ChatHolder holder = (ChatHolder) view.getTag();

        // Only the HTML parsing is guarded here; an exception from setText or loadIcon propagates
        // to the caller.
        holder.updateDivider(msg);
        Spanned nameSpanned = null;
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
        // An empty or null desc hides the view with GONE, clearing what a recycled row showed
        // before.
        if(TextUtils.isEmpty(msg.desc)) {
            holder.desc.setVisibility(View.GONE);
        } else {
            Spanned descSpanned = null;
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
        // The timestamp is shown as given, without formatting; an empty or null one hides the time
        // view.
        if(!TextUtils.isEmpty(msg.timestamp)) {
            holder.time.setText(msg.timestamp);
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }

        loadIcon(holder.icon, msg.icon, iconSize,DrawableIds.default_contact);
    }


}
