/*
 * Bundles the diagnosis modules to install with an on/off flag and an API aspect, all stored
 * exactly as given.
 */
package com.alipay.android.phone.fulllinktracker.api.data;

import com.alipay.android.phone.fulllinktracker.api.component.IFLApiAspect;
import com.alipay.android.phone.fulllinktracker.api.component.IFLDiagnosisModule;

/**
 * 模块安装信息
 *
 */
public final class ModuleSetup {

    public final boolean enabled;
    public final IFLDiagnosisModule[] modules; // 待安装的诊断模块组
    public final IFLApiAspect aspect; // API切面实现

    /**
     * This short form leaves the setup disabled, with no aspect.
     */
    public ModuleSetup(IFLDiagnosisModule[] modules) {
        this(false, modules, null);
    }

    public ModuleSetup(boolean enabled, IFLDiagnosisModule[] modules, IFLApiAspect aspect) {
        this.enabled = enabled;
        this.modules = modules;
        this.aspect = aspect;
    }
}
