/*
 * Renders each MyMessage as one RecyclerView row and opens the related comment when the row is
 * tapped. The adapter calls isForViewType to claim a position, then onCreateViewHolder to inflate
 * list_item_my_message into a MessageViewHolder that caches its child views, then onBindViewHolder
 * to fill them. Binding picks the portrait URL, the placeholder and the top and middle text from
 * msgType, formats the shop line and the time, and hides the divider on the last row. The hosting
 * activity supplies the strings, the inflater and the UI thread that loaded images are posted to.
 */
package com.alipay.android.phone.discovery.o2o.personal.delegate.adapterdelegate;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.personal.activity.MyMessageActivity;
import com.alipay.android.phone.discovery.o2o.personal.util.DateUtils;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.db.bean.MyMessage;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.util.List;

public class MessageAdapterDelegate extends AdapterDelegate<List<MyMessage>> {
	private LayoutInflater inflater;
	/**
	 * Held as the base type and used for getString, runOnUiThread and the click log, though the
	 * constructor only accepts a MyMessageActivity.
	 */
	BaseActivity activity;

	public MessageAdapterDelegate(MyMessageActivity activity, int viewType) {
		super(viewType);
		this.activity = activity;
		inflater = activity.getLayoutInflater();
	}
	
	@Override
	public boolean isForViewType(List<MyMessage> items, int position) {
		// True for every non-null element, so this delegate claims any position whose item is
		// present.
		return items.get(position) instanceof MyMessage;
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		MessageViewHolder messageViewHolder = new MessageViewHolder(inflater.inflate(R.layout.list_item_my_message,
				parent, false));
		return messageViewHolder;
	}

	@Override
	public void onBindViewHolder(List<MyMessage> items, int position, RecyclerView.ViewHolder holder) {
		final MessageViewHolder viewHolder = (MessageViewHolder) holder;
		final MyMessage message = items.get(position);
		if (null != message) {
			int defaultId = com.alipay.android.phone.o2o.o2ocommon.R.drawable.default_user_icon;
			// All four start empty, so a msgType other than 0, 1 or 2 shows blank top and middle
			// text, no image URL and the user-icon placeholder.
			String imageUrl = "", topText = "", middleText = "", bottomText = "";
			if (0 == message.msgType) {// 赞
				middleText = activity.getString(R.string.message_praise);
				imageUrl = message.commentUserLogo;
				defaultId = com.alipay.android.phone.o2o.o2ocommon.R.drawable.default_user_icon;
				if (TextUtils.isEmpty(message.commentUserName)) {
					topText = "";
				} else {
					topText = message.commentUserName;
				}
			} else if (1 == message.msgType) {// 赏
				// With money "12" the middle text is message_award followed by award_money
				// formatted with "12"; with no money only message_award is shown.
				if (TextUtils.isEmpty(message.money)) {
					middleText = activity.getString(R.string.message_award);
				} else
					middleText = activity.getString(R.string.message_award)
							+ String.format(activity.getString(R.string.award_money), message.money);
				imageUrl = message.commentUserLogo;
				defaultId = com.alipay.android.phone.o2o.o2ocommon.R.drawable.default_user_icon;
				if (TextUtils.isEmpty(message.commentUserName)) {
					topText = "";
				} else {
					topText = message.commentUserName;
				}
			} else if (2 == message.msgType) {// 回复
				middleText = activity.getString(R.string.message_replay);
				// Type 2 shows the shop rather than a user, with the shop logo and the
				// failed-image drawable as placeholder.
				imageUrl = message.shopLogo;
				defaultId = com.alipay.android.phone.o2o.o2ocommon.R.drawable.loading_img_fail;
				if (TextUtils.isEmpty(message.shopName)) {
					topText = "";
				} else {
					topText = message.shopName;
				}
			}
			viewHolder.tvTopText.setText(topText);
			viewHolder.tvMiddleText.setText(middleText);
			if (TextUtils.isEmpty(message.shopName))
				bottomText = "";
			else
				bottomText = String.format(activity.getString(R.string.message_shop), message.shopName);
			viewHolder.tvBottomText.setText(bottomText);
			if (TextUtils.isEmpty(imageUrl))
				imageUrl = "";
			// The same defaultId serves as both placeholders, and the listener posts the loaded
			// drawable through the activity so setImageDrawable runs on the UI thread.
			ImageBrowserHelper.getInstance().bindImage(viewHolder.ivPortrait, imageUrl, defaultId, defaultId, 60, 60,
					new ImageBrowserHelper.OnDispayDrawableListener() {

						@Override
						public void displayDrawable(final Drawable drawable) {
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									viewHolder.ivPortrait.setImageDrawable(drawable);
								}
							});
						}
					}, "O2O_common");
			// Zero and positive timestamps are formatted through DateUtils; a negative one hides
			// the time view.
			if (message.time >= 0) {
				viewHolder.tvTime.setVisibility(View.VISIBLE);
				viewHolder.tvTime.setText(DateUtils.getCommentDateStr(DateUtils.longToDate(message.time)));
			} else
				viewHolder.tvTime.setVisibility(View.GONE);
			// Rows are recycled, so both branches set the divider explicitly; only the last row
			// hides it.
			if (position == items.size() - 1) {
				viewHolder.viewLine.setVisibility(View.GONE);
			} else {
				viewHolder.viewLine.setVisibility(View.VISIBLE);
			}
		}
		
		SpmMonitorWrap.setViewSpmTag("a13.b48.c122.d195", viewHolder.itemView);
		// A new listener is set on every bind and captures this position's message, so a recycled
		// row opens the comment it now shows.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MonitorLogWrap.behavorClick("UC-KB-151222-128", "msgdetail");
				SpmMonitorWrap.behaviorClick(activity, "a13.b48.c122.d195");
				// 跳转到点评详情
				if (!TextUtils.isEmpty(message.commentedId)){
					String engine = String.format("alipays://platformapi/startapp?appId=20000238&target=myComment&commentId=%s",
							message.commentedId) + "&source=message";
					AlipayUtils.executeUrl(engine);
				}
			}
		});
	}

	/**
	 * Looks up the row's child views once at creation so binding does not repeat findViewById.
	 */
	static class MessageViewHolder extends RecyclerView.ViewHolder {
		public APCircleImageView ivPortrait;
		public APTextView tvTopText, tvMiddleText, tvBottomText, tvTime;
		public APView viewLine;

		public MessageViewHolder(View itemView) {
			super(itemView);
			ivPortrait = (APCircleImageView) itemView.findViewById(R.id.iv_portrait);
			tvTopText = (APTextView) itemView.findViewById(R.id.tv_message_top_text);
			tvMiddleText = (APTextView) itemView.findViewById(R.id.tv_message_middle_text);
			tvBottomText = (APTextView) itemView.findViewById(R.id.tv_message_bottom_text);
			tvTime = (APTextView) itemView.findViewById(R.id.tv_message_time);
			viewLine = (APView) itemView.findViewById(R.id.line_view_message);
		}
	}
}
