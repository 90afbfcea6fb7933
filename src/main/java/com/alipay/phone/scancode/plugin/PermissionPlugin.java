/*
 * Requests runtime permissions for a scan fragment and reports the outcome through the callback
 * set by PluginHost. process stores the requested permissions, then either answers true at once
 * when none still need checking, or starts a request with code 10. The fragment's permission
 * result later reaches onBridgeCallbackResult through PluginHost. That method checks that the
 * returned names are all among the stored ones before judging the grant results. The permissions
 * field is the state shared between the two calls, so process must run first.
 */
package com.alipay.phone.scancode.plugin;

import android.text.TextUtils;

import com.alipay.android.phone.androidannotations.utils.PermissionUtils;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.scan.ui.BaseScanFragment;

public final class PermissionPlugin extends PluginBase {
    public static ChangeQuickRedirect redirector;
    /**
     * Set by process and read by onBridgeCallbackResult; it stays null until process has run with
     * a live activity.
     */
    private String[] permissions;

    @Override
    public final void process(BaseScanFragment baseScanFragment, Object... args) {
        if (PatchProxy.proxy(new Object[]{baseScanFragment, args}, this, redirector, false, "process(com.alipay.mobile.scan.ui.BaseScanFragment,java.lang.Object[])", new Class[]{BaseScanFragment.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing happens, not even a callback, when the fragment has no activity or that activity
        // is finishing.
        if (baseScanFragment != null && baseScanFragment.getActivity() != null && !baseScanFragment.getActivity().isFinishing()) {
            // args must be a String[] passed as the varargs array itself; separate String
            // arguments would arrive as an Object[] and fail this cast.
            this.permissions = (String[]) args;
            String[] needCheckPermissions = PermissionUtils.getNeedCheckPermissions(baseScanFragment.getContext(), this.permissions);
            // Permissions already held are answered true synchronously, without showing any
            // request.
            if (needCheckPermissions == null || needCheckPermissions.length == 0) {
                if (this.callback != null) {
                    this.callback.onResultCallback(true);
                    return;
                }
                return;
            }
            PermissionUtils.requestPermissions(baseScanFragment, needCheckPermissions, 10);
        }
    }

    @Override
    public final void onBridgeCallbackResult(Object... args) {
        if (PatchProxy.proxy(new Object[]{args}, this, redirector, false, "onBridgeCallbackResult(java.lang.Object[])", new Class[]{Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Expects exactly two entries, the permission names and their int grant results; any other
        // count reports false.
        if (args.length != 2) {
            if (this.callback != null) {
                this.callback.onResultCallback(false);
            }
        } else {
            String[] resultPermissions = (String[]) args[0];
            boolean required;
            // Inline subset check with its own redirector hook; it decides whether this result
            // belongs to this plugin's request.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resultPermissions}, this, redirector, false, "checkPermissionRequired(java.lang.String[])", new Class[]{String[].class}, Boolean.TYPE);
            if (proxy.isSupported) {
                required = ((Boolean) proxy.result).booleanValue();
            } else if (resultPermissions != null && resultPermissions.length != 0) {
                // More results than requests cannot be a subset, e.g. two returned names against
                // one stored name gives false.
                if (this.permissions == null || resultPermissions.length > this.permissions.length) {
                    required = false;
                } else {
                    // every returned permission must be one this plugin asked for
                    required = true;
                    int length = resultPermissions.length;
                    for (int i = 0; i < length; i++) {
                        boolean found = false;
                        // A returned name only needs one equal stored entry, e.g. with stored {A,
                        // B}, a returned {B} passes and a returned {C} fails.
                        for (String permission : this.permissions) {
                            if (TextUtils.equals(permission, resultPermissions[i])) {
                                found = true;
                            }
                        }
                        if (!found) {
                            required = false;
                            break;
                        }
                    }
                }
            } else {
                required = false;
            }
            // When the result is not judged to be this plugin's, no callback fires at all, unlike
            // the wrong-length case above.
            if (required) {
                if (PermissionUtils.verifyPermissions((int[]) args[1])) {
                    if (this.callback != null) {
                        this.callback.onResultCallback(true);
                    }
                } else if (this.callback != null) {
                    this.callback.onResultCallback(false);
                }
            }
        }
        // Reached on every path past the redirector check; the base hook is empty in PluginBase.
        super.onBridgeCallbackResult(args);
    }
}
