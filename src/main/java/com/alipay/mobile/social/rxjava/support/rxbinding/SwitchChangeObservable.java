/*
 * Emits the on/off state of a switch widget as a Boolean each time it is toggled. The listener
 * registered depends on the runtime widget type, APRadioTableView or AUSwitchListItem, and both
 * report the state through postEvent.
 */
package com.alipay.mobile.social.rxjava.support.rxbinding;

import android.view.View;
import android.widget.CompoundButton;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.tablelist.AUSwitchListItem;
import com.alipay.mobile.commonui.widget.APAbsTableView;
import com.alipay.mobile.commonui.widget.APRadioTableView;

public class SwitchChangeObservable extends RxViewObservable<Boolean> {
	public SwitchChangeObservable(View view) {
		super(view);
	}

	@Override
	final void addViewListener2(View view) {
		if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "addViewListener(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported){
			return;
		}
		// Any other view type gets no listener, so the stream never emits.
		if (view instanceof APRadioTableView) {
			((APRadioTableView) view).setOnSwitchListener(new APAbsTableView.OnSwitchListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void onSwitchListener(boolean isOn, View item) {
					// The boolean is packed as a Byte of 1 or 0 for the proxy's argument array,
					// and Boolean.TYPE declares its real type.
					if(PatchProxy.proxy(new Object[]{new Byte(isOn ? (byte) 1 : (byte) 0), item}, this, changeQuickRedirect, false, "onSwitchListener(boolean,android.view.View)", new Class[]{Boolean.TYPE, View.class}, Void.TYPE).isSupported){
						return;
					}
					// isOn is boxed to Boolean; the item view passed to the callback is not
					// forwarded.
					postEvent(isOn);
				}
			});
		} else if (view instanceof AUSwitchListItem) {
			((AUSwitchListItem) view).setOnSwitchListener(new CompoundButton.OnCheckedChangeListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					if(PatchProxy.proxy(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "onCheckedChanged(android.widget.CompoundButton,boolean)", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported){
						return;
					}
					// Same event shape as the other widget: only the checked state is posted, not
					// the button.
					postEvent(isChecked);
				}
			});
		}
	}


	public static ChangeQuickRedirect changeQuickRedirect;
}
