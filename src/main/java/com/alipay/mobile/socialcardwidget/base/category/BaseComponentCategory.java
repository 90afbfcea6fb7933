package com.alipay.mobile.socialcardwidget.base.category;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.base.component.IBaseComponent;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;

/**
 * A card made of components (a category card): the components load their images through the
 * card, which counts failed images like any card.
 */
public abstract class BaseComponentCategory extends BaseCardView implements IBaseComponent.ImageDownloadProxy {

    public BaseComponentCategory(Context context) {
        super(context);
    }

    public BaseComponentCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** An image of the card failed to load since the flag was last cleared. */
    public boolean getHasFailImg() {
        return failImgFlag.get();
    }

    public void setHasFailImg(boolean hasFailImg) {
        failImgFlag.set(hasFailImg);
    }

    @Override
    public void loadComponentImage(ImageView imageView, int width, int height, String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .width(width)
                .height(height)
                .showImageOnLoading(mDefaultLoadDrawable)
                .build();
        loadImage(url, imageView, options, mImgCallback, MultiCleanTag.ID_HOME_IMAGE);
    }

    @Override
    public void loadComponentImage(ImageView imageView, DisplayImageOptions options, String url) {
        loadImage(url, imageView, options, mImgCallback, MultiCleanTag.ID_HOME_IMAGE);
    }
}
