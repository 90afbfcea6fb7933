/*
 * Drives the publish screen's image picker and supplies thumbnail sizing. The constructor only
 * stores its arguments and looks up ImageEditService from the app's service registry; the picker
 * and the PubParamsHelper are attached later by bindPicker. So bindPicker must run before
 * putGifOptions, the visibility methods, setPics or getPics, which all dereference them.
 * bindPicker sets the photo limit from the params helper and hands the GIF options to the picker.
 */
package com.alipay.mobile.socialtimelinesdk.utils;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.mobile.beehive.compositeui.imagepicker.ImagePickerView;
import com.alipay.mobile.beehive.imageedit.service.ImageEditService;
import com.alipay.mobile.beehive.photo.util.PhotoUtil;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialtimelinesdk.ui.TPPublishmentFragment;

import java.util.List;

public class PublishedPhotoHelper {
    private MultimediaImageService imageService;
    private Context context;
    protected TPPublishmentFragment fragment;
    protected PubParamsHelper paramsHelper;
    protected ImagePickerView imagePickerView;
    protected Size imageSize;
    protected ImageEditService imageEditService;

    public PublishedPhotoHelper(Context context, MultimediaImageService service, TPPublishmentFragment fragment) {
        this.context = context;
        this.imageService = service;
        this.fragment = fragment;
        imageEditService = (ImageEditService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ImageEditService.class.getName());
    }

    // 获取图片的尺寸
    public final Size getImageSize() {
        // Computed once and cached: a 125 dp square is converted to pixels and snapped to the
        // nearest size the image service offers, and later calls return that cached Size.
        if (imageSize == null) {
            int sizePx = PhotoUtil.dp2px(context, 125);
            Size size = new Size(sizePx, sizePx);
            imageSize = imageService.getDjangoNearestImageSize(size);
        }

        return imageSize;
    }

    public final void setPickerVisibility(int visibility) {
        imagePickerView.setVisibility(visibility);
    }

    // 设置Gif图的Bundle参数
    public final void putGifOptions(Bundle bundle) {
        // Only with GIF support are the selectGif flag and the pubGifSize limit from config added;
        // otherwise the bundle is left as it was.
        if (paramsHelper.isGifSupported) {
            bundle.putBoolean("selectGif", true);
            bundle.putInt("MAX_SIZE_GIF_SEND", paramsHelper.config.pubGifSize);
        }
    }

    public final void bindPicker(ImagePickerView picker, ImagePickerView.OnDataChangeListener pickerChangeListener, PubParamsHelper paramHelp) {
        imagePickerView = picker;
        this.paramsHelper = paramHelp;
        imagePickerView.setOnDataChangeListener(pickerChangeListener);
        imagePickerView.setIsInitSelect(true);
        imagePickerView.setMaxNum(paramsHelper.maxPhotoCount);

        Bundle ext = new Bundle();
        // One Bundle instance is given to both the picker and the browser settings, so both get
        // identical GIF options.
        putGifOptions(ext);
        imagePickerView.setExtPickerBundle(ext);
        imagePickerView.setExtBrowseBundle(ext);
    }

    public final void setPics(List<PhotoInfo> photoList) {
        imagePickerView.setPics(photoList, MultiCleanTag.ID_TIMELINE);
    }

    public final int getPickerVisibility() {
        return imagePickerView.getVisibility();
    }

    public final List<PhotoInfo> getPics() {
        return imagePickerView.getPics();
    }
}
