/*
 * Stand-in for an outside certificate SDK's result (com.renlelio.SecureCredential.bean), which no
 * registry serves: an operation's result code and what it made (signature, container id, CSR,
 * PIN tries left).
 */
package com.renlelio.SecureCredential.bean;

public class ResultVo {
    private int resultCode;
    private byte[] signature;
    private int residueTime;
    private String containerId;
    private String csr;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public void setResidueTime(int residueTime) {
        this.residueTime = residueTime;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public void setCsr(String csr) {
        this.csr = csr;
    }
}
