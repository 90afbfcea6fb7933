/*
 * Appends photos picked in the selector to the flow's image list. This runs only while the
 * fragment's activity exists and is not finishing and the fragment is not detached. The list is
 * then saved back to the flow as JSON, the photo strip is refreshed and the remark text is applied
 * again. Cancelling the selection does nothing.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.tallycore.core.model.tally.domain.infos.TallyImageInfo;

import java.util.ArrayList;
import java.util.List;

final class PhotoSelectCallback implements PhotoSelectListener {
    final TallyInputBasicFragment fragment;

    PhotoSelectCallback(TallyInputBasicFragment tallyInputBasicFragment) {
        this.fragment = tallyInputBasicFragment;
    }

    @Override
    public final void onPhotoSelected(List<PhotoInfo> list, Bundle bundle) {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && !this.fragment.isDetached()) {
            List<TallyImageInfo> convertAndGetImageArray = this.fragment.tallyFlow.convertAndGetImageArray();
            // Created when the flow has no images yet.
            if (convertAndGetImageArray == null) {
                convertAndGetImageArray = new ArrayList<>();
            }
            for (PhotoInfo photoInfo : list) {
                TallyImageInfo tallyImageInfo2 = new TallyImageInfo();
                tallyImageInfo2.setBigImageUrl(photoInfo.getPhotoPath());
                convertAndGetImageArray.add(tallyImageInfo2);
            }
            // The flow keeps images as a JSON string, so the whole list is serialised again on
            // each selection.
            this.fragment.tallyFlow.setTallyImageInfoList(JSON.toJSONString(convertAndGetImageArray));
            this.fragment.refreshPhotos();
            this.fragment.setRemarkText(this.fragment.tallyFlow.getRemark());
            // The list is cleared only after serialisation, so the saved JSON keeps every entry.
            convertAndGetImageArray.clear();
        }
    }

    @Override
    public final void onSelectCanceled() {
    }
}
