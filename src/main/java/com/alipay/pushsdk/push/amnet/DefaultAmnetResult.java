/*
 * An AmnetResult that ignores each result it is told about.
 */
package com.alipay.pushsdk.push.amnet;

import com.alipay.mobile.common.amnet.api.AmnetResult;

public class DefaultAmnetResult implements AmnetResult {
    @Override
    public void notifyResult(boolean uResult) {}
}
