/*
 * Lists GroupInfo entries from a caller-supplied list, showing each group's name, a member count,
 * an avatar and a checkbox. getView recycles rows through a ViewHolder tag and resets every child
 * for the current group. Check state is read from the owning MultiSelectChatRoomActivity's
 * selectedTargets by groupId, so the activity must call notifyDataSetChanged after changing that
 * map.
 */
package com.alipay.mobile.socialshare.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialshare.ShareResources;
import com.alipay.mobile.socialshare.ui.MultiSelectChatRoomActivity;

import java.util.ArrayList;

public final class GroupSelectAdapter extends BaseAdapter {
	private final MultiSelectChatRoomActivity activity;
	public GroupSelectAdapter(MultiSelectChatRoomActivity activity, ArrayList<GroupInfo> data, MultimediaImageService imageService) {
		this.activity = activity;
		// The list is kept by reference, so later changes by the caller are seen on the next
		// getCount or getView.
		groups = data;
		this.imageService = imageService;
	}
	
	@Override
	public final int getCount() {
		return groups.size();
	}

	@Override
	public final Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(ShareResources.layout.item_select_chatrom, null);
			holder = new ViewHolder();

			holder.icon = (ImageView) convertView.findViewById(ShareResources.id.group_image);
			holder.name = (TextView) convertView.findViewById(ShareResources.id.group_name);
			holder.memberCount = (TextView) convertView.findViewById(ShareResources.id.member_count);
			holder.checkBox = (APCheckBox) convertView.findViewById(ShareResources.id.check_box);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		GroupInfo group = (GroupInfo) getItem(position);
		// Falls back to aliasGroupName when groupName is null or empty.
		holder.name.setText(TextUtils.isEmpty(group.groupName) ? group.aliasGroupName : group.groupName);
		// the shown member count is capped by the group's threshold when one is set
		int cnt = group.groupMemberIds.size();
		int max = group.threshold;
		// For example, 250 member ids with a threshold of 200 shows 200. A threshold of 0 or less
		// shows the full 250.
		if (max > 0) {
			cnt = Math.min(group.groupMemberIds.size(), max);
		}
		holder.memberCount.setText(String.format(activity.getResources().getString(ShareResources.string.format_member_count), cnt));
		//loadPic
		imageService.loadImage(group.groupImg, holder.icon, activity.getResources().getDrawable(ShareResources.drawable.ic_default_group), MultiCleanTag.ID_ICON);
		
		// Set both ways so a recycled row never keeps another group's check state.
		if (activity.selectedTargets.containsKey(group.groupId)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}
	
	/**
	 * This initializer runs before the constructor body, which then replaces the list with the
	 * caller's data.
	 */
	private ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>();
	private final MultimediaImageService imageService;
	
	final class ViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView memberCount;
		public APCheckBox checkBox;
	}
}
