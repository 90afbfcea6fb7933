/*
 * Binds a list of GroupBox records to list rows for GroupBoxActivity. setGroupBoxes replaces the
 * held records and triggers a redraw, and getView fills a recycled or newly inflated row with the
 * name, a relative date, the memo, a badge and the icon. Each bound row gets a click listener that
 * opens the box's uri and reports the click. It also gets a long-click listener that shows a
 * top/untop/delete menu and hands the choice to the activity's presenter on its IO executor. The
 * time format, reference time, locale flag, icon size and default icon are read once in the
 * constructor and shared by every row.
 */
package com.alipay.mobile.group.view.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.group.R;
import com.alipay.mobile.group.db.table.GroupBox;
import com.alipay.mobile.group.proguard.community.GroupBoxManager;
import com.alipay.mobile.group.util.BehaviorTracker;
import com.alipay.mobile.group.view.activity.GroupBoxActivity;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.personalbase.util.DateTimeUtil;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;

import java.util.ArrayList;
import java.util.List;

import android.content.ActivityNotFoundException;

/**
 * Adapter for the group box list.
 *
 */
public final class GroupBoxAdapter extends BaseAdapter  {
    /** Icon size in pixels*/
    private int iconSize = 0;
    /**
     * Image loader for every row icon, looked up from the micro-service registry once in the
     * constructor.
     */
    private final MultimediaImageService imageService;
    private List<GroupBox> groupBoxes;
    private Drawable defaultIcon;
    /**
     * Reference time for the relative date text, captured once at construction, so rows bound
     * later still compare against that instant rather than the current time.
     */
    private long baseTime;
    /**
     * The 24-hour setting and the locale flag below are also read once in the constructor and
     * passed unchanged to DateTimeUtil for every row.
     */
    private boolean is24HourFormat;
    private int localeFlag;
    /**
     * Source of resources, strings and the layout inflater, and of the presenter that performs
     * top, untop and remove.
     */
    GroupBoxActivity activity;
	
    public GroupBoxAdapter(GroupBoxActivity activity) {
		super();
		this.activity = activity;
		imageService = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
		groupBoxes = new ArrayList<GroupBox>();
		iconSize = activity.getResources().getDimensionPixelSize(R.dimen.default_icon_image_height);
		is24HourFormat = DateFormat.is24HourFormat(activity);
        baseTime = System.currentTimeMillis();
        localeFlag = LocaleHelper.getInstance().getAlipayLocaleFlag();
        defaultIcon = ContextCompat.getDrawable(activity, R.drawable.ic_default_group);
	}

	/**
	 * Copies the given records into the adapter's own list, so later changes to the caller's list
	 * are not seen until this is called again. A null argument is ignored and leaves the current
	 * rows in place.
	 */
	public final void setGroupBoxes(List<GroupBox> boxes){
    	if(boxes != null){
    		groupBoxes.clear();
    		groupBoxes.addAll(boxes);
    		notifyDataSetChanged();
    	}
    }
		
	/**
     * View holder for a group box list item
     *
     */
    public static final class GroupBoxViewHolder {
    	/**Card container*/
        APRelativeLayout container;
        /**Icon*/
        APImageView  icon;
        /**name*/
		APTextView name;
	    APTextView memo;
	    APTextView date;
		APImageView notDisturbIcon;
		BadgeView redDot;
    }

	@Override
	public final int getCount() {
		return groupBoxes != null ? groupBoxes.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Positions outside 0..count-1 yield null instead of throwing, and getView then leaves the
		// row unbound.
		return position < 0 || position >= getCount() ? null : groupBoxes.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are just positions, so they change whenever the list is replaced or reordered.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GroupBoxViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the row root's layout_* attributes from the XML are
            // not applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_group_box_list_item, null);
            holder = new GroupBoxViewHolder();
            holder.redDot = (BadgeView) convertView.findViewById(R.id.red_dot_alert);
            holder.container = (APRelativeLayout) convertView.findViewById(R.id.containerLayout);
            holder.name = (APTextView)convertView.findViewById(R.id.item_name);
            holder.memo = (APTextView)convertView.findViewById(R.id.item_memo);
            holder.date = (APTextView)convertView.findViewById(R.id.item_date);
            holder.icon = (APImageView)convertView.findViewById(R.id.icon);
            holder.notDisturbIcon=(APImageView)convertView.findViewById(R.id.not_disturb_icon);
            // The holder is stored as the tag so a recycled view skips the findViewById lookups on
            // later binds.
            convertView.setTag(holder);
        }else{
        	holder = (GroupBoxViewHolder) convertView.getTag();
        }
        
        final Object temp = getItem(position);
       
