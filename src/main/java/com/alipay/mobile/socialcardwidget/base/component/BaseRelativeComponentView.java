/*
 * Base for card components rooted in a RelativeLayout. Both constructors store the context and
 * call the subclass's onInflate, and unbind, destroy, show and hide are empty callbacks. Unlike
 * the linear base, it sets no orientation and offers no text helpers.
 */
package com.alipay.mobile.socialcardwidget.base.component;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

/**
 * base class of component use RelativeLayout as root view.
 *
 */
public abstract class BaseRelativeComponentView extends AURelativeLayout implements IBaseComponent {

    protected Context mContext;

    protected ImageDownloadProxy mImageDownloadProxy;

    protected BaseCard mCardData;

    public BaseRelativeComponentView(Context context) {
        super(context);
        initView(context);
    }

    public BaseRelativeComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * onInflate runs from inside the constructor, before any subclass field initializers have run.
     */
    private void initView(Context context) {
        mContext = context;
        onInflate(mContext);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return true;
    }

    @Override
    public void onUnbindData() {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onViewShow(){

    }

    @Override
    public void onViewHide(){

    }
}
