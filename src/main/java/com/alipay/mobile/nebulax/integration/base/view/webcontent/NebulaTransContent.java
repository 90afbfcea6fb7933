/*
 * Builds a page decor view from an inflated layout that holds a content container and a nav bar
 * with a back button, and drives disclaimers through H5DisClaimerProvider. setPage must run with
 * the page before setContent, because setContent reads the page's start params. When
 * "transAnimate" is true, setContent wraps the content in a NebulaTransProgressContent; otherwise
 * it adds the content directly. Page finish, progress and error callbacks are forwarded only to
 * that wrapper, so they do nothing when no wrapper was made. Whether a disclaimer shows is decided
 * in setPage and can later change through showDisclaimer or onDisclaimerClick.
 */
package com.alipay.mobile.nebulax.integration.base.view.webcontent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.provider.H5DisClaimerProvider;
import com.alipay.mobile.nebula.util.H5ThirdDisclaimerUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.ui.DecorView;
import com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext;
import com.alipay.mobile.nebulax.integration.base.api.INebulaPage;

public class NebulaTransContent implements DecorView {
    public static final String TAG = "NebulaXInt:TransWebContent";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setPage runs. The back button's listener checks for null, but setContent does
     * not.
     */
    private INebulaPage page;
    private H5DisClaimerProvider disClaimerProvider;
    /**
     * Result of needShowDisclaimer in setPage. A value of 0 means nothing is shown at setup;
     * onDisclaimerClick reuses the stored value as it is.
     */
    private int disclaimerType;
    private Context context;
    private View rootView;
    private RelativeLayout contentContainer;
    private LinearLayout navLayout;
    /**
     * Created only by setContent when "transAnimate" is true. Each forwarding callback checks it
     * for null first.
     */
    private NebulaTransProgressContent progressContent;
    private ImageView backButton;

