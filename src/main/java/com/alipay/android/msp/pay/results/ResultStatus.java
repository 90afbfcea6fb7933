package com.alipay.android.msp.pay.results;

/** The result codes the cashier answers a pay with. */
public enum ResultStatus {
    SUCCEEDED(9000),
    /** The order is being processed: its end is not known yet. */
    PAY_WAITING(8000),
    FAILED(4000),
    PARAMS_ERROR(4001);

    private final int status;

    ResultStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
