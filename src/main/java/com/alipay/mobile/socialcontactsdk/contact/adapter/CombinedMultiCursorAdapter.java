/*
 * Binds contact rows from a cursor into list items that carry a checkbox, adding selection state
 * to the single-choice adapter it extends. newView inflates the multi-choice row layout and stores
 * a ViewHolder in the view tag. bindView reads that holder back and fills the icon, checkbox,
 * real-name line, tag icon, title and section header, then calls CursorMover.moveCursor. The two
 * selection sets are read only through isSelected and isOriginalSelected, so their contents at
 * bind time decide each checkbox. Column indexes, searchMode, headerCount and count come from the
 * parent and are refreshed by swapCursorWithSearching.
 */
package com.alipay.mobile.socialcontactsdk.contact.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcontactsdk.R;

import java.util.HashSet;
import java.util.Set;

public class CombinedMultiCursorAdapter extends CombinedSingleCursorAdapter {
    public static ChangeQuickRedirect multiChangeQuickRedirect;
    
    /**
     * Keys the caller marks as chosen. A key is the row's _id, or its phone number when
     * combinedMatched is above 1. A null set means nothing is chosen.
     */
    protected Set<String> selectedValues;
    /**
     * Keys that were chosen before the list opened. Rows with these keys are shown checked and
     * locked.
     */
    protected Set<String> originalSelectedValues;
    
    public CombinedMultiCursorAdapter(BaseFragmentActivity context, 
            MultimediaImageService imageService, Cursor c, int headerCount,
            HashSet<String> enableValues, HashSet<String> originalSelectedValues, int displayType) {
        super(context, imageService, c, headerCount, displayType);
        this.displayType = displayType;
        // The caller's sets themselves are kept, not copies, so later changes to them show on the
        // next bind.
        this.selectedValues = enableValues;
        this.originalSelectedValues = originalSelectedValues;
    }
    
