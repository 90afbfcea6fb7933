/*
 * Backs a list that mixes friend requests, section titles, a show-more row and person
 * recommendations, all kept in one public recommendItems list whose item type picks one of five
 * row layouts. getView inflates a row and caches a holder per type on first use, then passes the
 * holder and the item to a bind method. Each row, and some buttons inside it, carries its item
 * under R.id.itemOperate_data, so shared click listeners can report it to the ItemOperateInterface
 * with an operation code. replaceRequestData swaps the request block at the front,
 * appendPersonRecommends adds recommendations behind one title tracked by recommendHeaderAdded,
 * and removePersonRecommend drops a recommendation, and its title once none remain.
 */
package com.alipay.mobile.contactsapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.model.RecommendItem;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.friend.recommend.PersonRecommend;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecommendationFriend;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsAdapter extends BaseAdapter {
	protected MultimediaImageService imageService;
	protected Drawable defaultIcon;
	private Context context;
	private LayoutInflater inflater;
	private ItemOperateInterface operateListener;

	/**
	 * Looks up the image and contact services from the framework's micro application context.
	 * contactService is read by bindRecommendItem for status-0 rows, so it must be assigned before
	 * any row is bound.
	 */
	public NewFriendsAdapter(Context context, ItemOperateInterface operateListener) {
		this.context = context;
		this.imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
				.findServiceByInterface(MultimediaImageService.class.getName());
		this.operateListener = operateListener;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Placeholder passed to loadUserIcon for both request and recommend rows while a head
		// image is missing or loading.
		defaultIcon = context.getResources().getDrawable(R.drawable.contact_account_icon);
		contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext()
				.findServiceByInterface(SocialSdkContactService.class.getName());
	}

	/**
	 * Caches the views of a friend-request row (type 0), so a recycled row is rebound without
	 * repeating findViewById.
	 */
	private final class RequestViewHolder {
		APRelativeLayout layout;
		APImageView icon;
		APTextView nameText;
		APTextView fromText;
		APTextView operateButton;
		APTextView addText;
		APTextView warningText;
		APTextView commonFriendText;
		APTextView userNameText;
		APImageView realNameIcon;

	}

	/**
	 * Holder for a recommend row (type 1). rootView is the inflated row itself, so its background
	 * can show the read state.
	 */
	private final class RecommendViewHolder2 {
		APTextView nameText;
		APTextView descText;
		APTextView phoneNameText;
		APImageView headImage;
		View rootView;
		View addFriendView;
		View sendMessageView;
		APTextView requestSendTips;
		APImageView realNameIcon;

	}

	private final class ShowMoreViewHolder {
		APTextView showMoreText;
	}

	private final class TitleViewHolder2 {
		APTextView headerText;
	}

	/**
	 * Row order is list order, and every method here reads or edits it. Each item's getType must
	 * be between 0 and 4, because getViewTypeCount returns 5 and ListView requires view types
	 * below that count.
	 */
	public List<RecommendItem> recommendItems = new ArrayList<RecommendItem>();

	/**
	 * Returns null rather than throwing when the position is out of range. For example, position 5
	 * in a five-item list gives null.
	 */
	private RecommendItem getRecommendItem(int position) {
		return (position >= 0 && position < getCount()) ? recommendItems.get(position) : null;
	}

	public int getCount() {
		return recommendItems.size();
	}

	public Object getItem(int position) {
		return getRecommendItem(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	/**
	 * Not range-checked, unlike getItem, so a bad position throws from List.get.
	 */
	@Override
	public int getItemViewType(int position) {
		return recommendItems.get(position).getType();
	}

	/**
	 * Attached to a recommend row's addFriendView and reports operation code 1.
	 */
	private View.OnClickListener recommendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RecommendItem data = (RecommendItem) v.getTag(R.id.itemOperate_data);
			if (operateListener != null) {
				operateListener.onItemOperate(data, 1);
			}
		}
	};

	/**
	 * Attached in bindRecommendItem to sendMessageView and reports operation code 3.
	 */
	private View.OnClickListener recommendAddClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RecommendItem data = (RecommendItem) v.getTag(R.id.itemOperate_data);
			if (operateListener != null) {
				operateListener.onItemOperate(data, 3);
			}
		}
	};

	/**
	 * Attached to the accept button of a friend-request row and reports operation code 2.
	 */
	private View.OnClickListener requestAcceptClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RecommendItem data = (RecommendItem) v.getTag(R.id.itemOperate_data);
			if (operateListener != null) {
				operateListener.onItemOperate(data, 2);
			}
		}
	};

	/**
	 * Row tap; reports code 4, the same code the show-more text sends.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RecommendItem data = (RecommendItem) v.getTag(R.id.itemOperate_data);
			if (operateListener != null) {
				operateListener.onItemOperate(data, 4);
			}
		}
	};

	/**
	 * Returning true marks the long press as consumed, so itemClickListener does not also fire
	 * when the finger lifts.
	 */
	private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			RecommendItem data = (RecommendItem) v.getTag(R.id.itemOperate_data);
			if (operateListener != null) {
				operateListener.onItemOperate(data, 5);
			}
			return true;
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendItem vData = getRecommendItem(position);
		int type = getItemViewType(position);
		// view types: 0 friend request, 1 person recommend, 2/3 section titles, 4 show more
		if (null == convertView) {
			// ListView only hands back a convertView of the same view type, so the holder stored
			// here as the tag matches the cast in the recycle branch below.
			switch (type) {
				case 0: {
					RequestViewHolder holder = new RequestViewHolder();
					convertView = inflater.inflate(R.layout.new_friend_list_item_request, null);
					holder.layout = (APRelativeLayout) convertView.findViewById(R.id.new_item);
					holder.icon = (APImageView) convertView.findViewById(R.id.icon);
					holder.nameText = (APTextView) convertView.findViewById(R.id.contact_item_name);
					holder.fromText = (APTextView) convertView.findViewById(R.id.concast_from);
					holder.operateButton = (APTextView) convertView.findViewById(R.id.re_operation);
					holder.addText = (APTextView) convertView.findViewById(R.id.add_text);
					holder.userNameText = (APTextView) convertView.findViewById(R.id.user_name);
					holder.realNameIcon = (APImageView) convertView.findViewById(R.id.iv_real_name);
					holder.warningText = (APTextView) convertView.findViewById(R.id.friend_request_ctu_warning);
					holder.commonFriendText = (APTextView) convertView.findViewById(R.id.contact_name_common_friend);
					convertView.setTag(holder);
					bindRequestItem(holder, vData);
				}
				break;
				case 4: {
					ShowMoreViewHolder holder = new ShowMoreViewHolder();
					convertView = inflater.inflate(R.layout.new_friends_list_item_show_more, null);
					holder.showMoreText = (APTextView) convertView.findViewById(R.id.item_show_more_text);
					convertView.setTag(holder);
					bindShowMoreItem(holder, vData);
				}
				break;
				case 2:
				case 3: {
					TitleViewHolder2 holder = new TitleViewHolder2();
					convertView = inflater.inflate(R.layout.new_friends_list_item_title, null);
					holder.headerText = (APTextView) convertView.findViewById(R.id.item_header_text);
					convertView.setTag(holder);
					bindTitleItem(holder, vData);
				}
                break;
				case 1: {
					RecommendViewHolder2 holder = new RecommendViewHolder2();
					convertView = inflater.inflate(R.layout.new_friend_list_item_recommend, null);
					holder.rootView = convertView;
					holder.headImage = (APImageView) convertView.findViewById(R.id.head_img);
					holder.nameText = (APTextView) convertView.findViewById(R.id.name);
					holder.descText = (APTextView) convertView.findViewById(R.id.desc);
					holder.phoneNameText = (APTextView) convertView.findViewById(R.id.phone_name);
					holder.addFriendView = convertView.findViewById(R.id.ic_add_friend);
					holder.realNameIcon = (APImageView) convertView.findViewById(R.id.iv_real_name);
					holder.requestSendTips = (APTextView) convertView.findViewById(R.id.request_send_tips);
					holder.sendMessageView = convertView.findViewById(R.id.ic_send_message);
					convertView.setTag(holder);
					bindRecommendItem(holder, vData);
				}
                break;
			}
		} else {
			// A recycled row keeps its holder in the tag and only has its data rebound.
			switch (type) {
				case 0: {
					bindRequestItem((RequestViewHolder) convertView.getTag(), vData);
				}
				break;
				case 2:
				case 3: {
					bindTitleItem((TitleViewHolder2) convertView.getTag(), vData);
				}
                break;
				case 1: {
					bindRecommendItem((RecommendViewHolder2) convertView.getTag(), vData);
				}
                break;
				case 4: {
					bindShowMoreItem((ShowMoreViewHolder) convertView.getTag(), vData);
				}
                break;
			}
		}
		// Set after both branches, so the row-level listeners read the item now shown and not the
		// one a recycled view showed before.
		convertView.setTag(R.id.itemOperate_data, vData);
		convertView.setOnClickListener(itemClickListener);
		convertView.setOnLongClickListener(itemLongClickListener);
		return convertView;
	}

	private SocialSdkContactService contactService;

	/**
	 * Returns early without touching the views when the item or its PersonRecommend is null.
	 */
	private void bindRecommendItem(RecommendViewHolder2 holder, RecommendItem vData) {
		if (vData == null) {
			return;
		}

		PersonRecommend personRecommend = vData.getPersonRecommend();
		if (personRecommend == null) {
			return;
		}

		holder.nameText.setText(personRecommend.getDisplayName());

		// A status of "Y" picks the female, male or unknown icon by gender, and any other status
		// picks the unreal-name icon. Both checks ignore case, and they cannot throw on null
		// because the literal is the receiver.
		if ("Y".equalsIgnoreCase(personRecommend.realNameStatus) && "f".equalsIgnoreCase(personRecommend.gender)) {
			holder.realNameIcon.setImageResource(R.drawable.ic_real_name_female);

		} else if ("Y".equalsIgnoreCase(personRecommend.realNameStatus) && "m".equalsIgnoreCase(personRecommend.gender)) {
			holder.realNameIcon.setImageResource(R.drawable.ic_real_name_male);

		} else if ("Y".equalsIgnoreCase(personRecommend.realNameStatus)) {
			holder.realNameIcon.setImageResource(R.drawable.ic_real_name_unkown);

		} else {
			holder.realNameIcon.setImageResource(R.drawable.ic_unreal_name);
		}

		// Hidden when the phone name is null or empty; otherwise it fills the format string.
		if (TextUtils.isEmpty(personRecommend.phoneName)) {
			holder.phoneNameText.setVisibility(View.GONE);
		} else {
			holder.phoneNameText.setVisibility(View.VISIBLE);
			holder.phoneNameText.setText(String.format(context.getString(R.string.format_phone_name), personRecommend.phoneName));
		}

		// The description uses the first case that applies: a failed request (status 3), then a
		// common interest, then the mutual friend count, then the "maybe know" text. For example,
		// status 0, no commonInterest and mutualFriendNum 2 gives the mutual-friend format filled
		// with 2. Each branch resets the background and colour, because a recycled row may still
		// carry the red failure style.
		String commonInterest = personRecommend.getExtra("commonInterest");
		if (personRecommend.status == 3) {
			holder.descText.setBackgroundResource(R.drawable.bg_recommend_request_fail);
			holder.descText.setTextColor(context.getResources().getColor(R.color.colorWhite));
			holder.descText.setText(personRecommend.requestFailDesc);
		} else if (!TextUtils.isEmpty(commonInterest)) {
			holder.descText.setBackgroundResource(R.color.trans_parent);
			holder.descText.setTextColor(context.getResources().getColor(R.color.gray_888));
			holder.descText.setText(commonInterest);
		} else if (personRecommend.mutualFriendNum > 0) {
			holder.descText.setBackgroundResource(R.color.trans_parent);
			holder.descText.setTextColor(context.getResources().getColor(R.color.gray_888));
			holder.descText.setText(String.format(context.getString(R.string.format_mutual_friend),
					Integer.valueOf(personRecommend.mutualFriendNum)));
		} else {
			holder.descText.setBackgroundResource(R.color.trans_parent);
			holder.descText.setTextColor(context.getResources().getColor(R.color.gray_888));
			holder.descText.setText(context.getString(R.string.maybe_know));
		}

		// Unread recommendations get the "new item" selector as the row background.
		if (!personRecommend.read) {
			holder.rootView.setBackgroundResource(R.drawable.recommend_friend_new_item_selector);
		} else {
			holder.rootView.setBackgroundResource(R.drawable.recommend_friend_item_selector);
		}

		// Status 0 shows the add button unless contactService records a request to this user
		// already; in that case it falls into case 1 and shows the request-sent tips. Status 2
		// shows send-message, and status 3 shows add again beside the failure text. Any other
		// value leaves these three views as the previous binding left them.
		switch (personRecommend.status) {
			case 0:
				// 本地记录是否已请求
				if (!contactService.isCurUidRequested(personRecommend.userId)) {
					holder.addFriendView.setVisibility(View.VISIBLE);
					holder.requestSendTips.setVisibility(View.GONE);
					holder.sendMessageView.setVisibility(View.GONE);
					break;
				}
				// already requested: fall through and show the request-sent tips
			case 1:
				holder.addFriendView.setVisibility(View.GONE);
				holder.requestSendTips.setVisibility(View.VISIBLE);
				holder.sendMessageView.setVisibility(View.GONE);
				break;
			case 2:
				holder.addFriendView.setVisibility(View.GONE);
				holder.requestSendTips.setVisibility(View.GONE);
				holder.sendMessageView.setVisibility(View.VISIBLE);
				break;
			case 3:
				holder.addFriendView.setVisibility(View.VISIBLE);
				holder.requestSendTips.setVisibility(View.GONE);
				holder.sendMessageView.setVisibility(View.GONE);
				break;
			default:
				break;
		}
		// The item is tagged onto both buttons, because their listeners read it from the clicked
		// view and not from the row.
		holder.addFriendView.setTag(R.id.itemOperate_data, vData);
		holder.addFriendView.setOnClickListener(recommendClickListener);

		holder.sendMessageView.setTag(R.id.itemOperate_data, vData);
		holder.sendMessageView.setOnClickListener(recommendAddClickListener);

		// Loads the head image into headImage, with defaultIcon as the fallback.
		SocialCommonUtils.loadUserIcon(imageService, personRecommend.headImage, holder.headImage, defaultIcon, personRecommend.userId);

	}

	/**
	 * Type 2 gets the friend-request title and type 3 the recommend title. Any other type leaves
	 * the text unchanged.
	 */
	private void bindTitleItem(TitleViewHolder2 holder, RecommendItem vData) {
		if (vData.getType() == 2) {
			holder.headerText.setText(context.getText(R.string.new_friend_title_friend_request));
		} else if (vData.getType() == 3) {
			holder.headerText.setText(context.getText(R.string.new_friend_title_recommend));
		}
	}

	/**
	 * Set by appendPersonRecommends so the recommend title is added only once. It goes back to
	 * false when removePersonRecommend drops the recommend title.
	 */
	public boolean recommendHeaderAdded = false;

	/**
	 * Code 2 shows a styled accept button. Codes 3 and 4 hide the button and show addText with a
	 * fixed string. Any other code only resets the button background.
	 */
	private void updateOperateButton(RequestViewHolder holder, int type) {
		holder.operateButton.setBackgroundResource(R.drawable.op_back_accept_button);
		switch (type) {
			case 3:
				holder.operateButton.setVisibility(View.GONE);
				holder.addText.setVisibility(View.VISIBLE);
				holder.addText.setText(R.string.recommendation_button_wv);
				break;
			case 2:
				holder.operateButton.setVisibility(View.VISIBLE);
				holder.addText.setVisibility(View.GONE);
				holder.operateButton.setTextColor(context.getResources().getColorStateList(R.color.text_color_with_state));
				holder.operateButton.setBackgroundResource(R.drawable.op_back_accept_button);
				holder.operateButton.setText(R.string.recommendation_button_accept);
				break;
			case 4:
				holder.operateButton.setVisibility(View.GONE);
				holder.addText.setVisibility(View.VISIBLE);
				holder.addText.setText(R.string.recommendation_button_success);
				break;
			default:
				break;

		}
	}

	/**
	 * Returns early without touching the views when the item or its RecommendationFriend is null.
	 */
	private void bindRequestItem(RequestViewHolder holder, RecommendItem vData) {
		if (vData == null) {
			return;
		}
		RecommendationFriend f = vData.getRecommendationFriend();
		if (f == null) {
			return;
		}

		// Read requests use the plain list selector and unread ones the "new item" selector.
		if (f.read) {
			holder.layout.setBackgroundResource(R.drawable.list_item_selector);
		} else {
			holder.layout.setBackgroundResource(R.drawable.tf_default_new_item_selector);
		}

		holder.icon.setVisibility(View.VISIBLE);
		SocialCommonUtils.loadUserIcon(imageService, f.headImageUrl, holder.icon, defaultIcon, f.userId);
		holder.nameText.setText(f.displayName);

		if ("Y".equalsIgnoreCase(f.realNameStatus) && "f".equalsIgnoreCase(f.gender)) {
			holder.realNameIcon.setImageResource(R.drawable.ic_real_name_female);

		} else if ("Y".equalsIgnoreCase(f.realNameStatus) && "m".equalsIgnoreCase(f.gender)) {
			holder.realNameIcon.setImageResource(R.drawable.ic_real_name_male);

		} else if ("Y".equalsIgnoreCase(f.realNameStatus)) {
			holder.realNameIcon.setImageResource(R.drawable.ic_real_name_unkown);

		} else {
			holder.realNameIcon.setImageResource(R.drawable.ic_unreal_name);
		}

		holder.fromText.setVisibility(View.VISIBLE);
		// For an existing friend, the source line is the latest mark message, falling back to
		// from. A requestType 1 with isHideDefault "Y" instead shows the from_source prefix plus
		// source, and the button area then shows the success text (code 4).
		if (f.isMyFriend()) {
			holder.commonFriendText.setVisibility(View.GONE);
			String latestMarkMsg = f.getLatestMarkMsg();
			if (TextUtils.isEmpty(latestMarkMsg)) {
				latestMarkMsg = f.from;
			}
			if (f.requestType == 1) {
				if ("Y".equals(f.isHideDefault)) {
					holder.fromText.setText(context.getString(R.string.from_source) + f.source);
				} else {
					holder.fromText.setText(latestMarkMsg);
				}
			} else {
				holder.fromText.setText(latestMarkMsg);
			}
			updateOperateButton(holder, 4);
		} else {
			// Only requestType 1 is handled for non-friends. For any other requestType,
			// commonFriendText, fromText and the button keep whatever state they already had.
			if (f.requestType == 1) {
				if (!TextUtils.isEmpty(f.phoneContactName)) {
					holder.commonFriendText.setVisibility(View.VISIBLE);
					holder.commonFriendText.setText(context.getString(R.string.format_phone_name, f.phoneContactName));
				} else {
					holder.commonFriendText.setVisibility(View.GONE);
				}
				String latestMarkMsg = f.getLatestMarkMsg();
				if (TextUtils.isEmpty(latestMarkMsg)) {
					latestMarkMsg = f.from;
				}
				// Defaults to an empty string when both the mark message and from are null.
				if (latestMarkMsg == null) {
					latestMarkMsg = "";
				}
				if ("Y".equals(f.isHideDefault)) {
					holder.fromText.setText(context.getString(R.string.from_source) + f.source);
				} else {
					holder.fromText.setText(latestMarkMsg);
				}
				// Only when creator is true does the row show an accept button and wire it to
				// requestAcceptClickListener. Otherwise it shows the code-3 text with no listener
				// set here.
				if (!f.creator) {
					updateOperateButton(holder, 3);
				} else {
					updateOperateButton(holder, 2);
					holder.operateButton.setTag(R.id.itemOperate_data, vData);
					holder.operateButton.setOnClickListener(requestAcceptClickListener);
				}
			}
		}

		setRealNameText(holder.userNameText, f);

		APTextView textView = holder.warningText;
		String extSocialInfo = f.extSocialInfo;
		// extSocialInfo is parsed as a JSON object. A non-empty ctuWarnMessage in it shows the
		// warning line; otherwise the line is hidden.
		if (!TextUtils.isEmpty(extSocialInfo)) {
			JSONObject jsonObject = JSON.parseObject(extSocialInfo);
			String ctuWarnMessage = jsonObject.getString("ctuWarnMessage");
			if (!TextUtils.isEmpty(ctuWarnMessage)) {
				textView.setVisibility(View.VISIBLE);
				textView.setText(ctuWarnMessage);
			} else {
				textView.setVisibility(View.GONE);
			}
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * When false, real names are masked as "***" in setRealNameText.
	 */
	public boolean showRealName;

	/**
	 * Hides the label when the friend is null, when realNameStatus is empty, or when the user is
	 * neither a friend nor the creator.
	 */
	private void setRealNameText(APTextView userNameView, RecommendationFriend friend) {
		if (friend == null) {
			userNameView.setVisibility(View.GONE);
			return;
		}

		String realNameStatus = friend.realNameStatus;
		if (TextUtils.isEmpty(realNameStatus) || (!friend.isMyFriend() && !friend.creator)) {
			userNameView.setVisibility(View.GONE);
		} else {
			// Clears the text and compound drawables first, because the view may be recycled from
			// another row.
			userNameView.setText("");
			userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			userNameView.setVisibility(View.VISIBLE);

			boolean realNameVisable = friend.realNameVisable;
			String name = friend.name;
			// For friends with status "Y", the label is the name, masked unless showRealName is
			// true, when realNameVisable is set, and the has_hide text otherwise. For friends with
			// any other status the label is hidden.
			if (friend.isMyFriend()) {
				if ("Y".equalsIgnoreCase(realNameStatus)) {
					if (realNameVisable) {
						if (!showRealName) {
							name = "***";
						}
						userNameView.setText(context.getString(R.string.realname_prefix) + name + " ");
					} else {
						userNameView.setText(context.getString(R.string.has_hide) + " ");
					}
				} else {
					userNameView.setVisibility(View.GONE);
				}
			} else {
				// For a non-friend creator, status "Y" always shows the prefix and the name,
				// masked unless showRealName is true, whatever realNameVisable says.
				if ("Y".equalsIgnoreCase(realNameStatus)) {
					if (!showRealName) {
						name = "***";
					}
					userNameView.setText(context.getString(R.string.realname_prefix) + name + " ");
				} else {
					userNameView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * vData is final so the anonymous listener can capture it. A tap on the text reports code 4
	 * with this row's item.
	 */
	private void bindShowMoreItem(ShowMoreViewHolder holder, final RecommendItem vData) {
		holder.showMoreText.setText(context.getText(R.string.new_friend_item_show_more));
		holder.showMoreText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				operateListener.onItemOperate(vData, 4);
			}
		});
	}

	/**
	 * Counts the type-1 recommendation rows. It iterates over a copy, so the loop never walks
	 * recommendItems itself.
	 */
	public final int countRecommendItems() {
		int result = 0;
		List<RecommendItem> itemlist = new ArrayList<RecommendItem>(recommendItems);
		for (RecommendItem recommendItem : itemlist) {
			if (recommendItem.getType() == 1) {
				result++;
			}
		}
		return result;
	}

	/**
	 * Finds the first type-1 item whose userId matches, using TextUtils.equals, which also treats
	 * two nulls as equal. It then removes that item.
	 */
	public final void removePersonRecommend(PersonRecommend preRecommend) {
		int removedPosition = -1;
		for (int i = 0; i < getCount(); i++) {
			RecommendItem item = getRecommendItem(i);
			if (getItemViewType(i) == 1 && TextUtils.equals(item.getPersonRecommend().userId, preRecommend.userId)) {
				removedPosition = i;
				break;
			}
		}
		if (removedPosition != -1) {
			recommendItems.remove(removedPosition);

			int countRecommendItems = countRecommendItems();
			// When no recommendations remain, the last type-3 title found is removed too. Clearing
			// recommendHeaderAdded lets the next appendPersonRecommends add a fresh title.
			if (countRecommendItems == 0) {
				// no recommendations left: drop the recommend section title too
				RecommendItem removeRecommendTitle = null;
				for (RecommendItem recommendItem : recommendItems) {
					if (recommendItem.getType() == 3) {
						removeRecommendTitle = recommendItem;
					}
				}
				if (removeRecommendTitle != null) {
					recommendItems.remove(removeRecommendTitle);
					recommendHeaderAdded = false;
				}
			}
		}
	}

	/**
	 * Removes every request row, show-more row and request title (types 0, 4 and 2), then inserts
	 * the new list at index 0. Recommend titles and recommendations stay behind it. For example,
	 * types [2,0,0,4,3,1] with new [2,0] become [2,0,3,1].
	 */
	public final void replaceRequestData(List<RecommendItem> friendRequests) {
		List<RecommendItem> removeList = new ArrayList<RecommendItem>();
		for (RecommendItem recommendItem : recommendItems) {
			if (recommendItem.getType() == 0
					|| recommendItem.getType() == 4
					|| recommendItem.getType() == 2) {
				removeList.add(recommendItem);
			}
		}

		if (!removeList.isEmpty()) {
			LoggerFactory.getTraceLogger().debug("ContactsApp_NewFriendsActivity", "removeAllFriendRequestData size:" + removeList.size());
			recommendItems.removeAll(removeList);
		}

		recommendItems.addAll(0, friendRequests);

		notifyDataSetChanged();
	}

	/**
	 * Adds the type-3 title only when recommendHeaderAdded is false, then appends one row per
	 * recommendation. The list is refreshed even when recommends is null or empty.
	 */
	public final void appendPersonRecommends(List<PersonRecommend> recommends) {
		if (recommends != null && !recommends.isEmpty()) {
			if (!recommendHeaderAdded) {
				recommendItems.add(RecommendItem.fromType(3));
				recommendHeaderAdded = true;
			}
			for (PersonRecommend r : recommends) {
				recommendItems.add(RecommendItem.fromPersonRecommend(r));
			}
		}
		notifyDataSetChanged();
	}
}
