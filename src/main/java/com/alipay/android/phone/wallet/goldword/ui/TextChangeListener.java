/*
 * Connects a word edit session to the activity. Starting an edit disables sending and makes room
 * for the input, each input queries the typed character, and ending the edit restores the last
 * valid word and re-enables sending.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.giftprod.biz.word.crowd.vo.WordDetailVO;

/**
 * word input event listener.
 */
final class TextChangeListener implements ITextChangeListener {
	final MainActivity activity;

	TextChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onEditStart() {
		this.activity.disableSendButton();
		this.activity.paddingView.setVisibility(View.VISIBLE);
		// The scroll waits for the padding view's next layout, through ScrollOnLayoutListener.
		this.activity.paddingView.addOnLayoutChangeListener(new ScrollOnLayoutListener(this));
		this.activity.wordWall.stash();
	}

	@Override
	public final void onTextInput(String text) {
		// Empty input is ignored. Otherwise only the first character is used, as its padded hex
		// code.
		if (!TextUtils.isEmpty(text)) {
			String unicode = Misc.toPaddedHex(text.charAt(0));
			this.activity.currentWord = new WordDetailVO();
			this.activity.currentWord.unicode = unicode;

			this.activity.querySingleWord2(unicode, true);
		}
	}

	@Override
	public final void onEditEnd() {
		this.activity.enableSendButton();

		// With no valid word yet, the first list entry is used, which requires a non-empty
		// wordList.
		if (this.activity.lastValidWord == null) {
			this.activity.lastValidWord = this.activity.wordList.get(0);
		}

		this.activity.wordWall.recover(this.activity.lastValidWord);
		this.activity.refreshGoldWord2(this.activity.lastValidWord, true);
	}
}