    @Override
    public final Cursor swapCursorWithSearching(Cursor c, int headerCount, boolean searchMode, int displayType) {
	PatchProxyResult result = PatchProxy.proxy(new Object[]{c, new Integer(headerCount), new Byte(searchMode ? (byte)1 : (byte)0), new Integer(displayType)}, this, multiChangeQuickRedirect, false, "swapCursorWithSearching(android.database.Cursor,int,boolean,int)", new Class[]{Cursor.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Cursor.class);
	// When the PatchProxy call reports isSupported, its result stands in for the whole method
	// body. The same check opens each method below.
	if (result.isSupported) {
	    return (Cursor) result.result;
	}
	this.displayType = displayType;
	return super.swapCursorWithSearching(c, headerCount, searchMode, displayType);
    }
    
    @Override
    public void bindView(View view, Context ctxt, Cursor c) {
    	if (PatchProxy.proxy(new Object[]{view, ctxt, c}, this, multiChangeQuickRedirect, false, "bindView(android.view.View,android.content.Context,android.database.Cursor)", new Class[]{View.class, Context.class, Cursor.class}, Void.TYPE).isSupported) {
	    return;
	}
    	ViewHolder holder = (ViewHolder) view.getTag();
    	holder.desc.setVisibility(View.GONE);
    	String id = c.getString(idIndex);
		int combinedMatched = c.getInt(combinedMatchedIndex); 
	    String phoneNo = c.getString(phoneNoIndex);
    	// Rows with combinedMatched above 1 use the phone number as their selection key instead of
    	// _id, so both sets must hold phone numbers for such rows.
    	if (combinedMatched > 1 ) {
	    	id = phoneNo;
	    	imageService.loadImage("", holder.icon, defaultIcon, MultiCleanTag.ID_ICON);
	    } else {
	        String headImageUrl = c.getString(headImageUrlIndex);
	        SocialCommonUtils.loadUserIcon(imageService, headImageUrl, holder.icon, defaultIcon, id);
	    }
    	// An originally chosen row is checked and disabled so it cannot be unticked. Other rows
    	// follow selectedValues and stay enabled. Both branches set both states because row views
    	// are reused.
    	boolean isOriginalSelected = isOriginalSelected(id);
    	if(isOriginalSelected){
    	    holder.checkBox.setChecked(true);
    	    holder.checkBox.setEnabled(false);
    	}else{
    	    holder.checkBox.setChecked(isSelected(id));
    	    holder.checkBox.setEnabled(true);
    	}
        int pos = c.getPosition();
        int friendStatus = c.getInt(friendStatusIndex);  
        setRealName(c, holder.userName);
        // The tag image is chosen by displayType, with 1 giving ic_known_mobile. It is shown only
        // when friendStatus is 0 or below.
        if (displayType == 1) {
			holder.tagIcon.setImageResource(R.drawable.ic_known_mobile);
		} else {
		    holder.tagIcon.setImageResource(com.alipay.mobile.socialcommonsdk.R.drawable.mobile_icon);
		}
		holder.tagIcon.setVisibility(friendStatus > 0 ? View.GONE : View.VISIBLE);
    	// In search mode only the first row gets the list title header. Title and description come
    	// from the search columns as HTML. The description stays hidden when searchPhoneNo is
    	// empty, since it was hidden at the top.
    	if(searchMode){
    	    if(pos == 0){
	    		holder.headText.setVisibility(View.VISIBLE);
	    		holder.headText.setText(listNameTitle);
    	    }else{
				holder.headText.setVisibility(View.GONE);
    	    }
    	    String phoneName = c.getString(searchPhoneNameIndex);
    	    holder.title.setText(Html.fromHtml(phoneName));
        		phoneName = c.getString(searchPhoneNoIndex);
        	        if(!TextUtils.isEmpty(phoneName)){
        	            holder.desc.setText(Html.fromHtml(phoneName));
        	            holder.desc.setVisibility(View.VISIBLE);
        	        }
    	}else{
    		//过滤已认为好友的结果展示
    	    String phoneName = c.getString(phoneNameIndex);
    	    String displayName;
    	    // true when the title is built from the contact's remark, nick or real name
    	    boolean useContactName;
		// Friends (friendStatus above 0) and rows with combinedMatched of 1 or less take a name
		// from the contact. Other rows show phoneName, or phoneNo when phoneName is empty.
		if(friendStatus > 0 ){
	    	    useContactName = true;
	    	    displayName = "";
			}else{
				if (combinedMatched <= 1) {
					useContactName = true;
					displayName = "";
	    	    	}else{
		    	    displayName = !TextUtils.isEmpty(phoneName) ? phoneName : phoneNo;
		    	    useContactName = false;
	    	    	}
		    }
		    // Picks remarkName, then nickName, then name. With phoneName set the title becomes
		    // phoneName(name), e.g. phone name Ann and nick annie give Ann(annie). Without
		    // phoneName the contact name alone is used.
		    if(useContactName){
		    	displayName = c.getString(remarkNameIndex);
				if (TextUtils.isEmpty(displayName)) {
			    displayName = c.getString(nickNameIndex);
			}
				if (TextUtils.isEmpty(displayName)) {
			    displayName = c.getString(nameIndex);
			}
				if (!TextUtils.isEmpty(phoneName)) {
			    if (!TextUtils.isEmpty(displayName)) {
				phoneName = phoneName + "(" + displayName + ")";
			    }
				} else {
			    phoneName = displayName;
			}
		    } else {
			phoneName = displayName;
		    }
			// Falls back to nickName when every earlier choice was empty.
			phoneName = TextUtils.isEmpty(phoneName) ? c.getString(nickNameIndex) : phoneName;
			holder.title.setText(phoneName);
    	    
			// Rows before headerCount form the starred block, headed once at position 0. A later
			// row gets a letter header when it is the first after the block or its mobileFirstChar
			// differs from the previous row's. With headerCount 2 and letters A, A, B at positions
			// 2 to 4, headers show at 2 and 4.
			if (pos < headerCount) {
				if (pos == 0) {
		    	holder.headText.setVisibility(View.VISIBLE);
		    	holder.headText.setText(starTitle);
				} else {
		    	holder.headText.setVisibility(View.GONE);
				}
			} else {
				String bh = c.getString(mobileFirstCharIndex);
				if (pos == headerCount || !TextUtils.equals(bh, ((Cursor) getItem((pos - 1))).getString(mobileFirstCharIndex))) {
				holder.headText.setVisibility(View.VISIBLE);
				holder.headText.setText(bh);
				} else {
				holder.headText.setVisibility(View.GONE);
			    }
			}
    	}
    	// Unlike the parent, which passes largeList, this always passes true.
    	CursorMover.moveCursor(true, c, count, pos);
    }

    @Override
    public View newView(Context ctxt, Cursor c, ViewGroup parent) {
    	PatchProxyResult result = PatchProxy.proxy(new Object[]{ctxt, c, parent}, this, multiChangeQuickRedirect, false, "newView(android.content.Context,android.database.Cursor,android.view.ViewGroup)", new Class[]{Context.class, Cursor.class, ViewGroup.class}, View.class);
    	if (result.isSupported) {
		    return (View) result.result;
	    }
	    // Inflated without a parent. Unlike the parent's newView, this also looks up the checkbox,
	    // which bindView ticks and locks.
	    View localView = this.inflater.inflate(R.layout.multi_list_item_withhead, null);
	    ViewHolder localViewHolder = new ViewHolder();
	    localViewHolder.icon = ((APImageView)localView.findViewById(R.id.list_item_icon));
	    localViewHolder.tagIcon = ((APImageView)localView.findViewById(R.id.list_tag_icon));
	    localViewHolder.title = ((APTextView)localView.findViewById(R.id.list_item_title));
	    localViewHolder.desc = ((APTextView)localView.findViewById(R.id.list_item_desc));
	    localViewHolder.headText = ((APTextView)localView.findViewById(R.id.list_item_head_text));
	    localViewHolder.checkBox = ((APCheckBox)localView.findViewById(R.id.selected_check_box));
	    localViewHolder.userName = ((APTextView)localView.findViewById(R.id.user_name));
	    localView.setTag(localViewHolder);	
		return  localView;
    }
    
    private boolean isOriginalSelected(String value){
	PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, multiChangeQuickRedirect, false, "isOriginalSelected(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
	if (result.isSupported) {
	    return ((Boolean) result.result).booleanValue();
	}
	// A null set counts as empty, so no row is originally chosen.
	return originalSelectedValues != null && originalSelectedValues.contains(value);
    }
    private boolean isSelected(String value) {
	PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, multiChangeQuickRedirect, false, "isSelected(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
	if (result.isSupported) {
	    return ((Boolean) result.result).booleanValue();
	}
        // A null set counts as empty, so every unlocked row starts unticked.
        return selectedValues != null && selectedValues.contains(value);
    }

}