        if (temp != null && temp instanceof GroupBox) {
        	final GroupBox box = (GroupBox) temp;
        	if(holder != null){	    
			   	// Each view below is set explicitly in every branch, because a recycled row still
			   	// carries the previous box's background, text, badge and listeners.
			   	if(box.top){
				    holder.container.setBackgroundColor(activity.getResources().getColor(R.color.list_item_top_bg_color));
				}else{
				    holder.container.setBackgroundResource(R.drawable.list_item_selector);
				}

				if(!TextUtils.isEmpty(box.displayName)){
				    holder.name.setText(box.displayName);
				}else{
				    holder.name.setText("");
				}

				// A createTime of 0 is treated as unknown and clears the date.
				if(box.createTime != 0L){
				    holder.date.setText(DateTimeUtil.customTime2String(activity, 1, is24HourFormat, baseTime, box.createTime, localeFlag));
				}else{
				    holder.date.setText("");
				}

				//notDisturb
				final boolean notDisturb = box.notDisturb;
				//unread
				final int unread = box.unread;
				// Do-not-disturb boxes always use the point badge style with the unread count and
				// show the mute icon. Otherwise the box's own redPointStyle is used, except "no",
				// which forces the point style with a count of 0.
				if(notDisturb){
				    //icon
				    holder.notDisturbIcon.setVisibility(View.VISIBLE);
				    //points
				    holder.redDot.setStyleAndMsgCount(BadgeView.STYLE_POINT,unread);
				}else{
				    //redPointStyle
				    final String redStyle = box.redPointStyle;
				    //icon
				    holder.notDisturbIcon.setVisibility(View.GONE);
				    if("no".equals(redStyle)){
				    	holder.redDot.setStyleAndMsgCount(BadgeView.STYLE_POINT, 0);
				    }else{
				    	holder.redDot.setStyleAndMsgCount(redStyle, unread);
				    }
				}
			
				//bizMemo
				if(!TextUtils.isEmpty(box.bizMemo)){	
					// A remind prefix is placed before the memo and coloured only while there are
					// unread items. For example, a 4-character bizRemind with unread 2 colours
					// characters 0-3, while with unread 0 both parts keep the default colour.
					if(!TextUtils.isEmpty(box.bizRemind)){
						SpannableStringBuilder stringBuilder = new SpannableStringBuilder(box.bizRemind);
						stringBuilder.append(box.bizMemo);
						if(unread > 0){
							 stringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.group_box_bizremind_color)), 0, box.bizRemind.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						}
					    holder.memo.setText(stringBuilder);
				    }else{
					    holder.memo.setText(box.bizMemo);
				    }
				}else{
					holder.memo.setText(" ");
				}
			
				//on click
				holder.container.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						try{
							// A box without a uri does nothing on tap. The click is tracked and
							// reported only after the jump call returns, and only when the box has
							// an itemId.
							if(!TextUtils.isEmpty(box.uri)){
								JumpUtil.startActivity(box.uri);
								
								//Behavior statistics
					        	if(!TextUtils.isEmpty(box.itemId)){
					        		BehaviorTracker.trackClick(box.itemId);
					        		GroupBoxManager.getInstance().reportClick(box.itemType, box.itemId);
					        	}
							}
						}catch(ActivityNotFoundException e){
							// Only ActivityNotFoundException is caught here. It is logged and the
							// tracking calls are skipped; any other exception propagates.
							LogCatLog.e("GroupBoxAdapter.class", e);
						}
					}
				});
			
				//long click
				holder.container.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if(box != null){
					        List<SingleChoiceContextMenu.MenuItem> menuItems = new ArrayList<SingleChoiceContextMenu.MenuItem>();
					        // Exactly one of top (id 1) or untop (id 2) is offered, depending on
					        // the box's current top flag, and delete (id 3) always follows. The
					        // switch below dispatches on these ids.
					        if(box.top){
					        	SingleChoiceContextMenu.MenuItem item = new SingleChoiceContextMenu.MenuItem();
					            item.mItemId = 2;
					            item.mItemText = activity.getString(R.string.list_menu_untop);
					            menuItems.add(item);
					        }else{
					        	SingleChoiceContextMenu.MenuItem item = new SingleChoiceContextMenu.MenuItem();
					            item.mItemId = 1;
					            item.mItemText = activity.getString(R.string.list_menu_top);
					            menuItems.add(item);
					        }
					        
					        SingleChoiceContextMenu.MenuItem item = new SingleChoiceContextMenu.MenuItem();
				            item.mItemId = 3;
				            item.mItemText = activity.getString(R.string.list_menu_delete);
					        menuItems.add(item);
					        
					        SingleChoiceContextMenu menu = new SingleChoiceContextMenu(activity);
					        menu.showDialog(box.displayName, menuItems, new SingleChoiceContextMenu.ItemChoiceSelectListener() {
					            @Override
					            public void onItemClick(final int itemId) {
					            	// The chosen action runs on the presenter's IO executor rather
					            	// than inside the dialog callback. An id other than 1, 2 or 3
					            	// matches no case and does nothing.
					            	activity.presenter.getIoExecutor().execute(new Runnable() {
										
										@Override
										public void run() {
											// 1: top, 2: untop, 3: delete
											switch (itemId) {
											case 1: {
												activity.presenter.topBox(box);
												break;
											}
											case 2: {
												activity.presenter.untopBox(box);
												break;
											}
											case 3: {
												activity.presenter.removeBox(box);
												break;
											}
											}
										}
									});
					            }
					        });
						}
				        // Returning true consumes the long press, so the click listener does not
				        // also fire and open the uri.
				        return true;
					}
				});
			
				//icon
				imageService.loadImage(box.icon, holder.icon, defaultIcon, iconSize, iconSize, "friendGroupList");
			}
        }
			
        // The view is returned even when the position had no item. In that case it keeps whatever
        // the previous bind left on it.
        return convertView;
	}
}
