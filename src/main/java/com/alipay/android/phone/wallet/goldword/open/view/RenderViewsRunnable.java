/*
 * Fills in the creator's avatar and nickname from a receive response on the UI thread. The avatar
 * URL comes from the response's portrait URL, or, when that is empty, from the contact account
 * looked up by creator id. With neither, the avatar view is left as it is. The image is loaded
 * circular at a fixed size with a default placeholder.
 */
package com.alipay.android.phone.wallet.goldword.open.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.ui.CircleImagePlugin;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.giftprod.biz.word.crowd.rpc.result.ReceiveResponse;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;

final class RenderViewsRunnable implements Runnable {
    final OpenEnvelopeActivity activity;
    final ReceiveResponse response;

    RenderViewsRunnable(OpenEnvelopeActivity openEnvelopeActivity, ReceiveResponse receiveResponse) {
        this.activity = openEnvelopeActivity;
        this.response = receiveResponse;
    }

    public final void run() {
        // Skipped once the activity is finishing, so a closing screen gets no view changes.
        if (!this.activity.isFinishing()) {
            String imageUrl = this.response.giftInstanceModel.userPortraitUrl;
            if (TextUtils.isEmpty(imageUrl)) {
                // Fall back to the creator's contact avatar
                SocialSdkContactService contactService = Misc.findExternalService(SocialSdkContactService.class);
                String creatorId = this.response.giftInstanceModel.creatorId;
                ContactAccount account = contactService.queryAccountById(creatorId);
                if (account != null) {
                    imageUrl = account.headImageUrl;
                }
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                Drawable defaultDrawable = this.activity.getResources().getDrawable(R.drawable.default_user_avatar);
                // 80dp in pixels
                int dimension = (int) ((this.activity.getResources().getDisplayMetrics().density * 80.0f) + 0.5f);
                // Made visible only when a URL exists; otherwise the avatar keeps its layout
                // visibility.
                this.activity.avatarView.setVisibility(View.VISIBLE);
                this.activity.imageService.loadImage(imageUrl, this.activity.avatarView, defaultDrawable, dimension, dimension, new CircleImagePlugin(), "20001121");
            }
            // An empty nickname leaves the name view unchanged; otherwise the name is shortened to
            // fit the view's max width.
            if (!TextUtils.isEmpty(this.response.giftInstanceModel.nickName)) {
                Misc.setEllipsizedText(this.activity.creatorNameView, this.response.giftInstanceModel.nickName, this.activity.creatorNameView.getMaxWidth());
            }
        }
    }
}
