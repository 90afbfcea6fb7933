/*
 * Serializable holder pairing a model string with a version string.
 */
package com.alipay.android.phone.wallet.buscode.model;

import java.io.Serializable;

public class AnimationBlackListItem implements Serializable {
    public String model;
    public String version;
}
