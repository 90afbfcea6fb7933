/*
 * Handles the repair request from a page's network error screen and records how a page reload was
 * triggered. For "startRepair", handleEvent parses the statusCode parameter and acts only while
 * the page shows its error page. A no-network code opens system settings, a server-internal-error
 * code asks to clear the HTTP cache, and any other code lists repair options. Clearing runs on an
 * IO executor, then on the main thread shows a toast and sends "h5PageReload" with loadType 2.
 * interceptEvent stores that loadType as the page's reload type. onPrepare registers both actions.
 */
package com.alipay.mobile.nebulabiz;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5HttpCacheProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulabiz.utils.H5ErrorPageHelper;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.util.ArrayList;

public class H5NetworkRepairPlugin extends H5SimplePlugin {
	private static final String TAG = "H5NetworkRepairPlugin";
	private static final String START_REPAIR = "startRepair";
	private static final String LOAD_TYPE = "loadType";
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public boolean handleEvent(H5Event event, H5BridgeContext context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false,
				"handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",
				new Class[]{H5Event.class, H5BridgeContext.class}, boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// Stays false for any action other than startRepair, so those events are not consumed
		// here.
		boolean handled = false;
		String action = event.getAction();

		Activity activity = event.getActivity();
		H5Page h5Page = event.getH5page();

		// Read for every action, though only startRepair uses it; a missing, empty or non-numeric
		// statusCode becomes 0.
		int stausCode = getStatusCode(H5Utils.getString(event.getParam(), "statusCode", ""));
		if (START_REPAIR.equals(action)) {
			// Without a page or its page data the caller receives the UNKNOWN_ERROR ordinal as an
			// error code, and the event still counts as handled.
			if (h5Page == null || h5Page.getPageData() == null) {
				context.sendError(H5Event.Error.UNKNOWN_ERROR.ordinal(), "调用失败");
				handled = true;
			} else {

				// Repair options are offered only while the error page is shown; otherwise
				// sendNoRigHtToInvoke answers the caller instead.
				if (event.getH5page().getPageData().isShowErrorPage()) {
				    // The no-network check comes first, so such a code never reaches the
				    // clear-cache or list dialogs.
				    if(H5ErrorPageHelper.isNoNetworkError(stausCode)){
                        openSystemSetting();
				    }else{
				        if(H5ErrorPageHelper.inServerInternalError(stausCode)){
				            showClearCacheDialog(activity,h5Page);
				        }else{
                            showRepairDialog(activity,h5Page);
				        }
				    }
					handled = true;
				} else {
					context.sendNoRigHtToInvoke();
					handled = true;
				}
			}

		}
		return handled;
	}

	@Override
	public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{event, bridgeContext}, this, changeQuickRedirect, false,
				"interceptEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",
				new Class[]{H5Event.class, H5BridgeContext.class}, boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		boolean handled = false;
		String action = event.getAction();

		// Nothing here returns true, so the reload event still continues to its normal handling. A
		// reload sent by clearWebViewHttpCache records loadType 2.
		if ("h5PageReload".equals(action)) {
			H5Page h5Page = event.getH5page();
			if (h5Page != null && h5Page.getPageData() != null) {
				h5Page.getPageData().setReloadType(H5Utils.getInt(event.getParam(), LOAD_TYPE));
			}
		}

