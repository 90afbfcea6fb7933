package com.alipay.mobile.pubsvc.tmlife.presenter;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.ValueUtil2;
import com.alipay.publiccore.client.tmlife.pb.TmLifeCommonRpcResult;

/**
 * A dynamic's delete answer: on success the user's stored copy of it goes too; the page is told
 * either way.
 */
public class DeleteDynamicCallback implements TMLifeRpcManager.Callback<TmLifeCommonRpcResult> {

    private final TMLifeHomePresenter presenter;
    private final String msgId;
    private final String userId;

    public DeleteDynamicCallback(TMLifeHomePresenter presenter, String msgId, String userId) {
        this.presenter = presenter;
        this.msgId = msgId;
        this.userId = userId;
    }

    @Override
    public void onResult(TmLifeCommonRpcResult result) {
        if (result != null && ValueUtil2.isTrue(result.success)) {
            DaoHelper.getTMLifeHomeMsgDao().deleteByMsgId(msgId, userId);
        }
        presenter.view.onDeleteResult(msgId, result);
    }
}
