/*
 * An empty final class that declares no constants or members.
 */
package com.alipay.android.phone.rpc.mobilesecurity;

public final class R$attr {
}
