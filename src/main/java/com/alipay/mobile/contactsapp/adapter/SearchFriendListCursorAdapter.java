/*
 * Binds a cursor of phone contacts to a list, showing each row's head image, name and phone
 * number. Column positions are looked up once by name in updateColumnIndices and reused by
 * bindView for every row, so a cursor with other columns needs updateColumnIndices called again
 * before it is bound. searchMode selects the searchPhoneName and searchPhoneNo columns and makes
 * bindView parse name and phone as HTML; otherwise phoneName and phoneNo are shown as plain text.
 * newView inflates a row and stores a ViewHolder as its tag, which bindView reads back.
 */
package com.alipay.mobile.contactsapp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

public class SearchFriendListCursorAdapter extends CursorAdapter{
    
    public class ViewHolder {
        protected APRoundAngleImageView icon;
        protected APTextView nameView;
        protected APTextView phoneView;
        protected APRelativeLayout headLayout;
        protected APTextView headerTextView;
    }
    

    private LayoutInflater inflater;
	private MultimediaImageService imageService;
    protected Drawable defaultIcon;
    /**
     * Each column index starts at -1 and stays -1 when getColumnIndex finds no column of that
     * name.
     */
    private int headImageUrlColumn = -1;
    private int phoneNameColumn = -1;
    private int phoneNoColumn = -1;
    private int searchPhoneNameColumn = -1;
    private int searchPhoneNoColumn = -1;
    private int matchedAccountsColumn = -1;
    /**
     * Public, but updateColumnIndices only reads the search columns while this is true, so
     * switching it on later also needs a fresh updateColumnIndices call.
     */
    public boolean searchMode = false;
    
    public SearchFriendListCursorAdapter(BaseFragmentActivity context, MultimediaImageService imageService, Cursor c, boolean searchMode) {
        // Passing false means CursorAdapter does not requery the cursor by itself when its content
        // changes.
        super(context, c, false);
        this.searchMode = searchMode;
        inflater = LayoutInflater.from(context);
        this.imageService = imageService;
        defaultIcon = context.getResources().getDrawable(R.drawable.contact_account_icon);
		// Dereferences c, so the constructor needs a non-null cursor; searchMode is assigned first
		// because updateColumnIndices reads it.
		updateColumnIndices(c);
    }
	
	/**
	 * Looks up all column indices by name; the two search columns are only read while searchMode
	 * is true, otherwise they keep their previous values.
	 */
	public final void updateColumnIndices(Cursor cursor) {
	    headImageUrlColumn = cursor.getColumnIndex("headImageUrl");
        phoneNameColumn = cursor.getColumnIndex("phoneName");
        phoneNoColumn = cursor.getColumnIndex("phoneNo");
        if(searchMode) {
            searchPhoneNameColumn = cursor.getColumnIndex("searchPhoneName");
            searchPhoneNoColumn = cursor.getColumnIndex("searchPhoneNo");
        }
        matchedAccountsColumn = cursor.getColumnIndex("matchedAccounts");
	}

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder is the one newView stored as the tag, so view must come from newView.
        final ViewHolder holder = (ViewHolder) view.getTag();
		
        String headImgUrl = cursor.getString(headImageUrlColumn);
        
        String username;
        if(searchMode) {
            username = cursor.getString(searchPhoneNameColumn);
        }else {
            username = cursor.getString(phoneNameColumn);
        }
        String phone;
        if(searchMode) {
            phone = cursor.getString(searchPhoneNoColumn);
        }else {
            phone = cursor.getString(phoneNoColumn);
        }
        
        // Only a matchedAccounts value of 1 loads the row's stored head image URL; any other value
        // passes an empty URL with defaultIcon, so a recycled row doesn't keep the last contact's
        // image.
        int matchAccounts = cursor.getInt(matchedAccountsColumn);
        if(matchAccounts == 1) {
            imageService.loadImage(headImgUrl, holder.icon, defaultIcon, MultiCleanTag.ID_ICON);
        }else {
            //清空图片
            imageService.loadImage("", holder.icon, defaultIcon, MultiCleanTag.ID_ICON);
        }
        

        // The name and phone are parsed with Html.fromHtml, so they may carry markup. A null name
        // clears the name view.
        if(searchMode) {//是搜索
            if(username != null) {
                holder.nameView.setText(Html.fromHtml(username));
            } else {
                holder.nameView.setText("");
            }
            // phone_prefix is joined before parsing, so markup in it is parsed too; a null phone
            // is joined as the text null.
            holder.phoneView.setText(Html.fromHtml(context.getString(R.string.phone_prefix)+phone));
        } else {
            // Plain text here; a null name goes straight to setText.
            holder.nameView.setText(username);
            holder.phoneView.setText(context.getString(R.string.phone_prefix)+phone);
        }
        
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id rather than any cursor column.
        return position;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup arg2) {
        // Called by CursorAdapter only when no row can be recycled; bindView then fills the new
        // row.
        View view = inflater.inflate(R.layout.search_friend_list_item, null);
        final ViewHolder holder = new ViewHolder();
        holder.icon = (APRoundAngleImageView) view.findViewById(R.id.icon);
        holder.nameView = (APTextView) view.findViewById(R.id.contact_item_name);
        holder.phoneView = (APTextView) view.findViewById(R.id.contact_item_phone);
        holder.headLayout = (APRelativeLayout) view.findViewById(R.id.contact_item_head);
        holder.headerTextView = (APTextView) view.findViewById(R.id.contact_item_header_text);
        view.setTag(holder);
        return view;
    }

}
