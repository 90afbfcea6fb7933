/*
 * Opens the platform photo browser on the flow's current images, starting at the first one with
 * deletion enabled, and logs the thumbnail click. Deletions come back through PhotoBrowseCallback,
 * which rewrites the flow's image list and refreshes the photos.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.wealth.tally.activitys.TallyInputActivity;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.tallycore.core.model.tally.domain.infos.TallyImageInfo;

import java.util.ArrayList;
import java.util.List;

final class PhotoPickClickListener implements View.OnClickListener {
    final TallyInputBasicFragment_ fragment;

    PhotoPickClickListener(TallyInputBasicFragment_ tallyInputBasicFragment_) {
        this.fragment = tallyInputBasicFragment_;
    }

    @Override
    public final void onClick(View view) {
        TallyInputBasicFragment tallyInputBasicFragment = this.fragment;
        // The photo service is looked up by interface name in the micro application context. The
        // fragment's activity must be a TallyInputActivity, because it is cast to one to get the
        // app passed to the browser.
        PhotoService photoService = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PhotoService.class.getName());
        List arrayList = new ArrayList();
        // Only the big image url of each stored image is passed to the browser.
        for (TallyImageInfo photoInfo : tallyInputBasicFragment.tallyFlow.convertAndGetImageArray()) {
            arrayList.add(new PhotoInfo(photoInfo.getBigImageUrl()));
        }
        Bundle bundle = new Bundle();
        bundle.putInt("previewPosition", 0);
        bundle.putBoolean("enableDelete", true);
        photoService.browsePhoto(((TallyInputActivity) tallyInputBasicFragment.getActivity()).getApp(), arrayList, bundle, new PhotoBrowseCallback(tallyInputBasicFragment));
        TallyUtil.logBehaviourEvent("UC-JZB-C40", BehaviourIdEnum.CLICKED.getDes(), "thumbnail");
    }
}
