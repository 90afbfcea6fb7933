/*
 * Torch button that becomes visible only when DeviceFeatureChecker reports torch support. It shows
 * an on or off icon and label when told to, and on a tap it records the click and forwards it to a
 * TorchSwitchListener. A tap does not change the displayed state itself; showTorchState does that.
 */
package com.alipay.mobile.scan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.phone.scancode.config.DefaultTabIcons;
import com.alipay.phone.scancode.config.ScanStringIds;
import com.alipay.phone.scancode.support.ReportTrigger;

/**
 * @Description: 闪光灯自定义View
 */
public class TorchView extends TextView implements View.OnClickListener{

	public static ChangeQuickRedirect changeQuickRedirect;
	private com.alipay.phone.scancode.feature.DeviceFeatureChecker torchController;
	private TorchSwitchListener torchListener;
	/**
	 * Set to -1 at construction; no method here reads or changes it.
	 */
	public int state;

	public TorchView(Context context) {
		this(context, null);
	}

	public TorchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The click listener is attached before the early return below, so taps are routed here in
		// either case.
		setOnClickListener(this);
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], void.class).isSupported) {
			return;
		}
		torchController = new com.alipay.phone.scancode.feature.DeviceFeatureChecker();
		state = -1;
	}
	
	public final void showTorch() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showTorch()", new Class[0], void.class).isSupported) {
			return;
		}
		// The visibility check means the exposure is recorded once each time the button goes from
		// hidden to shown, not on repeated calls.
		if (torchController.supportsTorch() && getVisibility() != View.VISIBLE) {
			ReportTrigger.recordExposureTorch();
			setVisibility(VISIBLE);
		}
	}
	
	public final void setTorchListener(TorchSwitchListener listener) {
		this.torchListener = listener;
	}
	
	public final void showTorchState(boolean on) {
		if (PatchProxy.proxy(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
				"showTorchState(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
			return;
		}
		// The icon goes in the top drawable slot, above the text.
		setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(on ? DefaultTabIcons.TORCH_ON : DefaultTabIcons.TORCH_OFF),
				null, null);
		CharSequence text = getResources().getText(on ? ScanStringIds.TORCH_ON_TEXT : ScanStringIds.TORCH_OFF_TEXT);
		setText(text);
		// The same string is used as the content description, so screen readers announce the
		// current torch state.
		setContentDescription(text);
	}

	public final void resetState() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "resetState()", new Class[0], void.class).isSupported) {
			return;
		}
		// Only a visible button is hidden with GONE; one that is INVISIBLE stays INVISIBLE.
		if(getVisibility() == VISIBLE)
            setVisibility(GONE);
	}

	@Override
	public void onClick(View view) {
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)",
				new Class[]{View.class}, void.class).isSupported) {
			return;
		}
	    ReportTrigger.recordScanTorch();
        switchTorch();
    }

	void switchTorch() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "switchTorch()", new Class[0], void.class).isSupported) {
			return;
		}
		// With no listener set, a tap is only recorded.
		if (torchListener != null) {
			torchListener.switchTorch();
		}
	}

}
