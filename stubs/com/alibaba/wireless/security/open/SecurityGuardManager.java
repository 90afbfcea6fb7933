package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent;
import com.alibaba.wireless.security.open.avmp.IAVMPSoftCertComponent;
import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.initialize.IInitializeComponent;
import com.alibaba.wireless.security.open.misc.ISecurityMarkComponent;
import com.alibaba.wireless.security.open.rootdetect.IRootDetectComponent;
import com.alibaba.wireless.security.open.safetoken.ISafeTokenComponent;
import com.alibaba.wireless.security.open.simulatordetect.ISimulatorDetectComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

/**
 * Stand-in for the vendor's Security Guard SDK (no public registry serves it). The data stores
 * keep their values in the app's private shared preferences; the parts that need the SDK's
 * secret keys, tokens and certificates (encryption, OTP, signing, security marks) are not
 * available and fail with a SecException, as the SDK does when it is not set up. Root and
 * emulator checks answer false.
 */
public class SecurityGuardManager {

    static final int ERROR_NOT_AVAILABLE = 1099;

    private static SecurityGuardManager instance;
    private static final IInitializeComponent INITIALIZER = new IInitializeComponent() {
        @Override
        public int initialize(Context context) {
            return 0;
        }
    };

    private final Context context;

    private SecurityGuardManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SecurityGuardManager getInstance(Context context) throws SecException {
        if (context == null) {
            throw new SecException("no context", ERROR_NOT_AVAILABLE);
        }
        if (instance == null) {
            instance = new SecurityGuardManager(context);
        }
        return instance;
    }

    public static IInitializeComponent getInitializer() {
        return INITIALIZER;
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return new StandInComponents.DynamicDataStore(context);
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new StandInComponents.StaticDataStore();
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new StandInComponents.StaticDataEncrypt();
    }

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return new StandInComponents.DynamicDataEncrypt();
    }

    public ISafeTokenComponent getSafeTokenComp() {
        return new StandInComponents.SafeToken();
    }

    public IRootDetectComponent getRootDetectComp() {
        return new IRootDetectComponent() {
            @Override
            public boolean isRoot() {
                return false;
            }
        };
    }

    public ISimulatorDetectComponent getSimulatorDetectComp() {
        return new ISimulatorDetectComponent() {
            @Override
            public boolean isSimulator() {
                return false;
            }
        };
    }

    /** The component of the given interface; the ones that need the SDK's keys fail. */
    @SuppressWarnings("unchecked")
    public <T> T getInterface(Class<T> clazz) throws SecException {
        if (clazz == IAVMPGenericComponent.class) {
            return (T) new StandInComponents.AvmpGeneric();
        }
        if (clazz == IAVMPSoftCertComponent.class) {
            return (T) new StandInComponents.AvmpSoftCert();
        }
        if (clazz == ISecurityMarkComponent.class) {
            return (T) new StandInComponents.SecurityMark();
        }
        throw new SecException("no component " + clazz, ERROR_NOT_AVAILABLE);
    }
}
