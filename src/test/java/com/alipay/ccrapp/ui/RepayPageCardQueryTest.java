package com.alipay.ccrapp.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.request.GetCreditCardDetailReqVO;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.ext.RpcCommonInterceptorManager;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The credit card app started for the repayment of a card named by its index number opens the
 * repay page, which asks the card detail query for that card as an index number.
 */
@RunWith(RobolectricTestRunner.class)
public class RepayPageCardQueryTest {

    @Test
    public void theRepayPageAsksForTheCardByItsIndexNumber() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.ccr.getCreditCardDetail.json").toPath(), ("{\"success\":true,\"creditCardInfo\":"
                + "{\"bankInfo\":{\"bankName\":\"Test Bank\"},\"userCardInfo\":{\"cardIndexNo\":\"ccr-card-0002\",\"tail\":\"5678\"}},"
                + "\"configInfo\":{}}").getBytes(StandardCharsets.UTF_8));
        BlockingQueue<GetCreditCardDetailReqVO> sent = new LinkedBlockingQueue<>();
        RpcCommonInterceptorManager.getInstance().addInterceptor(new RpcInterceptor() {
            @Override
            public boolean preHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz,
                                     Method called, Object[] args, Annotation annotation,
                                     ThreadLocal<Map<String, Object>> extParams) throws RpcException {
                if (clazz == CreditCardSrvRpc.class && "getCreditCardDetail".equals(called.getName())) {
                    sent.offer((GetCreditCardDetailReqVO) args[0]);
                }
                return true;
            }

            @Override
            public boolean postHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz,
                                      Method called, Object[] args, Annotation annotation) throws RpcException {
                return true;
            }

            @Override
            public boolean exceptionHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz,
                                           Method called, Object[] args, RpcException exception, Annotation annotation)
                    throws RpcException {
                return true;
            }
        });
        Bundle params = new Bundle();
        params.putString("actionType", "repayment");
        params.putString("prevSource", "bankCardDetail");
        params.putString("autoAdd", "true");
        params.putString("cardIndexNo", "ccr-card-0002");
        context.startApp(null, "09999999", params);
        Intent started = Await.startedActivity(RepayActivity_.class);

        Robolectric.buildActivity(RepayActivity_.class, started).setup();

        GetCreditCardDetailReqVO asked = Await.value("the repay page's card query", sent::poll);
        assertEquals("ccr-card-0002", asked.cardNumber);
        assertEquals("INDEX", asked.cardNumberType);
    }
}
