/*
 * Shows a font-size bar over the current activity's content area and applies the chosen size to
 * the page's view. The bar's views are inflated lazily on the first show or hide through
 * ensureRootView, which fills contentView and the view fields, so the App's context must be an
 * Activity. Taps on the four size options go through onClick to onFontSizeChanged, which sets the
 * text size and redraws the option icons. Taps on the blank area or the close button hide the bar.
 * The visible flag, set by show and cleared by hide, lets onBackPressed close the bar.
 */
package com.alipay.mobile.nebulax.integration.base.view.fontbar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.ui.FontBar;
import com.alipay.mobile.nebulax.common.utils.NXLogger;

public final class NebulaFontBar implements View.OnClickListener, FontBar {
    /**
     * When PatchProxy reports a call as supported through this hook, each method returns at once,
     * with the proxy's result if it returns a value, and skips its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    private Context context;

    private App app;
    private Page page;

    // views
    private ViewGroup contentView;
    private View fontBarView;
    private View blankView;
    private ImageView sizeIcon1;
    private ImageView sizeIcon2;
    private ImageView sizeIcon3;
    private ImageView sizeIcon4;
    private View closeButton;
    private View sizeOption1;
    private View sizeOption2;
    private View sizeOption3;
    private View sizeOption4;

    /**
     * Set by show and cleared by hide; only onBackPressed reads it.
     */
    private boolean visible;

    public NebulaFontBar(App app, Page page) {
        this.app = app;
        // The context comes from the App and is later cast to Activity in initContentView, so it
        // must be one.
        this.context = app.getAppContext().getContext();
        this.page = page;
    }

    @Override
    public final void show() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "show()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ensureRootView();
        try {
            // A view can have only one parent, and addView throws if fontBarView is still
            // attached, so it is detached first; calling show twice therefore re-adds the bar
            // rather than failing.
            if (fontBarView.getParent() != null) {
                ((ViewGroup) fontBarView.getParent()).removeView(fontBarView);
            }
            contentView.addView(fontBarView);
        } catch (Throwable e) {
            NXLogger.e("NebulaFontBar", "fatal view state error ", e);
        }
        // Runs after the add so the bar is drawn above the content container's other children.
        contentView.bringChildToFront(fontBarView);
        visible = true;
    }

    @Override
    public final void hide() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "hide()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ensureRootView();
        // Removes the bar from the content area; visible is cleared even when the bar was not
        // attached.
        contentView.removeView(fontBarView);
        visible = false;
    }

    @Override
    public final boolean onBackPressed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "onBackPressed()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Back is consumed only while the bar is shown; returning false lets the caller handle it.
        if (this.visible) {
            hide();
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The blank area and the close button both dismiss the bar. The bar view itself also has
        // this listener but matches no branch, so its taps leave fontSize at -1 and do nothing.
        if (v.equals(blankView) || v.equals(closeButton)) {
            hide();
        } else {
            int fontSize = -1;

            // Options map to sizes in order: option 1 to 75, 2 to 100, 3 to 150 and 4 to 200.
            // updateFontBar uses the same four values to choose which icon to mark.
            if (v.equals(sizeOption1)) {
                fontSize = 75;
            } else if (v.equals(sizeOption2)) {
                fontSize = 100;
            } else if (v.equals(sizeOption3)) {
                fontSize = 150;
            } else if (v.equals(sizeOption4)) {
                fontSize = 200;
            }

            if (fontSize != -1) {
                onFontSizeChanged(fontSize);
            }
        }
    }

    private void onFontSizeChanged(int fontSize) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(fontSize)}, this, quickRedirect, false, "onFontSizeChanged(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is applied when app is null. The size reaches the page's view only when the page
        // has one, but the icons are updated either way.
        if (app != null) {
            JSONObject params = new JSONObject();
            params.put("size", Integer.valueOf(fontSize));
            if (page.getNXView() != null) {
                page.getNXView().getInternalProcessor().setTextSize(fontSize);
            }
            updateFontBar(fontSize);
        }
    }

    private void ensureRootView() {
        // contentView is set only by initContentView, so it also marks the bar as already
        // inflated, and later calls return here.
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "ensureRootView()", new Class[0], Void.TYPE).isSupported || contentView != null) {
            return;
        }

        initContentView();
    }

    private void initContentView() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "initContentView()", new Class[0], Void.TYPE).isSupported || this.context == null) {
            return;
        }

        Activity act = (Activity) this.context;
        LayoutInflater layoutInflater = LayoutInflater.from(act);
        // The bar is placed in the window's android.R.id.content container, above the activity's
        // own layout.
        contentView = (ViewGroup) act.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        // Inflated with contentView as parent so layout params resolve, but with attachToRoot
        // false; show does the attaching.
        fontBarView = layoutInflater.inflate(R.layout.h5_font_bar, contentView, false);
        blankView = fontBarView.findViewById(R.id.h5_font_blank);
        blankView.setOnClickListener(this);
        View bar = fontBarView.findViewById(R.id.h5_font_bar);
        bar.setOnClickListener(this);

        sizeIcon1 = (ImageView) fontBarView.findViewById(R.id.h5_iv_font_size1);
        sizeIcon2 = (ImageView) fontBarView.findViewById(R.id.h5_iv_font_size2);
        sizeIcon3 = (ImageView) fontBarView.findViewById(R.id.h5_iv_font_size3);
        sizeIcon4 = (ImageView) fontBarView.findViewById(R.id.h5_iv_font_size4);

        closeButton = fontBarView.findViewById(R.id.h5_font_close);
        sizeOption1 = fontBarView.findViewById(R.id.h5_font_size1);
        sizeOption2 = fontBarView.findViewById(R.id.h5_font_size2);
        sizeOption3 = fontBarView.findViewById(R.id.h5_font_size3);
        sizeOption4 = fontBarView.findViewById(R.id.h5_font_size4);

        sizeOption1.setOnClickListener(this);
        sizeOption2.setOnClickListener(this);
        sizeOption3.setOnClickListener(this);
        sizeOption4.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // A new bar starts with size 100, the second option, marked; this does not read the page's
        // current text size.
        updateFontBar(100);
    }

    private void updateFontBar(int fontSize) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(fontSize)}, this, quickRedirect, false, "updateFontBar(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Every icon is first reset to its enable image, then the one matching fontSize gets its
        // disable image, so one icon is marked for each of the four known sizes. For example, 150
        // leaves icons 1, 2 and 4 enabled and icon 3 disabled. Any other value leaves all four
        // enabled.
        sizeIcon1.setImageResource(R.drawable.h5_font_size1_enable);
        sizeIcon2.setImageResource(R.drawable.h5_font_size2_enable);
        sizeIcon3.setImageResource(R.drawable.h5_font_size3_enable);
        sizeIcon4.setImageResource(R.drawable.h5_font_size4_enable);

        if (fontSize == 75) {
            sizeIcon1.setImageResource(R.drawable.h5_font_size1_disable);
        } else if (fontSize == 100) {
            sizeIcon2.setImageResource(R.drawable.h5_font_size2_disable);
        } else if (fontSize == 150) {
            sizeIcon3.setImageResource(R.drawable.h5_font_size3_disable);
        } else if (fontSize == 200) {
            sizeIcon4.setImageResource(R.drawable.h5_font_size4_disable);
        }
    }
}
