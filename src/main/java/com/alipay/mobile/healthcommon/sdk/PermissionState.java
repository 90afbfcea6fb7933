/*
 * Mutable pair of a permission name and its granted flag.
 */
package com.alipay.mobile.healthcommon.sdk;

final class PermissionState {
    boolean granted;
    String permissionName;

    public PermissionState() {
    }
}
