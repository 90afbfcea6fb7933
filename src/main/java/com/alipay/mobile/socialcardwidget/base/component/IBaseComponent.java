package com.alipay.mobile.socialcardwidget.base.component;

import android.content.Context;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.socialcardwidget.base.model.component.data.ComponentData;
import com.alipay.mobile.socialcardwidget.base.model.component.layout.ComponentLayoutData;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

/**
 * Interface of Component, which is part of the card.
 *
 */
public interface IBaseComponent {

    /**
     * inflate views and init constant variables here
     * @param context Context
     */
    void onInflate(Context context);

    /**
     * bind Data for component
     * @param baseCard data container class which hold ComponentData and LayoutData
     * @param componentData ComponentData
     * @param layoutData  ComponentLayoutData
     * @param downloadProxy Image downloadProxy instead of ImageLoader
     */
    void onBindData(BaseCard baseCard,
                    ComponentData componentData,
                    ComponentLayoutData layoutData,
                    ImageDownloadProxy downloadProxy);

    /**
     * refresh View
     */
    void onRefreshView();

    /**
     * force refresh View, skip deep change check
     */
    void onForceRefreshView();

    /**
     * unbind Data for component
     */
    void onUnbindData();

    /**
     * when component was destroyed, component should release resources there.
     */
    void onDestroy();

    /**
     * Show logical
     */
    void onViewShow();

    /**
     * Hide logical
     */
    void onViewHide();

    /**
     * interface define image load logical instead of ImageLoader
     */
    interface ImageDownloadProxy {
        /**
         * download image
         * @param imageView ImageView
         * @param w width
         * @param h height
         * @param url url
         */
        void loadComponentImage(ImageView imageView, int w, int h, String url);

        /**
         * download image
         * @param imageView ImageView
         * @param options {@link com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions}
         * @param url url
         */
        void loadComponentImage(ImageView imageView, DisplayImageOptions options, String url);
    }
}
