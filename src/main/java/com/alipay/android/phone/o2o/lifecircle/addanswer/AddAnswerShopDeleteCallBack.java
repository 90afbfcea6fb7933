/*
 * Asks for confirmation when the shop popup reports dismiss(), and on confirm undoes what
 * AddAnswerActivity.onRouteMessage did for one shop row. It reads the activity, the shop data and
 * the row view from the AddAnswerShopNameOnClick that created it, and changes the activity's
 * package-visible fields directly.
 */
package com.alipay.android.phone.o2o.lifecircle.addanswer;

import android.content.DialogInterface;
import android.view.View;

import com.alipay.android.phone.o2o.lifecircle.askquestion.widget.AskTopicPopUpWindow;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

class AddAnswerShopDeleteCallBack implements AskTopicPopUpWindow.CallBack {

    final AddAnswerShopNameOnClick shopClickListener;

    AddAnswerShopDeleteCallBack(AddAnswerShopNameOnClick shopClickListener) {
        this.shopClickListener = shopClickListener;
    }

    @Override
    public void dismiss() {
        // Nothing changes unless the user confirms; cancel only closes the dialog.
        shopClickListener.activity.showDialog(shopClickListener.activity.getString(R.string.ensure_delete_merchant), shopClickListener.activity.getString(R.string.delete_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!CommonUtils.isFastClick() && !shopClickListener.activity.isFinishing()) {
                    SpmMonitorWrap.behaviorClick(shopClickListener.activity, "a13.b2179.c4829.d7576");
                    // The count drops by one; below 10 the picker returns, and at zero the count
                    // label is hidden instead of showing 0.
                    shopClickListener.activity.suggestShopCount = shopClickListener.activity.suggestShopCount - 1;
                    if (shopClickListener.activity.suggestShopCount < 10) {
                        shopClickListener.activity.merchantLayout.setVisibility(View.VISIBLE);
                    }
                    if (shopClickListener.activity.suggestShopCount > 0) {
                        shopClickListener.activity.suggestShopNum.setVisibility(View.VISIBLE);
                        shopClickListener.activity.suggestShopNum.setText(String.format(shopClickListener.activity
                                .getString(R.string.suggest_shop_num), String.valueOf(shopClickListener.activity.suggestShopCount)));
                    } else {
                        shopClickListener.activity.suggestShopNum.setVisibility(View.GONE);
                    }
                    // The shop id and its row are removed together so shopIds matches what is
                    // shown, then the send button is rechecked.
                    shopClickListener.activity.shopIds.remove(shopClickListener.hitValue.get("shopId"));
                    shopClickListener.activity.suggestShopContainer.removeView(shopClickListener.shopLayout);
                    shopClickListener.activity.updateSendButton();
                }
            }
        }, shopClickListener.activity.getString(R.string.cancel_btn),
            null);
    }
}
