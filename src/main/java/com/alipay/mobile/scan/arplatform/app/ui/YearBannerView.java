/*
 * Banner row that inflates a layout holding a title text and an arrow image and lets callers set
 * the text and show or hide the arrow.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.scan.arplatform.R;

public class YearBannerView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView arrowView;
    private TextView titleView;

    public YearBannerView(Context context) {
        super(context);
        init(context);
    }

    public YearBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YearBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates into this view with attachToRoot true, then keeps the title and arrow children for
     * showTextAndArrow.
     */
    private void init(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "init(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            LayoutInflater.from(context).inflate(R.layout.ar_year_banner_view, this, true);
            this.titleView = (TextView) findViewById(R.id.banner_text);
            this.arrowView = (ImageView) findViewById(R.id.arrow);
        }
    }

    /**
     * A null or empty title keeps the previous text. The arrow becomes VISIBLE (0) or GONE (8).
     * The title's right margin is 5 dp with the arrow and 10 dp without, turned into device
     * pixels, so the text keeps more room at its end once the arrow is gone.
     */
    public void showTextAndArrow(String title, boolean showArrow) {
        if (!PatchProxy.proxy(new Object[]{title, new Byte(showArrow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "showTextAndArrow(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (!TextUtils.isEmpty(title)) {
                this.titleView.setText(title);
            }
            this.arrowView.setVisibility(showArrow ? 0 : 8);
            int rightMargin = DensityUtil.dip2px(getContext(), showArrow ? 5.0f : 10.0f);
            LayoutParams lp = (LayoutParams) this.titleView.getLayoutParams();
            lp.rightMargin = rightMargin;
            this.titleView.setLayoutParams(lp);
        }
    }
}
