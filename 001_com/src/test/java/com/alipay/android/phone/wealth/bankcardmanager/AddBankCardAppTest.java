package com.alipay.android.phone.wealth.bankcardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.wealth.bankcardmanager.ui.AddBankCardStepOneActivity_;
import com.alipay.android.phone.wealth.bankcardmanager.ui.AddBankCardStepTwoActivity_;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.HttpTransportSevice;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.alipay.mobilewealth.biz.service.gw.api.bank.BankCardExpressManager;
import com.alipay.mobilewealth.biz.service.gw.api.bank.pb.BankCardExpressManagerPB;
import com.alipay.mobilewealth.biz.service.gw.pb.bank.PreValidateResultPB;
import com.alipay.mobilewealth.biz.service.gw.result.bank.InputElementResult;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The add-card app, started by its app id, opens step one; after the pre-validation the form
 * shows, a typed card number passes the card bin check and the sign parameters come back, and
 * step two opens with them. The servers are the test's: the card bin service answers over the
 * HTTP transport, the wealth gateway's card facades (which have no operation type the RPC
 * stand-in could answer by) through an RpcService that answers them.
 */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardAppTest {

    private static Intent nextStarted() throws InterruptedException {
        Intent started = Await.startedActivity();
        return started;
    }

    @Test
    public void cardNumberLeadsToStepTwo() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.registerService(HttpTransportSevice.class.getName(), new HttpTransportSevice() {
            @Override
            protected void onCreate(Bundle params) {
            }

            @Override
            protected void onDestroy(Bundle params) {
            }

            @Override
            public Future<Response> execute(Request request) {
                Response response = new Response();
                response.setResData("{\"validated\":true,\"cardType\":\"DC\",\"bank\":\"TESTBANK\",\"key\":\"k1\"}"
                        .getBytes(StandardCharsets.UTF_8));
                return CompletableFuture.completedFuture(response);
            }
        });
        final InputElementResult signParams = new InputElementResult();
        signParams.success = true;
        signParams.bankName = "Test Bank";
        signParams.instId = "TESTBANK";
        final PreValidateResultPB preValidated = new PreValidateResultPB();
        preValidated.success = true;
        context.registerService(RpcService.class.getName(), new RpcServiceImpl() {
            @Override
            public <T> T getRpcProxy(Class<T> facade) {
                return facade == BankCardExpressManager.class ? answer(facade, signParams) : super.getRpcProxy(facade);
            }

            @Override
            public <T> T getPBRpcProxy(Class<T> facade) {
                return facade == BankCardExpressManagerPB.class ? answer(facade, preValidated)
                        : super.getPBRpcProxy(facade);
            }
        });

        context.startApp(null, "20001047", null);
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(AddBankCardStepOneActivity_.class.getName(), started.getComponent().getClassName());

        AddBankCardStepOneActivity_ stepOne = Robolectric.buildActivity(AddBankCardStepOneActivity_.class, started)
                .setup().get();
        View form = stepOne.findViewById(R.id.scrollView);
        Await.until("the card form shown", () -> form.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, form.getVisibility());

        ((APInputBox) stepOne.findViewById(R.id.cardNoEditText)).setText("6222021234567890");
        View next = stepOne.findViewById(R.id.nextContainer);
        assertTrue(next.isEnabled());
        next.performClick();
        started = nextStarted();
        assertNotNull(started);
        assertEquals(AddBankCardStepTwoActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("6222021234567890", started.getStringExtra("cardNo"));

        AddBankCardStepTwoActivity_ stepTwo = Robolectric.buildActivity(AddBankCardStepTwoActivity_.class, started)
                .setup().get();
        assertFalse(stepTwo.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private static <T> T answer(Class<T> facade, Object result) {
        return (T) Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[]{facade},
                (proxy, method, args) -> result);
    }
}
