/*
 * Binds contact rows from a cursor into single-choice list items, each with a section header,
 * icon, tag icon, title, optional description and real-name line. Column indexes are looked up by
 * name, both at construction and on every swapCursorWithSearching, and bindView reads each row
 * through them; an absent column keeps -1. newView creates the row view and attaches a ViewHolder,
 * which bindView reuses. searchMode switches bindView between two layouts: search columns shown as
 * HTML, or the normal layout with starred and letter sections. count, cached from the cursor, is
 * what getCount reports.
 */
package com.alipay.mobile.socialcontactsdk.contact.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.alipay.mobile.socialcontactsdk.contact.fragment.SingleCombinedSelectFragment;

public class CombinedSingleCursorAdapter extends SocialBaseCursorAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    protected BaseFragmentActivity activity;
    protected LayoutInflater inflater;
    protected MultimediaImageService imageService;    
    /**
     * Number of leading rows in the starred block that comes before the letter sections.
     */
    protected int headerCount;
    protected Drawable defaultIcon;
    /**
     * Cursor column positions. Each stays -1 when its column is missing, and the search ones are
     * looked up only in search mode.
     */
    protected int headImageUrlIndex = -1;
    protected int nameIndex = -1;
    protected int nickNameIndex = -1;
    protected int remarkNameIndex = -1;
    protected int phoneNameIndex = -1;
    protected int phoneNoIndex = -1;
    protected int mobileFirstCharIndex = -1;
    protected int idIndex = -1;
    protected int friendStatusIndex = -1;
    protected int combinedMatchedIndex = -1;
    protected int searchPhoneNoIndex = -1;
    protected int searchPhoneNameIndex = -1;
    protected int realNameStatusIndex = -1;
    protected int realNameVisableIndex = -1;
    protected boolean searchMode = false;
    /**
     * Row count cached from the current cursor. getCount returns this value.
     */
    protected int count = 0;
    /**
     * True when count exceeds 4000. It is passed to CursorMover.moveCursor after each bind.
     */
    protected boolean largeList = false;
    protected String listNameTitle;
    protected String starTitle;
    /**
     * A value of 1 selects the ic_known_mobile tag image. A value of 2 keeps phoneName out of
     * contact-name titles.
     */
    protected int displayType = 0;
    
    public CombinedSingleCursorAdapter(BaseFragmentActivity context, 
            MultimediaImageService imageService, Cursor c, int headerCount,
            int displayType) {
        super(context, c, false);
        this.activity = context;
        this.headerCount = headerCount;
        this.inflater = LayoutInflater.from(activity);
        this.imageService = imageService;
        
        // searchMode is still false here, so the search column indexes stay -1 until a swap with
        // searchMode true.
        if (c != null) {
            initColumnIndex(c);
        }
        
        this.listNameTitle = activity.getString(R.string.contact_list_name);
	    this.starTitle = activity.getString(R.string.star_title);
        this.displayType = displayType;
        this.defaultIcon = context.getResources().getDrawable(com.alipay.mobile.socialcommonsdk.R.drawable.contact_account_icon);
        if(c != null){
    	    this.count = c.getCount();
        }
        // Only counts past 4000 set largeList. For example, 4001 rows set it and 4000 rows do not.
        if(count > 4000){
    	    largeList = true;
        }
        // Resets the static position in CursorMover for each new adapter.
        CursorMover.sLastPos = 0;
    }
    private void initColumnIndex(Cursor c) {   
    	   if (PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, "initColumnIndex(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
		    return;
	   }
    	this.headImageUrlIndex = c.getColumnIndex("headImageUrl");
        this.nameIndex = c.getColumnIndex("name"); 
        this.nickNameIndex = c.getColumnIndex("nickName"); 
        this.remarkNameIndex = c.getColumnIndex("remarkName"); 
        this.phoneNameIndex = c.getColumnIndex("phoneName");
        this.mobileFirstCharIndex = c.getColumnIndex("mobileFirstChar");
        this.idIndex = c.getColumnIndex("_id");
        this.friendStatusIndex = c.getColumnIndex("friendStatus");
        this.combinedMatchedIndex = c.getColumnIndex("combinedMatched");
        this.phoneNoIndex = c.getColumnIndex("phoneNo");
        this.realNameStatusIndex = c.getColumnIndex("realNameStatus");
        this.realNameVisableIndex = c.getColumnIndex("realNameVisable");
      // The search columns are read only when searchMode is already true at call time.
      if (searchMode) {
	    searchPhoneNoIndex = c.getColumnIndex("searchPhoneNo");
	    searchPhoneNameIndex = c.getColumnIndex("searchPhoneName");
	}
    }
    
    public Cursor swapCursorWithSearching(Cursor c, int headerCount, boolean searchMode, int displayType) {
	PatchProxyResult result = PatchProxy.proxy(new Object[]{c, new Integer(headerCount), new Byte(searchMode ? (byte)1 : (byte)0), new Integer(displayType)}, this, changeQuickRedirect, false, "swapCursorWithSearching(android.database.Cursor,int,boolean,int)", new Class[]{Cursor.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Cursor.class);
	if (result.isSupported) {
	    return (Cursor) result.result;
	}
	// searchMode must be set before initColumnIndex runs, or the search column indexes would not
	// be read for a search cursor.
	this.searchMode = searchMode;
	this.headerCount = headerCount;
	this.displayType = displayType;
	if (c != null) {
                initColumnIndex(c);
            count = c.getCount();
        } else {
            count = 0;
        }
	largeList = count > 4000;
	return swapCursor(c);
    }

    public final void setRealName(Cursor c, APTextView userNameView) {
	boolean maskName = false;
	if (PatchProxy.proxy(new Object[]{c, userNameView}, this, changeQuickRedirect, false, "setRealName(android.database.Cursor,com.alipay.mobile.commonui.widget.APTextView)", new Class[]{Cursor.class, APTextView.class}, Void.TYPE).isSupported) {
	    return;
	}
	int friendStatus = c.getInt(friendStatusIndex);
	// The real-name line is shown only for friends outside search mode, and only when both
	// real-name columns exist. In every other case it is hidden.
	if (searchMode || friendStatus <= 0 || realNameStatusIndex == -1 || realNameVisableIndex == -1) {
	    userNameView.setVisibility(View.GONE);
	} else if (c != null && userNameView != null) {
	    // Text and drawable are cleared first because row views are reused.
	    userNameView.setText("");
	    userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	    userNameView.setVisibility(View.VISIBLE);
	    String realNameStatus = c.getString(realNameStatusIndex);
	    String realNameVisable = c.getString(realNameVisableIndex);
	    // Status Y with visibility 1 shows the prefix and the name, or realname_has_hide when the
	    // name is empty or contains an asterisk. Status Y with any other visibility shows
	    // realname_has_hide. Any other status shows the prefix with the not_verify image on the
	    // right.
	    if ("Y".equalsIgnoreCase(realNameStatus)) {
		if ("1".equalsIgnoreCase(realNameVisable)) {
		    String name = c.getString(nameIndex);
		    if (TextUtils.isEmpty(name) || name.contains("*")) {
			userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			userNameView.setText(activity.getString(R.string.realname_has_hide));
			return;
		    }
		    // When SingleCombinedSelectFragment.realNamed is false, the name is replaced by three
		    // asterisks, so the line reads prefix plus ***.
		    if (!SingleCombinedSelectFragment.realNamed) {
			maskName = true;
		    }
		    String str = name;
		    if (maskName) {
			str = "***";
		    }
		    userNameView.setText(new StringBuilder(String.valueOf(activity.getString(R.string.realname_prefix))).append(str).append(" ").toString());
		    return;
		}
		userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		userNameView.setText(activity.getString(R.string.realname_has_hide));
		return;
	    }
	    userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.not_verify, 0);
	    userNameView.setText(new StringBuilder(String.valueOf(activity.getString(R.string.realname_prefix))).append(" ").toString());
	}
    }

    @Override
    public void bindView(View view, Context ctxt, Cursor c) {
    	if (PatchProxy.proxy(new Object[]{view, ctxt, c}, this, changeQuickRedirect, false, "bindView(android.view.View,android.content.Context,android.database.Cursor)", new Class[]{View.class, Context.class, Cursor.class}, Void.TYPE).isSupported) {
		return;
	}
    	 // The holder was put in the tag by newView.
    	 ViewHolder holder = (ViewHolder) view.getTag();
    	holder.desc.setVisibility(View.GONE);
    	int combinedMatched = c.getInt(combinedMatchedIndex);
	    String phoneNo = c.getString(phoneNoIndex);
    	// Rows with combinedMatched above 1 load no image path and show defaultIcon. Other rows
    	// load headImageUrl, with the id passed only when the _id column exists.
    	if (combinedMatched > 1 ) {
		imageService.loadImage("", holder.icon, defaultIcon, MultiCleanTag.ID_ICON);
	    } else {
		String headImageUrl = c.getString(headImageUrlIndex);
		String id = null;
		if (idIndex != -1) {
		  id = c.getString(idIndex);
		}
        SocialCommonUtils.loadUserIcon(imageService, headImageUrl, holder.icon, defaultIcon, id);
	    }
    	int pos = c.getPosition();
    	int friendStatus = c.getInt(friendStatusIndex); 
    	setRealName(c, holder.userName);
        
    	// Only the first search row gets the list title header. Title and description come from
    	// the search columns, parsed as HTML. desc was hidden above, so it stays hidden when
    	// searchPhoneNo is empty.
    	if(searchMode){
    	    if(pos == 0){
					holder.headText.setVisibility(View.VISIBLE);
					holder.headText.setText(listNameTitle);
    	    }else{
    		holder.headText.setVisibility(View.GONE);
    	    }
    	    String phoneName = c.getString(searchPhoneNameIndex);
    	    holder.title.setText(Html.fromHtml(phoneName));
    		phoneNo = c.getString(searchPhoneNoIndex);
	        if(!TextUtils.isEmpty(phoneNo)){
	            holder.desc.setText(Html.fromHtml(phoneNo));
	            holder.desc.setVisibility(View.VISIBLE);
	        }
        	holder.tagIcon.setVisibility(friendStatus > 0 ? View.GONE : View.VISIBLE);
    	}else{
    	    //过滤已认为好友的结果展示
    	    String phoneName = c.getString(phoneNameIndex);
    	    // Starts as phoneNo, so a non-friend row with combinedMatched above 1 and an empty
    	    // phoneName shows its number.
    	    String displayName = phoneNo;
    	    // true when the title is built from the contact's remark, nick or real name
    	    boolean useContactName;
    	    // Friends hide the tag icon and use a contact name. Non-friends show it, with an image
    	    // chosen by displayType, and use a contact name only when combinedMatched is 1 or
    	    // less.
    	    if(friendStatus > 0 ){
        		holder.tagIcon.setVisibility(View.GONE);
        		useContactName = true;
        		displayName = "";
        	}else{
        		holder.tagIcon.setVisibility(View.VISIBLE);
        		if(displayType == 1){
        			 holder.tagIcon.setImageResource(R.drawable.ic_known_mobile);
        		}else{
        		    holder.tagIcon.setImageResource(com.alipay.mobile.socialcommonsdk.R.drawable.mobile_icon);
        		}
        		if (combinedMatched <= 1) {
					useContactName = true;
					displayName = "";
				} else {
					if (!TextUtils.isEmpty(phoneName)) {
					    displayName = phoneName;
					}
					useContactName = false;
				}
    	    }
    	    // Takes remarkName, then nickName, then name. Unless displayType is 2, a non-empty
    	    // phoneName is put in front: phoneName Ann and remarkName Bo give Ann(Bo), and an
    	    // empty contact name leaves just Ann.
    	    if(useContactName){
    	    	displayName = c.getString(remarkNameIndex);
        	    if(TextUtils.isEmpty(displayName)){
        	    	displayName = c.getString(nickNameIndex);
        	    }
        	    if(TextUtils.isEmpty(displayName)){
        		displayName = c.getString(nameIndex);
        	    }
        	    if(!TextUtils.isEmpty(phoneName) && displayType != 2 ){//非需要给出手机号的情况
        		if(!TextUtils.isEmpty(displayName)){
        		    displayName = phoneName + "(" + displayName + ")";
        		}else{
        		    displayName = phoneName;
        		}
        	    }
    	    }
    	    // Falls back to nickName when every earlier choice was empty.
    	    displayName = TextUtils.isEmpty(displayName) ? c.getString(nickNameIndex) : displayName;
    	    holder.title.setText(displayName);
    	    // Rows before headerCount are the starred block, with one header at position 0. After
    	    // it, a row shows its mobileFirstChar as a header when it is the first after the block
    	    // or differs from the row before, which is read through getItem(pos - 1).
    	    if(pos < headerCount){
    		if(pos == 0){
	    		holder.headText.setVisibility(View.VISIBLE);
	    		holder.headText.setText(starTitle);
    	    	}else{
    	    	holder.headText.setVisibility(View.GONE);
    	    }
    	    }else{
    		String bh = c.getString(mobileFirstCharIndex);
    		if(pos == headerCount || !TextUtils.equals(bh, ((Cursor)getItem((pos - 1))).getString(mobileFirstCharIndex))){
    			holder.headText.setVisibility(View.VISIBLE);
    			holder.headText.setText(bh);
    		}else{
    			holder.headText.setVisibility(View.GONE);
    		}
    	    }
    	}
        // Hands largeList, the cached count and this row's position to CursorMover after binding.
        CursorMover.moveCursor(largeList, c, count, pos);
    }

    @Override
    public int getCount() {
        // Returns the cached count, not a fresh cursor query, so the value changes only through
        // the constructor or swapCursorWithSearching.
        return count;
    }

    @Override
    public long getItemId(int position) {
    	   // The row position also serves as its id.
    	   return position;
    }

    @Override
    public View newView(Context ctxt, Cursor c, ViewGroup parent) {
    	PatchProxyResult result = PatchProxy.proxy(new Object[]{ctxt, c, parent}, this, changeQuickRedirect, false, "newView(android.content.Context,android.database.Cursor,android.view.ViewGroup)", new Class[]{Context.class, Cursor.class, ViewGroup.class}, View.class);
    	if (result.isSupported) {
		    return (View) result.result;
	    }
    	  // Inflated without a parent. The checkbox is not looked up here, so the holder's
    	  // checkBox stays null for this adapter.
    	  View localView = this.inflater.inflate(R.layout.single_list_item_withhead, null);
	    ViewHolder localViewHolder = new ViewHolder();
	    localViewHolder.icon = ((APImageView)localView.findViewById(R.id.list_item_icon));
	    localViewHolder.tagIcon = ((APImageView)localView.findViewById(R.id.list_tag_icon));
	    localViewHolder.title = ((APTextView)localView.findViewById(R.id.list_item_title));
	    localViewHolder.headText = ((APTextView)localView.findViewById(R.id.list_item_head_text));
	    localViewHolder.desc = ((APTextView)localView.findViewById(R.id.list_item_desc));
	    localViewHolder.userName = ((APTextView)localView.findViewById(R.id.user_name));
	    localView.setTag(localViewHolder);
	    return localView;
    }

    /**
     * Holds a row's child views so bindView avoids repeated lookups. checkBox is filled only by
     * the multi-choice adapter's newView.
     */
    public static class ViewHolder {
        public APImageView  icon;
        public APImageView  tagIcon;
    	public APTextView  title;
        public APTextView  headText;
        public APTextView  desc;
        public APCheckBox  checkBox;
        public APTextView  userName;
    }
}
