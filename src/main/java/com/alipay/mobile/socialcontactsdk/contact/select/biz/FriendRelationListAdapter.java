/*
 * Binds each row of a friend-selection cursor to the shared row layout, in one of two modes chosen
 * by the inherited searching flag. initColumnIndex runs from swapCursorWithSearching before the
 * cursor is swapped in and caches column positions, and bindViewImpl reads them for every row. In
 * browse mode a row gets a remark, nick or plain name as its title, a real-name label, a relation
 * tag and section headers for recommended, starred and alphabetic groups. In search mode it gets
 * an HTML-formatted display name, a search description and headers that split friend results from
 * phone contacts, while checkbox state comes from the host activity's selection queries.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.biz;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobilerelation.common.service.facade.model.tlou.TlouTagInfoPB;

/**
 * good friend list cursor adapter
 *
 */
public final class FriendRelationListAdapter extends RelationCursorAdapter {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Column positions cached by initColumnIndex; -1 means the current cursor has no such column,
     * and several reads in bindViewImpl check for that before use.
     */
    private int headImageUrlIndex = -1;
    private int nameIndex = -1;
    private int nickNameIndex = -1;
    private int remarkNameIndex = -1;
    private int firstAlphaCharIndex = -1;
    protected int idIndex = -1;
    private int searchDescIndex = -1;
    private int displayNameIndex = -1;
    private int realNameStatusIndex = -1;
    private int realNameVisibleIndex = -1;
    protected int phoneNoIndex = -1;
    private int mobileMatchedIndex = -1;
    private int friendStatusIndex = -1;

    /**
     * These field initializers run right after the super constructor returns, so they read
     * mContext as the base constructor left it.
     */
    private String contactListName = mContext.getString(R.string.contact_list_name);
    private String starTitle = mContext.getString(R.string.star_title);
    private final String recommendFriendName;
    private String mobileContactTitle;
    private String friendsTitle;
    private Drawable accountIcon;

    public FriendRelationListAdapter(ContactRelationActivity activity, boolean checkable,
                                     String recommendFriendName) {
        super(activity, checkable);
        // A null or empty header text falls back to the string resource.
        if (!TextUtils.isEmpty(recommendFriendName)) {
            this.recommendFriendName = recommendFriendName;
        } else {
            this.recommendFriendName = mContext.getString(R.string.recommend_friend);
        }
        friendsTitle = activity.getString(R.string.friends);
        mobileContactTitle = activity.getString(R.string.mobile_contact_title);
        // Default drawable passed to every avatar load in bindViewImpl.
        accountIcon = activity.getResources().getDrawable(com.alipay.mobile.socialcommonsdk.R.drawable.contact_account_icon);
    }

    @Override
    public final void initColumnIndex(Cursor cursor) {
        // If the patch proxy reports the call as handled, the method returns without running its
        // own body; every proxied method in this document follows the same pattern.
        if (PatchProxy.proxy(new Object[]{cursor}, this, quickRedirect,
            false, "initColumnIndex(android.database.Cursor)", new Class[]{Cursor.class},
            void.class).isSupported) {
            return;
        }

        headImageUrlIndex = cursor.getColumnIndex("headImageUrl");
        nameIndex = cursor.getColumnIndex("name");
        nickNameIndex = cursor.getColumnIndex("nickName");
        remarkNameIndex = cursor.getColumnIndex("remarkName");
        firstAlphaCharIndex = cursor.getColumnIndex("firstAlphaChar");
        idIndex = cursor.getColumnIndex("_id");
        realNameStatusIndex = cursor.getColumnIndex("realNameStatus");
        realNameVisibleIndex = cursor.getColumnIndex("realNameVisable");
        phoneNoIndex = cursor.getColumnIndex("phoneNo");
        friendStatusIndex = cursor.getColumnIndex("friendStatus");

        mobileMatchedIndex = cursor.getColumnIndex("mobileMatched");

        // Only search cursors are asked for these two columns; in browse mode the two indexes keep
        // whatever value they already had, and only the search path reads them.
        if (searching) {
            searchDescIndex = cursor.getColumnIndex("searchDesc");
            displayNameIndex = cursor.getColumnIndex("displayName");
        }
    }

