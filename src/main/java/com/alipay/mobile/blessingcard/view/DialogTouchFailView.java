/*
 * A dialog panel built on ScaleRelativeLayout: each constructor inflates
 * R.layout.dialog_touch_fail_view into it, binds the acknowledge button, and gives the background
 * texture the card-body style. Callers attach the button's listener through
 * setOnIKnowButtonListener or reach the button directly with getButtonView.
 */
package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.commonui.widget.APTextView;

public class DialogTouchFailView extends ScaleRelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 我知道了按钮*/
    private APTextView mTouchButton;
    private SimpleTextureView mContentBg;

    public DialogTouchFailView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public DialogTouchFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public DialogTouchFailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    public APTextView getButtonView(){
        return mTouchButton;
    }

    /**
     * Passing true to inflate attaches the layout's views to this view. The button and background
     * are then found by id, and the background gets the same texture key as the card views.
     */
    public void inflateLayout(Context context) {
        if(!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "inflateLayout(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            LayoutInflater.from(context).inflate(R.layout.dialog_touch_fail_view, this, true);
            this.mTouchButton = (APTextView) this.findViewById(R.id.touch_sel_button_iknow);
            mContentBg      = (SimpleTextureView) this.findViewById(R.id.touch_sel_fail_bg);
            CommonUtil.setTextureStyleForCardBody(mContentBg, "blendCacheCardBody");
        }
    }

    /**
     * Relies on inflateLayout having bound mTouchButton. Every constructor guarantees that.
     */
    public void setOnIKnowButtonListener(View.OnClickListener listener){
        if(!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "setOnIKnowButtonListener(android.view.View$OnClickListener)", new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            mTouchButton.setOnClickListener(listener);
        }
    }
}
