/*
 * Chat input bar built from chat_inputer, with an edit box, a send button, a more-types button and
 * a switch-to-menu button. Typing toggles between the send and more buttons. Send hands the text
 * to ChatInputerCallback in UBB emoji form, at most 300 characters at a time, and the switch
 * button closes the keyboard before notifying the callback. Keyboard requests go through the
 * shared irr receiver, whose processor clears isClicked on the main thread and is detached when
 * the view leaves the window. The first positive measured height is cached for getBaseHeight.
 */
package com.alipay.mobile.pubsvc.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.common.emoji.EmojiUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.pubsvc.ui.LogAgent;

public class ChatInputer extends RelativeLayout {

	public interface ChatInputerCallback {

		void onSendTextClick(String text);

		void onSwitchMenuClick();

		void afterTextChanged(Editable s);
	}

	public interface onButtonMoreTypeListener {
		void onClick(View v);
	}

	private ChatInputerCallback callback;
	onButtonMoreTypeListener mListener;
	private String publicId;
	/**
	 * Brings IMM results back to the main thread, since irr is created without a handler of its
	 * own.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	ChatInputImmResultReceiver irr = new ChatInputImmResultReceiver(null);
	/**
	 * Set by showKeyboard and cleared by closeInputBoard when the request is made, not when the
	 * IMM confirms it.
	 */
	boolean iskeyBoardShown = false;
	/**
	 * Set when the more button acts, and reset when the next keyboard show or hide result comes
	 * back through irr.
	 */
	boolean isClicked = false;

	public void setKeyBoardShowState(boolean isShow) {
		this.iskeyBoardShown = isShow;
	}

	public boolean getKeyBoardShowState() {
		return this.iskeyBoardShown;
	}

	public ChatInputer(Context context) {
		super(context);
		setupViews(context);
	}

