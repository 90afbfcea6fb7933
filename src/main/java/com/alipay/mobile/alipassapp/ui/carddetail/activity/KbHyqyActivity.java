/*
 * Shows a member privilege list. onCreate copies the p, tid, pid and source extras into a request
 * and calls the private startRpc, which is the only place the RPC runs. On success the privilege
 * list goes to the binder through notifyModelChanged. On failure the list is hidden and the
 * message appears in the empty view, and gateway exceptions change nothing.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MemberPrivilegeRequest;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MemberPrivilegeResult;
import com.alipay.mobile.alipassapp.biz.rpc.MemberPrivilegeModel;
import com.alipay.mobile.alipassapp.ui.carddetail.adapter2.HyqyListDelegate;
import com.alipay.mobile.alipassapp.ui.carddetail.binder.PrivilegeListBinder;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.android.mvp.scene.app.DataBinder;
import com.alipay.mobile.android.mvp.scene.app.databind.DataBindActivity;

/**
 * 独立页面：会员权益页面
 */
public class KbHyqyActivity extends DataBindActivity<HyqyListDelegate> {

    private MemberPrivilegeRequest req;

    private String passId;

    private String tid;

    private String pid;

    private String source;

    @Override
    public String getPageSpmId() {
        // The page id is fixed to the class simple name, whatever the data.
        return KbHyqyActivity.class.getSimpleName();
    }

    @Override
    protected Class<HyqyListDelegate> getDelegateClass() {
        return HyqyListDelegate.class;
    }

    @Override
    public DataBinder getDataBinder() {
        return new PrivilegeListBinder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The intent must carry extras, because there is no null check here; any missing key only
        // leaves the matching request field null.
        Bundle bundle = intent.getExtras();
        passId = bundle.getString("p"); // 统一卡券 Id
        tid = bundle.getString("tid"); // 模板 id
        pid = bundle.getString("pid"); // 渠道商 Id
        source = bundle.getString("source"); // 用来区分是从哪个页面进来的，会员权益
        // req is always null at this point in a fresh instance, so a new request is built here and
        // then filled.
        if (req == null) {
            req = new MemberPrivilegeRequest();
        }
        req.passId = passId;
        req.source = source;
        req.partnerId = pid;
        req.templateId = tid;
        startRpc();
    }

    private void startRpc() {
        MemberPrivilegeModel model = new MemberPrivilegeModel(req);
        RpcExecutor<MemberPrivilegeResult> executor = new RpcExecutor<>(model, this);
        executor.setListener(new RpcResultHandler() {
            @Override
            public void onSuccessResult(Object result) {
                MemberPrivilegeResult impl = (MemberPrivilegeResult) result;
                // Only the privileges list is passed on, so the binder receives a list and not the
                // whole result.
                notifyModelChanged(impl.privileges);
            }

            @Override
            public void onFailedDetail(RpcExecutor executor, String code, String message) {
                HyqyListDelegate delegate = viewDelegate;
                // The two views swap visibility on failure, and the tip type is set before the
                // message text.
                delegate.recyclerView.setVisibility(View.GONE);
                delegate.emptyView.setVisibility(View.VISIBLE);
                delegate.emptyView.resetFlowTipType(17);
                delegate.emptyView.setTips(message);
            }

            @Override
            public void onGwException(RpcExecutor executor, int errorCode, String describe) {
            }
        });
        executor.run();
    }

}
