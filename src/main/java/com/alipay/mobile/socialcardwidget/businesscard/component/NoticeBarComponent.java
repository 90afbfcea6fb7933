/*
 * Shows a horizontal notice bar made of a prefix and a suffix text, and routes to the bound action
 * when tapped. onFinishInflate finds the two text views, onBindData stores the inputs, and
 * onRefreshView fills the texts and hides the whole bar when neither refresh reports success.
 */
package com.alipay.mobile.socialcardwidget.businesscard.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.component.BaseLinearComponentView;
import com.alipay.mobile.socialcardwidget.base.component.IBaseComponent;
import com.alipay.mobile.socialcardwidget.base.model.component.data.ComponentData;
import com.alipay.mobile.socialcardwidget.base.model.component.data.NoticeBarComponentData;
import com.alipay.mobile.socialcardwidget.base.model.component.layout.ComponentLayoutData;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

/**
 * 通知栏的组件
 */
public class NoticeBarComponent extends BaseLinearComponentView implements View.OnClickListener {

    private TextView prefixView;
    private TextView suffixView;

    private NoticeBarComponentData componentData;
    private ComponentLayoutData layoutData;

    public NoticeBarComponent(Context context) {
        this(context, null);
    }

    public NoticeBarComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInflate(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        // Always clickable; onClick does nothing until data has been bound.
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        prefixView = (TextView) findViewById(R.id.notice_bar_perfix);
        suffixView = (TextView) findViewById(R.id.notice_bar_suffix);
    }

    @Override
    public void onBindData(BaseCard cardData, ComponentData componentData, ComponentLayoutData layoutData,
            IBaseComponent.ImageDownloadProxy imageDownloadProxy) {
        this.mCardData = cardData;
        // Throws ClassCastException if the caller passes a different ComponentData subclass.
        this.componentData = (NoticeBarComponentData) componentData;
        this.layoutData = layoutData;
        this.mImageDownloadProxy = imageDownloadProxy;

    }

    @Override
    public void onRefreshView() {
        if (this.componentData != null) {
            // Uses non-short-circuit |= so both views are refreshed, even when the first call
            // already returned true.
            boolean refreshResult = false;
            refreshResult |= refreshTextView(prefixView, this.componentData.mPrefix);
            refreshResult |= refreshTextView(suffixView, this.componentData.mSuffix);
            // The bar stays visible if either text refresh returned true; if both return false, it
            // collapses to GONE.
            setVisibility(refreshResult ? VISIBLE : GONE);
        }
    }

    @Override
    public void onForceRefreshView() {

    }

    @Override
    public void onClick(View view) {
        if (componentData != null) {
            if (layoutData != null) {
                mCardData.putProcessedData(102,
                        SocialLogUtil.getComponentSpmString(mCardData, layoutData.mLayoutIndex));
            }
            // Logging under key 102 is skipped without layout data, but the jump still runs with
            // the bound action.
            BaseCardRouter.jump(mCardData, componentData.mAction);
        }
    }
}
