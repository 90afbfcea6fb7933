package com.alipay.android.phone.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alipay.android.phone.bracelet.BraceletManagerActivity;
import com.alipay.android.phone.wear.R;
import com.alipay.android.phone.widget.CustomDialog;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The wear app, started by its app id, opens the watch manager page: the user's bound watch with
 * its limit settings; a watch that the server reports bound already is not bound again; for the
 * start's page "bracelet", the bracelet page; started again, the manager with the new start's code.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchManagerTest {

    private static final String OP = "alipay.mobile.security.alipayinside.watch.";
    private static final String WATCH = "{\"tid\":\"T1\",\"mac\":\"00:11:22:AA:BB:CC\",\"vendor\":\"Vendor\",\"isOpen\":true,"
            + "\"agreementItems\":[{\"desc\":\"Per payment\",\"isCustomOpen\":true,\"value\":\"200\",\"limitValue\":\"500\"},"
            + "{\"desc\":\"Per day\",\"isCustomOpen\":false,\"limitValue\":\"2000\",\"tips\":\"Off\"}]}";

    /** The server's answer to an operation, as local data of the RPC stand-in. */
    private static void answer(String operation, String json) throws Exception {
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, OP + operation + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static Intent start(Bundle params, Class<?> page) {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, "20000523", params);
        Intent started = Await.startedActivity(page);
        assertNotNull(started);
        return started;
    }

    private static WatchManagerActivity openManager(Bundle params) {
        Intent started = start(params, WatchManagerActivity.class);
        assertEquals(WatchManagerActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WatchManagerActivity.class, started).setup().get();
    }

    private static void waitShown(WatchManagerActivity page, int id) throws InterruptedException {
        Await.until("the view shown", () -> page.findViewById(id).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
    }

    @Test
    public void managerShowsTheBoundWatchWithItsLimits() throws Exception {
        answer("queryWatchBindingStatus", "{\"boundResult\":" + WATCH + "}");
        WatchManagerActivity page = openManager(new Bundle());

        waitShown(page, R.id.watchBindAfter);
        assertEquals("Vendor", ((APTableView) page.findViewById(R.id.myWatch)).getRightTextView().getText().toString());
        LinearLayout limits = (LinearLayout) page.findViewById(R.id.watch_settings_container);
        assertEquals(2, limits.getChildCount());
        assertEquals("200", ((EditText) limits.getChildAt(0).findViewById(R.id.customLimitEdit)).getText().toString());
        assertEquals("Off", ((EditText) limits.getChildAt(1).findViewById(R.id.customLimitEdit)).getText().toString());
    }

    @Test
    public void watchBoundAlreadyIsShownNotBoundAgain() throws Exception {
        // no watch bound to the user yet, but the server knows the scanned watch bound already; the
        // watch's code comes with the start
        answer("queryWatchBindingStatus", "{}");
        answer("queryPreBindingStatus", "{\"boundResult\":" + WATCH + "}");
        Bundle params = new Bundle();
        params.putString("code", "watch#1#00:11:22:AA:BB:CC#Vendor#V01");
        WatchManagerActivity page = openManager(params);
        waitShown(page, R.id.watchBindBefore);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        page.findViewById(R.id.watchBindButton).performClick();
        waitShown(page, R.id.watchBindAfter);
        assertEquals(page.getString(R.string.watch_already_used), ShadowToast.getTextOfLatestToast());
        assertEquals("Vendor", ((APTableView) page.findViewById(R.id.myWatch)).getRightTextView().getText().toString());
    }

    @Test
    public void aSecondStartBringsTheManagerItsWatchCode() {
        // the app runs already when a scanned watch's code starts it again
        start(new Bundle(), WatchManagerActivity.class);
        Bundle params = new Bundle();
        params.putString("code", "watch#1#00:11:22:AA:BB:CC#Vendor#V01");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000523", params);

        Intent again = Await.startedActivity(WatchManagerActivity.class);
        assertEquals("watch#1#00:11:22:AA:BB:CC#Vendor#V01", again.getStringExtra("code"));
    }

    @Test
    public void braceletPageOpensForItsStartPage() {
        Bundle params = new Bundle();
        params.putString("page", "bracelet");
        Intent started = start(params, BraceletManagerActivity.class);
        assertEquals(BraceletManagerActivity.class.getName(), started.getComponent().getClassName());
        BraceletManagerActivity page = Robolectric.buildActivity(BraceletManagerActivity.class, started).setup().get();
        assertNotNull(page.findViewById(R.id.braceletBindBefore));
    }

    @Test
    public void aResultDialogClosedBeforeItShowedDoesNotStay() throws Exception {
        answer("queryWatchBindingStatus", "{\"boundResult\":" + WATCH + "}");
        WatchManagerActivity page = openManager(new Bundle());
        waitShown(page, R.id.watchBindAfter);

        // a callback on a worker thread, as the wear device service calls it, shows a result and
        // closes it again before the main thread has run the show
        Thread worker = new Thread(() -> {
            CustomDialog.showDialogSetupSuccess(page);
            CustomDialog.dismissDialog(page);
        });
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();

        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
