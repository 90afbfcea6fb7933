/*
 * On click, opens the photo picker limited to the slots left out of four, with the fragment's
 * completion string as finishText, and records a tracking click. The chosen photos go to a
 * PhotoSelectCallback bound to the fragment.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.activitys.TallyInputActivity;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.tallycore.core.model.tally.domain.infos.TallyImageInfo;

import java.util.List;

final class PhotoSelectClickListener implements View.OnClickListener {
    final TallyInputBasicFragment_ fragment;

    PhotoSelectClickListener(TallyInputBasicFragment_ tallyInputBasicFragment_) {
        this.fragment = tallyInputBasicFragment_;
    }

    @Override
    public final void onClick(View view) {
        TallyInputBasicFragment tallyInputBasicFragment = this.fragment;
        List<TallyImageInfo> convertAndGetImageArray = tallyInputBasicFragment.tallyFlow.convertAndGetImageArray();
        // When getTallyImageInfoList returns null the count is zero and maxSelect is 4. Otherwise
        // maxSelect is 4 minus the size of the converted image array, so three attached images
        // leave 1.
        int i = 4 - (tallyInputBasicFragment.tallyFlow.getTallyImageInfoList() == null ? 0 : convertAndGetImageArray.size());
        TallyLog.logDebug("SelectPicPopupWindow.MAX_COUNT:" + i);
        PhotoService photoService = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PhotoService.class.getName());
        Bundle bundle = new Bundle();
        bundle.putInt("maxSelect", i);
        bundle.putString("finishText", tallyInputBasicFragment.getActivity().getString(R.string.tally_complete));
        // The host activity is cast to TallyInputActivity, so the fragment must be shown by that
        // activity; any other host makes the cast throw.
        photoService.selectPhoto(((TallyInputActivity) tallyInputBasicFragment.getActivity()).getApp(), bundle, new PhotoSelectCallback(tallyInputBasicFragment));
        SpmTracker.click(tallyInputBasicFragment.getActivity(), "a222.b2351.c5193.d8248", "cashbook");
    }
}
