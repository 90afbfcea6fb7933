/*
 * Search bar that overrides the pre-IME key dispatch, which sees keys such as back before the
 * input method consumes them. The back-key check takes no action, and every event then goes to the
 * default handling. setListener stores a SearchBarListener, an interface with no methods.
 */
package com.alipay.mobile.group.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.alipay.mobile.commonui.widget.APSearchBar;

public class KeyPreSearchBar extends APSearchBar {
	
	private SearchBarListener listener;
	
	public KeyPreSearchBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public KeyPreSearchBar(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	
	public KeyPreSearchBar(Context context){
		super(context);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if(event != null){
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				//隐藏键盘通知
			}
		}
		// The parent's result decides whether the event continues on to the input method.
		return super.dispatchKeyEventPreIme(event);
	}
	
	public void setListener(SearchBarListener listener){
		this.listener = listener;
	}
	
	public interface SearchBarListener {
	}
}
