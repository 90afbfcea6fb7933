package com.alipay.security.mobile.cert;

/**
 * A store of the user's digital certificates (the software one, or the phone's secure hardware):
 * each operation answers a code, 0 for success, 106 when there is no certificate.
 */
public interface ICert {

    int deleteCert(String certId);

    /** Makes a certificate request (CSR) with the algorithm into csr. */
    int genCsr(String csrAlg, String certId, String certPassword, StringBuilder csr);

    /** The ids of the user's installed certificates into certIds. */
    int getInstalledCert(String userId, StringBuilder certIds);

    int installCert(String certId, String encCertData, String signCertData, String machineCode);

    /** Signs the data with the certificate's key into sign. */
    int signByCert(String data, byte[] keyId, String certId, StringBuilder sign);
}
