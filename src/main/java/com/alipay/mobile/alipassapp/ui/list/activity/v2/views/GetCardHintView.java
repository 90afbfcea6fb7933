/*
 * Hint banner that inflates its own layout into itself in the constructor, so the hint TextView
 * exists as soon as the view is built, from code or from XML.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.common.utils.StringUtils;

public class GetCardHintView extends FrameLayout {
    public GetCardHintView(Context context) {
        this(context, null);
    }

    public GetCardHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GetCardHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
        hintView = (TextView) findViewById(R.id.tv_hint);
    }

    private static final int layoutRes = R.layout.get_card_hint_view;



    private TextView hintView;

    /**
     * Null or empty text is ignored, keeping the layout's text or the last text set.
     */
    public void setHintText(String hintText){
        if (!StringUtils.isEmpty(hintText)) {
            hintView.setText(hintText);
        }
    }
}
