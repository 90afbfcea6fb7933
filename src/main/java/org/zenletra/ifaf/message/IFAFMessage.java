package org.zenletra.ifaf.message;

/**
 * A message of the biometric authentication protocol, as JSON: the signed part carries the
 * identify data (the authenticator's TLV items, URL-safe Base64).
 */
public class IFAFMessage {

    private SignedData signedData;

    public SignedData getSignedData() {
        return signedData;
    }

    public void setSignedData(SignedData signedData) {
        this.signedData = signedData;
    }

    /** The signed part of a message. */
    public static class SignedData {

        private String identifyData;

        public String getIdentifyData() {
            return identifyData;
        }

        public void setIdentifyData(String identifyData) {
            this.identifyData = identifyData;
        }
    }
}
