/*
 * Callback for the photo browser opened by PhotoPickClickListener. Menu clicks are not handled and
 * return false. When photos are deleted, the received list is rebuilt into TallyImageInfo entries,
 * stored on the flow as JSON, and the photo strip is refreshed.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.mobile.beehive.service.PhotoBrowseListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.tallycore.core.model.tally.domain.infos.TallyImageInfo;

import java.util.ArrayList;
import java.util.List;

final class PhotoBrowseCallback implements PhotoBrowseListener {
    final TallyInputBasicFragment fragment;

    PhotoBrowseCallback(TallyInputBasicFragment tallyInputBasicFragment) {
        this.fragment = tallyInputBasicFragment;
    }

    @Override
    public final boolean onBottomMenuClick(Activity activity, List<PhotoInfo> list, PhotoMenu photoMenu) {
        return false;
    }

    @Override
    public final boolean onLongPressMenuClick(Activity activity, PhotoInfo photoInfo, PhotoMenu photoMenu) {
        return false;
    }

    @Override
    public final boolean onPhotoDelete(List<PhotoInfo> list, Bundle bundle) {
        // A null list is logged and reported as not handled, which leaves the flow's images
        // unchanged.
        if (list == null) {
            TallyLog.logError(getClass().getSimpleName() + "onPhotoDelete:arg0 is " + list);
            return false;
        }
        List arrayList = new ArrayList();
        // The received list fully replaces the stored images. Each new entry carries only the
        // photo path as its big image url, so other fields of the earlier entries are not kept.
        for (PhotoInfo tallyImageInfo : list) {
            TallyImageInfo tallyImageInfo2 = new TallyImageInfo();
            tallyImageInfo2.setBigImageUrl(tallyImageInfo.getPhotoPath());
            arrayList.add(tallyImageInfo2);
        }
        this.fragment.tallyFlow.setTallyImageInfoList(JSON.toJSONString(arrayList));
        this.fragment.refreshPhotos();
        return true;
    }
}
