/*
 * Forwards every logging and ID call to a RecordServiceImpl that is created in onCreate, so
 * onCreate must run before any other method. The lifecycle methods mostly pass through as well.
 */
package com.alipay.mobile.security.faceauth.extservice;

import android.content.Context;

import com.alipay.mobile.security.bio.service.BioServiceManager;

import java.util.Map;

/**
 * 将日志记录委托给RecordServiceImpl的服务类
 */
public class RecordExtServiceImpl implements RecordExtService {

    private Context context;

    /**
     * Package-private and null until onCreate assigns it; each RecordExtService method forwards to
     * it.
     */
    RecordExtService delegate;

    @Override
    public void write(RecordExtAction action) {
        delegate.write(action);
    }

    @Override
    public void write(RecordExtAction action, Map<String, String> extParam) {
        delegate.write(action, extParam);
    }

    @Override
    public String getUniqueID() {
        return delegate.getUniqueID();
    }

    @Override
    public void setUniqueID(String uniqueID) {
        delegate.setUniqueID(uniqueID);
    }

    @Override
    public String getRetryID() {
        return delegate.getRetryID();
    }

    @Override
    public void setRetryID(String retryID) {
        delegate.setRetryID(retryID);
    }

    @Override
    public void setExtProperty(Map<String, String> extParam) {
        delegate.setExtProperty(extParam);
    }

    /**
     * Does nothing, and does not call the delegate's loadingResource.
     */
    @Override
    public void loadingResource() {}

    /**
     * Always reports true, whatever state the delegate is in.
     */
    @Override
    public boolean isPreparing() {
        return true;
    }

    @Override
    public void onCreate(BioServiceManager bioServiceManager) {
        context = bioServiceManager.getBioApplicationContext();
        delegate = new RecordServiceImpl();
        // Passing the same manager means the delegate's own setup runs inside this onCreate.
        delegate.onCreate(bioServiceManager);
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }
}
