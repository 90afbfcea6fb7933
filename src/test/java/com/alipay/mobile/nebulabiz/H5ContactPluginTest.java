package com.alipay.mobile.nebulabiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.socialcontactsdk.contact.ui.TransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A page asks for a contact from the phone (contact, the contacts plugin joined to the container
 * at start): the contacts service opens its picker screen, which asks the phone's contact list;
 * the user picks one, and the page gets the contact's name.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ContactPluginTest {

    /** The phone's contact list, as the system's picker answers: one phone row. */
    public static class PhoneContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"data1", "display_name"});
            cursor.addRow(new Object[]{"13800000000", "Li Lei"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pageGetsThePickedContact() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("url", "https://example.com/contact.html");
        context.startApp(null, "20000067", params);
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        H5Service h5Service = context.findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/contact.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);
        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"contact\","
                + "\"param\":{},\"clientId\":\"contact_1\"}"));
        ShadowLooper.idleMainLooper();

        Intent picker = Await.startedActivity(TransparentActivity.class);
        assertNotNull(picker);
        assertEquals(TransparentActivity.class.getName(), picker.getComponent().getClassName());
        ActivityController<TransparentActivity> controller = Robolectric.buildActivity(TransparentActivity.class, picker).setup();
        Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
        Intent pick = Await.startedAction(Intent.ACTION_PICK);
        assertNotNull(pick);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        controller.get().onActivityResult(3, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/1")));

        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.valueWithClock("the answer to contact_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("contact_1") ? js : null;
        });
        assertNotNull(answer);
        assertTrue(answer, answer.contains("\"clientId\":\"contact_1\""));
        assertTrue(answer, answer.contains("\"name\":\"Li Lei\""));
    }
}
