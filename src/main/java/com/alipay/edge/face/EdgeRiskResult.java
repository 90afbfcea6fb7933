package com.alipay.edge.face;

/**
 * The edge risk engine's answer to a risk check: status 0 when the engine answered, its result
 * and the server-side (rds) result, and the sealed data to send on to the server.
 */
public class EdgeRiskResult {
    /** The status of a check that the engine could not run. */
    public static final int STATUS_UNAVAILABLE = -1;

    public int status;
    public int result;
    public String rdsResult;
    public String sealedData;

    public EdgeRiskResult() {
    }

    public EdgeRiskResult(int status) {
        this.status = status;
    }

    public String toStringEx() {
        return "status=" + status + ", result=" + result + ", rdsResult=" + rdsResult + ", sealedData="
                + sealedData;
    }

    @Override
    public String toString() {
        return toStringEx();
    }
}
