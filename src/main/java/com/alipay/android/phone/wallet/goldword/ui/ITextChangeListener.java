/*
 * Callbacks for a word edit session: one at the start, one for each text input, and one at the
 * end.
 */
package com.alipay.android.phone.wallet.goldword.ui;

public interface ITextChangeListener {

	void onEditStart();

	void onTextInput(String text);
	
	void onEditEnd();
}
