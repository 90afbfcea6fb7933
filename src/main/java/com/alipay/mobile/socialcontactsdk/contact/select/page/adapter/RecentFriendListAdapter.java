/*
 * Binds recent friend rows from a cursor on top of SelectCursorAdapter, with one column set for
 * search mode and another for the plain recent list. initColumnIndex looks up headImageUrl,
 * displayName and searchDesc while searching, or icon and displayName otherwise. bindViewImpl
 * picks the matching set through the inherited searching flag. Each row gets an icon, a title, an
 * optional HTML description and, on row 0 only, a section header; this class only shows or hides
 * the checkbox and never sets it checked.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;

public class RecentFriendListAdapter extends SelectCursorAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Search-mode columns; they stay -1 until initColumnIndex runs while searching.
     */
    private int headImageUrlColumn = -1;
    private int displayNameColumn = -1;
    private int searchDescColumn = -1;
    
    /**
     * Non-search columns. plainDisplayNameColumn uses the same column name as displayNameColumn
     * but is stored apart from it.
     */
    private int iconColumn = -1;
    private int plainDisplayNameColumn = -1;
    
    private String contactTitle;
    private String chatTitle;
    
    private Drawable defaultIcon;
    
    public RecentFriendListAdapter(BaseSelectActivity activity, Cursor cursor, boolean showCheckbox) {
        super(activity, cursor, showCheckbox);
        // contactTitle heads row 0 in search mode, and chatTitle heads row 0 otherwise.
        contactTitle = activity.getString(R.string.recent_contact_title);
        chatTitle = activity.getString(R.string.recent_chat_title);
        defaultIcon = activity.getResources().getDrawable(com.alipay.mobile.socialcommonsdk.R.drawable.contact_account_icon);
        initColumnIndex(cursor);
    }
    
    @Override
    public final void initColumnIndex(Cursor cursor) {
        // If PatchProxy marks the call as supported, no column index is updated.
        if (PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false,
                "initColumnIndex(android.database.Cursor)", new Class[]{Cursor.class}, void.class).isSupported) {
            return;
        }
        if(searching) {
            headImageUrlColumn = cursor.getColumnIndex("headImageUrl");
            displayNameColumn = cursor.getColumnIndex("displayName");
            searchDescColumn = cursor.getColumnIndex("searchDesc");
        } else {
            iconColumn = cursor.getColumnIndex("icon");
            plainDisplayNameColumn = cursor.getColumnIndex("displayName");
        }
    }

    @Override
    public final void bindViewImpl(View view, Context context, Cursor cursor) {
        if (PatchProxy.proxy(new Object[]{view, context, cursor}, this, changeQuickRedirect, false,
                "bindViewImpl(android.view.View,android.content.Context,android.database.Cursor)",
                new Class[]{View.class, Context.class, Cursor.class}, void.class).isSupported) {
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        
        // Despite its name, iconResId holds a column index: headImageUrl while searching, icon
        // otherwise.
        int iconResId = searching ? headImageUrlColumn : iconColumn;
        String headImageUrl = cursor.getString(iconResId);
        imageService.loadImage(headImageUrl, holder.icon, defaultIcon, MultiCleanTag.ID_ICON);
        
        int position = cursor.getPosition();
        // desc is hidden first, so a recycled row shows it only when this row has a non-empty
        // searchDesc.
        holder.desc.setVisibility(View.GONE);
        if(searching) {
            // Only row 0 gets a header, so the result list has one section.
            if(position == 0) {
                holder.headText.setVisibility(View.VISIBLE);
                holder.headText.setText(contactTitle); 
            } else {
                holder.headText.setVisibility(View.GONE);
            }
            String name = cursor.getString(displayNameColumn);
            // A null or empty name clears the name text. Otherwise it is rendered as
            // HTML.
            if(!TextUtils.isEmpty(name)) {
                holder.title.setText(Html.fromHtml(name));
            } else {
                holder.title.setText("");
            }
            String desc = cursor.getString(searchDescColumn);
            if(!TextUtils.isEmpty(desc)) {
                holder.desc.setText(Html.fromHtml(desc));
                holder.desc.setVisibility(View.VISIBLE);
            }
        } else {
            if(position == 0) {
                holder.headText.setVisibility(View.VISIBLE);
                holder.headText.setText(chatTitle); 
            } else {
                holder.headText.setVisibility(View.GONE);
            }
            String displayName = cursor.getString(plainDisplayNameColumn);
            holder.title.setText(displayName);
        }
    }
}
