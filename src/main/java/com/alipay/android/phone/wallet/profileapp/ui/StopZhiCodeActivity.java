/*
 * A screen that, once its views are bound, fetches the ZhiCode through ZhiCodeRpc and shows either
 * the code panel or the no-code panel. Both panels start hidden, and only the fetch result picks
 * one. The stop button sends a disable request and closes the screen on success. The generate
 * button launches another app with an action bundle and closes the screen. Each RPC runs through
 * RpcRunner with a small RpcRunnable that casts the first argument to its request type and calls
 * the matching proxy method; failures toast the server's resultDesc or a generic failure text.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilerelation.rpc.ZhiCodeRpc;
import com.alipay.mobilerelation.rpc.protobuf.request.CodeGetType;
import com.alipay.mobilerelation.rpc.protobuf.request.GetZhiCodeReq;
import com.alipay.mobilerelation.rpc.protobuf.request.Request;
import com.alipay.mobilerelation.rpc.protobuf.result.BaseResult;
import com.alipay.mobilerelation.rpc.protobuf.result.GetZhiCodeResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(resName = "layout_stop_zhicode")
public class StopZhiCodeActivity extends BaseProfileActivity {

    @ViewById(resName = "layout_has_zhicode")
    protected APLinearLayout                          hasZhiCodeLayout;

    @ViewById(resName = "tv_zhi_code")
    protected APTextView                              zhiCodeText;

    @ViewById(resName = "bt_stop_zhicode")
    protected APButton                                stopButton;

    @ViewById(resName = "btn_gen_zhicode")
    protected APButton                                generateButton;

    @ViewById(resName = "layout_has_no_zhicode")
    protected APLinearLayout                          noZhiCodeLayout;

    /**
     * Runs after view binding: in StopZhiCodeActivity_ the view fields are assigned in
     * onViewChanged just before this is called, so they are set here, and every further
     * setContentView call runs this again, including the fetch.
     */
    @AfterViews
    protected final void initViews() {
        pageType = 7;

        // Neither panel shows until the fetch succeeds; if the fetch fails, both stay hidden and
        // only the toast appears.
        hasZhiCodeLayout.setVisibility(View.GONE);
        noZhiCodeLayout.setVisibility(View.GONE);

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RpcRunConfig config = new RpcRunConfig();
                config.showWarn = true;
                config.showNetError = true;

                // The disable call sends an empty Request as the single RPC argument, which
                // DisableRunnable reads back as objects[0].
                Request request = new Request();
                ZhiCodeRpc zhiCodeRpc = ((RpcService) mApp.getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName())).getRpcProxy(ZhiCodeRpc.class);
                RpcSubscriber<BaseResult> disableSubscriber = new RpcSubscriber<BaseResult>(StopZhiCodeActivity.this) {
                    @Override
                    protected void onSuccess(BaseResult result) {
                        super.onSuccess(result);

                        SocialLogger.info("pfap_", "GetZhiCodeRunnable onSuccess");
                        toast(getString(ProfileAppResources.StringResources.operation_success), Toast.LENGTH_SHORT);
                        // The screen closes only when the disable succeeds; on failure it stays
                        // open so the user can retry.
                        finish();
                    }

                    @Override
                    protected void onFail(BaseResult result) {
                        super.onFail(result);

                        SocialLogger.info("pfap_", "GetZhiCodeRunnable onFail");

                        // The result can be null on failure, for example with no server response,
                        // so the generic failed string is used instead of resultDesc.
                        String message = result != null ? result.resultDesc : getString(ProfileAppResources.StringResources.operation_failed);
                        toast(message, Toast.LENGTH_SHORT);
                    }
                };
                RpcRunner.run(config, new DisableRunnable(zhiCodeRpc), disableSubscriber, request);
            }
        });

        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("actionType", "open_add_friend_main_page");
                // This screen finishes right after asking the framework to start the target app,
                // without waiting for it.
                mApp.getMicroApplicationContext().startApp(mApp.getAppId(), "20000817", bundle);
                finish();
            }
        });

        RpcRunConfig getZhiCodeConfig = new RpcRunConfig();
        getZhiCodeConfig.showWarn = true;
        getZhiCodeConfig.showNetError = true;
        GetZhiCodeReq getZhiCodeReq = new GetZhiCodeReq();
        getZhiCodeReq.getType = CodeGetType.NO_FORCE_GET;
        ZhiCodeRpc getZhiCodeRpc = ((RpcService) mApp.getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(ZhiCodeRpc.class);
        RpcSubscriber<GetZhiCodeResult> getZhiCodeSubscriber = new RpcSubscriber<GetZhiCodeResult>(this){
            @Override
            protected void onSuccess(final GetZhiCodeResult result) {
                super.onSuccess(result);
                SocialLogger.info("pfap_", "GetZhiCodeRunnable onSuccess");
                // The view changes are posted with runOnUiThread so they run on the UI thread
                // whatever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or null middle segment counts as having no code and shows the
                        // no-code panel instead.
                        if (!TextUtils.isEmpty(result.middleSegment)) {
                            hasZhiCodeLayout.setVisibility(View.VISIBLE);

                            String middleInfo = TextUtils.isEmpty(result.middleSegment) ? "" : result.middleSegment;
                            ShareTokenService service = (ShareTokenService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ShareTokenService.class.getName());
                            // Only the middle segment goes through
                            // ShareTokenService.getVerifiedToken; the front and behind segments
                            // are shown as received.
                            middleInfo = service.getVerifiedToken(middleInfo);

                            // Null segments become "" so the concatenation never prints "null";
                            // e.g. front "ab", middle "X", behind null gives "ab" +
                            // getVerifiedToken("X") + "".
                            String startText = TextUtils.isEmpty(result.frontSegment) ? "" : result.frontSegment;
                            String endText = TextUtils.isEmpty(result.behindSegment) ? "" : result.behindSegment;
                            zhiCodeText.setText(startText + middleInfo + endText);
                        } else {
                            noZhiCodeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            protected void onFail(GetZhiCodeResult result) {
                super.onFail(result);
                SocialLogger.info("pfap_", "GetZhiCodeRunnable onFail");

                String message = result != null ? result.resultDesc : getString(ProfileAppResources.StringResources.operation_failed);
                toast(message, Toast.LENGTH_SHORT);
            }
        };
        // The request travels in the runnable's argument array and is read back in
        // GetZhiCodeRunnable as objects[0].
        RpcRunner.run(getZhiCodeConfig, new GetZhiCodeRunnable(getZhiCodeRpc), getZhiCodeSubscriber, getZhiCodeReq);

    }

    /**
     * Adapts ZhiCodeRpc.disable to RpcRunnable; objects[0] must be a Request, or the cast throws
     * ClassCastException.
     */
    private static final class DisableRunnable implements RpcRunnable {
        ZhiCodeRpc rpc;

        public DisableRunnable(ZhiCodeRpc rpc) {
            this.rpc = rpc;
        }

        @Override
        public final Object execute(Object[] objects) {
            Request request = (Request) objects[0];
            return rpc.disable(request);
        }
    }


    /**
     * Adapts ZhiCodeRpc.getZhiCode to RpcRunnable; objects[0] must be a GetZhiCodeReq, or the cast
     * throws ClassCastException.
     */
    private static final class GetZhiCodeRunnable implements RpcRunnable {
        ZhiCodeRpc rpc;

        public GetZhiCodeRunnable(ZhiCodeRpc rpc) {
            this.rpc = rpc;
        }

        @Override
        public final Object execute(Object[] objects) {
            GetZhiCodeReq request = (GetZhiCodeReq) objects[0];
            return rpc.getZhiCode(request);
        }
    }
}
