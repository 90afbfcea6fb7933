/*
 * Gives envelope pages a shared title bar. onCreate sets the activity_base layout, keeps its title
 * bar and content frame, and styles the title bar from colour resources. After that,
 * setContentView inflates the subclass layout into the content frame instead of replacing the
 * window, so subclasses must call it after super.onCreate. Setting the title text or the title-bar
 * spinner turns a GONE title bar visible. progressBarShowing records whether the spinner runs, so
 * repeated show or hide calls have no extra effect.
 */
package com.alipay.android.phone.discovery.envelope;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.redenvelope.proguard.util.IconDrawables;
import com.alipay.mobile.ui.R;

public class EnvelopeBaseContentActivity extends EnvelopeBaseActivity implements ActivityStatusBarSupport {
    public static ChangeQuickRedirect changeQuickRedirect2;
    protected APTitleBar titleBar;
    private APFrameLayout contentLayout;
    /**
     * Is true between startProgressBar and the next stopProgressBar. It is read and written only
     * inside the runnable posted to the UI thread.
     */
    private boolean progressBarShowing;
    /**
     * Is passed as the cancelable flag to every progress dialog opened through showProgressDialog.
     * Subclasses can change it before showing one.
     */
    protected boolean cancelable = true;

    private void ensureTitleBarVisible() {
        // Only a GONE title bar is made visible; an INVISIBLE one stays as it is.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect2, false, "ensureTitleBarVisible()", new Class[0], Void.TYPE).isSupported && this.titleBar.getVisibility() == View.GONE) {
            this.titleBar.setVisibility(View.VISIBLE);
        }
    }

    public final void setTitleText(int textId) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(textId)}, this, changeQuickRedirect2, false, "setTitleText(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // Resolves the string resource, then delegates to the String overload.
            this.setTitleText(this.getString(textId));
        }
    }

    public final void setTitleText(String string) {
        // Null or empty text is ignored, which leaves both the title and the title bar's
        // visibility unchanged.
        if (!PatchProxy.proxy(new Object[]{string}, this, changeQuickRedirect2, false, "setTitleText(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(string)) {
            this.ensureTitleBarVisible();
            this.titleBar.setTitleText(String.valueOf(string));
        }
    }

    public final void showProgressBar2(boolean show) {
        if (!PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "showProgressBar(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // The work is posted to the UI thread, so this method can be called from any thread.
            // Calls made in a row run in order on that thread.
            this.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        EnvelopeBaseContentActivity.this.ensureTitleBarVisible();
                        // The flag keeps start and stop paired. Example: showProgressBar2(true)
                        // twice starts the spinner once, and one showProgressBar2(false) then
                        // stops it.
                        if (show) {
                            if (!EnvelopeBaseContentActivity.this.progressBarShowing) {
                                EnvelopeBaseContentActivity.this.titleBar.startProgressBar();
                                EnvelopeBaseContentActivity.this.progressBarShowing = true;
                            }
                        } else if (EnvelopeBaseContentActivity.this.progressBarShowing) {
                            EnvelopeBaseContentActivity.this.titleBar.stopProgressBar();
                            EnvelopeBaseContentActivity.this.progressBarShowing = false;
                        }
                    }
                }
            });
        }
    }

    public APTitleBar getTitleBar() {
        return titleBar;
    }

    public final void setTitleBackgroundColor(int color) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect2, false, "setTitleBackgroundColor(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // Colours the title bar's inner view with id titlebar_kenel, not the APTitleBar
            // itself.
            this.titleBar.findViewById(R.id.titlebar_kenel).setBackgroundColor(color);
        }
    }

    public final void setTitleBackgroundResource2(int resId) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect2, false, "setTitleBackgroundResource(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.titleBar.findViewById(R.id.titlebar_kenel).setBackgroundResource(resId);
        }
    }

    public final void showProgress2() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect2, false, "showProgress()", new Class[0], Void.TYPE).isSupported) {
            this.showProgressBar2(true);
        }
    }

    public final void hideProgress2() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect2, false, "hideProgress()", new Class[0], Void.TYPE).isSupported) {
            this.showProgressBar2(false);
        }
    }

    public final void setTitleBarDividerColor(int color) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect2, false, "setTitleBarDividerColor(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.titleBar.getGenericButtonLeftLine().setBackgroundColor(color);
        }
    }

    @Override
    public int getStatusBarColor() {
        // Returns the result from PatchProxy when it reports the call as supported; otherwise it
        // returns the action bar background colour.
        PatchProxyResult retProxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect2, false, "getStatusBarColor()", new Class[0], Integer.TYPE);
        if (retProxy.isSupported) {
            return ((Integer) retProxy.result).intValue();
        }
        else {
            return this.getResources().getColor(ResourceIds.ColorRes2.bg_action_bar);
        }
    }

    @Override
    public int getSupportType() {
        return 1;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect2, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(bundle);
            // super.setContentView is needed here. This class's own setContentView inflates into
            // contentLayout, which is not assigned until the next lines run.
            super.setContentView(ResourceIds.LayoutRes2.activity_base);
            this.titleBar = (APTitleBar) this.findViewById(ResourceIds.IdRes2.base_title);
            this.contentLayout = (APFrameLayout) this.findViewById(ResourceIds.IdRes2.content);
            Resources resources = this.getResources();
            this.setTitleBackgroundColor(resources.getColor(ResourceIds.ColorRes2.bg_action_bar));
            this.setTitleBarDividerColor(resources.getColor(ResourceIds.ColorRes2.bg_action_left_divider));
            // A colour of 0 is fully transparent, which clears the back button's background; the
            // generic button parent below is cleared the same way.
            this.titleBar.getImageBackButton().setBackgroundColor(0);
            this.titleBar.getImageBackButton().setImageDrawable(IconDrawables.getBackDrawable2(this));
            this.titleBar.getTitleTextView().setTextColor(resources.getColor(ResourceIds.ColorRes2.titlebar_text));
            // A colour state list lets the generic button's text colour follow its pressed and
            // enabled states.
            this.titleBar.getGenericButton().setTextColor(this.getResources().getColorStateList(ResourceIds.ColorRes2.titlebar_generic_button));
            this.titleBar.findViewById(R.id.title_bar_generic_button_parent).setBackgroundColor(0);
        }
    }

    @Override
    public void setContentView(int layoutId) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(layoutId)}, this, changeQuickRedirect2, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // Inflates into contentLayout and attaches the result to it. Before onCreate has
            // assigned contentLayout, the root is null, so the view is inflated but never
            // attached.
            LayoutInflater.from(this).inflate(layoutId, this.contentLayout);
        }
    }

    @Override
    public void showProgressDialog(String message) {
        if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect2, false, "showProgressDialog(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // Every dialog uses the current cancelable field and no cancel listener.
            super.showProgressDialog(message, this.cancelable, null);
        }
    }
}