		return handled;
	}

	@Override
	public void onPrepare(H5EventFilter filter) {
		if (PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false,
				"onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class},
				void.class).isSupported) {
			return;
		}
		// Registering h5PageReload lets interceptEvent see reloads, including the one sent after a
		// cache clear.
		filter.addAction(START_REPAIR);
		filter.addAction("h5PageReload");
	}

	/**
	 * 尝试打开手机设置
	 */
	private void openSystemSetting() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "openSystemSetting()", new Class[0],
				void.class).isSupported) {
			return;
		}
		// The resolveActivity check means nothing is started when no activity can handle the
		// settings intent.
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		if (intent.resolveActivity(NebulaBiz.getContext().getPackageManager()) != null) {
		    NebulaBiz.startActivity(null, intent);
		}
	}

	/**
	 * 展开列表dialog
	 */
	private void showRepairDialog(final Activity activity, final H5Page h5Page) {
		if (PatchProxy.proxy(new Object[]{activity, h5Page}, this, changeQuickRedirect, false,
				"showRepairDialog(android.app.Activity,com.alipay.mobile.h5container.api.H5Page)",
				new Class[]{Activity.class, H5Page.class}, void.class).isSupported) {
			return;
		}
		// The dialog needs an Activity to attach to, so a null one only logs and returns.
		if (activity == null) {
			H5Log.d(TAG, "activity == null");
			return;
		}

		final AUListDialog dialog;
		ArrayList<String> items = new ArrayList<String>();
		// Only the first item's text varies with the network type (no network, Wi-Fi, other);
		// whatever it says, choosing it opens system settings.
		if ("NotReachable".equals(H5Utils.getNetworkType(activity))) {
		    items.add(NebulaBiz.getResources().getString(R.string.h5_error_page_check_network));
		} else if ("WIFI".equals(H5Utils.getNetworkType(activity))) {
		    items.add(NebulaBiz.getResources().getString(R.string.h5_error_page_reopen_wifi));
		} else {
		    items.add(NebulaBiz.getResources().getString(R.string.h5_error_page_reopen_network));
		}
		// The clear-cache item is added only for THIRD_PARTY web views. Position 1 therefore
		// exists only in that case; otherwise the list has a single entry.
		if(h5Page != null && h5Page.getWebView() != null && h5Page.getWebView().getType() == WebViewType.THIRD_PARTY){
		    items.add(NebulaBiz.getResources().getString(R.string.h5_error_page_clear_cache));
		}
		dialog = new AUListDialog(activity, items);

		dialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				H5Log.d(TAG, "onItemClick : " + position);
				if (position == 0) {
				    openSystemSetting();
				} else if (position == 1) {
				    showClearCacheDialog(activity,h5Page);
				}

				// Dismissed after every click. The dialog variable is assigned before show(), so
				// the listener always finds it set.
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	private void showClearCacheDialog(final Activity activity,final H5Page h5Page) {
        if (PatchProxy.proxy(new Object[]{activity, h5Page}, this, changeQuickRedirect, false,
                "showClearCacheDialog(android.app.Activity,com.alipay.mobile.h5container.api.H5Page)",
                new Class[]{Activity.class, H5Page.class}, void.class).isSupported) {
            return;
        }
        // Same guard as the list dialog, so clearWebViewHttpCache is only reached with a non-null
        // activity.
        if (activity == null) {
            H5Log.d(TAG, "activity == null");
            return;
        }

        AUNoticeDialog dialog = new AUNoticeDialog(activity, null,
                NebulaBiz.getResources().getString(R.string.h5_error_page_clear_cache_confirm), NebulaBiz.getResources()
                        .getString(R.string.ok), NebulaBiz.getResources().getString(R.string.cancel), true);
        // Only the positive button is wired to clearing; no negative listener is set, so cancel
        // clears nothing.
        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {

            @Override
            public void onClick() {
                clearWebViewHttpCache(activity,h5Page);
            }
        });
        dialog.show();
    }

	private void clearWebViewHttpCache(final Activity activity,final H5Page h5Page) {
        if (PatchProxy.proxy(new Object[]{activity, h5Page}, this, changeQuickRedirect, false,
                "clearWebViewHttpCache(android.app.Activity,com.alipay.mobile.h5container.api.H5Page)",
                new Class[]{Activity.class, H5Page.class}, void.class).isSupported) {
            return;
        }
        final H5HttpCacheProvider cacheProvider = (H5HttpCacheProvider) H5Utils
                .getProvider(H5HttpCacheProvider.class.getName());
        // When no H5HttpCacheProvider is registered, nothing happens: no clearing, toast or
        // reload.
        if (cacheProvider != null) {
            // Cleaning runs on the "IO" executor, off the main thread. The toast and reload are
            // then posted back with runOnMain, because they touch the UI.
            H5Utils.getExecutor("IO").execute(new Runnable() {
                @Override
                public void run() {
                    cacheProvider.cleanHttpCache();
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if(activity != null && h5Page != null){
                                NebulaBiz.showToast(NebulaBiz.getResources().getString(R.string.h5_error_page_clear_cache_success), 0,h5Page);
                                JSONObject param = new JSONObject();
                                // loadType 2 reaches interceptEvent, which stores it as the page's
                                // reload type, marking this reload as coming from a cache clear.
                                param.put("loadType", 2);
                                h5Page.sendEvent("h5PageReload", param);
                            }
                        }
                    });
                }
            });
        }
    }

	/**
	 * Converts the statusCode string to an int, e.g. "404" gives 404 while null, "" or "abc" give
	 * 0. A parse failure is logged, not thrown, so bad input just yields 0.
	 */
	private int getStatusCode(String statusCode){
	    PatchProxyResult result = PatchProxy.proxy(new Object[]{statusCode}, this, changeQuickRedirect, false,
	            "getStatusCode(java.lang.String)", new Class[]{String.class}, int.class);
	    if (result.isSupported) {
	        return (Integer) result.result;
	    }
	    int code = 0;
	    if(!TextUtils.isEmpty(statusCode)){
	        try {
	            code = Integer.parseInt(statusCode);
	        } catch (Exception e) {
	            H5Log.e(TAG,e);
	        }
	    }
	    return code;
	}
}
