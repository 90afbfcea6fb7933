/*
 * Builds a title-less dialog with a transparent window from dialog_out_share_result. Its negative
 * button reads the back string followed by the shared app's name. The view then goes to prepare so
 * the base class's click wiring can find both buttons. There is no extra-words field, so listeners
 * receive null as the extra words.
 */
package com.alipay.mobile.socialchatsdk.chat.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.socialchatsdk.R;

public class OutShareResultDialog extends ShareDialog {
	public static ChangeQuickRedirect changeQuickRedirect;

	public OutShareResultDialog(Context context, ShareModel shareModel) {
		super(context, shareModel);
	}

	@Override
	public void init(Context context) {
		if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "init(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
			return;
		}
		Window dialogWindow = getWindow();
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
		LayoutInflater flater = LayoutInflater.from(context);
		View view = flater.inflate(R.layout.dialog_out_share_result, null);
		setContentView(view);
		APTextView negativeButton =(APTextView) findViewById(R.id.negative);
		// This is plain concatenation with no separator, so a null app name would show as the text
		// null.
		negativeButton.setText(context.getString(R.string.back) + shareModel.getAppName());
		setCancelable(false);
		this.prepare(view);
	}

	@Override
	public String getExtraWord() {
		return null;
	}
}
