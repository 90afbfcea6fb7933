/*
 * Binds group member rows from a cursor in a GroupMemberSelectActivity, on top of
 * SelectCursorAdapter, whose inherited view holder, image service and searching and showCheckBox
 * flags it uses. initColumnIndex records column positions for a cursor and bindViewImpl reads them
 * for every row, so the indices must match the cursor being bound. Each row shows an icon, a
 * checkbox whose state comes from the activity, and a title. In search mode the title and
 * description come as HTML from the cursor; otherwise the title is picked from several name
 * sources, and rows can carry a first-character section header. Both methods return early when
 * PatchProxy marks the call as supported.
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
import com.alipay.mobile.socialcommonsdk.R;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcontactsdk.contact.select.page.GroupMemberSelectActivity;

public final class GroupMemberListAdapter extends SelectCursorAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Column positions are -1 until initColumnIndex runs, and stay -1 when the cursor lacks that
     * column.
     */
    private int    headImageUrlColumn = -1;
    private int    nameColumn = -1;
    private int    nickNameColumn = -1;
    private int    remarkNameColumn = -1;
    private int    idColumn = -1;
    private int    searchDescColumn = -1;
    private int    displayNameColumn = -1;
    
    /**
     * When true, non-search rows get a section header each time the firstChar column changes, and
     * groupNickName joins the name fallbacks.
     */
    private boolean showFirstChar;
    private Drawable defaultIcon;
    private GroupMemberSelectActivity activity;

    public GroupMemberListAdapter(GroupMemberSelectActivity activity, Cursor cursor, boolean showCheckbox, boolean showFirstChar) {
        super(activity, cursor, showCheckbox);
        this.activity = activity;
        this.showFirstChar = showFirstChar;
        defaultIcon = activity.getResources().getDrawable(R.drawable.contact_account_icon);
        // Called after super(...), so searchDesc is looked up only if the inherited searching flag
        // is already true at this point.
        initColumnIndex(cursor);
    }
    
    @Override
    public final void initColumnIndex(Cursor cursor) {
        if (PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false,
                "initColumnIndex(android.database.Cursor)", new Class[]{Cursor.class}, void.class).isSupported) {
            return;
        }
        headImageUrlColumn = cursor.getColumnIndex("headImageUrl");
        nameColumn = cursor.getColumnIndex("name");
        nickNameColumn = cursor.getColumnIndex("nickName");
        remarkNameColumn = cursor.getColumnIndex("remarkName");
        idColumn = cursor.getColumnIndex("_id");
        displayNameColumn = cursor.getColumnIndex("displayName");
        // Outside search mode, searchDescColumn keeps its earlier value, which is -1 at first.
        if(searching) {
            searchDescColumn = cursor.getColumnIndex("searchDesc");
        }
    }

    @Override
    public final void bindViewImpl(View view, Context context, Cursor cursor) {
        if (PatchProxy.proxy(new Object[]{view, context, cursor}, this, changeQuickRedirect, false,
                "bindViewImpl(android.view.View,android.content.Context,android.database.Cursor)",
                new Class[]{View.class, Context.class, Cursor.class}, void.class).isSupported) {
            return;
        }
        ViewHolder viewholder = (ViewHolder) view.getTag();
        String headImageUrl = cursor.getString(headImageUrlColumn);
        // Without an _id column the user id is null, and that null reaches the icon loader and the
        // activity's checks.
        String userId = idColumn != -1 ? cursor.getString(idColumn) : null;
        SocialCommonUtils.loadUserIcon(imageService, headImageUrl, viewholder.icon, defaultIcon, userId);
        String name, desc;
        // desc is hidden first because a recycled row may still show it; only a non-empty
        // searchDesc shows it again.
        viewholder.desc.setVisibility(View.GONE);
        if (showCheckBox) {
            viewholder.checkBox.setVisibility(View.VISIBLE);
            // Each branch sets both checked and enabled, since the row view is reused. A member
            // the activity marks as not cancelable is locked as checked, a chosen member is
            // checked and can be toggled, and others are unchecked.
            if (activity.isOriginNotCancelable(userId))
            {
                viewholder.checkBox.setChecked(true);
                viewholder.checkBox.setEnabled(false);
            } 
            else if(activity.isAccountChosen(userId))
            {
                viewholder.checkBox.setChecked(true);
                viewholder.checkBox.setEnabled(true);
            }
            else {
                viewholder.checkBox.setChecked(false);
                viewholder.checkBox.setEnabled(true);
            }
        } else {
            viewholder.checkBox.setVisibility(View.GONE);
        }
        if(searching)
        {
            // With showFirstChar on, search rows never show a section header; with it off,
            // headText is left untouched.
            if(showFirstChar) {
                viewholder.headText.setVisibility(View.GONE);
            }
            // The displayName column may be missing, in which case the name text is cleared.
            name = displayNameColumn >= 0 ? cursor.getString(displayNameColumn) : "";
            if(!TextUtils.isEmpty(name))
            {
                viewholder.title.setText(Html.fromHtml(name));
            }
            else
            {
                viewholder.title.setText("");
            }
            // Uses the index taken while searching; a null or empty description leaves desc
            // hidden.
            desc = cursor.getString(searchDescColumn);
            if(!TextUtils.isEmpty(desc))
            {
                viewholder.desc.setText(Html.fromHtml(desc));
                viewholder.desc.setVisibility(View.VISIBLE);
            }
        } else {
            // Name fallback order: remarkName, then groupNickName when showFirstChar is on and the
            // column exists, then the activity's member nick for this user id, then nickName, then
            // name. For example, an empty remarkName and groupNickName with the nick "Ann" from
            // the activity shows "Ann".
            String rName = cursor.getString(remarkNameColumn);
            if(showFirstChar && TextUtils.isEmpty(rName)) {
                int groupNickNameColumn = cursor.getColumnIndex("groupNickName");
                if(groupNickNameColumn != -1) {
                    rName = cursor.getString(groupNickNameColumn);
                }
            }
            if(TextUtils.isEmpty(rName)) {
                rName = activity.getMemberNicks(userId);
            }
            if(TextUtils.isEmpty(rName)) {
                rName = cursor.getString(nickNameColumn);
            }
            String displayName = TextUtils.isEmpty(rName) ? cursor.getString(nameColumn) : rName;
            viewholder.title.setText(displayName);
            
            if(showFirstChar) {
                // A header shows on row 0 and wherever firstChar differs from the row before, read
                // through getItem(position - 1). firstChar values A, A, B give headers on rows 0
                // and 2 only, and TextUtils.equals treats two nulls as equal.
                int currentPostion = cursor.getPosition();
                int firstCharColumn = cursor.getColumnIndex("firstChar");
                String firstCharInCursor = cursor.getString(firstCharColumn);
                if(currentPostion == 0 || !TextUtils.equals(firstCharInCursor, ((Cursor)getItem(currentPostion -1)).getString(firstCharColumn))) {
                    viewholder.headText.setText(firstCharInCursor);
                    viewholder.headText.setVisibility(View.VISIBLE);
                } else {
                    viewholder.headText.setVisibility(View.GONE);
                }
            }
        }
    }
}
