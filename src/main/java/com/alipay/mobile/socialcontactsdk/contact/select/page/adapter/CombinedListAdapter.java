/*
 * Binds rows of a combined contact cursor, mixing account friends and phone-book entries, into
 * list item views for a selection screen. The constructor and swapCursorWithSearching record the
 * row count through checkMove, and initColumnIndex caches column positions that bindViewImpl then
 * reads for each row. bindViewImpl sets the checkbox from the activity's selection state, loads
 * the avatar, and picks the title and secondary lines by friend status and caller. It also places
 * section headers, reading the search columns instead when searching. Each method first offers the
 * call to PatchProxy and, when the proxy reports it supported, returns its result instead of
 * running the body.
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
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.select.page.CombinedSelectActivity;

public final class CombinedListAdapter extends SelectCursorAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by checkMove from cursorCount and handed to CursorMover.moveCursor after each bind.
     */
    private boolean isLargeList;
    /**
     * Row count of the current cursor, 0 when it is null; refreshed on every cursor swap.
     */
    private int cursorCount;

    /**
     * Column positions cached by initColumnIndex; -1 marks a column the cursor lacks, which is
     * checked before reading the id and real-name columns.
     */
    private int headImageUrlIndex = -1;
    private int nameIndex = -1;
    private int nickNameIndex = -1;
    private int remarkNameIndex = -1;
    private int phoneNameIndex = -1;
    private int mobileFirstCharIndex = -1;
    protected int idIndex = -1;
    private int friendStatusIndex = -1;
    private int combinedMatchedIndex = -1;
    private int phoneNoIndex = -1;
    private int searchPhoneNoIndex = -1;
    /**
     * Filled only when initColumnIndex runs while searching is already set.
     */
    private int searchPhoneNameIndex = -1;
    private int realNameStatusIndex = -1;
    private int realNameVisableIndex = -1;

    /**
     * listTitle heads the first search result; starTitle heads the first of the starred rows.
     */
    private String listTitle = mContext.getString(R.string.contact_list_name);
    private String starTitle = mContext.getString(R.string.star_title);

    private Drawable defaultIcon;

    private CombinedSelectActivity activity;

    /**
     * c must be non-null here, since initColumnIndex reads its column names after checkMove has
     * taken its count.
     */
    public CombinedListAdapter(CombinedSelectActivity activity, Cursor c, boolean showCheckBox) {
        super(activity, c, showCheckBox);
        this.activity = activity;
        defaultIcon = activity.getResources().getDrawable(com.alipay.mobile.socialcommonsdk.R.drawable.contact_account_icon);
        checkMove(c);
        // sLastPos is static, so it is shared by every user of CursorMover; it is cleared here for
        // this new list.
        CursorMover.sLastPos = 0;
        initColumnIndex(c);
    }

    private void checkMove(Cursor c) {
        if (PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, "checkMove(android.database.Cursor)",
                new Class[]{Cursor.class}, void.class).isSupported) {
            return;
        }
        // For example 4001 rows mark the list large, while exactly 4000 do not.
        cursorCount = c == null ? 0 : c.getCount();
        // only lists with more than 4000 rows are moved by CursorMover
        isLargeList = cursorCount > 4000;
    }

    /**
     * Looks up every column by name. Search columns are looked up only when the searching flag is
     * already set, so the flag must be updated before this runs for a search cursor.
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
        phoneNameIndex = cursor.getColumnIndex("phoneName");
        mobileFirstCharIndex = cursor.getColumnIndex("mobileFirstChar");
        idIndex = cursor.getColumnIndex("_id");
        friendStatusIndex = cursor.getColumnIndex("friendStatus");
        combinedMatchedIndex = cursor.getColumnIndex("combinedMatched");
        phoneNoIndex = cursor.getColumnIndex("phoneNo");
        realNameStatusIndex = cursor.getColumnIndex("realNameStatus");
        realNameVisableIndex = cursor.getColumnIndex("realNameVisable");

        if (searching) {
            searchPhoneNoIndex = cursor.getColumnIndex("searchPhoneNo");
            searchPhoneNameIndex = cursor.getColumnIndex("searchPhoneName");
        }
    }

    @Override
    public final void bindViewImpl(View v, Context context, Cursor cursor) {
        if (PatchProxy.proxy(new Object[]{v, context, cursor}, this, changeQuickRedirect, false,
                "bindViewImpl(android.view.View,android.content.Context,android.database.Cursor)",
                new Class[]{View.class, Context.class, Cursor.class}, void.class).isSupported) {
            return;
        }
        // The ViewHolder tag must have been set when the row view was created.
        ViewHolder holder = (ViewHolder) v.getTag();
        // Three checkbox states: rows in the original fixed selection are checked and disabled so
        // they can't be removed, rows chosen on this screen are checked and editable, and all
        // others are unchecked.
        if (showCheckBox) {
        	holder.checkBox.setVisibility(View.VISIBLE);
            String userId = cursor.getString(idIndex);
            String mobileNo = cursor.getString(phoneNoIndex);
            if (activity.isOriginStableSelected(userId, mobileNo)) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(false);
            } else if (activity.isContactSelected(userId, mobileNo)) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(true);
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(true);
            }
        } else {
        	holder.checkBox.setVisibility(View.GONE);
        }

        int combinedMatched = cursor.getInt(combinedMatchedIndex);
        // Rows with combinedMatched above 1 get only the default icon, loaded with an empty URL
        // under the icon clean tag; other rows load the user's own avatar, keyed by id when the id
        // column exists.
        if (combinedMatched > 1) {
            imageService.loadImage("", holder.icon, defaultIcon, MultiCleanTag.ID_ICON);
        } else {
            String headUrl = cursor.getString(headImageUrlIndex);
            String userId = null;
            if (idIndex != -1) {
                userId = cursor.getString(idIndex);
            }

            SocialCommonUtils.loadUserIcon(imageService, headUrl, holder.icon, defaultIcon, userId);
        }

        // pos is taken before any header lookup, so the value given to CursorMover at the end is
        // this row's position.
        int pos = cursor.getPosition();
        // Secondary views are hidden first because row views are recycled; each branch below shows
        // only what it fills.
        holder.desc.setVisibility(View.GONE);
        holder.nickName.setVisibility(View.GONE);
        holder.userName.setVisibility(View.GONE);
        holder.nickUserDivide.setVisibility(View.GONE);
        // Caller 1 uses a different mobile tag image; the tag itself shows only for rows whose
        // friendStatus is 0 or less.
        if (activity.getCallerActivity() == 1) {
            holder.tagIcon.setImageResource(R.drawable.ic_known_mobile);
        } else {
            holder.tagIcon.setImageResource(com.alipay.mobile.socialcommonsdk.R.drawable.mobile_icon);
        }
        int friendStatus = cursor.getInt(friendStatusIndex);
        holder.tagIcon.setVisibility(friendStatus > 0 ? View.GONE : View.VISIBLE);

        // Search mode: only the first result gets the listTitle header, and name and number come
        // from the search columns, rendered with Html.fromHtml; an empty name is set as it is
        // without parsing.
        if (searching) {
            if (pos == 0) {
                holder.headText.setVisibility(View.VISIBLE);
                holder.headText.setText(listTitle);
            } else {
                holder.headText.setVisibility(View.GONE);
            }

            String name = cursor.getString(searchPhoneNameIndex);
            CharSequence showName = name;
            if (!TextUtils.isEmpty(name)) {
                showName = Html.fromHtml(name);
            }
            holder.title.setText(showName);

            String alias = cursor.getString(searchPhoneNoIndex);
            if (!TextUtils.isEmpty(alias)) {
                holder.desc.setText(Html.fromHtml(alias));
                holder.desc.setVisibility(View.VISIBLE);
            }
        } else {
            String mobileNo = cursor.getString(phoneNoIndex);
            String phoneName = cursor.getString(phoneNameIndex);

            // Caller 2 never shows the phone-book name; for other callers it shows when either the
            // phone name or the number is present.
            boolean showMobileName = activity.getCallerActivity() != 2
                    && (!TextUtils.isEmpty(phoneName) || !TextUtils.isEmpty(mobileNo));

            boolean isFriend = friendStatus > 0;
            String showValue;
            
            // Missing real-name columns fall back to empty strings.
            String realNameStatus = realNameStatusIndex != -1 ? cursor.getString(realNameStatusIndex) : "";
            String realNameVisable = realNameVisableIndex != -1 ? cursor.getString(realNameVisableIndex) : "";

            // Friend shown by account: title is the remark, else the nickname, else the name
            // column; e.g. no remark and nickname Ann gives Ann.
            if (isFriend && !showMobileName) {
                String remarkName = cursor.getString(remarkNameIndex);
                if (TextUtils.isEmpty(remarkName)) {
                    String nickName = cursor.getString(nickNameIndex);
                    remarkName = !TextUtils.isEmpty(nickName) ? nickName : "";
                }

                showValue = !TextUtils.isEmpty(remarkName) ? remarkName : cursor.getString(nameIndex);
                holder.title.setText(showValue);
                setRealName(holder.userName, cursor.getString(nameIndex), realNameStatus, realNameVisable);
            } else if (isFriend && showMobileName) {
                showValue = !TextUtils.isEmpty(phoneName) ? phoneName : mobileNo;
                holder.title.setText(showValue);
                boolean hasAlipayName = assignAliPayName(cursor, holder.nickName);
                boolean hasRealName = setRealName(holder.userName, cursor.getString(nameIndex), realNameStatus, realNameVisable);
                
                holder.nickUserDivide.setVisibility(hasAlipayName && hasRealName ? View.VISIBLE : View.GONE);
            } else if (!isFriend && showMobileName) {
                showValue = !TextUtils.isEmpty(phoneName) ? phoneName : mobileNo;
                holder.title.setText(showValue);
                if (combinedMatched <= 1) {
                    assignAliPayName(cursor, holder.nickName);
                }
            }

            // The first getSelectLimit() rows form the starred section, titled only at row 0;
            // later rows show their first letter when it differs from the previous row's. E.g.
            // with a limit of 3, row 3 always shows its letter, and row 4 hides it when its letter
            // equals row 3's.
            if (pos < activity.getSelectLimit()) {
                if (pos == 0) {
                    holder.headText.setVisibility(View.VISIBLE);
                    holder.headText.setText(starTitle);
                } else {
                    holder.headText.setVisibility(View.GONE);
                }
            } else {
                String firstAlphaChar = cursor.getString(mobileFirstCharIndex);
                boolean showFirstChar = true;
                // 第一个字母相等，则不显示
                if (pos != activity.getSelectLimit()) {
                    // getItem gives the adapter's cursor at pos - 1, read here only for that row's
                    // letter.
                    Cursor cor = (Cursor) getItem(pos - 1);
                    String alphaChar = cor.getString(mobileFirstCharIndex);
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

        // Called last for every row, with the row count and this row's position.
        CursorMover.moveCursor(isLargeList, cursor, cursorCount, pos);
    }

    /**
     * Fills the nickname line with a prefixed remark name, else a prefixed nickname, and returns
     * whether either was shown; with neither it leaves the view hidden as the caller set it and
     * returns false.
     */
    private boolean assignAliPayName(Cursor cursor, APTextView nickName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor, nickName}, this, changeQuickRedirect, false,
                "assignAliPayName(android.database.Cursor,com.alipay.mobile.commonui.widget.APTextView)",
                new Class[]{Cursor.class, APTextView.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (!TextUtils.isEmpty(cursor.getString(remarkNameIndex))) {
            nickName.setVisibility(View.VISIBLE);
            nickName.setText(mContext.getString(R.string.remark_name_prefix) + cursor.getString(remarkNameIndex));
            return true;
        } else if (!TextUtils.isEmpty(cursor.getString(nickNameIndex))) {
            nickName.setVisibility(View.VISIBLE);
            nickName.setText(mContext.getString(R.string.nickname_prefix) + cursor.getString(nickNameIndex));
            return true;
        }

        return false;
    }

    /**
     * Recomputes the row count and large-list flag for the new cursor before the superclass swaps
     * it in; a null cursor yields count 0 and a small list.
     */
    @Override
    public final Cursor swapCursorWithSearching(Cursor newCursor, boolean searching) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{newCursor, Byte.valueOf(searching ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "swapCursorWithSearching(android.database.Cursor,boolean)",
                new Class[]{Cursor.class, boolean.class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }
        checkMove(newCursor);
        return super.swapCursorWithSearching(newCursor, searching);
    }


}
