/*
 * Base for card components rooted in a vertical LinearLayout. Both constructors store the context
 * and then call the subclass's onInflate. Four static helpers show or hide a TextView depending on
 * whether its text is empty, with or without RichTextManager. Unbind, destroy, show and hide are
 * left as empty callbacks for subclasses to override.
 */
package com.alipay.mobile.socialcardwidget.base.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;

/**
 * base class of component use LinearLayout as root view.
 *
 */
public abstract class BaseLinearComponentView extends AULinearLayout implements IBaseComponent {

    protected Context mContext;

    protected ImageDownloadProxy mImageDownloadProxy;

    protected BaseCard mCardData;

    public BaseLinearComponentView(Context context) {
        super(context);
        initView(context);
    }

    public BaseLinearComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Orientation is set before onInflate so the subclass inflates into a vertical layout. This
     * runs inside the superclass constructor, so subclass field initializers have not run yet when
     * onInflate is called.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        mContext = context;
        onInflate(mContext);
    }

    /**
     * Null or empty text collapses the view with GONE, so it takes no layout space. Otherwise the
     * text is rendered through RichTextManager and true is returned, so callers can adjust
     * neighbouring views.
     */
    protected static boolean refreshRichTextView(TextView view, String text) {
        boolean show = false;

        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            RichTextManager.getInstance().setText(view, text);
            show = true;
        }
        return show;
    }

    /**
     * Same as refreshRichTextView, but an empty text hides with INVISIBLE, so the view still keeps
     * its space in the layout.
     */
    protected static boolean refreshRichTextView2(TextView view, String text) {
        boolean show = false;

        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            RichTextManager.getInstance().setText(view, text);
            show = true;
        }
        return show;
    }

    /**
     * Plain setText variant that collapses with GONE; refreshTextView2 below keeps the space with
     * INVISIBLE instead. Both return whether the text is shown.
     */
    protected static boolean refreshTextView(TextView view, String text) {
        boolean show = false;

        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
            show = true;
        }
        return show;
    }

    protected static boolean refreshTextView2(TextView view, String text) {
        boolean show = false;

        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
            show = true;
        }
        return show;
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
