/*
 * Callback that receives the PhotoInfo a user has picked.
 */
package com.alipay.mobile.safebox.callback;

import com.alipay.mobile.beehive.service.PhotoInfo;

public interface PhotoCallback {
    void onPhotoSelected(PhotoInfo photo);
}
