package com.alipay.mobile.socialtimelinesdk.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.personalbase.share.inner.TopicObject;

import java.util.ArrayList;
import java.util.List;

public class PublishEditText extends APEditText {
	/**
	 * Obtained from the context at construction and read only by onTextContextMenuItem, which
	 * rewrites the clipboard text before a paste.
	 */
	private ClipboardManager clipboardManager;
	/**
	 * When true, topicTextWatcher calls onHashTyped whenever the inserted text is exactly "#"; it
	 * is false by default and changed through setCheckInputChar.
	 */
	private boolean checkInputChar = false;
	/**
	 * 话题的颜色
	 */
	private int topicColor = Color.parseColor("#108ee9");

	public PublishEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClipboardManager(context);
	}
	
	public PublishEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClipboardManager(context);
	}

	public PublishEditText(Context context) {
		super(context);
		initClipboardManager(context);
	}
	
	private void initClipboardManager(Context context){
		clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	/**
	 * 插入话题
	 * @param isAddTopicListener 是否添加监听
	 */
	public final void insertTopic(final TopicObject topicObject, boolean isAddTopicListener){
		if (topicObject != null && !TextUtils.isEmpty(topicObject.topicName)) {
			// getSelectionStart is -1 when the text has no selection, so nothing is inserted then.
			final int index = getSelectionStart();
			final Editable topicStr = getText();
			if (index >= 0) {
				//不响应监听回调
				removeTextChangedListener(topicTextWatcher);
				
				// The watcher is detached first so the insertion is not handled as typing and the
				// new span is not removed. It is re-attached only when isAddTopicListener is true,
				// so after a false call it stays detached.
				String insert = topicObject.getNameSpecialChar();
				topicStr.insert(index, insert);
				ForegroundColorSpan  topicSpan = new ForegroundColorSpan(topicColor);
				// SPAN_EXCLUSIVE_EXCLUSIVE stops the color from spreading to text typed at either
				// edge; e.g. a 5-char name inserted at 3 colors chars 3 to 8.
				topicStr.setSpan(topicSpan, index, index + topicObject.getNameSpecialChar().length(), Editable.SPAN_EXCLUSIVE_EXCLUSIVE);

				if(isAddTopicListener){
					//设置监听回调
					addTextChangedListener(topicTextWatcher);
				}
			}       

		}      	
	}

	/**
	 * Null or empty lists do nothing; otherwise the cursor is moved to 0 once and each topic is
	 * inserted with re-attaching turned off, so the watcher is left detached afterwards.
	 */
	public final void insertTopics(List<TopicObject> topicObjects){
		if(topicObjects != null && !topicObjects.isEmpty()){
			//光标放在编辑框起始点
			setSelection(0);
			for(TopicObject topicObject : topicObjects){
				insertTopic(topicObject, false);
			}
		}	
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Soft-keyboard edits go through TopicDeleteInputConnection, so backspace can remove a
		// topic as a whole.
		return new TopicDeleteInputConnection(super.onCreateInputConnection(outAttrs));
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		//光标和话题有交集时，光标移动到话题结束或开始位置
		int start = selStart;
		int end = selEnd;

		if(topicListener == null || topicListener.getTopics() == null || topicListener.getTopics().isEmpty()){
			return;
		}
		for(int i = 0; i < topicListener.getTopics().size(); i++){
			// Only the first occurrence of each topic name in the text is checked.
			String topicname = topicListener.getTopics().get(i).getNameSpecialChar();
			//帖子文本中任意位置的话题开始位置
			int topicStart = getText().toString().indexOf(topicname);
			//帖子文本中任意位置的话题结束位置
			int topicEnd = topicStart + topicname.length();
			if(0 > topicStart)
				continue;
			//一般状态下（未选中文字）
			if(selStart == selEnd){
				// A caret inside a topic or at its end jumps to the nearer edge; e.g. topicStart 4
				// and a 6-char name (end 10): caret 8 (> 4+3) moves to 10, caret 6 moves to 4.
				if(-1 != topicStart && selStart > topicStart && selStart <= topicEnd){
					if(selStart > topicStart + topicname.length()/2){
						setSelection(topicEnd);
					}else{
						setSelection(topicStart);
					}
					return;
				}		
			}else{
				//选中文字状态
				if(selStart > topicStart && selStart < topicEnd){
					start = topicStart;
				}
				if(selEnd > topicStart && selEnd < topicEnd){
					end = topicEnd;
				}
				// Each end of a selection that falls strictly inside a topic is widened to that
				// topic's edge; e.g. topic 4..10 and selection 6..12 give 4..12. The first topic
				// that changes the range applies it and ends the loop.
				if(!(start == selStart && end == selEnd)){
					setSelection(start, end);
					return;
				}
			}
		}		
	}

	/**
	 * 输入法对退格事件的处理
	 *
	 */
	private final class TopicDeleteInputConnection extends InputConnectionWrapper {

		public TopicDeleteInputConnection(InputConnection target) {
			super(target, true);
		}

		@Override
		public boolean deleteSurroundingText(int beforeLength, int afterLength) {
			// treat deleting one character before the cursor as a backspace key press
			if (beforeLength == 1 && afterLength == 0) {
				// Backspace
				boolean backResult = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
						&& sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
				return backResult;
			}
			return super.deleteSurroundingText(beforeLength, afterLength);
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				if (topicListener != null && topicListener.getTopics() != null && !topicListener.getTopics().isEmpty()){
					int selectionStart = getSelectionStart();
					int selectionEnd = getSelectionEnd();
					if(selectionStart == selectionEnd){
						if (selectionStart != 0) {
							String text = getText().toString();
							if (!TextUtils.isEmpty(text)) {
								if (TextUtils.equals(text.substring(selectionStart - 1, selectionEnd), "\u2006")) {
									// 光标前是话题结尾的特殊字符时，整体删除话题
									int topicStart = -1;
									// 获取光标位置校验话题
									for(int i = 0; topicListener != null && i < topicListener.getTopics().size(); i++){
										String topicname = topicListener.getTopics().get(i).getNameSpecialChar();
										// offsetStart is where this topic would begin if it ended
										// at the caret. E.g. caret 10 and name length 6: the
										// search starts at 4, and a match at 4 gives 4+6 == 10, so
										// chars 4..10 are deleted.
										int offsetStart = selectionStart - topicListener.getTopics().get(i).getNameSpecialChar().length();
										if(offsetStart >= 0){
											topicStart = text.indexOf(topicname, offsetStart);
										}
										if(-1 != topicStart && selectionStart == topicStart + topicname.length()){
											getText().delete(topicStart, topicStart + topicname.length());
											// Returning false after the deletion keeps the DEL
											// event from reaching the wrapped connection, so no
											// further character is removed.
											return false;
										}
									}
								}
							}
						}
					}
				}						          
			}
			return super.sendKeyEvent(event);
		}
	}      

	/**
	 * 粘贴黏贴板内容替换不可见字符
	 */
	@Override
	public boolean onTextContextMenuItem(int id){
		if(android.R.id.paste == id && clipboardManager != null && clipboardManager.getText() != null){
			String result = clipboardManager.getText().toString().replace("\u2006", " ");
			clipboardManager.setText(result);
		}
		return super.onTextContextMenuItem(id);
	}

	public void setCheckInputChar(boolean checkInputChar){
		this.checkInputChar = checkInputChar;
	}

	/**
	 * Caret snapping, whole-topic backspace and deletion reports are skipped while this is null or
	 * has no topics.
	 */
	public PubEditTextTopicListener topicListener;
	public TextWatcher topicTextWatcher = new TextWatcher() {

		@Override
		public final void onTextChanged(CharSequence s, int start, int before, int count) {

			//新增字符输入捕获选择话题
			if(count > 0){
				CharSequence changedStr = s.subSequence(start, start + count);
				if(checkInputChar && TextUtils.equals(changedStr, "#")){					
					topicListener.onHashTyped();
				}

				//新输入的文字去掉话题颜色
				ForegroundColorSpan[] lightSpans = ((Spannable)changedStr).getSpans(0, changedStr.length(), ForegroundColorSpan.class);
				// The inserted subsequence carries the same span objects as s, so color spans
				// found in it can be removed from s; text typed next to a topic therefore does not
				// take the topic color.
				for(int index = 0; index < lightSpans.length; index++){
					((Spannable)s).removeSpan(lightSpans[index]);
				}

				//替换不可见字符
				String str = changedStr.toString();
				if (str.contains("\u2006")) {
					removeTextChangedListener(topicTextWatcher);
					getText().delete(start, start + count);
					str = str.toString().replace("\u2006", " ");
					getText().insert(start, str);
					addTextChangedListener(topicTextWatcher);
				}
			}							
		}

		@Override
		public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
			//删除字符
			if(count > 0 && topicListener != null && topicListener.getTopics() != null && !topicListener.getTopics().isEmpty()){
				// If the range about to be removed carries a color span, every topic whose full
				// name appears in it is reported once through onTopicDeleted, with topicName
				// rather than the special-char form.
				CharSequence removedStr = s.subSequence(start, (count + start));
				ForegroundColorSpan[] removedSpans = ((Spannable)removedStr).getSpans(0, removedStr.length(), ForegroundColorSpan.class);				
				if(removedSpans.length > 0){
					List<String> details = null;

					for(int index = 0; index < topicListener.getTopics().size(); index++){
						String nameStr = topicListener.getTopics().get(index).getNameSpecialChar();
						if(-1 != removedStr.toString().indexOf(nameStr, 0)){
							if(details == null){
								details = new ArrayList<String>();
							}
							details.add(topicListener.getTopics().get(index).topicName);
						}
					}					

					if(details != null && !details.isEmpty()){
						for(String topicId:details){
							topicListener.onTopicDeleted(topicId);
						}
					}			

				}

			}			       
		}

		@Override
		public final void afterTextChanged(Editable s) {	        
		}
	};

	public interface PubEditTextTopicListener {

        List<TopicObject> getTopics();
		void onTopicDeleted(String topicName);
		/**
		 * 输入#的时候会回调
		 */
		void onHashTyped();
	}

	/**
	 * Replaces the char just before the caret with the colored topic name and re-attaches the
	 * watcher. At caret 0 or with no selection nothing happens; if anything throws, insertTopic
	 * with true is used instead.
	 */
	public void setTopicBeforeChar(final TopicObject topicObject) {
		if (topicObject == null || TextUtils.isEmpty(topicObject.topicName)) {
		    return;
        }
        try {
            int index = getSelectionStart();

            final Editable topicStr = getText();
            if (index > 0) {
                //不响应监听回调
                removeTextChangedListener(topicTextWatcher);
                // 删除当前话题符号
                topicStr.delete(index - 1,index);
                // Decremented so that the name takes the place of the removed char; e.g. caret 5
                // deletes 4..5 and inserts at 4.
                --index;

                String insert = topicObject.getNameSpecialChar();
                topicStr.insert(index, insert);
                ForegroundColorSpan  topicSpan = new ForegroundColorSpan(topicColor);
                topicStr.setSpan(topicSpan, index, index + topicObject.getNameSpecialChar().length(), Editable.SPAN_EXCLUSIVE_EXCLUSIVE);

                addTextChangedListener(topicTextWatcher);
            }
        } catch (Throwable e) {
            insertTopic(topicObject, true);
        }
	}
}
