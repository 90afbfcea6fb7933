package com.alipay.android.launcher.beans;

/**
 * Plain holder of four strings, with no checks on any of them.
 */
public class WidgetGroup {
    private String id;
    private String className;
    private String defaultWidgetGroup;
    private String bundleName;

    /**
     * Argument order is id, bundleName, className, defaultWidgetGroup; swapping the middle two
     * still compiles since all are strings.
     */
    public WidgetGroup(String id, String bundleName, String className, String defaultWidgetGroup) {
        this.id = id;
        this.bundleName = bundleName;
        this.className = className;
        this.defaultWidgetGroup = defaultWidgetGroup;
    }

    /**
     * @return the bundleName
     */
    public String getBundleName() {
        return bundleName;
    }

    /**
     * @return the className
     */
    public String getClassName() {
        return className;
    }

    /**
     * @return the defaultWidgetGroup
     */
    public String getDefaultWidgetGroup() {
        return defaultWidgetGroup;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param bundleName
     *            the bundleName to set
     */
    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    /**
     * @param className
     *            the className to set
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * @param defaultWidgetGroup
     *            the defaultWidgetGroup to set
     */
    public void setDefaultWidgetGroup(String defaultWidgetGroup) {
        this.defaultWidgetGroup = defaultWidgetGroup;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // bundleName is left out, so groups differing only in bundle print the same text.
        return "WidgetGroup [id=" + id + ", className=" + className + ", defaultWidgetGroup="
                + defaultWidgetGroup + "]";
    }

}
