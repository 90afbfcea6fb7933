/*
 * A text view that floats above its laid-out position. After each measure it shifts itself up by
 * its own height plus a bottom margin taken from XML. On attach it turns off clipping on its
 * ancestors so the shifted text stays visible, and it logs every visibility change.
 */
package com.alipay.android.render.engine.viewcommon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.screenadpt.AUScreenAdaptTool;

public class PopupTextView extends AUTextView {

    private float bottomMargin;
    public PopupTextView(Context context) {
        this(context, null);
    }

    public PopupTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.PopupTextView, defStyleAttr, 0);
        // The margin is read as a pixel dimension, defaulting to 0, then converted through
        // AUScreenAdaptTool before it is used as a translation.
        bottomMargin = typedArray.getDimension(R.styleable.PopupTextView_pop_bottom_margin , 0);
        bottomMargin = AUScreenAdaptTool.getApFromPx(context, (int) bottomMargin);
        typedArray.recycle();
    }

    private String visibilityName(int visibility){
        // Any value other than VISIBLE, INVISIBLE included, is logged as "GONE".
        return visibility == VISIBLE ? "VISIBLE" : "GONE";
    }

    @Override
    public void setVisibility(int visibility) {
        LoggerUtils.info("PopupTextView", String.format("Call pop setVisibility from %s to %s,hashCode = %s", visibilityName(getVisibility()), visibilityName(visibility), hashCode()));
        super.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 向上关闭父布局的裁剪，直到遇到标记为 id_clip_root 的布局
        ViewParent parent = getParent();
        // The tagged layout keeps its own clipping. Without any tagged ancestor, the walk goes up
        // until the parent is no longer a ViewGroup.
        while (parent instanceof ViewGroup && ((ViewGroup) parent).getTag(R.id.id_clip_root) == null){
            ((ViewGroup) parent).setClipChildren(false);
            ((ViewGroup) parent).setClipToPadding(false);
            parent = parent.getParent();
            LoggerUtils.info("onAttachedToWindow", "parse parent..." + hashCode());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getMeasuredHeight();
        // Height 40 with margin 8 gives translationY -48, so the view's bottom sits 8 above its
        // laid-out top. A zero height leaves the previous translation unchanged.
        if (getMeasuredHeight() > 0){
            setTranslationY(- (height + bottomMargin));
        }
    }
}
