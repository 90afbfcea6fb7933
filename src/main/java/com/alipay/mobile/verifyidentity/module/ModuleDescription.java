package com.alipay.mobile.verifyidentity.module;

/**
 * One entry of the verification modules' table (ModuleMetaInfo): a module's name, as the
 * server's next step names it, and the class that runs it.
 */
public class ModuleDescription {

    private String moduleName;
    private String className;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
