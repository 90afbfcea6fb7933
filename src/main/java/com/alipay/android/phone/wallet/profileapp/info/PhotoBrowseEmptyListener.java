/*
 * Photo-browse callback that turns down every action: the delete, bottom-menu and long-press
 * callbacks each return false, which tells the browser the action is not accepted. The renderer
 * passed in is stored, but none of the methods reads it.
 */
package com.alipay.android.phone.wallet.profileapp.info;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.beehive.service.PhotoBrowseListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;

import java.util.List;

/**
 * 图片浏览回调的空实现
 */
public final class PhotoBrowseEmptyListener implements PhotoBrowseListener {

    final ProfileViewRenderer renderer;

    public PhotoBrowseEmptyListener(ProfileViewRenderer profileViewRenderer) {
        this.renderer = profileViewRenderer;
    }

    /**
     * 删除图片回调(删除后是否同意接受删除操作，true为接收，false为拒绝)
     */
    @Override
    public final boolean onPhotoDelete(List<PhotoInfo> photoList, Bundle bundle) {
        return false;
    }

    /**
     * 底部菜单菜单回调(是否同意底部菜单操作，true为接收)
     */
    @Override
    public final boolean onBottomMenuClick(Activity activity, List<PhotoInfo> photoList, PhotoMenu selectedMenu) {
        return false;
    }

    /**
     * 长按菜单回调(是否同意长按菜单操作，true为接收)
     */
    @Override
    public final boolean onLongPressMenuClick(Activity activity, PhotoInfo photoInfo, PhotoMenu photoMenu) {
        return false;
    }

}
