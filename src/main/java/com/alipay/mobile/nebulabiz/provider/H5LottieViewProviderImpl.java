/*
 * Exposes a Lottie animation view to H5 callers through plain View handles: getLottieView creates
 * an H5LottieView, and the other methods forward playback, data, position and size calls to it.
 * Each call is first offered to PatchProxy, and the method runs its own body only when the result
 * is not supported. Except for setBackgroundColor, which works on any View, each method silently
 * does nothing when the view is null or not an H5LottieView.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.app.Activity;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.provider.H5LottieViewProvider;
import com.alipay.mobile.nebulabiz.ui.H5LottieView;

import java.util.Map;

public class H5LottieViewProviderImpl implements H5LottieViewProvider {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public View getLottieView(Activity activity) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false,
				"getLottieView(android.app.Activity)", new Class[]{Activity.class}, View.class);
		if (result.isSupported)
			return (View) result.result;
		// No view is created for a null or finishing activity, so callers get null and must check
		// for it before passing it on.
		return activity != null && !activity.isFinishing() ? new H5LottieView(activity) : null;
	}

	@Override
	public void playAnimation(View view) {
		// For void methods only isSupported matters: when it is set, the patch has handled the
		// call and the body is skipped.
		if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "playAnimation(android.view.View)",
				new Class[]{View.class}, void.class).isSupported){
			// instanceof is false for null, so any view that is not an H5LottieView is ignored
			// without error.
			if (view != null && (view instanceof H5LottieView)) {
				((H5LottieView) view).playAnimation();
			}
		}
	}

	@Override
	public void setBackgroundColor(View view, int color) {
		// The int color is boxed into the argument array because PatchProxy takes Object values.
		if (!PatchProxy.proxy(new Object[]{view, new Integer(color)}, this, changeQuickRedirect, false,
				"setBackgroundColor(android.view.View,int)", new Class[]{View.class, int.class}, void.class).isSupported){
			if (view != null) {
				view.setBackgroundColor(color);
			}
		}
	}

	@Override
	public void setMainJson(View view ,byte[] data) {
		if (!PatchProxy.proxy(new Object[]{view, data}, this, changeQuickRedirect, false,
				"setMainJson(android.view.View,byte[])", new Class[]{View.class, byte[].class}, void.class).isSupported){
			// The bytes are handed straight to the view; this method neither reads nor copies
			// them.
			if (view != null && (view instanceof  H5LottieView)){
				 ((H5LottieView)view).setMainJson(data);
			}
		}
	}

	@Override
	public void setImgs(View view ,Map<String,byte[]> imgs) {
		if (!PatchProxy.proxy(new Object[]{view, imgs}, this, changeQuickRedirect, false,
				"setImgs(android.view.View,java.util.Map)", new Class[]{View.class, Map.class}, void.class).isSupported){
			if (view != null && (view instanceof  H5LottieView)){
				((H5LottieView)view).setImgs(imgs);
			}
		}
	}

	@Override
	public void setLocationXY(View view ,int x ,int y) {
		if (!PatchProxy.proxy(new Object[]{view, new Integer(x), new Integer(y)}, this, changeQuickRedirect, false,
				"setLocationXY(android.view.View,int,int)", new Class[]{View.class, int.class, int.class},
				void.class).isSupported) {
			if (view != null && (view instanceof H5LottieView)) {
				((H5LottieView) view).setLocationXY(x, y);
			}
		}
	}

	@Override
	public void setWidthAndHeight(View view ,int width ,int height){
		if (!PatchProxy.proxy(new Object[]{view, new Integer(width), new Integer(height)}, this, changeQuickRedirect,
				false, "setWidthAndHeight(android.view.View,int,int)", new Class[]{View.class, int.class, int.class},
				void.class).isSupported) {
			if (view != null && (view instanceof H5LottieView)) {
				((H5LottieView) view).setWidthAndHeight(width, height);
			}
		}
	}

	@Override
	public void  stopAnimation(View view){
		if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "stopAnimation(android.view.View)",
				new Class[]{View.class}, void.class).isSupported) {
			if (view != null && (view instanceof H5LottieView)) {
				((H5LottieView) view).stopAnimation();
			}
		}
	}
}
