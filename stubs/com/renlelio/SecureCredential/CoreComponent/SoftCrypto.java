/*
 * Stand-in for an outside certificate SDK's crypto core (com.renlelio.SecureCredential.CoreComponent),
 * which no registry serves: the soft key store's operations (key pairs, signing, PIN, containers,
 * certificate items), each answering the SDK's result code (0 for success).
 */
package com.renlelio.SecureCredential.CoreComponent;

import android.content.Context;

public interface SoftCrypto {

    int InitSoComponent(String dataPath, Context context);

    int GenKeyPair(String pin, String containerId, String algFlag, byte[] outputData, Integer outputLength);

    int SignData(byte[] plainData, String containerId, String pin, byte[] outputData, Integer outputLength);

    int VerifySigData(byte[] cert, byte[] signature, byte[] inputData);

    int DeleteContainer(String containerId);

    int CheckPin(String containerId, String pin);

    /** {result code, ..., tries left} for the PIN. */
    int[] GetPINInfo(String pin);

    int ModifyUserPin(String containerId, String oldPin, String newPin);

    int UnLockPin(String pin);

    byte[] GetCertItem(byte[] cert, int itemKey);
}
