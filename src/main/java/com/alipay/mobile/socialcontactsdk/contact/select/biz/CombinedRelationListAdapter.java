/*
 * Binds rows of a cursor that merges phone-contact and account data into the relation-select list.
 * For each row it shows checkbox state, avatar, title, secondary names, section headers and a tag.
 * swapCursorWithSearching records the row count and whether the list is large, initColumnIndex
 * caches column positions, and bindViewImpl reads those positions for each row; every column index
 * is -1 until initColumnIndex runs. Selection state, the query type, section boundaries and row
 * tags all come from the owning ContactRelationActivity. Search mode switches bindViewImpl to
 * HTML-formatted search columns and a single list header.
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
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;

public final class CombinedRelationListAdapter extends RelationCursorAdapter {
    public static ChangeQuickRedirect redirectTarget;
    /**
     * The owning activity, which is queried on every bind for selection state, query type, section
     * sizes and tags.
     */
    private ContactRelationActivity relationActivity;
    private Drawable accountIcon;
    /**
     * Row count of the current cursor, or 0 for a null cursor; it is set together with largeList.
     */
    private int cursorCount;
    /**
     * True when the cursor has more than 4000 rows; it is passed to CursorMover.moveCursor on
     * every bind.
     */
    private boolean largeList;
    private int headImageColumn = -1;
    private int nameColumn = -1;
    private int nickNameColumn = -1;
    private int remarkNameColumn = -1;
    private int phoneNameColumn = -1;
    private int phoneNoColumn = -1;
    private int mobileFirstCharColumn = -1;
    /**
     * Stays -1 until initColumnIndex runs, and also when the cursor has no "_id" column;
     * bindViewImpl then passes a null user id for the icon and the tag.
     */
    protected int idColumn = -1;
    private int friendStatusColumn = -1;
    private int combinedMatchedColumn = -1;
    private int searchPhoneNoColumn = -1;
    private int searchPhoneNameColumn = -1;
    private int realNameStatusColumn = -1;
    private int realNameVisableColumn = -1;
    /**
     * Field initializers run after the superclass constructor, so mContext is already set when
     * these strings are loaded.
     */
    private String contactListTitle = this.mContext.getString(R.string.contact_list_name);
    private String starGroupTitle = this.mContext.getString(R.string.star_title);

    public CombinedRelationListAdapter(ContactRelationActivity context, boolean checkable) {
        super(context, checkable);
        this.recommendText = this.mContext.getString(R.string.recommend);
        this.relationActivity = context;
        this.accountIcon = context.getResources().getDrawable(com.alipay.mobile.socialcommonsdk.R.drawable.contact_account_icon);
        // Resets the static position kept by CursorMover when this adapter is created.
        CursorMover.sLastPos = 0;
    }

    /**
     * Shows the remark name if there is one, otherwise the nickname, with its localized prefix in
     * nickNameTv, and returns true. When both are empty it returns false and leaves the view
     * untouched, relying on bindViewImpl having hidden it first. Example: an empty remark and the
     * nickname "Sam" show the nickname prefix followed by Sam.
     */
    private boolean assignAliPayName(Cursor cursor, APTextView nickNameTv) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor, nickNameTv}, this, redirectTarget, false, "assignAliPayName(android.database.Cursor,com.alipay.mobile.commonui.widget.APTextView)", new Class[]{Cursor.class, APTextView.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (!TextUtils.isEmpty(cursor.getString(this.remarkNameColumn))) {
            nickNameTv.setVisibility(View.VISIBLE);
            nickNameTv.setText(this.mContext.getString(R.string.remark_name_prefix) + cursor.getString(this.remarkNameColumn));
            return true;
        } else if (TextUtils.isEmpty(cursor.getString(this.nickNameColumn))) {
            return false;
        } else {
            nickNameTv.setVisibility(View.VISIBLE);
            nickNameTv.setText(this.mContext.getString(R.string.nickname_prefix) + cursor.getString(this.nickNameColumn));
            return true;
        }
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.biz.RelationCursorAdapter
    public final Cursor swapCursorWithSearching(Cursor cursor, boolean isSearching) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor, new Byte(isSearching ? (byte) 1 : 0)}, this, redirectTarget, false, "swapCursorWithSearching(android.database.Cursor,boolean)", new Class[]{Cursor.class, Boolean.TYPE}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }
        // A second proxy check, named checkMove, guards the count update. Unless the proxy takes
        // it over, the count and the large-list flag are refreshed before the superclass swaps the
        // cursor. Example: 4001 rows sets largeList, 4000 rows does not, and a null cursor gives a
        // count of 0.
        if (!PatchProxy.proxy(new Object[]{cursor}, this, redirectTarget, false, "checkMove(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            this.cursorCount = cursor == null ? 0 : cursor.getCount();
            this.largeList = this.cursorCount > 4000;
        }
        return super.swapCursorWithSearching(cursor, isSearching);
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.biz.RelationCursorAdapter
    public final void initColumnIndex(Cursor cursor) {
        if (!PatchProxy.proxy(new Object[]{cursor}, this, redirectTarget, false, "initColumnIndex(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            this.headImageColumn = cursor.getColumnIndex("headImageUrl");
            this.nameColumn = cursor.getColumnIndex("name");
            this.nickNameColumn = cursor.getColumnIndex("nickName");
            this.remarkNameColumn = cursor.getColumnIndex("remarkName");
            this.phoneNameColumn = cursor.getColumnIndex("phoneName");
            this.mobileFirstCharColumn = cursor.getColumnIndex("mobileFirstChar");
            this.idColumn = cursor.getColumnIndex("_id");
            this.friendStatusColumn = cursor.getColumnIndex("friendStatus");
            this.combinedMatchedColumn = cursor.getColumnIndex("combinedMatched");
            this.phoneNoColumn = cursor.getColumnIndex("phoneNo");
            this.realNameStatusColumn = cursor.getColumnIndex("realNameStatus");
            this.realNameVisableColumn = cursor.getColumnIndex("realNameVisable");
            // The search columns are looked up only when searching is already true; otherwise they
            // keep their earlier values.
            if (this.searching) {
                this.searchPhoneNoColumn = cursor.getColumnIndex("searchPhoneNo");
                this.searchPhoneNameColumn = cursor.getColumnIndex("searchPhoneName");
            }
        }
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.biz.RelationCursorAdapter
    public final void bindViewImpl(View view, Context context, Cursor cursor) {
        if (!PatchProxy.proxy(new Object[]{view, context, cursor}, this, redirectTarget, false, "bindViewImpl(android.view.View,android.content.Context,android.database.Cursor)", new Class[]{View.class, Context.class, Cursor.class}, Void.TYPE).isSupported) {
            RelationCursorAdapter.ViewHolder vh = (RelationCursorAdapter.ViewHolder) view.getTag();
            // Checkbox state has three cases. Rows in the stable origin selection are checked and
            // locked, rows the user selected are checked and editable, and all others are
            // unchecked and editable; the row id and phone number together identify the row.
            if (this.checkable) {
                vh.checkBox.setVisibility(View.VISIBLE);
                String id = cursor.getString(this.idColumn);
                String curMobilePhone = cursor.getString(this.phoneNoColumn);
                if (this.relationActivity.isOriginStableSelected(id, curMobilePhone)) {
                    vh.checkBox.setChecked(true);
                    vh.checkBox.setEnabled(false);
                } else if (this.relationActivity.isContactSelected(id, curMobilePhone)) {
                    vh.checkBox.setChecked(true);
                    vh.checkBox.setEnabled(true);
                } else {
                    vh.checkBox.setChecked(false);
                    vh.checkBox.setEnabled(true);
                }
            } else {
                vh.checkBox.setVisibility(View.GONE);
            }
            int matchCount = cursor.getInt(this.combinedMatchedColumn);
            // More than one combined match shows the generic account icon with an empty URL
            // instead of a single user's avatar.
            if (matchCount > 1) {
                this.imageService.loadImage("", vh.icon, this.accountIcon, MultiCleanTag.ID_ICON);
            } else {
                String userIconUrl = cursor.getString(this.headImageColumn);
                String userId = this.idColumn != -1 ? cursor.getString(this.idColumn) : null;
                SocialCommonUtils.loadUserIcon(this.imageService, userIconUrl, vh.icon, this.accountIcon, userId);
            }
            int pos = cursor.getPosition();
            // All optional lines are hidden first, so values from an earlier bind of this view do
            // not carry over; the branches below show only what this row needs.
            vh.desc.setVisibility(View.GONE);
            vh.userName.setVisibility(View.GONE);
            vh.nickName.setVisibility(View.GONE);
            vh.nickUserDivider.setVisibility(View.GONE);
            if (this.relationActivity.getCombinedQueryType() == 1) {
                vh.tagIcon.setImageResource(R.drawable.ic_known_mobile);
            } else {
                vh.tagIcon.setImageResource(com.alipay.mobile.socialcommonsdk.R.drawable.mobile_icon);
            }
            int friendStatus = cursor.getInt(this.friendStatusColumn);
            // 8 and 0 are View.GONE and View.VISIBLE, so the tag icon is hidden for rows with a
            // positive friend status.
            vh.tagIcon.setVisibility(friendStatus > 0 ? 8 : 0);
            if (this.searching) {
                // In search mode only the first result row carries the contact-list header.
                if (pos == 0) {
                    vh.headText.setVisibility(View.VISIBLE);
                    vh.headText.setText(this.contactListTitle);
                } else {
                    vh.headText.setVisibility(View.GONE);
                }
                String displayMobilePhoneName = cursor.getString(this.searchPhoneNameColumn);
                // An empty or null name is set unchanged; anything else is parsed as HTML.
                vh.title.setText(TextUtils.isEmpty(displayMobilePhoneName) ? displayMobilePhoneName : Html.fromHtml(displayMobilePhoneName));
                String phoneNoSearched = cursor.getString(this.searchPhoneNoColumn);
                if (!TextUtils.isEmpty(phoneNoSearched)) {
                    vh.desc.setText(Html.fromHtml(phoneNoSearched));
                    vh.desc.setVisibility(View.VISIBLE);
                }
            } else {
                String phoneNo = cursor.getString(this.phoneNoColumn);
                String phoneName = cursor.getString(this.phoneNameColumn);
                // Query type 2 treats every row as having no phone info, even when the phone
                // columns are filled.
                boolean hasPhoneInfo = this.relationActivity.getCombinedQueryType() != 2 && (!TextUtils.isEmpty(phoneNo) || !TextUtils.isEmpty(phoneName));
                boolean isContactUser = friendStatus > 0;
                String realName = "";
                String isVisible = "";
                if (this.realNameStatusColumn != -1) {
                    realName = cursor.getString(this.realNameStatusColumn);
                }
                if (this.realNameVisableColumn != -1) {
                    isVisible = cursor.getString(this.realNameVisableColumn);
                }
                // For a friend without phone info, the title falls back from remark name to
                // nickname to account name.
                if (isContactUser && !hasPhoneInfo) {
                    String name = cursor.getString(this.remarkNameColumn);
                    if (TextUtils.isEmpty(name)) {
                        name = cursor.getString(this.nickNameColumn);
                    }
                    if (TextUtils.isEmpty(name)) {
                        name = cursor.getString(this.nameColumn);
                    }
                    vh.title.setText(name);
                    setRealName(vh.userName, cursor.getString(this.nameColumn), realName, isVisible);
                } else if (isContactUser && hasPhoneInfo) {
                    String mobilePhoneName = !TextUtils.isEmpty(phoneName) ? phoneName : phoneNo;
                    boolean hasNickName = assignAliPayName(cursor, vh.nickName);
                    vh.title.setText(mobilePhoneName);
                    boolean hasRealName = setRealName(vh.userName, cursor.getString(this.nameColumn), realName, isVisible);
                    // The divider between nickname and real name appears only when both were
                    // shown.
                    vh.nickUserDivider.setVisibility(hasNickName && hasRealName ? 0 : 8);
                } else if (!isContactUser && hasPhoneInfo) {
                    String mobilePhoneName2 = !TextUtils.isEmpty(phoneName) ? phoneName : phoneNo;
                    vh.title.setText(mobilePhoneName2);
                    // Rows with more than one combined match show no nickname line.
                    if (matchCount <= 1) {
                        assignAliPayName(cursor, vh.nickName);
                    }
                }
                // getSelectionLimit (L) and getTotalCount (T) split positions into sections.
                // Positions [0, L) are the recommend section with a header at 0, L starts the star
                // group, (L, L+T) has no headers, and from L+T onward rows are grouped by first
                // character. Example: L 3 and T 5 give the recommend header at 0, the star header
                // at 3 and letter headers from 8. The L+T check comes before pos == L, so with T
                // 0, position L gets a letter header instead of the star title.
                if (pos < this.relationActivity.getSelectionLimit()) {
                    if (pos == 0) {
                        vh.headText.setVisibility(View.VISIBLE);
                        vh.headText.setText(this.recommendText);
                    } else {
                        vh.headText.setVisibility(View.GONE);
                    }
                } else if (pos >= this.relationActivity.getTotalCount() + this.relationActivity.getSelectionLimit()) {
                    String firstChar = cursor.getString(this.mobileFirstCharColumn);
                    // A letter header appears on the first row of the section and wherever the
                    // first character differs from the previous row's.
                    if (pos == this.relationActivity.getTotalCount() + this.relationActivity.getSelectionLimit() || !TextUtils.equals(firstChar, ((Cursor) getItem(pos - 1)).getString(this.mobileFirstCharColumn))) {
                        vh.headText.setVisibility(View.VISIBLE);
                        vh.headText.setText(firstChar);
                    } else {
                        vh.headText.setVisibility(View.GONE);
                    }
                } else if (pos == this.relationActivity.getSelectionLimit()) {
                    vh.headText.setVisibility(View.VISIBLE);
                    vh.headText.setText(this.starGroupTitle);
                } else {
                    vh.headText.setVisibility(View.GONE);
                }
                // Returns the cursor to this row after the previous-row lookup through getItem,
                // before the id is read for the tag.
                cursor.moveToPosition(pos);
            }
            // Receives the large-list flag and row count recorded in swapCursorWithSearching,
            // along with this row's position.
            CursorMover.moveCursor(this.largeList, cursor, this.cursorCount, pos);
            // Outside search, tags come from the activity by user id; search rows bind no tag.
            if (!this.searching) {
                String userId2 = this.idColumn != -1 ? cursor.getString(this.idColumn) : null;
                vh.bindTag(this.imageService, this.relationActivity.getTagById(userId2));
                return;
            }
            vh.bindTag(this.imageService, null);
        }
    }
}
