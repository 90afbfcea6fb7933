/*
 * Wraps a crypto component behind key, signature, PIN and certificate calls; the component is
 * fetched once from SoftMethods into a static field that every instance shares. Each crypto call's
 * raw return code passes through SDKErrorCode.conversionCode before reaching the caller, either as
 * the int result or inside a ResultVo. Certificates are kept in PrefsStore under a name built from
 * the container id plus an "encrypt" or "sig" suffix, and importCert, getStoredCert and
 * deleteContainer all derive that name the same way. Device identity comes from a SystemInfoUtil
 * created per instance.
 */
package com.renlelio.SecureCredential.service;

import android.content.Context;

import com.renlelio.SecureCredential.CoreComponent.Base64;
import com.renlelio.SecureCredential.CoreComponent.SoftCrypto;
import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.SecureCredential.bean.ResultVo;
import com.renlelio.SecureCredential.bean.SDKErrorCode;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 密钥管理类
 * 1.密钥生成与删除
 * 2.数字签名与验证
 * 3.证书管理
 * 4.PIN管理
 */

public class CertService {

    private static String logTag = "BaseService";
    private SystemInfoUtil systemInfo = null; // 系统信息

    private static SoftCrypto softMethods;
    public static String lastResult;

    // 应用上下文环境
    private Context context;

    /**
     * 构造函数 指定应用上下文环境 和 初始化服务
     *
     * @param context 应用上下文环境
     */
    public CertService(Context context) {
        super();
        // The component is static, so only the first constructed instance fetches it and later
        // instances reuse it.
        if(softMethods == null){
            softMethods = SoftMethods.getInstance();
        }
        this.systemInfo = new SystemInfoUtil(context);
        this.context = context;
    }

    /**
     * Storage name for a container's encryption certificate: container abc gives abcencrypt, which
     * PrefsStore stores under the key certabcencrypt.
     */
    public static String encryptKeyName(String containerId) {
        return containerId + "encrypt";
    }

    public static String sigKeyName(String containerId) {
        return containerId + "sig";
    }

    // 导入证书
    public int importCert(int certFormat, String containerId, String SubjectDN, String certValue, String issuerDN, String certKeyFlag, int useEnvFlag) {
        // Only the exact string "1" selects the encryption name; any other flag, including null,
        // stores the certificate under the signature name. Calling equals on the literal keeps a
        // null flag from throwing.
        String containerName = "";
        if ("1".equals(certKeyFlag)) {
            containerName = encryptKeyName(containerId);
        } else {
            containerName = sigKeyName(containerId);
        }
        PrefsStore.saveCert(context, certValue, containerName);
        Logger2.log(logTag, "------------->>导入证书成功", "d");
        // Returns 0 on every path.
        return 0;
    }

    public int verifySignature(int publicKeyFlag, byte[] signDatas, byte[] inputData, byte[] cert) {
        int ret = softMethods.VerifySigData(cert, signDatas, inputData);
        // 转换后的返回码
        return SDKErrorCode.conversionCode(ret);
    }

    public int deleteContainer(String containerId) {
        // Only a successful delete (0) drops the cached signature certificate; the encryption
        // certificate entry is left in place.
        int ret = softMethods.DeleteContainer(containerId);
        if (ret == 0) {
            // 删除缓存中的签名证书
            String signContainer = sigKeyName(containerId);
            PrefsStore.removeCert(context, signContainer);
        }
        return SDKErrorCode.conversionCode(ret);
    }

    public ResultVo signData(int signCertFlag, byte[] plainData, String containerId, String pin) {
        ResultVo ret = new ResultVo();
        ret.setResultCode(0);
        // The signature must fit in 128 bytes. On success only the first outputDataLength bytes
        // are copied into the result; on failure no signature is set and the converted code
        // replaces the initial 0.
        byte[] outputData = new byte[128];
        Integer outputDataLength = new Integer(0);
        int SignDataResult = softMethods.SignData(plainData, containerId, pin, outputData, outputDataLength);
        byte[] tempvalue;
        switch (SignDataResult) {
            case 0:
                // 成功
                // outputData - 取实际签名结果 outputDataLength
                tempvalue = new byte[outputDataLength];
                System.arraycopy(outputData, 0, tempvalue, 0, outputDataLength);
                ret.setResultCode(0);
                ret.setSignature(tempvalue);
                break;
            default:
                SignDataResult = SDKErrorCode.conversionCode(SignDataResult);
                ret.setResultCode(SignDataResult);
                break;
        }
        return ret;
    }

