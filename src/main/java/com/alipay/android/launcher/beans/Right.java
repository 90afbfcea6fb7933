/*
 * Holds a name and class name, as one element of ItemInfo's right list, through plain getters and
 * setters only.
 */
package com.alipay.android.launcher.beans;

public class Right {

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
