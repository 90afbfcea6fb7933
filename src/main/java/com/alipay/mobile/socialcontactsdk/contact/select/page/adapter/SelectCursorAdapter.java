/*
 * Base list adapter for the contact-select pages that turns cursor rows into the shared
 * select_common_item row layout. newView inflates a row and stores its child views in a ViewHolder
 * tag, and bindView hands every row to the subclass's bindViewImpl. swapCursorWithSearching is how
 * new data arrives: it records whether the rows are search results, then runs the subclass's
 * initColumnIndex on the new cursor, and only then swaps the cursor in. Subclasses can call
 * setRealName while binding to fill a row's nick label.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page.adapter;

import android.content.Context;
import android.database.Cursor;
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
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.SocialBaseCursorAdapter;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.page.ContactSelectActivity;

public abstract class SelectCursorAdapter extends SocialBaseCursorAdapter{
	
	/**
	 * Each method below that calls PatchProxy.proxy passes its arguments and this field first. If
	 * the returned result reports isSupported, the method returns that result (or returns at once
	 * if it is void) and its own body is skipped.
	 */
	public static ChangeQuickRedirect patchRedirect;
	
	/**
	 * 图片框架
	 */
	protected MultimediaImageService imageService; 
	
	/**
	 * inflater
	 */
	protected LayoutInflater inflater;
	
	/**
	 * Set once by the constructor for subclasses to read; no method in this class reads it.
	 */
	protected boolean showCheckBox;
	
	/**
	 * 搜索中
	 */
	protected boolean searching;
	
    /**
     * The constructor has no access modifier, so only subclasses in this package can build an
     * adapter. The image service and inflater come from the hosting BaseSelectActivity.
     */
    SelectCursorAdapter(BaseSelectActivity context, Cursor c, boolean showCheckBox) {
        super(context, c, false);
        this.imageService = context.getImageService();
        this.inflater = LayoutInflater.from(context);
        this.showCheckBox = showCheckBox;
    }
    
    public abstract void initColumnIndex(Cursor cursor);
    
    /**
     * 开始检索
     * @param c
     * @param searching
     * @return
     */
    public Cursor swapCursorWithSearching(Cursor c, boolean searching) {
    	 PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{c, new Byte(searching ? (byte)1 : (byte)0)}, this, patchRedirect, false,
 				"swapCursorWithSearching(android.database.Cursor,boolean)", 
 				new Class[]{Cursor.class, Boolean.TYPE}, Cursor.class);
    	 if (patchResult.isSupported) {
 			return (Cursor)patchResult.result;
 		}
    	
    	// The mode is stored before the swap, so any bind that swapCursor triggers already sees
    	// whether the rows are search results.
    	this.searching = searching;
    	// initColumnIndex runs before swapCursor so that binding never reads the new cursor with
    	// state left over from the previous one. A null cursor skips this step and just empties
    	// the adapter.
    	if(c != null) initColumnIndex(c);
        return swapCursor(c);
    }
    
    /** 设置真实姓名**/
    final boolean setRealName(APTextView nick, String nickName, String isCertified, String certifyLevel){
    	 PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{nick, nickName, isCertified, certifyLevel}, this, patchRedirect,
     			false, "setRealName(com.alipay.mobile.commonui.widget.APTextView,java.lang.String,java.lang.String,java.lang.String)", 
     			new Class[]{APTextView.class, String.class, String.class, String.class}, Boolean.TYPE);
    	 if (patchResult.isSupported) {
     		return (Boolean)patchResult.result;
     	}
    	 
    	 // Returns true only when every one of these holds: nick is non-null, both certification
    	 // fields are non-empty, and ContactSelectActivity.isRealNameUser is set. In addition,
    	 // isCertified must equal "Y" ignoring case, certifyLevel must be "1", and nickName must
    	 // be non-empty with no '*'. For example, ("y", "1", "Li") sets the realname_prefix text
    	 // plus "Li " and returns true, while ("Y", "1", "L*") hides the label and returns false.
    	 boolean isRealName = false;
    	 if (nick != null) {
    		// If either certification field is missing, or the viewer is not a real-name user, the
    		// label is hidden entirely.
    		if(TextUtils.isEmpty(isCertified) || TextUtils.isEmpty(certifyLevel) || !ContactSelectActivity.isRealNameUser){
    			nick.setVisibility(View.GONE);
    		} else{
    			 //设置昵称
    			 nick.setText("");
    			 nick.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
   				 nick.setVisibility(View.VISIBLE);
    			 
    			 //已认证
        		 if("Y".equalsIgnoreCase(isCertified)){
        			 //一级
        			 if("1".equalsIgnoreCase(certifyLevel)  
        					 && !TextUtils.isEmpty(nickName) 
        					 && !nickName.contains("*")){
        				 nick.setText(mContext.getString(R.string.realname_prefix) + nickName + " ");
        				 isRealName = true;
        			 } else{
        				 // A certified user whose level is not "1", or whose name is empty or
        				 // masked with '*', gets no label.
        				 nick.setVisibility(View.GONE);
        			 }
        		 } else{
    				 // Any isCertified value other than "Y" leaves the text empty and shows only
    				 // the not_verify drawable on the right.
    				 nick.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.not_verify, 0);
        		 }
    		}
    	 }
    	 return isRealName;
    }
    
    public long getItemId(int position) {
    	// Item ids are row positions rather than database ids, so an id matches the same contact
    	// only while the cursor order is unchanged.
    	return position;
    }
    
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
    	 PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, cursor, parent}, this, patchRedirect, false,
 				"newView(android.content.Context,android.database.Cursor,android.view.ViewGroup)", 
 				new Class[]{Context.class, Cursor.class, ViewGroup.class}, View.class);
    	 if (patchResult.isSupported) {
 			return (View)patchResult.result;
 		}
    	 
    	ViewHolder holder = null;
        // Inflated without a parent. The ViewHolder stored as the tag lets bindViewImpl reach the
        // child views without looking them up on every bind.
        final View v = inflater.inflate(R.layout.select_common_item, null);
        holder = new ViewHolder();
        holder.icon = (APImageView)v.findViewById(R.id.list_item_icon);
 		holder.tagIcon = (APImageView)v.findViewById(R.id.list_tag_icon);
 		holder.title = (APTextView)v.findViewById(R.id.list_item_title);
 		holder.desc = (APTextView)v.findViewById(R.id.list_item_desc);
 		holder.headText = (APTextView)v.findViewById(R.id.list_item_head_text);
 		holder.checkBox = (APCheckBox)v.findViewById(R.id.selected_check_box);
 		
 		//for 实名显示
 		holder.userName = (APTextView)v.findViewById(R.id.user_name);
 		holder.nickName = (APTextView)v.findViewById(R.id.nick_name);
 		holder.nickUserDivide = (APView)v.findViewById(R.id.nick_user_divide);
 		//for 实名显示 end
 		
 		v.setTag(holder);
 		return v;
    }
    
    public void bindView(final View view, final Context context, final Cursor cursor) {
    	if (PatchProxy.proxy(new Object[]{view, context, cursor}, this, patchRedirect, false,
 				"bindView(android.view.View,android.content.Context,android.database.Cursor)", 
 				new Class[]{View.class, Context.class, Cursor.class}, Void.TYPE).isSupported) {
 			return;
 		}
    	 
    	// All row binding is left to the subclass.
    	this.bindViewImpl(view, context, cursor);
    }
    
    public abstract void bindViewImpl(final View view, Context context, final Cursor cursor);
    
    /**
     * 
     * @Description: 通用ViewHolder
     *
     */
    public static class ViewHolder {
    	public APImageView icon;
    	public APImageView tagIcon;
    	public APTextView title;
    	public APTextView desc;
    	public APTextView headText;
    	public APCheckBox checkBox;
    	
    	
    	//for 实名显示
    	public APTextView userName;
    	public APTextView nickName;
    	public View nickUserDivide;
    	//for 实名显示End
    }
    
}