	public ChatInputer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews(context);
	}

	public ChatInputer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupViews(context);
	}

	private void setupViews(final Context context) {
		ChatInputImmResultReceiver.ReceiverProcessor processor = new ChatInputImmResultReceiver.ReceiverProcessor() {

			@Override
			public void onReceiveResult(int resultCode, Bundle resultData) {
				// Posted because irr has a null handler, so this callback is not guaranteed to run
				// on the main thread.
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						isClicked = false;
					}
				});
			}
		};

		irr.setProcessor(processor);

		final View root = inflate(context, ResourceIds.layout.chat_inputer, this);

		final APEditText editText = (APEditText) findViewById(ResourceIds.Ids.input_edit);
		final ImageView btnMoreType = (ImageView) findViewById(ResourceIds.Ids.input_more_type);
		final TextView sendBtn = (TextView) findViewById(ResourceIds.Ids.sendBtn);
		final APView chatMsgEditSeprator = (APView) findViewById(ResourceIds.Ids.chat_msg_edit_seprator);
		btnMoreType.setContentDescription(context.getString(ResourceIds.string.more_menu));
		btnMoreType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only when the box is empty or whitespace; while text is present,
				// afterTextChanged hides this button anyway.
				if (editText.getText().toString().trim().equals("")) {

					isClicked = true;
					if (mListener != null) {
						mListener.onClick(v);
					}
					LogAgent.UC_FFC_0916_03(publicId);
				}
			}
		});

		sendBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ChatInputer.this.callback != null) {
					// 对话框中输入的文字内容
					String originText = editText.getText().toString();
					// 转换为合适UBB格式
					String formattedText = EmojiUtil.utf2ubb(context, originText);
					// Text over 300 characters is split: the first part is sent, and the rest,
					// converted back from UBB to emoji text, stays in the box for another send.
					// The cut position avoids breaking an emoji tag; see findEmojiCutPos.
					if (!TextUtils.isEmpty(formattedText)) {
						String remainText = "";
						int maxSingleLen = 300;
						if (formattedText.length() <= maxSingleLen) {
							ChatInputer.this.callback.onSendTextClick(formattedText);
						} else {
							int cutPos = findEmojiCutPos(formattedText, maxSingleLen);
							String currText = formattedText.substring(0, cutPos);
							remainText = formattedText.substring(cutPos);
							ChatInputer.this.callback.onSendTextClick(currText);
							editText.setText(EmojiUtil.ubb2utf(remainText));
						}
					}
				}
			}
		});
		// Gaining focus always requests the keyboard, which also sets iskeyBoardShown.
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showKeyboard(editText);
				}
				if (hasFocus) {
					chatMsgEditSeprator.setBackgroundColor(getResources()
							.getColor(ResourceIds.color.chat_msg_edit_focus));
				} else {
					chatMsgEditSeprator.setBackgroundColor(getResources()
							.getColor(
									ResourceIds.color.chat_msg_edit_normal));
				}
			}
		});
		btnMoreType.setImageResource(ResourceIds.drawable.chat_add_media_selector);

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (ChatInputer.this.callback != null) {
					ChatInputer.this.callback.afterTextChanged(s);
				}
				// Whitespace-only text counts as empty, so the more button shows instead of send.
				if (s != null && !s.toString().trim().equals("")) {
					sendBtn.setVisibility(View.VISIBLE);
					btnMoreType.setVisibility(View.INVISIBLE);
				} else {
					sendBtn.setVisibility(View.INVISIBLE);
					btnMoreType.setVisibility(View.VISIBLE);
				}
			}
		});
		OnClickListener switchClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ChatInputer.this.callback != null) {

					// The id check ties this listener to the switch button, even though the
					// listener is held in a variable.
					if (v.getId() == ResourceIds.Ids.switch_input) {
						closeInputBoard();
						ChatInputer.this.callback.onSwitchMenuClick();
					}
				}
			}
		};
		findViewById(ResourceIds.Ids.switch_input).setOnClickListener(switchClickListener);

		// Keeps the first positive measured height and ignores later layouts, so getBaseHeight
		// keeps reporting the bar's initial height even if it grows.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (measuredHeight <= 0) {
					measuredHeight = root.getMeasuredHeight();
				}
			}
		});
	}

	private int measuredHeight;

	public void setChatInputerCallback(ChatInputerCallback callback) {
		this.callback = callback;
	}

	public void setOnButtonMoreTypeListener(onButtonMoreTypeListener listener) {
		this.mListener = listener;
	}

	public void setPublicId(String publicId) {
		this.publicId = publicId;
	}

	public void hideSwitchButton() {
		findViewById(ResourceIds.Ids.switch_input).setVisibility(View.GONE);
		findViewById(ResourceIds.Ids.switch_input_devider).setVisibility(View.GONE);
	}

	public void closeInputBoard() {
		InputMethodManager imManager = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// irr receives the IMM result, which resets isClicked.
		imManager.hideSoftInputFromWindow(findViewById(ResourceIds.Ids.input_edit).getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS, irr);
		iskeyBoardShown = false;
	}

	public void openKeyBoardWithIrr(EditText editText) {

		InputMethodManager imManager = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Unlike showKeyboard, this leaves iskeyBoardShown unchanged.
		imManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT, irr);
	}

	public void openInputBoard() {
		APEditText editText = (APEditText) findViewById(ResourceIds.Ids.input_edit);
		// Focus comes first so the IMM targets this edit box; the focus listener may request the
		// keyboard as well.
		editText.requestFocus();
		showKeyboard(editText);
	}

	private void showKeyboard(APEditText editText) {
		iskeyBoardShown = true;
		InputMethodManager imManager = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT, irr);
	}

	public APEditText getInputEditText() {
		return (APEditText) findViewById(ResourceIds.Ids.input_edit);
	}

	public int getBaseHeight() {
		// Before the first layout with a positive height, this falls back to the current height.
		return measuredHeight > 0 ? measuredHeight : getHeight();
	}

	public void clearText() {
		EditText inputEditText = (EditText) findViewById(ResourceIds.Ids.input_edit);
		inputEditText.setText("");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching the processor stops late IMM results from reaching this view after it leaves
		// the window.
		if (irr != null) {
			LoggerFactory.getTraceLogger().debug("ChatInputer", "remove ImmInputResultReceiver Process");
			irr.removeProcessor();
		}
	}

	/**
	 * Returns where to cut a UBB string so that no [emoji]...[/emoji] pair is split. Null gives 0,
	 * and a length of 8 or less gives the whole length.
	 */
	public static int findEmojiCutPos(String utfStr, int singleMaxLen) {
		int cutPos = 0;
		if (utfStr == null) {
			return cutPos;
		}
		if (utfStr.length() <= 8) {
			return utfStr.length();
		}
		// 找到[/emoji]的坐标位置, 移动查找的起始位置
		int searchStart = singleMaxLen - 7;

		// Starting at max-7 finds any closing tag that begins before the cut but ends after it,
		// because [/emoji] is 8 characters: with max 300, a tag at 293 ends at index 300. If its
		// opening tag lies within 55 characters, the cut moves before it: opening at 280 and
		// closing at 295 give cutPos 280, while an opening beyond 300 keeps cutPos 300.
		int emojiRightPos = utfStr.indexOf("[/emoji]", searchStart);
		if (emojiRightPos != -1) {
			int emojiLeftPos = utfStr.lastIndexOf("[emoji]", emojiRightPos);
			if (emojiLeftPos != -1 && (emojiRightPos - emojiLeftPos) <= 55) {
				cutPos = Math.min(singleMaxLen, emojiLeftPos);
			} else {
				cutPos = singleMaxLen;
			}
		} else {
			cutPos = singleMaxLen;
		}
		return cutPos;
	}
}
