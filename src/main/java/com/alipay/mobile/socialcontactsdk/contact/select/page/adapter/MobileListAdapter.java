/*
 * Binds phone contact rows from a cursor in a MobileSelectActivity, on top of SelectCursorAdapter.
 * The constructor and swapCursorWithSearching keep the cursor's row count and a large-list flag
 * current, and initColumnIndex looks up column positions. bindViewImpl fills each row's checkbox,
 * icon, tag icon, title, description and section header, then hands the position to
 * CursorMover.moveCursor. Selection state comes from the activity and is keyed by the _id, plus
 * the phone number for rows whose mobileMatched exceeds 1. In search mode, rows split at
 * activity.resultCount into a friends section and a mobile contact section; otherwise headers
 * follow firstAlphaChar.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.R;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.select.page.MobileSelectActivity;

public class MobileListAdapter extends SelectCursorAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Column positions stay -1 until initColumnIndex runs, and also when the cursor lacks the
     * column.
     */
    private int    idColumn      = -1;
    private int    headImageUrlColumn  = -1;
    private int    phoneNameColumn     = -1;
    protected int    phoneNoColumn       = -1;
    protected int    nickNameColumn      = -1;
    protected int    remarkNameColumn    = -1;
    private int    firstAlphaCharColumn    = -1;
    private int    mobileMatchedColumn    = -1;
    private int    displayNameColumn     = -1;
    private int    searchDescColumn     = -1;
    
    //好友列表的header
    private String friendsTitle;
    /**
     * Header for the first row of the mobile contact section in search mode.
     */
    private String mobileContactTitle;
    /**
     * Shown as the description instead of an account name when mobileMatched exceeds 1.
     */
    private String multiAlipayLabel;
    /**
     * Prepended to the remark or nick name in the non-search description.
     */
    private String alipayPrefix;
    
    private Drawable defaultIcon;
    private MultimediaImageService multimediaImageService;
    
	/**
	 * Row count of the current cursor, or 0 for a null cursor; kept in step by updateCursorState.
	 */
	private int cursorCount = 0;
	/**
	 * 大列表开关
	 */
	private boolean isLargeList = false;
    
    private MobileSelectActivity activity;
    
    public MobileListAdapter(MobileSelectActivity activity, MultimediaImageService imageService, Cursor cursor, boolean showCheckbox) {
        super(activity, cursor, showCheckbox);
        this.activity = activity;
        this.multimediaImageService = imageService;
        defaultIcon = activity.getResources().getDrawable(R.drawable.contact_account_icon);
        friendsTitle = activity.getString(com.alipay.mobile.socialcontactsdk.R.string.friends);
        mobileContactTitle = activity.getString(com.alipay.mobile.socialcontactsdk.R.string.mobile_contact_title);
        multiAlipayLabel = activity.getString(com.alipay.mobile.socialcontactsdk.R.string.one_phone_multi_alipay);
        alipayPrefix = activity.getString(com.alipay.mobile.socialcontactsdk.R.string.alipay_prefix);
        // The count is set before the static CursorMover.sLastPos is reset to 0 and before the
        // columns are looked up. Being static, sLastPos is shared by every instance.
        updateCursorState(cursor);
        CursorMover.sLastPos = 0;
        initColumnIndex(cursor);
    }

    private void updateCursorState(Cursor cursor) {
    	// If PatchProxy marks the call as supported, the method stops here and neither cursorCount
    	// nor isLargeList is updated.
    	if (PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, "checkMove(android.database.Cursor)",
    			new Class[]{Cursor.class}, void.class).isSupported) {
    		return;
    	}
    	if (cursor == null)
			cursorCount = 0;
		else
			cursorCount = cursor.getCount();
		// Large only above 4000 rows, so a cursor of exactly 4000 rows counts as not large.
		isLargeList = (cursorCount > 4000);
	}
    
    @Override
    public final Cursor swapCursorWithSearching(Cursor cursor, boolean isSearching) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor, new Byte(isSearching ? (byte) 1 : (byte) 0)},
				this, changeQuickRedirect, false, "swapCursorWithSearching(android.database.Cursor,boolean)",
				new Class[]{Cursor.class, boolean.class}, Cursor.class);
		if (proxyResult.isSupported) {
			return (Cursor) proxyResult.result;
		}
		// Refreshes the count and flag before the parent swaps, so both describe the new cursor.
		updateCursorState(cursor);
		return super.swapCursorWithSearching(cursor, isSearching);
	}
    
    @Override
    public final void initColumnIndex(Cursor cursor) {
        if (PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false,
                "initColumnIndex(android.database.Cursor)", new Class[]{Cursor.class}, void.class).isSupported) {
            return;
        }
        idColumn  = cursor.getColumnIndex("_id");
        headImageUrlColumn     = cursor.getColumnIndex("headImageUrl");
        phoneNameColumn    = cursor.getColumnIndex("phoneName");
        phoneNoColumn      = cursor.getColumnIndex("phoneNo");
        nickNameColumn     = cursor.getColumnIndex("nickName");
        remarkNameColumn   = cursor.getColumnIndex("remarkName");
        firstAlphaCharColumn   = cursor.getColumnIndex("firstAlphaChar");
        mobileMatchedColumn = cursor.getColumnIndex("mobileMatched");
        // displayName and searchDesc are looked up only in search mode; outside it they keep their
        // earlier values, which are -1 at first.
        if(searching) {
            displayNameColumn = cursor.getColumnIndex("displayName");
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
        ViewHolder holder = (ViewHolder) view.getTag();
        String id = cursor.getString(idColumn);
        String userImage = cursor.getString(headImageUrlColumn);
        
        // Stays 0 when the cursor has no mobileMatched column, so the row is then handled as a
        // single match.
        int mobileMatched = 0;
        if(mobileMatchedColumn != -1) {
        	mobileMatched = cursor.getInt(mobileMatchedColumn);
        }
        
        if (showCheckBox) {
            holder.checkBox.setVisibility(View.VISIBLE);
            
	        // phoneNo stays empty unless mobileMatched exceeds 1, so the checks for a single-match
	        // row rely on the id alone. With mobileMatched 2, the row's phoneNo is passed as well.
	        String phoneNo = "";
	        if(mobileMatched > 1){
	        	phoneNo = cursor.getString(phoneNoColumn);
	        }
	        
            // Each branch sets both checked and enabled for the reused row: an original stable
            // selection is locked as checked, a current selection can be toggled, and anything
            // else is unchecked.
            if(activity.isOriginStableSelected(id, phoneNo)) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(false);
            } 
            else if (activity.isContactSelected(id, phoneNo)) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(true);
            } 
            else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(true);
            }
        } 
        else {
            holder.checkBox.setVisibility(View.GONE);
        }
        
        // A row with more than one match loads an empty path instead of its own headImageUrl.
        if(mobileMatched > 1){
        	multimediaImageService.loadImage("", holder.icon, defaultIcon, MultiCleanTag.ID_ICON);
        }
        else{
        	SocialCommonUtils.loadUserIcon(multimediaImageService, userImage, holder.icon, defaultIcon, id);
        }
        
        // tagIcon is hidden for every row first and shown again only for a matching search row, so
        // a recycled row keeps no stale tag.
        holder.tagIcon.setVisibility(View.GONE);
        int position = cursor.getPosition();
        if(searching) {
            // Rows before resultCount form the friends section, with its header on row 0, and the
            // row at resultCount starts the mobile contact section. With resultCount 3, rows 0 and
            // 3 get headers and the other rows get none; with resultCount 0, row 0 shows the
            // mobile contact header.
            if(position < activity.resultCount) {
                if(position == 0) {
                    holder.headText.setVisibility(View.VISIBLE);
                    holder.headText.setText(friendsTitle); 
                } else {
                    holder.headText.setVisibility(View.GONE);
                }
                // The tag appears only when the search is not limited to friends and this id is
                // both a friend and a mobile contact; isSearchAllMobile picks the drawable.
                if(!activity.isSearchOnlyFriend()) {
                    if(activity.isMyFriendAndMobileContact(id)) {
                    	holder.tagIcon.setImageResource(activity.isSearchAllMobile() ? R.drawable.mobile_icon
                    			: com.alipay.mobile.socialcontactsdk.R.drawable.ic_known_mobile);
                    	holder.tagIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else if(position == activity.resultCount) {
                holder.headText.setVisibility(View.VISIBLE);
                holder.headText.setText(mobileContactTitle); 
            } else {
                holder.headText.setVisibility(View.GONE);
            }
            
            String displayName = cursor.getString(displayNameColumn);
            // A null or empty displayName is set as is; any other value is parsed as HTML.
            holder.title.setText(TextUtils.isEmpty(displayName) ? displayName : Html.fromHtml(displayName));
            String searchDesc = cursor.getString(searchDescColumn);
            if(TextUtils.isEmpty(searchDesc)) {
                holder.desc.setVisibility(View.GONE);
            } else {
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc.setText(Html.fromHtml(searchDesc));
            }
        } else {
            // Non-search rows use the phone name as the title and always show desc. It holds the
            // multi-account label when mobileMatched exceeds 1, and otherwise alipayPrefix
            // followed by remarkName, or by nickName when remarkName is empty.
            holder.title.setText(cursor.getString(phoneNameColumn));
            holder.desc.setVisibility(View.VISIBLE);
            String rName = cursor.getString(remarkNameColumn);
            String displayName = TextUtils.isEmpty(rName) ? cursor.getString(nickNameColumn) : rName;
            holder.desc.setText(mobileMatched>1?multiAlipayLabel:(alipayPrefix + displayName));
            String firstChar = cursor.getString(firstAlphaCharColumn);
            // The header shows on row 0 and wherever firstAlphaChar differs from the previous
            // row's value, read through getItem(position - 1).
            if(position == 0) {
                holder.headText.setVisibility(View.VISIBLE);
                holder.headText.setText(firstChar);
            } else if(!TextUtils.equals(firstChar, ((Cursor)getItem(position -1)).getString(firstAlphaCharColumn))) {
                holder.headText.setVisibility(View.VISIBLE);
                holder.headText.setText(firstChar);
            } else {
                holder.headText.setVisibility(View.GONE);
            }
        }
        // Runs last, after every column of this row has been read, and gets the large-list flag,
        // the row count and this row's position.
        CursorMover.moveCursor(isLargeList, cursor, cursorCount, position);
    }
}
