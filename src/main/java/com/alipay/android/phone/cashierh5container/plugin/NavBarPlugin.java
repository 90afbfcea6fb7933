/*
 * Native navigation bar for an H5 web view. createView inflates the bar layout and caches its
 * title view, text view and two buttons. attachView then inserts the bar into the web view's
 * parent. handleAction changes the bar when the page sends a request chosen by its handlerName.
 * createView must run before handleAction, because handleAction writes straight to the cached
 * views. Button images are looked up by name through the offline service, which is fetched from
 * the service manager when the plugin is built; if that service is null, image requests are
 * ignored.
 */
package com.alipay.android.phone.cashierh5container.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.cashier.h5container.framework.offline.OfflineService;
import com.alipay.android.cashier.h5container.framework.plugin.NativePlugin;
import com.alipay.android.cashier.h5container.framework.service.H5ServiceManager;
import com.alipay.android.cashier.h5container.framework.webview.IH5WebView;
import com.alipay.android.cashierh5container.R;

import org.json.JSONObject;

public class NavBarPlugin extends NativePlugin {
	private ImageView leftButton;
	private TextView titleView;
	private ImageView rightButton;
	private TextView rightTextView;
	private OfflineService offlineService = (OfflineService)H5ServiceManager.getInstance().getService(OfflineService.class);

	public NavBarPlugin(Context context, IH5WebView webView) {
		super(context, webView);
	}

	@Override
	public final View createView(Context context) {
		// Inflated without a parent, so the layout's own root parameters are not applied;
		// attachView supplies the parameters used.
		View view = LayoutInflater.from(context).inflate(R.layout.plugin_navbar, null);
		leftButton = (ImageView) view.findViewById(R.id.nav_btn_l);
		titleView = (TextView) view.findViewById(R.id.nav_title);
		rightButton = (ImageView) view.findViewById(R.id.nav_btn_r);
		rightTextView = (TextView) view.findViewById(R.id.nav_text_r);
		return view;
	}

	@Override
	public final void attachView(IH5WebView webView, View view) {
		// Does nothing until the web view is already placed in a parent, so the web view must be
		// added to its layout first.
		if (null != webView && null != webView.getView() && null != webView.getView().getParent()) {
			View root = webView.getView();
			if(root.getParent() instanceof RelativeLayout){
				RelativeLayout parent = (RelativeLayout) root.getParent();
				parent.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				RelativeLayout.LayoutParams rootLp = (RelativeLayout.LayoutParams) root.getLayoutParams();
				// Puts the web view below the bar, using the bar's view id as the anchor.
				rootLp.addRule(RelativeLayout.BELOW, view.getId());
				root.setLayoutParams(rootLp);
			}else if(root.getParent() instanceof LinearLayout){
				LinearLayout parent = (LinearLayout) root.getParent();
				// In a LinearLayout the bar is added after the existing children.
				parent.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	@Override
	public final void handleAction(IH5WebView ieb, JSONObject object) {
		final String handlerName = object.optString("handlerName");
		// An empty or missing data string leaves the title unchanged; for example,
		// {"handlerName":"setTitle","data":"Pay"} shows "Pay" and makes the title visible.
		if ("setTitle".equals(handlerName)) {
			String data = object.optString("data");
			if (!TextUtils.isEmpty(data)) {
				titleView.setText(data);
				titleView.setVisibility(View.VISIBLE);
			}
		} else if ("setLeft".equals(handlerName)) {
			String callbackId = object.optString("callbackId");
			JSONObject data = object.optJSONObject("data");
			// A missing or non-object data field is treated as empty, so only the callback part of
			// the request can take effect.
			if (null == data) {
				data = new JSONObject();
			}
			String img = data.optString("img");
			if (!TextUtils.isEmpty(img) && null != offlineService){
				// The image name is resolved to a drawable id in this plugin's context.
				int resId = offlineService.getResourceId(context, img, "drawable");
				leftButton.setImageResource(resId);
				leftButton.setVisibility(View.VISIBLE);
			}
			// Without a callbackId, no listener is set here, so any listener from an earlier
			// setLeft stays in place.
			if (!TextUtils.isEmpty(callbackId)) {
				leftButton.setOnClickListener(new NavBarClickListener(this, ieb, object));
			}
		} else if ("setRight".equals(handlerName)) {
			String callbackId = object.optString("callbackId");
			JSONObject data = object.optJSONObject("data");
			if (null == data) {
				data = new JSONObject();
			}
			String title = data.optString("title");
			String img = data.optString("img");
			if (!TextUtils.isEmpty(img) && null != offlineService){
				int resId = offlineService.getResourceId(context, img, "drawable");
				rightButton.setImageResource(resId);
				rightButton.setVisibility(View.VISIBLE);
			} else if (!TextUtils.isEmpty(title)) {
				rightTextView.setText(title);
				rightTextView.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(callbackId)) {
				// As with setLeft, a callbackId attaches a listener that holds the full request,
				// here on the right image button.
				rightButton.setOnClickListener(new ScanResultsClosure(this, ieb, object));
			}
		}
	}
}
