/*
 * A home grid icon view that answers the IBaseViewMessage queries for action type, JSON and scheme
 * by delegating to an optional HomeGridCacheHelper given through setCacheHelper. Until a helper is
 * set, getActionType returns 0 and both string getters return empty strings. Once a helper is set,
 * it returns 1 and the helper's own strings. Each getter first asks PatchProxy and returns the
 * proxy's result instead when it is marked supported.
 */
package com.alipay.android.phone.home.homegrid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.framework.LoadingCache.IBaseViewMessage;

/**
 * 图标自定义View
 */
public class AppItemRelativeLayout extends AURelativeLayout implements IBaseViewMessage{
	public static ChangeQuickRedirect changeQuickRedirect;
	@Nullable
	private HomeGridCacheHelper cacheHelper;

	/**
	 * Supplies the strings that getJsonStr and getScheme hand out once a helper is attached.
	 */
	public interface HomeGridCacheHelper{
		public String getJsonStr2();
		public String getScheme2();
	}

	public AppItemRelativeLayout(Context context) {
      	super(context);
    }

	public AppItemRelativeLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public AppItemRelativeLayout(Context context, AttributeSet attrs, int defStyle){
	   super(context, attrs, defStyle);
	}

	@Override
	public int getActionType() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getActionType()",
				new Class[0], int.class);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		// 1 signals that a helper is attached, so the string getters now read from it; 0 means
		// they return empty strings.
		return cacheHelper != null ? 1 : 0;
	}

	@Override
	public String getJsonStr() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getJsonStr()",
				new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		String json = "" ;
		if(cacheHelper != null){
			json = cacheHelper.getJsonStr2();
		}
		return json;
	}
	@Override
	public String getScheme() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getScheme()",
				new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		String url = "";
		if(cacheHelper != null){
			url = cacheHelper.getScheme2();
		}
		return url;
	}
	/**
	 * Replaces any earlier helper, and from then on all three getters use the new one.
	 */
	public void setCacheHelper(@NonNull HomeGridCacheHelper cacheHelper){
		this.cacheHelper = cacheHelper;
	}
}
