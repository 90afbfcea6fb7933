/*
 * Base for binders that put one chat message's data into an inflated template view. A caller first
 * calls bind to store the template view and the wrapped message record, then calls refresh and the
 * shared helpers, which read those two fields. The getters default to the base template's widgets,
 * and subclasses override them, often to return null. setUploadState, setUserNameView and the
 * check-box test check for null, so such templates skip those steps. Subclasses supply refresh for
 * their own content and getContentView for the message body.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import com.alipay.instantrun.ChangeQuickRedirect;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgBaseView;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.util.DateTimeUtil;

/**
 * 消息模版view与消息数据的绑定基类
 */
public abstract class ChatMsgBinder<V extends ChatMsgBaseView> {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 模版view
	 */
	protected V templateView = null;

	/**
	 * 封装type
	 */
	protected ChatMsgWrapperItem wrapperItem = null;

	/**
	 * 刷新
	 */
	public abstract void refresh(int old);

	/**
	 * 获取wrapperItem
	 */
    public final ChatMsgWrapperItem getWrapperItem() {
        return this.wrapperItem;
    }
	/**
	 * 获取头像View
	 */
	public APImageView getAvatarImage() {
		return templateView.avatarView;
	}

	public APCheckBox getCheckBox() {
		return templateView.checkBox;
	}

	public View getStatusView() {
		return templateView.uploadStateView;
	}

	/**
	 * 获取发送失败图标
	 */
	public APImageView getSendFailImage() {
		return templateView.uploadFailedIcon;
	}

	/**
	 * 获取进度条
	 */
	public APProgressBar getProgressBar() {
		return templateView.uploadProgress;
	}

	/**
	 * 获取ReSend
	 */
	public final View getExtraView() {
		return templateView.cancelIcon;
	}

	/**
	 * 获取名称
	 */
	public APTextView getNameView() {
		return templateView.nameText;
	}

	/**
	 * 获取时间
	 */
	public APTextView getTimeView() {
		return templateView.userLabel;
	}
	/**
	 * 获取模版view
	 */
	public final V getTemplateView() {
		return templateView;
	}
	/**
	 * 获取消息体
	 */
	public abstract View getContentView();
	
	/**
	 * 获取气泡
	 */
	public View getBubbleView(){
		return templateView.msgLayout;
	}

	/**
	 * 获取遮罩
	 */
	public final View getMaskView() {
		return templateView.contentArea;
	}

	/**
	 * 获取忽略View
	 */
	public final View getIgnoreView() {
		return templateView.bubbleView;
	}

	/**
	 * 是否包含忽略View
	 */
	public final boolean hasIgnoreView() {
		return (templateView.bubbleView != null);
	}

