/*
 * Reads phone contacts from the Android contacts provider and keeps only entries whose cleaned
 * number is 11 digits starting with 1. LoadTask runs the query on an AsyncTask background thread.
 * It then hands the list to the LoadStateListener in onPostExecute on the main thread. Duplicate
 * numbers are collapsed to one entry each.
 */
package com.alipay.mobile.transferapp.controller;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.alipay.mobile.transferapp.model.ContactItemData;
import com.alipay.transfer.utils.TransferLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 转账通讯录联系人数据加载任务
 */
public class TransferContactOperation {

    private final LoadStateListener listener;
    private final Context context;
    /**
     * Checked on every cursor row; once true, the loop stops and the contacts read so far are
     * returned.
     */
    private boolean cancelled = false;

    public TransferContactOperation(Context context, LoadStateListener listener) {
        this.context = context;
        this.listener = listener;
        this.cancelled = false;
    }

    /**
     * 通讯录load任务
     */
    public final class LoadTask extends AsyncTask {
        public LoadTask() {

        }

        @Override
        protected final Object doInBackground(Object[] aobj) {
            return queryContacts();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void onPostExecute(Object result) {
            ArrayList<ContactItemData> contacts = (ArrayList<ContactItemData>) result;
            // A null listener is allowed; the loaded list is then dropped.
            if (listener != null) {
                listener.onContactsLoaded(contacts);
            }
        }

        @Override
        protected final void onProgressUpdate(Object[] aobj) {
        }
    }


    /**
     * 查询号码符合手机号格式的通讯录列表
     */
    public final ArrayList<ContactItemData> queryContacts() {
        ArrayList<ContactItemData> contactsDataArrayList;
        Uri contactUri;
        String[] projection;
        Cursor cursor;
        contactsDataArrayList = new ArrayList<ContactItemData>();
        cursor = null;
        contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        try {
            // Null selection and sort order request every phone row in the provider's default
            // order.
            cursor = context.getContentResolver().query(contactUri, projection,
                    null, null, null);
            if (cursor != null) {
                Map<String, ContactItemData> contactMap = new HashMap<String, ContactItemData>();
                while (cursor.moveToNext() && !cancelled) {
                    String phoneNumberString = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (phoneNumberString == null) {
                        phoneNumberString = "";
                    } else {
                        // Hyphens, pipes and spaces are removed, then only the last 11 characters
                        // are kept, so a country prefix drops off: "+86 139-1234-5678" becomes
                        // "+8613912345678" and then "13912345678".
                        phoneNumberString = phoneNumberString.replaceAll("[-| ]", "");
                        if (phoneNumberString.length() > 11) {
                            phoneNumberString = phoneNumberString.substring(phoneNumberString.length() - 11);
                        }
                    }
                    String display_name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    // Parentheses and pipes are stripped from names; a null name becomes empty.
                    if (display_name != null)
                        display_name = display_name.replaceAll("[(|)]", "");
                    else
                        display_name = "";
                    // A later row with the same number replaces the earlier one in the map, so the
                    // last name read for a number wins.
                    if (phoneNumberString != null && Pattern.compile("1\\d{10}").matcher(phoneNumberString).matches()) {
                        ContactItemData itemData2 = new ContactItemData();
                        itemData2.name = display_name;
                        itemData2.phoneNumber = phoneNumberString;
                        contactMap.put(phoneNumberString, itemData2);
                    }

                }
                cursor.close();

                // The returned order follows HashMap iteration, not cursor order.
                contactsDataArrayList.addAll(contactMap.values());

            }
        } catch (Exception exc) {
            // Results are copied only at the end of the try block, so an exception leaves the
            // returned list empty.
            TransferLog.logError("TransferContactOperation", "exception", exc);

        } finally {
            // This close covers the exception path, and the normal path reaches it too; any error
            // from closing is only logged.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeExc) {
                    TransferLog.logError("TransferContactOperation", "exception", closeExc);
                }
            }
        }

        return contactsDataArrayList;
    }


    /**
     * 通讯录加载状态回调
     */
    public interface LoadStateListener {

        void onContactsLoaded(ArrayList<ContactItemData> contacts);
    }
}
