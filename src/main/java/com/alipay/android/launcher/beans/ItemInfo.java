/*
 * Pairs a list of Left entries with a list of Right entries, each entry a name and class name;
 * both lists stay null until set.
 */
package com.alipay.android.launcher.beans;

import java.util.List;

public class ItemInfo {
    private List<Left> left;
    private List<Right> right;

    public List<Left> getLeft() {
        return this.left;
    }

    public List<Right> getRight() {
        return this.right;
    }

    public void setLeft(List<Left> left) {
        this.left = left;
    }

    public void setRight(List<Right> right) {
        this.right = right;
    }

}
