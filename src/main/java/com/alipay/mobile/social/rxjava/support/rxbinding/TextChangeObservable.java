/*
 * Emits the full text of a TextView as a String after each edit, through a TextWatcher registered
 * when subscribe runs.
 */
package com.alipay.mobile.social.rxjava.support.rxbinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class TextChangeObservable extends RxViewObservable<CharSequence> {
	public TextChangeObservable(View view) {
		super(view);
	}

	@Override
	final void addViewListener2(View view) {
		if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "addViewListener(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported){
			return;
		}
		((TextView) view).addTextChangedListener(new TextWatcher() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void afterTextChanged(Editable editable) {
				if(PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, "afterTextChanged(android.text.Editable)", new Class[]{Editable.class}, Void.TYPE).isSupported){
					return;
				}
				// toString copies the current contents, so downstream gets a fixed snapshot and
				// not the live Editable that later edits would change.
				postEvent(editable.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}
		});
	}


	public static ChangeQuickRedirect changeQuickRedirect;
}
