/*
 * Handles the red-point list RPC for a GroupBoxPresenter. A success saves the result as local
 * boxes through SaveRedPointsTask on the IO executor. A failure only reloads the boxes already
 * stored.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mrp.biz.service.recommend.community.pb.CommRedPointListServiceResultPB;
import com.alipay.mobile.group.util.RpcCallback2;

public final class GroupBoxPresenterCallback extends RpcCallback2 {
    
    final GroupBoxPresenter presenter;

    public GroupBoxPresenterCallback(GroupBoxPresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public void onFail(Object resp) {
        super.onFail((CommRedPointListServiceResultPB) resp);
        //更新本地状态
        presenter.loadBoxes();
    }
    
    @Override
    public void onSuccess(Object resp) {
        // The save moves off the callback's thread, and SaveRedPointsTask reloads the boxes itself
        // once it has stored any.
        CommRedPointListServiceResultPB result = (CommRedPointListServiceResultPB) resp;
        
        LogCatLog.v("GroupBoxPresenter.class", result.toString());
        
        //保存到本地数据库
        presenter.getIoExecutor().execute(new SaveRedPointsTask(presenter, result));
    }
}
