package com.alipay.android.phone.wallet.standalone.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.android.phone.wallet.inwallet.aidl.IStandAloneInterface;
import com.alipay.android.phone.wallet.inwallet.aidl.IStandAloneServiceCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the stand-alone pay code page's requests (an ACTION_KEY and its values) to the wallet's
 * StandAloneService, binding to it on the first request; requests made before the binding is up
 * wait for it. Answers of the wallet go to callback.
 */
public final class ActionDispatcher {

    private static final String TAG = "StandAlone_Dispatcher";
    private static final String SERVICE_CLASS = "com.alipay.android.phone.wallet.inwallet.service.StandAloneService";

    private static ActionDispatcher instance;

    /** Takes the wallet's answers (tips, page-open notices ...). */
    public volatile IStandAloneServiceCallBack callback;

    private IStandAloneInterface service;
    private Context boundContext;
    private boolean binding;
    private final List<Bundle> pending = new ArrayList<Bundle>();

    private final IStandAloneServiceCallBack.Stub remoteCallback = new IStandAloneServiceCallBack.Stub() {
        @Override
        public void onResult(Bundle resultData) throws RemoteException {
            IStandAloneServiceCallBack target = callback;
            if (target != null) {
                target.onResult(resultData);
            }
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            List<Bundle> requests;
            synchronized (ActionDispatcher.this) {
                service = IStandAloneInterface.Stub.asInterface(binder);
                binding = false;
                requests = new ArrayList<Bundle>(pending);
                pending.clear();
            }
            try {
                service.registerCallback(remoteCallback);
            } catch (RemoteException e) {
                MemberLevel.error(TAG, "registerCallback", e);
            }
            for (Bundle request : requests) {
                send(request);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (ActionDispatcher.this) {
                service = null;
            }
        }
    };

    private ActionDispatcher() {
    }

    public static synchronized ActionDispatcher getInstance() {
        if (instance == null) {
            instance = new ActionDispatcher();
        }
        return instance;
    }

    /** Unbinds from the wallet and drops the dispatcher; the next getInstance makes a new one. */
    public static synchronized void release() {
        if (instance != null) {
            instance.unbind();
            instance = null;
        }
    }

    /** Sends the action with its values to the wallet. */
    public void dispatch(Context context, String action, Bundle extras) {
        Bundle request = extras == null ? new Bundle() : new Bundle(extras);
        request.putString("ACTION_KEY", action);
        synchronized (this) {
            if (service == null) {
                pending.add(request);
                if (!binding && context != null) {
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    Intent intent = new Intent().setClassName(app.getPackageName(), SERVICE_CLASS);
                    binding = app.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                    if (binding) {
                        boundContext = app;
                    } else {
                        MemberLevel.getInstance().warn(TAG, "can't bind the wallet's service, dropping " + action);
                        pending.clear();
                    }
                }
                return;
            }
        }
        send(request);
    }

    private void send(Bundle request) {
        IStandAloneInterface target = service;
        if (target == null) {
            return;
        }
        try {
            target.request(request);
        } catch (RemoteException e) {
            MemberLevel.error(TAG, "request " + request, e);
        }
    }

    private synchronized void unbind() {
        if (service != null) {
            try {
                service.unregisterCallback(remoteCallback);
            } catch (RemoteException e) {
                MemberLevel.error(TAG, "unregisterCallback", e);
            }
        }
        if (boundContext != null) {
            try {
                boundContext.unbindService(connection);
            } catch (IllegalArgumentException e) {
                MemberLevel.error(TAG, "unbindService", e);
            }
        }
        service = null;
        boundContext = null;
        binding = false;
        pending.clear();
        callback = null;
    }
}
