/*
 * A title bar that inflates R.layout.view_custom_title_bar into itself. Once inflation finishes,
 * it binds the title, right-hand text and back image, and wires the back image to finish the
 * hosting Activity. Callers can set the title, configure the right-hand text and its click
 * listener, or fetch the back and right views.
 */
package com.alipay.mobile.blessingcard.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.blessingcard.R;

public class CustomTitleBar extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView backImg;
    private TextView rightTv;
    private TextView titleTv;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates the children, but the fields stay null until onFinishInflate runs afterInflate.
        // The setters dereference those fields, so they need to be called after that point.
        View.inflate(context, R.layout.view_custom_title_bar, this);
    }

    private void afterInflate() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "afterInflate()", new Class[0], Void.TYPE).isSupported) {
            this.titleTv = (TextView) this.findViewById(R.id.title);
            this.rightTv = (TextView) this.findViewById(R.id.right);
            this.backImg = (ImageView) this.findViewById(R.id.back);
            // The back press only finishes anything when the view's context is an Activity itself.
            // With any other context the click does nothing.
            this.backImg.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        Context context = CustomTitleBar.this.getContext();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }
            });
            // Tags the bar with the fixed string "ad_titlebar", presumably so other code can find
            // it by that tag.
            this.setTag("ad_titlebar");
        }
    }

    public View getBackImg() {
        return this.backImg;
    }

    public View getRightBtn() {
        return this.rightTv;
    }

    @Override
    public void onFinishInflate() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFinishInflate()", new Class[0], Void.TYPE).isSupported) {
            super.onFinishInflate();
            // super.onFinishInflate() runs before the children are bound.
            this.afterInflate();
        }
    }

    public void setRightBtn(String descriptor, OnClickListener rightBtnListener) {
        if(!PatchProxy.proxy(new Object[]{descriptor, rightBtnListener}, this, changeQuickRedirect, false, "setRightBtn(java.lang.String,android.view.View$OnClickListener)", new Class[]{String.class, OnClickListener.class}, Void.TYPE).isSupported) {
            // A null text leaves the button untouched, and any listener passed with it is ignored
            // too. An empty string hides the button and non-empty text shows it. In both of those
            // cases a non-null listener is still attached.
            if (descriptor != null) {
                if (TextUtils.isEmpty(descriptor)) {
                    this.rightTv.setVisibility(GONE);
                } else {
                    rightTv.setText(descriptor);
                    rightTv.setVisibility(VISIBLE);
                }

                if (rightBtnListener != null) {
                    rightTv.setOnClickListener(rightBtnListener);
                }

            }
        }
    }

    public void setTitleText(String text) {
        if(!PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, "setTitleText(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // A null title is ignored, so the previous title stays. An empty string clears it.
            if (text != null) {
                this.titleTv.setText(text);
            }
        }
    }
}
