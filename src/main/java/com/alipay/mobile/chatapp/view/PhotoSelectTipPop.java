package com.alipay.mobile.chatapp.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.R;

/**
 * The tip over the chat's input bar that offers the photo just taken ("the photo you may want to
 * send"): a thumbnail of it; a tap on it is the page's.
 */
public class PhotoSelectTipPop extends PopupWindow {
    private final ImageView photo;

    public PhotoSelectTipPop(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_photo_tips, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        photo = (ImageView) getContentView().findViewById(R.id.photo);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Shows the photo at the path, loaded through the image service. */
    public void setImage(String path, MultimediaImageService imageService) {
        if (photo != null && imageService != null) {
            imageService.loadImage(path, photo, (Drawable) null);
        }
    }
}
