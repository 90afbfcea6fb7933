/*
 * Draws a card: a rounded 200dp background under an inflated layout that holds a logo, a title and
 * a right arrow. The background and logo are filled from URLs through the framework image service,
 * while the title and arrow are set directly.
 */
package com.alipay.android.phone.wallet.buscode.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.buscode.resource.PassengerCodeResources;
import com.alipay.mobile.antui.basic.AUCircleImageView;
import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AURoundImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class CardView extends AUFrameLayout {

    /**
     * Protected so subclasses can reach the parts built in init.
     */
    protected AURoundImageView cardBgView;
    protected AUCircleImageView cardLogoView;
    protected AUTextView cardTitleView;
    protected AUIconView rightArrowView;

    public CardView(Context context) {
        this(context, null);

    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {

        // Added before the layout is inflated, so this FrameLayout draws it beneath the logo and
        // title.
        cardBgView = new AURoundImageView(context);
        cardBgView.setRounded(true);
        cardBgView.setRoundSize(DensityUtil.dip2px(context, 8));
        // A solid color shows until setBgUrl loads an image into this view.
        cardBgView.setImageDrawable(new ColorDrawable(Color.parseColor("#54B7FF")));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 200));
        addView(cardBgView, lp);

        // With this as root, inflate attaches the views and returns this view, so the lookups
        // search the whole card.
        View child = LayoutInflater.from(context).inflate(PassengerCodeResources.Layout2.card_view_layout, this);
        cardLogoView = child.findViewById(PassengerCodeResources.Id.card_logo_view);
        cardTitleView = child.findViewById(PassengerCodeResources.Id.card_title_view);
        rightArrowView = child.findViewById(PassengerCodeResources.Id.right_arrow);
    }

    /**
     * Any Throwable from the service lookup or the load is caught and dropped, so a failed image
     * leaves the view as it was.
     */
    private void loadImage(final ImageView imgView, String url) {
        try {
            final MultimediaImageService service = (MultimediaImageService) LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext()
                    .findServiceByInterface(MultimediaImageService.class.getName());
            service.loadOriginalImage(url, imgView, null, null, "passenger-card");
        } catch (Throwable throwable) {

        }
    }

    public void setBgUrl(String url) {
        loadImage(cardBgView, url);
    }


    public void setCardLogo(String url) {
        loadImage(cardLogoView, url);
    }

    public void setCardTitle(String title) {
        cardTitleView.setText(title);
    }

    public void showRightArrow() {
        rightArrowView.setVisibility(VISIBLE);
    }
}
