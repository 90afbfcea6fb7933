package com.alipay.mobile.beehive.photo.ui;

import com.alipay.mobile.beehive.photo.view.PhotoPreview;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;

/**
 * Hears the photo browser's pages: which photo came on show (its index in its group and the
 * group's size), a move from one group into another, taps and long presses. The later versions
 * hear the menu too, and get the photo itself.
 */
public interface PhotoPagerListener {
    void onPageSelected(int index, int total, String groupId);

    void onPageScrolledAcross(int fromIndex, int toIndex, String fromGroupId, String toGroupId);

    /** @return whether the long press was handled */
    boolean onPageLongClicked(String groupId, int index);

    void onPageClicked();

    interface V2 extends PhotoPagerListener {
        /** @return whether the menu item was handled */
        boolean onMenuClicked(PhotoMenu menu);
    }

    interface V3 extends V2 {
        void onPageSelected(int index, PhotoInfo photo);
    }

    interface V4 extends V3 {
        /** @return whether the menu item was handled */
        boolean onMenuClicked(PhotoMenu menu, PhotoInfo photo, PhotoPreview preview);
    }
}