    /**
     * override the method,and set view holder content
     *
     * @param view
     * @param context
     * @param cursor
     */
    @Override
    public final void bindViewImpl(View view, Context context, Cursor cursor) {
        if (PatchProxy.proxy(new Object[]{view, context, cursor}, this, FriendRelationListAdapter.quickRedirect,
            false, "bindViewImpl(android.view.View,android.content.Context,android.database.Cursor)",
            new Class[]{View.class, Context.class, Cursor.class}, void.class).isSupported) {
            return;
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        String id = null;
        if (idIndex != -1) {
            id = cursor.getString(idIndex);
        }
        // The cast requires the host to be a FriendsRelationSelectActivity; any other
        // ContactRelationActivity fails here with a ClassCastException.
        FriendsRelationSelectActivity relationSelectActivity = (FriendsRelationSelectActivity) activity;
        // Stays 0 when only friends are searched or the column is missing, so every phone-contact
        // branch below, which needs a value above 1, is skipped.
        int mobileMached = 0;
        if (!relationSelectActivity.isSearchOnlyFriend()
            && mobileMatchedIndex != -1) {
            mobileMached = cursor.getInt(mobileMatchedIndex);
        }
        if (checkable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Stays empty unless the row is a phone contact; the selection checks below receive it
            // together with the row id.
            String phoneNo = "";
            if (phoneNoIndex != -1 && mobileMached > 1) { // 手机联系人
                phoneNo = cursor.getString(phoneNoIndex);
            }
            // The stable-selection check runs first, so a row that is both stable and currently
            // selected shows checked and locked.
            if (activity.isOriginStableSelected(id, phoneNo)) {// set checked and disabled
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(false);
            } else if (activity.isContactSelected(id, phoneNo)) { // set checked
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(true);
            } else {// set unChecked
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(true);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // A phone contact found by search gets an empty URL with accountIcon as the default,
        // instead of its own avatar.
        if (searching && mobileMached > 1) { // 手机联系人
            imageService.loadImage("", holder.icon, accountIcon, MultiCleanTag.ID_ICON);
        } else {
            String headUrl = cursor.getString(headImageUrlIndex);
            SocialCommonUtils.loadUserIcon(imageService, headUrl, holder.icon, accountIcon, id);
        }

        int position = cursor.getPosition();
        // Rows are recycled, so these views are hidden first and each branch below shows only what
        // this row needs.
        holder.desc.setVisibility(View.GONE);
        holder.userName.setVisibility(View.GONE);
        holder.tagIcon.setVisibility(View.GONE);
        if (searching) {
            // Search rows never carry a relation tag; a null tag hides all the tag views.
            holder.bindTag(imageService, null);
            if (relationSelectActivity.isSearchOnlyFriend()) {
                if (position == 0) {
                    holder.headText.setVisibility(View.VISIBLE);
                    holder.headText.setText(contactListName);
                } else {
                    holder.headText.setVisibility(View.GONE);
                }
            } else {
                // resultCount separates friend results at the top from phone contacts after them;
                // with resultCount 3, rows 0 to 2 are friends with a header on row 0, row 3 gets
                // the phone-contact header and later rows get none.
                if (position < relationSelectActivity.resultCount) { // 联系人列表
                    if (position == 0) {
                        holder.headText.setVisibility(View.VISIBLE);
                        holder.headText.setText(friendsTitle);
                    } else {
                        holder.headText.setVisibility(View.GONE);
                    }

                    if (relationSelectActivity.isMyFriendAndMobileContact(id)) { // 我的朋友且手机联系人显示样式icon
                        holder.tagIcon.setImageResource(relationSelectActivity.isSearchAllMobile() ? com.alipay.mobile.socialcommonsdk.R.drawable.mobile_icon : R.drawable.ic_known_mobile);
                        holder.tagIcon.setVisibility(View.VISIBLE);
                    }
                } else if (position == relationSelectActivity.resultCount) { // 手机联系人
                    holder.headText.setVisibility(View.VISIBLE);
                    holder.headText.setText(mobileContactTitle);
                } else {
                    holder.headText.setVisibility(View.GONE);
                }
            }
            // Both search columns are read without a -1 check, so a search cursor must supply
            // them; an empty or null name is set as is rather than parsed as HTML.
            String nameStr = cursor.getString(displayNameIndex);
            CharSequence nameText = nameStr;
            if (!TextUtils.isEmpty(nameStr)) {
                nameText = Html.fromHtml(nameStr);
            }
            holder.title.setText(nameText);
            String searchDesc = cursor.getString(searchDescIndex);
            if (!TextUtils.isEmpty(searchDesc)) {
                holder.desc.setText(Html.fromHtml(searchDesc));
                holder.desc.setVisibility(View.VISIBLE);
            }
        } else {
            // The real-name label is filled only for rows whose friendStatus is above 0; otherwise
            // userName stays hidden from the reset above.
            if (friendStatusIndex != -1 && cursor.getInt(friendStatusIndex) > 0) {
                String statusUserName = realNameStatusIndex != -1 ? cursor.getString(realNameStatusIndex) : "";
                String visibleUserName = realNameVisibleIndex != -1 ? cursor.getString(realNameVisibleIndex) : "";
                String userNameText = cursor.getString(nameIndex);
                setRealName(holder.userName, userNameText, statusUserName, visibleUserName);
            }
            // The title falls back from remark name to nick name to plain name, taking the first
            // non-empty one.
            String nickName = cursor.getString(remarkNameIndex); // nickname
            if (TextUtils.isEmpty(nickName)) {
                nickName = cursor.getString(nickNameIndex);
            }
            if (TextUtils.isEmpty(nickName)) {
                nickName = cursor.getString(nameIndex);
            }
            holder.title.setText(nickName);
            // Browse rows run in three bands: getSelectionLimit recommended rows, then
            // getTotalCount starred rows, then alphabetic rows; with 2 and 3, row 0 gets the
            // recommended header, row 2 the star header and row 5 the first letter header.
            if (position < activity.getSelectionLimit()) {
                if (position == 0) {
                    holder.headText.setVisibility(View.VISIBLE);
                    holder.headText.setText(recommendFriendName);
                } else {
                    holder.headText.setVisibility(View.GONE);
                }
            } else if (position < activity.getSelectionLimit() + activity.getTotalCount()) {
                if (position == activity.getSelectionLimit()) { // 标星好友
                    holder.headText.setVisibility(View.VISIBLE);
                    holder.headText.setText(starTitle);
                } else {
                    holder.headText.setVisibility(View.GONE);
                }
            } else {
                String currentFirstCharAlpha = cursor.getString(firstAlphaCharIndex);
                if (position == activity.getSelectionLimit() + activity.getTotalCount()) {
                    holder.headText.setVisibility(View.VISIBLE);
                    holder.headText.setText(currentFirstCharAlpha);
                } else {
                    // Moves the cursor to the row above so its first letter can be compared; a
                    // letter header shows only where the letter changes.
                    cursor.moveToPosition(position - 1);
                    String preFirstCharAlpha = cursor.getString(firstAlphaCharIndex);
                    if (TextUtils.equals(currentFirstCharAlpha, preFirstCharAlpha)) {
                        holder.headText.setVisibility(View.GONE);
                    } else {
                        holder.headText.setVisibility(View.VISIBLE);
                        holder.headText.setText(currentFirstCharAlpha);
                    }
                }
            }
            // Puts the cursor back on the bound row after the comparison above may have moved it;
            // when it was not moved, this changes nothing.
            cursor.moveToPosition(position);
            // The tag is looked up by the row id read at the start; a null result hides the tag
            // views.
            TlouTagInfoPB tagInfo = activity.getTagById(id);
            holder.bindTag(imageService, tagInfo);
        }
    }

}
