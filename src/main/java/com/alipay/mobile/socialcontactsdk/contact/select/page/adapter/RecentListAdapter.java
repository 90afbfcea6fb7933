/*
 * Binds recent chat rows from a cursor in a RecentSelectActivity, on top of SelectCursorAdapter.
 * initColumnIndex looks up itemType, icon and displayName in both modes, and desc only while
 * searching. bindViewImpl uses itemType to choose the default icon and, in search mode, uses
 * activity.selectedPosition to split rows into a contact section and a group section. Outside
 * search, the list has one chat header on row 0 and plain text names. This class only shows or
 * hides the checkbox and never sets its checked state.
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
import com.alipay.mobile.socialcontactsdk.contact.select.page.RecentSelectActivity;

public class RecentListAdapter extends SelectCursorAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read in search mode for selectedPosition, the row where the group section begins.
     */
    private RecentSelectActivity activity;
    private int iconColumn = -1;
    private int displayNameColumn = -1;
    private int itemTypeColumn = -1;
    private int descColumn = -1; //仅搜索面板可用
    /**
     * Header texts for the contact section, the group section and the plain chat list.
     */
    private String contactTitle, groupTitle, chatTitle;
    /**
     * Loaded once in the constructor and chosen per row by itemType.
     */
    private Drawable contactIcon, groupIcon;
    
    public RecentListAdapter(RecentSelectActivity activity, Cursor cursor, boolean showCheckbox) {
        super(activity, cursor, showCheckbox);
        this.activity = activity;
        contactTitle = activity.getString(R.string.recent_contact_title);
        groupTitle = activity.getString(R.string.recent_group_title);
        chatTitle = activity.getString(R.string.recent_chat_title);
        contactIcon = activity.getResources().getDrawable(com.alipay.mobile.socialcommonsdk.R.drawable.contact_account_icon);
        groupIcon = activity.getResources().getDrawable(R.drawable.ic_default_group);
        initColumnIndex(cursor);
    }
    
    @Override
    public final void initColumnIndex(Cursor cursor) {
        // If PatchProxy marks the call as supported, no column index is updated.
        if (PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false,
                "initColumnIndex(android.database.Cursor)", new Class[]{Cursor.class}, void.class).isSupported) {
            return;
        }
        // Both branches look up the same three columns, and only desc is added while searching.
        // Outside search mode, descColumn keeps its earlier value, which is -1 at first.
        if(searching) {
            itemTypeColumn = cursor.getColumnIndex("itemType");
            iconColumn = cursor.getColumnIndex("icon");
            displayNameColumn = cursor.getColumnIndex("displayName");
            descColumn = cursor.getColumnIndex("desc");
        } else {
            itemTypeColumn = cursor.getColumnIndex("itemType");
            iconColumn = cursor.getColumnIndex("icon");
            displayNameColumn = cursor.getColumnIndex("displayName");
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
        
        String headImageUrl = cursor.getString(iconColumn);
        // item type 2 shows the group icon, every other type the contact icon
        Drawable defaultIcon = cursor.getInt(itemTypeColumn) == 2 ? groupIcon : contactIcon;
        imageService.loadImage(headImageUrl, holder.icon, defaultIcon, MultiCleanTag.ID_ICON);
        // desc is hidden first, so a recycled row shows it only for a search row with a non-empty
        // desc; outside search it stays hidden.
        holder.desc.setVisibility(View.GONE);
        if(searching) {
            int position = cursor.getPosition();
            // Rows before selectedPosition are contacts, with their header on row 0, and the row
            // at selectedPosition opens the group section. With selectedPosition 2, row 0 shows
            // the contact header, row 2 shows the group header, and the other rows show none. With
            // selectedPosition 0, row 0 shows the group header.
            if(position < activity.selectedPosition) {
                if(position == 0) {
                    holder.headText.setVisibility(View.VISIBLE);
                    holder.headText.setText(contactTitle); 
                } else {
                    holder.headText.setVisibility(View.GONE);
                }
            } else if(position == activity.selectedPosition) {
                holder.headText.setVisibility(View.VISIBLE);
                holder.headText.setText(groupTitle); 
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
            String desc = cursor.getString(descColumn);
            if(!TextUtils.isEmpty(desc)) {
                holder.desc.setText(Html.fromHtml(desc));
                holder.desc.setVisibility(View.VISIBLE);
            }
        } else {
            int position = cursor.getPosition();
            // Only row 0 shows the chat header.
            if(position == 0) {
                holder.headText.setVisibility(View.VISIBLE);
                holder.headText.setText(chatTitle); 
            } else {
                holder.headText.setVisibility(View.GONE);
            }
            String displayName = cursor.getString(displayNameColumn);
            // The name is set as plain text, unlike search mode. An empty name clears the previous
            // text.
            if(!TextUtils.isEmpty(displayName)) {
                holder.title.setText(displayName);
            } else {
                holder.title.setText("");
            }
        }
    }
}
