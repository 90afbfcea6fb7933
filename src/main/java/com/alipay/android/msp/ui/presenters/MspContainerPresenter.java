package com.alipay.android.msp.ui.presenters;

import com.alipay.android.msp.core.clients.MspUIClient;
import com.alipay.android.msp.core.clients.MspWindowClient;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.ui.contracts.MspMainContract;

/**
 * The container page's presenter: given the page's business, it joins the business's window
 * client, whose windows then show on the page.
 */
public class MspContainerPresenter extends MspBasePresenter implements MspMainContract.Presenter {
    private int mBizId;
    private MspContext mMspContext;

    public void setBizId(int bizId) {
        mBizId = bizId;
    }

    public int getBizId() {
        return mBizId;
    }

    @Override
    public void setMspContext(MspContext mspContext) {
        mMspContext = mspContext;
        MspUIClient client = mspContext == null ? null : mspContext.getMspUIClient();
        if (client instanceof MspWindowClient) {
            ((MspWindowClient) client).attachPresenter(this);
        }
    }

    /** The window on show on the page, null before the first. */
    public MspWindowFrame getCurrentPage() {
        MspUIClient client = mMspContext == null ? null : mMspContext.getMspUIClient();
        return client instanceof MspWindowClient ? ((MspWindowClient) client).getCurrentWindowFrame() : null;
    }
}
