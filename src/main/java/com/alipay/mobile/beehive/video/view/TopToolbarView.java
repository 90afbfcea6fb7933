/*
 * Supplies the layout for a top bar holding a back icon, and once the base class inflates it,
 * forwards taps on that icon to the operation listener's back callback.
 */
package com.alipay.mobile.beehive.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.beehive.video.view.lazy.BaseControllerView;
import com.alipay.mobile.beevideo.R;

/**
 * Description the top toolbar, it includes a back button.
 */
public class TopToolbarView extends BaseControllerView {
    private AUIconView backButton;
    public TopToolbarView(Context context) {
        super(context);
    }

    public TopToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_top_toolbar_view;
    }

    @Override
    public void viewInflated(Context context, View view) {
        // Runs only on the first switch to VISIBLE or INVISIBLE, so backButton stays null until
        // then; the cast expects the view with this id to be an AUIconView.
        backButton = (AUIconView) view.findViewById(R.id.iv_top_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may never be set or may be cleared by releaseControl, so taps do
                // nothing then.
                if (mOperListener != null) {
                    mOperListener.onBackClicked();
                }
            }
        });
    }

}
