package com.alipay.mobile.nebulabiz;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.webkit.WebView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A page of the H5 container asks the client's config (getConfig, the nebulabiz service plugin
 * joined to the container at start) for the RPC gateway's url and gets it back; a page that asks
 * for a third-party auth code while no user can log in gets a failure back; a page that asks for
 * the check code of its sender's text message gets the code of the message that comes after.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ServicePluginTest {

    @Test
    public void pageGetsTheGatewayUrlFromTheConfig() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        assertNotNull(h5Service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/config.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"getConfig\","
                + "\"param\":{\"configKeys\":[\"rpcUrl\"]},\"clientId\":\"cfg_1\"}"));
        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to cfg_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("cfg_1") ? js : null;
        });
        assertNotNull(answer);
        assertTrue(answer, answer.contains("\"clientId\":\"cfg_1\""));
        assertTrue(answer, answer.contains("\"rpcUrl\":\"http"));
    }

    @Test
    public void pageAskingForAnAuthCodeWithNoUserGetsAFailure() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/auth.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"getThirdPartyAuthcode\","
                + "\"param\":{\"appId\":\"2016000000000001\"},\"clientId\":\"auth_1\"}"));
        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to auth_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("auth_1") ? js : null;
        });
        assertTrue(answer, answer.contains("\"error\":\"3\""));
    }

    /** The phone's text inbox (content://sms/inbox): rows as the phone keeps them, read by SQL. */
    public static class SmsInbox extends ContentProvider {
        static final AtomicInteger reads = new AtomicInteger();
        static SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE inbox (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, person TEXT,"
                    + " body TEXT, date INTEGER, type INTEGER, protocol INTEGER, read INTEGER)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            Cursor rows = db.query("inbox", projection, selection, args, null, null, sort);
            rows.getCount(); // the rows are read now, not at the reader's first move
            reads.incrementAndGet();
            return rows;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        static void receive(String address, String body) {
            ContentValues row = new ContentValues();
            row.put("address", address);
            row.put("body", body);
            row.put("date", System.currentTimeMillis());
            row.put("type", 1);
            row.put("protocol", 0);
            row.put("read", 0);
            db.insert("inbox", null, row);
        }
    }

    @Test
    public void pageAskingForTheSmsCodeOfItsSenderGetsTheCode() throws Exception {
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/sms.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"getSMSCode\","
                + "\"param\":{\"phoneNumber\":\"10690001\"},\"clientId\":\"sms_1\"}"));
        // the reader notes the newest message first; the code's message comes after that
        Await.until("the inbox read before the message", () -> SmsInbox.reads.get() > 0);
        SmsInbox.receive("10690001", "Your check code is 246810.");
        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to sms_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("sms_1") ? js : null;
        });
        assertTrue(answer, answer.contains("\"code\":\"246810\""));
    }
}
