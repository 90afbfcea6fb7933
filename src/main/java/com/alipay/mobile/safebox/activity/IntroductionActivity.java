package com.alipay.mobile.safebox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.securitybiz.R;
import com.alipay.safebox.common.service.facade.SafeboxUserServiceFacade;
import com.alipay.safebox.common.service.facade.result.SafeboxBaseResultPB;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The introduction page VerifyActivity opens when the user has not yet signed the safebox
 * agreement. It shows the guide and the agreement; the enter button signs the agreement and goes
 * back to verification. While this page is in the stack, SafeboxLifecycleManager asks for no
 * verification on return from the background.
 */
public class IntroductionActivity extends SafeboxBaseActivity {

    private Button enterBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spmId = "a278.b2812";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safebox_intro_activity);
        titleBar = (AUTitleBar) findViewById(R.id.safebox_titlebar);
        enterBtn = (Button) findViewById(R.id.safebox_enter_btn);
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign();
            }
        });
    }

    private void sign() {
        TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        if (scheduleService == null || rpcService == null) {
            return;
        }
        final SafeboxUserServiceFacade facade = rpcService.getRpcProxy(SafeboxUserServiceFacade.class);
        ThreadPoolExecutor executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
        if (facade == null || executor == null) {
            return;
        }
        enterBtn.setEnabled(false);
        showProgressDialog("");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final SafeboxBaseResultPB result = facade.sign();
                    LoggerFactory.getTraceLogger().debug("safebox", "sign:" + result);
                    if (isFinishingOrDestroyed()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            enterBtn.setEnabled(true);
                            if (result != null && Boolean.TRUE.equals(result.success)) {
                                trackClick("a278.b2812.c6350.d10840");
                                // Signed: back to verification, which now finds the agreement.
                                Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), VerifyActivity.class);
                                intent.putExtra("start_type", 1);
                                mApp.getMicroApplicationContext().startActivity(mApp, intent);
                                finish();
                            } else if (result != null) {
                                handleLoginError(result.resultCode, result.resultDesc, 0);
                            }
                        }
                    });
                } catch (RpcException e) {
                    LoggerFactory.getTraceLogger().debug("safebox", "sign e:" + e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            enterBtn.setEnabled(true);
                        }
                    });
                }
            }
        });
    }
}
