/*
 * Makes a given frame the client's current frame again. It runs only when the current presenter
 * and its view exist: it hides the keyboard for the presenter's activity, reports page disappear
 * for the old frame and page appear for the new one, shows the frame's saved content view, and
 * updates mCurrentFrame. Any exception is logged and sent as a UI message.
 */
package com.alipay.android.msp.core.clients;

import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.framework.statistics.SpmWrapper;
import com.alipay.android.msp.ui.base.keyboard.KeyboardManager;
import com.alipay.android.msp.ui.contracts.MspBaseContract;
import com.alipay.android.msp.utils.ExceptionUtils;
import com.alipay.android.msp.utils.LogUtil;

final class HandleBackFrameTask implements Runnable
{
    final MspWindowClient client;
    final MspWindowFrame frame;

    HandleBackFrameTask(MspWindowClient client, MspWindowFrame frame)
    {
        this.client = client;
        this.frame = frame;
    }

    @Override
    public final void run()
    {
        try
        {
            LogUtil.record(2, "MspWindowClient:handleBackFrame", "mCurrentPresenter=" + this.client.mCurrentPresenter);
            if ((this.client.mCurrentPresenter != null) && (this.client.mCurrentPresenter.getIView() != null))
            {
                KeyboardManager.getInstance();
                KeyboardManager.hideKeyboard(this.client.mCurrentPresenter.getActivity());
                // Disappear is reported before appear, and both happen before mCurrentFrame
                // changes, so mCurrentFrame still names the frame being left.
                SpmWrapper.onPageDisappear(this.client.mCurrentFrame, this.client.mBizId);
                SpmWrapper.onPageAppear(this.frame, this.client.mBizId);
                if (this.client.mCurrentPresenter != null)
                {
                    MspBaseContract.IView view = this.client.mCurrentPresenter.getIView();
                    if (view != null)
                    {
                        view.showContentView(this.frame.getContentView(), 0, this.frame);
                    }
                    // mCurrentFrame is updated whenever the presenter exists, even if its view has
                    // become null since the check above.
                    this.client.mCurrentFrame = this.frame;
                }
            }
        }
        catch (Exception e)
        {
            LogUtil.printExceptionStackTrace(e);
            ExceptionUtils.sendUiMsgWhenException(this.client.mBizId, e);
        }
    }
}
