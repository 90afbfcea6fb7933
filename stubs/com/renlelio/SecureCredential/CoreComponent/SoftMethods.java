/*
 * Stand-in for an outside certificate SDK's crypto core (com.renlelio.SecureCredential.CoreComponent),
 * which no registry serves: the soft key store. Its native library and keys are not here, so every
 * operation fails with the SDK's general error code and nothing is signed, made or stored.
 */
package com.renlelio.SecureCredential.CoreComponent;

import android.content.Context;

public class SoftMethods implements SoftCrypto {

    /** The code of an operation the key store could not do. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private static final SoftMethods INSTANCE = new SoftMethods();

    public static SoftCrypto getInstance() {
        return INSTANCE;
    }

    @Override
    public int InitSoComponent(String dataPath, Context context) {
        return ERROR_NOT_AVAILABLE;
    }

    @Override
    public int GenKeyPair(String pin, String containerId, String algFlag, byte[] outputData, Integer outputLength) {
        return ERROR_NOT_AVAILABLE;
    }

    @Override
    public int SignData(byte[] plainData, String containerId, String pin, byte[] outputData, Integer outputLength) {
        return ERROR_NOT_AVAILABLE;
    }

    @Override
    public int VerifySigData(byte[] cert, byte[] signature, byte[] inputData) {
        return ERROR_NOT_AVAILABLE;
    }

    @Override
    public int DeleteContainer(String containerId) {
        return ERROR_NOT_AVAILABLE;
    }

    @Override
    public int CheckPin(String containerId, String pin) {
        return ERROR_NOT_AVAILABLE;
    }

    @Override
    public int[] GetPINInfo(String pin) {
        return new int[]{ERROR_NOT_AVAILABLE, 0, 0};
    }

    @Override
    public int ModifyUserPin(String containerId, String oldPin, String newPin) {
        return ERROR_NOT_AVAILABLE;
    }

    @Override
    public int UnLockPin(String pin) {
        return ERROR_NOT_AVAILABLE;
    }

    @Override
    public byte[] GetCertItem(byte[] cert, int itemKey) {
        return null;
    }
}