	/**
	 * 设置Ignore状态
	 */
	public final void setIgnoreState() {
		// Only records with side 0 are touched; for any other side the ignore view keeps whatever
		// visibility it had.
		if (wrapperItem.record.side == 0) {
			// The ignore view shows only when the template data has a non-empty ignoreId and the
			// check box is not showing, so showing the check box hides it; INVISIBLE keeps its
			// layout space.
			if(!TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.ignoreId) && !isCheckBoxVisible()){
				templateView.bubbleView.setVisibility(View.VISIBLE);
			}else{
				templateView.bubbleView.setVisibility(View.INVISIBLE);
			}
		}
	}

	private boolean isCheckBoxVisible() {
        // A null check box, as returned by subclasses that override getCheckBox, counts as not
        // visible.
        return getCheckBox() != null && getCheckBox().getVisibility() == View.VISIBLE;
	}

	/**
	 * 设置上传状态
	 */
	public final void setUploadState() {
		// Returns before touching any view when bind has not supplied a message yet.
		if (wrapperItem == null) {
			return;
		}
		View statusView = getStatusView();
		APImageView statusView2 = getSendFailImage();
		APProgressBar statusView3 = getProgressBar();

		// Templates whose getStatusView returns null skip the whole update.
		if (statusView != null) {
			// Record side 0 never shows the status area; otherwise sendingState 2 shows the fail
			// icon over a hidden progress bar, 1 shows the progress bar instead, and any other
			// state hides the area while keeping its space.
			if (wrapperItem.record.side == 0) {
				statusView.setVisibility(View.GONE);
			} else if (wrapperItem.record.sendingState == 2) {
				statusView.setVisibility(View.VISIBLE);
				statusView2.setVisibility(View.VISIBLE);
				statusView3.setVisibility(View.INVISIBLE);
			} else if (wrapperItem.record.sendingState == 1) {
				statusView.setVisibility(View.VISIBLE);
				statusView2.setVisibility(View.INVISIBLE);
				statusView3.setVisibility(View.VISIBLE);
			} else {
				statusView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 设置内容描述
	 */
	public final void setContentDescription(String remark, String sendTime,
			boolean showTimeLabel) {
		if (templateView != null) {
			CharSequence conetent = "";
			// Body text is added only when the time label is hidden and the content view is a
			// TextView; a null text becomes empty so the concatenation never adds the word null.
			if (!showTimeLabel && getContentView() instanceof TextView) {
				conetent = ((TextView) getContentView()).getText();
			}
			if (conetent == null) {
				conetent = "";
			}
			// Example: remark "A", sendTime "B" and body "hi" with the label hidden give "ABhi";
			// with the label shown they give "AB".
			templateView.setContentDescription(remark + sendTime + conetent);
		}
	}

	/**
	 * 设置时间显示
	 */
	public final void setTimeTv(Context context, boolean showTimeLabel,
			long now, int hour_interval, boolean serverTime) {
		APTextView timeTv = templateView.timeText;
		// Does nothing until bind has run, or when the template has no time text view.
		if (wrapperItem != null && timeTv != null) {
			if (showTimeLabel) {
				timeTv.setVisibility(View.VISIBLE);
				// Formats the record's createTime against now, the hour interval and the
				// serverTime flag through the shared date utility.
				String showTime = DateTimeUtil.customTime2String(context,
						2, serverTime, now,
						wrapperItem.record.createTime, hour_interval);
				timeTv.setText(showTime);
			} else {
				timeTv.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 设置文本内容
	 */
	public final void setText(TextView textView, CharSequence content,
			boolean hideIfNull) {
		// Empty covers both null and zero length; the text is still cleared so earlier content
		// does not linger, and the view is hidden only when hideIfNull is set, otherwise its
		// visibility is left as it was.
		if (TextUtils.isEmpty(content)) {
			textView.setText("");
			if (hideIfNull) {
				textView.setVisibility(View.GONE);
			}
		} else {
			textView.setText(content);
			textView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置昵称
	 */
	public final void setUserNameView(boolean showLabel, String color) {
		APTextView nameView = getNameView();
		//设置昵称
		if (nameView != null) {
			String name = null;
			if (wrapperItem != null && wrapperItem.account != null) {
				name = wrapperItem.account.getDisplayName();
			}
			// The name shows only when showLabel is set and the account gives a non-empty display
			// name; otherwise the view is hidden.
			if (showLabel && !TextUtils.isEmpty(name)) {
				if (TextUtils.isEmpty(color)) {
					nameView.setTextColor(Color.parseColor("#aaaaaa"));
				} else {
					// Color.parseColor throws on a colour string it cannot parse; the error is
					// logged and the view keeps its previous text colour.
					try {
						nameView.setTextColor(Color.parseColor(color));
					} catch (Exception e) {
						LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
					}
				}
				nameView.setVisibility(View.VISIBLE);
				nameView.setText(name);
			} else {
				nameView.setVisibility(View.GONE);
			}
		}
	}

    /**
     * Must run before refresh or any helper, since they dereference both stored fields; binding
     * again simply replaces them.
     */
    public void bind(V templateView, ChatMsgWrapperItem msg_wrapper_item) {
        this.wrapperItem = msg_wrapper_item;
        this.templateView = templateView;
    }

	/**
	 * 设置New标签
	 */
	public final void setNewTag(long newChatMsgTimeMills) {
		// Zero or negative values, or a template not yet bound, leave the tag untouched.
		if (newChatMsgTimeMills <= 0 || templateView == null) {
			return;
		}
		View newTag = templateView.findViewById(R.id.notification_new);
		if (wrapperItem != null) {
			// The tag is shown only on the record whose localId equals the given value and is
			// hidden on all others.
			if (newChatMsgTimeMills == wrapperItem.record.localId)
				newTag.setVisibility(View.VISIBLE);
			else
				newTag.setVisibility(View.GONE);
		}
	}

}