    /**
     * Hides the nav bar whatever the "fullscreen" start param said in setPage.
     */
    public void hideTransback() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hideTransback()", new Class[0], Void.TYPE).isSupported) {
            this.navLayout.setVisibility(View.GONE);
        }
    }

    public NebulaTransContent(Context context) {
        this.context = context;
        // Views are built in the constructor, so getDecorView returns the inflated root from the
        // start. The back button calls backPressed and then sends "h5PageBack". It ignores clicks
        // that arrive before setPage has stored a page.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initViews()", new Class[0], Void.TYPE).isSupported) {
            this.rootView = LayoutInflater.from(this.context).inflate(R.layout.h5_trans_web_content, null);
            this.contentContainer = (RelativeLayout) this.rootView.findViewById(R.id.h5_trans_web_content);
            this.navLayout = (LinearLayout) this.rootView.findViewById(R.id.h5_tf_nav_ly);
            this.backButton = (ImageView) this.rootView.findViewById(R.id.h5_tf_nav_back);
            this.backButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && NebulaTransContent.this.page != null) {
                        NebulaTransContent.this.page.backPressed();
                        NebulaTransContent.this.page.sendEvent("h5PageBack", null);
                    }
                }
            });
        }
    }

    @Override
    public View getDecorView() {
        return this.rootView;
    }

    @Override
    public void setPage(Page page) {
        if (!PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, "setPage(com.alipay.mobile.nebulax.app.Page)", new Class[]{Page.class}, Void.TYPE).isSupported) {
            this.page = (INebulaPage) page;
            if (page != null) {
                // The nav bar with the back button stays visible only when the "fullscreen" start
                // param is true; a missing or false value hides it.
                if (!H5Utils.getBoolean(page.getStartParams(), "fullscreen", false)) {
                    this.navLayout.setVisibility(View.GONE);
                }
                // A nonzero type with a registered provider shows the disclaimer at once. With
                // type 0, or no provider, nothing is shown until showDisclaimer or
                // onDisclaimerClick.
                this.disclaimerType = H5ThirdDisclaimerUtils.needShowDisclaimer(page.getStartParams(), "");
                this.disClaimerProvider = (H5DisClaimerProvider) H5Utils.getProvider(H5DisClaimerProvider.class.getName());
                if (this.disClaimerProvider != null && this.disclaimerType != 0) {
                    this.disClaimerProvider.showDisclaimer(this.page, this.disclaimerType);
                }
            }
        }
    }

    /**
     * Null until setPage runs with a non-null page, and also when no provider is registered.
     */
    public H5DisClaimerProvider getDisClaimerProvider() {
        return this.disClaimerProvider;
    }

    @Override
    public void setContent(View contentView) {
        if (!PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, "setContent(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            // -1 is MATCH_PARENT for both width and height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            // Reads this.page, so setPage must already have stored a non-null page. With
            // "transAnimate", the wrapper's root goes into the container and the wrapper gets the
            // content, swapping in the page's web view once loading ends. The early return keeps
            // the content from also being added directly.
            if (H5Utils.getBoolean(this.page.getStartParams(), "transAnimate", false)) {
                this.progressContent = new NebulaTransProgressContent(contentView.getContext());
                this.progressContent.setPage(this.page);
                this.contentContainer.addView(this.progressContent.getDecorView(), params);
                this.progressContent.setContent(contentView);
                return;
            }
            this.contentContainer.addView(contentView, params);
        }
    }

    public void onPageFinish(PageFinishedContext context) {
        // Forwarded only in the "transAnimate" case; without a wrapper, these lifecycle callbacks
        // are no-ops.
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "onPageFinish(com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext)", new Class[]{PageFinishedContext.class}, Void.TYPE).isSupported && this.progressContent != null) {
            this.progressContent.onPageFinish(context);
        }
    }

    public void onProgressChanged(String url, int progress) {
        if (!PatchProxy.proxy(new Object[]{url, new Integer(progress)}, this, changeQuickRedirect, false, "onProgressChanged(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported && this.progressContent != null) {
            this.progressContent.onProgressChanged(url, progress);
        }
    }

    public void showDisclaimer(int plugin) {
        boolean z = false;
        if (!PatchProxy.proxy(new Object[]{new Integer(plugin)}, this, changeQuickRedirect, false, "showDisclaimer(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported && this.disClaimerProvider != null) {
            // Only plugin values 1 and 2 show the disclaimer, and the value is passed through as
            // its type. Any other value, such as 0, hides it. The stored disclaimerType is left
            // unchanged.
            if (plugin == 1 || plugin == 2) {
                z = true;
            }
            if (z) {
                this.disClaimerProvider.showDisclaimer(this.page, plugin);
            } else {
                this.disClaimerProvider.hideDisclaimer(this.page);
            }
        }
    }

    public void onDisclaimerClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDisclaimerClick()", new Class[0], Void.TYPE).isSupported && this.disClaimerProvider != null) {
            // Inline enableShowTip check. The disclaimer shows when there is no page, no page data
            // or no warning tip set, or when the set contains neither "inputWarning" nor
            // "dataFlow". For example, a set holding "dataFlow" suppresses it. When shown, it uses
            // the type stored by setPage.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "enableShowTip()", new Class[0], Boolean.TYPE);
            if (proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.page == null || this.page.getPageData() == null || this.page.getPageData().getWarningTipSet() == null || (!this.page.getPageData().getWarningTipSet().contains("inputWarning") && !this.page.getPageData().getWarningTipSet().contains("dataFlow"))) {
                this.disClaimerProvider.showDisclaimer(this.page, this.disclaimerType);
            }
        }
    }

    public void onReceivedError(JSONObject error) {
        // The wrapper treats an error like a finished load and swaps in the web view.
        if (!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, "onReceivedError(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Void.TYPE).isSupported && this.progressContent != null) {
            this.progressContent.onReceivedError(error);
        }
    }
}
