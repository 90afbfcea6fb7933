/*
 * Shows and hides toasts for the H5 actions "toast" and "hideToast", which interceptEvent routes
 * here. toast reads content, type, duration and offsets from the event, picks an icon by type, and
 * shows one of three overlays. It uses a system Toast when AUToast.isNotifyAllowed, and otherwise
 * an AUToastPopupWindow or an APSuperToast. It then schedules a main-thread callback for when the
 * duration ends. The three overlay fields keep whatever was last shown so hideToast can dismiss
 * each one, and toastSeq ensures only the latest toast's callback hides anything.
 */
package com.alipay.mobile.nebulabiz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.basic.AUToastPopupWindow;
import com.alipay.mobile.commonui.widget.toast.APSuperToast;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

/**
 * 超级浮层插件
 */
public class H5WalletToastPlugin extends H5SimplePlugin {
    public static final String TAG                        = "H5WalletToastPlugin";
    private static final String HIDE_TOAST                 = "hideToast";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each of the three overlay fields holds the last overlay of its kind. hideToast acts on every
     * field that is not null, so several overlays can be dismissed in one call.
     */
    private APSuperToast       mSuperToast                = null;
    private Toast              toast                      = null;
    private AUToastPopupWindow auToastPopupWindow         = null;
    /**
     * Incremented once per toast call and compared in the delayed callback. For example, toast A
     * gets seq 1 with 2000 ms, and toast B gets seq 2 at 1000 ms. A's callback at 2000 ms sees
     * toastSeq 2, which is not 1, so it leaves B visible. B's callback at 3000 ms hides it.
     */
    private int                toastSeq                   = 0;

