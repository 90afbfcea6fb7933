/*
 * Bound service that gives out the code service only to permitted callers. onCreate builds the
 * stub, and onBind returns its binder. queryBinderService checks the caller, logs counts, and
 * returns AlipayCodeServiceImpl's binder for "CodeService" with a positive version, or null
 * otherwise.
 */
package com.alipay.android.phone.inside;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.IAlipayCodeService;
import com.alipay.android.phone.inside.api.IAlipayInsideService;
import com.alipay.android.phone.inside.util.VendorChecker;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierLogService;

public class AlipayInsideService extends Service {
    private static final String TAG = "AlipayInsideService";
    private IAlipayInsideService impl;

    /**
     * 校验调用方：系统进程或包名为空时放行，否则交由 VendorChecker 校验
     */
    final boolean checkVendorPkg() {
        PackageManager pm = getPackageManager();

        // Binder.getCallingUid reports the remote caller only inside a binder call, which is where
        // queryBinderService invokes this check.
        int callingUid = Binder.getCallingUid();
        boolean isPermitted = (Process.SYSTEM_UID == callingUid);

        if (!isPermitted) {
            String callingPkgName = pm.getNameForUid(callingUid);
            LogCatLog.v(TAG, "callingUid:" + callingUid);
            LogCatLog.v(TAG, "callingPkgName:" + callingPkgName);
            // A caller whose uid has no name is permitted without the vendor check.
            if (TextUtils.isEmpty(callingPkgName)) {
                isPermitted = true;
            } else {
                if (callingPkgName.contains(":")) {
                    // Shared-user names from getNameForUid look like "name:uid", so only the part
                    // before the colon is checked.
                    callingPkgName = callingPkgName.split(":")[0];
                }
                // check vendor (VendorChecker)
                isPermitted = VendorChecker.checkVendor(this, callingPkgName, "inside");
            }
        }

        return isPermitted;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // impl is created in onCreate, which runs before onBind.
        return impl.asBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        impl = new AlipayInsideService.AlipayInsideServiceImpl(this);
    }

    class AlipayInsideServiceImpl extends IAlipayInsideService.Stub {

        final AlipayInsideService alipayInsideService;
        private IAlipayCodeService mCodeService;
        private PhoneCashierLogService mLogService;

        public AlipayInsideServiceImpl(AlipayInsideService alipayInsideService) {
            this.alipayInsideService = alipayInsideService;
            // One code service per service instance. It gets this Service as its context, which is
            // what backgroundStartScheme casts to.
            mCodeService = new AlipayCodeServiceImpl(alipayInsideService);
            mLogService = (PhoneCashierLogService) AlipayApplication.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(PhoneCashierLogService.class.getName());
        }

        private void countLog(String module, String action, String info) {
            try {
                /* classifies count for mobileCodec */
                mLogService.submitCount(module, action, info);
            } catch (Throwable e1) {
                LogCatLog.printStackTraceAndMore(e1);
            }
        }

        /**
         * Get binder service by service name. <br>
         * serviceName: Service name, for example "CodeService" <br>
         * version: Current service version, must be greater than 0 <br>
         * params: Params for this service, not used <br>
         * returns: A Binder implementation of the required service, or null if not available <br>
         */
        @Override
        public IBinder queryBinderService(String serviceName, int version, Bundle params) {
            countLog("inside", "InsideBinderTotal", "");
            if (!alipayInsideService.checkVendorPkg()) {
                countLog("inside", "InsideBinderUnSupportApp", "");
                // A rejected caller is counted first, then receives a SecurityException through
                // the binder call.
                throw new SecurityException("INVOKE_ALIPAY_SIGN_ERROR");
            }
            // Only the name and a positive version are checked, and params is ignored.
            if ("CodeService".equals(serviceName) && version > 0) {
                countLog("inside", "InsideBinderSuccess", "");
                return mCodeService.asBinder();
            }
            countLog("inside", "InsideBinderServiceNotAvail", "serviceName=" + serviceName + " version=" + version);
            return null;
        }

    }
}
