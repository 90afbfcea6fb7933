/*
 * Feeds a list view with account search results. getCount and getItem tolerate a null list or an
 * out-of-range position. getView builds a new row on each call, fills it from the item at that
 * position and loads the avatar through the image service with the shared default icon. The active
 * marker shows only when the item is active and activeFlagEnabled is true; the constructor sets
 * all shared state once.
 */
package com.alipay.mobile.contactsapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobilerelation.core.model.search.SearchResultVOPB;

import java.util.List;

/**
 * 账号列表的adapter.
 *
 */
public class MobileBindingAccountAdapter extends BaseAdapter {
	// 账号列表
	protected List<SearchResultVOPB> accounts;
	protected Context context;
	protected Drawable defaultIcon;
	protected MultimediaImageService imageService;
	private final LayoutInflater inflater;
	
	// 是否允许活跃状态显示
	private boolean activeFlagEnabled = true;
	
	public MobileBindingAccountAdapter(Context context, List<SearchResultVOPB> accounts,
			MultimediaImageService imageService) {
		activeFlagEnabled = true;
		this.context = context;
		this.imageService = imageService;
		this.accounts = accounts;
		inflater = LayoutInflater.from(context);
		// Loaded once and passed to every avatar load, so all rows share one drawable.
		defaultIcon = context.getResources().getDrawable(R.drawable.contact_account_icon);
	}
	
	@Override
	public int getCount() {
		if (accounts != null) {
			return accounts.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// With 3 accounts, positions 0 to 2 return an element, while -1 or 3 return null. With a
		// null list getCount is 0, so every position returns null.
		if (position >= 0 && position < getCount()) {
			return accounts.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchResultVOPB item = accounts.get(position);
		// The recycled convertView is discarded and a new row is inflated on every call. The
		// holder serves only this call because it is never set as a tag.
		convertView = inflater.inflate(R.layout.active_binding_account_dialog, null);
		BindingViewHolder bindingViewHolder = new BindingViewHolder();
		bindingViewHolder.headIcon = (APRoundAngleImageView) convertView.findViewById(R.id.head_icon);
		bindingViewHolder.userName = (APTextView) convertView.findViewById(R.id.user_name);
		bindingViewHolder.userAccount = (APTextView) convertView.findViewById(R.id.user_account);
		bindingViewHolder.activeFlag = (APImageView) convertView.findViewById(R.id.active_flag);
		// A null element leaves the row with its layout defaults.
		if (null != item) {
			imageService.loadImage(item.headUrl, bindingViewHolder.headIcon, defaultIcon, MultiCleanTag.ID_ICON);
			bindingViewHolder.userName.setText(item.showName);
			bindingViewHolder.userAccount.setText(item.userAccount);
			// Both conditions are needed to show the marker. GONE removes the marker's space from
			// the row rather than just hiding it.
			if (item.active && activeFlagEnabled) {
				bindingViewHolder.activeFlag.setVisibility(View.VISIBLE);
			} else {
				bindingViewHolder.activeFlag.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	public class BindingViewHolder {
    	public APRoundAngleImageView headIcon;
    	public APTextView userName;
    	public APTextView userAccount;
    	public APImageView activeFlag;
	}
}