    @Override
    public void onPrepare(H5EventFilter filter) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        super.onPrepare(filter);
        filter.addAction("toast");
        filter.addAction(HIDE_TOAST);

    }

    /**
     * Returns true for the two registered actions so they are handled here; any other action
     * returns false.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event, bridgeContext}, this, changeQuickRedirect, false, "interceptEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String action = event.getAction();
        if ("toast".equals(action)) {
            toast(event, bridgeContext);
            return true;
        } else  if(HIDE_TOAST.equals(action)){
            hideToast(bridgeContext);
            return true;
        }
        return false;
    }

    @Override
    public void onRelease() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRelease()", new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
    	super.onRelease();
    	mSuperToast = null;
        toast = null;
    	
    }
    
    /**
	 * 隐藏超级Toast
	 * @param bridgeContext
	 */
	private void hideToast(H5BridgeContext bridgeContext) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bridgeContext}, this, changeQuickRedirect, false, "hideToast(com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5BridgeContext.class}, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		// The super toast is hidden by setting its view to GONE rather than being cancelled, and
		// the field keeps its reference.
		if (mSuperToast != null) {
			mSuperToast.getView().setVisibility(View.GONE);
		}
		if (toast != null) {
			// An exception from cancel is logged so the remaining overlays are still dismissed and
			// the reply is still sent.
			try{
				toast.cancel();
			}catch(Throwable throwable){
				H5Log.e(TAG, throwable);
			}
		}
		if (auToastPopupWindow != null) {
			auToastPopupWindow.dismiss();
		}
		// The delayed toast callback passes null here, so no reply is sent on that path.
		if (bridgeContext != null) {
			bridgeContext.sendSuccess();
		}
	}
	
	/**
	 * Returns true unless the h5_showAUSuperToast config value equals "no", ignoring case. A
	 * missing or null value therefore gives true, because "no".equalsIgnoreCase(null) is false.
	 */
	private boolean showAUSuperToast() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showAUSuperToast()", new Class[0], Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		String value= NebulaBiz.getConfigProvider("h5_showAUSuperToast");
		if (!"no".equalsIgnoreCase(value)) {
			return true;
		}
		return false;
	}
	
    /**
	 * success失败toast
	 * 
	 * @param context
	 * @param mContent
	 * @param duration
	 * @param result
	 *            success or fail
	 * @param yOffset
	 */
	private void showToast(Context context, String mContent, int duration,
			String result, int xOffset, int yOffset) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, mContent, Integer.valueOf(duration), result, Integer.valueOf(xOffset), Integer.valueOf(yOffset)}, this, changeQuickRedirect, false, "showToast(android.content.Context,java.lang.String,int,java.lang.String,int,int)", new Class[]{Context.class, String.class, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		// Without notification permission a super toast is used instead of a system Toast.
		try {
			int resId = getImageId(result);
			if(!AUToast.isNotifyAllowed(context)){
				H5Log.d(TAG,"toast not have permission use showSuperToast");
					// The AU popup needs an Activity because of the cast. A non-Activity context,
					// or the config set to "no", falls back to APSuperToast.
					if(showAUSuperToast() && context instanceof  Activity){
						auToastPopupWindow = AUToast.showSuperToast((Activity) context, resId,mContent);
					}else {
						mSuperToast = new APSuperToast(context);
						mSuperToast.setText(mContent);
						mSuperToast.setDuration(duration);
						mSuperToast.setBackground(APSuperToast.Background.GRAY);
						mSuperToast.setTextColor(Color.WHITE);
						// A resId of 0, from an unknown type, leaves the super toast without an
						// image.
						if(resId != 0){
							mSuperToast.setImageView(context.getResources().getDrawable(resId));
						}
						// The APSuperToast is always centered with zero offset, so xOffset and
						// yOffset apply only to the system Toast.
						mSuperToast.setGravity(Gravity.CENTER,0,0);
						mSuperToast.show();
					}
			}else {
				// The system Toast always uses LENGTH_LONG, whatever the requested duration. The
				// delayed callback may cancel it earlier.
				toast = AUToast.makeToast(context, resId, mContent,Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER,xOffset,yOffset);
				toast.show();
			}
		} catch (Exception e) {
			// A failure is only logged. No error reaches the bridge from here, and the delayed
			// callback still runs.
			H5Log.e("",e);
		}
	}
	
	/**
	 * 调用toast接口
	 */
	private void toast(final H5Event event, final H5BridgeContext bridgeContext) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event, bridgeContext}, this, changeQuickRedirect, false, "toast(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		final JSONObject param = event.getParam();
		// Missing or empty params return with no bridge reply and no callback scheduled.
		if (param == null || param.isEmpty()) {
			return;
		}
		String content = H5Utils.getString(param, "content");
		String type = H5Utils.getString(param, "type");
		int duration = H5Utils.getInt(param, "duration");
		int xOffset = H5Utils.getInt(param, "xOffset");
		int yOffset = H5Utils.getInt(param, "yOffset");
		// A duration of 0 becomes 2000 ms. That default is both the super toast's duration and the
		// delay before the callback.
		if (duration == 0) {
			duration = 2000;
		}
		// The sequence number is taken before showing, so the callback can tell whether a newer
		// toast has replaced this one.
		final int seq = ++toastSeq;
		showToast(event.getActivity(), content, duration, type, xOffset,
				yOffset);
		
		// After the duration, the page receives toastCallBack as the string "true" and the toast
		// is hidden unless a newer toast has been shown since. hideToast gets null so that no
		// second success is sent on the same bridge.
		H5Utils.runOnMain(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                if (proxy.isSupported) {
                    return;
                }
            	H5Log.d(TAG, "toast show call back");
            	JSONObject result = new JSONObject();
				result.put("toastCallBack", "true");
				bridgeContext.sendBridgeResult(result);
				if (seq == toastSeq) {
					hideToast(null);
				}
			}
		}, duration);
		H5Log.d(TAG, "toast show");
		
	}

	private int getImageId(String type) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, "getImageId(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
		if (proxy.isSupported) {
			return ((Integer) proxy.result).intValue();
		}
		// TextUtils.equals is null-safe, so a missing type simply falls through to 0.
		if (TextUtils.equals(type, "success")) {   
			return com.alipay.mobile.antui.R.drawable.toast_ok;
		}else if (TextUtils.equals(type, "fail")) {
			return com.alipay.mobile.antui.R.drawable.toast_false;
		}else if(TextUtils.equals(type, "exception")){
			return com.alipay.mobile.antui.R.drawable.toast_exception;
		}
		// Any type other than success, fail or exception maps to 0, meaning no icon.
		return 0;
	}
}
