/*
 * Abstract base for a row with a title, a subtitle and one image that routes to an action when
 * tapped. Subclasses supply only onInflate, which must set the three views and the image size.
 * onBindData stores the card, data, layout and image proxy. onRefreshView hides the whole view
 * when nothing is bound or all four strings are empty; otherwise it fills the titles through
 * refreshRichTextView2, loads the image and attaches the tap handler only when an action exists.
 */
package com.alipay.mobile.socialcardwidget.businesscard.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.socialcardwidget.base.component.BaseLinearComponentView;
import com.alipay.mobile.socialcardwidget.base.component.IBaseComponent;
import com.alipay.mobile.socialcardwidget.base.model.component.data.ComponentData;
import com.alipay.mobile.socialcardwidget.base.model.component.data.TmallPayComponentData;
import com.alipay.mobile.socialcardwidget.base.model.component.layout.ComponentLayoutData;
import com.alipay.mobile.socialcardwidget.base.view.IBaseViewMsg;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

public abstract class TmallPayComponent extends BaseLinearComponentView implements View.OnClickListener, IBaseViewMsg {
    protected TextView mainTitle;
    protected TextView subTitle;
    protected ImageView topImage;
    protected int imageWidth;
    protected int imageHeight;
    /**
     * The card is kept in this field, separate from mCardData, and onClick reads it from here.
     */
    protected BaseCard cardData;
    protected TmallPayComponentData componentData;
    /**
     * Kept as the base layout type. Only its layout index is read, for logging on tap.
     */
    protected ComponentLayoutData layoutData;

    public TmallPayComponent(Context context) {
        super(context);
    }

    public TmallPayComponent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int event(int i) {
        return 0;
    }

    @Override
    public String getAction() {
        return this.componentData != null ? this.componentData.mAction : "";
    }

    @Override
    public void onBindData(BaseCard baseCard, ComponentData componentData, ComponentLayoutData componentLayoutData, IBaseComponent.ImageDownloadProxy imageDownloadProxy) {
        this.cardData = baseCard;
        this.componentData = (TmallPayComponentData) componentData;
        this.layoutData = componentLayoutData;
        this.mImageDownloadProxy = imageDownloadProxy;
    }

    @Override
    public void onClick(View view) {
        if (this.componentData != null) {
            // Without a layout the log string is skipped, but the jump below still happens.
            if (this.layoutData != null) {
                this.cardData.putProcessedData(102, SocialLogUtil.getComponentSpmString(this.cardData, this.layoutData.mLayoutIndex));
            }
            BaseCardRouter.jump(this.cardData, this.componentData.mAction);
        }
    }

    @Override
    public void onForceRefreshView() {
    }

    @Override
    public void onRefreshView() {
        // Any one of the four strings keeps the view shown. For example, data with only an action
        // still shows the view, tappable, with an invisible image.
        if (this.componentData != null && (!TextUtils.isEmpty(this.componentData.mTitle) || !TextUtils.isEmpty(this.componentData.mSubTitle) || !TextUtils.isEmpty(this.componentData.mImageUrl) || !TextUtils.isEmpty(this.componentData.mAction))) {
            setVisibility(View.VISIBLE);
            refreshRichTextView2(this.mainTitle, this.componentData.mTitle);
            refreshRichTextView2(this.subTitle, this.componentData.mSubTitle);
            if (TextUtils.isEmpty(this.componentData.mImageUrl)) {
                // INVISIBLE rather than GONE keeps the image's space, so the titles stay in place
                // when there is no image.
                this.topImage.setVisibility(View.INVISIBLE);
            } else {
                this.topImage.setVisibility(View.VISIBLE);
                if (this.mImageDownloadProxy != null) {
                    this.mImageDownloadProxy.loadComponentImage(this.topImage, this.imageWidth, this.imageHeight, this.componentData.mImageUrl);
                }
            }
            if (!TextUtils.isEmpty(this.componentData.mAction)) {
                // Cleared in the else branch, so a view rebound to data without an action stops
                // handling taps.
                setOnClickListener(this);
            } else {
                setOnClickListener(null);
            }
        } else {
            setVisibility(View.GONE);
        }
    }
}
