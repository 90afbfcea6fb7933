/*
 * Renders the default search result row: an icon, an HTML name and an optional HTML description,
 * with a divider updated from the model. createContentView inflates the layout once and caches its
 * child views in a ViewHolder tag, which bindModel then fills. Other renderers can call bindModel
 * directly on a view that came from createContentView.
 */
package com.alipay.android.phone.globalsearch.adapter2;

import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.item.SearchItemClickHandler;
import com.alipay.android.phone.globalsearch.item.SearchItemDivider;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public final class SearchResultAdapter2 extends SearchItemClickHandler {

    /**
     * Icon size passed to loadIcon; both entries are filled from the Icon_Height dimension in the
     * constructor.
     */
    private int[] iconSizes = new int[2];

    public SearchResultAdapter2(Activity activity) {
        super(activity);
        iconSizes[0] = activity.getResources().getDimensionPixelSize(SearchResourceIds.DimenIds.Icon_Height);
        iconSizes[1] = activity.getResources().getDimensionPixelSize(SearchResourceIds.DimenIds.Icon_Height);
    }

    /**
     * Holds the row's child views; the divider state comes from the SearchItemDivider base, built
     * on the content view.
     */
    public final class ViewHolder extends SearchItemDivider {

        public ViewHolder(View contentView) {
            super(contentView);
        }

        APImageView iconView;
        APTextView nameView;
        APTextView descView;
    }

    @Override
    public final View createContentView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(
                    SearchResourceIds.LayoutIds.item_default, parent, false);
            final ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            viewHolder.iconView = (APImageView)convertView.findViewById(SearchResourceIds.ViewIds.icon);
            viewHolder.nameView = (APTextView)convertView.findViewById(SearchResourceIds.ViewIds.name);
            viewHolder.descView = (APTextView)convertView.findViewById(SearchResourceIds.ViewIds.desc);
        }
        return convertView;
    }

    @Override
    public final void bindContentView(View view, SearchListAdapter listAdapter, GlobalSearchModel model, int position) {
        bindModel(view, model);
    }

    public final void bindModel(View view, GlobalSearchModel searchModel) {
        // The tag must be a ViewHolder, so the view has to come from createContentView.
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.updateDivider(searchModel);
        Spanned html = null;
        // If HTML parsing of the name throws, the error is logged and the raw name is shown
        // instead.
        try {
            html = Html.fromHtml(searchModel.name);
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        if(html != null){
            holder.nameView.setText(html);
        }else {
            holder.nameView.setText(searchModel.name);
        }
        
        // An empty description hides its view; a non-empty one sets it back to visible, which a
        // recycled row that was hidden earlier needs.
        if (TextUtils.isEmpty(searchModel.desc)) {
            holder.descView.setVisibility(View.GONE);
        } else {
            Spanned html2 = null;
            try {
                html2 = Html.fromHtml(searchModel.desc);
            } catch (Exception e) {
                LogCatLog.printStackTraceAndMore(e);
            }
            
            if(html2 != null){
                holder.descView.setText(html2);
            }else{
                holder.descView.setText(searchModel.desc);
            }
            
            holder.descView.setVisibility(View.VISIBLE);
        }
        // Chooses a placeholder by result group, then loads searchModel.icon into the icon view
        // with it and iconSizes.
        int defaultResId = getDefaultRes(searchModel);
        loadIcon(holder.iconView, searchModel.icon, iconSizes, defaultResId);
    }

    private int getDefaultRes(GlobalSearchModel model) {
        // 根据结果类型设置默认图标
        int resId = SearchResourceIds.DrawableIds.default_icon;
        // Contacts, chat groups and chat messages get the contact placeholder; every other group
        // gets the generic icon.
        if (SearchCategory.Contacts.getId().equals(model.groupId)
                || SearchCategory.ChatGroup.getId().equals(model.groupId)
                || SearchCategory.ChatMessage.getId().equals(model.groupId)) {
            resId = SearchResourceIds.DrawableIds.default_contact;
        }
        return resId;
    }

}
