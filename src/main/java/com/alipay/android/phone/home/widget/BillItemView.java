/*
 * Title-bar item that inflates a layout with a badge and a text label, registers the badge with
 * BadgeManager under a fixed widget id, and shows the label only for some language codes. Clicking
 * it opens an app through LauncherAppUtils with a source bundle, logs the jump and acknowledges
 * the click under the same widget id, so the badge registered at init is the one updated. Every
 * constructor runs init3. Both init3 and onClick skip their bodies when PatchProxy reports the
 * call as supported.
 */
package com.alipay.android.phone.home.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.android.launcher.core.TitleBarItemView;
import com.alipay.android.phone.home.manager.LauncherAppUtils;
import com.alipay.android.phone.home.util.HomeLogAgentUtil;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.mpass.badge.BadgeManager;
import com.alipay.mobile.mpass.badge.ui.BadgeView;

public class BillItemView extends TitleBarItemView implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context mContext;
	private BadgeView badgeView;
	private APTextView billTextView;

	public BillItemView(Context paramContext) {
		super(paramContext);
		init3(paramContext);
	}

	public BillItemView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		init3(paramContext);
	}

	public BillItemView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		init3(paramContext);
	}

	private void init3(Context paramContext) {
		if (!PatchProxy.proxy(new Object[]{paramContext}, this, changeQuickRedirect, false,
				"init(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
			mContext = paramContext;
			// Inflated with attachToRoot true, so the layout's views become children of this item
			// and are found through the returned root.
			final View inflate = LayoutInflater.from(paramContext).inflate(R.layout.billview, this, true);
			this.badgeView = (BadgeView) inflate.findViewById(R.id.bill_flag);
			this.badgeView.setWidgetId("#AppCenter#20000076");
			BadgeManager.getInstance(paramContext).registerBadgeView(this.badgeView);
			this.billTextView = (APTextView) inflate.findViewById(R.id.bill);
			// A second proxy check covers the locale step alone; if it is supported, the label
			// keeps whatever visibility the layout gives it.
			if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setLocaleLanguage()",
					new Class[0], Void.TYPE).isSupported) {
				final int currentLanguage = LocaleHelper.getInstance().getCurrentLanguage();
				// Language codes 1, 2 and 3 show the label; any other value hides it.
				if (currentLanguage != 1 && currentLanguage != 3 && currentLanguage != 2) {
					this.billTextView.setVisibility(View.GONE);
				} else {
					this.billTextView.setVisibility(View.VISIBLE);
				}
			}
			this.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(final View view) {
		// Two proxy checks are chained: the body runs only when neither the onClick check nor the
		// jumpToBill check is supported.
		if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)",
				new Class[]{View.class}, Void.TYPE).isSupported && !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"jumpToBill()", new Class[0], Void.TYPE).isSupported) {
			final Bundle bundle = new Bundle();
			bundle.putString("sourceId", "20000001#topIcon");
			bundle.putString("returnHome", "NO");
			LauncherAppUtils.jumpFromAlipayTabToAppWithParams("20000003", bundle);
			HomeLogAgentUtil.HOME_TO_BILL2();
			BadgeManager.getInstance(this.mContext).ackClick("#AppCenter#20000076");
		}
	}
}
