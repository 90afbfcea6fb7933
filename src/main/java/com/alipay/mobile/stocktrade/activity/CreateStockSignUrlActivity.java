/*
 * Requests a sign URL from the server for one stock account and opens it. parseParams reads the
 * type, the instId and, for trade types, a stock code from the "sign_url_param" bundle, finishing
 * with a toast when a required value is missing. Each onResume then sends these three values in a
 * sign-url request. On success the returned gotoUrl is opened as a schema; otherwise the server's
 * resultView message is shown. The activity finishes when the RPC cycle ends, so it never hosts
 * content itself.
 */
package com.alipay.mobile.stocktrade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.finscbff.wealth.signUrl.SignUrlResponsePB;
import com.alipay.finscbff.wealth.signUrl.SignUrlResquestPB;
import com.alipay.finscbff.wealth.signUrl.WealthSignUrl;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.toast.APSuperToast;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.stocktrade.R;

public class CreateStockSignUrlActivity extends BaseFragmentActivity implements ActivityStatusBarSupport {
    private static final String TAG = "com.alipay.mobile.stocktrade.activity.CreateStockSignUrlActivity";
    private String mInstId;
    /**
     * Sent as stockParam; stays null for types that need no code, such as "home".
     */
    private String mStockCode;
    /**
     * Sent as sceneType; buy, sell and bid also require a stock code.
     */
    private String mType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_url_layout);
        overridePendingTransition(0, 0);
        parseParams();
    }

    @Override
    // com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport
    public int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.white);
    }

    @Override
    // com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport
    public int getSupportType() {
        return 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sign request is sent again on every resume.
        createSignUrl();
    }

    public void createSignUrl() {
        perforSignUrlReq();
    }

    /**
     * A null "sign_url_param" bundle makes getString throw, which lands in the catch and finishes
     * without a toast. finish() does not stop this method, so the later checks still run and a
     * missing type and a missing code can each show the toast.
     */
    private void parseParams() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle args = intent.getBundleExtra("sign_url_param");
                this.mType = args.getString("type");
                this.mInstId = args.getString("instId");
                if (TextUtils.isEmpty(this.mType) || TextUtils.isEmpty(this.mInstId)) {
                    finish();
                    APSuperToast.create(this, "生成跳转链接缺少参数", 1).show();
                }
                // buy and sell are matched ignoring case, bid only exactly; for example "BUY"
                // still requires a code.
                if ("sell".equalsIgnoreCase(this.mType) || "buy".equalsIgnoreCase(this.mType) || "bid".equals(this.mType)) {
                    this.mStockCode = args.getString("code");
                    if (this.mStockCode == null || TextUtils.isEmpty(this.mStockCode)) {
                        finish();
                        APSuperToast.create(this, "生成跳转链接缺少参数", 1).show();
                    }
                }
            }
        } catch (Exception e) {
            finish();
        }
    }

    private void perforSignUrlReq() {
        RpcRunConfig config = new RpcRunConfig();
        RpcRunnable<SignUrlResponsePB> runnable = new SignUrlRunner();
        RpcSubscriber<SignUrlResponsePB> subscriber = new RpcSubscriber<SignUrlResponsePB>(this) {

            @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
            protected void onSuccess(SignUrlResponsePB result) {
                boolean resultValue = result.success;
                String urlValue = result.gotoUrl;
                // On success the server's gotoUrl is opened as a schema. On failure its resultView
                // text is shown and nothing opens.
                if (resultValue) {
                    JumpUtil.processSchema(urlValue);
                } else {
                    Toast.makeText(CreateStockSignUrlActivity.this, result.resultView, Toast.LENGTH_LONG).show();
                }
            }

            @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
            protected void onFail(SignUrlResponsePB response) {
                try {
                    // Shows the server message only when present, then closes. If showing the
                    // toast throws, finish is skipped and the error is only logged.
                    if (!TextUtils.isEmpty(response.resultView)) {
                        Toast.makeText(CreateStockSignUrlActivity.this, response.resultView, Toast.LENGTH_LONG).show();
                    }
                    CreateStockSignUrlActivity.this.finish();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(CreateStockSignUrlActivity.TAG, "onFail error");
                }
            }

            @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
            protected void onException(Exception e, RpcTask rpcTask) {
                LoggerFactory.getTraceLogger().error("onException", "onException");
                Toast.makeText(CreateStockSignUrlActivity.this, "系统出错,请稍后再试!", Toast.LENGTH_LONG).show();
                CreateStockSignUrlActivity.this.finish();
            }

            @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
            public void onNetworkException(Exception exception, RpcTask task) {
                // Shows only a toast; this handler itself does not call finish.
                Toast.makeText(CreateStockSignUrlActivity.this, "网络不稳定,请稍后再试", Toast.LENGTH_LONG).show();
            }

            @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
            public void onFinishStart() {
                LoggerFactory.getTraceLogger().error("onFinishStart", "onFinishStart");
            }

            @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
            protected void onFinishEnd() {
                LoggerFactory.getTraceLogger().error("onFinishEnd", "onFinishEnd");
                CreateStockSignUrlActivity.this.finish();
            }
        };
        // The request object passed to start reaches SignUrlRunner.execute as args[0], so both
        // must agree on position and type.
        RpcRunner runner = new RpcRunner(config, runnable, subscriber);
        SignUrlResquestPB request = new SignUrlResquestPB();
        request.instId = this.mInstId;
        request.sceneType = this.mType;
        request.stockParam = this.mStockCode;
        runner.start(request);
    }

    /**
     * Casts the first argument to the request type and sends it through the sign RPC proxy.
     */
    private class SignUrlRunner implements RpcRunnable<SignUrlResponsePB> {
        private SignUrlRunner() {
        }

        @Override // com.alipay.mobile.beehive.rpc.RpcRunnable
        public SignUrlResponsePB execute(Object... args) {
            return RpcUtil.getRpcProxy(WealthSignUrl.class).sign((SignUrlResquestPB) args[0]);
        }
    }
}
