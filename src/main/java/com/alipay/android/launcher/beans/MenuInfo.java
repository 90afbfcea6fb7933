/*
 * Holds an entry's name and class name through plain getters and setters, in the same shape as
 * Left and Right.
 */
package com.alipay.android.launcher.beans;

public class MenuInfo {
    private String name;
    private String className;

    public String getClassName() {
        return className;
    }

    public String getName() {
        return name;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setName(String name) {
        this.name = name;
    }

}
