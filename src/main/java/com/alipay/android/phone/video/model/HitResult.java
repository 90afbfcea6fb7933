/*
 * Carries one touch or focus hit as plain public fields that fastjson reads and writes through
 * their @JSONField marks. The fields are a result kind, an identifier, a screen position, a
 * translation triple and a camera projection triple. toString renders every field unless a
 * registered patch replaces it.
 */
package com.alipay.android.phone.video.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

/**
 * 触摸点或焦点数据
 */
public class HitResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Meant to hold POINT, PLANE_VIRTUAL or PLANE_REAL, and new objects start at PLANE_VIRTUAL; no
     * code here checks assigned values against that set.
     */
    @JSONField
    public int resultType = PLANE_VIRTUAL;
    /**
     * Defaults to the literal "androidPlane", but the field stays public and mutable, so toString
     * shows whatever was last assigned, printing null as the text null.
     */
    @JSONField
    public String identifier = "androidPlane";
    @JSONField
    public float screenX;
    @JSONField
    public float screenY;
    @JSONField
    public float transX;
    @JSONField
    public float transY;
    @JSONField
    public float transZ;
    @JSONField
    public float cameraProjX;
    @JSONField
    public float cameraProjY;
    @JSONField
    public float cameraProjZ;

    /**
     * Hit point.
     */
    public static final int POINT = 0;

    /**
     * Virtual detection plane.
     */
    public static final int PLANE_VIRTUAL = 1;

    /**
     * Real detection plane
     */
    public static final int PLANE_REAL = 2;

    public String toString() {
        // With no arguments and no parameter types, this call checks for a registered replacement
        // of toString(); when isSupported is set, that result is cast to String and returned.
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
        if (localPatchProxyResult.isSupported) {
            return (String) localPatchProxyResult.result;
        }
        return "HitResult{" + "resultType=" + resultType + ", identifier='" + identifier + '\'' + ", screenX=" + screenX + ", screenY=" + screenY + ", transX=" + transX + ", transY=" + transY + ", transZ=" + transZ
                + ", cameraProjX=" + cameraProjX + ", cameraProjY=" + cameraProjY + ", cameraProjZ=" + cameraProjZ + '}';
    }
}
