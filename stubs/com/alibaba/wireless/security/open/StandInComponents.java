package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent;
import com.alibaba.wireless.security.open.avmp.IAVMPSoftCertComponent;
import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.misc.ISecurityMarkComponent;
import com.alibaba.wireless.security.open.safetoken.ISafeTokenComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

import java.util.HashMap;

/**
 * The stand-in components of SecurityGuardManager: the data store and the token store keep
 * their values in private shared preferences (the token store only knows whether a token was
 * saved); whatever needs the SDK's keys fails with a SecException.
 */
final class StandInComponents {

    private static SecException notAvailable() {
        return new SecException("security component not available", SecurityGuardManager.ERROR_NOT_AVAILABLE);
    }

    static final class DynamicDataStore implements IDynamicDataStoreComponent {
        private final SharedPreferences prefs;

        DynamicDataStore(Context context) {
            prefs = context.getSharedPreferences("security_guard_store", Context.MODE_PRIVATE);
        }

        @Override
        public String getString(String key) {
            return prefs.getString(key, null);
        }

        @Override
        public int putString(String key, String value) {
            return prefs.edit().putString(key, value).commit() ? 1 : 0;
        }

        @Override
        public void removeString(String key) {
            prefs.edit().remove(key).commit();
        }

        @Override
        public String getStringDDp(String key) {
            return prefs.getString("ddp_" + key, null);
        }

        @Override
        public boolean putStringDDp(String key, String value) {
            return prefs.edit().putString("ddp_" + key, value).commit();
        }

        @Override
        public String getStringDDpEx(String key, int flag) {
            return prefs.getString("ddp_" + key, null);
        }

        @Override
        public boolean putStringDDpEx(String key, String value, int flag) {
            return prefs.edit().putString("ddp_" + key, value).commit();
        }

        @Override
        public void removeStringDDpEx(String key, int flag) {
            prefs.edit().remove("ddp_" + key).commit();
        }
    }

    static final class StaticDataStore implements IStaticDataStoreComponent {
        @Override
        public String getAppKeyByIndex(int index) throws SecException {
            throw notAvailable();
        }

        @Override
        public String getExtraData(String key) throws SecException {
            throw notAvailable();
        }
    }

    static final class StaticDataEncrypt implements IStaticDataEncryptComponent {
        @Override
        public String staticSafeEncrypt(int mode, String key, String data) throws SecException {
            throw notAvailable();
        }

        @Override
        public String staticSafeEncrypt(int mode, String data, String key, String keyId) throws SecException {
            throw notAvailable();
        }

        @Override
        public String staticSafeDecrypt(int mode, String key, String data) throws SecException {
            throw notAvailable();
        }
    }

    static final class DynamicDataEncrypt implements IDynamicDataEncryptComponent {
        @Override
        public String dynamicEncryptDDp(String data) throws SecException {
            throw notAvailable();
        }

        @Override
        public String dynamicDecryptDDp(String data) throws SecException {
            throw notAvailable();
        }
    }

    static final class SafeToken implements ISafeTokenComponent {
        @Override
        public boolean isTokenExisted(String key) {
            return false;
        }

        @Override
        public boolean saveToken(String key, String token, String authCode, int flag) throws SecException {
            throw notAvailable();
        }

        @Override
        public void removeToken(String key) {
        }

        @Override
        public byte[] getOtp(String key, int type, String[] params, byte[] extra) throws SecException {
            throw notAvailable();
        }
    }

    static final class AvmpGeneric implements IAVMPGenericComponent {
        @Override
        public IAVMPGenericInstance createAVMPInstance(String name, String key) throws SecException {
            throw notAvailable();
        }
    }

    static final class AvmpSoftCert implements IAVMPSoftCertComponent {
        @Override
        public boolean initAVMPSoftCert(String authCode) {
            return false;
        }

        @Override
        public byte[] generateCSR(String index, String subject, int flag) throws SecException {
            throw notAvailable();
        }

        @Override
        public String getCert(String key) throws SecException {
            throw notAvailable();
        }

        @Override
        public boolean installCert(String key, String cert) throws SecException {
            throw notAvailable();
        }

        @Override
        public byte[] signWithCert(String index, byte[] data, int flag) throws SecException {
            throw notAvailable();
        }

        @Override
        public boolean verifyWithCert(String index, byte[] sign, byte[] data, int flag) throws SecException {
            throw notAvailable();
        }
    }

    static final class SecurityMark implements ISecurityMarkComponent {
        @Override
        public HashMap<String, Object> encrypt(HashMap<String, Object> params) throws SecException {
            throw notAvailable();
        }

        @Override
        public HashMap<String, Object> decrypt(HashMap<String, Object> params) throws SecException {
            throw notAvailable();
        }
    }
}
