/*
 * Reads the device contacts for an INVOKE call and returns them as the JSON string
 * {"success":true,"result":[...]}, with one entry per mobile number holding the contact's name and
 * that number. getAllContacts walks the contacts table and, for each contact flagged as having a
 * phone number, runs a second query for its numbers. The activity given to the constructor
 * supplies the content resolver for both queries.
 */
package com.alipay.android.app.birdnest.util.jsplugin;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.JSPlugin;

public class InvokeAllContactsPlugin extends JSPlugin {

    public static final String TAG = "InvokeAllContactsPlugin";
    /**
     * Must be non-null before execute, since its content resolver backs every query.
     */
    Activity                    activity;

    public InvokeAllContactsPlugin(Activity bridgeActivity) {
        this.activity = bridgeActivity;
    }

    private JSONArray getAllContacts() {
        JSONArray contacts = new JSONArray();
        ContentResolver cr = activity.getContentResolver();
        Cursor cur = cr.query(Contacts.CONTENT_URI, null, null, null, null);
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(Contacts._ID));
                String name = cur.getString(cur.getColumnIndex(Contacts.DISPLAY_NAME));
                // Contacts without a phone number are skipped without a second query.
                if (cur.getInt(cur.getColumnIndex(Contacts.HAS_PHONE_NUMBER)) > 0) {
                    // The selection matches the contact's id and phone type 2, Android's mobile
                    // type, so home or work numbers are left out; a contact with two mobile
                    // numbers yields two entries with the same name.
                    Cursor pCur = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ? and " + Phone.DATA2 + " = ?", new String[] { id,
                            "2" }, null);
                    if (pCur != null && pCur.getCount() > 0) {
                        while (pCur.moveToNext()) {
                            String phoneNo = pCur.getString(pCur.getColumnIndex(Phone.NUMBER));

                            JSONObject obj = new JSONObject();
                            obj.put("phone", phoneNo);
                            obj.put("name", name);
                            contacts.add(obj);
                        }
                    }
                    // Each per-contact cursor is closed inside the loop so cursors do not pile up
                    // across contacts.
                    if (pCur != null)
                        pCur.close();
                }
            }
        }
        if (cur != null) {
            cur.close();
        }
        return contacts;
    }

    @Override
    public Object execute(FromCall fromCall, String prop, String param) {
        boolean isInvokeMethod = fromCall == FromCall.INVOKE;
        if (!isInvokeMethod) {
            // Calls other than INVOKE fall back to the base plugin behavior.
            return super.execute(fromCall, prop, param);
        }
        JSONObject json = new JSONObject();
        // success is set unconditionally; an empty array means no matching contacts or a null
        // cursor.
        json.put("success", true);
        json.put("result", getAllContacts());
        return json.toJSONString();
    }

}
