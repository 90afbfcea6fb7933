package com.alipay.mobile.blessingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.PrizeModelVoPB;
import com.alipay.mobile.blessingcard.activity.IndexActivity;
import com.alipay.mobile.blessingcard.activity.ReceiveDialogActivity;
import com.alipay.mobile.blessingcard.data.UserCardDataManager;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.view.dialog.ReceiveCardDialog;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A page's showFuCard (the blessing card bundle's H5 plugin) hands a received card to the blessing
 * card service, which opens the receive-card page with it; when that page closes, the page hears
 * that no card was taken.
 */
@RunWith(RobolectricTestRunner.class)
public class BlessingCardServiceTest {

    @Test
    public void showFuCardOpensTheReceivePageAndHearsItsClose() {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/fu.html");
        H5Page page = h5Service.createPage(activity, bundle);

        CardModelVoPB card = new CardModelVoPB();
        card.cardId = "c1";
        card.cardTemplateId = "1001";
        PrizeModelVoPB prize = new PrizeModelVoPB();
        prize.prizeType = "00";
        prize.cardModelVos = Collections.singletonList(card);
        JSONObject param = new JSONObject();
        param.put("showFuCard", Base64.encodeToString(prize.toByteArray(), Base64.DEFAULT));
        param.put("sourceType", "h5");
        final List<String> answers = new ArrayList<>();
        H5BridgeContext context = (H5BridgeContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{H5BridgeContext.class}, (proxy, method, args) -> {
                    answers.add(method.getName() + (args == null ? "" : String.valueOf(args[0])));
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        page.sendEvent(new H5Event.Builder().action("AlipayNewYearNebulaPlugin.showFuCard").param(param)
                .target(page).type(H5Event.TYPE_CALL).build(), context);
        ShadowLooper.idleMainLooper();

        Intent started = Await.startedActivity(ReceiveDialogActivity.class);
        assertNotNull(started);
        assertEquals(ReceiveDialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("00", started.getStringExtra("prizeType"));
        assertEquals("h5", started.getStringExtra("source"));

        CommonUtil.notifyCardDialogClose();
        ShadowLooper.idleMainLooper();
        assertTrue(answers.toString(), answers.contains("sendBridgeResult{\"success\":false}"));
    }

    /** A user whose card book holds no card yet takes the card a page hands over: it is kept. */
    @Test
    public void theFirstCardTakenIsKeptInTheCardBook() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000095");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        context.startApp(null, "20002021", null);
        Robolectric.buildActivity(IndexActivity.class, Await.startedActivity(IndexActivity.class)).setup();

        H5Service h5Service = context.findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/fu.html");
        H5Page page = h5Service.createPage(activity, bundle);
        CardModelVoPB card = new CardModelVoPB();
        card.cardId = "c9";
        card.cardTemplateId = "1004";
        PrizeModelVoPB prize = new PrizeModelVoPB();
        prize.prizeType = "00";
        prize.cardModelVos = Collections.singletonList(card);
        JSONObject param = new JSONObject();
        param.put("showFuCard", Base64.encodeToString(prize.toByteArray(), Base64.DEFAULT));
        param.put("sourceType", "h5");
        H5BridgeContext bridge = (H5BridgeContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{H5BridgeContext.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE : null);
        page.sendEvent(new H5Event.Builder().action("AlipayNewYearNebulaPlugin.showFuCard").param(param)
                .target(page).type(H5Event.TYPE_CALL).build(), bridge);

        Intent started = Await.startedActivity(ReceiveDialogActivity.class);
        Robolectric.buildActivity(ReceiveDialogActivity.class, started).setup();
        ReceiveCardDialog dialog = Await.value("the receive dialog", ReceiveCardDialog::getInstance);
        Await.<View>value("its receive button", () -> dialog.getDialog() == null ? null
                : dialog.getDialog().findViewById(R.id.cr_receive)).performClick();

        Await.until("the card kept", () -> {
            List<CardModelVoPB> cards = UserCardDataManager.getInstance().getUserCards();
            return cards != null && cards.size() == 1 && "c9".equals(cards.get(0).cardId);
        });
        Await.until("the receive dialog closed", () -> ReceiveCardDialog.getInstance() == null);
    }

    /** A card taken by touch opens the receive page, which fades the card in with its fireworks. */
    @Test
    public void aCardTakenByTouchFadesInOnTheReceivePage() {
        CardModelVoPB card = new CardModelVoPB();
        card.cardId = "c2";
        card.cardTemplateId = "1004";
        Intent intent = new Intent(LauncherApplicationAgent.getInstance().getApplicationContext(), ReceiveDialogActivity.class);
        intent.putExtra("cardJson", Base64.encodeToString(card.toByteArray(), Base64.DEFAULT));
        intent.putExtra("receiveResultDesc", 1);
        intent.putExtra("source", "touch_receive");
        ActivityController<ReceiveDialogActivity> controller = Robolectric.buildActivity(ReceiveDialogActivity.class, intent).setup();
        ReceiveDialogActivity page = controller.get();

        View root = Await.value("the card dialog", () -> ReceiveCardDialog.getInstance() == null ? null
                : ReceiveCardDialog.getInstance().getView());
        Await.untilWithClock("the card's fade-in", () -> root.getAlpha() == 1f);
        assertFalse(page.isFinishing());
        controller.pause().stop().destroy();
    }
}
