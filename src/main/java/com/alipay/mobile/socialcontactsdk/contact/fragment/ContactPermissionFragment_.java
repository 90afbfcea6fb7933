/*
 * Gates the contact-reading path of ContactPermissionFragment behind the READ_CONTACTS runtime
 * permission and gives the fragment a root view. getReadContactsPermission calls the superclass
 * version when the permission is already held, otherwise it requests it with code 1.
 * onRequestPermissionsResult then either resumes that superclass path or calls
 * notifyPermissionDenied. onCreate installs viewChangedNotifier_ around super.onCreate and
 * onViewCreated fires it. Each method first offers its call to PatchProxy and skips its own body
 * when that reports a supported result.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.androidannotations.utils.PermissionUtils;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.socialcontactsdk.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactPermissionFragment_ extends ContactPermissionFragment implements HasViews {

    /**
     * Passed to every PatchProxy.proxy call; this class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only in onCreateView, so findViewById returns null until the view has been created.
     */
    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Shared by the permission check and the request so both cover the same single permission.
     */
    private final String[] _permissionsToRequest = new String[]{"android.permission.READ_CONTACTS"};

    public final View findViewById(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "findViewById(int)", new Class[]{Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    public final void getReadContactsPermission() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getReadContactsPermission()", new Class[0], Void.TYPE).isSupported) {
            // When the permission is already held, the superclass logic runs at once and no
            // permission dialog is shown.
            if (PermissionUtils.hasSelfPermissions(getActivity(), this._permissionsToRequest)) {
                super.getReadContactsPermission();
            } else {
                // Request code 1 must match the case handled in onRequestPermissionsResult, or the
                // result would never resume the read.
                PermissionUtils.requestPermissions(this, this._permissionsToRequest, 1);
            }
        }
    }

    public final void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // replaceNotifier returns the notifier that was installed before, which is put back
            // after super.onCreate so that only this fragment's creation uses
            // viewChangedNotifier_.
            OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
            super.onCreate(bundle);
            OnViewChangedNotifier.replaceNotifier(replaceNotifier);
        }
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // If the superclass returns no view, a transparent layout is inflated with attachToRoot
        // false, so the fragment still has a root and the container is left unchanged.
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.transparent_layout, viewGroup, false);
        }
        return this.rootView;
    }

    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "onRequestPermissionsResult(int,java.lang.String[],int[])", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            switch (requestCode) {
                case 1:
                    // A grant resumes the same superclass read that getReadContactsPermission
                    // would have run directly.
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        super.getReadContactsPermission();
                        break;
                    }
                    notifyPermissionDenied();
                    break;
            }
            // Runs for every request code, including 1, after any handling above; other codes only
            // reach the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public final void onViewCreated(View view, Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{view, bundle}, this, changeQuickRedirect, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            super.onViewCreated(view, bundle);
            // Fired after super.onViewCreated, so listeners see the finished view tree.
            this.viewChangedNotifier_.notifyViewChanged(this);
        }
    }
}