    public ResultVo checkPin(String containerId, String pin) {
        ResultVo ret = new ResultVo();
        int checkPinResult = softMethods.CheckPin(containerId, pin);
        // The PIN info array must have at least three elements; element 2 becomes the residue time
        // whatever the check result was.
        int[] pinInfo = softMethods.GetPINInfo(pin);
        ret.setResidueTime(pinInfo[2]);
        // 转换错误码
        ret.setResultCode(SDKErrorCode.conversionCode(checkPinResult));
        return ret;
    }

    public ResultVo modifyPin(String containerId, String oldPin, String newPin) {
        ResultVo ret = new ResultVo();
        ret.setResultCode(SDKErrorCode.conversionCode(softMethods.ModifyUserPin(containerId, oldPin, newPin)));
        // Residue time is read using the new PIN and is set only when element 0 of the info array
        // is 0; otherwise it stays unset.
        int[] pinInfo = softMethods.GetPINInfo(newPin);
        if (pinInfo[0] == 0) {
            ret.setResidueTime(pinInfo[2]);
        }
        return ret;
    }

    public String getDeviceSerial() {


        // Re-creates the helper if it was cleared, and turns a null id into an empty string so
        // callers never receive null.
        if (systemInfo == null) {
            systemInfo = new SystemInfoUtil(context);
        }

        String deviceId = systemInfo.getDeviceUuid();

        // 设备串号为空
        if (deviceId == null) {
            deviceId = "";
        }

        return deviceId;
    }

    public String generateRandomId(int length) {
        // The random part is spliced into the date pattern, and SimpleDateFormat copies digits
        // literally because they are not pattern letters. A random factor of 0.123456 gives the
        // pattern yyyyMMddHHmmss123456, so the id is the 14-digit timestamp followed by 123456.
        // The random part is not zero-padded, so ids run from 15 to 20 characters.
        String id = new SimpleDateFormat("yyyyMMddHHmmss" + (int) (Math.random() * 1000000)).format(new Date());
        return id;
    }

    public byte[] getStoredCert(int certFlag, String containerId) {
        byte[] certData = null;

        String encryptContainer = encryptKeyName(containerId);

        // 签名证书
        String signContainer = sigKeyName(containerId);

        // Flag 0 reads the signature certificate and flag 1 the encryption one. Any other flag
        // returns null, as does an empty stored string, which is PrefsStore's value for a missing
        // entry. Bytes come from the platform default charset.
        if (certFlag == 0) {
            // 获取签名证书
            String cert = PrefsStore.getCert(context, signContainer);
            // 实体证书存在
            if (!(cert.equals("")))
                certData = cert.getBytes();
        } else if (certFlag == 1) {
            // 获取加密证书
            String cert = PrefsStore.getCert(context, encryptContainer);
            // 加密证书存在
            if (!(cert.equals("")))
                certData = cert.getBytes();
        }

        // 返回证书
        return certData;
    }

    public byte[] getCertItem(byte[] cert, int itemKey) {
        return softMethods.GetCertItem(cert, itemKey);
    }

    public int initSoComponent() {
        // Parent of the files directory, which is the app's data directory.
        String DataPath = context.getFilesDir().getParent();
        int ret = softMethods.InitSoComponent(DataPath, context);
        return SDKErrorCode.conversionCode(ret);
    }

    public int unlockPin(String pin) {
        int ItfErrno = softMethods.UnLockPin(pin);
        return SDKErrorCode.conversionCode(ItfErrno);
    }

    public ResultVo generateKeyPair(String pin, String algFlag) {
        // Each call makes a fresh container id and returns it even when generation fails, so the
        // caller sees which id was tried. The output, at most 512 bytes, is trimmed to output_len
        // and Base64-encoded, but the CSR is set only on success.
        String keyContainerId = generateRandomId(16);
        Logger2.log(logTag, "容器ID：" + keyContainerId, "d");
        int itfErrno = 0;
        byte[] outputData = new byte[512];
        Integer output_len = new Integer(0);
        byte[] temp_outputdata = new byte[0];

        String LocalCsr = "";
        itfErrno = softMethods.GenKeyPair(pin, keyContainerId, algFlag, outputData, output_len);
        temp_outputdata = new byte[output_len];
        System.arraycopy(outputData, 0, temp_outputdata, 0, output_len);
        LocalCsr = new String(Base64.encode(temp_outputdata, 2));
        ResultVo result = new ResultVo();
        result.setContainerId(keyContainerId);
        switch (itfErrno) {
            case 0:
                result.setCsr(LocalCsr);
                result.setResultCode(0);
                break;
            default:
                itfErrno = SDKErrorCode.conversionCode(itfErrno);
                result.setResultCode(itfErrno);
                break;
        }
        return result;
    }

}
