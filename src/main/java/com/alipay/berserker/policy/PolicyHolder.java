package com.alipay.berserker.policy;

/**
 * The policy in force. The policy source (the server's priority policies) is not part of this
 * client, so there is none and the callers keep their defaults.
 */
public final class PolicyHolder {

    private static volatile Policy policy;

    private PolicyHolder() {
    }

    public static Policy getPolicy() {
        return policy;
    }
}
