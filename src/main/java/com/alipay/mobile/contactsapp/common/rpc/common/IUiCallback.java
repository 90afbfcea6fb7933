package com.alipay.mobile.contactsapp.common.rpc.common;

public interface IUiCallback {
    void onCancelled();
    void onPostExecute(Object o0);
    void onPreExecute();
    void onProgressUpdate(int i0);
}
