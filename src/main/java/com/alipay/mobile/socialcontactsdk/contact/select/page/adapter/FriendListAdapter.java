/*
 * Binds rows of a friend cursor into list items for a friend selection screen, with a search mode
 * that can also list phone contacts after the friends. The constructor loads the section titles
 * and default icon and calls initColumnIndex, whose cached column positions bindViewImpl reads for
 * each row. bindViewImpl sets the checkbox from the activity's selection state, loads the avatar,
 * and fills title, description, real name and section headers. When searching it reads the search
 * columns and the activity's result count instead. Each method first offers the call to PatchProxy
 * and returns early when the proxy reports it supported.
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
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.select.page.FriendSelectActivity;

public final class FriendListAdapter extends SelectCursorAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Column positions from initColumnIndex; -1 marks a column the cursor lacks.
     */
    private int headImageUrlIndex = -1;
    private int nameIndex = -1;
    private int nickNameIndex = -1;
    private int remarkNameIndex = -1;
    private int firstAlphaCharIndex = -1;
    protected int idIndex = -1;
    /**
     * Set only when initColumnIndex runs while searching.
     */
    private int searchDescIndex = -1;
    private int displayNameIndex = -1;
    private int mobileMatchedIndex = -1;
    private int realNameStatusIndex = -1;
    private int realNameVisableIndex = -1;
    protected int phoneNoIndex = -1;

    /**
     * listTitle heads a friend-only search, friendsTitle and mobileContactTitle head the two parts
     * of a mixed search, and starTitle heads the starred rows.
     */
    private String listTitle = mContext.getString(R.string.contact_list_name);
    private String mobileContactTitle;
    private String starTitle = mContext.getString(R.string.star_title);
    private String friendsTitle;

    private Drawable defaultIcon;

    protected FriendSelectActivity activity;

    public FriendListAdapter(FriendSelectActivity activity, Cursor c, boolean autoRequery) {
        super(activity, c, autoRequery);
        this.activity = activity;
        defaultIcon = activity.getResources().getDrawable(com.alipay.mobile.socialcommonsdk.R.drawable.contact_account_icon);
        friendsTitle = activity.getString(R.string.friends);
        mobileContactTitle = activity.getString(R.string.mobile_contact_title);

        // c must be non-null, since its column names are read.
        initColumnIndex(c);
    }

    /**
     * Search columns are looked up only when the searching flag is already set, so a search cursor
     * needs the flag set first.
     */
    @Override
    public final void initColumnIndex(Cursor cursor) {
        if (PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, "initColumnIndex(android.database.Cursor)",
                new Class[]{Cursor.class}, void.class).isSupported) {
            return;
        }
        // 初始化cursor的各列的索引
        headImageUrlIndex = cursor.getColumnIndex("headImageUrl");
        nameIndex = cursor.getColumnIndex("name");

        nickNameIndex = cursor.getColumnIndex("nickName");
        remarkNameIndex = cursor.getColumnIndex("remarkName");

        firstAlphaCharIndex = cursor.getColumnIndex("firstAlphaChar");
        idIndex = cursor.getColumnIndex("_id");
        realNameStatusIndex = cursor.getColumnIndex("realNameStatus");
        realNameVisableIndex = cursor.getColumnIndex("realNameVisable");
        phoneNoIndex = cursor.getColumnIndex("phoneNo");
        mobileMatchedIndex = cursor.getColumnIndex("mobileMatched");

        if (searching) {
            searchDescIndex = cursor.getColumnIndex("searchDesc");
            displayNameIndex = cursor.getColumnIndex("displayName");
        }
    }

    @Override
    public final void bindViewImpl(View v, Context context, Cursor cursor) {
        if (PatchProxy.proxy(new Object[]{v, context, cursor}, this, changeQuickRedirect, false,
                "bindViewImpl(android.view.View,android.content.Context,android.database.Cursor)",
                new Class[]{View.class, Context.class, Cursor.class}, void.class).isSupported) {
            return;
        }
        ViewHolder holder = (ViewHolder) v.getTag();
        // userId is null when the cursor has no _id column.
        String userId = idIndex != -1 ? cursor.getString(idIndex) : null;
        int mobileMatchCount = 0;
        // mobileMatchCount stays 0 in friend-only search or when the column is missing, which
        // keeps the phone number out of the selection check and the real avatar in place.
        if (!activity.isSearchOnlyFriend()) {
            mobileMatchCount = mobileMatchedIndex != -1 ? cursor.getInt(mobileMatchedIndex) : 0;
        }

        // phoneNo stays empty unless mobileMatchCount is above 1. Fixed original selections are
        // checked and disabled, current ones checked and editable, and others unchecked.
        if (showCheckBox) {
            holder.checkBox.setVisibility(View.VISIBLE);
            String phoneNo = "";
            if (phoneNoIndex != -1) {
                if (mobileMatchCount > 1) { // 一个手机号都没匹配上的情况，也注册支付宝的情况，不显示联系人手机
                    phoneNo = cursor.getString(phoneNoIndex);
                }
            }

            if (activity.isOriginStableSelected(userId, phoneNo)) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(false);
            } else if (activity.isContactSelected(userId, phoneNo)) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(true);
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(true);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Search rows with mobileMatchCount above 1 get only the default icon, loaded with an
        // empty URL.
        if (searching && mobileMatchCount > 1) {
            imageService.loadImage("", holder.icon, defaultIcon, MultiCleanTag.ID_ICON);
        } else {
            String headUrl = cursor.getString(headImageUrlIndex);
            SocialCommonUtils.loadUserIcon(imageService, headUrl, holder.icon, defaultIcon, userId);
        }

        int pos = cursor.getPosition();

        // Optional views are hidden first because row views are recycled.
        holder.desc.setVisibility(View.GONE);
        holder.userName.setVisibility(View.GONE);
        holder.tagIcon.setVisibility(View.GONE);

        if (searching) {
            // Friend-only search puts one header on row 0.
            if (activity.isSearchOnlyFriend()) {
                if (pos == 0) {
                    holder.headText.setVisibility(View.VISIBLE);
                    holder.headText.setText(listTitle);
                } else {
                    holder.headText.setVisibility(View.GONE);
                }
            } else {
                // Mixed search: rows below resultCount are friends, and the row at resultCount
                // starts the phone-contact section. E.g. with resultCount 2, row 0 shows the
                // friends title and row 2 the mobile-contact title; with resultCount 0, row 0
                // opens the contact section at once.
                if (pos < activity.resultCount) {
                    if (pos == 0) {
                        holder.headText.setVisibility(View.VISIBLE);
                        holder.headText.setText(friendsTitle);
                    } else {
                        holder.headText.setVisibility(View.GONE);
                    }

                    // Friends who are also phone contacts get a tag whose image depends on
                    // isSearchAllMobile.
                    if (activity.isMyFriendAndMobileContact(userId)) {
                        holder.tagIcon.setImageResource(activity.isSearchAllMobile()
                                ? com.alipay.mobile.socialcommonsdk.R.drawable.mobile_icon : R.drawable.ic_known_mobile);
                        holder.tagIcon.setVisibility(View.VISIBLE);
                    }
                } else if (pos == activity.resultCount) {
                    holder.headText.setVisibility(View.VISIBLE);
                    holder.headText.setText(mobileContactTitle);
                } else {
                    holder.headText.setVisibility(View.GONE);
                }
            }

            // Display name and description are rendered with Html.fromHtml; an empty name is set
            // without parsing.
            String name = cursor.getString(displayNameIndex);
            CharSequence showName = name;
            if (!TextUtils.isEmpty(name)) {
                showName = Html.fromHtml(name);
            }
            holder.title.setText(showName);

            String alias = cursor.getString(searchDescIndex);
            if (!TextUtils.isEmpty(alias)) {
                holder.desc.setText(Html.fromHtml(alias));
                holder.desc.setVisibility(View.VISIBLE);
            }
        } else {
            // Missing real-name columns fall back to empty strings.
            String realNameStatus = realNameStatusIndex != -1 ? cursor.getString(realNameStatusIndex) : "";
            String realNameVisable = realNameVisableIndex != -1 ? cursor.getString(realNameVisableIndex) : "";
            setRealName(holder.userName, cursor.getString(nameIndex), realNameStatus, realNameVisable);

            // Title falls back from remark to nickname to name; e.g. no remark and nickname Ann
            // gives Ann.
            String remarkName = cursor.getString(remarkNameIndex);
            if (TextUtils.isEmpty(remarkName)) {
                String nickName = cursor.getString(nickNameIndex);
                remarkName = !TextUtils.isEmpty(nickName) ? nickName : "";
            }

            String showValue = !TextUtils.isEmpty(remarkName) ? remarkName : cursor.getString(nameIndex);
            holder.title.setText(showValue);

            // The first getSelectLimit() rows are the starred section, titled only at row 0. After
            // it a letter header appears when a row's letter differs from the previous row's, and
            // always on the first row after the section.
            if (pos < activity.getSelectLimit()) {
                if (pos == 0) {
                    holder.headText.setVisibility(View.VISIBLE);
                    holder.headText.setText(starTitle);
                } else {
                    holder.headText.setVisibility(View.GONE);
                }
            } else {
                String firstAlphaChar = cursor.getString(firstAlphaCharIndex);
                boolean showFirstChar = true;
                // 第一个字母相等，则不显示
                if (pos != activity.getSelectLimit()) {
                    // Reads the previous row's letter by moving this same cursor to pos - 1;
                    // firstAlphaChar was read before the move.
                    cursor.moveToPosition(pos - 1);
                    String alphaChar = cursor.getString(firstAlphaCharIndex);
                    if (TextUtils.equals(firstAlphaChar, alphaChar)) {
                        showFirstChar = false;
                    }
                }
                if (showFirstChar) {
                    holder.headText.setVisibility(View.VISIBLE);
                    holder.headText.setText(firstAlphaChar);
                } else {
                    holder.headText.setVisibility(View.GONE);
                }
            }
        }
    }

}
