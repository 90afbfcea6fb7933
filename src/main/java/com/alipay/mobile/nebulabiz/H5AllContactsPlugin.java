/*
 * Answers the "getAllContacts" bridge action from H5 pages with a JSON object that maps each phone
 * number, with spaces removed, to its contact's display name. onPrepare registers the action,
 * handleEvent queues the lookup on the "URGENT" executor and sends the result through the bridge
 * context, and getAllContacts walks the contacts provider. Each method first calls PatchProxy and,
 * when isSupported is set, returns its result instead of running its own body.
 */
package com.alipay.mobile.nebulabiz;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

/**
 * 获取所有通讯录插件
 */
public class H5AllContactsPlugin extends H5SimplePlugin {

    private static final String        TAG             = "H5AllContactsPlugin";

    private static final String        ALL_CONTACTS    = "getAllContacts";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * For each contact with HAS_PHONE_NUMBER above zero, its phone rows are queried by CONTACT_ID.
     * Numbers are the keys, so a number shared by contacts A then B ends up mapped to B. Returns
     * an empty object when the cursor is null or empty.
     */
    private JSONObject getAllContacts(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context },  this, changeQuickRedirect, false, "getAllContacts(android.content.Context)", new Class[]{Context.class}, JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject jsonObject = new JSONObject();
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        try {

        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur.getString(cur.getColumnIndex(Phone.DISPLAY_NAME));

                if (cur.getInt(cur.getColumnIndex(Phone.HAS_PHONE_NUMBER)) > 0) {
                    // Query and loop for every phone number of the contact
                    Cursor pCur = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?",
                            new String[] { id }, null);
                    try {

                    if (pCur != null && pCur.getCount() > 0) {
                        while (pCur.moveToNext()) {
                            String phoneNo = pCur.getString(pCur.getColumnIndex(Phone.NUMBER));
                            // "12 34" becomes "1234", so the same number written with different
                            // spacing collapses to one key.
                            phoneNo = phoneNo.replace(" ", "");
                            jsonObject.put(phoneNo, name);
                        }
                    }
                    } finally {
                    // The phone cursor is closed even when reading throws, before the error
                    // reaches the outer handler.
                    if (pCur != null) {
                        pCur.close();
                    }
                    }
                }

            }
        }
        } finally {
        // The contacts cursor is closed on every exit, including exceptions.
        if (cur != null) {
            cur.close();
        }
        }
        return jsonObject;
    }

    /**
     * Returns true for any action, including ones it does not handle. The contacts result is sent
     * later from the executor thread.
     */
    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { event, context },  this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean result = true;
        final String action = event.getAction();
        if (ALL_CONTACTS.equals(action)) {
            H5Utils.getExecutor("URGENT").execute(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0],  this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Without a target page no bridge result is sent at all.
                    if (event.getTarget() != null) {
                        H5Page h5page = (H5Page) event.getTarget();
                        JSONObject resp = null;
                        try {
                            resp = getAllContacts(h5page.getContext().getContext());
                        } catch (Throwable e) {
                            H5Log.e(TAG, "catch exception ", e);
                            //默认错误
                            resp = new JSONObject();
                            resp.put("error", 10);
                            resp.put("errorMessage", NebulaBiz.getResources().getString(R.string.getcontact_failed_auth));
                        }
                        // With a null bridge context the result is dropped.
                        if (context != null) {
                            context.sendBridgeResult(resp);
                        }
                    }
                }
            });
        }

        return result;
    }

    /**
     * Registers the action so the container routes it to handleEvent.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchProxy.proxy(new Object[] { filter },  this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        filter.addAction(H5AllContactsPlugin.ALL_CONTACTS);
    }
}
