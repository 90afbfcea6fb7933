package com.alipay.android.phone.globalsearch.scroll.section;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchItemClickHandler;
import com.alipay.android.phone.globalsearch.item.SearchItemDivider;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.mobile.common.logging.LogCatLog;

/** A general row of a server group: the item's icon, name and description (name and description may carry HTML). */
public class NormalView extends SearchItemClickHandler {

    static final class Holder extends SearchItemDivider {
        ImageView icon;
        TextView name;
        TextView desc;

        Holder(View itemView) {
            super(itemView);
        }
    }

    private final int[] iconSize = new int[2];

    private final int layoutId;

    public NormalView(Activity activity) {
        this(activity, SearchResourceIds.LayoutIds.item_default);
    }

    /** A row of this kind on another layout (one with the same icon, name and desc views). */
    protected NormalView(Activity activity, int layoutId) {
        super(activity);
        this.layoutId = layoutId;
        iconSize[0] = activity.getResources().getDimensionPixelSize(SearchResourceIds.DimenIds.Icon_Height);
        iconSize[1] = iconSize[0];
    }

    @Override
    public View createContentView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(layoutId, parent, false);
            Holder holder = new Holder(convertView);
            holder.icon = (ImageView) convertView.findViewById(SearchResourceIds.ViewIds.icon);
            holder.name = (TextView) convertView.findViewById(SearchResourceIds.ViewIds.name);
            holder.desc = (TextView) convertView.findViewById(SearchResourceIds.ViewIds.desc);
            convertView.setTag(holder);
        }
        return convertView;
    }

    @Override
    public void bindContentView(View view, SearchListAdapter adapter, GlobalSearchModel model, int position) {
        Holder holder = (Holder) view.getTag();
        holder.updateDivider(model);
        try {
            if (holder.name != null) {
                holder.name.setText(html(model.name));
            }
            if (holder.desc != null) {
                if (TextUtils.isEmpty(model.desc)) {
                    holder.desc.setVisibility(View.GONE);
                } else {
                    holder.desc.setText(html(model.desc));
                    holder.desc.setVisibility(View.VISIBLE);
                }
            }
            if (holder.icon != null) {
                if (TextUtils.isEmpty(model.icon)) {
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.icon.setVisibility(View.VISIBLE);
                    loadIcon(holder.icon, model.icon, iconSize, SearchResourceIds.DrawableIds.default_icon);
                }
            }
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }

    private static CharSequence html(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            Spanned spanned = Html.fromHtml(text);
            return spanned;
        } catch (Exception e) {
            return text;
        }
    }
}
