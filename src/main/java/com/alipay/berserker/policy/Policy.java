package com.alipay.berserker.policy;

/**
 * How the process's priority is adjusted: a set of flag bits (0x02: the process counts as in the
 * foreground by default).
 */
public class Policy {

    private final int adjPolicyFlag;

    public Policy(int adjPolicyFlag) {
        this.adjPolicyFlag = adjPolicyFlag;
    }

    public int getAdjPolicyFlag() {
        return adjPolicyFlag;
    }
}
