/*
 * Shows a sponsor logo in a CircleMaskImage. setAd shows a bundled default logo at once and
 * replaces it with the downloaded image once loading succeeds. The constructor inflates the
 * layout, while onFinishInflate looks up the image view field, so setAd depends on that lookup
 * having run. Each non-constructor method skips its body when PatchProxy.proxy reports
 * isSupported.
 */
package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.helper.ImageLoadHelper;

/**
 * 赞助商logo
 */
public class SupporterLogoView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in onFinishInflate and null before it runs.
     */
    private CircleMaskImage contentImgView;

    public SupporterLogoView(Context context) {
        this(context, null);
    }

    public SupporterLogoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SupporterLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_supporter_logo, this);
    }


    private void updateSupporterLogoByUrl(ImageView contentImg, String imageUrl) {
        if (!PatchProxy.proxy(new Object[]{contentImg, imageUrl}, this, changeQuickRedirect, false, "updateSupporterLogoByUrl(android.widget.ImageView,java.lang.String)", new Class[]{ImageView.class, String.class}, Void.TYPE).isSupported) {
            // The default logo uses CENTER_INSIDE, so it stays centered without being scaled up.
            // It is what shows while loading and when loading yields nothing.
            int defResId = R.drawable.fc_19_default_supporter_logo;
            contentImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            contentImg.setImageResource(defResId);
            // The same default drawable is also handed to the loader along with the target view.
            ImageLoadHelper.loadImageWithCallback2(imageUrl, contentImg, getContext().getResources().getDrawable(R.drawable.fc_19_default_supporter_logo), new APDisplayer() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void display(View view, Drawable drawable, String cacheFilePath) {
                    if (!PatchProxy.proxy(new Object[]{view, drawable, cacheFilePath}, this, changeQuickRedirect, false, "display(android.view.View,android.graphics.drawable.Drawable,java.lang.String)", new Class[]{View.class, Drawable.class, String.class}, Void.TYPE).isSupported && drawable != null) {
                        // A loaded logo switches to FIT_CENTER, filling the view while keeping its
                        // aspect ratio; a null drawable keeps the default.
                        contentImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        contentImg.setImageDrawable(drawable);
                    }
                }
            });
        }
    }

    @Override
    public void onFinishInflate() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFinishInflate()", new Class[0], Void.TYPE).isSupported) {
            super.onFinishInflate();
            contentImgView = (CircleMaskImage) findViewById(R.id.support_logo_iv);
        }
    }

    /**
     * The URL goes to the loader with contentImgView as the target.
     */
    public void setAd(String url, String sourceName) {
        if (!PatchProxy.proxy(new Object[]{url, sourceName}, this, changeQuickRedirect, false, "setAd(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            updateSupporterLogoByUrl(contentImgView, url);
        }
    }
}
