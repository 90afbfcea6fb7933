/*
 * Backs a list of recommended people, where each row shows a name, a real-name badge picked from
 * realNameStatus and gender, an optional phone-contact name, a description line, and the action
 * view that fits the item's status. The constructor copies the given list, looks up the contact
 * and image services and loads the default head icon; getView reads all of these on every bind.
 * Tapping the add-friend or send-message view reads the PersonRecommend stored as that view's tag
 * in getView and hands it to the RecommendAdapterOpInterface given at construction.
 */
package com.alipay.mobile.contactsapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.friend.recommend.PersonRecommend;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendPersonAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Public, and filled by the constructor with a copy of the caller's list, so later changes to
	 * the caller's list don't reach the adapter; code that edits this field directly must call
	 * notifyDataSetChanged itself for rows to update.
	 */
	public ArrayList<PersonRecommend> recommendations = new ArrayList<PersonRecommend>();
	/**
	 * Asked in getView whether the current user has already sent a request to a status-0 person.
	 */
	private SocialSdkContactService contactService;
	private MultimediaImageService imageService;
	private Drawable defaultIcon;
	/**
	 * Called by both click listeners without a null check, so it must be non-null whenever the
	 * action views can be tapped.
	 */
	private RecommendAdapterOpInterface opInterface;
	
	/**
	 * Holds a row's child views so a recycled row skips findViewById; it is stored as the row
	 * view's tag.
	 */
	static final class ViewHolder {
		public APImageView headImage;
		public APTextView nameView;
		public APTextView descView;
		public APTextView phoneNameView;
		public View addFriendView;
		public APImageView realNameIcon;
		public APTextView requestTipsView;
		public View sendMessageView;
		public View rootView;
	}
	
	/**
	 * Implemented by the host to act on taps; each method receives the PersonRecommend bound to
	 * the tapped row.
	 */
	public interface RecommendAdapterOpInterface {
		void onAddFriend(PersonRecommend person);
		void onSendMessage(PersonRecommend person);
	}

	/**
	 * A null list gives an empty adapter; both services are found by interface name through the
	 * application's micro-application context.
	 */
	public RecommendPersonAdapter(Context context, List<PersonRecommend> recommendations, RecommendAdapterOpInterface opInterface) {
		this.context = context;
		this.recommendations = new ArrayList<PersonRecommend>();
		if(recommendations != null) {
			for(PersonRecommend recommend: recommendations) {
				this.recommendations.add(recommend);
			}
		}
		contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
		this.opInterface = opInterface;
		defaultIcon = context.getResources().getDrawable(R.drawable.contact_account_icon);
		imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
	}


	public int getCount() {
		return recommendations.size();
	}

	/**
	 * Returns null only for positions at or past the size; with 3 items, position 3 gives null.
	 */
	public Object getItem(int position) {
		return position < recommendations.size() ? recommendations.get(position): null;
	}

	/**
	 * Every row reports id 0, so ids can't tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Each view property set below is set in every branch, because a recycled row keeps whatever
	 * the previous item left on it.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_person, null);
			holder = new ViewHolder();
			holder.rootView = convertView;
			holder.headImage = (APImageView) convertView.findViewById(R.id.head_img);
			holder.nameView = (APTextView) convertView.findViewById(R.id.name);
			holder.descView = (APTextView) convertView.findViewById(R.id.desc);
			holder.phoneNameView = (APTextView) convertView.findViewById(R.id.phone_name);
			holder.addFriendView = convertView.findViewById(R.id.ic_add_friend);
			holder.realNameIcon = (APImageView) convertView.findViewById(R.id.iv_real_name);
			holder.requestTipsView = (APTextView) convertView.findViewById(R.id.request_send_tips);
			holder.sendMessageView = convertView.findViewById(R.id.ic_send_message);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		PersonRecommend item = (PersonRecommend) getItem(position);
		holder.nameView.setText(item.getDisplayName());
		// Gender only chooses the badge when realNameStatus is Y in any case: Y with gender M
		// gives the male badge, Y with no gender the unknown one, and N with any gender the
		// ic_unreal_name badge.
		if("Y".equalsIgnoreCase(item.realNameStatus) && "f".equalsIgnoreCase(item.gender)) {
			holder.realNameIcon.setImageResource(R.drawable.ic_real_name_female);
		}else if("Y".equalsIgnoreCase(item.realNameStatus) && "m".equalsIgnoreCase(item.gender)) {
			holder.realNameIcon.setImageResource(R.drawable.ic_real_name_male);
		}else if("Y".equalsIgnoreCase(item.realNameStatus)) {
			holder.realNameIcon.setImageResource(R.drawable.ic_real_name_unkown);
		}else {
			holder.realNameIcon.setImageResource(R.drawable.ic_unreal_name);
		}
		// An empty or null phoneName hides the view, so recycled rows don't show a previous
		// person's phone name.
		if (TextUtils.isEmpty(item.phoneName)) {
			holder.phoneNameView.setVisibility(View.GONE);
		}else {
			holder.phoneNameView.setVisibility(View.VISIBLE);
			holder.phoneNameView.setText(String.format(context.getString(R.string.format_phone_name), item.phoneName));
		}
		
		// When non-empty, the commonInterest extra outranks the mutual-friend count as the
		// description.
		String commonFriends = item.getExtra("commonInterest");
		
		// Checks run in this order: status 3, then commonInterest text, then a positive
		// mutualFriendNum, then maybe_know. Only status 3 uses the fail background and white text;
		// the other branches restore the transparent background and gray text, because the row may
		// be recycled from a status-3 item.
		if (item.status == 3) {
			holder.descView.setBackgroundResource(R.drawable.bg_recommend_request_fail);
			holder.descView.setTextColor(context.getResources().getColor(R.color.colorWhite));
			holder.descView.setText(item.requestFailDesc);
		}else if (!TextUtils.isEmpty(commonFriends)) {
			holder.descView.setBackgroundResource(R.color.trans_parent);
			holder.descView.setTextColor(context.getResources().getColor(R.color.gray_888));
			holder.descView.setText(commonFriends);
		}else if (item.mutualFriendNum > 0) {
			holder.descView.setBackgroundResource(R.color.trans_parent);
			holder.descView.setTextColor(context.getResources().getColor(R.color.gray_888));
			holder.descView.setText(String.format(context.getString(R.string.format_mutual_friend), item.mutualFriendNum));
		}else {
			holder.descView.setBackgroundResource(R.color.trans_parent);
			holder.descView.setTextColor(context.getResources().getColor(R.color.gray_888));
			holder.descView.setText(context.getString(R.string.maybe_know));
		}
		
		// Picks which action view is visible. For a status other than 0 to 3 nothing is changed,
		// so a recycled row keeps the previous item's visibility.
		switch (item.status) {
		case 0:
			if (!contactService.isCurUidRequested(item.userId)) {
				holder.addFriendView.setVisibility(View.VISIBLE);
				holder.requestTipsView.setVisibility(View.GONE);
				holder.sendMessageView.setVisibility(View.GONE);
				break;
			}
			// already requested: show the same state as a sent request
		case 1:
			holder.addFriendView.setVisibility(View.GONE);
			holder.requestTipsView.setVisibility(View.VISIBLE);
			holder.sendMessageView.setVisibility(View.GONE);
			break;
		case 2:
			holder.addFriendView.setVisibility(View.GONE);
			holder.requestTipsView.setVisibility(View.GONE);
			holder.sendMessageView.setVisibility(View.VISIBLE);
			break;
		case 3:
			holder.addFriendView.setVisibility(View.VISIBLE);
			holder.requestTipsView.setVisibility(View.GONE);
			holder.sendMessageView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// One listener serves every row because the tag carries the item; the tag is reset on
		// every bind so a recycled row points at its new item.
		holder.addFriendView.setOnClickListener(addFriendClickListener);
		holder.addFriendView.setTag(item);
		holder.sendMessageView.setOnClickListener(sendMessageClickListener);
		holder.sendMessageView.setTag(item);
		SocialCommonUtils.loadUserIcon(imageService, item.headImage, holder.headImage, defaultIcon, item.userId);
		// Unread items get the new-item selector; both branches set a background so recycling
		// can't carry the wrong one over.
		if (!item.read) {
			holder.rootView.setBackgroundResource(R.drawable.recommend_friend_new_item_selector);
		}else {
			holder.rootView.setBackgroundResource(R.drawable.recommend_friend_item_selector);
		}
		return convertView;
	}
	/**
	 * Reads the item stored as the tapped view's tag in getView and passes it to onAddFriend.
	 */
	private View.OnClickListener addFriendClickListener = new View.OnClickListener() {
		
		@Override
		public final void onClick(View v) {
			PersonRecommend person = (PersonRecommend)v.getTag();
			opInterface.onAddFriend(person);
		}
	};
	
	/**
	 * Same pattern as the add-friend listener, passing the tagged item to onSendMessage.
	 */
	private View.OnClickListener sendMessageClickListener = new View.OnClickListener() {
		
		@Override
		public final void onClick(View v) {
			PersonRecommend person = (PersonRecommend)v.getTag();
			opInterface.onSendMessage(person);
		}
	};

}
