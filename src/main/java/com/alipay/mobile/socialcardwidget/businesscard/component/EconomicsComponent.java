/*
 * Shows a card component with top, middle and bottom text over a background image or colour, and
 * opens the bound action when tapped. onInflate finds the child views and onBindData stores the
 * card, data, layout and image proxy in fields. onRefreshView reads those fields to set text,
 * visibility, background and padding, and onClick uses them to log and route.
 */
package com.alipay.mobile.socialcardwidget.businesscard.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.component.BaseRelativeComponentView;
import com.alipay.mobile.socialcardwidget.base.component.IBaseComponent;
import com.alipay.mobile.socialcardwidget.base.model.component.data.ComponentData;
import com.alipay.mobile.socialcardwidget.base.model.component.data.EconomicsComponentData;
import com.alipay.mobile.socialcardwidget.base.model.component.layout.ComponentLayoutData;
import com.alipay.mobile.socialcardwidget.base.model.component.layout.EconomicsLayoutData;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

/**
 * 经济学组件
 */
public class EconomicsComponent extends BaseRelativeComponentView implements View.OnClickListener {

    private APTextView topContentView;
    private APTextView middleContentView;
    private APTextView bottomContentView;
    /**
     * Left at package access, unlike the other views; the posted loader in onRefreshView reads it
     * when it runs.
     */
    APImageView backgroundImage;
    private APTextView hiddenMiddleContentView;

    /**
     * Holds the data cast in onBindData. onRefreshView and onClick do nothing with it while it is
     * null.
     */
    EconomicsComponentData componentData;
    private EconomicsLayoutData layoutData;

    public EconomicsComponent(Context context) {
        super(context);
    }

    @Override
    public void onInflate(Context context) {
        inflate(context, R.layout.layout_economics_component, this);
        topContentView = (APTextView) findViewById(R.id.economics_top_content);
        middleContentView = (APTextView) findViewById(R.id.economics_middle_content);
        bottomContentView = (APTextView) findViewById(R.id.economics_bottom_content);
        backgroundImage = (APImageView) findViewById(R.id.economics_bg);
        hiddenMiddleContentView = (APTextView) findViewById(R.id.economics_middle_content_hidden);
    }

    @Override
    public void onBindData(BaseCard cardData, ComponentData componentData,
                           ComponentLayoutData layoutData, IBaseComponent.ImageDownloadProxy imageDownloadProxy) {
        this.mCardData = cardData;
        // The casts assume the caller passes economics-specific data and layout objects; any other
        // subclass throws ClassCastException here.
        this.componentData = (EconomicsComponentData) componentData;
        this.layoutData = (EconomicsLayoutData) layoutData;
        this.mImageDownloadProxy = imageDownloadProxy;
    }

    @Override
    public void onRefreshView() {
        if (this.componentData != null) {
            // topContent visibility
            if (TextUtils.isEmpty(this.componentData.mEconomicsTopContent)){
                topContentView.setVisibility(GONE);
            }else {
                topContentView.setVisibility(VISIBLE);
                topContentView.setText(componentData.mEconomicsTopContent);
            }
            //middleContent visibility
            if (! this.componentData.mEconomicsHideContent){
                hiddenMiddleContentView.setVisibility(GONE);
                if (TextUtils.isEmpty(this.componentData.mEconomicsMiddleContent)){
                    middleContentView.setVisibility(GONE);
                }else {
                    middleContentView.setVisibility(VISIBLE);
                    RichTextManager.getInstance().setText(middleContentView, this.componentData.mEconomicsMiddleContent);
                }
            }else {
                middleContentView.setVisibility(INVISIBLE);
                hiddenMiddleContentView.setVisibility(VISIBLE);
                hiddenMiddleContentView.setText(this.componentData.mEconomicsMiddleContent);
            }
            // bottomContent visibility
            if (TextUtils.isEmpty(this.componentData.mEconomicsBottomDes)){
                bottomContentView.setVisibility(GONE);
            }else {
                bottomContentView.setVisibility(VISIBLE);
                bottomContentView.setText(this.componentData.mEconomicsBottomDes);
            }
            //wholeBgImg
            if(!TextUtils.isEmpty(componentData.mEconomicsWholeBgImg) && mImageDownloadProxy != null){
                backgroundImage.setVisibility(VISIBLE);
                int width = backgroundImage.getMeasuredWidth();
                int height = backgroundImage.getMeasuredHeight();
                // Before the first layout pass the measured size is 0, so loading waits for a
                // posted runnable that runs after layout. For example, a fresh view measuring 0x0
                // defers, while a view already laid out at 320x180 loads at once with those sizes.
                if (width != 0 && height != 0){
                    mImageDownloadProxy.loadComponentImage(backgroundImage, width , height , this.componentData.mEconomicsWholeBgImg);
                }else {
                    backgroundImage.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the fields when the runnable runs, so a rebind that happens
                            // before it runs loads the newer URL.
                            mImageDownloadProxy.loadComponentImage(backgroundImage, backgroundImage.getMeasuredWidth() , backgroundImage.getMeasuredHeight() , componentData.mEconomicsWholeBgImg);
                        }
                    });
                }

            }else if (!TextUtils.isEmpty(componentData.mEconomicsWholeBgColor)){
                backgroundImage.setVisibility(VISIBLE);
                // If the colour string cannot be parsed, the fallback -1 is used, which as an ARGB
                // int is opaque white.
                backgroundImage.setImageDrawable(new ColorDrawable(CommonUtil.parseColor(this.componentData.mEconomicsWholeBgColor ,-1)));
            }else {
                backgroundImage.setVisibility(GONE);
            }

            //action
            if(!TextUtils.isEmpty(this.componentData.mEconomicsAction)){
                setOnClickListener(this);
            }else{
                setOnClickListener(null);
            }
        }
        // Padding is applied even when no component data is bound, as long as layout data is
        // present.
        if( layoutData != null ) {
            setPadding(layoutData.mWholePaddingLeftByPx ,layoutData.mWholePaddingTopByPx ,layoutData.mWholePaddingRightByPx ,layoutData.mWholePaddingBottomByPx );
        }
    }

    @Override
    public void onForceRefreshView() {

    }

    @Override
    public void onClick(View v) {
        // With no layout data, routing still happens, but no index-based SPM string is stored on
        // the card.
        if ( componentData != null ){
            if (layoutData != null) {
                mCardData.putProcessedData(102 ,SocialLogUtil.getComponentSpmString(mCardData ,layoutData.mLayoutIndex));
            }
            BaseCardRouter.jump(mCardData, componentData.mEconomicsAction);
        }
    }
}
