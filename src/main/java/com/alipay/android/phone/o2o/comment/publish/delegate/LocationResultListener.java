/*
 * Receives the location result and starts CommentResultDelegate's data loading. A non-null
 * location stores latitude and longitude as strings in the shared advertisement model. Without
 * one, 0 is sent for both coordinates and the model is left unchanged.
 */
package com.alipay.android.phone.o2o.comment.publish.delegate;

import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListenerFullBack;
import com.alipay.mobile.common.lbs.LBSLocation;

 class LocationResultListener implements LBSWrapListenerFullBack {

    final CommentResultDelegate owner;

    LocationResultListener(CommentResultDelegate owner){
        this.owner = owner;
    }

    @Override
    public void onLocationResult(int resultCode, LBSLocation lbsLocation) {
        double latitutde = 0d;
        double lontitute = 0d;
        if (lbsLocation != null) {
            latitutde = lbsLocation.getLatitude();
            lontitute = lbsLocation.getLongitude();
            owner.advertisementDataModel.mLat = String.valueOf(latitutde);
            owner.advertisementDataModel.mLon = String.valueOf(lontitute);
        }
        // Both requests are issued on every callback, whether or not a location was found.
        owner.presenter.requestQueryCommentSuccessInfoData(owner.tradeNo, owner.orderBizType, owner.commentId, latitutde, lontitute);
        // Uses the time captured in initWidget, a fixed 3 and the current page.
        owner.presenter.requestOrderQueryData(owner.currentTimeText, 3, owner.pageIndex);
    }
}
